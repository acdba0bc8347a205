package veltevan.parameter;

import veltevan.job.FreezedDialog;
import veltevan.job.JobKeyObject;
import veltevan.job.SystemFunctionThread;

import tool.SwingWorker;

// Demo mode: plays an NVRAM restore job through to its end.
class SystemFunctionPanelClosure31 extends SwingWorker {
    private final SystemFunctionPanel panel;
    private final JobKeyObject jobKey;
    private final FreezedDialog dialog;

    SystemFunctionPanelClosure31(SystemFunctionPanel panel, JobKeyObject jobKey, FreezedDialog dialog) {
        this.panel = panel;
        this.jobKey = jobKey;
        this.dialog = dialog;
    }

    public Object construct() {
        SystemFunctionThread job = new SystemFunctionThread(panel.parent, jobKey, null,
                SystemFunctionThread.RESTORE_NVRAM, null, null, null, null) {
            public void jobFinish() {
                dialog.setMsg(panel.parent.getProperty("SysFunNvramRestoreSuccess"));
                dialog.setResetButtonState(true);
            }
        };
        job.run();
        dialog.setCloseButtonState(true);
        return this;
    }
}
