package veltevan.vds;

import javax.swing.JOptionPane;

import tool.SwingWorker;

import veltevan.view.ProgressDialog;

// Gives the selected volume the access paths of the path list: removes the others, adds the new ones.
class VolumeConfigPaneClosure17 extends SwingWorker
{
    private final VolumeConfigPane pane;
    private final ProgressDialog dlgProgress;
    private Exception error;

    VolumeConfigPaneClosure17(VolumeConfigPane pane, ProgressDialog dlgProgress)
    {
        this.pane = pane;
        this.dlgProgress = dlgProgress;
    }

    public Object construct()
    {
        try
        {
            for (int i = 0; i < pane.selVolPath.size(); i++)
            {
                if (!pane.accessPathVolListData.contains(pane.selVolPath.get(i)))
                    pane.host.delAccessPath(pane.selVol, pane.selVolPath.get(i).toString(), 0);
            }
            for (int i = 0; i < pane.accessPathVolListData.size(); i++)
            {
                if (!pane.selVolPath.contains(pane.accessPathVolListData.get(i)))
                    pane.host.addAccessPath(pane.selVol, pane.accessPathVolListData.get(i).toString());
            }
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
            pane.msg.showMessageDialog(pane.parent.getProperty("Access_Volume_Pane") + " "
                    + pane.parent.getProperty("Fail") + "!\n" + error.getMessage(),
                    pane.parent.getProperty("Access_Volume_Pane"), JOptionPane.ERROR_MESSAGE);
    }
}
