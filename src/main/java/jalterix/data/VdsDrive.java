package jalterix.data;

import jalterix.vds.VdsSystem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

public class VdsDrive extends EIObject {
    public int index;
    /** the extents (VdsExtent) of this drive */
    public ArrayList extents;

    public VdsDrive(byte[] source, VdsSystem vds, int index) {
        super(source, EIObject.VDS_DRIVE, "vdsDrive.def", vds);
        this.index = index;
        extents = new ArrayList();
    }

    /** whether one of the used extents of this drive belongs to the LUN */
    public boolean belongToLun(byte[] lunID) {
        for (Iterator i = extents.iterator(); i.hasNext();) {
            VdsExtent ex = (VdsExtent) i.next();
            if (ex.isUsed() && Arrays.equals(ex.getLunID(), lunID))
                return true;
        }
        return false;
    }

    public VdsExtent getExtent(byte[] extentID) {
        for (Iterator i = extents.iterator(); i.hasNext();) {
            VdsExtent ex = (VdsExtent) i.next();
            if (Arrays.equals(ex.getID(), extentID))
                return ex;
        }
        return null;
    }

    public byte[] getID() {
        return getByteValue("ID");
    }

    public String getName() {
        return getStringValue(getKeyValue("Name", 0), getIntValue("NameLength"));
    }

    /** drive size in bytes */
    public long getSize() {
        return getLongValue("Size");
    }

    /** whether some extent of this drive is used by a LUN */
    public boolean hasLun() {
        for (Iterator i = extents.iterator(); i.hasNext();) {
            VdsExtent ex = (VdsExtent) i.next();
            if (ex.isUsed())
                return true;
        }
        return false;
    }

    /** row: index, name, size (MB) */
    public Vector toTableVector3() {
        Vector row = new Vector();
        row.add(new Integer(index));
        row.add(getName());
        row.add(new Long(getSize() >> 20));
        return row;
    }
}
