package veltevan.vds;

import javax.swing.JOptionPane;

import tool.SwingWorker;

import veltevan.view.ProgressDialog;

// Removes the plex of the block picked from the selected volume.
class VolumeConfigPaneClosure12 extends SwingWorker
{
    private final VolumeConfigPane pane;
    private final ProgressDialog dlgProgress;
    private Exception error;

    VolumeConfigPaneClosure12(VolumeConfigPane pane, ProgressDialog dlgProgress)
    {
        this.pane = pane;
        this.dlgProgress = dlgProgress;
    }

    public Object construct()
    {
        try
        {
            pane.host.removeVolume(pane.selVol, pane.selBlk.ext.plex);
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
            pane.msg.showMessageDialog(pane.parent.getProperty("Remove_Volume_Pane") + " "
                    + pane.parent.getProperty("Fail") + "!\n" + error.getMessage(),
                    pane.parent.getProperty("Remove_Volume_Pane"), JOptionPane.ERROR_MESSAGE);
    }
}
