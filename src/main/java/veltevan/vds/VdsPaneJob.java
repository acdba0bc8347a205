package veltevan.vds;

import javax.swing.JOptionPane;

import tool.SwingWorker;

import veltevan.VdsMainFrame;
import veltevan.view.ProgressDialog;

// A change made off the event thread by one of the VDS panes: the objects are read
// again and the pane shown anew; a failure is reported under the pane's title.
abstract class VdsPaneJob extends SwingWorker
{
    private final VdsMainFrame parent;
    private final ProgressDialog dlgProgress;
    private final String titleKey;
    private Exception error;

    VdsPaneJob(VdsMainFrame parent, ProgressDialog dlgProgress, String titleKey)
    {
        this.parent = parent;
        this.dlgProgress = dlgProgress;
        this.titleKey = titleKey;
    }

    /** the change itself, followed by reading its objects again */
    abstract void change() throws Exception;

    abstract void showAgain();

    public Object construct()
    {
        try
        {
            change();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            error = ex;
        }
        return error;
    }

    public void finished()
    {
        dlgProgress.dispose();
        parent.updateView();
        showAgain();
        if (error != null)
            parent.msg.showMessageDialog(parent.getProperty(titleKey) + " "
                    + parent.getProperty("Fail") + "!\n" + error.getMessage(),
                    parent.getProperty(titleKey), JOptionPane.ERROR_MESSAGE);
    }
}
