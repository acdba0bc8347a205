package veltevan.job;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// A click on the table header drops the selected job and its commands.
class JobStatusPaneClosure6 extends MouseAdapter
{
    private final JobStatusPane pane;

    JobStatusPaneClosure6(JobStatusPane pane)
    {
        this.pane = pane;
    }

    public void mouseClicked(MouseEvent e)
    {
        pane.JobTableList.clearSelection();
        pane.selectedJobKey = null;
        pane.parent.mnuCmd.removeAll();
        pane.parent.mnuCmd.setVisible(false);
    }
}
