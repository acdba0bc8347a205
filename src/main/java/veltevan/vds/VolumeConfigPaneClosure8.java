package veltevan.vds;

import javax.swing.JTable;
import javax.swing.table.TableModel;

// The disks a volume is extended onto: only the size to use of each disk is edited.
class VolumeConfigPaneClosure8 extends JTable
{
    private final VolumeConfigPane pane;

    VolumeConfigPaneClosure8(VolumeConfigPane pane, TableModel model)
    {
        super(model);
        this.pane = pane;
    }

    public boolean isCellEditable(int row, int col)
    {
        return col == 2;
    }
}
