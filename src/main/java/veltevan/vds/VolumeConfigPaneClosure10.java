/*
 * Finds the volume whose text matches the combo box pick and adds it to the selected volume as a
 * VolumeConfigPaneJob.
 */
package veltevan.vds;

import jalterix.data.VdsVolume;

import veltevan.view.ProgressDialog;

// Adds the volume picked to the selected volume.
class VolumeConfigPaneClosure10 extends VolumeConfigPaneJob
{
    VolumeConfigPaneClosure10(VolumeConfigPane pane, ProgressDialog dlgProgress)
    {
        super(pane, dlgProgress, "Add_Volume_Pane");
    }

    void changeVolumes() throws Exception
    {
        VdsVolume addVol = null;
        for (int i = 0; i < pane.host.vols.size(); i++)
        {
            VdsVolume vol = (VdsVolume)pane.host.vols.get(i);
            // There is no break, so with repeated names the last match wins; with no match addVol
            // stays null.
            if (vol.toString().equals(pane.addVolCbx.getSelectedItem()))
                addVol = vol;
        }
        pane.host.addVolume(pane.selVol, addVol);
    }
}
