/*
 * Represents one plex of a LUN read through vdsLunPlex.def. It is tied to its owning VdsLun and
 * holds a list of drive extents that starts out empty.
 */
package jalterix.data;

import jalterix.vds.VdsSystem;

import java.util.ArrayList;
import java.util.Vector;

public class VdsLunPlex extends EIObject {
    public static final int VDS_PLEX_SIZE = 24;

    /** the drive extents (VdsExtent) of this plex */
    public ArrayList extents;
    public int index;
    public VdsLun lun;

    public VdsLunPlex(byte[] source, VdsSystem vds, VdsLun lun, int index) {
        super(source, EIObject.VDS_LUN_PLEX, "vdsLunPlex.def", vds);
        this.lun = lun;
        this.index = index;
        extents = new ArrayList();
    }

    public byte[] getID() {
        return getByteValue("ID");
    }

    /** plex size in bytes */
    public long getSize() {
        return getLongValue("Size");
    }

    /** row: index, size (MB) */
    public Vector toTableVector2() {
        Vector row = new Vector();
        row.add(new Integer(index));
        // Shifting right by 20 divides by 1,048,576, so 3,221,225,472 bytes shows as 3072 MB, and
        // any remainder below one MB is dropped.
        row.add(new Long(getSize() >> 20));
        return row;
    }
}
