package veltevan.parameter;

import veltevan.job.FreezedDialog;
import veltevan.job.JobKeyObject;

// Demo mode: plays an NVRAM restore job through to its end.
class SystemFunctionPanelClosure31 extends SystemFunctionPanelClosure29 {
    SystemFunctionPanelClosure31(SystemFunctionPanel panel, JobKeyObject jobKey, FreezedDialog dialog) {
        super(panel, jobKey, dialog);
    }
}
