package veltevan.statistics;

import javax.swing.table.DefaultTableModel;

/*
 * The statistics table: per statistic a check box that starts and stops its
 * monitoring, the description, the current value (a label) and the graph.
 */
public class StatisticsTableModel extends DefaultTableModel {
  public Class getColumnClass(int column) {
    if (column == 0) {
      return Boolean.class;
    }
    return Object.class;
  }

  public boolean isCellEditable(int row, int column) {
    return column == 0;
  }
}
