package veltevan.vds;

import veltevan.view.ProgressDialog;

// Makes the controllers picked the active ones of the selected LUN, the others inactive.
class LunConfigPaneClosure20 extends LunConfigPaneJob
{
    LunConfigPaneClosure20(LunConfigPane pane, ProgressDialog dlgProgress)
    {
        super(pane, dlgProgress, "Associate_Pane");
    }

    void changeLun() throws Exception
    {
        pane.selVds.associateController(pane.selLun, pane.controllerSelPane.getSelectedList(),
                pane.controllerSelPane.getUnselectedList());
    }
}
