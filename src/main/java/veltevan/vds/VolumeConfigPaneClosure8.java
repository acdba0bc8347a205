package veltevan.vds;

import javax.swing.table.TableModel;

// The disks a volume is extended onto: only the size to use of each disk is edited.
class VolumeConfigPaneClosure8 extends VolumeConfigPaneClosure6
{
    VolumeConfigPaneClosure8(VolumeConfigPane pane, TableModel model)
    {
        super(pane, model);
    }
}
