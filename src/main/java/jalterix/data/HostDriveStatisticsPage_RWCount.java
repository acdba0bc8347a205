/*
 * Wraps one statistics snapshot and gives the change of each read or write counter against an
 * older snapshot, as new minus old.
 */
package jalterix.data;

/**
 * Read and write counts of statistics page 2 (host side) or 3 (drive side),
 * both laid out like HostBlockIoReqSecCountStatistics.
 */
public class HostDriveStatisticsPage_RWCount extends HostBlockIoReqSecCountStatistics {
    public HostDriveStatisticsPage_RWCount(byte[] buf, boolean isHost) {
        // Both pages are parsed with the same definition file and with no Device.
        super(buf, null);
    }

    public long diffOfReadRequest(HostDriveStatisticsPage_RWCount old) {
        // A counter that goes from 1000 to 1250 between snapshots gives 250; old must be the
        // earlier read, or the result is negative.
        return getLongValue("TotalReadRequestCount") - old.getLongValue("TotalReadRequestCount");
    }

    public long diffOfSectorRead(HostDriveStatisticsPage_RWCount old) {
        return getLongValue("TotalNumberOfSectorsRead") - old.getLongValue("TotalNumberOfSectorsRead");
    }

    public long diffOfSectorWrite(HostDriveStatisticsPage_RWCount old) {
        return getLongValue("TotalNumberOfSectorsWritten") - old.getLongValue("TotalNumberOfSectorsWritten");
    }

    public long diffOfWriteRequest(HostDriveStatisticsPage_RWCount old) {
        return getLongValue("TotalWriteRequestCount") - old.getLongValue("TotalWriteRequestCount");
    }
}
