package veltevan.hostlunmap;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

class HostLunPanelClosure2 extends JTable {
    HostLunPanelClosure2(HostLunPanel panel, DefaultTableModel model) {
        super(model);
    }

    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
