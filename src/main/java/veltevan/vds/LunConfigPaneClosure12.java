package veltevan.vds;

import veltevan.view.ProgressDialog;

// Sets the status of the selected LUN to the status picked.
class LunConfigPaneClosure12 extends LunConfigPaneJob
{
    LunConfigPaneClosure12(LunConfigPane pane, ProgressDialog dlgProgress)
    {
        super(pane, dlgProgress, "Set_Status_Pane");
    }

    void changeLun() throws Exception
    {
        int status = pane.parent.statusTool.getStatusValue(pane.selStatusCbx.getSelectedItem().toString());
        pane.selVds.setLunStatus(pane.selLun, status);
    }
}
