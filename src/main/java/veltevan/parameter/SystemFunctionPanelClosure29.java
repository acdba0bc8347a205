/*
 * Restores NVRAM on a background worker by building a SystemFunctionPanelClosure30 for
 * RESTORE_NVRAM, with no files, and running it on the worker thread. It passes itself and the main
 * window. The fields are package-visible.
 */
package veltevan.parameter;

import veltevan.job.FreezedDialog;
import veltevan.job.JobKeyObject;
import veltevan.job.SystemFunctionThread;

import tool.SwingWorker;

// Restores the controller's NVRAM from the drives as a job.
class SystemFunctionPanelClosure29 extends SwingWorker {
    final SystemFunctionPanel panel;
    final JobKeyObject jobKey;
    final FreezedDialog dialog;

    SystemFunctionPanelClosure29(SystemFunctionPanel panel, JobKeyObject jobKey, FreezedDialog dialog) {
        this.panel = panel;
        this.jobKey = jobKey;
        this.dialog = dialog;
    }

    public Object construct() {
        new SystemFunctionPanelClosure30(this, panel.parent, jobKey, null,
                SystemFunctionThread.RESTORE_NVRAM, null, null, null, null).run();
        // Only reached after run returns, so the close button turns on when the restore has ended.
        dialog.setCloseButtonState(true);
        return this;
    }
}
