package veltevan.vds;

import veltevan.view.ProgressDialog;

// Removes the plex of the block picked from the selected volume.
class VolumeConfigPaneClosure12 extends VolumeConfigPaneJob
{
    VolumeConfigPaneClosure12(VolumeConfigPane pane, ProgressDialog dlgProgress)
    {
        super(pane, dlgProgress, "Remove_Volume_Pane");
    }

    void changeVolumes() throws Exception
    {
        pane.host.removeVolume(pane.selVol, pane.selBlk.ext.plex);
    }
}
