package veltevan.parameter;

import java.io.File;

import veltevan.job.FreezedDialog;
import veltevan.job.JobKeyObject;
import veltevan.job.SystemFunctionThread;

import tool.SwingWorker;

// Downloads an NVRAM file to the controller as a job.
class SystemFunctionPanelClosure17 extends SwingWorker {
    private final SystemFunctionPanel panel;
    private final JobKeyObject jobKey;
    private final Object[] params;
    private final File nvram;
    private final FreezedDialog dialog;

    SystemFunctionPanelClosure17(SystemFunctionPanel panel, JobKeyObject jobKey, Object[] params, File nvram,
            FreezedDialog dialog) {
        this.panel = panel;
        this.jobKey = jobKey;
        this.params = params;
        this.nvram = nvram;
        this.dialog = dialog;
    }

    public Object construct() {
        SystemFunctionThread job = new SystemFunctionThread(panel.parent, jobKey, params,
                SystemFunctionThread.DOWNLOAD_NVRAM, null, null, null, nvram) {
            public void jobFinish() {
                if (this.status[0] == 0) {
                    dialog.setMsg(panel.parent.getProperty("SysFunNvramDownloadSuccess"));
                    dialog.setResetButtonState(true);
                } else {
                    panel.msg1.showMessageDialog(panel.parent.getProperty("SysFunNvramDownloadFail"),
                            panel.parent.getProperty("notificationDialogTitle_Error"), 0);
                }
            }
        };
        job.run();
        dialog.setCloseButtonState(true);
        return this;
    }
}
