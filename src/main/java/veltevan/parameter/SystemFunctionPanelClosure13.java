package veltevan.parameter;

import java.io.File;

import veltevan.job.FreezedDialog;
import veltevan.job.JobKeyObject;
import veltevan.job.SystemFunctionThread;

// Downloads a firmware file together with a boot record file to the controller as a job.
class SystemFunctionPanelClosure13 extends SystemFunctionPanelClosure9 {
    SystemFunctionPanelClosure13(SystemFunctionPanel panel, JobKeyObject jobKey, Object[] params, File fw, File br,
            FreezedDialog dialog) {
        super(panel, jobKey, SystemFunctionThread.DOWNLOAD_FWBR, fw, br, null, dialog,
                "SysFunFwDownloadSuccess", "SysFunFwDownloadFail", true);
    }
}
