package jalterix.data;

import jalterix.vds.VdsHostSystem;

public class VdsDiskExtent extends EIObject {
    public static final int VDS_DISK_EXTENT_SIZE = 36;
    public static final int VDS_DET_FREE = 1;

    public VdsDisk disk;
    /** the volume plex this extent is part of, if any */
    public VdsVolumePlex plex;

    public VdsDiskExtent(byte[] source, VdsHostSystem hostSys, VdsDisk disk) {
        super(source, EIObject.VDS_DISK_EXTENT, "vdsDiskExtent.def", hostSys);
        this.disk = disk;
    }

    public byte[] getDiskID() {
        return getByteValue("DiskID");
    }

    /** offset of the extent on its disk, in bytes */
    public long getOffset() {
        return getLongValue("Offset");
    }

    /** extent size in bytes */
    public long getSize() {
        return getLongValue("Size");
    }

    public int getType() {
        return getIntValue("Type");
    }
}
