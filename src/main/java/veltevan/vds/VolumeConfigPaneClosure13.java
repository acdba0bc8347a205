package veltevan.vds;

import javax.swing.JOptionPane;

import tool.SwingWorker;

import veltevan.view.ProgressDialog;

// Deletes the selected volume.
class VolumeConfigPaneClosure13 extends SwingWorker
{
    private final VolumeConfigPane pane;
    private final ProgressDialog dlgProgress;
    private Exception error;

    VolumeConfigPaneClosure13(VolumeConfigPane pane, ProgressDialog dlgProgress)
    {
        this.pane = pane;
        this.dlgProgress = dlgProgress;
    }

    public Object construct()
    {
        try
        {
            pane.host.delVolume(pane.selVol, 0);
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
            pane.msg.showMessageDialog(pane.parent.getProperty("Delete_Volume_Pane") + " "
                    + pane.parent.getProperty("Fail") + "!\n" + error.getMessage(),
                    pane.parent.getProperty("Delete_Volume_Pane"), JOptionPane.ERROR_MESSAGE);
    }
}
