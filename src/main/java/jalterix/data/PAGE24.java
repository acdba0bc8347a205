package jalterix.data;

import jalterix.Device;

public class PAGE24 extends EIObject {
    public PAGE24() {
        defFile = "page24.def";
        dataIndex = EIObject.PAGE24;
        initKeys();
    }

    public PAGE24(byte[] buf, Device device) {
        super(buf, EIObject.PAGE24, "page24.def", device);
    }
}
