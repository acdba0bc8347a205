package veltevan.vds;

import jalterix.data.VdsLunPlex;

import javax.swing.JOptionPane;

import tool.SwingWorker;

import veltevan.view.ProgressDialog;

// Removes the plex picked in the plex table from the selected LUN.
class LunConfigPaneClosure18 extends SwingWorker
{
    private final LunConfigPane pane;
    private final ProgressDialog dlgProgress;
    private Exception error;

    LunConfigPaneClosure18(LunConfigPane pane, ProgressDialog dlgProgress)
    {
        this.pane = pane;
        this.dlgProgress = dlgProgress;
    }

    public Object construct()
    {
        try
        {
            VdsLunPlex plex = (VdsLunPlex)pane.selLun.plexs.get(pane.removeLunPlexTable.getSelectedRow());
            pane.selVds.removeLunPlex(pane.selLun, plex);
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
            pane.msg.showMessageDialog(pane.parent.getProperty("Remove_Plex_Pane") + " "
                    + pane.parent.getProperty("Fail") + "!\n" + error.getMessage(),
                    pane.parent.getProperty("Remove_Plex_Pane"), JOptionPane.ERROR_MESSAGE);
    }
}
