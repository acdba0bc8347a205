package jalterix.data;

import jalterix.Device;

/**
 * The values a parameter may take. A value is set by its index: the value at
 * place n of the list has the index getBaseIndex()+n.
 */
public class ValidValueList extends EIObject {
    public ValidValueList(byte[] buf, Device device) {
        super(buf, EIObject.VALID_VALUE_LIST, "validValueList.def", device);
    }

    public int getBaseIndex() {
        return getIntValue("BaseIndex");
    }

    public int getDefaultIndex() {
        return getIntValue("DefaultIndex");
    }

    public int getDefaultValue() {
        return getIntValue("DefaultValue");
    }

    public int[] getValueList() {
        int count = getIntValue("ValueCount");
        int size = getIntValue("ValueByteSize");
        int offset = getKeyValue("ValueList", 0);
        int[] rc = new int[count];
        for (int i = 0; i < count; i++) {
            rc[i] = getIntValue(offset + i * size, size);
        }
        return rc;
    }
}
