package veltevan.vds;

import javax.swing.JTable;

// The volume table of the pane: read only.
class VolumeConfigPaneClosure4 extends JTable
{
    VolumeConfigPaneClosure4(VolumeConfigPane pane)
    {
    }

    public boolean isCellEditable(int row, int col)
    {
        return false;
    }
}
