/*
 * Voltage view of an enclosure device: readings and thresholds come in millivolts and are shown
 * and compared in volts.
 */
package jalterix.SAFTE;

/** A voltage sensor; thresholds in volts, -1 when disabled. */
public class VoltageSensor extends SAFTEDevice {
    VoltageSensor(SAFTEDevice dev) {
        super(dev);
    }

    /**
     * Converts millivolts to volts but keeps -1 as -1, so the disabled marker survives the
     * division; 12500 gives 12.5.
     */
    private float getVolts(String key) {
        int millivolts = getIntValue(key);
        if (millivolts == -1) {
            return -1;
        }
        return millivolts / 1000.0f;
    }

    public float getCurHighVoltageThreshold() {
        return getVolts("CurrentHighThreshold");
    }

    public float getCurLowVoltageThreshold() {
        return getVolts("CurrentLowThreshold");
    }

    public float getDefHighVoltageThreshold() {
        return getVolts("DefaultHighThreshold");
    }

    public float getDefLowVoltageThreshold() {
        return getVolts("DefaultLowThreshold");
    }

    public String getDeviceValueString() {
        if ((getStatus() & 0x80) != 0) {
            return "";
        }
        // A raw 5050 gives "5.05 V".
        return getValue() / 1000.0 + " V";
    }

    public String getStatusString() {
        // Mask 0x81 sends a device that is not installed or has a malfunction to the generic text
        // instead of the range check.
        if ((getStatus() & 0x81) != 0) {
            return super.getStatusString();
        }
        float value = getValue() / 1000.0f;
        float low = getCurLowVoltageThreshold();
        float high = getCurHighVoltageThreshold();
        // A -1 on either side turns off that check; with low 11.4, high 12.6 and a reading of
        // 12.0, the voltage is within range.
        if ((low != -1 && value < low) || (high != -1 && value > high)) {
            return "Voltage out of acceptable range";
        }
        return "Voltage within acceptable range";
    }
}
