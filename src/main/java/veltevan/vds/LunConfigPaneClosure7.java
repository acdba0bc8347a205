package veltevan.vds;

import javax.swing.JTable;

// The table of the free drives to replace with: read only.
class LunConfigPaneClosure7 extends JTable
{
    private final LunConfigPane pane;

    LunConfigPaneClosure7(LunConfigPane pane)
    {
        this.pane = pane;
    }

    public boolean isCellEditable(int row, int col)
    {
        return false;
    }
}
