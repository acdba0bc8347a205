/*
 * Firmware version page: the getters build a version string from the major, minor, engineering and
 * internal numbers.
 */
package jalterix.data;

public class PAGE19 extends EIObject {
    public PAGE19() {
        defFile = "page19.def";
        dataIndex = EIObject.PAGE19;
        initKeys();
    }

    /** Firmware version with the internal revision, as 3.48F.11 */
    public String getExFwVersion() {
        return getExFwWithNoInter() + "." + getIntValue("FirmwareInternalVersion");
    }

    /** Firmware version without the internal revision, as 3.48F */
    public String getExFwWithNoInter() {
        StringBuffer rc = new StringBuffer();
        rc.append(getIntValue("FirmwareMajorVersion")).append(".");
        int minor = getIntValue("FirmwareMinorVersion");
        // The minor number is padded to two digits, so major 3 with minor 5 gives 3.05.
        if (minor < 10) {
            rc.append("0");
        }
        rc.append(minor);
        int engineering = getIntValue("FirmwareEngineeringVersion");
        // Engineering 6 becomes 'F' (6 + 64), so 3.48 with 6 gives 3.48F; 0 adds no letter.
        if (engineering > 0) {
            rc.append((char) (engineering + 64));
        }
        return rc.toString();
    }
}
