package veltevan.vds;

import javax.swing.JTable;

// The table of the LUN drives to be replaced: read only.
class LunConfigPaneClosure9 extends JTable
{
    private final LunConfigPane pane;

    LunConfigPaneClosure9(LunConfigPane pane)
    {
        this.pane = pane;
    }

    public boolean isCellEditable(int row, int col)
    {
        return false;
    }
}
