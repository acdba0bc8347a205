/*
 * RS-232 configuration page that holds two reads: the keys come from one layout, the per-port
 * getters apply those offsets to source or source2, and the range and count getters read only the
 * first port's data.
 */
package jalterix.data;

import tool.Tool;

/**
 * RS-232 configuration page; it is read once for each port, source holds
 * the first port and source2 the second.
 */
public class PAGE21 extends EIObject {
    byte[] source2;

    public PAGE21() {
        defFile = "page21.def";
        dataIndex = EIObject.PAGE21;
        initKeys();
    }

    private byte[] getPortSource(int port) {
        // Port 0 picks source and any other number picks source2, which stays null until
        // setSource2 is called.
        return port == 0 ? source : source2;
    }

    public int getCurrentBaudRateIndex(int port) {
        // Key value 0 is the offset and key value 1 the length, applied to the chosen port's
        // bytes.
        return Tool.getInt(getPortSource(port), getKeyValue("CurrentBaudRateIndex", 0),
                getKeyValue("CurrentBaudRateIndex", 1));
    }

    public int getMaxBaudRateIndex() {
        return getIntValue("MaximumBaudRateIndex");
    }

    public int getMinBaudRateIndex() {
        return getIntValue("MinimumBaudRateIndex");
    }

    public long getMode(int port) {
        return Tool.getLong(getPortSource(port), getKeyValue("ModeFlags", 0),
                getKeyValue("ModeFlags", 1));
    }

    public int getRs232Count() {
        return getIntValue("RS232PortCount");
    }

    public void setSource2(byte[] source2) {
        this.source2 = source2;
    }
}
