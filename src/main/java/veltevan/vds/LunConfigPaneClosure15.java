package veltevan.vds;

import veltevan.view.ProgressDialog;

// Extends the selected LUN by the size given (MB) onto the drives picked.
class LunConfigPaneClosure15 extends LunConfigPaneJob
{
    LunConfigPaneClosure15(LunConfigPane pane, ProgressDialog dlgProgress)
    {
        super(pane, dlgProgress, "Extend_Pane");
    }

    void changeLun() throws Exception
    {
        long size = Long.parseLong(pane.extendSizeTxt.getText().trim()) << 20;
        pane.selVds.extendLun(pane.selLun, size, pane.driveSelPane.getSelectedList());
    }
}
