package veltevan.vds;

import javax.swing.JTable;
import javax.swing.table.TableModel;

// The disks of a new volume: only the size to use of each disk is edited.
class VolumeConfigPaneClosure6 extends JTable
{
    VolumeConfigPaneClosure6(VolumeConfigPane pane, TableModel model)
    {
        super(model);
    }

    public boolean isCellEditable(int row, int col)
    {
        return col == 2;
    }
}
