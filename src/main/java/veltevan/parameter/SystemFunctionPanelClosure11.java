package veltevan.parameter;

import veltevan.job.FreezedDialog;
import veltevan.job.JobKeyObject;

// Demo mode: plays a firmware download job through to its end.
class SystemFunctionPanelClosure11 extends SystemFunctionPanelClosure9 {
    SystemFunctionPanelClosure11(SystemFunctionPanel panel, JobKeyObject jobKey, Object[] params,
            FreezedDialog dialog) {
        super(panel, jobKey, params, null, dialog);
    }
}
