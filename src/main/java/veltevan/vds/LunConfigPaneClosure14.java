package veltevan.vds;

import javax.swing.JOptionPane;

import tool.SwingWorker;

import veltevan.view.ProgressDialog;

// Sets the unmasking list of the selected LUN.
class LunConfigPaneClosure14 extends SwingWorker
{
    private final LunConfigPane pane;
    private final ProgressDialog dlgProgress;
    private Exception error;

    LunConfigPaneClosure14(LunConfigPane pane, ProgressDialog dlgProgress)
    {
        this.pane = pane;
        this.dlgProgress = dlgProgress;
    }

    public Object construct()
    {
        try
        {
            pane.selVds.setLunMask(pane.selLun, pane.maskListPane.getUnmaskString());
            pane.selVds.refresh();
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
        pane.initSysSelView(pane.systemCbx.getSelectedIndex());
        if (error != null)
            pane.msg.showMessageDialog(pane.parent.getProperty("Set_Mask_Pane") + " "
                    + pane.parent.getProperty("Fail") + "!\n" + error.getMessage(),
                    pane.parent.getProperty("Set_Mask_Pane"), JOptionPane.ERROR_MESSAGE);
    }
}
