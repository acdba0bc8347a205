package veltevan.parameter;

import veltevan.job.FreezedDialog;
import veltevan.job.JobKeyObject;

// Demo mode: plays an NVRAM upload job through to its end.
class SystemFunctionPanelClosure23 extends SystemFunctionPanelClosure21 {
    SystemFunctionPanelClosure23(SystemFunctionPanel panel, JobKeyObject jobKey, Object[] params,
            FreezedDialog dialog) {
        super(panel, jobKey, params, null, dialog);
    }
}
