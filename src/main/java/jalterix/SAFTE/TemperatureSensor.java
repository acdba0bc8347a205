/*
 * Temperature view of an enclosure device: the raw DeviceValue is in tenths of a degree and is
 * divided by 10 for display and for the checks against the current thresholds.
 */
package jalterix.SAFTE;

/** A temperature sensor; thresholds in degrees Celsius, -1 when disabled. */
public class TemperatureSensor extends SAFTEDevice {
    TemperatureSensor(SAFTEDevice dev) {
        super(dev);
    }

    /**
     * Thresholds are whole degrees read as ints, so the float result has no fraction.
     */
    public float getCurHighTemperatureThreshold() {
        return getIntValue("CurrentHighThreshold");
    }

    public float getCurLowTemperatureThreshold() {
        return getIntValue("CurrentLowThreshold");
    }

    public float getDefHighTemperatureThreshold() {
        return getIntValue("DefaultHighThreshold");
    }

    public float getDefLowTemperatureThreshold() {
        return getIntValue("DefaultLowThreshold");
    }

    public String getDeviceValueString() {
        if ((getStatus() & 0x80) != 0) {
            return "";
        }
        return getValue() / 10.0 + " C";
    }

    public String getStatusString() {
        // Mask 0x81 sends a device that is not installed or has a malfunction to the generic text
        // instead of the range check.
        if ((getStatus() & 0x81) != 0) {
            return super.getStatusString();
        }
        // A raw 455 gives 45.5; with thresholds 5 and 50 it is within range, and a threshold of -1
        // skips that side of the check.
        float value = getValue() / 10.0f;
        float low = getCurLowTemperatureThreshold();
        float high = getCurHighTemperatureThreshold();
        if ((low != -1 && value < low) || (high != -1 && value > high)) {
            return "Temperature out of safe range";
        }
        return "Temperature within safe range";
    }
}
