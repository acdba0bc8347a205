package jalterix.data;

import jalterix.vds.VdsHostSystem;

public class VdsPack extends EIObject {
    public int index;
    public VdsProvider provider;

    public VdsPack(byte[] source, VdsHostSystem hostSys, VdsProvider provider, int index) {
        super(source, EIObject.VDS_PACK, "vdsPack.def", hostSys);
        this.provider = provider;
        this.index = index;
    }

    public byte[] getID() {
        return getByteValue("ID");
    }
}
