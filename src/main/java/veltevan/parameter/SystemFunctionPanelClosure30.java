/*
 * Subclasses the job thread so that, once the restore job ends, its two status words choose the
 * feedback. Full success updates the owner's dialog, one specific second code raises a warning,
 * and anything else raises an error.
 */
package veltevan.parameter;

import java.io.File;

import veltevan.MainFrame;
import veltevan.job.SystemFunctionThread;

// Reports the outcome of an NVRAM restore job.
class SystemFunctionPanelClosure30 extends SystemFunctionThread {
    private final SystemFunctionPanelClosure29 owner;

    SystemFunctionPanelClosure30(SystemFunctionPanelClosure29 owner, MainFrame mainFrame, Object sender, Object[] params,
            int operation, File f1, File f2, File f3, File f4) {
        super(mainFrame, sender, params, operation, f1, f2, f3, f4);
        // Kept so jobFinish can reach the owner's dialog and panel.
        this.owner = owner;
    }

    @Override
    public void jobFinish() {
        // Both words zero means success: the dialog shows the message and enables close and reset
        // instead of opening a popup.
        if (this.status[0] == 0 && this.status[1] == 0) {
            this.owner.dialog.setMsg(this.owner.panel.parent.getProperty("SysFunNvramRestoreSuccess"));
            this.owner.dialog.setCloseButtonState(true);
            this.owner.dialog.setResetButtonState(true);
        } else if (this.status[0] == 0 && this.status[1] == 65535) {
            // A first word of zero with a second word of 65535 means the restore finished with
            // errors, shown under the warning title.
            this.owner.panel.msg1.showMessageDialog(
                    this.owner.panel.parent.getProperty("SysFunNvramRestoreWithError"),
                    this.owner.panel.parent.getProperty("notificationDialogTitle_Warning"), 2);
        } else {
            // Any other pair, such as a nonzero first word, counts as failure.
            this.owner.panel.msg1.showMessageDialog(this.owner.panel.parent
                    .getProperty("SysFunNvramRestoreFail"),
                    this.owner.panel.parent
                            .getProperty("notificationDialogTitle_Error"),
                    0);
        }
    }
}
