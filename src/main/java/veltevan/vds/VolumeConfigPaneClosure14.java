package veltevan.vds;

import jalterix.data.VdsVolumePlex;

import veltevan.view.ProgressDialog;

// Extends the first plex of the selected volume onto the disks of the disk list.
class VolumeConfigPaneClosure14 extends VolumeConfigPaneJob
{
    VolumeConfigPaneClosure14(VolumeConfigPane pane, ProgressDialog dlgProgress)
    {
        super(pane, dlgProgress, "Extend_Volume_Pane");
    }

    void changeVolumes() throws Exception
    {
        byte[] plexid = ((VdsVolumePlex)pane.selVol.plexs.get(0)).getID();
        pane.host.extendVolume(pane.selVol, pane.extendVolDiskModel.getDiskInputData(plexid));
    }
}
