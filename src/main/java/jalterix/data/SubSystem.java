/*
 * Wraps one VDS subsystem record, read through the field layout of subSystem.def, and exposes its
 * ID and its two strings.
 */
package jalterix.data;

import jalterix.vds.VdsSystem;

public class SubSystem extends EIObject {
    public SubSystem(byte[] source, VdsSystem vds, int index) {
        super(source, EIObject.VDS_SUB_SYSTEM, "subSystem.def", vds);
    }

    public byte[] getID() {
        return getByteValue("ID");
    }

    /** the identification string follows the name */
    public String getIdentification() {
        // The identification starts where the name ends, at the name offset plus NameLength; for
        // example, a 12-byte name at offset 40 puts the identification at 52.
        return getStringValue(getKeyValue("Name", 0) + getIntValue("NameLength"),
                getIntValue("IdentificationLength"));
    }

    public String getName() {
        return getStringValue(getKeyValue("Name", 0), getIntValue("NameLength"));
    }
}
