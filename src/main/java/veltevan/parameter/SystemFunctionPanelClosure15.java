package veltevan.parameter;

import veltevan.job.FreezedDialog;
import veltevan.job.JobKeyObject;

// Demo mode: plays a firmware and boot record download job through to its end.
class SystemFunctionPanelClosure15 extends SystemFunctionPanelClosure13 {
    SystemFunctionPanelClosure15(SystemFunctionPanel panel, JobKeyObject jobKey, Object[] params,
            FreezedDialog dialog) {
        super(panel, jobKey, params, null, null, dialog);
    }
}
