package veltevan.parameter;

import java.io.File;

import veltevan.job.FreezedDialog;
import veltevan.job.JobKeyObject;
import veltevan.job.SystemFunctionThread;

import tool.SwingWorker;

// Downloads a firmware file to the controller as a job.
class SystemFunctionPanelClosure9 extends SwingWorker {
    private final SystemFunctionPanel panel;
    private final JobKeyObject jobKey;
    private final Object[] params;
    private final File fw;
    private final FreezedDialog dialog;

    SystemFunctionPanelClosure9(SystemFunctionPanel panel, JobKeyObject jobKey, Object[] params, File fw,
            FreezedDialog dialog) {
        this.panel = panel;
        this.jobKey = jobKey;
        this.params = params;
        this.fw = fw;
        this.dialog = dialog;
    }

    public Object construct() {
        SystemFunctionThread job = new SystemFunctionThread(panel.parent, jobKey, params,
                SystemFunctionThread.DOWNLOAD_FW, fw, null, null, null) {
            public void jobFinish() {
                if (this.status[0] == 0) {
                    dialog.setMsg(panel.parent.getProperty("SysFunFwDownloadSuccess"));
                    dialog.setResetButtonState(true);
                } else {
                    panel.msg1.showMessageDialog(panel.parent.getProperty("SysFunFwDownloadFail"),
                            panel.parent.getProperty("notificationDialogTitle_Error"), 0);
                }
            }
        };
        job.run();
        dialog.setCloseButtonState(true);
        return this;
    }
}
