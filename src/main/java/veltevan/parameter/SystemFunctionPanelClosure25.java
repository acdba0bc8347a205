package veltevan.parameter;

import veltevan.job.FreezedDialog;
import veltevan.job.JobKeyObject;
import veltevan.job.SystemFunctionThread;

// Saves the controller's NVRAM to the drives as a job.
class SystemFunctionPanelClosure25 extends SystemFunctionPanelClosure9 {
    SystemFunctionPanelClosure25(SystemFunctionPanel panel, JobKeyObject jobKey, FreezedDialog dialog) {
        super(panel, jobKey, SystemFunctionThread.SAVE_NVRAM, null, null, null, dialog,
                "SysFunNvramSaveSuccess", "SysFunNvramSaveFail", false);
    }
}
