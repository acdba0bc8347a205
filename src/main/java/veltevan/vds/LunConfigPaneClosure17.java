package veltevan.vds;

import jalterix.data.VdsLun;

import javax.swing.JOptionPane;

import tool.SwingWorker;

import veltevan.view.ProgressDialog;

// Adds the LUN picked as a plex of the selected LUN.
class LunConfigPaneClosure17 extends SwingWorker
{
    private final LunConfigPane pane;
    private final ProgressDialog dlgProgress;
    private Exception error;

    LunConfigPaneClosure17(LunConfigPane pane, ProgressDialog dlgProgress)
    {
        this.pane = pane;
        this.dlgProgress = dlgProgress;
    }

    public Object construct()
    {
        try
        {
            VdsLun addLun = null;
            for (int i = 0; i < pane.selVds.luns.size(); i++)
            {
                VdsLun lun = (VdsLun)pane.selVds.luns.get(i);
                if (lun.toString().equals(pane.addLunCbx.getSelectedItem()))
                    addLun = lun;
            }
            pane.selVds.addLunPlex(pane.selLun, addLun);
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
            pane.msg.showMessageDialog(pane.parent.getProperty("Add_Plex_Pane") + " "
                    + pane.parent.getProperty("Fail") + "!\n" + error.getMessage(),
                    pane.parent.getProperty("Add_Plex_Pane"), JOptionPane.ERROR_MESSAGE);
    }
}
