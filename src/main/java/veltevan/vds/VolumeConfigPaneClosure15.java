package veltevan.vds;

import javax.swing.JOptionPane;

import tool.SwingWorker;

import veltevan.view.ProgressDialog;

// Shrinks the selected volume by the size given (MB).
class VolumeConfigPaneClosure15 extends SwingWorker
{
    private final VolumeConfigPane pane;
    private final ProgressDialog dlgProgress;
    private Exception error;

    VolumeConfigPaneClosure15(VolumeConfigPane pane, ProgressDialog dlgProgress)
    {
        this.pane = pane;
        this.dlgProgress = dlgProgress;
    }

    public Object construct()
    {
        try
        {
            long size = Long.parseLong(pane.shrinkVolSizeTxt.getText().trim()) << 20;
            pane.host.shrinkVolume(pane.selVol, size);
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
            pane.msg.showMessageDialog(pane.parent.getProperty("Shrink_Volume_Pane") + " "
                    + pane.parent.getProperty("Fail") + "!\n" + error.getMessage(),
                    pane.parent.getProperty("Shrink_Volume_Pane"), JOptionPane.ERROR_MESSAGE);
    }
}
