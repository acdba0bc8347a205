package jalterix.data;

import jalterix.Device;

/**
 * One 20-byte descriptor of an extended host LUN map entry. The first
 * descriptor of an entry holds the mapping and the host ID template, the
 * following ones the ID mask or parts of the name.
 */
public class LunMap extends EIObject {
    public LunMap(byte[] buf, Device device) {
        super(buf, EIObject.EXTENDED_LUN_MAP_DESCRIPTOR, "lunMap.def", device);
    }

    public byte[] getIDMaskBytes() {
        return getByteValue("IDMask");
    }

    public byte[] getIdTemplateBytes() {
        return getByteValue("IDTemplate");
    }

    public int getLogicalVolumeID() {
        return getIntValue("LogicalVolumeID");
    }

    public int getMode() {
        return getIntValue("Mode");
    }

    public byte[] getNameBytes() {
        return getByteValue("Name");
    }

    public int getPartitionIndex() {
        return getIntValue("PartitionIndex");
    }
}
