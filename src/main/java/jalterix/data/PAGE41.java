package jalterix.data;

import jalterix.Device;

public class PAGE41 extends EIObject {
    public PAGE41() {
        defFile = "page41.def";
        dataIndex = EIObject.PAGE41;
        initKeys();
    }

    public PAGE41(byte[] buf, Device device) {
        super(buf, EIObject.PAGE41, "page41.def", device);
    }

    public int getCurrentRebuildPriIndex() {
        return getIntValue("CurrentRebuildPriorityIndex");
    }

    public int getDefaultRebuildPriIndex() {
        return getIntValue("DefaultRebuildPriorityIndex");
    }

    public int getWriteVeriMode() {
        return getIntValue("WriteVerifyModeFlags");
    }
}
