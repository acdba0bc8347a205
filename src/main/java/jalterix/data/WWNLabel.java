package jalterix.data;

import jalterix.Device;

/**
 * One 12-byte descriptor of a host WWN name label: the first descriptor of
 * an entry holds the host ID, the following ones the name.
 */
public class WWNLabel extends EIObject {
    public WWNLabel(byte[] buf, Device device) {
        super(buf, EIObject.HOST_WWN_NAME_LABEL_DESCRIPTOR, "wwnLabel.def", device);
    }

    public byte[] getHostIdBytes() {
        return getByteValue("HostID");
    }

    public byte[] getNameBytes() {
        return getByteValue("Name");
    }

    public boolean hasMoreDescriptor() {
        return (getIntValue("DescriptorFlags") & 0x08) != 0;
    }
}
