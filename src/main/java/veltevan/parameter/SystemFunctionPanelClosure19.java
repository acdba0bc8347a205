package veltevan.parameter;

import veltevan.job.FreezedDialog;
import veltevan.job.JobKeyObject;

// Demo mode: plays an NVRAM download job through to its end.
class SystemFunctionPanelClosure19 extends SystemFunctionPanelClosure17 {
    SystemFunctionPanelClosure19(SystemFunctionPanel panel, JobKeyObject jobKey, Object[] params,
            FreezedDialog dialog) {
        super(panel, jobKey, params, null, dialog);
    }
}
