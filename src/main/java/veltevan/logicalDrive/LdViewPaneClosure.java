/*
 * A table whose cells never start editing: isCellEditable answers false for every row and column.
 */
package veltevan.logicalDrive;

import javax.swing.JTable;

class LdViewPaneClosure extends JTable {
    LdViewPaneClosure(LdViewPane pane) {
        super();
    }

    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
