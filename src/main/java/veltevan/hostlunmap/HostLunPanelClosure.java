/*
 * A JTable on the given table model whose isCellEditable refuses every cell, so users cannot edit
 * it.
 */
package veltevan.hostlunmap;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

class HostLunPanelClosure extends JTable {
    HostLunPanelClosure(HostLunPanel panel, DefaultTableModel model) {
        super(model);
    }

    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
