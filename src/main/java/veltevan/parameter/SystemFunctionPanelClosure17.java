/*
 * Starts an NVRAM download through the shared job worker: only the NVRAM file is passed, with no
 * firmware or boot record files, plus this function's own message keys.
 */
package veltevan.parameter;

import java.io.File;

import veltevan.job.FreezedDialog;
import veltevan.job.JobKeyObject;
import veltevan.job.SystemFunctionThread;

// Downloads an NVRAM file to the controller as a job.
class SystemFunctionPanelClosure17 extends SystemFunctionPanelClosure9 {
    SystemFunctionPanelClosure17(SystemFunctionPanel panel, JobKeyObject jobKey, Object[] params, File nvram,
            FreezedDialog dialog) {
        // true lets a successful download enable the dialog's reset button.
        super(panel, jobKey, SystemFunctionThread.DOWNLOAD_NVRAM, null, null, nvram, dialog,
                "SysFunNvramDownloadSuccess", "SysFunNvramDownloadFail", true);
    }
}
