package veltevan.vds;

import javax.swing.JTable;

// The plex table of the remove-plex tab: read only.
class LunConfigPaneClosure5 extends JTable
{
    private final LunConfigPane pane;

    LunConfigPaneClosure5(LunConfigPane pane)
    {
        this.pane = pane;
    }

    public boolean isCellEditable(int row, int col)
    {
        return false;
    }
}
