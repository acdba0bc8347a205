/*
 * Stands in for the host's Virtual Disk Service (Microsoft VDS), which the
 * RAID agent serves to jalterix.vds.VdsMain: it answers the VDS commands
 * (jalterix.vds.VdsCode, built by jalterix.message.CreateVdsCmd) that come
 * through ND_PASS_THROUGH for device ID 0, from a small VDS world held in
 * memory: one hardware provider with one subsystem over the stand-in's
 * controller (its controllers, drives and LUNs with their plexes and drive
 * extents), and one host with one software provider, pack, disk and volume.
 * Not the real service: a plain stand-in so that RAIDWatch runs.
 *
 * Every answer starts with 12 bytes: 2..3 the command, 4..7 the status (0
 * done, 1 failed), 8..11 the VDS error code of a failed call. A list follows
 * as a count (2 bytes) at 12 and the records from 14 on, laid out by the
 * definition files (jalterix/data/def/vds*.def, subSystem.def) that the
 * jalterix.data classes read them with.
 *
 * Writes change the world and log VDS events on the agent's device-0 queue:
 * the 24-byte head of an event record, then 0..3 the VDS notification
 * target type, 4..7 the VDS event and 8..23 the ID of the object.
 */
package raidagent;

import jalterix.data.VdsHint;
import jalterix.vds.VdsCode;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;

import tool.Tool;

public class VdsWorld
{
    /** VDS error codes */
    static final int VDS_E_NOT_SUPPORTED = 0x80042400;
    static final int VDS_E_OBJECT_NOT_FOUND = 0x80042405;
    static final int VDS_E_NOT_ENOUGH_SPACE = 0x8004240F;
    static final int VDS_E_NOT_ENOUGH_DRIVE = 0x80042410;
    static final int VDS_E_INVALID_OPERATION = 0x80042415;
    static final int E_INVALIDARG = 0x80070057;

    /** VDS notification target types and events */
    static final int NTT_VOLUME = 11, NTT_MOUNT_POINT = 63, NTT_SUB_SYSTEM = 30, NTT_DRIVE = 32, NTT_LUN = 33;
    static final int NF_VOLUME_ARRIVE = 4, NF_VOLUME_DEPART = 5, NF_VOLUME_MODIFY = 6;
    static final int NF_DRIVE_MODIFY = 107, NF_LUN_ARRIVE = 108, NF_LUN_DEPART = 109, NF_LUN_MODIFY = 110;
    static final int NF_SUB_SYSTEM_MODIFY = 151, NF_MOUNT_POINTS_CHANGE = 205;

    /** LUN and volume types */
    static final int DEFAULT = 1, FAULT_TOLERANT = 2, NON_FAULT_TOLERANT = 3;
    static final int SIMPLE = 10, SPAN = 11, STRIPE = 12, MIRROR = 13, PARITY = 14;

    static final long GB = 1L << 30;

    final RaidAgentStandIn agent;
    /** the host: its name and the WWNs of its fibre channel ports */
    public String hostName;
    /**
     * Two fixed WWNs, not read from any fibre channel adapter of the machine, so each run reports
     * the same ports whatever hardware is present.
     */
    String[] hostPorts = { "210000E08B000001", "210000E08B000002" };

    byte[] hwId, swId, subId, packId;
    ArrayList controllers = new ArrayList();
    ArrayList drives = new ArrayList();
    ArrayList luns = new ArrayList();
    ArrayList disks = new ArrayList();
    ArrayList volumes = new ArrayList();
    int volumeNumber;
    /** the most bytes the answer being built may have */
    int outSize;

    static class Item
    {
        byte[] id;
    }

    /** a drive of the subsystem or a disk of the host, covered by its extents */
    static class Space extends Item
    {
        String name;
        ArrayList extents = new ArrayList();
    }

    /** a piece of a drive or disk: free, or used by a plex */
    static class Extent extends Item
    {
        Space space;
        long offset;
        long size;
        Plex plex;
    }

    static class Plex extends Item
    {
        Virtual of;
        long size;
        ArrayList extents = new ArrayList();
    }

    /** a LUN or a volume, made of plexes */
    static class Virtual extends Item
    {
        int type;
        String name = "";
        ArrayList plexes = new ArrayList();

        long size()
        {
            return ((Plex) plexes.get(0)).size;
        }
    }

    static class Lun extends Virtual
    {
        int status = VdsCode.STATUS_ONLINE;
        String unmask;
        byte[] hint = new byte[VdsHint.VDS_HINT_SIZE];
        ArrayList active = new ArrayList();
        ArrayList inactive = new ArrayList();
    }

    static class Volume extends Virtual
    {
        int flags;
        ArrayList paths = new ArrayList();
    }

    static class Failure extends Exception
    {
        int code;

        Failure(int code)
        {
            super("VDS error 0x" + Integer.toHexString(code));
            this.code = code;
        }
    }

    VdsWorld(RaidAgentStandIn agent)
    {
        this.agent = agent;
        try
        {
            hostName = InetAddress.getLocalHost().getHostName();
        }
        catch (Exception e)
        {
            hostName = "localhost";
        }
        hwId = id();
        swId = id();
        subId = id();
        packId = id();
        for (int i = 0; i < 2; i++)
        {
            Item c = new Item();
            c.id = id();
            controllers.add(c);
        }
        for (int i = 0; i < 4; i++)
            drives.add(space("Channel 2 ID " + i, 64 * GB));
        disks.add(space("", 16 * GB));
        try
        {
            ArrayList members = new ArrayList(drives.subList(0, 2));
            newLun(STRIPE, members, 16 * GB, hostPorts[0]);
            newVolume(SIMPLE, new ArrayList(disks), new long[] { 4 * GB }).paths.add("E:\\");
        }
        catch (Failure f)
        {
            throw new IllegalStateException(f.getMessage());
        }
    }

    /** Answers one VDS command block, at most outSize bytes. */
    synchronized byte[] passThrough(byte[] ipb, int outSize)
    {
        this.outSize = outSize;
        int op = Tool.getInt(ipb, 2, 2);
        byte[] out;
        try
        {
            out = command(op, ipb);
        }
        catch (Failure f)
        {
            out = new byte[12];
            Tool.setValue(out, 1, 4, 4);
            Tool.setValue(out, f.code, 8, 4);
        }
        Tool.setValue(out, op, 2, 2);
        return out;
    }

    byte[] command(int op, byte[] ipb) throws Failure
    {
        ArrayList records = new ArrayList();
        switch (op)
        {
        // the subsystem
        case VdsCode.CMD_GET_HW_PROVIDER:
            records.add(strings(new Record("vdsProvider.def").set("ID", hwId).set("Type", 2),
                                "NameLength", "IFT VDS Hardware Provider", "VersionLength", "1.0"));
            return list(records);
        case VdsCode.CMD_GET_ALL_SUBSYSTEM:
            same(hwId, ipb, 4);
            records.add(strings(new Record("subSystem.def").set("ID", subId), "NameLength", "RAID subsystem",
                                "IdentificationLength", Integer.toHexString(agent.controller.uid).toUpperCase()));
            return list(records);
        case VdsCode.CMD_GET_ALL_SUBSYSTEM_DRIVE:
            subsystem(ipb);
            for (int i = 0; i < drives.size(); i++)
            {
                Space d = (Space) drives.get(i);
                records.add(strings(new Record("vdsDrive.def").set("ID", d.id).set("Size", size(d)),
                                    "NameLength", d.name, null, null));
            }
            return list(records);
        case VdsCode.CMD_GET_DRIVE_EXTENT:
            subsystem(ipb);
            return extents(((Space) find(drives, ipb, 36)).extents, false);
        case VdsCode.CMD_GET_CONTROLLERS:
            subsystem(ipb);
            return controllers(controllers);
        case VdsCode.CMD_GET_LUNS:
            subsystem(ipb);
            return luns(luns);
        case VdsCode.CMD_GET_LUN_PLEXS:
            ArrayList plexes = lun(ipb).plexes;
            for (int i = 0; i < plexes.size(); i++)
            {
                Plex p = (Plex) plexes.get(i);
                records.add(new Record("vdsLunPlex.def").set("ID", p.id).set("Size", p.size).bytes);
            }
            return list(records);
        case VdsCode.CMD_GET_LUN_PLEX_EXTENTS:
            return extents(((Plex) find(lun(ipb).plexes, ipb, 52)).extents, false);
        case VdsCode.CMD_GET_CONTROLLER_LUN:
            subsystem(ipb);
            Item c = find(controllers, ipb, 36);
            for (int i = 0; i < luns.size(); i++)
            {
                Lun l = (Lun) luns.get(i);
                if (l.active.contains(c) || l.inactive.contains(c))
                    records.add(l);
            }
            return luns(records);
        case VdsCode.CMD_LUN_QUERY_ACTIVE_CTRL:
            return controllers(lun(ipb).active);
        case VdsCode.CMD_LUN_QUERY_HINTS:
            byte[] out = new byte[12 + VdsHint.VDS_HINT_SIZE];
            System.arraycopy(lun(ipb).hint, 0, out, 12, VdsHint.VDS_HINT_SIZE);
            return out;
        case VdsCode.CMD_QUERY_MAX_LUN_EXTEND_SIZE:
            Lun lun = lun(ipb);
            ArrayList members = members(lun, spaces(drives, ipb, Tool.getInt(ipb, 52, 2), 54, 16));
            out = new byte[20];
            Tool.setValue(out, maxSize(layout(lun.type, members.size()), members), 12, 8);
            return out;
        case VdsCode.CMD_HW_PROVIDER_REFRESH:
            // Refresh only checks that the ID at 4 names one of the two providers, then returns
            // done. Nothing is re-read or changed, whereas a VDS provider refresh gathers its
            // objects again.
            if (!Arrays.equals(swId, Tool.getByte(ipb, 4, 16)))
                same(hwId, ipb, 4);
            return done();

        case VdsCode.CMD_CREATE_LUN:
            subsystem(ipb);
            int maskLength = Tool.getInt(ipb, 48, 4);
            int count = Tool.getInt(ipb, 52, 4);
            lun = newLun(Tool.getInt(ipb, 36, 2), spaces(drives, ipb, count, ipb.length - 16 * count, 16),
                         Tool.getLong(ipb, 40, 8), new String(ipb, 56, maskLength));
            System.arraycopy(ipb, 56 + maskLength, lun.hint, 0, Math.min(VdsHint.VDS_HINT_SIZE, ipb.length - 16 * count - 56 - maskLength));
            event(NTT_LUN, NF_LUN_ARRIVE, lun.id);
            return done();
        case VdsCode.CMD_LUNS_DELETE:
            lun = lun(ipb);
            remove(lun, luns);
            event(NTT_LUN, NF_LUN_DEPART, lun.id);
            return done();
        case VdsCode.CMD_LUN_EXTEND:
            lun = lun(ipb);
            members = members(lun, spaces(drives, ipb, Tool.getInt(ipb, 60, 2), 62, 16));
            allocate((Plex) lun.plexes.get(0), layout(lun.type, members.size()), members, Tool.getLong(ipb, 52, 8));
            return modified(lun);
        case VdsCode.CMD_LUN_SHRINK:
            lun = lun(ipb);
            shrink(lun, Tool.getLong(ipb, 52, 8));
            return modified(lun);
        case VdsCode.CMD_LUN_SET_MASK:
            lun = lun(ipb);
            lun.unmask = new String(ipb, 54, Tool.getInt(ipb, 52, 2));
            return modified(lun);
        case VdsCode.CMD_LUN_SET_STATUS:
            lun = lun(ipb);
            lun.status = Tool.getInt(ipb, 52, 2);
            return modified(lun);
        case VdsCode.CMD_LUN_RECOVER:
            lun = lun(ipb);
            lun.status = VdsCode.STATUS_ONLINE;
            return modified(lun);
        case VdsCode.CMD_LUN_APPLY_HINTS:
            lun = lun(ipb);
            System.arraycopy(ipb, 52, lun.hint, 0, VdsHint.VDS_HINT_SIZE);
            return modified(lun);
        case VdsCode.CMD_LUN_SET_NAME:
            lun = (Lun) find(luns, ipb, 4);
            lun.name = new String(ipb, 24, Tool.getInt(ipb, 20, 4));
            return modified(lun);
        case VdsCode.CMD_LUN_ASSOCIATE_CTRL:
            lun = lun(ipb);
            int active = Tool.getInt(ipb, 52, 2);
            ArrayList chosen = new ArrayList();
            for (int i = 0; i < active + Tool.getInt(ipb, 54, 2); i++)
                chosen.add(find(controllers, ipb, 56 + 16 * i));
            lun.active = new ArrayList(chosen.subList(0, active));
            lun.inactive = new ArrayList(chosen.subList(active, chosen.size()));
            return modified(lun);
        case VdsCode.CMD_ADD_LUN_PLEX:
            lun = lun(ipb);
            same(hwId, ipb, 52);
            same(subId, ipb, 68);
            Lun other = (Lun) find(luns, ipb, 84);
            if (other == lun)
                throw new Failure(VDS_E_INVALID_OPERATION);
            join(lun, other, luns);
            event(NTT_LUN, NF_LUN_DEPART, other.id);
            return modified(lun);
        case VdsCode.CMD_REMOVE_LUN_PLEX:
            lun = lun(ipb);
            release(lastPlex(lun, ipb, 52));
            return modified(lun);
        // the status and flags of subsystem, controllers and drives are not answered
        case VdsCode.CMD_SET_SUBSYSTEM_STATUS:
        case VdsCode.CMD_SET_CONTROLLER_STATUS:
            subsystem(ipb);
            if (op == VdsCode.CMD_SET_CONTROLLER_STATUS)
                find(controllers, ipb, 36);
            event(NTT_SUB_SYSTEM, NF_SUB_SYSTEM_MODIFY, subId);
            return done();
        case VdsCode.CMD_RESET_CTRL:
            // A controller reset here only checks that the subsystem and controller IDs exist.
            // Nothing is reset and no event is logged, unlike a VDS controller reset, which acts
            // on the controller.
            subsystem(ipb);
            find(controllers, ipb, 36);
            return done();
        case VdsCode.CMD_SET_DRIVE_STATUS:
        case VdsCode.CMD_DRV_SET_FLAGS:
        case VdsCode.CMD_DRV_CLEAR_FLAGS:
            subsystem(ipb);
            event(NTT_DRIVE, NF_DRIVE_MODIFY, find(drives, ipb, 36).id);
            return done();
        case VdsCode.CMD_REPLACE_DRIVE:
            subsystem(ipb);
            Space drive = (Space) find(drives, ipb, 36);
            Space replacement = (Space) find(drives, ipb, 52);
            if (replacement == drive || free(replacement) < size(drive) - free(drive))
                throw new Failure(replacement == drive ? VDS_E_INVALID_OPERATION : VDS_E_NOT_ENOUGH_SPACE);
            Object[] used = drive.extents.toArray();
            for (int i = 0; i < used.length; i++)
            {
                Extent e = (Extent) used[i];
                if (e.plex != null)
                {
                    take(replacement, e.size, e.plex);
                    cut(e, e.size);
                }
            }
            event(NTT_DRIVE, NF_DRIVE_MODIFY, drive.id);
            event(NTT_DRIVE, NF_DRIVE_MODIFY, replacement.id);
            return done();
        case VdsCode.CMD_MAINTENANCE:
            // The maintenance operation, such as blinking a drive's LED in VDS, is not carried
            // out. Only the IDs of provider, subsystem and target are checked before done is
            // returned.
            same(hwId, ipb, 4);
            same(subId, ipb, 38);
            int kind = Tool.getInt(ipb, 20, 2);
            if (kind == 0)
                same(subId, ipb, 22);
            else
                find(kind == 1 ? controllers : drives, ipb, 22);
            return done();

        // the host
        case VdsCode.CMD_GET_SW_PROVIDER:
            records.add(strings(new Record("vdsProvider.def").set("ID", swId).set("Type", 1),
                                "NameLength", "Basic Disk Provider", "VersionLength", "1.0"));
            return list(records);
        case VdsCode.CMD_GET_PACKS:
            same(swId, ipb, 4);
            records.add(strings(new Record("vdsPack.def").set("ID", packId), null, null, null, null));
            return list(records);
        case VdsCode.CMD_GET_DISKS:
            pack(ipb);
            for (int i = 0; i < disks.size(); i++)
                records.add(strings(new Record("vdsDisk.def").set("ID", ((Space) disks.get(i)).id), null, null, null, null));
            return list(records);
        case VdsCode.CMD_GET_DISK_EXTENT:
            pack(ipb);
            return extents(((Space) find(disks, ipb, 36)).extents, true);
        case VdsCode.CMD_GET_VOLUME:
            pack(ipb);
            for (int i = 0; i < volumes.size(); i++)
            {
                Volume v = (Volume) volumes.get(i);
                records.add(strings(new Record("vdsVolume.def").set("ID", v.id).set("Size", v.size()).set("Flags", v.flags),
                                    "NameLength", v.name, null, null));
            }
            return list(records);
        case VdsCode.CMD_GET_VOLUME_PLEX:
            plexes = volume(ipb).plexes;
            for (int i = 0; i < plexes.size(); i++)
                records.add(new Record("vdsVolumePlex.def").set("ID", ((Plex) plexes.get(i)).id).bytes);
            return list(records);
        case VdsCode.CMD_QUERY_VOLUME_PLEX_EXTENT:
            return extents(((Plex) find(volume(ipb).plexes, ipb, 52)).extents, true);
        case VdsCode.CMD_QUERY_ACCESS_PATHS:
            ArrayList paths = ((Volume) find(volumes, ipb, 4)).paths;
            for (int i = 0; i < paths.size(); i++)
            {
                byte[] path = ((String) paths.get(i)).getBytes();
                byte[] r = new byte[4 + path.length];
                Tool.setValue(r, path.length, 0, 4);
                System.arraycopy(path, 0, r, 4, path.length);
                records.add(r);
            }
            return list(records);

        case VdsCode.CMD_CREATE_VOLULME:
            pack(ipb);
            count = Tool.getInt(ipb, 40, 4);
            long[] sizes = new long[count];
            for (int i = 0; i < count; i++)
                sizes[i] = Tool.getLong(ipb, 44 + 44 * i + 16, 8);
            Volume vol = newVolume(Tool.getInt(ipb, 36, 4), spaces(disks, ipb, count, 44, 44), sizes);
            event(NTT_VOLUME, NF_VOLUME_ARRIVE, vol.id);
            return done();
        case VdsCode.CMD_DELETE_VOLULME:
            vol = (Volume) find(volumes, ipb, 4);
            remove(vol, volumes);
            event(NTT_VOLUME, NF_VOLUME_DEPART, vol.id);
            return done();
        case VdsCode.CMD_VOLUME_EXTEND:
            vol = volume(ipb);
            count = Tool.getInt(ipb, 52, 4);
            ArrayList on = spaces(disks, ipb, count, 56, 44);
            Plex[] to = new Plex[count];
            long[] add = new long[count];
            for (int i = 0; i < count; i++)
            {
                int at = 56 + 44 * i;
                to[i] = Arrays.equals(new byte[16], Tool.getByte(ipb, at + 24, 16)) ? (Plex) vol.plexes.get(0)
                        : (Plex) find(vol.plexes, ipb, at + 24);
                add[i] = Tool.getLong(ipb, at + 16, 8);
                if (add[i] <= 0 || free((Space) on.get(i)) < add[i])
                    throw new Failure(add[i] <= 0 ? E_INVALIDARG : VDS_E_NOT_ENOUGH_SPACE);
            }
            for (int i = 0; i < count; i++)
            {
                take((Space) on.get(i), add[i], to[i]);
                to[i].size += add[i];
            }
            return modified(vol);
        case VdsCode.CMD_VOLUME_SHRINK:
            vol = (Volume) find(volumes, ipb, 4);
            shrink(vol, Tool.getLong(ipb, 20, 8));
            return modified(vol);
        case VdsCode.CMD_VOLUME_ADD_PLEX:
            vol = volume(ipb);
            Volume joined = (Volume) find(volumes, ipb, 52);
            if (joined == vol)
                throw new Failure(VDS_E_INVALID_OPERATION);
            join(vol, joined, volumes);
            event(NTT_VOLUME, NF_VOLUME_DEPART, joined.id);
            return modified(vol);
        case VdsCode.CMD_VOLUME_BREAK_PLEX:
            vol = volume(ipb);
            Plex broken = lastPlex(vol, ipb, 52);
            vol.plexes.remove(broken);
            Volume split = addVolume(SIMPLE);
            split.plexes.add(broken);
            broken.of = split;
            event(NTT_VOLUME, NF_VOLUME_ARRIVE, split.id);
            return modified(vol);
        case VdsCode.CMD_VOLUME_REMOVE_PLEX:
            vol = volume(ipb);
            release(lastPlex(vol, ipb, 52));
            return modified(vol);
        case VdsCode.CMD_VOLUME_SET_FLAGS:
        case VdsCode.CMD_VOLUME_CLEAR_FLAGS:
            vol = (Volume) find(volumes, ipb, 4);
            int flag = Tool.getInt(ipb, 20, 4);
            vol.flags = op == VdsCode.CMD_VOLUME_SET_FLAGS ? vol.flags | flag : vol.flags & ~flag;
            return modified(vol);
        case VdsCode.CMD_ADD_ACCESS_PATH:
            vol = (Volume) find(volumes, ipb, 4);
            String path = new String(ipb, 24, Tool.getInt(ipb, 20, 4));
            for (int i = 0; i < volumes.size(); i++)
                if (((Volume) volumes.get(i)).paths.contains(path))
                    throw new Failure(VDS_E_INVALID_OPERATION);
            vol.paths.add(path);
            event(NTT_MOUNT_POINT, NF_MOUNT_POINTS_CHANGE, vol.id);
            return done();
        case VdsCode.CMD_DELETE_ACCESS_PATH:
            vol = (Volume) find(volumes, ipb, 4);
            if (!vol.paths.remove(new String(ipb, 24, Tool.getInt(ipb, 22, 2))))
                throw new Failure(VDS_E_OBJECT_NOT_FOUND);
            event(NTT_MOUNT_POINT, NF_MOUNT_POINTS_CHANGE, vol.id);
            return done();
        default:
            throw new Failure(VDS_E_NOT_SUPPORTED);
        }
    }

    // ---- the world

    byte[] id()
    {
        byte[] id = new byte[16];
        agent.random.nextBytes(id);
        return id;
    }

    Space space(String name, long size)
    {
        Space s = new Space();
        s.id = id();
        s.name = name;
        s.extents.add(extent(s, 0, size));
        return s;
    }

    /** A free extent of a drive or disk. */
    Extent extent(Space s, long offset, long size)
    {
        Extent e = new Extent();
        e.id = id();
        e.space = s;
        e.offset = offset;
        e.size = size;
        return e;
    }

    /** A LUN of the type and size on the drives, unmasked to the ports, active on the first controller. */
    Lun newLun(int type, ArrayList members, long size, String unmask) throws Failure
    {
        Lun lun = new Lun();
        lun.id = id();
        lun.type = type;
        lun.unmask = unmask;
        allocate(plex(lun), layout(type, members.size()), members, size);
        lun.active.add(controllers.get(0));
        lun.inactive.addAll(controllers.subList(1, controllers.size()));
        luns.add(lun);
        return lun;
    }

    /** A volume of the type with sizes[i] bytes of each disk; a mirror has a plex on each disk. */
    Volume newVolume(int type, ArrayList members, long[] sizes) throws Failure
    {
        int n = members.size();
        if (type < SIMPLE || type > PARITY)
            throw new Failure(E_INVALIDARG);
        if (!enough(type, n))
            throw new Failure(VDS_E_NOT_ENOUGH_DRIVE);
        long min = Long.MAX_VALUE, sum = 0;
        for (int i = 0; i < n; i++)
        {
            if (sizes[i] <= 0 || free((Space) members.get(i)) < sizes[i])
                throw new Failure(sizes[i] <= 0 ? E_INVALIDARG : VDS_E_NOT_ENOUGH_SPACE);
            min = Math.min(min, sizes[i]);
            sum += sizes[i];
        }
        Volume vol = addVolume(type);
        Plex p = plex(vol);
        for (int i = 0; i < n; i++)
        {
            if (type == MIRROR && i > 0)
                p = plex(vol);
            take((Space) members.get(i), type == SIMPLE || type == SPAN ? sizes[i] : min, p);
        }
        long size = capacity(type, n, min, sum);
        for (int i = 0; i < vol.plexes.size(); i++)
            ((Plex) vol.plexes.get(i)).size = size;
        return vol;
    }

    /** A new volume of the host, without plexes. */
    Volume addVolume(int type)
    {
        Volume vol = new Volume();
        vol.id = id();
        vol.type = type;
        vol.name = "\\\\?\\GLOBALROOT\\Device\\HarddiskVolume" + (++volumeNumber);
        volumes.add(vol);
        return vol;
    }

    Plex plex(Virtual v)
    {
        Plex p = new Plex();
        p.id = id();
        p.of = v;
        v.plexes.add(p);
        return p;
    }

    /** How a LUN type lays out on n drives. */
    static int layout(int type, int n)
    {
        if (type == FAULT_TOLERANT)
            return n == 2 ? MIRROR : PARITY;
        if (type == DEFAULT || type == NON_FAULT_TOLERANT)
            return SPAN;
        return type;
    }

    /**
     * Gives a plex size more bytes on the drives as the layout puts them:
     * spread over the drives in turn (simple, span), an equal share on each
     * (stripe, parity) or all of it on each (mirror).
     */
    void allocate(Plex plex, int layout, ArrayList members, long size) throws Failure
    {
        int n = members.size();
        if (size <= 0 || layout < SIMPLE || layout > PARITY)
            throw new Failure(E_INVALIDARG);
        if (!enough(layout, n))
            throw new Failure(VDS_E_NOT_ENOUGH_DRIVE);
        if (maxSize(layout, members) < size)
            throw new Failure(VDS_E_NOT_ENOUGH_SPACE);
        long each = layout == STRIPE ? (size + n - 1) / n : layout == PARITY ? (size + n - 2) / (n - 1)
                    : layout == MIRROR ? size : 0;
        long left = size;
        for (int i = 0; i < n; i++)
        {
            Space s = (Space) members.get(i);
            long part = each > 0 ? each : Math.min(free(s), left);
            take(s, part, plex);
            left -= part;
        }
        plex.size += size;
    }

    /** The most bytes a layout gives on the drives. */
    static long maxSize(int layout, ArrayList members)
    {
        int n = members.size();
        long min = Long.MAX_VALUE, sum = 0;
        for (int i = 0; i < n; i++)
        {
            long f = free((Space) members.get(i));
            min = Math.min(min, f);
            sum += f;
        }
        return enough(layout, n) ? capacity(layout, n, min, sum) : 0;
    }

    /** Whether n drives or disks suit the layout. */
    static boolean enough(int layout, int n)
    {
        return !(n == 0 || layout == SIMPLE && n > 1 || (layout == STRIPE || layout == MIRROR) && n < 2 || layout == PARITY && n < 3);
    }

    /** The bytes a layout gives on n drives or disks, the least of which gives min and all together sum. */
    static long capacity(int layout, int n, long min, long sum)
    {
        return layout == STRIPE ? min * n : layout == MIRROR ? min : layout == PARITY ? min * (n - 1) : sum;
    }

    /** The drives asked for or, none asked for, the LUN's own (all drives for a spread layout). */
    ArrayList members(Lun lun, ArrayList asked)
    {
        if (asked.size() > 0)
            return asked;
        int layout = layout(lun.type, 2);
        if (layout == SIMPLE || layout == SPAN)
            return new ArrayList(drives);
        ArrayList own = new ArrayList();
        Plex p = (Plex) lun.plexes.get(0);
        for (int i = 0; i < p.extents.size(); i++)
        {
            Space s = ((Extent) p.extents.get(i)).space;
            if (!own.contains(s))
                own.add(s);
        }
        return own;
    }

    static long free(Space s)
    {
        long free = 0;
        for (int i = 0; i < s.extents.size(); i++)
        {
            Extent e = (Extent) s.extents.get(i);
            if (e.plex == null)
                free += e.size;
        }
        return free;
    }

    static long size(Space s)
    {
        Extent last = (Extent) s.extents.get(s.extents.size() - 1);
        return last.offset + last.size;
    }

    /** Gives size bytes of the free extents of a drive or disk to the plex, first extents first. */
    void take(Space s, long size, Plex plex)
    {
        for (int i = 0; i < s.extents.size() && size > 0; i++)
        {
            Extent e = (Extent) s.extents.get(i);
            if (e.plex != null)
                continue;
            if (e.size > size)
            {
                s.extents.add(i + 1, extent(s, e.offset + size, e.size - size));
                e.size = size;
            }
            e.plex = plex;
            plex.extents.add(e);
            size -= e.size;
        }
    }

    /** Frees the last n bytes of a used extent, all of it when n is its size. */
    void cut(Extent e, long n)
    {
        ArrayList extents = e.space.extents;
        if (n >= e.size)
        {
            e.plex.extents.remove(e);
            e.plex = null;
        }
        else if (n > 0)
        {
            e.size -= n;
            extents.add(extents.indexOf(e) + 1, extent(e.space, e.offset + e.size, n));
        }
        for (int i = extents.size() - 1; i > 0; i--)
        {
            Extent a = (Extent) extents.get(i - 1);
            Extent b = (Extent) extents.get(i);
            if (a.plex == null && b.plex == null)
            {
                a.size += b.size;
                extents.remove(i);
            }
        }
    }

    void release(Plex p)
    {
        while (p.extents.size() > 0)
            cut((Extent) p.extents.get(0), Long.MAX_VALUE);
        p.of.plexes.remove(p);
    }

    void remove(Virtual v, ArrayList from)
    {
        while (v.plexes.size() > 0)
            release((Plex) v.plexes.get(0));
        from.remove(v);
    }

    /** Takes n bytes off each plex, from each of its extents in proportion. */
    void shrink(Virtual v, long n) throws Failure
    {
        if (n <= 0 || n >= v.size())
            throw new Failure(E_INVALIDARG);
        for (int i = 0; i < v.plexes.size(); i++)
        {
            Plex p = (Plex) v.plexes.get(i);
            Object[] extents = p.extents.toArray();
            for (int j = 0; j < extents.length; j++)
            {
                Extent e = (Extent) extents[j];
                cut(e, (long) ((double) e.size * n / p.size));
            }
            p.size -= n;
        }
    }

    /** The plexes of other become plexes of v; other leaves. */
    static void join(Virtual v, Virtual other, ArrayList from)
    {
        for (int i = 0; i < other.plexes.size(); i++)
            ((Plex) other.plexes.get(i)).of = v;
        v.plexes.addAll(other.plexes);
        from.remove(other);
    }

    /** The plex whose ID is at offset, which may not be the last one of v. */
    Plex lastPlex(Virtual v, byte[] ipb, int at) throws Failure
    {
        Plex p = (Plex) find(v.plexes, ipb, at);
        if (v.plexes.size() < 2)
            throw new Failure(VDS_E_INVALID_OPERATION);
        return p;
    }

    // ---- requests and answers

    static Item find(ArrayList items, byte[] ipb, int at) throws Failure
    {
        byte[] id = Tool.getByte(ipb, at, 16);
        for (int i = 0; i < items.size(); i++)
        {
            Item item = (Item) items.get(i);
            if (Arrays.equals(item.id, id))
                return item;
        }
        throw new Failure(VDS_E_OBJECT_NOT_FOUND);
    }

    /** The count drives or disks whose IDs start at offset at, one every step bytes. */
    static ArrayList spaces(ArrayList spaces, byte[] ipb, int count, int at, int step) throws Failure
    {
        ArrayList found = new ArrayList();
        for (int i = 0; i < count; i++)
            found.add(find(spaces, ipb, at + step * i));
        return found;
    }

    static void same(byte[] id, byte[] ipb, int at) throws Failure
    {
        if (!Arrays.equals(id, Tool.getByte(ipb, at, 16)))
            throw new Failure(VDS_E_OBJECT_NOT_FOUND);
    }

    /** the hardware provider's ID at 4 and the subsystem's at 20 */
    void subsystem(byte[] ipb) throws Failure
    {
        same(hwId, ipb, 4);
        same(subId, ipb, 20);
    }

    /** the software provider's ID at 4 and the pack's at 20 */
    void pack(byte[] ipb) throws Failure
    {
        same(swId, ipb, 4);
        same(packId, ipb, 20);
    }

    /** the LUN whose ID is at 36, after those of the subsystem */
    Lun lun(byte[] ipb) throws Failure
    {
        subsystem(ipb);
        return (Lun) find(luns, ipb, 36);
    }

    /** the volume whose ID is at 36, after those of the pack */
    Volume volume(byte[] ipb) throws Failure
    {
        pack(ipb);
        return (Volume) find(volumes, ipb, 36);
    }

    static byte[] done()
    {
        return new byte[12];
    }

    byte[] modified(Virtual v)
    {
        if (v instanceof Lun)
            event(NTT_LUN, NF_LUN_MODIFY, v.id);
        else
            event(NTT_VOLUME, NF_VOLUME_MODIFY, v.id);
        return done();
    }

    void event(int target, int event, byte[] id)
    {
        byte[] body = new byte[24];
        Tool.setValue(body, target, 0, 4);
        Tool.setValue(body, event, 4, 4);
        System.arraycopy(id, 0, body, 8, 16);
        agent.logVdsEvent(1, body);
    }

    /**
     * The record with its strings after the fixed part, each length in its
     * field (a null length key: no such string), and its RecordSize set.
     */
    static byte[] strings(Record r, String lengthKey, String s, String lengthKey2, String s2)
    {
        byte[] a = s == null ? new byte[0] : s.getBytes();
        byte[] b = s2 == null ? new byte[0] : s2.getBytes();
        if (lengthKey != null)
            r.set(lengthKey, a.length);
        if (lengthKey2 != null)
            r.set(lengthKey2, b.length);
        byte[] out = new byte[r.bytes.length + a.length + b.length];
        r.set("RecordSize", out.length);
        System.arraycopy(r.bytes, 0, out, 0, r.bytes.length);
        System.arraycopy(a, 0, out, r.bytes.length, a.length);
        System.arraycopy(b, 0, out, r.bytes.length + a.length, b.length);
        return out;
    }

    /** The count and the records, as many as the answer holds. */
    byte[] list(ArrayList records)
    {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(new byte[14], 0, 14);
        int count = 0;
        for (; count < records.size(); count++)
        {
            byte[] r = (byte[]) records.get(count);
            if (b.size() + r.length > outSize)
                break;
            b.write(r, 0, r.length);
        }
        byte[] out = b.toByteArray();
        Tool.setValue(out, count, 12, 2);
        return out;
    }

    byte[] controllers(ArrayList list)
    {
        ArrayList records = new ArrayList();
        for (int i = 0; i < list.size(); i++)
            records.add(strings(new Record("vdsController.def").set("ID", ((Item) list.get(i)).id), null, null, null, null));
        return list(records);
    }

    byte[] luns(ArrayList list)
    {
        ArrayList records = new ArrayList();
        for (int i = 0; i < list.size(); i++)
        {
            Lun l = (Lun) list.get(i);
            records.add(strings(new Record("vdsLun.def").set("ID", l.id).set("Status", l.status),
                                "UnmaskLength", l.unmask, null, null));
        }
        return list(records);
    }

    /** Drive extents (vdsExtent.def) or disk extents (vdsDiskExtent.def: type 1 free, 2 data). */
    byte[] extents(ArrayList extents, boolean disk)
    {
        ArrayList records = new ArrayList();
        for (int i = 0; i < extents.size(); i++)
        {
            Extent e = (Extent) extents.get(i);
            if (disk)
                records.add(new Record("vdsDiskExtent.def").set("DiskID", e.space.id).set("Type", e.plex == null ? 1 : 2)
                            .set("Offset", e.offset).set("Size", e.size).bytes);
            else
                records.add(new Record("vdsExtent.def").set("DriveID", e.space.id).set("ID", e.id)
                            .set("LunID", e.plex == null ? new byte[16] : e.plex.of.id).set("Size", e.size)
                            .set("Used", e.plex == null ? 0 : 1).bytes);
        }
        return list(records);
    }

    /**
     * The host's answer to the "get all HBA" notify, as jalterix.ClientThread
     * reads it: magic FA AE, 1, 0, then the host name and the count and WWNs
     * of its fibre channel ports (little-endian 2-byte lengths and count).
     */
    synchronized byte[] hostRecord()
    {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(0xFA);
        b.write(0xAE);
        b.write(1);
        b.write(0);
        text(b, hostName);
        b.write(hostPorts.length & 0xFF);
        b.write(hostPorts.length >> 8);
        for (int i = 0; i < hostPorts.length; i++)
            text(b, hostPorts[i]);
        return b.toByteArray();
    }

    /** A string: a little-endian 2-byte length and the bytes. */
    static void text(ByteArrayOutputStream b, String s)
    {
        byte[] bytes = s.getBytes();
        b.write(bytes.length & 0xFF);
        b.write(bytes.length >> 8);
        b.write(bytes, 0, bytes.length);
    }
}
