/*
 * Replaces one drive with another on the selected subsystem. Unlike the other LUN jobs, it fixes
 * both drives when the job is built instead of reading them from the pane when it runs.
 */
package veltevan.vds;

import jalterix.data.VdsDrive;

import veltevan.view.ProgressDialog;

// Replaces a drive of the selected LUN with a free drive.
class LunConfigPaneClosure21 extends LunConfigPaneJob
{
    private final VdsDrive target;
    private final VdsDrive replacement;

    LunConfigPaneClosure21(LunConfigPane pane, ProgressDialog dlgProgress, VdsDrive target, VdsDrive replacement)
    {
        super(pane, dlgProgress, "Replace_Drive_Pane");
        this.target = target;
        this.replacement = replacement;
    }

    void changeLun() throws Exception
    {
        pane.selVds.replaceDrive(target, replacement);
    }
}
