/*
 * Cache page that can be built empty from its definition alone or parsed from a buffer; its
 * getters read the dirty block count and the mode flags.
 */
package jalterix.data;

import jalterix.Device;

public class PAGE31 extends EIObject {
    public PAGE31() {
        defFile = "page31.def";
        dataIndex = EIObject.PAGE31;
        initKeys();
    }

    public PAGE31(byte[] buf, Device device) {
        super(buf, EIObject.PAGE31, "page31.def", device);
    }

    public int getDirtyCacheBlock() {
        return getIntValue("NumberofDirtyCacheBlocks");
    }

    public long getMode() {
        return getLongValue("ModeFlags");
    }
}
