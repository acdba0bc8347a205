package jalterix.data;

/**
 * Host side page. Queued IO counts are kept as indexes (0 automatic, n for
 * 2^(n-1)); LUNs per SCSI ID as indexes n for 2^(n-1) LUNs.
 */
public class PAGE61 extends EIObject {
    public PAGE61() {
        defFile = "page61.def";
        dataIndex = EIObject.PAGE61;
        initKeys();
    }

    public int getCurrentHostQueCount() {
        return getIntValue("CurrentMaximumQueuedIOCount");
    }

    /** Number of LUNs per SCSI ID */
    public int getCurrentLuns() {
        return 1 << (getIntValue("CurrentLUNsperSCSIID") - 1);
    }

    public int getDefaultHostQueCount() {
        return getIntValue("DefaultMaximumQueuedIOCount");
    }

    /** Index of the default number of LUNs per SCSI ID */
    public int getDefaultLuns() {
        return getIntValue("DefaultLUNsperSCSIID");
    }

    public int getFibreConnOpt() {
        return getIntValue("FibreConnectionOption");
    }

    public int getMaxHostQueCount() {
        return getIntValue("MaximumMaximumQueuedIOCount");
    }

    /** Largest number of LUNs per SCSI ID */
    public int getMaxLuns() {
        return 1 << (getIntValue("MaximumLUNsperSCSIID") - 1);
    }

    public int getMinHostQueCount() {
        return getIntValue("MinimumMaximumQueuedIOCount");
    }

    /** Smallest number of LUNs per SCSI ID */
    public int getMinLuns() {
        return 1 << (getIntValue("MinimumLUNsperSCSIID") - 1);
    }
}
