package veltevan.job;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// A click on a job selects it; an abortable job offers Abort in the command
// menu and, on the right button, in the popup menu.
class JobStatusPaneClosure7 extends MouseAdapter
{
    private final JobStatusPane pane;

    JobStatusPaneClosure7(JobStatusPane pane)
    {
        this.pane = pane;
    }

    public void mouseClicked(MouseEvent e)
    {
        int row = pane.JobTableList.rowAtPoint(e.getPoint());
        pane.parent.mnuCmd.removeAll();
        pane.parent.mnuCmd.setVisible(false);
        if (row < 0)
        {
            pane.selectedJobKey = null;
            return;
        }
        pane.JobTableList.setRowSelectionInterval(row, row);
        JobTableModel model = pane.parent.device.JobPool.jobTableModel;
        pane.selectedJobKey = model.getValueAt(row, 5);
        if (!((Boolean) model.getValueAt(row, 6)).booleanValue())
        {
            return;
        }
        pane.parent.mnuCmd.add(pane.actionItem);
        pane.parent.mnuCmd.setVisible(true);
        if (e.getButton() == MouseEvent.BUTTON3)
        {
            pane.popupMenu.show(pane.JobTableList, e.getX(), e.getY());
        }
    }
}
