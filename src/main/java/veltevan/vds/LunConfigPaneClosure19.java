/*
 * Recovers the selected LUN of the selected subsystem; the base job then refreshes the subsystem
 * and redraws the pane.
 */
package veltevan.vds;

import veltevan.view.ProgressDialog;

// Recovers the selected LUN.
class LunConfigPaneClosure19 extends LunConfigPaneJob
{
    LunConfigPaneClosure19(LunConfigPane pane, ProgressDialog dlgProgress)
    {
        super(pane, dlgProgress, "Recovery_Pane");
    }

    void changeLun() throws Exception
    {
        pane.selVds.recoverLun(pane.selLun);
    }
}
