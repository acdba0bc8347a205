package veltevan.vds;

import javax.swing.JTable;

// The volume table of the pane: read only.
class VolumeConfigPaneClosure4 extends JTable
{
    private final VolumeConfigPane pane;

    VolumeConfigPaneClosure4(VolumeConfigPane pane)
    {
        this.pane = pane;
    }

    public boolean isCellEditable(int row, int col)
    {
        return false;
    }
}
