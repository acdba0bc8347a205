package veltevan.vds;

import jalterix.data.VdsDrive;

import javax.swing.JOptionPane;

import tool.SwingWorker;

import veltevan.view.ProgressDialog;

// Replaces a drive of the selected LUN with a free drive.
class LunConfigPaneClosure21 extends SwingWorker
{
    private final LunConfigPane pane;
    private final ProgressDialog dlgProgress;
    private final VdsDrive target;
    private final VdsDrive replacement;
    private Exception error;

    LunConfigPaneClosure21(LunConfigPane pane, ProgressDialog dlgProgress, VdsDrive target, VdsDrive replacement)
    {
        this.pane = pane;
        this.dlgProgress = dlgProgress;
        this.target = target;
        this.replacement = replacement;
    }

    public Object construct()
    {
        try
        {
            pane.selVds.replaceDrive(target, replacement);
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
            pane.msg.showMessageDialog(pane.parent.getProperty("Replace_Drive_Pane") + " "
                    + pane.parent.getProperty("Fail") + "!\n" + error.getMessage(),
                    pane.parent.getProperty("Replace_Drive_Pane"), JOptionPane.ERROR_MESSAGE);
    }
}
