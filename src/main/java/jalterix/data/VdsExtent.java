package jalterix.data;

import jalterix.vds.VdsSystem;

public class VdsExtent extends EIObject {
    public static final int VDS_EXTENT_SIZE = 60;

    /** the LUN plex this extent is part of, if any */
    public VdsLunPlex plex;

    public VdsExtent(byte[] source, VdsSystem vds, VdsDrive drive, int index) {
        super(source, EIObject.VDS_EXTENT, "vdsExtent.def", vds);
    }

    public byte[] getID() {
        return getByteValue("ID");
    }

    public byte[] getLunID() {
        return getByteValue("LunID");
    }

    /** extent size in bytes */
    public long getSize() {
        return getLongValue("Size");
    }

    public boolean isUsed() {
        return getIntValue("Used") != 0;
    }
}
