package jalterix.data;

import jalterix.vds.VdsHostSystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import tool.Tool;

public class VdsDisk extends EIObject {
    /** one disk of a volume request: disk ID(16), size(8), plex ID(16), member index(4) */
    public static final int VDS_INPUT_DISK_SIZE = 44;

    /** the extents (VdsDiskExtent) of this disk */
    public ArrayList extents;
    public int index;
    public VdsPack pack;

    public VdsDisk(byte[] source, VdsHostSystem hostSys, VdsPack pack, int index) {
        super(source, EIObject.VDS_DISK, "vdsDisk.def", hostSys);
        this.pack = pack;
        this.index = index;
        extents = new ArrayList();
    }

    /** free space of this disk in bytes: the sum of its free extents */
    public long getFreeExtentSize() {
        long size = 0;
        for (Iterator i = extents.iterator(); i.hasNext();) {
            VdsDiskExtent ext = (VdsDiskExtent) i.next();
            if (ext.getType() == VdsDiskExtent.VDS_DET_FREE)
                size += ext.getSize();
        }
        return size;
    }

    public byte[] getID() {
        return getByteValue("ID");
    }

    /** the request data that puts size bytes of this disk into a volume (plexid may be null) */
    public byte[] getInputDiskData(long size, byte[] plexid, int memberIdx) {
        byte[] rc = new byte[VDS_INPUT_DISK_SIZE];
        System.arraycopy(getID(), 0, rc, 0, 16);
        Tool.setValue(rc, size, 16, 8);
        if (plexid != null)
            System.arraycopy(plexid, 0, rc, 24, 16);
        Tool.setValue(rc, memberIdx, 40, 4);
        return rc;
    }

    /** row: index, free size (MB), size to use (MB) */
    public Vector toTableVector2() {
        Vector row = new Vector();
        long free = getFreeExtentSize() >> 20;
        row.add(new Integer(index));
        row.add(new Long(free));
        row.add(new Long(free));
        return row;
    }
}
