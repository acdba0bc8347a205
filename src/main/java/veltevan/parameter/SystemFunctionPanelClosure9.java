/*
 * Runs one firmware or NVRAM job on a background worker. It builds a SystemFunctionThread for the
 * chosen operation and files, runs it on the worker thread, and overrides jobFinish to judge the
 * job's status. Success puts the success text in the freezed dialog and, when offerReset is set,
 * enables its reset button; failure shows the failure text as an error message. The five-argument
 * constructor sets up a plain firmware download, while subclasses pass their own operation, files
 * and message keys to the full constructor. The dialog's close button is enabled once run returns.
 */
package veltevan.parameter;

import java.io.File;

import veltevan.job.FreezedDialog;
import veltevan.job.JobKeyObject;
import veltevan.job.SystemFunctionThread;

import tool.SwingWorker;

// Downloads a firmware file to the controller as a job; the other firmware
// and NVRAM functions run the same way with their own files and messages.
class SystemFunctionPanelClosure9 extends SwingWorker {
    private final SystemFunctionPanel panel;
    private final JobKeyObject jobKey;
    private final int operation;
    private final File fw;
    private final File br;
    private final File nvram;
    private final FreezedDialog dialog;
    private final String successKey;
    private final String failKey;
    // a new firmware or NVRAM takes effect once the controller is reset
    private final boolean offerReset;

    SystemFunctionPanelClosure9(SystemFunctionPanel panel, JobKeyObject jobKey, Object[] params, File fw,
            FreezedDialog dialog) {
        this(panel, jobKey, SystemFunctionThread.DOWNLOAD_FW, fw, null, null, dialog,
                "SysFunFwDownloadSuccess", "SysFunFwDownloadFail", true);
    }

    SystemFunctionPanelClosure9(SystemFunctionPanel panel, JobKeyObject jobKey, int operation,
            File fw, File br, File nvram, FreezedDialog dialog, String successKey, String failKey,
            boolean offerReset) {
        this.panel = panel;
        this.jobKey = jobKey;
        this.operation = operation;
        this.fw = fw;
        this.br = br;
        this.nvram = nvram;
        this.dialog = dialog;
        this.successKey = successKey;
        this.failKey = failKey;
        this.offerReset = offerReset;
    }

    public Object construct() {
        SystemFunctionThread job = new SystemFunctionThread(panel.parent, jobKey, null,
                operation, fw, br, null, nvram) {
            // Judges the job by its status array, where 0 in status[0] counts as success for every
            // operation.
            public void jobFinish() {
                // saving the NVRAM also answers in its additional status
                if (this.status[0] == 0
                        && (operation != SystemFunctionThread.SAVE_NVRAM || this.status[1] == 0)) {
                    dialog.setMsg(panel.parent.getProperty(successKey));
                    if (offerReset) {
                        dialog.setResetButtonState(true);
                    }
                } else {
                    // 0 is JOptionPane's error message type.
                    panel.msg1.showMessageDialog(panel.parent.getProperty(failKey),
                            panel.parent.getProperty("notificationDialogTitle_Error"), 0);
                }
            }
        };
        job.run();
        // Reached after run returns, so closing becomes possible only once the job has ended on
        // this thread.
        dialog.setCloseButtonState(true);
        return this;
    }
}
