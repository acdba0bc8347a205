package veltevan.vds;

import veltevan.view.ProgressDialog;

// Breaks the plex of the block picked off the selected volume.
class VolumeConfigPaneClosure11 extends VolumeConfigPaneJob
{
    VolumeConfigPaneClosure11(VolumeConfigPane pane, ProgressDialog dlgProgress)
    {
        super(pane, dlgProgress, "Break_Volume_Pane");
    }

    void changeVolumes() throws Exception
    {
        pane.host.breakVolume(pane.selVol, pane.selBlk.ext.plex);
    }
}
