package veltevan.parameter;

import veltevan.job.FreezedDialog;
import veltevan.job.JobKeyObject;
import veltevan.job.SystemFunctionThread;

import tool.SwingWorker;

// Demo mode: plays an NVRAM save job through to its end.
class SystemFunctionPanelClosure27 extends SwingWorker {
    private final SystemFunctionPanel panel;
    private final JobKeyObject jobKey;
    private final FreezedDialog dialog;

    SystemFunctionPanelClosure27(SystemFunctionPanel panel, JobKeyObject jobKey, FreezedDialog dialog) {
        this.panel = panel;
        this.jobKey = jobKey;
        this.dialog = dialog;
    }

    public Object construct() {
        SystemFunctionThread job = new SystemFunctionThread(panel.parent, jobKey, null,
                SystemFunctionThread.SAVE_NVRAM, null, null, null, null) {
            public void jobFinish() {
                dialog.setMsg(panel.parent.getProperty("SysFunNvramSaveSuccess"));
            }
        };
        job.run();
        dialog.setCloseButtonState(true);
        return this;
    }
}
