package veltevan.parameter;

import veltevan.job.FreezedDialog;
import veltevan.job.JobKeyObject;

// Demo mode: plays an NVRAM save job through to its end.
class SystemFunctionPanelClosure27 extends SystemFunctionPanelClosure25 {
    SystemFunctionPanelClosure27(SystemFunctionPanel panel, JobKeyObject jobKey, FreezedDialog dialog) {
        super(panel, jobKey, dialog);
    }
}
