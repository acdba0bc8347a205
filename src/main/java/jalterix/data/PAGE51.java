/*
 * Redundant controller page, built empty or from a buffer; its one getter returns the redundant
 * controller configuration value.
 */
package jalterix.data;

import jalterix.Device;

public class PAGE51 extends EIObject {
    public PAGE51() {
        defFile = "page51.def";
        dataIndex = EIObject.PAGE51;
        initKeys();
    }

    public PAGE51(byte[] buf, Device device) {
        super(buf, EIObject.PAGE51, "page51.def", device);
    }

    public int getRControllerConfig() {
        return getIntValue("RedundantControllerConfiguration");
    }
}
