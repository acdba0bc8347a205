package veltevan.vds;

import jalterix.data.VdsHint;

import javax.swing.JOptionPane;

import tool.SwingWorker;

import veltevan.view.ProgressDialog;

// Applies the hints of the hint tab to the selected LUN.
class LunConfigPaneClosure13 extends SwingWorker
{
    private final LunConfigPane pane;
    private final ProgressDialog dlgProgress;
    private Exception error;

    LunConfigPaneClosure13(LunConfigPane pane, ProgressDialog dlgProgress)
    {
        this.pane = pane;
        this.dlgProgress = dlgProgress;
    }

    public Object construct()
    {
        try
        {
            pane.selVds.setLunHints(pane.selLun, new VdsHint(pane.getHintByte(), pane.selVds));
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
            pane.msg.showMessageDialog(pane.parent.getProperty("Apply_Hint_Pane") + " "
                    + pane.parent.getProperty("Fail") + "!\n" + error.getMessage(),
                    pane.parent.getProperty("Apply_Hint_Pane"), JOptionPane.ERROR_MESSAGE);
    }
}
