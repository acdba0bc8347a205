package jalterix.data;

import jalterix.vds.VdsSystem;

import java.util.ArrayList;

public class VdsLun extends EIObject {
    public int index;
    /** the drives (VdsDrive) holding extents of this LUN */
    public ArrayList drives;
    /** the plexes (VdsLunPlex) of this LUN */
    public ArrayList plexs;
    public VdsHint hint;

    public VdsLun(byte[] source, VdsSystem vds, int index) {
        super(source, EIObject.VDS_LUN, "vdsLun.def", vds);
        this.index = index;
        drives = new ArrayList();
        plexs = new ArrayList();
    }

    public byte[] getID() {
        return getByteValue("ID");
    }

    public int getStatus() {
        return getIntValue("Status");
    }

    /** the unmasking list: the initiator port names, separated by ';' */
    public String getUnmaskString() {
        return getStringValue(getKeyValue("Unmask", 0), getIntValue("UnmaskLength"));
    }

    public String toString() {
        return "LUN " + index;
    }
}
