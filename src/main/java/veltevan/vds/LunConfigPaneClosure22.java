/*
 * Deletes the selected LUN from the selected subsystem; the base job then refreshes the subsystem
 * and redraws the pane.
 */
package veltevan.vds;

import veltevan.view.ProgressDialog;

// Deletes the selected LUN.
class LunConfigPaneClosure22 extends LunConfigPaneJob
{
    LunConfigPaneClosure22(LunConfigPane pane, ProgressDialog dlgProgress)
    {
        super(pane, dlgProgress, "Delete_Pane");
    }

    void changeLun() throws Exception
    {
        pane.selVds.delLun(pane.selLun);
    }
}
