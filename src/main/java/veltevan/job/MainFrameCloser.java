/*
 * Background worker that waits five seconds and then disposes the dialog's main frame if it is
 * still visible; an interrupt during the wait skips the disposal.
 */
package veltevan.job;

import tool.SwingWorker;

class MainFrameCloser extends SwingWorker
{
    private final FreezedDialog dialog;

    MainFrameCloser(FreezedDialog fdpane)
    {
        dialog = fdpane;
    }

    public Object construct()
    {
        try
        {
            Thread.sleep(5000);
            if (dialog.mainFrame.isVisible())
            {
                dialog.mainFrame.dispose();
            }
        }
        catch (InterruptedException e)
        {
        }
        return this;
    }
}
