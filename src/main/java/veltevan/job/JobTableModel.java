package veltevan.job;

import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The rows of the job table: each row is the job's row of the job pool
 * (type, description, progress, ...), of which the table shows as many
 * columns as it has names; the others stay readable by getValueAt.
 */
public class JobTableModel extends AbstractTableModel {
    Vector rows = new Vector();
    Object[] columns = new Object[0];

    public void setDataVector(List data, Object[] columnNames) {
        rows = new Vector(data);
        columns = columnNames;
        fireTableDataChanged();
    }

    public void setColumnIdentifiers(Object[] columnNames) {
        columns = columnNames;
        fireTableStructureChanged();
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return columns.length;
    }

    public String getColumnName(int column) {
        return columns[column] == null ? "" : columns[column].toString();
    }

    public Object getValueAt(int row, int column) {
        return ((Vector) rows.get(row)).get(column);
    }
}
