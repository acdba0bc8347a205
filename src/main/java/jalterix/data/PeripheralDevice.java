/*
 * Peripheral device status record parsed from a buffer; it gives the controller slot number and
 * the redundant controller status, as a number or as text.
 */
package jalterix.data;

import jalterix.Device;

public class PeripheralDevice extends EIObject {
    public PeripheralDevice(byte[] buf, Device device) {
        super(buf, EIObject.PERIPHERAL_DEVICE_STATUS, "peripheralDevice.def", device);
    }

    public int getControllerSlot() {
        return getIntValue("ControllerSlotNumber");
    }

    public int getRedundantStatus() {
        return getIntValue("RedundantControllerStatus");
    }

    public String getRedundantStatusString() {
        String rc = null;
        int status = getRedundantStatus();
        // Codes 0, 1, 17, 18 and 63 (0x3f) have names; any other value, such as 5, gives "Unknown
        // status (5)", so the result is never null.
        switch (status) {
            case 0:
                rc = "Inactive";
                break;
            case 1:
                rc = "Scanning";
                break;
            case 17:
                rc = "Detected";
                break;
            case 18:
                rc = "Enabled";
                break;
            case 0x3f:
                rc = "Failed";
                break;
            default:
                rc = "Unknown status (" + status + ")";
        }
        return rc;
    }
}
