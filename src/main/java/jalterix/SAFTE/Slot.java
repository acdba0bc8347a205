package jalterix.SAFTE;

/** A drive slot of an enclosure, with the channel and ID of its drive. */
public class Slot extends SAFTEDevice {
    public int channelNum;
    public int deviceID;

    Slot(SAFTEDevice dev) {
        super(dev);
        channelNum = getIntValue("SlotChannelNumber");
        deviceID = getIntValue("SlotSCSIID");
    }
}
