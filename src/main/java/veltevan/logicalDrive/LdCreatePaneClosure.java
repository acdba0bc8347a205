/*
 * A JTable whose isCellEditable answers false for every row and column.
 */
package veltevan.logicalDrive;

import javax.swing.JTable;

class LdCreatePaneClosure extends JTable {
    LdCreatePaneClosure(LdCreatePane pane) {
        super();
    }

    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
