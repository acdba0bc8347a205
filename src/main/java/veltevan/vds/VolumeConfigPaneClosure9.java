package veltevan.vds;

import jalterix.data.VdsDisk;

import veltevan.view.ProgressDialog;

// Creates a volume of the type picked on the disks of the disk list, in the pack of the first disk.
class VolumeConfigPaneClosure9 extends VolumeConfigPaneJob
{
    VolumeConfigPaneClosure9(VolumeConfigPane pane, ProgressDialog dlgProgress)
    {
        super(pane, dlgProgress, "Create_Volume_Pane");
    }

    void changeVolumes() throws Exception
    {
        int type = pane.getVolumeTypeByString(pane.createVolTypeCbx.getSelectedItem().toString());
        VdsDisk disk = (VdsDisk)pane.createVolDiskModel.disks.get(0);
        pane.host.createVolume(disk.pack, type, pane.createVolDiskModel.getDiskInputData());
    }
}
