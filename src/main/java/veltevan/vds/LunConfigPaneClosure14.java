package veltevan.vds;

import veltevan.view.ProgressDialog;

// Sets the unmasking list of the selected LUN.
class LunConfigPaneClosure14 extends LunConfigPaneJob
{
    LunConfigPaneClosure14(LunConfigPane pane, ProgressDialog dlgProgress)
    {
        super(pane, dlgProgress, "Set_Mask_Pane");
    }

    void changeLun() throws Exception
    {
        pane.selVds.setLunMask(pane.selLun, pane.maskListPane.getUnmaskString());
    }
}
