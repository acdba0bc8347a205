package jalterix.data;

import jalterix.vds.VdsHostSystem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

public class VdsVolume extends EIObject {
    /** the volume flags that can be set and cleared, with their names */
    static final int[] FLAGS = {0x8, 0x10, 0x20000};
    static final String[] FLAG_NAMES = {"Read Only", "Hidden", "No Default Drive Letter"};
    /** the volume types a volume can be created with, as their property keys */
    static final String[] TYPE_KEYS = {"VDS_VT_SIMPLE", "VDS_VT_SPAN", "VDS_VT_STRIPE",
            "VDS_VT_MIRROR", "VDS_VT_PARITY"};

    public int index;
    public VdsPack pack;
    /** the plexes (VdsVolumePlex) of this volume */
    public ArrayList plexs;

    public VdsVolume(byte[] source, VdsHostSystem hostSys, VdsPack pack, int index) {
        super(source, EIObject.VDS_VOLUME, "vdsVolume.def", hostSys);
        this.pack = pack;
        this.index = index;
        plexs = new ArrayList();
    }

    public static Vector getAvailableFlag() {
        return new Vector(Arrays.asList(FLAG_NAMES));
    }

    public static Vector getAvailableTypeStrings() {
        return new Vector(Arrays.asList(TYPE_KEYS));
    }

    /** the names of the settable flags that are set in flag */
    public static Vector getFlagStringByValue(int flag) {
        Vector rc = new Vector();
        for (int i = 0; i < FLAGS.length; i++) {
            if ((flag & FLAGS[i]) != 0)
                rc.add(FLAG_NAMES[i]);
        }
        return rc;
    }

    /** the flag bit of a name from getAvailableFlag, 0 for an unknown name */
    public static int getFlagValueByString(String name) {
        for (int i = 0; i < FLAG_NAMES.length; i++) {
            if (FLAG_NAMES[i].equals(name))
                return FLAGS[i];
        }
        return 0;
    }

    public int getFlag() {
        return getIntValue("Flags");
    }

    public byte[] getID() {
        return getByteValue("ID");
    }

    public String getName() {
        return getStringValue(getKeyValue("Name", 0), getIntValue("NameLength"));
    }

    /** volume size in bytes */
    public long getSize() {
        return getLongValue("Size");
    }

    public String toString() {
        return "Volume " + index;
    }

    /** row: index, name, size (MB) */
    public Vector toTableVector() {
        Vector row = new Vector();
        row.add(new Integer(index));
        row.add(getName());
        row.add(new Long(getSize() >> 20));
        return row;
    }
}
