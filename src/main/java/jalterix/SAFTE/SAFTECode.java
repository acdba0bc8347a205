package jalterix.SAFTE;

public class SAFTECode {
    /**
     * Names of the enclosure device types, indexed by type code; 0 stands for
     * the controller itself. The enclosure model files name their items by these.
     */
    public static final String[] SAFTESTRING = {
        "CONTROLLER",
        "POWER SUPPLY",
        "COOLING FAN",
        "TEMPERATURE SENSOR",
        "UPS",
        "VOLTAGE SENSOR",
        "CURRENT SENSOR",
        "TEMPERATURE OUT OF RANGE",
        "DOOR",
        "RESERVED 9",
        "SPEAKER",
        "BATTERY",
        "RESERVED 12",
        "RESERVED 13",
        "RESERVED 14",
        "RESERVED 15",
        "RESERVED 16",
        "SLOT"
    };
}
