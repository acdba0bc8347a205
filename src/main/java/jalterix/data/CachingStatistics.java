package jalterix.data;

import jalterix.Device;

/** Statistics page 4: cache requests and misses. */
public class CachingStatistics extends EIObject {
    public CachingStatistics(byte[] buf, Device device) {
        super(buf, EIObject.STATISTICS_CACHE, "cachingStatistics.def", device);
    }
}
