package veltevan.parameter;

import veltevan.job.FreezedDialog;
import veltevan.job.JobKeyObject;
import veltevan.job.SystemFunctionThread;

import tool.SwingWorker;

// Demo mode: plays an NVRAM upload job through to its end.
class SystemFunctionPanelClosure23 extends SwingWorker {
    private final SystemFunctionPanel panel;
    private final JobKeyObject jobKey;
    private final Object[] params;
    private final FreezedDialog dialog;

    SystemFunctionPanelClosure23(SystemFunctionPanel panel, JobKeyObject jobKey, Object[] params,
            FreezedDialog dialog) {
        this.panel = panel;
        this.jobKey = jobKey;
        this.params = params;
        this.dialog = dialog;
    }

    public Object construct() {
        SystemFunctionThread job = new SystemFunctionThread(panel.parent, jobKey, params,
                SystemFunctionThread.UPLOAD_NVRAM, null, null, null, null) {
            public void jobFinish() {
                dialog.setMsg(panel.parent.getProperty("SysFunNvramUploadSuccess"));
            }
        };
        job.run();
        dialog.setCloseButtonState(true);
        return this;
    }
}
