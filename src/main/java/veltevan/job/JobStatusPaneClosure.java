package veltevan.job;

import javax.swing.JTable;

// The job table of the pane: read only.
class JobStatusPaneClosure extends JTable
{
    JobStatusPaneClosure(JobStatusPane pane, JobTableModel model)
    {
        super(model);
    }

    public boolean isCellEditable(int row, int col)
    {
        return false;
    }
}
