package veltevan.vds;

import javax.swing.JOptionPane;

import tool.SwingWorker;

import veltevan.view.ProgressDialog;

// Sets the status of the selected LUN to the status picked.
class LunConfigPaneClosure12 extends SwingWorker
{
    private final LunConfigPane pane;
    private final ProgressDialog dlgProgress;
    private Exception error;

    LunConfigPaneClosure12(LunConfigPane pane, ProgressDialog dlgProgress)
    {
        this.pane = pane;
        this.dlgProgress = dlgProgress;
    }

    public Object construct()
    {
        try
        {
            int status = pane.parent.statusTool.getStatusValue(pane.selStatusCbx.getSelectedItem().toString());
            pane.selVds.setLunStatus(pane.selLun, status);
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
            pane.msg.showMessageDialog(pane.parent.getProperty("Set_Status_Pane") + " "
                    + pane.parent.getProperty("Fail") + "!\n" + error.getMessage(),
                    pane.parent.getProperty("Set_Status_Pane"), JOptionPane.ERROR_MESSAGE);
    }
}
