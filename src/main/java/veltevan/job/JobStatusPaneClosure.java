package veltevan.job;

import javax.swing.JTable;

// The job table of the pane: read only.
class JobStatusPaneClosure extends JTable
{
    private final JobStatusPane pane;

    JobStatusPaneClosure(JobStatusPane pane, JobTableModel model)
    {
        super(model);
        this.pane = pane;
    }

    public boolean isCellEditable(int row, int col)
    {
        return false;
    }
}
