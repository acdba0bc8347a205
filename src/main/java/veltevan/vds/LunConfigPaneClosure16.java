package veltevan.vds;

import javax.swing.JOptionPane;

import tool.SwingWorker;

import veltevan.view.ProgressDialog;

// Shrinks the selected LUN by the size given (MB).
class LunConfigPaneClosure16 extends SwingWorker
{
    private final LunConfigPane pane;
    private final ProgressDialog dlgProgress;
    private Exception error;

    LunConfigPaneClosure16(LunConfigPane pane, ProgressDialog dlgProgress)
    {
        this.pane = pane;
        this.dlgProgress = dlgProgress;
    }

    public Object construct()
    {
        try
        {
            long size = Long.parseLong(pane.shrinkSizeTxt.getText().trim()) << 20;
            pane.selVds.shrinkLun(pane.selLun, size);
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
            pane.msg.showMessageDialog(pane.parent.getProperty("Shrink_Pane") + " "
                    + pane.parent.getProperty("Fail") + "!\n" + error.getMessage(),
                    pane.parent.getProperty("Shrink_Pane"), JOptionPane.ERROR_MESSAGE);
    }
}
