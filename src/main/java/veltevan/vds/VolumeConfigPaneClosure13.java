/*
 * Deletes the selected volume on the host as a VolumeConfigPaneJob, which then rereads the host
 * and redraws the pane.
 */
package veltevan.vds;

import veltevan.view.ProgressDialog;

// Deletes the selected volume.
class VolumeConfigPaneClosure13 extends VolumeConfigPaneJob
{
    VolumeConfigPaneClosure13(VolumeConfigPane pane, ProgressDialog dlgProgress)
    {
        super(pane, dlgProgress, "Delete_Volume_Pane");
    }

    void changeVolumes() throws Exception
    {
        pane.host.delVolume(pane.selVol, 0);
    }
}
