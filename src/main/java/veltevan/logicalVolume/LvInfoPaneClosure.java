/*
 * A table over the given model in which no cell can be edited, whatever the model allows.
 */
package veltevan.logicalVolume;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

class LvInfoPaneClosure extends JTable {
    LvInfoPaneClosure(LvInfoPane pane, DefaultTableModel model) {
        super(model);
    }

    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
