/*
 * Wraps one VDS pack record read through vdsPack.def and keeps the provider passed to the
 * constructor.
 */
package jalterix.data;

import jalterix.vds.VdsHostSystem;

public class VdsPack extends EIObject {
    public VdsProvider provider;

    public VdsPack(byte[] source, VdsHostSystem hostSys, VdsProvider provider) {
        super(source, EIObject.VDS_PACK, "vdsPack.def", hostSys);
        this.provider = provider;
    }

    public byte[] getID() {
        return getByteValue("ID");
    }
}
