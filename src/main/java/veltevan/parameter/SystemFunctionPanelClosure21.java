/*
 * Starts an NVRAM upload into the given file through the shared job worker, passing UPLOAD_NVRAM
 * and this function's message keys.
 */
package veltevan.parameter;

import java.io.File;

import veltevan.job.FreezedDialog;
import veltevan.job.JobKeyObject;
import veltevan.job.SystemFunctionThread;

// Uploads the controller's NVRAM into a file as a job.
class SystemFunctionPanelClosure21 extends SystemFunctionPanelClosure9 {
    SystemFunctionPanelClosure21(SystemFunctionPanel panel, JobKeyObject jobKey, Object[] params, File nvram,
            FreezedDialog dialog) {
        // false: success only shows the message, with no reset button.
        super(panel, jobKey, SystemFunctionThread.UPLOAD_NVRAM, null, null, nvram, dialog,
                "SysFunNvramUploadSuccess", "SysFunNvramUploadFail", false);
    }
}
