package jalterix.data;

import jalterix.vds.VdsHostSystem;

public class VdsPartition extends EIObject {
    public VdsDisk disk;

    public VdsPartition(byte[] source, VdsHostSystem hostSys, VdsDisk disk) {
        super(source, EIObject.VDS_PARTITION, "vdsPartition.def", hostSys);
        this.disk = disk;
    }

    /** offset of the partition on its disk, in bytes */
    public long getOffset() {
        return getLongValue("Offset");
    }
}
