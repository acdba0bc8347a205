/*
 * Brings the flags of the selected volume in line with the flag list, as a VolumeConfigPaneJob.
 */
package veltevan.vds;

import jalterix.data.VdsVolume;
import java.util.Vector;

import veltevan.view.ProgressDialog;

// Sets the flags of the flag list on the selected volume and clears the others.
class VolumeConfigPaneClosure16 extends VolumeConfigPaneJob
{
    VolumeConfigPaneClosure16(VolumeConfigPane pane, ProgressDialog dlgProgress)
    {
        super(pane, dlgProgress, "Flag_Volume_Pane");
    }

    void changeVolumes() throws Exception
    {
        int flag = pane.selVol.getFlag();
        Vector flags = VdsVolume.getAvailableFlag();
        for (int i = 0; i < flags.size(); i++)
        {
            int bit = VdsVolume.getFlagValueByString(flags.get(i).toString());
            // Only differing flags are sent: a listed flag not yet set is set, and an unlisted
            // flag that is set is cleared; e.g. with A and B set and only A listed, only B is
            // cleared.
            if (pane.volFlag.contains(flags.get(i)) && (flag & bit) == 0)
                pane.host.setVolumeFlag(pane.selVol, bit, 0);
            else if (!pane.volFlag.contains(flags.get(i)) && (flag & bit) != 0)
                pane.host.clearVolumeFlag(pane.selVol, bit);
        }
    }
}
