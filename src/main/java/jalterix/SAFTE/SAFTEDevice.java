package jalterix.SAFTE;

import jalterix.Device;
import jalterix.data.EIObject;

import tool.Tool;

/**
 * A device of an enclosure unit (power supply, fan, sensor, battery, drive
 * slot...) with its last read status.
 */
public class SAFTEDevice extends EIObject {
    static final int DATA_INDEX = 72;
    static final int STATUS_DATA_INDEX = 73;

    public int descriptor;
    // see SAFTECode.SAFTESTRING
    public int typeCode;
    public int index;
    public int dataFormatRevMaj;
    public int dataFormatRevMin;
    public String deviceString;
    public SAFTEUnit safteUnit;
    EIObject status;

    /**
     * @param config the answer to a device configuration read
     * @param descriptor the device's descriptor
     * @param unit the unit the device belongs to
     */
    public SAFTEDevice(byte[] config, int descriptor, SAFTEUnit unit) {
        super(Tool.shiftByte(config, 20), DATA_INDEX, "safteDevice.def", (Device) null);
        this.descriptor = descriptor;
        safteUnit = unit;
        typeCode = getIntValue("DeviceTypeCode");
        index = getIntValue("DeviceIndex");
        dataFormatRevMaj = getIntValue("DataFormatRevisionMajor");
        dataFormatRevMin = getIntValue("DataFormatRevisionMinor");
        deviceString = getStringValue(getKeyValue("DeviceName", 0),
                getIntValue("DeviceNameLength")).trim();
    }

    SAFTEDevice(SAFTEDevice dev) {
        super(dev.source, DATA_INDEX, "safteDevice.def", (Device) null);
        descriptor = dev.descriptor;
        safteUnit = dev.safteUnit;
        typeCode = dev.typeCode;
        index = dev.index;
        dataFormatRevMaj = dev.dataFormatRevMaj;
        dataFormatRevMin = dev.dataFormatRevMin;
        deviceString = dev.deviceString;
        status = dev.status;
    }

    /** This device as an object of the class for its type. */
    public SAFTEDevice getDevice() {
        switch (typeCode) {
            case 3:
                return new TemperatureSensor(this);
            case 5:
                return new VoltageSensor(this);
            case 11:
                return new Battery(this);
            case 17:
                return new Slot(this);
        }
        return this;
    }

    /** The reading of a sensor as shown to the user, "" for other devices. */
    public String getDeviceValueString() {
        return "";
    }

    /** Status flags: bit 0 malfunction, bit 6 switched off, bit 7 not installed. */
    public int getStatus() {
        return status.getIntValue("StatusFlags");
    }

    public String getStatusString() {
        int flags = getStatus();
        String rc = null;
        if ((flags & 0x80) != 0) {
            rc = " not installed";
        } else if ((flags & 0x01) != 0) {
            rc = " malfunction";
        } else if ((flags & 0x40) != 0) {
            rc = " switched off";
        } else {
            rc = " operating normally";
        }
        return getTypeName() + rc;
    }

    String getTypeName() {
        String name = "Device";
        if (typeCode > 0 && typeCode < SAFTECode.SAFTESTRING.length) {
            name = SAFTECode.SAFTESTRING[typeCode].charAt(0)
                    + SAFTECode.SAFTESTRING[typeCode].substring(1).toLowerCase();
        }
        return name;
    }

    int getValue() {
        return status.getIntValue("DeviceValue");
    }

    public boolean isFail() {
        return (getStatus() & 0x01) != 0;
    }

    /**
     * @param output the answer to a device status read
     */
    public void parseStatus(byte[] output) {
        status = new EIObject(Tool.shiftByte(output, 20), STATUS_DATA_INDEX,
                "safteDeviceStatus.def", (Device) null);
    }

    public String toString() {
        return deviceString;
    }
}
