package veltevan.vds;

import jalterix.data.VdsHint;

import veltevan.view.ProgressDialog;

// Applies the hints of the hint tab to the selected LUN.
class LunConfigPaneClosure13 extends LunConfigPaneJob
{
    LunConfigPaneClosure13(LunConfigPane pane, ProgressDialog dlgProgress)
    {
        super(pane, dlgProgress, "Apply_Hint_Pane");
    }

    void changeLun() throws Exception
    {
        pane.selVds.setLunHints(pane.selLun, new VdsHint(pane.getHintByte(), pane.selVds));
    }
}
