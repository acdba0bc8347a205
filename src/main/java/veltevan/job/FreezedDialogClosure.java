/*
 * In construct, calls ResetShutDownEngageController(1) on the real controller of the dialog's main
 * frame. Any exception is only printed, and construct returns this worker either way.
 */
package veltevan.job;

import tool.SwingWorker;

// Resets the controller, as the dialog's Reset button asks.
class FreezedDialogClosure extends SwingWorker
{
    private final FreezedDialog dialog;

    FreezedDialogClosure(FreezedDialog fdpane)
    {
        dialog = fdpane;
    }

    public Object construct()
    {
        try
        {
            dialog.mainFrame.device.realDevice.systemFunction.ResetShutDownEngageController(1);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return this;
    }
}
