package veltevan.vds;

import jalterix.data.VdsVolumePlex;

import javax.swing.JOptionPane;

import tool.SwingWorker;

import veltevan.view.ProgressDialog;

// Extends the first plex of the selected volume onto the disks of the disk list.
class VolumeConfigPaneClosure14 extends SwingWorker
{
    private final VolumeConfigPane pane;
    private final ProgressDialog dlgProgress;
    private Exception error;

    VolumeConfigPaneClosure14(VolumeConfigPane pane, ProgressDialog dlgProgress)
    {
        this.pane = pane;
        this.dlgProgress = dlgProgress;
    }

    public Object construct()
    {
        try
        {
            byte[] plexid = ((VdsVolumePlex)pane.selVol.plexs.get(0)).getID();
            pane.host.extendVolume(pane.selVol, pane.extendVolDiskModel.getDiskInputData(plexid));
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
            pane.msg.showMessageDialog(pane.parent.getProperty("Extend_Volume_Pane") + " "
                    + pane.parent.getProperty("Fail") + "!\n" + error.getMessage(),
                    pane.parent.getProperty("Extend_Volume_Pane"), JOptionPane.ERROR_MESSAGE);
    }
}
