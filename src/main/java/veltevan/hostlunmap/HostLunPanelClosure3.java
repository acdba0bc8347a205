package veltevan.hostlunmap;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

class HostLunPanelClosure3 extends JTable {
    HostLunPanelClosure3(HostLunPanel panel, DefaultTableModel model) {
        super(model);
    }

    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
