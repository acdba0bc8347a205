package jalterix.data;

public class PAGE52 extends EIObject {
    public PAGE52() {
        defFile = "page52.def";
        dataIndex = EIObject.PAGE52;
        initKeys();
    }

    public int getCurrentRedundantConMode() {
        return getIntValue("CurrentRedundantControllerModeFlags");
    }

    public int getCurrentRedundantConRccChannelType() {
        return getIntValue("CurrentRCCChannelType");
    }

    /** Whether the mode flag bits of mode may be changed. */
    public boolean getModeConfigurable(int mode) {
        return (getIntValue("ConfigurableModeFlags") & mode) != 0;
    }

    public int getNumOfRcc() {
        return getIntValue("RCCChannelCombinationCount");
    }

    public int getRccBitmap() {
        return getIntValue("RCCChannelTypeBitmap");
    }

    /** The channel combinations usable for RCC, a byte each with a bit a physical channel. */
    public byte[] getSupportRCC() {
        return getByteValue(getKeyValue("RCCChannelCombinationList", 0), getNumOfRcc());
    }

    /** Logical drives are assigned to the primary/secondary controller, not to slot A/B. */
    public boolean isAssignByCtlrRole() {
        return (getCurrentRedundantConMode() & 0x100) == 0;
    }

    public boolean isAutoAssignLd() {
        return (getCurrentRedundantConMode() & 0x200) != 0;
    }
}
