/*
 * Battery view of an enclosure device: it reads the same status flags as SAFTEDevice, adds a
 * charging bit and turns them into one of four status texts.
 */
package jalterix.SAFTE;

/** The battery backup unit of a controller's cache. */
public class Battery extends SAFTEDevice {
    public boolean isCharging;

    Battery(SAFTEDevice dev) {
        super(dev);
    }

    public String getStatusString() {
        String rc = null;
        // The checks run in order, so a battery that is not installed (bit 7) never reports
        // failed, and a failed one never reports charging.
        if (!isEnable()) {
            rc = "Battery not installed";
        } else if (isFail()) {
            rc = "Battery failed";
        } else if (isCharging) {
            rc = "Battery charging";
        } else {
            rc = "Battery fully charged";
        }
        return rc;
    }

    public boolean isEnable() {
        return (getStatus() & 0x80) == 0;
    }

    public void parseStatus(byte[] output) {
        super.parseStatus(output);
        // Bit 1 is read once for each status read and stays as it is until the next parseStatus.
        isCharging = (getStatus() & 0x02) != 0;
    }
}
