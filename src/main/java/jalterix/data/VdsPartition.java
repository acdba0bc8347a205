package jalterix.data;

public class VdsPartition extends EIObject {
    public VdsDisk disk;

    /** offset of the partition on its disk, in bytes */
    public long getOffset() {
        return getLongValue("Offset");
    }
}
