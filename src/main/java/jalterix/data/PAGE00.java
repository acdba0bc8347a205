/*
 * Controller information page: the no-argument constructor sets its definition file and data
 * index, then initKeys loads the key layout; the getters read fields and trim the strings.
 */
package jalterix.data;

public class PAGE00 extends EIObject {
    public PAGE00() {
        defFile = "page00.def";
        dataIndex = EIObject.PAGE00;
        initKeys();
    }

    public String getBRVersion() {
        return getStringValue("BootRecordVersion").trim();
    }

    public String getCPUType() {
        return getStringValue("CPUType").trim();
    }

    public int getCacheSize() {
        return getIntValue("CacheSize");
    }

    public int getDriveChannelCount() {
        return getIntValue("DriveChannelCount");
    }

    public int getECCFun() {
        // Bit 12 of ModeFlags shifted down to 0 or 1; flags 0x1003 give 1.
        return (getIntValue("ModeFlags") & 0x1000) >> 12;
    }

    public int getMemoryType() {
        return getIntValue("MemoryType");
    }

    public int getSerialNum() {
        return getIntValue("SerialNumber");
    }
}
