/*
 * Holds one VDS controller record read through vdsController.def, together with its index and a
 * list of LUNs that starts out empty.
 */
package jalterix.data;

import jalterix.vds.VdsSystem;

import java.util.ArrayList;

public class VdsController extends EIObject {
    /**
     * This is the index passed to the constructor.
     */
    public int index;
    /** the LUNs (VdsLun) associated with this controller */
    public ArrayList luns;

    public VdsController(byte[] source, VdsSystem vds, int index) {
        super(source, EIObject.VDS_CONTROLLER, "vdsController.def", vds);
        this.index = index;
        luns = new ArrayList();
    }

    public byte[] getID() {
        return getByteValue("ID");
    }
}
