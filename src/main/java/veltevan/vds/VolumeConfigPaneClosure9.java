package veltevan.vds;

import jalterix.data.VdsDisk;

import javax.swing.JOptionPane;

import tool.SwingWorker;

import veltevan.view.ProgressDialog;

// Creates a volume of the type picked on the disks of the disk list, in the pack of the first disk.
class VolumeConfigPaneClosure9 extends SwingWorker
{
    private final VolumeConfigPane pane;
    private final ProgressDialog dlgProgress;
    private Exception error;

    VolumeConfigPaneClosure9(VolumeConfigPane pane, ProgressDialog dlgProgress)
    {
        this.pane = pane;
        this.dlgProgress = dlgProgress;
    }

    public Object construct()
    {
        try
        {
            int type = pane.getVolumeTypeByString(pane.createVolTypeCbx.getSelectedItem().toString());
            VdsDisk disk = (VdsDisk)pane.createVolDiskModel.disks.get(0);
            pane.host.createVolume(disk.pack, type, pane.createVolDiskModel.getDiskInputData());
            pane.host.refresh();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            error = ex;
        }
        return error;
    }

    public void finished()
    {
        dlgProgress.dispose();
        pane.parent.updateView();
        pane.initView();
        if (error != null)
            pane.msg.showMessageDialog(pane.parent.getProperty("Create_Volume_Pane") + " "
                    + pane.parent.getProperty("Fail") + "!\n" + error.getMessage(),
                    pane.parent.getProperty("Create_Volume_Pane"), JOptionPane.ERROR_MESSAGE);
    }
}
