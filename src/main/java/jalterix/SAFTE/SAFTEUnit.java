package jalterix.SAFTE;

import jalterix.Device;
import jalterix.data.EIObject;

import tool.Tool;

/**
 * An enclosure unit reported by the controller: the controller itself, an
 * I2C, SAF-TE or SES enclosure, with its devices kept in Device.SAFTEDevices.
 */
public class SAFTEUnit extends EIObject {
    static final int DATA_INDEX = 71;

    // 1 SAF-TE, 2 controller, 3 I2C, 4 SES
    public int typeCode;
    public int channelNum;
    public int deviceID;
    // bit 1: unit of the secondary controller
    public int controllerState;
    public String logicalUnitIDString;
    // place among the units of this type, given by Device
    public int I2CIndex;
    public int SESIndex;

    /**
     * @param config the answer to a logical unit configuration read
     * @param descriptor the unit's descriptor
     */
    public SAFTEUnit(byte[] config, int descriptor) {
        super(Tool.shiftByte(config, 20), DATA_INDEX, "safteUnit.def", (Device) null);
        typeCode = getIntValue("UnitTypeCode");
        channelNum = getIntValue("ChannelNumber");
        deviceID = getIntValue("SCSIID");
        controllerState = getIntValue("ControllerState");
        logicalUnitIDString = getStringValue(getKeyValue("LogicalUnitIDString", 0),
                getIntValue("LogicalUnitIDStringLength")).trim();
    }
}
