package jalterix.data;

import jalterix.Device;

/** Statistics page 2: host block IO requests and sectors read and written. */
public class HostBlockIoReqSecCountStatistics extends EIObject {
    public HostBlockIoReqSecCountStatistics(byte[] buf, Device device) {
        super(buf, EIObject.STATISTICS_HOST_BLOCK_IO_REQUEST_SECTOR_COUNT,
                "hostBlockIoReqSecCountStatistics.def", device);
    }
}
