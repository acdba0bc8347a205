/*
 * Reads one VDS provider record through vdsProvider.def, giving its ID, type, flags, and two
 * strings stored back to back.
 */
package jalterix.data;

import jalterix.vds.VdsSystem;

public class VdsProvider extends EIObject {
    public static final int VDS_PT_SOFTWARE = 1;
    public static final int VDS_PF_DYNAMIC = 0x1;

    public VdsProvider(byte[] source, VdsSystem vds) {
        super(source, EIObject.VDS_PROVIDER, "vdsProvider.def", vds);
    }

    public byte[] getID() {
        return getByteValue("ID");
    }

    /** the name is the first string after the fixed part */
    public String getName() {
        return getStringValue(getKeyValue("Name", 0), getIntValue("NameLength"));
    }

    public int getType() {
        return getIntValue("Type");
    }

    /** the version string follows the name */
    public String getVersion() {
        // Starts at the name offset plus NameLength; for example, an 8-byte name at offset 30 puts
        // the version at 38.
        return getStringValue(getKeyValue("Name", 0) + getIntValue("NameLength"),
                getIntValue("VersionLength"));
    }

    public boolean isDynamic() {
        // Only bit 0x1 of Flags is tested, so a Flags value of 0x3 still reads as dynamic.
        return (getIntValue("Flags") & VDS_PF_DYNAMIC) != 0;
    }
}
