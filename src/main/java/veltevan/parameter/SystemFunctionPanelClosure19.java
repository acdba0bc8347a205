package veltevan.parameter;

import veltevan.job.FreezedDialog;
import veltevan.job.JobKeyObject;
import veltevan.job.SystemFunctionThread;

import tool.SwingWorker;

// Demo mode: plays an NVRAM download job through to its end.
class SystemFunctionPanelClosure19 extends SwingWorker {
    private final SystemFunctionPanel panel;
    private final JobKeyObject jobKey;
    private final Object[] params;
    private final FreezedDialog dialog;

    SystemFunctionPanelClosure19(SystemFunctionPanel panel, JobKeyObject jobKey, Object[] params,
            FreezedDialog dialog) {
        this.panel = panel;
        this.jobKey = jobKey;
        this.params = params;
        this.dialog = dialog;
    }

    public Object construct() {
        SystemFunctionThread job = new SystemFunctionThread(panel.parent, jobKey, params,
                SystemFunctionThread.DOWNLOAD_NVRAM, null, null, null, null) {
            public void jobFinish() {
                dialog.setMsg(panel.parent.getProperty("SysFunNvramDownloadSuccess"));
                dialog.setResetButtonState(true);
            }
        };
        job.run();
        dialog.setCloseButtonState(true);
        return this;
    }
}
