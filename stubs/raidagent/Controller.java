/*
 * Stands in for a RAID controller behind the RAID agent: one controller held
 * in memory, answering the EI command blocks that jalterix.Device sends
 * through ND_PASS_THROUGH. Not the real firmware: a plain stand-in so that
 * RAIDWatch runs.
 *
 * An EI block holds the protocol version (0-1), the opcode (2-3) and the
 * command's fields; the answer repeats version and opcode, then a status
 * (4-5) and an additional status (6-7), and its data from offset 8. Errors
 * are those Device's status checks decode: 0xFFFF invalid (additional
 * status 0 general, 2 invalid operation, 3 parameter error), 0xFFFD
 * insufficient resources. Objects are kept as records laid out by the
 * project's definition files (see Record); writes change them and log the
 * events the controller logs; jobs (initialization, rebuild, parity check,
 * expansion, adding drives, media scan, clone) advance with time and with
 * each poll of their progress.
 */
package raidagent;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.TimeZone;
import java.util.TreeMap;

import tool.Tool;

public class Controller
{
    /** the controller's device ID and UID as the agent lists them */
    public int deviceId = 1;
    public int uid = 0x12345;

    final RaidAgentStandIn agent;
    /** the password that lock, force lock and authenticate check */
    String password;

    static final int INVALID = 0xFFFF, NO_RESOURCE = 0xFFFD;
    static final int GENERAL = 0, BAD_OPERATION = 2, BAD_PARAMETER = 3;
    /** kinds of job */
    static final int INIT = 1, REBUILD = 2, PARITY = 3, EXPAND = 4, ADD = 5, SCAN = 6, CLONE = 7;
    /** a job takes this long, or this many polls of its progress */
    static final long JOB_MILLIS = 30000;
    static final int POLLS = 5;
    static final int NETWORK = 17;
    /** logical drive status (bits 0-2) */
    static final int LD_GOOD = 0, LD_REBUILDING = 1, LD_INITIALIZING = 2;

    /** configuration pages by page << 16 | subpage << 8 | port or protocol */
    TreeMap pages = new TreeMap();
    /** valid value lists: "page/subpage/index" -> base index, default index, values */
    HashMap lists = new HashMap();
    ArrayList channels = new ArrayList();
    ArrayList drives = new ArrayList();
    ArrayList lds = new ArrayList();
    ArrayList lvs = new ArrayList();
    /** LD or LV ID -> partitions {offset, size} in blocks */
    HashMap partitions = new HashMap();
    /** "channel/ID/LUN" -> Lun */
    HashMap luns = new HashMap();
    /** WWN name entries, each its 12-byte descriptors */
    ArrayList wwns = new ArrayList();
    /** host channel -> the hosts it sees {port ID, node name, port name} */
    HashMap hosts = new HashMap();
    ArrayList units = new ArrayList();
    ArrayList jobs = new ArrayList();
    ArrayList schedules = new ArrayList();
    int scheduleSeq = 1;
    ArrayList events = new ArrayList();
    Record peripheral = new Record("peripheralDevice.def");
    HashMap scsiCommands = new HashMap();
    long scsiTags;

    long clockOffset;
    int zone = TimeZone.getDefault().getRawOffset() / 900000;
    long statsStart = System.currentTimeMillis(), statsStop, flushedAt = statsStart;
    boolean beeping, down;
    /** firmware: the image being downloaded, the one waiting to engage, the running one */
    byte[] firmwareIn, firmwarePending, firmware;
    int firmwareReceived, engage, engagePolls;
    /** NVRAM images: uploaded, downloading, saved */
    byte[] upload, download, saved;
    int downloadReceived;
    Random random = new Random(uid);

    /** the command block being answered and its answer */
    byte[] ipb, out;

    static class Fail extends Exception
    {
        int status, add;

        Fail(int status, int add)
        {
            super("status " + Integer.toHexString(status) + "/" + add);
            this.status = status;
            this.add = add;
        }
    }

    static class Lun
    {
        int target, part;
        /** filter entries, each its 20-byte descriptors */
        ArrayList filters = new ArrayList();
    }

    static class Unit
    {
        int desc;
        Record cfg = new Record("safteUnit.def");
        ArrayList devs = new ArrayList();
    }

    static class Dev
    {
        int desc, value, swing;
        Record cfg = new Record("safteDevice.def");
        Record status = new Record("safteDeviceStatus.def");
    }

    static class Job
    {
        int kind, mode, passes, polls;
        /** the logical drive, or the drive scanned or cloned to; the drive cloned */
        Record target, source;
        long total, done, start = System.currentTimeMillis();

        Job(int kind, Record target, long blocks, int mode)
        {
            this.kind = kind;
            this.target = target;
            this.total = Math.max(1, blocks >> 11);
            this.mode = mode;
        }
    }

    static class ScsiCommand
    {
        byte[] data = new byte[0], sense = new byte[0];
        int ioStatus, targetStatus = 0xFF;
    }

    public Controller(RaidAgentStandIn agent, String password)
    {
        this.agent = agent;
        this.password = password;
        initPages();
        initLists();
        initChannels();
        initEnclosure();
        for (int i = 0; i < 8; i++)
            addDrive((Record) channels.get(2 + i / 4), i % 4, i < 4 ? i + 1 : i + 5);
        // a RAID 5 of the first three drives, mapped to LUN 0; a global spare
        ArrayList members = new ArrayList(drives.subList(0, 3));
        Record ld = newLd(newId(), 6, 0, ((Record) drives.get(0)).get("DriveSize"), members);
        ld.set("LogicalDriveName", "Data").set("LogicalDriveNameCurrentLength", 4);
        ((Record) drives.get(7)).set("DriveStatus", 9);
        Lun lun = new Lun();
        lun.target = ld.getInt("LogicalDriveID");
        luns.put("0/0/0", lun);
        wwns.add(wwn(0x210000E08B0A1B2CL, "Server-A"));
        ArrayList seen = new ArrayList();
        seen.add(new long[] { 0x010100, 0x200000E08B0A1B2CL, 0x210000E08B0A1B2CL });
        seen.add(new long[] { 0x010101, 0x200000E08B0C3D4EL, 0x210000E08B0C3D4EL });
        hosts.put(new Integer(0), seen);
        addSchedule();
        ctlrEvent(1, 0x01);
        ldEvent(1, ld, 0x82, 1, 1);
        driveEvent(1, (Record) drives.get(7), 0x0c);
    }

    // ---- the agent's calls

    /** the data of a GET_DEVICE_PAGE answer after its 8-byte head, as jalterix.data.PAGExy reads it */
    public synchronized byte[] page(int page, int subpage)
    {
        Record r = (Record) pages.get(new Integer(page << 16 | subpage << 8));
        return r == null ? new byte[0] : (byte[]) r.bytes.clone();
    }

    /**
     * Answers one EI command block.
     * @return the output of the command, at most outSize bytes
     * @throws Refusal with the agent status to answer
     */
    public synchronized byte[] passThrough(byte[] ipb, int outSize) throws Refusal
    {
        int op = Tool.getInt(ipb, 2, 2);
        // shut down, the controller takes only a reset
        if (down && !(op == 8 && ipb.length >= 9 && ipb[4] == 1 && ipb[8] == 1))
            throw new Refusal(354);
        this.ipb = ipb;
        out = new byte[Math.max(outSize, 8)];
        put(0, ipb, 4);
        try
        {
            advance();
            if (ipb.length < 4)
                throw new Fail(INVALID, GENERAL);
            command(op);
        }
        catch (Fail f)
        {
            put(4, f.status, 2);
            put(6, f.add, 2);
        }
        catch (RuntimeException e)
        {
            // a block too short or malformed for its command
            System.out.println("controller: EI command 0x" + Integer.toHexString(op) + ": " + e);
            put(4, INVALID, 2);
            put(6, GENERAL, 2);
        }
        return outSize < out.length ? Tool.getByte(out, 0, outSize) : out;
    }

    void command(int op) throws Fail
    {
        switch (op)
        {
            case 0x01: getConfig(); break;
            case 0x02: setConfig(); break;
            case 0x05: put(16, now() / 1000, 4); put(20, zone, 1); break;
            case 0x06: setDateTime(); break;
            case 0x08: misc(); break;
            case 0x11: put(8, channel(in(4, 1), in(5, 1)).bytes); break;
            case 0x12: setChannel(); break;
            case 0x18: scsi(); break;
            case 0x21: driveList(); break;
            case 0x22: put(8, drive(in(4, 1), in(5, 1), in(6, 1)).bytes); break;
            case 0x23: setDisk(); break;
            case 0x24: channel(in(4, 1), 1); break;
            case 0x29: put(8, peripheral.bytes); break;
            case 0x31: ldList(in(4, 4)); break;
            case 0x32:
                if (ipb.length > 8)
                    put(8, valueList(new int[] { 5, in(20, 4) >= 4 ? 8 : 7, 5, 6, 7, 8, 9 }, 0).bytes);
                else
                    put(8, ld(in(4, 4)).bytes);
                break;
            case 0x33: logicalDrive(); break;
            case 0x34: deleteLd(ld(in(4, 4))); break;
            case 0x35: spare(); break;
            case 0x37: job(); break;
            case 0x39: progress(); break;
            case 0x41: getPartitions(); break;
            case 0x42: setPartitions(); break;
            case 0x51: getLun(); break;
            case 0x52: setLun(); break;
            case 0x53:
                if (luns.remove(lunKey(in(4, 1), in(5, 1), in(6, 1))) == null)
                    throw bad();
                changed();
                break;
            case 0x59: hostIds(); break;
            case 0x61: idList(lvs, "LogicalVolumeID"); break;
            case 0x62: put(8, lv(in(4, 4)).bytes); break;
            case 0x63: logicalVolume(); break;
            case 0x64: deleteLv(lv(in(4, 4))); break;
            case 0x65: case 0x66: lv(in(4, 4)); break;   // online, offline
            case 0x81: readEvent(in(8, 4)); break;
            case 0x89: statistics(in(4, 1)); break;
            case 0x8a:
                if ((in(5, 1) & 0x80) != 0)
                    statsStart = System.currentTimeMillis();
                else
                    statsStop = System.currentTimeMillis();
                break;
            default: throw new Fail(INVALID, BAD_OPERATION);
        }
    }

    // ---- configuration pages

    void initPages()
    {
        pages.clear();
        newPage(0, 0, 0).set("ModeFlags", 0x1000).set("SerialNumber", uid & 0xFFFFFF).set("CacheSize", 512)
                .set("MemoryType", 2).set("TotalChannelCount", 5).set("HostChannelCount", 2)
                .set("DriveChannelCount", 2).set("MaxSupportedLogicalDriveCount", 32)
                .set("MaxSupportedLogicalVolumeCount", 16).set("MaxSupportedPartitionCountPerLogicalVolume", 64)
                .set("MaxSupportedSCSIDriveCountperLogicalDrive", 16)
                .set("EventStatisticsClockTickPeriod", -3 << 26)   // 2^-3 s
                .set("CPUType", "PowerPC 750FX").set("BootRecordVersion", "1.31H");
        newPage(1, 8, 0).set("UniqueID", uid).set("ControllerNameMaximumLength", 31)
                .set("ModelName", "ES F16F-R2A2A").set("VendorName", "Veltevan").set("LogoName", "Veltevan")
                .set("UniqueIDName", Integer.toHexString(uid).toUpperCase());
        newPage(1, 9, 0).set("FirmwareMajorVersion", 3).set("FirmwareMinorVersion", 48)
                .set("FirmwareEngineeringVersion", 6).set("FirmwareInternalVersion", 11);
        for (int port = 0; port < 2; port++)
            newPage(2, 1, port).set("RS232PortCount", 2).set("RS232PortIndex", port)
                    .set("MinimumBaudRateIndex", 3).set("MaximumBaudRateIndex", 7).set("CurrentBaudRateIndex", 4);
        for (int protocol = 0; protocol < 2; protocol++)
            newPage(2, 4, protocol).set("ProtocolIndex", protocol).set("ModeFlags", 1 - protocol);
        newPage(3, 1, 0).set("ModeFlags", 1).set("TotalNumberofCacheBlocks", 8192);
        newPage(4, 1, 0).set("CurrentRebuildPriorityIndex", 1).set("DefaultRebuildPriorityIndex", 1);
        newPage(5, 1, 0);
        newPage(5, 2, 0).set("ConfigurableModeFlags", 0x300).set("CurrentRedundantControllerModeFlags", 1);
        newPage(6, 1, 0).set("CurrentMaximumQueuedIOCount", 6).set("DefaultMaximumQueuedIOCount", 6)
                .set("MaximumMaximumQueuedIOCount", 10).set("CurrentLUNsperSCSIID", 4)
                .set("DefaultLUNsperSCSIID", 4).set("MinimumLUNsperSCSIID", 1).set("MaximumLUNsperSCSIID", 6);
        newPage(6, 2, 0).set("MaximumTimetoDelaypriortofirstdiskaccess", 75)
                .set("DefaultTimetoDelaypriortofirstdiskaccess", 15).set("CurrentTimetoDelaypriortofirstdiskaccess", 15)
                .set("MinimumGlobalMaximumDrive-sideSCSITagsperDrive", 1)
                .set("MaximumGlobalMaximumDrive-sideSCSITagsperDrive", 128)
                .set("DefaultGlobalMaximumDrive-sideSCSITagsperDrive", 32)
                .set("CurrentGlobalMaximumDrive-sideSCSITagsperDrive", 32)
                .set("DefaultDrive-sideSCSIIOTimeout", 700).set("CurrentDrive-sideSCSIIOTimeout", 700)
                .set("DefaultSAF-TEPollingPeriodd", 100).set("CurrentSAF-TEPollingPeriod", 100);
        newPage(6, 9, 0);
    }

    /** Valid value lists: base index, default index, then the values. */
    void initLists()
    {
        lists.put("3/1/268435457", new int[] { 0, 7, 0, 30, 60, 120, 300, 600 });  // cache sync period, s; 7 disabled
        lists.put("6/2/4", new int[] { 0, 5, 50, 100, 200, 300, 500, 700, 1000, 1500, 2000, 3000 });
        lists.put("6/2/5", new int[] { 0, 0, 0, 50, 100, 200, 500, 1000, 3000, 6000 });
        lists.put("6/2/6", new int[] { 0, 5, 0, 5, 10, 20, 50, 100, 200, 500, 1000, 3000, 6000 });
        lists.put("6/2/7", new int[] { 0, 0, 0, 500, 1000, 2000, 5000, 10000, 30000, 60000 });
    }

    Record newPage(int page, int subpage, int port)
    {
        Record r = new Record("page" + page + subpage + ".def");
        pages.put(new Integer(page << 16 | subpage << 8 | port), r);
        return r;
    }

    Record page(int page, int subpage, int port) throws Fail
    {
        Record r = (Record) pages.get(new Integer(page << 16 | subpage << 8 | port));
        if (r == null)
            throw bad();
        return r;
    }

    /** A valid value list (as validValueList.def) of a list kept as base index, default index, values. */
    Record valueList(int[] list, int size)
    {
        Record v = new Record("validValueList.def", size);
        int values = list.length - 2, def = list[1] - list[0];
        v.set("ValueCount", values).set("ValueByteSize", 2).set("BaseIndex", list[0]).set("DefaultIndex", list[1])
                .set("DefaultValue", def >= 0 && def < values ? list[2 + def] : -1);
        for (int i = 0; i < values; i++)
            Tool.setValue(v.bytes, list[2 + i], v.offset("ValueList") + 2 * i, 2);
        return v;
    }

    void getConfig() throws Fail
    {
        int p = in(6, 1), s = in(7, 1);
        if (p == 1 && s == 1)
        {
            generalTarget();
            return;
        }
        Record r = page(p, s, p == 2 && ipb.length >= 12 ? in(8, 1) : 0);
        if (p == 3 && s == 1)
            r.set("NumberofDirtyCacheBlocks", (System.currentTimeMillis() - flushedAt) / 1000 % 60
                    * r.get("TotalNumberofCacheBlocks") / 200);
        put(8, p, 1);
        put(9, s, 1);
        put(10, r.bytes.length, 2);
        put(12, r.bytes);
    }

    /** Writes parameters of a page (as SetPageData sends them), or answers a valid value list. */
    void setConfig() throws Fail
    {
        int p = in(6, 1), s = in(7, 1);
        if (p == 2 && s == 1)
        {
            // RS-232 port: port number, then index, mask and value
            writeBlocks(page(2, 1, in(8, 1)), 16);
            return;
        }
        if (in(8, 2) != ipb.length - 12)
        {
            int spec = ipb.length - 16;
            int[] list = (int[]) lists.get(p + "/" + s + "/" + in(12 + spec, spec == 0 ? 4 : 3));
            if (list == null)
                throw bad();
            put(16 + spec, valueList(list, 88).bytes);
            return;
        }
        Record r = page(p, s, 0);
        byte[] keep = (byte[]) r.bytes.clone();
        try
        {
            for (int o = 12; o < ipb.length; o += 12 + in(o + 8, 4))
            {
                int index = in(o, 4);
                byte[] value = bytes(o + 12, in(o + 8, 4));
                int[] list = (int[]) lists.get(p + "/" + s + "/" + index);
                if (list != null)
                {
                    // the parameter is set by the index of its value
                    int i = Tool.getInt(value, 0, 4) - list[0];
                    if (i < 0 || i >= list.length - 2)
                        throw bad();
                    value = new byte[4];
                    Tool.setValue(value, list[2 + i], 0, 4);
                }
                if (r.write(index, inLong(o + 4, 4), value) == null)
                    throw bad();
            }
        }
        catch (Fail f)
        {
            r.bytes = keep;
            throw f;
        }
        changed();
    }

    void setDateTime() throws Fail
    {
        for (int o = 8; o < 8 + in(4, 2); o += 12)
        {
            if (in(o, 4) == 4)
                clockOffset = inLong(o + 8, 4) * 1000 - System.currentTimeMillis();
            else if (in(o, 4) == 5)
                zone = in(o + 8, 4);
            else
                throw bad();
        }
    }

    long now()
    {
        return System.currentTimeMillis() + clockOffset;
    }

    // ---- channels

    void initChannels()
    {
        // two fibre host channels with ID 112, two SATA drive channels, the network port
        for (int i = 0; i < 2; i++)
            channel(i, i, 2, 1).set("MaxSupportedSCSIID", 125).set("MaxSupportedSCSILUNperID", 32)
                    .set("ChannelSCSIIDBitmap", 1).set("FibreHostChannelIDBase", 7 << 5)
                    .set("SupportedTransferSpeed", 3).set("CurrentNegotiatedTransferSpeed", 2)
                    .set("MininumSync.TransferPeriod", 16).set("DefaultSync.TransferPeriod", 0)
                    .set("CurrentSync.TransferPeriod", 16);
        for (int i = 0; i < 2; i++)
            channel(2 + i, i, 4, 0).set("MaxSupportedSCSIID", 15).set("MaxSupportedSCSILUNperID", 1)
                    .set("PrimaryControllerDrive-sideChannelSCSIID", 7).set("SecondaryControllerDrive-sideSCSIID", 8)
                    .set("SupportedTransferSpeed", 1).set("CurrentNegotiatedTransferSpeed", 1)
                    .set("MininumSync.TransferPeriod", 21).set("DefaultSync.TransferPeriod", 0)
                    .set("CurrentSync.TransferPeriod", 21);
        Record lan = channel(4, 0, NETWORK, 0).set("CurrentNegotiatedTransferSpeed", 9)
                .set("SupportedDynamicIPAssignmentMechanisms", 3);
        lan.set("ChipMACAddress", new byte[] { 0, (byte) 0xD0, 0x23, (byte) (uid >> 16), (byte) (uid >> 8), (byte) uid });
        staticIp(lan, new byte[] { (byte) 192, (byte) 168, 1, 100, (byte) 255, (byte) 255, (byte) 255, 0, (byte) 192, (byte) 168, 1, 1 });
    }

    Record channel(int physical, int logical, int type, int mode)
    {
        Record c = new Record("channel.def").set("PhysicalChannelNumber", physical).set("LogicalChannelNumber", logical)
                .set("ChannelType", type).set("ChannelModeFlags", mode).set("MaximumTagCount", 128)
                .set("DefaultTagCount", 32).set("MaximumDataTransferWidthIndex", 1).set("DefaultDataTransferWidthIndex", 1)
                .set("CurrentDataTransferWidthIndex", 1).set("MaximumSync.TransferPeriod", 0x0c)
                .set("MininumSync.TransferPeriod", 0x08).set("DefaultSync.TransferPeriod", 0x09)
                .set("CurrentSync.TransferPeriod", 0x09).set("MaximumSync.TransferOffset", 31)
                .set("DefaultSync.TransferOffset", 31).set("CurrentSync.TransferOffset", 31);
        channels.add(c);
        return c;
    }

    /** A channel by physical number (type 0), logical drive (1) or host (2) channel number. */
    Record channel(int number, int type) throws Fail
    {
        for (Iterator i = channels.iterator(); i.hasNext();)
        {
            Record c = (Record) i.next();
            if (type == 0 ? c.getInt("PhysicalChannelNumber") == number
                    : c.getInt("LogicalChannelNumber") == number && (c.getInt("ChannelModeFlags") & 1) == type - 1
                    && (c.getInt("ChannelType") != NETWORK || type == 2))
                return c;
        }
        throw bad();
    }

    void staticIp(Record c, byte[] entry)
    {
        c.set("StaticIPAddressEntryList", entry).set("StaticIPAddressEntryListOffset", c.offset("StaticIPAddressEntryList"))
                .set("StaticIPAddressEntryListLength", entry.length).set("DynamicIPAssignmentMechanismListLength", 0);
    }

    /** Index, mask and value blocks; a static IP entry (index 0x15, type 1) carries address, mask and gateway. */
    void setChannel() throws Fail
    {
        Record c = channel(in(4, 1), in(5, 1));
        byte[] keep = (byte[]) c.bytes.clone();
        boolean drive = (c.getInt("ChannelModeFlags") & 1) == 0;
        for (int o = 8; o < 8 + in(6, 2); o += 12)
        {
            int index = in(o, 4), value = in(o + 8, 4);
            if (index == 0x15 && in(o + 4, 4) == 1)
                staticIp(c, bytes((o += 8), 12));
            else if (index == 0x15)
                c.set("StaticIPAddressEntryListLength", 0);
            else if (index == 0x14)
                c.set("DynamicIPAssignmentMechanismList", value)
                        .set("DynamicIPAssignmentMechanismListOffset", c.offset("DynamicIPAssignmentMechanismList"))
                        .set("DynamicIPAssignmentMechanismListLength", 1)
                        .set("Dynamically-assignedIPAddressList", new byte[] { (byte) 192, (byte) 168, 1, 101, (byte) 255, (byte) 255, (byte) 255, 0, (byte) 192, (byte) 168, 1, 1 })
                        .set("Dynamically-assignedIPAddressListOffset", c.offset("Dynamically-assignedIPAddressList"))
                        .set("Dynamically-assignedIPAddressListLength", 12);
            else if (index == 4 && drive)
                c.set("PrimaryControllerDrive-sideChannelSCSIID", value);
            else if (c.write(index, inLong(o + 4, 4), bytes(o + 8, 4)) == null)
            {
                c.bytes = keep;
                throw bad();
            }
        }
        changed();
    }

    /** Whether the host channel has the ID (ID modulo 16, as the EI blocks carry it). */
    boolean hostId(int channel, int id)
    {
        try
        {
            long map = channel(channel, 2).get("ChannelSCSIIDBitmap");
            return ((map | map >> 16) >> (id & 15) & 1) != 0;
        }
        catch (Fail f)
        {
            return false;
        }
    }

    void hostIds() throws Fail
    {
        int ch = in(4, 1) & 15, max = in(12, 4);
        Record c = channel(ch, 2);
        if (c.getInt("ChannelType") != 2)
        {
            put(6, 0xFFFE, 2);
            return;
        }
        ArrayList ids = (ArrayList) hosts.get(new Integer(ch));
        if ((in(4, 1) & 0x80) != 0)
        {
            // the channel's own node and port names
            ids = new ArrayList();
            long serial = uid & 0xFFFFFF;
            ids.add(new long[] { 0x010200 + ch, 0x200000D023000000L | serial,
                    0x210000D023000000L | (long) c.getInt("PhysicalChannelNumber") << 24 | serial });
        }
        if (ids == null)
            ids = new ArrayList();
        put(8, 1, 4);
        put(12, ids.size(), 4);
        for (int i = 0; i < Math.min(max, ids.size()); i++)
        {
            long[] h = (long[]) ids.get(i);
            for (int j = 0; j < 3; j++)
                putBig(20 + 20 * i + (j == 0 ? 1 : 4 + 8 * (j - 1)), h[j], j == 0 ? 3 : 8);
        }
    }

    // ---- drives

    void addDrive(Record channel, int id, int slot)
    {
        String model = "ST3250823AS", fw = "3.03", serial = "5ND0" + Integer.toHexString(0xA100 + slot).toUpperCase();
        Record d = new Record("disk.def").set("PhysicalChannelNumber", channel.get("PhysicalChannelNumber"))
                .set("LogicalChannelNumber", channel.get("LogicalChannelNumber")).set("SCSIID", id).set("SlotNumber", slot)
                .set("BlockSizeIndex", 9).set("DriveSize", 250000L << 11).set("UnformattedCapacityofDrive", 250059L << 11)
                .set("CurrentDriveSpeed", 0x15).set("DriveModelString", model).set("FWRevString", fw)
                .set("SerialNumberString", serial);
        d.set("DriveModelStringStartingOffset", d.offset("DriveModelString")).set("DriveModelStringLength", model.length())
                .set("FWRevStringStartingOffset", d.offset("FWRevString")).set("FWRevStringLength", fw.length())
                .set("SerialNumberStringStartingOffset", d.offset("SerialNumberString"))
                .set("SerialNumberStringLength", serial.length())
                .set("DeviceNodeNameWWNOffset", d.offset("DeviceNodeNameWWN"))
                .set("AlternatePathListOffset", d.offset("AlternatePathList"));
        drives.add(d);
    }

    /** A drive by logical drive channel, ID and LUN. */
    Record drive(int channel, int id, int lun) throws Fail
    {
        for (Iterator i = drives.iterator(); i.hasNext();)
        {
            Record d = (Record) i.next();
            if (d.getInt("LogicalChannelNumber") == channel && d.getInt("SCSIID") == id && d.getInt("SCSILUN") == lun)
                return d;
        }
        throw bad();
    }

    /** The drive whose channel, ID and LUN are at offset o of the block. */
    Record drive(int o) throws Fail
    {
        return drive(in(o, 1), in(o + 1, 1), in(o + 2, 1));
    }

    static boolean free(Record d)
    {
        int status = d.getInt("DriveStatus");
        return d.getInt("LogicalDriveID") == 0 && (status == 0 || status == 2);
    }

    void driveList()
    {
        int ch = in(4, 1), type = in(5, 1), ld = in(8, 4), n = 0;
        for (Iterator i = drives.iterator(); i.hasNext();)
        {
            Record d = (Record) i.next();
            if ((ch == 0xFF || d.getInt("LogicalChannelNumber") == ch) && (type == 0xFF || d.getInt("LogicalDriveID") == ld))
            {
                put(12 + 4 * n, d.get("LogicalChannelNumber"), 1);
                put(13 + 4 * n, d.get("SCSIID"), 1);
                put(14 + 4 * n++, d.get("SCSILUN"), 1);
            }
        }
        put(8, n, 2);
    }

    /** Reserved space: a block of length 0 asks its valid values, index 0x12 sets it (0xFF removes it). */
    void setDisk() throws Fail
    {
        Record d = drive(4);
        if (in(8, 2) == 0)
        {
            put(8, valueList(new int[] { 1, 2, 0, 256 }, 0).bytes);
            return;
        }
        if (in(12, 4) != 0x12 || !free(d) && d.getInt("DriveStatus") != 9)
            throw bad();
        d.set("DriveReservedSpaceSize", in(20, 4) == 0xFF ? 0 : in(20, 4));
        if (d.getInt("DriveStatus") == 0)
            d.set("DriveStatus", 2);
    }

    void spare() throws Fail
    {
        Record d = drive(4);
        int id = in(8, 4), status = d.getInt("DriveStatus");
        if (id == -1)
        {
            if (status != 3 && status != 9)
                throw bad();
            Record ld = d.getInt("LogicalDriveID") == 0 ? null : ld(d.getInt("LogicalDriveID"));
            d.set("DriveStatus", 2).set("LogicalDriveID", 0);
            if (ld != null)
                recount(ld);
            return;
        }
        if (!free(d))
            throw bad();
        if (id != 0)
        {
            d.set("DriveStatus", 3).set("LogicalDriveID", ld(id).getInt("LogicalDriveID"));
            recount(ld(id));
        }
        else
            d.set("DriveStatus", 9);
        driveEvent(1, d, 0x0c);
    }

    // ---- logical drives

    int newId()
    {
        int id;
        do
            id = random.nextInt() & 0x7FFFFFFF;
        while (id == 0 || find(lds, "LogicalDriveID", id) != null || find(lvs, "LogicalVolumeID", id) != null);
        return id;
    }

    static Record find(ArrayList records, String key, int id)
    {
        for (Iterator i = records.iterator(); i.hasNext();)
        {
            Record r = (Record) i.next();
            if (r.getInt(key) == id)
                return r;
        }
        return null;
    }

    Record ld(int id) throws Fail
    {
        Record ld = find(lds, "LogicalDriveID", id);
        if (ld == null)
            throw bad();
        return ld;
    }

    static int dataDrives(int raid, int drives)
    {
        return raid == 3 ? drives / 2 : raid >= 4 ? drives - 1 : drives;
    }

    static int minDrives(int raid)
    {
        return raid < 2 ? 1 : raid < 4 ? 2 : 3;
    }

    /** Drives of the logical drive: its members, or its spares; its clones are neither. */
    ArrayList members(Record ld, boolean spares)
    {
        ArrayList rc = new ArrayList();
        for (Iterator i = drives.iterator(); i.hasNext();)
        {
            Record d = (Record) i.next();
            int status = d.getInt("DriveStatus");
            if (d.getInt("LogicalDriveID") == ld.getInt("LogicalDriveID") && (status == 3) == spares
                    && (status < 0x11 || status > 0x13))
                rc.add(d);
        }
        return rc;
    }

    void recount(Record ld)
    {
        int online = 0, failed = 0;
        for (Iterator i = members(ld, false).iterator(); i.hasNext();)
        {
            int status = ((Record) i.next()).getInt("DriveStatus");
            if (status >= 0xFE)
                failed++;
            else
                online++;
        }
        ld.set("TotalSCSIDriveCount", online + failed).set("On-LineSCSIDriveCount", online)
                .set("SpareSCSIDriveCount", members(ld, true).size()).set("FailedSCSIDriveCount", failed);
    }

    /** Blocks each member drive gives to the logical drive. */
    long perDrive(Record ld)
    {
        int raid = ld.getInt("LogicalDriveOperatingModes") & 0xF;
        return ld.get("Size-to-beofLogicalDrive") / Math.max(1, dataDrives(raid, members(ld, false).size()));
    }

    Record newLd(int id, int raid, int flags, long perDrive, ArrayList members)
    {
        long size = perDrive * dataDrives(raid, members.size());
        Record ld = new Record("logicalDrive.def").set("LogicalDriveID", id)
                .set("LogicalDriveOperatingModes", raid | flags & 0xE0).set("StripeBlockSizeIndex", 9);
        ld.set("LogicalDriveNameMaximumLength", ld.length("LogicalDriveName"))
                .set("LogicalDriveNameStartingOffset", ld.offset("LogicalDriveName"))
                .set("CurrentUsableLogicalDriveSize", size).set("Size-to-beofLogicalDrive", size);
        for (Iterator i = members.iterator(); i.hasNext();)
            ((Record) i.next()).set("LogicalDriveID", id).set("DriveStatus", 1);
        lds.add(ld);
        recount(ld);
        partitions.put(new Integer(id), parts(new long[] { 0, size }));
        return ld;
    }

    /** Creates a logical drive, sets its properties, or associates a single drive with one. */
    void logicalDrive() throws Fail
    {
        int id = in(4, 4);
        if (id == 0)
        {
            createLd();
            return;
        }
        if (ipb.length > 12 && in(8, 2) == ipb.length - 12)
        {
            Record ld = ld(id);
            writeBlocks(ld, 12);
            String name = ld.str("LogicalDriveName");
            ld.set("LogicalDriveNameCurrentLength", name.length());
            if ((ld.getInt("LogicalDriveState") & 0x80) != 0 && (ld.getInt("LogicalDriveStatus") & 0x80) == 0)
            {
                ld.set("LogicalDriveStatus", ld.get("LogicalDriveStatus") | 0x80);
                ldEvent(2, ld, 0x44, 0, 0);
            }
            return;
        }
        if (in(16, 1) == 0)
        {
            // the drive leaves its single-drive logical drive, not made a new drive again
            deleteLd(ld(id));
            return;
        }
        Record d = drive(20);
        if (!free(d) || find(lds, "LogicalDriveID", id) != null || find(lvs, "LogicalVolumeID", id) != null)
            throw bad();
        ArrayList one = new ArrayList();
        one.add(d);
        newLd(id, 0, in(10, 2), d.get("DriveSize"), one);
        put(8, id, 4);
        changed();
    }

    void createLd() throws Fail
    {
        int raid = in(8, 1), flags = in(10, 2), n = in(16, 1), spares = in(17, 1);
        long perDrive = inLong(12, 4), smallest = Long.MAX_VALUE;
        ArrayList members = new ArrayList();
        for (int i = 0; i < n; i++)
        {
            Record d = drive(20 + 4 * i);
            if (!free(d) || members.contains(d))
                throw bad();
            members.add(d);
            smallest = Math.min(smallest, d.get("DriveSize"));
        }
        Record p00 = page(0, 0, 0);
        if (raid > 6 || n < minDrives(raid) || raid == 0 && n != 1
                || n > p00.getInt("MaxSupportedSCSIDriveCountperLogicalDrive") || perDrive > smallest)
            throw bad();
        if (lds.size() >= p00.getInt("MaxSupportedLogicalDriveCount"))
            throw new Fail(NO_RESOURCE, GENERAL);
        Record ld = newLd(newId(), raid, flags, perDrive == 0 ? smallest : perDrive, members);
        boolean online = (flags & 0x10) != 0;
        if (online)
            state(ld, 2, true);
        else
            ld.set("LogicalDriveStatus", LD_INITIALIZING).set("CurrentUsableLogicalDriveSize", 0);
        jobs.add(new Job(INIT, ld, ld.get("Size-to-beofLogicalDrive"), online ? 1 : 2));
        for (Iterator i = ((ArrayList) drives.clone()).iterator(); i.hasNext() && (flags & 2) != 0 && spares > 0;)
        {
            Record d = (Record) i.next();
            if (free(d))
            {
                d.set("DriveStatus", 3).set("LogicalDriveID", ld.get("LogicalDriveID"));
                spares--;
            }
        }
        recount(ld);
        if ((flags & 1) != 0)
            autoMap(ld.getInt("LogicalDriveID"));
        ldEvent(1, ld, 0x81, 1, online ? 1 : 2);
        put(8, ld.get("LogicalDriveID"), 4);
    }

    void deleteLd(Record ld) throws Fail
    {
        int id = ld.getInt("LogicalDriveID");
        if (lvOf(id) != null)
            throw bad();
        for (Iterator i = drives.iterator(); i.hasNext();)
        {
            Record d = (Record) i.next();
            if (d.getInt("LogicalDriveID") == id)
                d.set("LogicalDriveID", 0).set("DriveStatus", 2);
        }
        for (Iterator i = ((ArrayList) jobs.clone()).iterator(); i.hasNext();)
        {
            Job j = (Job) i.next();
            if (j.target == ld)
                jobs.remove(j);
        }
        unmap(id, 0);
        partitions.remove(new Integer(id));
        lds.remove(ld);
        changed();
    }

    /**
     * Index, mask and value blocks from offset o; a field longer than 8 bytes
     * takes a length and its bytes. An unknown index leaves the record as it was.
     */
    void writeBlocks(Record r, int o) throws Fail
    {
        byte[] keep = (byte[]) r.bytes.clone();
        while (o < ipb.length)
        {
            String key = r.keyOf(in(o, 4));
            if (key == null)
            {
                r.bytes = keep;
                throw bad();
            }
            boolean bytes = r.length(key) > 8;
            r.write(in(o, 4), inLong(o + 4, 4), bytes(o + (bytes ? 12 : 8), bytes ? in(o + 8, 4) : 4));
            o += bytes ? 12 + in(o + 8, 4) : 12;
        }
        changed();
    }

    void ldList(int lv) throws Fail
    {
        if (lv == 0)
        {
            idList(lds, "LogicalDriveID");
            return;
        }
        Record r = lv(lv);
        put(8, r.get("LogicalDriveCount"), 1);
        put(12, Tool.getByte(r.bytes, r.offset("LogicalDriveIDList"), 4 * r.getInt("LogicalDriveCount")));
    }

    void idList(ArrayList records, String key)
    {
        put(8, records.size(), 1);
        for (int i = 0; i < records.size(); i++)
            put(12 + 4 * i, ((Record) records.get(i)).get(key), 4);
    }

    void autoMap(int target) throws Fail
    {
        int maxLun = 1 << page(6, 1, 0).getInt("CurrentLUNsperSCSIID") - 1;
        for (int lun = 0; lun < maxLun; lun++)
        {
            if (!luns.containsKey(lunKey(0, 0, lun)))
            {
                Lun l = new Lun();
                l.target = target;
                luns.put(lunKey(0, 0, lun), l);
                return;
            }
        }
    }

    // ---- jobs

    /** Rebuild, parity check, expansion, adding drives, their aborts; media scan and clone of drives. */
    void job() throws Fail
    {
        int id = in(4, 4), sub = in(8, 1);
        if (id == 0 && ipb.length == 16)
            mediaScan(drive(12), sub);
        else if (id == 0)
            clone(drive(12), drive(16), sub);
        else
        {
            Record ld = ld(id);
            int raid = ld.getInt("LogicalDriveOperatingModes") & 0xF;
            Job j;
            switch (sub)
            {
                case 0x00:
                    if (raid < 3 || ldJob(ld, 1) != null)
                        throw busy();
                    status(ld, LD_REBUILDING);
                    state(ld, 1, true);
                    jobs.add(new Job(REBUILD, ld, ld.get("CurrentUsableLogicalDriveSize"), 0));
                    ldEvent(1, ld, 0x83, 1, 0);
                    break;
                case 0x01:
                    j = ldJob(ld, 1);
                    if (raid < 3 || j != null && j.kind != PARITY)
                        throw busy();
                    if (j != null && in(10, 1) != 0)
                        jobs.remove(j);
                    state(ld, 1, in(10, 1) != 1);
                    if (in(10, 1) != 1 && (j == null || in(10, 1) == 2))
                    {
                        jobs.add(new Job(PARITY, ld, ld.get("CurrentUsableLogicalDriveSize"), 0));
                        ldEvent(1, ld, 0x89, 1, 0);
                    }
                    break;
                case 0x10:
                    long more = inLong(12, 4), to = perDrive(ld) + more;
                    for (Iterator i = members(ld, false).iterator(); i.hasNext();)
                        if (((Record) i.next()).get("DriveSize") < to)
                            throw bad();
                    if (raid < 2 || more == 0 || ldJob(ld, 2) != null || ldJob(ld, 4) != null)
                        throw busy();
                    ld.set("Size-to-beofLogicalDrive", to * dataDrives(raid, members(ld, false).size()));
                    state(ld, 2, true);
                    jobs.add(new Job(EXPAND, ld, ld.get("Size-to-beofLogicalDrive"), in(10, 1) == 1 ? 1 : 2));
                    ldEvent(1, ld, 0x85, 1, in(10, 1) == 1 ? 1 : 2);
                    break;
                case 0x11:
                    addDrives(ld, raid);
                    break;
                case 0x80:
                    if ((j = ldJob(ld, 1)) == null || j.kind == INIT)
                        throw busy();
                    jobs.remove(j);
                    state(ld, 1, false);
                    status(ld, LD_GOOD);
                    break;
                case 0x90:
                    if ((j = ldJob(ld, 2)) == null)
                        throw busy();
                    jobs.remove(j);
                    ld.set("Size-to-beofLogicalDrive", ld.get("CurrentUsableLogicalDriveSize"));
                    state(ld, 2, false);
                    break;
                default:
                    throw new Fail(INVALID, BAD_OPERATION);
            }
        }
    }

    void addDrives(Record ld, int raid) throws Fail
    {
        int n = in(10, 2);
        if (n == 0)
        {
            // go on adding drives after a pause
            state(ld, 0x40, false);
            return;
        }
        ArrayList added = new ArrayList();
        for (int i = 0; i < n; i++)
        {
            Record d = drive(12 + 4 * i);
            if (!free(d) || added.contains(d) || d.get("DriveSize") < perDrive(ld))
                throw bad();
            added.add(d);
        }
        if (raid < 2 || raid == 3 || ldJob(ld, 2) != null || ldJob(ld, 4) != null)
            throw busy();
        long per = perDrive(ld);
        for (Iterator i = added.iterator(); i.hasNext();)
            ((Record) i.next()).set("LogicalDriveID", ld.get("LogicalDriveID")).set("DriveStatus", 6);
        recount(ld);
        ld.set("Size-to-beofLogicalDrive", per * dataDrives(raid, members(ld, false).size()));
        state(ld, 4, true);
        jobs.add(new Job(ADD, ld, ld.get("Size-to-beofLogicalDrive"), 1));
        ldEvent(1, ld, 0x87, 1, 1);
    }

    void mediaScan(Record d, int mode) throws Fail
    {
        Job j = driveJob(d);
        if (mode == 0x91)
        {
            if (j == null || j.kind != SCAN)
                throw busy();
            jobs.remove(j);
            d.set("DriveState", d.get("DriveState") & ~1);
            return;
        }
        if (mode != 0x11 && mode != 0x12)
            throw bad();
        if (j != null || d.getInt("DriveStatus") >= 0x3F)
            throw busy();
        d.set("DriveState", d.get("DriveState") | 1);
        jobs.add(new Job(SCAN, d, d.get("DriveSize"), mode));
        driveEvent(1, d, 0x0d);
    }

    /** 0/1 clone (1: the clone replaces the drive), 3 copy and replace, 128 replace by the clone, 129 abort. */
    void clone(Record source, Record target, int op) throws Fail
    {
        Job j = driveJob(target);
        boolean cloneOf = target.getInt("LogicalDriveChannelnumberofdrivebeingcloned") == source.getInt("LogicalChannelNumber")
                && target.getInt("SCSIIDofdrivebeingcloned") == source.getInt("SCSIID");
        if (op == 129)
        {
            if (!cloneOf || target.getInt("DriveStatus") < 0x11 || target.getInt("DriveStatus") > 0x13)
                throw busy();
            if (j != null)
                jobs.remove(j);
            // a clone becomes a spare of the logical drive again, a copy a used drive
            if (target.getInt("DriveStatus") == 0x13)
                target.set("DriveStatus", 2).set("LogicalDriveID", 0);
            else
                target.set("DriveStatus", 3);
            recount(ld(source.getInt("LogicalDriveID")));
        }
        else if (op == 128)
        {
            if (!cloneOf || target.getInt("DriveStatus") != 0x12)
                throw busy();
            replace(source, target);
        }
        else if (op == 0 || op == 1 || op == 3)
        {
            boolean localSpare = target.getInt("DriveStatus") == 3 && target.get("LogicalDriveID") == source.get("LogicalDriveID");
            if (source.getInt("LogicalDriveID") == 0 || source.getInt("DriveStatus") != 1 || !free(target)
                    && target.getInt("DriveStatus") != 9 && !localSpare || j != null || driveJob(source) != null)
                throw busy();
            // the clone belongs to the logical drive of the drive it copies
            target.set("DriveStatus", op == 3 ? 0x13 : 0x11).set("LogicalDriveID", source.get("LogicalDriveID"))
                    .set("LogicalDriveChannelnumberofdrivebeingcloned", source.get("LogicalChannelNumber"))
                    .set("SCSIIDofdrivebeingcloned", source.get("SCSIID")).set("SCSILUNofdrivebeingcloned", source.get("SCSILUN"));
            j = new Job(CLONE, target, source.get("DriveSize"), op);
            j.source = source;
            jobs.add(j);
            recount(ld(source.getInt("LogicalDriveID")));
            driveEvent(1, source, 0x09);
        }
        else
            throw new Fail(INVALID, BAD_OPERATION);
    }

    /** The clone takes the place of the drive it copied. */
    void replace(Record source, Record target) throws Fail
    {
        Record ld = ld(source.getInt("LogicalDriveID"));
        target.set("LogicalDriveID", source.get("LogicalDriveID")).set("DriveStatus", 1)
                .set("LogicalDriveChannelnumberofdrivebeingcloned", 0).set("SCSIIDofdrivebeingcloned", 0);
        source.set("LogicalDriveID", 0).set("DriveStatus", 2);
        recount(ld);
        changed();
    }

    /** The job of the logical drive in progress slot 1 (initialization, rebuild, parity check), 2 (expansion) or 4 (adding drives). */
    Job ldJob(Record ld, int slot)
    {
        for (Iterator i = jobs.iterator(); i.hasNext();)
        {
            Job j = (Job) i.next();
            if (j.target == ld && slot == (j.kind == EXPAND ? 2 : j.kind == ADD ? 4 : 1))
                return j;
        }
        return null;
    }

    /** The media scan or clone job of a drive, scanned, cloned or cloned to. */
    Job driveJob(Record d)
    {
        for (Iterator i = jobs.iterator(); i.hasNext();)
        {
            Job j = (Job) i.next();
            if ((j.kind == SCAN || j.kind == CLONE) && (j.target == d || j.source == d))
                return j;
        }
        return null;
    }

    void status(Record ld, int status)
    {
        ld.set("LogicalDriveStatus", ld.get("LogicalDriveStatus") & ~7 | status);
    }

    void state(Record ld, int bit, boolean on)
    {
        ld.set("LogicalDriveState", on ? ld.get("LogicalDriveState") | bit : ld.get("LogicalDriveState") & ~bit);
    }

    /**
     * Progress of the jobs of a logical drive (8-byte entries: total and
     * done; bit 0 of byte 7 for initialization, rebuild or parity check,
     * bit 1 expansion, bit 2 adding drives; byte 6 is 1 when the first is an
     * initialization) or of a drive (a clone: total, done; a media scan: its
     * mode in byte 6, a continuous one first gives its passes, then total,
     * done and the bad blocks found). Status 1: no job.
     */
    void progress() throws Fail
    {
        ArrayList polled = new ArrayList();
        if (ipb.length >= 12 && in(4, 4) == 0)
        {
            Job j = driveJob(drive(8));
            if (j == null)
            {
                put(4, 1, 2);
                return;
            }
            poll(j, polled);
            int o = 8;
            if (j.kind == SCAN)
            {
                put(6, j.mode, 1);
                if (j.mode == 0x11)
                {
                    put(8, j.passes, 4);
                    o = 16;
                }
            }
            put(o, j.total, 4);
            put(o + 4, j.done, 4);
        }
        else
        {
            Record ld = ld(in(4, 4));
            for (int slot = 1, o = 8; slot <= 4; slot <<= 1)
            {
                Job j = ldJob(ld, slot);
                if (j == null)
                    continue;
                poll(j, polled);
                put(7, out[7] | slot, 1);
                if (j.kind == INIT)
                    put(6, 1, 1);
                put(o, j.total, 4);
                put(o + 4, j.done, 4);
                o += 8;
            }
            if (polled.isEmpty())
                put(4, 1, 2);
        }
        for (Iterator i = polled.iterator(); i.hasNext();)
        {
            Job j = (Job) i.next();
            if (j.done >= j.total)
                finish(j);
        }
    }

    void poll(Job j, ArrayList polled)
    {
        j.polls++;
        step(j, System.currentTimeMillis());
        polled.add(j);
    }

    void step(Job j, long now)
    {
        j.done = Math.min(j.total, Math.max(j.done, (now - j.start) * j.total / JOB_MILLIS + j.polls * j.total / POLLS));
    }

    /** Advances the jobs with time and starts the scheduled media scans that are due. */
    void advance() throws Fail
    {
        long now = System.currentTimeMillis();
        for (Iterator i = ((ArrayList) schedules.clone()).iterator(); i.hasNext();)
        {
            Record s = (Record) i.next();
            if (s.get("StartingTime") * 1000 > now())
                continue;
            byte[] p = Tool.getByte(s.bytes, s.getInt("TaskParameterOffset"), s.getInt("TaskParameterLength"));
            for (Iterator d = drives.iterator(); d.hasNext();)
            {
                Record drive = (Record) d.next();
                boolean due = p[7] == 0 ? drive.getInt("PhysicalChannelNumber") == (p[8] & 0xFF)
                        && drive.getInt("SCSIID") == (p[9] & 0xFF) && drive.getInt("SCSILUN") == (p[10] & 0xFF)
                        : p[7] != 0x11 || drive.getInt("LogicalDriveID") == Tool.getInt(p, 8, 4);
                if (due && driveJob(drive) == null && drive.getInt("DriveStatus") < 0x3F)
                    mediaScan(drive, 0x12);
            }
            if (s.getInt("Period") > 0)
                s.set("StartingTime", s.get("StartingTime") + ((now() / 1000 - s.get("StartingTime")) / s.get("Period") + 1) * s.get("Period"));
            else
                schedules.remove(s);
        }
        Object[] all = jobs.toArray();
        for (int i = 0; i < all.length; i++)
        {
            Job j = (Job) all[i];
            step(j, now);
            if (j.done >= j.total)
                finish(j);
        }
    }

    void finish(Job j)
    {
        Record t = j.target;
        if (j.kind == SCAN && j.mode == 0x11)
        {
            // a continuous scan starts its next pass
            j.passes++;
            j.done = j.polls = 0;
            j.start = System.currentTimeMillis();
            return;
        }
        jobs.remove(j);
        switch (j.kind)
        {
            case INIT:
                status(t, LD_GOOD);
                state(t, 2, false);
                t.set("CurrentUsableLogicalDriveSize", t.get("Size-to-beofLogicalDrive"));
                ldEvent(1, t, 0x82, 1, j.mode);
                break;
            case REBUILD:
            case PARITY:
                status(t, LD_GOOD);
                state(t, 1, false);
                ldEvent(1, t, j.kind == REBUILD ? 0x84 : 0x8a, 1, 0);
                break;
            case EXPAND:
            case ADD:
                long old = t.get("CurrentUsableLogicalDriveSize"), size = t.get("Size-to-beofLogicalDrive");
                t.set("CurrentUsableLogicalDriveSize", size);
                ArrayList parts = (ArrayList) partitions.get(new Integer(t.getInt("LogicalDriveID")));
                if (parts != null && size > old)
                    parts.add(new long[] { old, size - old });
                for (Iterator i = members(t, false).iterator(); i.hasNext();)
                    ((Record) i.next()).set("DriveStatus", 1);
                state(t, j.kind == EXPAND ? 2 : 4, false);
                ldEvent(1, t, j.kind == EXPAND ? 0x86 : 0x88, 1, j.mode);
                break;
            case SCAN:
                t.set("DriveState", t.get("DriveState") & ~1);
                driveEvent(1, t, 0x0e);
                break;
            case CLONE:
                t.set("DriveStatus", 0x12);
                try
                {
                    if (j.mode != 0)
                        replace(j.source, t);
                }
                catch (Fail f)
                {
                    // the logical drive went away meanwhile: the clone stays a clone
                }
                driveEvent(1, j.source, 0x0a);
                break;
        }
    }

    // ---- logical volumes and partitions

    Record lv(int id) throws Fail
    {
        Record lv = find(lvs, "LogicalVolumeID", id);
        if (lv == null)
            throw bad();
        return lv;
    }

    Record lvOf(int ld)
    {
        for (Iterator i = lvs.iterator(); i.hasNext();)
        {
            Record lv = (Record) i.next();
            for (int j = 0; j < lv.getInt("LogicalDriveCount"); j++)
                if (member(lv, j) == ld)
                    return lv;
        }
        return null;
    }

    /** The ID of the i-th logical drive of the volume. */
    static int member(Record lv, int i)
    {
        return Tool.getInt(lv.bytes, lv.offset("LogicalDriveIDList") + 4 * i, 4);
    }

    /** Creates a logical volume, sets its properties (0xFF at offset 8) or expands it. */
    void logicalVolume() throws Fail
    {
        int id = in(4, 4);
        if (id == 0)
        {
            int n = in(8, 1);
            long smallest = Long.MAX_VALUE;
            ArrayList members = new ArrayList();
            for (int i = 0; i < n; i++)
            {
                Record ld = ld(in(12 + 4 * i, 4));
                int ldId = ld.getInt("LogicalDriveID");
                if (lvOf(ldId) != null || mapped(ldId) || members.contains(ld) || ldJob(ld, 1) != null)
                    throw bad();
                members.add(ld);
                smallest = Math.min(smallest, ld.get("CurrentUsableLogicalDriveSize"));
            }
            long size = smallest * n;   // a stripe of the smallest member's size on each
            Record lv = new Record("logicalVolume.def");
            if (n == 0 || 4 * n > lv.length("LogicalDriveIDList"))
                throw bad();
            if (lvs.size() >= page(0, 0, 0).getInt("MaxSupportedLogicalVolumeCount"))
                throw new Fail(NO_RESOURCE, GENERAL);
            id = newId();
            lv.set("LogicalVolumeID", id).set("LogicalVolumeOperatingModes", in(10, 1) & 0xE0).set("BlockSizeIndex", 9)
                    .set("LogicalDriveCount", n).set("LogicalVolumeSize", size);
            for (int i = 0; i < n; i++)
            {
                Tool.setValue(lv.bytes, in(12 + 4 * i, 4), lv.offset("LogicalDriveIDList") + 4 * i, 4);
                partitions.remove(new Integer(in(12 + 4 * i, 4)));
            }
            partitions.put(new Integer(id), parts(new long[] { 0, size }));
            lvs.add(lv);
            put(8, id, 4);
            changed();
            return;
        }
        Record lv = lv(id);
        if (in(8, 1) == 0xFF)
        {
            writeBlocks(lv, 12);
            return;
        }
        // the size is added to each member, up to the smallest one
        int n = lv.getInt("LogicalDriveCount");
        long more = inLong(12, 4), old = lv.get("LogicalVolumeSize"), smallest = Long.MAX_VALUE;
        for (int i = 0; i < n; i++)
            smallest = Math.min(smallest, ld(member(lv, i)).get("CurrentUsableLogicalDriveSize"));
        if (more <= 0 || old / n + more > smallest)
            throw bad();
        lv.set("LogicalVolumeSize", old + more * n);
        parts(id).add(new long[] { old, more * n });
        changed();
    }

    void deleteLv(Record lv) throws Fail
    {
        int id = lv.getInt("LogicalVolumeID");
        unmap(id, 0);
        partitions.remove(new Integer(id));
        for (int i = 0; i < lv.getInt("LogicalDriveCount"); i++)
        {
            Record ld = ld(member(lv, i));
            partitions.put(new Integer(ld.getInt("LogicalDriveID")), parts(new long[] { 0, ld.get("CurrentUsableLogicalDriveSize") }));
        }
        lvs.remove(lv);
        changed();
    }

    static ArrayList parts(long[] part)
    {
        ArrayList rc = new ArrayList();
        rc.add(part);
        return rc;
    }

    /** The partitions of a logical drive (not in a volume) or volume. */
    ArrayList parts(int id) throws Fail
    {
        ArrayList rc = (ArrayList) partitions.get(new Integer(id));
        if (rc == null)
            throw bad();
        return rc;
    }

    void getPartitions() throws Fail
    {
        // a logical drive inside a volume has no partitions of its own
        ArrayList parts = lvOf(in(4, 4)) != null ? new ArrayList() : parts(in(4, 4));
        put(8, parts.size(), 1);
        for (int i = 0; i < parts.size(); i++)
        {
            put(16 + 16 * i, ((long[]) parts.get(i))[0], 8);
            put(24 + 16 * i, ((long[]) parts.get(i))[1], 8);
        }
    }

    /** Partitions, each offset and size (8 bytes each) in blocks, one after the other from 0. */
    void setPartitions() throws Fail
    {
        int id = in(4, 4), n = in(8, 1);
        parts(id);
        Record ld = find(lds, "LogicalDriveID", id);
        long size = ld == null ? lv(id).get("LogicalVolumeSize") : ld.get("Size-to-beofLogicalDrive");
        ArrayList parts = new ArrayList();
        long sum = 0;
        for (int i = 0; i < n; i++)
        {
            long offset = inLong(12 + 16 * i, 8), length = inLong(20 + 16 * i, 8);
            if (offset != sum || length <= 0)
                throw bad();
            parts.add(new long[] { offset, length });
            sum += length;
        }
        if (n == 0 || n > page(0, 0, 0).getInt("MaxSupportedPartitionCountPerLogicalVolume") || sum > size)
            throw bad();
        partitions.put(new Integer(id), parts);
        unmap(id, n);
        changed();
    }

    // ---- host LUN maps, filters and the WWN name table

    static String lunKey(int channel, int id, int lun)
    {
        return channel + "/" + (id & 15) + "/" + lun;
    }

    /** A LUN's map, or the WWN table for LUN 0xFF: a count of descriptors, then as many as asked. */
    void getLun() throws Fail
    {
        int ch = in(4, 1), id = in(5, 1), lun = in(6, 1), max = in(10, 2), size = lun == 0xFF ? 12 : 20;
        ArrayList entries = wwns;
        if (lun != 0xFF)
        {
            if (!hostId(ch, id))
            {
                put(6, 0xFFFE, 2);
                return;
            }
            Lun l = (Lun) luns.get(lunKey(ch, id, lun));
            if (l == null)
                return;
            if (l.filters.isEmpty())
            {
                put(12, l.target, 4);
                put(16, l.part, 1);
                return;
            }
            entries = l.filters;
        }
        int count = 0, o = 12;
        for (Iterator i = entries.iterator(); i.hasNext();)
        {
            byte[] e = (byte[]) i.next();
            if (max > 0 && (o - 12 + e.length) / size > max)
                break;
            if (max > 0)
                put(o, e);
            o += e.length;
            count += max > 0 ? 1 : e.length / size;
        }
        put(10, count, 2);
    }

    /**
     * A plain map (8 bytes: target ID, partition), or descriptors of a
     * filter or WWN name entry added (start index 0xFFFF) or an entry
     * deleted (count 0xFFFF).
     */
    void setLun() throws Fail
    {
        int ch = in(4, 1), id = in(5, 1), lun = in(6, 1), start = in(8, 2), count = in(10, 2);
        String key = lunKey(ch, id, lun);
        Lun l = (Lun) luns.get(key);
        ArrayList entries = wwns;
        if (lun != 0xFF)
        {
            if (!hostId(ch, id))
                throw bad();
            if (l == null)
                l = new Lun();
            entries = l.filters;
            if (count != 0xFFFF && ipb.length == 20)
            {
                int target = in(12, 4), part = in(16, 1);
                if (target != 0 && (l.target != 0 || !l.filters.isEmpty() || parts(target).size() <= part || lvOf(target) != null))
                    throw bad();
                l.target = target;
                l.part = part;
                if (target == 0)
                    luns.remove(key);
                else
                    luns.put(key, l);
                changed();
                return;
            }
        }
        if (count == 0xFFFF)
        {
            if (start >= entries.size())
                throw bad();
            entries.remove(start);
        }
        else
        {
            int size = lun == 0xFF ? 12 : 20;
            byte[] e = bytes(12, count * size);
            for (int i = 0; i < count; i++)
            {
                // each descriptor but the last says more follow
                int flags = e[i * size] & 0xFF;
                if (((flags & 8) != 0) != (i < count - 1))
                    throw bad();
            }
            if (lun != 0xFF)
            {
                Record first = new Record("lunMap.def", e);
                if (l.target != 0 || parts(first.getInt("LogicalVolumeID")).size() <= first.getInt("PartitionIndex"))
                    throw bad();
            }
            entries.add(start == 0xFFFF ? entries.size() : Math.min(start, entries.size()), e);
        }
        if (lun != 0xFF && l.filters.isEmpty() && l.target == 0)
            luns.remove(key);
        else if (lun != 0xFF)
            luns.put(key, l);
        changed();
    }

    /** A WWN name entry: the host ID, then the name 8 bytes a descriptor. */
    byte[] wwn(long hostId, String name)
    {
        int n = (name.length() + 7) / 8;
        byte[] e = new byte[12 * (n + 1)];
        for (int i = 0; i <= n; i++)
        {
            Record d = new Record("wwnLabel.def").set("DescriptorFlags", (i == 0 ? 0 : 1) | (i < n ? 8 : 0));
            if (i == 0)
                d.set("HostID", hostId);
            else
                d.set("Name", name.substring(8 * (i - 1), Math.min(name.length(), 8 * i)));
            System.arraycopy(d.bytes, 0, e, 12 * i, 12);
        }
        return e;
    }

    boolean mapped(int id)
    {
        for (Iterator i = luns.values().iterator(); i.hasNext();)
        {
            Lun l = (Lun) i.next();
            if (l.target == id || !l.filters.isEmpty() && new Record("lunMap.def", (byte[]) l.filters.get(0)).getInt("LogicalVolumeID") == id)
                return true;
        }
        return false;
    }

    /** Takes the maps of partitions from the given one on of a logical drive or volume. */
    void unmap(int id, int fromPart)
    {
        for (Iterator i = luns.values().iterator(); i.hasNext();)
        {
            Lun l = (Lun) i.next();
            for (Iterator f = l.filters.iterator(); f.hasNext();)
            {
                Record first = new Record("lunMap.def", (byte[]) f.next());
                if (first.getInt("LogicalVolumeID") == id && first.getInt("PartitionIndex") >= fromPart)
                    f.remove();
            }
            if (l.target == id && l.part >= fromPart)
                l.target = 0;
            if (l.target == 0 && l.filters.isEmpty())
                i.remove();
        }
    }

    // ---- the enclosure: SAF-TE, I2C and SES units and their devices

    void initEnclosure()
    {
        Unit board = unit(2, 0, 0, "Controller");
        dev(board, 3, 0, "CPU temperature", 450, 10, 0, 90);
        dev(board, 3, 1, "Board temperature", 380, 10, 0, 80);
        dev(board, 5, 0, "+3.3V", 3300, 15, 2970, 3630);
        dev(board, 5, 1, "+5V", 5020, 20, 4500, 5500);
        dev(board, 5, 2, "+12V", 12100, 40, 10800, 13200);
        dev(board, 11, 0, "Battery backup unit", 0, 0, 0, 0);
        Unit box = unit(3, 0, 0, "ES F16F-R2A2A");
        for (int i = 0; i < 2; i++)
        {
            dev(box, 1, i, "Power supply " + i, 0, 0, 0, 0);
            dev(box, 2, i, "Cooling fan " + i, 5200, 60, 0, 0);
            dev(box, 3, 2 + i, "Backplane temperature " + i, 320, 10, 0, 60);
        }
        for (int i = 0; i < 16; i++)
            dev(box, 17, i, "Slot " + (i + 1), 0, 0, 0, 0).cfg.set("SlotChannelNumber", 2 + i / 8).set("SlotSCSIID", i % 8);
    }

    Unit unit(int type, int channel, int id, String name)
    {
        Unit u = new Unit();
        u.desc = units.size() + 1 << 8;
        u.cfg.set("UnitTypeCode", type).set("ChannelNumber", channel).set("SCSIID", id)
                .set("LogicalUnitIDStringLength", name.length()).set("LogicalUnitIDString", name);
        units.add(u);
        return u;
    }

    Dev dev(Unit u, int type, int index, String name, int value, int swing, int low, int high)
    {
        Dev d = new Dev();
        d.desc = u.desc + u.devs.size() + 1;
        d.value = value;
        d.swing = swing;
        d.cfg.set("DeviceTypeCode", type).set("DeviceIndex", index).set("DataFormatRevisionMajor", 1)
                .set("DeviceNameLength", name.length()).set("DeviceName", name)
                .set("DefaultLowThreshold", low == high ? -1 : low).set("DefaultHighThreshold", low == high ? -1 : high)
                .set("CurrentLowThreshold", low == high ? -1 : low).set("CurrentHighThreshold", low == high ? -1 : high);
        u.devs.add(d);
        return d;
    }

    /** A general target block with the read of page 1 subpage 1: see jalterix.message.CreateGeneralTargetCmd. */
    void generalTarget()
    {
        int op = in(8, 1), desc = in(12, 4), count = 1;
        byte[] data = new byte[0];
        Unit unit = null;
        Dev dev = null;
        for (Iterator i = units.iterator(); i.hasNext();)
        {
            Unit u = (Unit) i.next();
            if (u.desc == desc)
                unit = u;
            for (Iterator j = u.devs.iterator(); j.hasNext();)
            {
                Dev d = (Dev) j.next();
                if (d.desc == desc)
                    dev = d;
            }
        }
        put(14, op, 2);
        if (op == 1)
            data = new byte[] { 1, 0 };
        else if (op == 2 || op == 4 && unit != null)
        {
            ArrayList list = op == 2 ? units : unit.devs;
            int head = op == 2 ? 0 : 4;
            data = new byte[head + 8 * list.size()];
            Tool.setValue(data, desc, 0, head / 2);
            Tool.setValue(data, list.size(), head / 2, head / 2);
            for (int i = 0; i < list.size(); i++)
            {
                Object o = list.get(i);
                Record cfg = op == 2 ? ((Unit) o).cfg : ((Dev) o).cfg;
                Tool.setValue(data, op == 2 ? ((Unit) o).desc : ((Dev) o).desc, head + 8 * i, 4);
                data[head + 8 * i + 4] = cfg.bytes[0];
                data[head + 8 * i + 5] = cfg.bytes[1];
            }
            count = list.size();
        }
        else if (op == 3 && unit != null)
            data = unit.cfg.bytes;
        else if (op == 5 && dev != null)
            data = dev.cfg.bytes;
        else if (op == 6 && dev != null)
        {
            long tick = System.currentTimeMillis() / 5000 % 3 - 1;
            dev.status.set("DeviceValue", dev.value + tick * dev.swing);
            data = dev.status.bytes;
        }
        else if (op == 7 && dev != null && dev.cfg.write(in(16, 4), 0, bytes(20, 8)) != null)
            changed();
        else
        {
            put(16, INVALID, 2);
            put(18, BAD_PARAMETER, 2);
        }
        put(20, op, 1);
        put(21, in(9, 1), 1);
        put(24, desc, 4);
        put(28, data.length, 2);
        put(30, count, 2);
        put(32, data);
    }

    // ---- system functions

    void misc() throws Fail
    {
        switch (in(4, 1))
        {
            case 0x01: resetOrEngage(in(8, 1)); break;
            case 0x02: flushedAt = System.currentTimeMillis(); break;
            case 0x03: break;   // diagnostics: the controller passes them
            case 0x11:
                String pw = new String(bytes(12, in(11, 1)));
                if ((in(8, 1) & 1) != 0)
                    password = pw;
                else if (!pw.equals(password))
                    throw bad();
                break;
            case 0x12: break;   // configuration data stays on its path
            case 0x14: schedule(in(8, 1)); break;
            case 0x21: beeping = false; break;
            case 0x81: factoryDefault(in(8, 1)); break;
            case 0x82: firmware(); break;
            case 0x84: configData(in(8, 1)); break;
            case 0x87:
                byte[] serial = Integer.toString(page(0, 0, 0).getInt("SerialNumber")).getBytes();
                put(10, serial.length, 2);
                put(16, serial);
                break;
            default: throw new Fail(INVALID, BAD_OPERATION);
        }
    }

    /** 1 reset, 2 shut down, 3 engage the downloaded firmware, 4 how engaging goes (2 busy, 3 done). */
    void resetOrEngage(int op) throws Fail
    {
        if (op == 1)
        {
            down = false;
            if (firmwarePending != null)
                firmware = firmwarePending;
            firmwarePending = null;
            ctlrEvent(2, 0x02);
            ctlrEvent(1, 0x01);
        }
        else if (op == 2)
        {
            flushedAt = System.currentTimeMillis();
            down = true;
            ctlrEvent(2, 0x04);
        }
        else if (op == 3)
        {
            if (firmwarePending == null)
                throw new Fail(INVALID, BAD_OPERATION);
            engage = 2;
            engagePolls = 0;
        }
        else if (op == 4)
        {
            if (engage == 2 && ++engagePolls >= 2)
            {
                firmware = firmwarePending;
                firmwarePending = null;
                engage = 3;
                ctlrEvent(1, 0x01);
            }
            put(4, engage, 2);
        }
        else
            throw bad();
    }

    /** First record: boot record, firmware and BIOS lengths; then length, offset and bytes. */
    void firmware() throws Fail
    {
        if (in(1, 1) == 0)
        {
            firmwareIn = bytes(20, in(8, 4) + in(12, 4) + in(16, 4));
            firmwareReceived = firmwareIn.length;
        }
        else if (ipb.length == 24 && in(8, 4) == 0)
        {
            firmwareIn = new byte[in(12, 4) + in(16, 4) + in(20, 4)];
            firmwareReceived = engage = 0;
            return;
        }
        else
        {
            if (firmwareIn == null || in(12, 4) + in(8, 4) > firmwareIn.length)
                throw bad();
            System.arraycopy(bytes(16, in(8, 4)), 0, firmwareIn, in(12, 4), in(8, 4));
            firmwareReceived += in(8, 4);
        }
        if (firmwareReceived >= firmwareIn.length)
        {
            firmwarePending = firmwareIn;
            firmwareIn = null;
            ctlrEvent(1, 0x08);
        }
    }

    /**
     * NVRAM: 1 upload (start, records of up to a length from an offset) or
     * save, 2 download (start with the length, records) or restore, 3 save
     * to flash, 0x13 how saving or restoring goes (done at once).
     */
    void configData(int op) throws Fail
    {
        if (op == 1 && ipb.length == 12)
        {
            upload = nvram();
            put(12, upload.length, 4);
        }
        else if (op == 1 && in(10, 2) > 0)
        {
            if (upload == null || in(12, 4) > upload.length)
                throw bad();
            int n = Math.min(in(10, 2), upload.length - in(12, 4));
            put(10, n, 2);
            put(12, in(12, 4), 4);
            put(16, Tool.getByte(upload, in(12, 4), n));
        }
        else if (op == 2 && in(10, 2) > 0)
        {
            if (download == null || in(12, 4) + in(10, 2) > download.length)
                throw bad();
            System.arraycopy(bytes(16, in(10, 2)), 0, download, in(12, 4), in(10, 2));
            if ((downloadReceived += in(10, 2)) >= download.length)
                restore(download);
        }
        else if (op == 2 && in(12, 4) > 0)
        {
            download = new byte[in(12, 4)];
            downloadReceived = 0;
        }
        else if (op == 1)
            saved = nvram();
        else if (op == 2)
            restore(saved);
        else if (op != 3 && op != 0x13)
            throw bad();
    }

    /** The NVRAM image: each page as key (4), length (2) and its bytes; then the password. */
    byte[] nvram()
    {
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        byte[] head = new byte[6];
        for (Iterator i = pages.keySet().iterator(); i.hasNext();)
        {
            Integer key = (Integer) i.next();
            byte[] b = ((Record) pages.get(key)).bytes;
            Tool.setValue(head, key.intValue(), 0, 4);
            Tool.setValue(head, b.length, 4, 2);
            image.write(head, 0, 6);
            image.write(b, 0, b.length);
        }
        Tool.setValue(head, -1, 0, 4);
        Tool.setValue(head, password.length(), 4, 2);
        image.write(head, 0, 6);
        image.write(password.getBytes(), 0, password.length());
        return image.toByteArray();
    }

    void restore(byte[] image) throws Fail
    {
        if (image == null)
            throw bad();
        for (int o = 0; o + 6 <= image.length; o += 6 + Tool.getInt(image, o + 4, 2))
        {
            int key = Tool.getInt(image, o, 4), n = Tool.getInt(image, o + 4, 2);
            Record r = (Record) pages.get(new Integer(key));
            if (key == -1 && o + 6 + n <= image.length)
                password = new String(image, o + 6, n);
            else if (r == null || r.bytes.length != n || o + 6 + n > image.length)
                throw bad();
            else
                r.bytes = Tool.getByte(image, o + 6, n);
        }
        changed();
    }

    /** Deletes all logical drives and sets the parameters back; 1 (the panel's No) also clears the password. */
    void factoryDefault(int mode) throws Fail
    {
        if (mode < 0 || mode > 3)
            throw bad();
        lvs.clear();
        lds.clear();
        jobs.clear();
        luns.clear();
        partitions.clear();
        for (Iterator i = drives.iterator(); i.hasNext();)
            ((Record) i.next()).set("LogicalDriveID", 0).set("DriveStatus", 0).set("DriveState", 0);
        initPages();
        wwns.clear();
        if (mode == 1)
            password = "";
        changed();
    }

    // ---- schedules

    /** the valid periods (s) and media scan priorities of a task */
    static final int[] PERIODS = { 1, 60, 3600, 86400, 604800 }, PRIORITIES = { 0, 30, 40, 70 };

    void addSchedule()
    {
        String task = "MediaScan";
        Record s = new Record("scheduleDescriptor.def", 30 + task.length() + 12);
        s.set("DescriptorLength", s.bytes.length).set("ScheduleIdentifier", 1)
                .set("StartingTime", now() / 1000 + 7 * 86400).set("Period", 7 * 86400)
                .set("TaskIdentifierStringLength", task.length()).set("TaskIdentifierStringOffset", 30)
                .set("TaskParameterLength", 12).set("TaskParameterOffset", 30 + task.length());
        Tool.setValue(s.bytes, task.getBytes(), 30, task.length());
        s.bytes[30 + task.length() + 7] = 0x12;   // all drives
        schedules.add(s);
    }

    /** 0 list, 1 set a task, 2 valid values of a field, 3 clear a task. */
    void schedule(int op) throws Fail
    {
        if (op == 0)
        {
            put(8, scheduleSeq, 4);
            put(12, schedules.size(), 4);
            for (int i = 0, o = 20; i < schedules.size(); o += ((Record) schedules.get(i++)).bytes.length)
                put(o, ((Record) schedules.get(i)).bytes);
        }
        else if (op == 1)
        {
            Record s = new Record("scheduleDescriptor.def", bytes(16, in(18, 1)));
            int period = s.getInt("Period"), priority = s.getInt("TaskParameterOffset") + 5;
            if (s.getInt("TaskParameterOffset") + s.getInt("TaskParameterLength") > s.bytes.length
                    || period > PERIODS.length || s.bytes[priority] >= PRIORITIES.length)
                throw bad();
            // period and priority are set by the index of their value (the period's base index 1, 0: run once)
            s.set("Period", period == 0 ? 0 : PERIODS[period - 1]);
            s.bytes[priority] = (byte) PRIORITIES[s.bytes[priority]];
            // a new task (identifier 0) is numbered by the controller
            for (int id = 1; s.getInt("ScheduleIdentifier") == 0; id++)
                if (find(schedules, "ScheduleIdentifier", id) == null)
                    s.set("ScheduleIdentifier", id);
            Record old = find(schedules, "ScheduleIdentifier", s.getInt("ScheduleIdentifier"));
            if (old == null && schedules.size() >= 8)
                throw new Fail(NO_RESOURCE, GENERAL);
            schedules.remove(old);
            schedules.add(s);
            scheduleSeq++;
        }
        else if (op == 2)
        {
            int field = in(16, 1);
            int[] values = field == 12 ? PRIORITIES : field == 20 ? PERIODS : null;
            if (field == 0)
                put(12, 8, 1);
            else if (values == null)
                throw bad();
            else
            {
                put(12, values.length, 2);
                put(14, 4, 1);
                if (field == 20)
                {
                    put(16, 1, 2);   // base index; index 0: run once
                    put(20, 1, 4);   // the earliest start, seconds from now
                }
                for (int i = 0; i < values.length; i++)
                    put((field == 12 ? 20 : 24) + 4 * i, values[i], 4);
            }
        }
        else if (op == 3)
        {
            if (!schedules.remove(find(schedules, "ScheduleIdentifier", in(16, 4))))
                throw bad();
            scheduleSeq++;
        }
        else
            throw bad();
    }

    // ---- statistics, events, SCSI commands

    /** Pages 2 (host side) and 3 (drive side) count IO requests and sectors, page 4 the cache. */
    void statistics(int page) throws Fail
    {
        long ms = (statsStop > statsStart ? statsStop : System.currentTimeMillis()) - statsStart;
        long reads = ms * 120 / 1000, writes = ms * 80 / 1000;
        Record r;
        if (page == 2 || page == 3)
        {
            long k = page == 2 ? 1 : 2;   // drive side: redundancy and parity IO
            r = new Record("hostBlockIoReqSecCountStatistics.def").set("HostStatsTimeWindowLengthInTicks", ms / 125)
                    .set("TotalReadRequestCount", reads).set("TotalWriteRequestCount", writes * k)
                    .set("TotalNumberOfSectorsRead", reads * 64).set("TotalNumberOfSectorsWritten", writes * k * 64);
        }
        else if (page == 4)
            r = new Record("cachingStatistics.def").set("TotalCacheReadRequestCount", reads)
                    .set("TotalCacheWriteRequestCount", writes).set("EntireCacheMissCountForReads", reads / 8)
                    .set("EntireCacheMissCountForWrites", writes / 20);
        else
            throw bad();
        put(8, page, 1);
        put(9, in(5, 1), 1);
        put(20, r.bytes);
    }

    void readEvent(int index) throws Fail
    {
        if (index < 0 || index >= events.size())
            throw bad();
        put(8, 1, 4);
        put(12, (byte[]) events.get(index));
    }

    /** Issue-SCSI-command sub-operations: 1 simple command, 2 send, 3 receive, 4 response, 9 post, 10 issue, 11 free. */
    void scsi() throws Fail
    {
        int sub = in(4, 1);
        put(8, sub, 1);
        if (sub == 1 || sub == 9)
        {
            ScsiCommand c = new ScsiCommand();
            scsiCommands.put(new Long(++scsiTags), c);
            put(12, scsiTags, 8);
            if (sub == 9)
                c.data = new byte[in(8, 4)];
            else
                execute(c, 8, bytes(24, in(14, 1)));
            return;
        }
        ScsiCommand c = (ScsiCommand) scsiCommands.get(new Long(inLong(8, 8)));
        if (c == null)
            throw new Fail(INVALID, 1);
        if (sub == 10)
            execute(c, 20, bytes(36, in(26, 1)));
        else if (sub == 2 || sub == 3)
        {
            int o = in(16, 4), n = Math.max(0, Math.min(in(20, 4), (sub == 2 ? in(20, 4) + o : c.data.length) - o));
            if (sub == 2)
            {
                byte[] data = new byte[Math.max(c.data.length, o + n)];
                System.arraycopy(c.data, 0, data, 0, c.data.length);
                System.arraycopy(bytes(24, n), 0, data, o, n);
                c.data = data;
            }
            else
                put(28, Tool.getByte(c.data, o, n));
            put(20, o, 4);
            put(24, n, 4);
        }
        else if (sub == 4)
        {
            put(20, c.ioStatus, 2);
            put(22, c.targetStatus, 1);
            put(24, c.sense);
        }
        else if (sub == 11)
            scsiCommands.remove(new Long(inLong(8, 8)));
        else
            throw new Fail(INVALID, BAD_OPERATION);
    }

    /** Runs a CDB on the drive at offset o: test unit ready, inquiry, read capacity. */
    void execute(ScsiCommand c, int o, byte[] cdb)
    {
        Record d;
        try
        {
            d = drive(o);
        }
        catch (Fail f)
        {
            c.ioStatus = 1;   // select timeout
            return;
        }
        c.targetStatus = 0;
        int op = cdb.length > 0 ? cdb[0] & 0xFF : -1;
        if (op == 0x12)
            c.data = RaidAgentStandIn.inquiry(36, 0, 0, "ATA", d.str("DriveModelString"), d.str("FWRevString"));
        else if (op == 0x25)
        {
            c.data = new byte[8];
            long last = d.get("DriveSize") - 1;
            for (int i = 0; i < 4; i++)
                c.data[i] = (byte) (last >> 24 - 8 * i);
            c.data[6] = 2;   // 512-byte blocks
        }
        else if (op != 0x00)
        {
            // check condition: illegal request, invalid command operation code
            c.targetStatus = 2;
            c.sense = new byte[18];
            c.sense[0] = 0x70;
            c.sense[2] = 5;
            c.sense[7] = 10;
            c.sense[12] = 0x20;
        }
    }

    // ---- events

    void log(int severity, byte[] body)
    {
        events.add(body);
        beeping |= severity > 1;
        agent.logEvent(severity, body);
    }

    static byte[] body(int type)
    {
        byte[] b = new byte[36];
        b[0] = (byte) type;
        return b;
    }

    /** A controller event (evtmsg.def 1.code). */
    void ctlrEvent(int severity, int code)
    {
        byte[] b = body(1);
        b[4] = (byte) code;
        log(severity, b);
    }

    /** A drive event (11.code). */
    void driveEvent(int severity, Record d, int code)
    {
        byte[] b = body(17);
        b[8] = (byte) d.getInt("LogicalChannelNumber");
        b[9] = (byte) d.getInt("SCSIID");
        b[10] = (byte) d.getInt("SCSILUN");
        b[12] = (byte) code;
        log(severity, b);
    }

    /** A logical drive event (21.code) with its subcodes. */
    void ldEvent(int severity, Record ld, int code, int sub, int sub2)
    {
        byte[] b = body(33);
        Tool.setValue(b, ld.get("LogicalDriveID"), 4, 4);
        b[8] = (byte) code;
        b[9] = (byte) (sub | sub2 << 6);
        log(severity, b);
    }

    /** Configuration changed. */
    void changed()
    {
        ctlrEvent(1, 0x07);
    }

    // ---- the command block and the answer

    int in(int offset, int length)
    {
        return (int) inLong(offset, length);
    }

    long inLong(int offset, int length)
    {
        if (offset + length > ipb.length)
            throw new ArrayIndexOutOfBoundsException("block too short: " + (offset + length));
        return Tool.getLong(ipb, offset, length);
    }

    byte[] bytes(int offset, int length)
    {
        return Tool.getByte(ipb, offset, length);
    }

    /** Writes into the answer; what lies past the size asked for is left out. */
    void put(int offset, long value, int length)
    {
        for (int i = 0; i < length && offset + i < out.length; i++)
            out[offset + i] = (byte) (value >> 8 * i);
    }

    void put(int offset, byte[] b)
    {
        put(offset, b, b.length);
    }

    void put(int offset, byte[] b, int length)
    {
        for (int i = 0; i < Math.min(length, b.length) && offset + i < out.length; i++)
            out[offset + i] = b[i];
    }

    /** Most significant byte first. */
    void putBig(int offset, long value, int length)
    {
        for (int i = 0; i < length; i++)
            put(offset + i, value >> 8 * (length - 1 - i), 1);
    }

    static Fail bad()
    {
        return new Fail(INVALID, BAD_PARAMETER);
    }

    static Fail busy()
    {
        return new Fail(INVALID, BAD_OPERATION);
    }
}
