package veltevan.parameter;

import veltevan.job.FreezedDialog;
import veltevan.job.JobKeyObject;
import veltevan.job.SystemFunctionThread;

import tool.SwingWorker;

// Saves the controller's NVRAM to the drives as a job.
class SystemFunctionPanelClosure25 extends SwingWorker {
    private final SystemFunctionPanel panel;
    private final JobKeyObject jobKey;
    private final FreezedDialog dialog;

    SystemFunctionPanelClosure25(SystemFunctionPanel panel, JobKeyObject jobKey, FreezedDialog dialog) {
        this.panel = panel;
        this.jobKey = jobKey;
        this.dialog = dialog;
    }

    public Object construct() {
        SystemFunctionThread job = new SystemFunctionThread(panel.parent, jobKey, null,
                SystemFunctionThread.SAVE_NVRAM, null, null, null, null) {
            public void jobFinish() {
                if (this.status[0] == 0 && this.status[1] == 0) {
                    dialog.setMsg(panel.parent.getProperty("SysFunNvramSaveSuccess"));
                } else {
                    panel.msg1.showMessageDialog(panel.parent.getProperty("SysFunNvramSaveFail"),
                            panel.parent.getProperty("notificationDialogTitle_Error"), 0);
                }
            }
        };
        job.run();
        dialog.setCloseButtonState(true);
        return this;
    }
}
