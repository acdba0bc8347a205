/*
 * Builds request frames as byte arrays, one public method per storage operation, and a static
 * check that turns a reply's status field into a VdsException. Each builder allocates a new array
 * sized for its operation, stores it in the shared rc field and returns it; bytes 0 and 1 are
 * never written, a two-byte operation constant goes at offset 2, and object IDs are copied in as
 * 16-byte blocks. Hardware-side frames (LUNs, drives, controllers) start with the hardware
 * provider and subsystem IDs taken from the object's vds. Software-side frames (disks, volumes,
 * plexes) start with the pack's provider ID and the pack ID, and the target's own ID usually
 * follows at 36.
 */
package jalterix.message;

import jalterix.data.EIObject;
import jalterix.data.SubSystem;
import jalterix.data.VdsController;
import jalterix.data.VdsDisk;
import jalterix.data.VdsDiskExtent;
import jalterix.data.VdsDrive;
import jalterix.data.VdsHint;
import jalterix.data.VdsLun;
import jalterix.data.VdsLunPlex;
import jalterix.data.VdsPack;
import jalterix.data.VdsPartition;
import jalterix.data.VdsProvider;
import jalterix.data.VdsVolume;
import jalterix.data.VdsVolumePlex;
import jalterix.vds.VdsException;
import jalterix.vds.VdsSystem;

import java.util.ArrayList;
import java.util.List;

import tool.Tool;

/**
 * The only state is rc, so builders can be called in any order. Each call assigns a new array to
 * rc rather than writing into the old one, so a frame returned earlier is not changed by later
 * calls.
 */
public class CreateVdsCmd {

    /**
     * Volume ID at 4, path length in four bytes at 20, path text from 24. A three-character path
     * gives a 27-byte frame with the text at 24 to 26; the size and length field both use
     * path.length(), the char count.
     */
    public byte[] addAccessPath(VdsVolume vol, String path)
    {
        rc = new byte[24+path.length()];
        Tool.setValue(rc,1538,2,2);
        System.arraycopy(vol.getID(),0,rc,4,16);
        Tool.setValue(rc,path.length(),20,4);
        System.arraycopy(path.getBytes(),0,rc,24,path.length());
        return rc;
    }
    /**
     * Carries two complete provider, subsystem and LUN triples, each taken from its own LUN's vds:
     * the target LUN fills 4 to 51 and the LUN being added fills 52 to 99, which is why the frame
     * is 100 bytes.
     */
    public byte[] addLunPlex(VdsLun lun, VdsLun addlun)
    {
        rc = new byte[100];
        Tool.setValue(rc,513,2,2);
        System.arraycopy(lun.vds.hwProvider.getID(),0,rc,4,16);
        System.arraycopy(lun.vds.subs.getID(),0,rc,20,16);
        System.arraycopy(lun.getID(),0,rc,36,16);
        System.arraycopy(addlun.vds.hwProvider.getID(),0,rc,52,16);
        System.arraycopy(addlun.vds.subs.getID(),0,rc,68,16);
        System.arraycopy(addlun.getID(),0,rc,84,16);
        return rc;
    }

    /**
     * Four IDs in a row: pack provider, pack, the target volume at 36 and the volume being added
     * at 52, filling exactly 68 bytes.
     */
    public byte[] addVolume(VdsVolume vol, VdsVolume addvol)
    {
        rc = new byte[68];
        Tool.setValue(rc,1285,2,2);
        System.arraycopy(vol.pack.provider.getID(),0,rc,4,16);
        System.arraycopy(vol.pack.getID(),0,rc,20,16);
        System.arraycopy(vol.getID(),0,rc,36,16);
        System.arraycopy(addvol.getID(),0,rc,52,16);
        return rc;
    }

    /**
     * Apply hints to a LUN.
     * The hint flags are passed through as they are (they are not validated).
     */
    public byte[] applyLunHints(VdsLun lun, VdsHint hint)
    {
        // The hint block is copied raw after the LUN triple; hint.source must hold at least
        // VDS_HINT_SIZE bytes or System.arraycopy throws IndexOutOfBoundsException.
        rc = new byte[52+VdsHint.VDS_HINT_SIZE];
        Tool.setValue(rc,518,2,2);
        System.arraycopy(lun.vds.hwProvider.getID(),0,rc,4,16);
        System.arraycopy(lun.vds.subs.getID(),0,rc,20,16);
        System.arraycopy(lun.getID(),0,rc,36,16);
        System.arraycopy(hint.source,0,rc,52,VdsHint.VDS_HINT_SIZE);
        return rc;
    }

    /**
     * Only the disk ID, with no pack or provider prefix, followed by the eight-byte partition
     * offset at 20. The letter's char value is stored in a single byte at 28, and bytes 29 to 31
     * stay zero.
     */
    public byte[] assignDriveLetter(VdsDisk disk, long offset, char letter)
    {
        rc = new byte[32];
        Tool.setValue(rc,1048,2,2);
        System.arraycopy(disk.getID(),0,rc,4,16);
        Tool.setValue(rc,offset,20,8);
        Tool.setValue(rc,(int)letter,28,1);
        return rc;
    }
    /**
     * Both lists are read as VdsController; any other element type fails the cast with
     * ClassCastException. Their sizes go in two-byte fields at 52 and 54.
     */
    public byte[] associateController(VdsLun lun, List/*VdsController*/ activeCon, List /*VdsController*/inactiveCon)
    {
        rc = new byte[56+activeCon.size()*16+inactiveCon.size()*16];
        Tool.setValue(rc,528,2,2);
        System.arraycopy(lun.vds.hwProvider.getID(),0,rc,4,16);
        System.arraycopy(lun.vds.subs.getID(),0,rc,20,16);
        System.arraycopy(lun.getID(),0,rc,36,16);

        Tool.setValue(rc,activeCon.size(),52,2);
        Tool.setValue(rc,inactiveCon.size(),54,2);

        // Active IDs start at 56 and inactive IDs follow straight after them. With two active and
        // one inactive controller the frame is 104 bytes, active IDs at 56 and 72, inactive at 88.
        for(int i=0; i< activeCon.size(); i++)
        {
            VdsController con = (VdsController) activeCon.get(i);
            System.arraycopy(con.getID(),0,rc,56+i*16,16);
        }

        for(int i=0; i< inactiveCon.size(); i++)
        {
            VdsController con = (VdsController) inactiveCon.get(i);
            System.arraycopy(con.getID(),0,rc,56+activeCon.size()*16+i*16,16);
        }

        return rc;
    }

    /**
     * Same layout as addVolume and removeVolume, but the last block at 52 is the plex ID rather
     * than a second volume.
     */
    public byte[] breakVolume(VdsVolume vol,VdsVolumePlex volplex)
    {
        rc = new byte[68];
        Tool.setValue(rc,1286,2,2);
        System.arraycopy(vol.pack.provider.getID(),0,rc,4,16);
        System.arraycopy(vol.pack.getID(),0,rc,20,16);
        System.arraycopy(vol.getID(),0,rc,36,16);
        System.arraycopy(volplex.getID(),0,rc,52,16);
        return rc;
    }
    /**
     * Reads a reply frame: a nonzero four-byte status at 4 throws VdsException built from the code
     * at 2, that status, and the four bytes at 8. A zero status returns quietly without reading
     * past byte 7.
     */
    public static void checkVDSStatus(byte[] data) throws VdsException
    {
        if(Tool.getInt(data,4,4) != 0)
            throw new VdsException(Tool.getInt(data,2,2),Tool.getInt(data,4,4),Tool.getInt(data,8,4));
    }

    /**
     * The three options each take two bytes at 52, 54 and 56; bytes 58 and 59 stay zero to round
     * the frame to 60.
     */
    public byte[] cleanDisk(VdsDisk disk, int force, int forceOEM, int full)
    {
        rc = new byte[60];
        Tool.setValue(rc,1032,2,2);
        System.arraycopy(disk.pack.provider.getID(),0,rc,4,16);
        System.arraycopy(disk.pack.getID(),0,rc,20,16);
        System.arraycopy(disk.getID(),0,rc,36,16);
        Tool.setValue(rc,force,52,2);
        Tool.setValue(rc,forceOEM,54,2);
        Tool.setValue(rc,full,56,2);
        return rc;
    }

    /**
     * Same layout as setDiskFlag, differing only in the operation constant; the flag is four bytes
     * at 52.
     */
    public byte[] clearDiskFlag(VdsDisk d, int flag)
    {
        rc = new byte[56];
        Tool.setValue(rc,1041,2,2);
        System.arraycopy(d.pack.provider.getID(),0,rc,4,16);
        System.arraycopy(d.pack.getID(),0,rc,20,16);
        System.arraycopy(d.getID(),0,rc,36,16);
        Tool.setValue(rc,flag,52,4);
        return rc;
    }

    /**
     * Drive counterpart of clearDiskFlag, using the hardware provider and subsystem from the
     * drive's vds instead of pack IDs.
     */
    public byte[] clearDriveFlag(VdsDrive d, int flag)
    {
        rc = new byte[56];
        Tool.setValue(rc,769,2,2);
        System.arraycopy(d.vds.hwProvider.getID(),0,rc,4,16);
        System.arraycopy(d.vds.subs.getID(),0,rc,20,16);
        System.arraycopy(d.getID(),0,rc,36,16);
        Tool.setValue(rc,flag,52,4);
        return rc;
    }

    /**
     * Volume-only frame: volume ID at 4 and the four-byte flag at 20, with no provider or pack
     * IDs.
     */
    public byte[] clearVolumeFlag(VdsVolume vol, int flag)
    {
        rc = new byte[24];
        Tool.setValue(rc,1298,2,2);
        System.arraycopy(vol.getID(),0,rc,4,16);
        Tool.setValue(rc,flag,20,4);
        return rc;
    }

    public byte[] convertDiskStyle(VdsDisk disk, int style)
    {
        rc = new byte[56];
        Tool.setValue(rc,1027,2,2);
        System.arraycopy(disk.pack.provider.getID(),0,rc,4,16);
        System.arraycopy(disk.pack.getID(),0,rc,20,16);
        System.arraycopy(disk.getID(),0,rc,36,16);
        Tool.setValue(rc,style,52,4);
        return rc;
    }

    /**
     * The header holds lunType in two bytes at 36, leaving 38 and 39 zero, size in eight bytes at
     * 40, the unmask length at 48 and the drive count at 52. The body order is unmask text, then
     * hint bytes, then drive IDs.
     */
    public byte[] createLun(VdsProvider provider, SubSystem sub, List drives, long size, int lunType,String unmask, byte[] hint)
    {
        rc = new byte[56+unmask.length()+drives.size()*16+hint.length];
        Tool.setValue(rc,288,2,2);
        System.arraycopy(provider.getID(),0,rc,4,16);
        System.arraycopy(sub.getID(),0,rc,20,16);
        Tool.setValue(rc,lunType,36,2);
        Tool.setValue(rc,size,40,8);
        Tool.setValue(rc,unmask.length(),48,4);
        Tool.setValue(rc,drives.size(),52,4);
        System.arraycopy(unmask.getBytes(),0,rc,56,unmask.length());
        System.arraycopy(hint,0,rc,56+unmask.length(),hint.length);
        // Drive IDs come after both variable blocks. With a five-character unmask, an 8-byte hint
        // and two drives the frame is 101 bytes: hint at 61, drive IDs at 69 and 85.
        for(int i=0; i<drives.size(); i++)
        {
            VdsDrive d = (VdsDrive)drives.get(i);
            System.arraycopy(d.getID(),0,rc,56+unmask.length()+hint.length+i*16,16);
        }

        return rc;
    }
    /**
     * The software provider ID alone at 4; no pack exists yet to identify.
     */
    public byte[] createPack(VdsProvider swprovider)
    {
        rc = new byte[20];
        Tool.setValue(rc,1046,2,2);
        System.arraycopy(swprovider.getID(),0,rc,4,16);
        return rc;
    }
    /**
     * Disk ID at 4 with no pack prefix, then offset and size in eight bytes each at 20 and 28, and
     * the style in four bytes at 36.
     */
    public byte[] createPartition(VdsDisk disk, long offset, long size, int partStyle)
    {
        rc = new byte[40];
        Tool.setValue(rc,1029,2,2);
        System.arraycopy(disk.getID(),0,rc,4,16);
        Tool.setValue(rc,offset,20,8);
        Tool.setValue(rc,size,28,8);
        Tool.setValue(rc,partStyle,36,4);
        return rc;
    }
    /**
     * Each diskdata row is an already-encoded input-disk record copied verbatim. The count goes at
     * 40, and every row must hold at least VDS_INPUT_DISK_SIZE bytes. Two rows make 44 + 2 *
     * VDS_INPUT_DISK_SIZE bytes.
     */
    public byte[] createVolume(VdsPack pack, int type,byte[][] diskdata)

    {
        rc = new byte[44+diskdata.length*VdsDisk.VDS_INPUT_DISK_SIZE];
        Tool.setValue(rc,1288,2,2);
        System.arraycopy(pack.provider.getID(),0,rc,4,16);
        System.arraycopy(pack.getID(),0,rc,20,16);
        Tool.setValue(rc,type,36,4);
        Tool.setValue(rc,diskdata.length,40,4);
        for(int i=0; i<diskdata.length; i++)
            System.arraycopy(diskdata[i],0,rc,44+i*VdsDisk.VDS_INPUT_DISK_SIZE,VdsDisk.VDS_INPUT_DISK_SIZE);
        return rc;

    }

    /**
     * Unlike addAccessPath, force and the path length share the slot at 20 as two two-byte fields,
     * so the text still starts at 24.
     */
    public byte[] delAccessPath(VdsVolume vol, String path,int force)
    {
        rc = new byte[24+path.length()];
        Tool.setValue(rc,1541,2,2);
        System.arraycopy(vol.getID(),0,rc,4,16);
        Tool.setValue(rc,force,20,2);
        Tool.setValue(rc,path.length(),22,2);
        System.arraycopy(path.getBytes(),0,rc,24,path.length());
        return rc;
    }
    /**
     * Byte-for-byte the same layout as assignDriveLetter under a different operation constant.
     */
    public byte[] delDriveLetter(VdsDisk disk, long offset, char letter)
    {
        rc = new byte[32];
        Tool.setValue(rc,1049,2,2);
        System.arraycopy(disk.getID(),0,rc,4,16);
        Tool.setValue(rc,offset,20,8);
        Tool.setValue(rc,(int)letter,28,1);
        return rc;
    }

    /**
     * Just the LUN triple of hardware provider, subsystem and LUN; 52 bytes with nothing after it.
     */
    public byte[] delLun(VdsLun lun)
    {
        rc = new byte[52];
        Tool.setValue(rc,512,2,2);
        System.arraycopy(lun.vds.hwProvider.getID(),0,rc,4,16);
        System.arraycopy(lun.vds.subs.getID(),0,rc,20,16);
        System.arraycopy(lun.getID(),0,rc,36,16);
        return rc;
    }
    /**
     * The partition is addressed by its disk's pack provider, pack and disk IDs plus the extent's
     * offset in eight bytes at 52. The two force values take two bytes each at 60 and 62.
     */
    public byte[] delPartition(VdsDiskExtent part, int force,int forceP)
    {
        rc = new byte[64];
        Tool.setValue(rc,1030,2,2);
        System.arraycopy(part.disk.pack.provider.getID(),0,rc,4,16);
        System.arraycopy(part.disk.pack.getID(),0,rc,20,16);
        System.arraycopy(part.disk.getID(),0,rc,36,16);
        Tool.setValue(rc,part.getOffset(),52,8);
        Tool.setValue(rc,force,60,2);
        Tool.setValue(rc,forceP,62,2);
        return rc;
    }
    /**
     * Same frame and operation constant as the VdsDiskExtent overload, built from a VdsPartition's
     * disk and offset.
     */
    public byte[] delPartition(VdsPartition part, int force, int forceP)
    {
        rc = new byte[64];
        Tool.setValue(rc,1030,2,2);
        System.arraycopy(part.disk.pack.provider.getID(),0,rc,4,16);
        System.arraycopy(part.disk.pack.getID(),0,rc,20,16);
        System.arraycopy(part.disk.getID(),0,rc,36,16);
        Tool.setValue(rc,part.getOffset(),52,8);
        Tool.setValue(rc,force,60,2);
        Tool.setValue(rc,forceP,62,2);
        return rc;
    }
    /**
     * Volume-only frame with force as a four-byte value at 20.
     */
    public byte[] delVolume(VdsVolume vol, int force)
    {
        rc = new byte[24];
        Tool.setValue(rc,1289,2,2);
        System.arraycopy(vol.getID(),0,rc,4,16);
        Tool.setValue(rc,force,20,4);
        return rc;
    }

    /**
     * Force and permanent are two-byte fields at 20 and 22, filling the 24-byte frame.
     */
    public byte[] disMountVolume(VdsVolume vol, int force, int permanent)
    {
        rc = new byte[24];
        Tool.setValue(rc,1543,2,2);
        System.arraycopy(vol.getID(),0,rc,4,16);
        Tool.setValue(rc,force,20,2);
        Tool.setValue(rc,permanent,22,2);
        return rc;
    }

    /**
     * Like createVolume but addressed to an existing volume, so the header grows to 56 with the
     * volume ID at 36 and the row count at 52.
     */
    public byte[] extendVolume(VdsVolume vol,byte[][] diskdata)
    {
        rc = new byte[56+diskdata.length*VdsDisk.VDS_INPUT_DISK_SIZE];
        Tool.setValue(rc,1284,2,2);
        System.arraycopy(vol.pack.provider.getID(),0,rc,4,16);
        System.arraycopy(vol.pack.getID(),0,rc,20,16);
        System.arraycopy(vol.getID(),0,rc,36,16);
        Tool.setValue(rc,diskdata.length,52,4);
        for(int i=0; i<diskdata.length; i++)
            System.arraycopy(diskdata[i],0,rc,56+i*VdsDisk.VDS_INPUT_DISK_SIZE,VdsDisk.VDS_INPUT_DISK_SIZE);
        return rc;
    }
    public byte[] formatPartition(VdsDisk disk, long offset, long size, int type, int force, int quick,int enableCompress,String label)
    {
        // A null label is treated as empty, so the frame is 76 bytes, the length field is zero and
        // no text copy is attempted.
        int length = 0;
        if (label == null)
        {
            length = 0;
        }
        else
        {
            length = label.length();
        }
        rc = new byte[76+length];
        Tool.setValue(rc,1031,2,2);
        System.arraycopy(disk.pack.provider.getID(),0,rc,4,16);
        System.arraycopy(disk.pack.getID(),0,rc,20,16);
        System.arraycopy(disk.getID(),0,rc,36,16);
        // The partition offset takes eight bytes at 52, but size is written in only four bytes at
        // 60. The four two-byte options follow at 64 to 71, and the label length is at 72.
        Tool.setValue(rc,offset,52,8);
        Tool.setValue(rc,size,60,4);
        Tool.setValue(rc,type,64,2);
        Tool.setValue(rc,force,66,2);
        Tool.setValue(rc,quick,68,2);
        Tool.setValue(rc,enableCompress,70,2);
        Tool.setValue(rc,length,72,4);
        if(length != 0)
            System.arraycopy(label.getBytes(),0,rc,76,label.length());
        return rc;
    }

    /**
     * Controller-keyed query: the controller ID takes the object slot at 36 after the hardware
     * provider and subsystem IDs.
     */
    public byte[] getAssocaiteLun(VdsController con)
    {
        rc = new byte[52];
        Tool.setValue(rc,153,2,2);
        System.arraycopy(con.vds.hwProvider.getID(),0,rc,4,16);
        System.arraycopy(con.vds.subs.getID(),0,rc,20,16);
        System.arraycopy(con.getID(),0,rc,36,16);
        return rc;
    }

    /**
     * Provider and subsystem IDs only; the same 36-byte shape is used by getDrive and getLun with
     * other constants.
     */
    public byte[] getController(VdsProvider provider, SubSystem sub)
    {
        rc = new byte[36];
        Tool.setValue(rc,150,2,2);
        System.arraycopy(provider.getID(),0,rc,4,16);
        System.arraycopy(sub.getID(),0,rc,20,16);
        return rc;
    }

    /**
     * Pack provider and pack IDs identify which pack's disks are requested.
     */
    public byte[] getDisk(VdsPack pack)
    {
        rc = new byte[36];
        Tool.setValue(rc,1026,2,2);
        System.arraycopy(pack.provider.getID(),0,rc,4,16);
        System.arraycopy(pack.getID(),0,rc,20,16);
        return rc;
    }
    /**
     * Standard disk triple of pack provider, pack and disk, shared with getPartition under a
     * different constant.
     */
    public byte[] getDiskExtent(VdsDisk disk)
    {
        rc = new byte[52];
        Tool.setValue(rc,1033,2,2);
        System.arraycopy(disk.pack.provider.getID(),0,rc,4,16);
        System.arraycopy(disk.pack.getID(),0,rc,20,16);
        System.arraycopy(disk.getID(),0,rc,36,16);
        return rc;
    }

    public byte[] getDrive(VdsProvider provider, SubSystem sub)
    {
        rc = new byte[36];
        Tool.setValue(rc,147,2,2);
        System.arraycopy(provider.getID(),0,rc,4,16);
        System.arraycopy(sub.getID(),0,rc,20,16);
        return rc;
    }

    /**
     * Drive triple taken from the drive's vds; same shape as getLunPlex and getAssocaiteLun.
     */
    public byte[] getDriveExtent(VdsDrive drive)
    {
        rc = new byte[52];
        Tool.setValue(rc,149,2,2);
        System.arraycopy(drive.vds.hwProvider.getID(),0,rc,4,16);
        System.arraycopy(drive.vds.subs.getID(),0,rc,20,16);
        System.arraycopy(drive.getID(),0,rc,36,16);
        return rc;
    }

    /**
     * Disk ID at 4 and the eight-byte offset at 20; assignDriveLetter and delDriveLetter extend
     * this with the letter byte at 28.
     */
    public byte[] getDriveLetter(VdsDisk disk, long offset)
    {
        rc = new byte[28];
        Tool.setValue(rc,1047,2,2);
        System.arraycopy(disk.getID(),0,rc,4,16);
        Tool.setValue(rc,offset,20,8);
        return rc;
    }

    /**
     * Carries no IDs, only the operation constant at 2, in a four-byte frame, as getSwProvider and
     * reenumerate do.
     */
    public byte[] getHwProvider()
    {
        rc = new byte[4];
        Tool.setValue(rc,145,2,2);
        return rc;
    }

    public byte[] getLun(VdsProvider provider, SubSystem sub)
    {
        rc = new byte[36];
        Tool.setValue(rc,148,2,2);
        System.arraycopy(provider.getID(),0,rc,4,16);
        System.arraycopy(sub.getID(),0,rc,20,16);
        return rc;
    }
    /**
     * The LUN triple, asking for the plexes of that LUN.
     */
    public byte[] getLunPlex(VdsLun lun)
    {
        rc = new byte[52];
        Tool.setValue(rc,151,2,2);
        System.arraycopy(lun.vds.hwProvider.getID(),0,rc,4,16);
        System.arraycopy(lun.vds.subs.getID(),0,rc,20,16);
        System.arraycopy(lun.getID(),0,rc,36,16);
        return rc;
    }
    /**
     * The LUN ID at 36 comes from plex.lun, and the plex's own ID follows at 52, so the plex must
     * be linked to its LUN.
     */
    public byte[] getLunPlexExtent(VdsLunPlex plex)
    {
        rc = new byte[68];
        Tool.setValue(rc,152,2,2);
        System.arraycopy(plex.vds.hwProvider.getID(),0,rc,4,16);
        System.arraycopy(plex.vds.subs.getID(),0,rc,20,16);
        System.arraycopy(plex.lun.getID(),0,rc,36,16);
        System.arraycopy(plex.getID(),0,rc,52,16);
        return rc;
    }
    /**
     * Provider ID only; packs are looked up beneath that provider.
     */
    public byte[] getPack(VdsProvider pro)
    {
        rc = new byte[20];
        Tool.setValue(rc,1025,2,2);
        System.arraycopy(pro.getID(),0,rc,4,16);
        return rc;
    }
    public byte[] getPartition(VdsDisk disk)
    {
        rc = new byte[52];
        Tool.setValue(rc,1028,2,2);
        System.arraycopy(disk.pack.provider.getID(),0,rc,4,16);
        System.arraycopy(disk.pack.getID(),0,rc,20,16);
        System.arraycopy(disk.getID(),0,rc,36,16);
        return rc;
    }
    /**
     * One provider ID at 4; subsystems are listed for that hardware provider.
     */
    public byte[] getSubSystem(VdsProvider provider)
    {
        rc = new byte[20];
        Tool.setValue(rc,146,2,2);
        System.arraycopy(provider.getID(),0,rc,4,16);
        return rc;
    }
    public byte[] getSwProvider()
    {
        rc = new byte[4];
        Tool.setValue(rc,1024,2,2);
        return rc;
    }
    /**
     * Pack provider and pack IDs, the same 36-byte shape as getDisk.
     */
    public byte[] getVolume(VdsPack pack)
    {
        rc = new byte[36];
        Tool.setValue(rc,1280,2,2);
        System.arraycopy(pack.provider.getID(),0,rc,4,16);
        System.arraycopy(pack.getID(),0,rc,20,16);
        return rc;
    }
    /**
     * Carries no object IDs: the root path's length is four bytes at 4 and its text starts at 8.
     * For "C:\" that gives an 11-byte frame.
     */
    public byte[] getVolumeFreeSpace(String rootPath)
    {
        rc = new byte[8+rootPath.length()];
        Tool.setValue(rc,4097,2,2);
        Tool.setValue(rc,rootPath.length(),4,4);
        System.arraycopy(rootPath.getBytes(),0,rc,8,rootPath.length());
        return rc;
    }
    /**
     * Volume triple of pack provider, pack and volume, reached through vol.pack.
     */
    public byte[] getVolumePlex(VdsVolume vol)
    {
        rc = new byte[52];
        Tool.setValue(rc,1281,2,2);
        System.arraycopy(vol.pack.provider.getID(),0,rc,4,16);
        System.arraycopy(vol.pack.getID(),0,rc,20,16);
        System.arraycopy(vol.getID(),0,rc,36,16);
        return rc;
    }
    /**
     * All three leading IDs are reached through plex.vol, so the plex's volume and pack must be
     * set; the plex ID sits at 52.
     */
    public byte[] getVolumePlexDiskExtent(VdsVolumePlex plex)
    {
        rc = new byte[68];
        Tool.setValue(rc,1282,2,2);
        System.arraycopy(plex.vol.pack.provider.getID(),0,rc,4,16);
        System.arraycopy(plex.vol.pack.getID(),0,rc,20,16);
        System.arraycopy(plex.vol.getID(),0,rc,36,16);
        System.arraycopy(plex.getID(),0,rc,52,16);
        return rc;
    }
    /**
     * The new size takes eight bytes at 52 and the drive count two bytes at 60, so drive IDs start
     * at 62. Three drives give a 110-byte frame.
     */
    public byte[] lunExtend(VdsLun lun, long size, List drives)
    {
        rc = new byte[62+drives.size()*16];
        Tool.setValue(rc,516,2,2);
        System.arraycopy(lun.vds.hwProvider.getID(),0,rc,4,16);
        System.arraycopy(lun.vds.subs.getID(),0,rc,20,16);
        System.arraycopy(lun.getID(),0,rc,36,16);
        Tool.setValue(rc,size,52,8);
        Tool.setValue(rc,drives.size(),60,2);
        for(int i=0; i<drives.size(); i++)
        {
            VdsDrive d = (VdsDrive)drives.get(i);
            System.arraycopy(d.getID(),0,rc,62+i*16,16);
        }
        return rc;
    }
    /**
     * Plain LUN triple, as in delLun, under a different operation constant.
     */
    public byte[] lunRecover(VdsLun lun)
    {
        rc = new byte[52];
        Tool.setValue(rc,531,2,2);
        System.arraycopy(lun.vds.hwProvider.getID(),0,rc,4,16);
        System.arraycopy(lun.vds.subs.getID(),0,rc,20,16);
        System.arraycopy(lun.getID(),0,rc,36,16);
        return rc;
    }
    /**
     * The LUN triple followed by the eight-byte target size at 52.
     */
    public byte[] lunShrink(VdsLun lun, long size)
    {
        rc = new byte[60];
        Tool.setValue(rc,530,2,2);
        System.arraycopy(lun.vds.hwProvider.getID(),0,rc,4,16);
        System.arraycopy(lun.vds.subs.getID(),0,rc,20,16);
        System.arraycopy(lun.getID(),0,rc,36,16);
        Tool.setValue(rc,size,52,8);
        return rc;
    }
    public byte[] maintenance(EIObject target, int opCode, int opType, int times)
    {
        // Unlike the other hardware frames, the subsystem ID sits at 38, after a two-byte kind
        // code at 20 and the target's ID at 22 to 37.
        rc = new byte[64];
        Tool.setValue(rc, 294, 2, 2);
        System.arraycopy(target.vds.hwProvider.getID(), 0, rc, 4, 16);
        System.arraycopy(target.vds.subs.getID(), 0, rc, 38, 16);

        // The operation fields fill 54 to 63: opCode in two bytes, then opType and times in four
        // bytes each.
        Tool.setValue(rc, opCode  , 54, 2);
        Tool.setValue(rc, opType  , 56, 4);
        Tool.setValue(rc, times   , 60, 4);

        // target kind at offset 20: 0 = subsystem, 1 = controller, 2 = drive
        if (target instanceof SubSystem)
        {
            Tool.setValue(rc, 0, 20, 2);
            System.arraycopy(((SubSystem)target).getID(), 0, rc, 22, 16);
        }
        else if (target instanceof VdsController)
        {
            Tool.setValue(rc, 1, 20, 2);
            System.arraycopy(((VdsController)target).getID(), 0, rc, 22, 16);
        }
        else if (target instanceof VdsDrive)
        {
            Tool.setValue(rc, 2, 20, 2);
            System.arraycopy(((VdsDrive)target).getID(), 0, rc, 22, 16);
        }
        return rc;
    }
    public byte[] migrateDisk(ArrayList disks, byte[] targetPackid,int force,int query)
    {
        // rc is replaced before get(0), so an empty list throws IndexOutOfBoundsException after rc
        // already holds a 48-byte array.
        rc = new byte[48+16*disks.size()];
        VdsDisk disk = (VdsDisk)disks.get(0);
        Tool.setValue(rc,1043,2,2);
        // Only the first disk's pack is sent as the source pack; the target pack arrives as raw ID
        // bytes, and targetPackid must hold at least 16 of them.
        System.arraycopy(disk.pack.getID(),0,rc,4,16);
        System.arraycopy(targetPackid,0,rc,20,16);
        Tool.setValue(rc,force,36,4);
        Tool.setValue(rc,query,40,4);
        Tool.setValue(rc,disks.size(),44,4);
        for(int i=0; i< disks.size(); i++)
            System.arraycopy(((VdsDisk)disks.get(i)).getID(),0,rc,48+i*16,16);
        return rc;
    }

    /**
     * Volume ID alone at 4, as in queryAccessPath.
     */
    public byte[] mountVolume(VdsVolume vol)
    {
        rc = new byte[20];
        Tool.setValue(rc,1542,2,2);
        System.arraycopy(vol.getID(),0,rc,4,16);
        return rc;
    }
    public byte[] queryAccessPath(VdsVolume vol)
    {
        rc = new byte[20];
        Tool.setValue(rc,1539,2,2);
        System.arraycopy(vol.getID(),0,rc,4,16);
        return rc;
    }

    /**
     * LUN triple; same shape as queryLunHints and lunRecover.
     */
    public byte[] queryActiveController(VdsLun lun)
    {
        rc = new byte[52];
        Tool.setValue(rc,521,2,2);
        System.arraycopy(lun.vds.hwProvider.getID(),0,rc,4,16);
        System.arraycopy(lun.vds.subs.getID(),0,rc,20,16);
        System.arraycopy(lun.getID(),0,rc,36,16);
        return rc;
    }

    public byte[] queryLunHints(VdsLun lun)
    {
        rc = new byte[52];
        Tool.setValue(rc,517,2,2);
        System.arraycopy(lun.vds.hwProvider.getID(),0,rc,4,16);
        System.arraycopy(lun.vds.subs.getID(),0,rc,20,16);
        System.arraycopy(lun.getID(),0,rc,36,16);
        return rc;
    }

    /**
     * Same as lunExtend without the size field, so the two-byte count sits at 52 and drive IDs
     * start at 54.
     */
    public byte[] queryMaxLunExtendSize(VdsLun lun,List drives)
    {
        rc = new byte[54+drives.size()*16];
        Tool.setValue(rc,515,2,2);
        System.arraycopy(lun.vds.hwProvider.getID(),0,rc,4,16);
        System.arraycopy(lun.vds.subs.getID(),0,rc,20,16);
        System.arraycopy(lun.getID(),0,rc,36,16);
        Tool.setValue(rc,drives.size(),52,2);
        for(int i=0; i<drives.size(); i++)
        {
            VdsDrive d = (VdsDrive)drives.get(i);
            System.arraycopy(d.getID(),0,rc,54+i*16,16);
        }
        return rc;

    }
    public byte[] reenumerate()
    {
        rc = new byte[4];
        Tool.setValue(rc,4098,2,2);
        return rc;
    }
    /**
     * Only the provider ID at 4 is sent.
     */
    public byte[] refreshProvider(VdsProvider pro)
    {
        rc = new byte[20];
        Tool.setValue(rc,4096,2,2);
        System.arraycopy(pro.getID(),0,rc,4,16);
        return rc;
    }
    /**
     * The LUN triple is followed by the plex ID at 52; the plex's own vds is not consulted.
     */
    public byte[] removeLunPlex(VdsLun lun, VdsLunPlex removeLunPlex)
    {
        rc = new byte[68];
        Tool.setValue(rc,514,2,2);
        System.arraycopy(lun.vds.hwProvider.getID(),0,rc,4,16);
        System.arraycopy(lun.vds.subs.getID(),0,rc,20,16);
        System.arraycopy(lun.getID(),0,rc,36,16);
        System.arraycopy(removeLunPlex.getID(),0,rc,52,16);
        return rc;
    }

    /**
     * Layout matches breakVolume: volume triple, then the plex ID at 52.
     */
    public byte[] removeVolume(VdsVolume vol, VdsVolumePlex volplex)
    {
        rc = new byte[68];
        Tool.setValue(rc,1287,2,2);
        System.arraycopy(vol.pack.provider.getID(),0,rc,4,16);
        System.arraycopy(vol.pack.getID(),0,rc,20,16);
        System.arraycopy(vol.getID(),0,rc,36,16);
        System.arraycopy(volplex.getID(),0,rc,52,16);
        return rc;
    }

    /**
     * The header carries four IDs ending with the plex at 52, so the row count moves to 68 and
     * disk records start at 72. Each row must hold at least VDS_INPUT_DISK_SIZE bytes.
     */
    public byte[] repairVolumePlex(VdsVolumePlex plex,byte[][] diskdata)
    {
        rc = new byte[72+diskdata.length*VdsDisk.VDS_INPUT_DISK_SIZE];
        Tool.setValue(rc,1283,2,2);
        System.arraycopy(plex.vol.pack.provider.getID(),0,rc,4,16);
        System.arraycopy(plex.vol.pack.getID(),0,rc,20,16);
        System.arraycopy(plex.vol.getID(),0,rc,36,16);
        System.arraycopy(plex.getID(),0,rc,52,16);
        Tool.setValue(rc,diskdata.length,68,4);
        for(int i=0; i<diskdata.length; i++)
            System.arraycopy(diskdata[i],0,rc,72+i*VdsDisk.VDS_INPUT_DISK_SIZE,VdsDisk.VDS_INPUT_DISK_SIZE);
        return rc;
    }

    /**
     * Provider and subsystem IDs come from the original drive only; the replacement contributes
     * just its ID at 52.
     */
    public byte[] replaceDrive(VdsDrive original, VdsDrive replacement)
    {
        rc = new byte[68];
        Tool.setValue(rc, 292, 2, 2);
        System.arraycopy(original.vds.hwProvider.getID(), 0, rc, 4, 16);
        System.arraycopy(original.vds.subs.getID(), 0, rc, 20, 16);
        System.arraycopy(original.getID(), 0, rc, 36, 16);
        System.arraycopy(replacement.getID(), 0, rc, 52, 16);
        return rc;
    }

    public byte[] resetController(VdsController con)
    {
        rc = new byte[52];
        Tool.setValue(rc, 293, 2, 2);
        System.arraycopy(con.vds.hwProvider.getID(), 0, rc, 4, 16);
        System.arraycopy(con.vds.subs.getID(), 0, rc, 20, 16);
        System.arraycopy(con.getID(), 0, rc, 36, 16);
        return rc;
    }

    /**
     * The controller triple with the status in two bytes at 52; bytes 54 and 55 stay zero.
     */
    public byte[] setControllerStatus(VdsController con, int status)
    {
        rc = new byte[56];
        Tool.setValue(rc, 291, 2, 2);
        System.arraycopy(con.vds.hwProvider.getID(), 0, rc, 4, 16);
        System.arraycopy(con.vds.subs.getID(), 0, rc, 20, 16);
        System.arraycopy(con.getID(), 0, rc, 36, 16);

        Tool.setValue(rc, status  , 52, 2);
        return rc;
    }

    public byte[] setDiskFlag(VdsDisk d, int flag)
    {
        rc = new byte[56];
        Tool.setValue(rc, 1040, 2, 2);
        System.arraycopy(d.pack.provider.getID(), 0, rc, 4, 16);
        System.arraycopy(d.pack.getID(), 0, rc, 20, 16);
        System.arraycopy(d.getID(), 0, rc, 36, 16);
        Tool.setValue(rc, flag , 52, 4);
        return rc;
    }

    /**
     * Drive counterpart of setDiskFlag, with the flag in four bytes at 52.
     */
    public byte[] setDriveFlag(VdsDrive d, int flag)
    {
        rc = new byte[56];
        Tool.setValue(rc, 768, 2, 2);
        System.arraycopy(d.vds.hwProvider.getID(), 0, rc, 4, 16);
        System.arraycopy(d.vds.subs.getID(), 0, rc, 20, 16);
        System.arraycopy(d.getID(), 0, rc, 36, 16);
        Tool.setValue(rc, flag , 52, 4);
        return rc;
    }

    public byte[] setDriveStatus(VdsDrive d, int status)
    {
        rc = new byte[56];
        Tool.setValue(rc, 290, 2, 2);
        System.arraycopy(d.vds.hwProvider.getID(), 0, rc, 4, 16);
        System.arraycopy(d.vds.subs.getID(), 0, rc, 20, 16);
        System.arraycopy(d.getID(), 0, rc, 36, 16);
        Tool.setValue(rc, status  , 52, 2);
        return rc;
    }

    public byte[] setLunMask(VdsLun lun, String unmask)
    {
        // The unmask length is two bytes at 52 and the text follows at 54. A ten-character mask
        // gives a 64-byte frame.
        rc = new byte[54+unmask.length()];
        Tool.setValue(rc, 520, 2, 2);
        System.arraycopy(lun.vds.hwProvider.getID(), 0, rc, 4, 16);
        System.arraycopy(lun.vds.subs.getID(), 0, rc, 20, 16);
        System.arraycopy(lun.getID(), 0, rc, 36, 16);
        Tool.setValue(rc, unmask.length(), 52, 2);
        Tool.setValue(rc, unmask.getBytes(), 54, unmask.length());
        return rc;
    }

    public byte[] setLunName(VdsLun lun, String name)
    {
        // The frame never drops below 52 bytes. A ten-character name gives 52 bytes with 34 to 51
        // left zero, and a 40-character name gives 64. Only the LUN ID, at 4, identifies the
        // target.
        rc = new byte[Math.max(52, 24 + name.length())];
        Tool.setValue(rc, 533, 2, 2);
        System.arraycopy(lun.getID(), 0, rc, 4, 16);
        Tool.setValue(rc, name.length(), 20, 4);
        Tool.setValue(rc, name.getBytes(), 24, name.length());
        // Dumps the finished frame through Tool.printHexBytes before returning it.
        Tool.printHexBytes(rc, "set lun name");
        return rc;
    }
    public byte[] setLunStatus(VdsLun lun, int status)
    {
        rc = new byte[56];
        Tool.setValue(rc, 519, 2, 2);
        System.arraycopy(lun.vds.hwProvider.getID(), 0, rc, 4, 16);
        System.arraycopy(lun.vds.subs.getID(), 0, rc, 20, 16);
        System.arraycopy(lun.getID(), 0, rc, 36, 16);
        Tool.setValue(rc, status, 52, 2);
        return rc;
    }

    /**
     * Addresses the whole system by its hardware provider and subsystem IDs, then the two-byte
     * status at 36.
     */
    public byte[] setSystemStatus(VdsSystem vds, int status)
    {
        rc = new byte[40];
        Tool.setValue(rc, 289, 2, 2);
        System.arraycopy(vds.hwProvider.getID(), 0, rc, 4, 16);
        System.arraycopy(vds.subs.getID(), 0, rc, 20, 16);
        Tool.setValue(rc, status  , 36, 2);
        return rc;
    }

    /**
     * Extends the clearVolumeFlag layout with a four-byte revertOn value at 24.
     */
    public byte[] setVolumeFlag(VdsVolume vol,int flag,int revertOn)
    {
        rc = new byte[28];
        Tool.setValue(rc,1297,2,2);
        System.arraycopy(vol.getID(),0,rc,4,16);
        Tool.setValue(rc,flag,20,4);
        Tool.setValue(rc,revertOn,24,4);
        return rc;
    }

    /**
     * Volume ID at 4 and the eight-byte size at 20; no provider or pack IDs are sent.
     */
    public byte[] shrinkVolume(VdsVolume vol, long size)
    {
        rc = new byte[28];
        Tool.setValue(rc,1296,2,2);
        System.arraycopy(vol.getID(),0,rc,4,16);
        Tool.setValue(rc,size,20,8);
        return rc;
    }
 
	/**
	 * Public and reassigned by every builder; it holds the frame from the most recent call, which
	 * is also the array that call returned.
	 */
	public byte rc[];
}
