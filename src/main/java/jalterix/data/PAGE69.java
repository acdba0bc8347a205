package jalterix.data;

import jalterix.Device;

public class PAGE69 extends EIObject {
    public PAGE69() {
        defFile = "page69.def";
        dataIndex = EIObject.PAGE69;
        initKeys();
    }

    public PAGE69(byte[] buf, Device device) {
        super(buf, EIObject.PAGE69, "page69.def", device);
    }

    public int getMode() {
        return getIntValue("ModeFlags");
    }
}
