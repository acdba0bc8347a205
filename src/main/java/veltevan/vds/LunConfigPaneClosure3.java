package veltevan.vds;

import javax.swing.JTable;

// The LUN table of the pane: read only.
class LunConfigPaneClosure3 extends JTable
{
    LunConfigPaneClosure3(LunConfigPane pane)
    {
    }

    public boolean isCellEditable(int row, int col)
    {
        return false;
    }
}
