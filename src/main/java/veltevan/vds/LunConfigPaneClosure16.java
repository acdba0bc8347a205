package veltevan.vds;

import veltevan.view.ProgressDialog;

// Shrinks the selected LUN by the size given (MB).
class LunConfigPaneClosure16 extends LunConfigPaneJob
{
    LunConfigPaneClosure16(LunConfigPane pane, ProgressDialog dlgProgress)
    {
        super(pane, dlgProgress, "Shrink_Pane");
    }

    void changeLun() throws Exception
    {
        long size = Long.parseLong(pane.shrinkSizeTxt.getText().trim()) << 20;
        pane.selVds.shrinkLun(pane.selLun, size);
    }
}
