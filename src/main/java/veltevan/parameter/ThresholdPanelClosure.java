/*
 * A read-only table: isCellEditable returns false for any cell, so no cell enters editing.
 */
package veltevan.parameter;

import javax.swing.JTable;

class ThresholdPanelClosure extends JTable {
    ThresholdPanelClosure(ThresholdPanel panel) {
        super();
    }

    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
