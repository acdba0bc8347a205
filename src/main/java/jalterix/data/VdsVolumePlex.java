/*
 * Represents one plex of a VdsVolume read through vdsVolumePlex.def, with its index and a list of
 * disk extents that starts out empty.
 */
package jalterix.data;

import jalterix.vds.VdsHostSystem;

import java.util.ArrayList;

public class VdsVolumePlex extends EIObject {
    public static final int VDS_VOLUME_PLEX_SIZE = 16;

    /** the disk extents (VdsDiskExtent) of this plex */
    public ArrayList extents;
    public int index;
    public VdsVolume vol;

    public VdsVolumePlex(byte[] source, VdsHostSystem hostSys, VdsVolume vol, int index) {
        super(source, EIObject.VDS_VOLUME_PLEX, "vdsVolumePlex.def", hostSys);
        this.vol = vol;
        this.index = index;
        extents = new ArrayList();
    }

    public byte[] getID() {
        return getByteValue("ID");
    }

    /**
     * Builds on the owning volume's text; with volume index 2 and plex index 0, this gives "Volume
     * 2 Plex 0".
     */
    public String toString() {
        return vol.toString() + " Plex " + index;
    }
}
