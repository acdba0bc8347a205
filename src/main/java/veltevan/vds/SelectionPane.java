/*
 * A two-table chooser for the drives (type 0) or controllers (any other type) of a subsystem.
 * leftList and rightList hold the objects themselves, in the order of the table rows. Every change
 * updates those lists and then calls showTables, which rebuilds both table models from them. The
 * two buttons move the selected rows from one list to the other. initTableData fills the lists
 * from a VdsSystem and an optional LUN, and callers read the result through getSelectedList and
 * getUnselectedList, which return copies.
 */
package veltevan.vds;

import jalterix.data.VdsController;
import jalterix.data.VdsDrive;
import jalterix.data.VdsLun;
import jalterix.vds.VdsSystem;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import tool.Tool;

import veltevan.MainFrame;
import veltevan.VdsMainFrame;
import veltevan.view.layout.PanelTitle;

/**
 * Picks some of the drives (type 0) or controllers (type 1) of a subsystem:
 * the left table lists the ones not picked, the right one the picked ones.
 */
public class SelectionPane extends JPanel {
  VdsMainFrame parent;
  /**
   * 0 shows drives; any other value shows controllers, with index and hex ID columns.
   */
  int type;
  /** the objects (VdsDrive or VdsController) of each table, row by row */
  ArrayList leftList = new ArrayList();
  /**
   * Row i of rightModel shows rightList element i; move depends on this match to turn selected
   * rows into objects.
   */
  ArrayList rightList = new ArrayList();
  DefaultTableModel leftModel = new DefaultTableModel();
  DefaultTableModel rightModel = new DefaultTableModel();
  JTable leftTable;
  JTable rightTable;
  PanelTitle leftTitle;
  PanelTitle rightTitle;
  JButton addBut = new JButton(">>");
  JButton removeBut = new JButton("<<");

  public SelectionPane(VdsMainFrame parent, int type, String left, String right) {
    this.parent = parent;
    this.type = type;
    leftTitle = new PanelTitle(left);
    rightTitle = new PanelTitle(right);
    leftTable = new JTable(leftModel) {
      public boolean isCellEditable(int row, int col) {
        return false;
      }
    };
    rightTable = new JTable(rightModel) {
      public boolean isCellEditable(int row, int col) {
        return false;
      }
    };
    addBut.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        move(leftTable, leftList, rightList);
      }
    });
    removeBut.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        move(rightTable, rightList, leftList);
      }
    });

    JScrollPane leftSP = new JScrollPane(leftTable);
    JScrollPane rightSP = new JScrollPane(rightTable);
    leftSP.setPreferredSize(new Dimension(250, 150));
    rightSP.setPreferredSize(new Dimension(250, 150));
    JPanel butPane = new JPanel(new GridBagLayout());
    butPane.setBackground(MainFrame.mainBackground);
    butPane.add(addBut, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
    butPane.add(removeBut, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

    setLayout(new GridBagLayout());
    setBackground(MainFrame.mainBackground);
    add(leftTitle, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    add(leftSP, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    add(butPane, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
    add(rightTitle, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    add(rightSP, new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    // Builds the empty tables with their headers so the pane shows columns before any data is
    // loaded.
    showTables();
  }

  /** empties both tables */
  public void clearTableData(VdsSystem vds, VdsLun lun) {
    leftList.clear();
    rightList.clear();
    showTables();
  }

  /** the picked objects (VdsDrive or VdsController) */
  public List getSelectedList() {
    // A new list, so the caller can keep or change it without touching the pane's state.
    return new ArrayList(rightList);
  }

  /** the objects not picked */
  public List getUnselectedList() {
    return new ArrayList(leftList);
  }

  /**
   * Lists the drives or controllers of vds; with a LUN, the drives of the
   * LUN or its active controllers start picked.
   */
  public void initTableData(VdsSystem vds, VdsLun lun) {
    leftList.clear();
    rightList.clear();
    if (type == 0) {
      // The LUN's drives start on the right; every other subsystem drive goes on the left, matched
      // with contains, which uses equals.
      if (lun != null)
        rightList.addAll(lun.drives);
      for (int i = 0; i < vds.drives.size(); i++) {
        if (!rightList.contains(vds.drives.get(i)))
          leftList.add(vds.drives.get(i));
      }
    }
    else {
      if (lun != null) {
        // If the active-controller query fails, the error is printed, nothing starts picked, and
        // all controllers go on the left.
        try {
          VdsController[] active = vds.queryActiveController(lun);
          for (int i = 0; i < active.length; i++)
            rightList.add(active[i]);
        }
        catch (Exception ex) {
          ex.printStackTrace();
        }
      }
      for (int i = 0; i < vds.controllers.size(); i++) {
        if (!rightList.contains(vds.controllers.get(i)))
          leftList.add(vds.controllers.get(i));
      }
    }
    showTables();
  }

  public void setTabelTitle(String left, String right) {
    leftTitle.setTitle(left);
    rightTitle.setTitle(right);
    showTables();
  }

  /**
   * Collects the selected objects before removing any of them, because removing by index one at a
   * time would shift later rows; e.g. rows 1 and 3 of [a, b, c, d] move b and d and leave [a, c].
   */
  void move(JTable table, ArrayList from, ArrayList to) {
    int[] rows = table.getSelectedRows();
    ArrayList moved = new ArrayList();
    for (int i = 0; i < rows.length; i++)
      moved.add(from.get(rows[i]));
    // removeAll drops every element equal to a moved object, so equal entries leave together.
    from.removeAll(moved);
    to.addAll(moved);
    // With no rows selected, nothing moves, but both tables are still rebuilt.
    showTables();
  }

  void showTables() {
    // setDataVector replaces rows and columns together, so both tables always get fresh headers
    // from getColumns.
    leftModel.setDataVector(getRows(leftList), getColumns());
    rightModel.setDataVector(getRows(rightList), getColumns());
  }

  Vector getColumns() {
    // Drive columns come from the main frame and must match the row layout of toTableVector3 in
    // getRows.
    if (type == 0)
      return parent.getDriveModelCol3();
    Vector col = new Vector();
    col.add(parent.getProperty("VdsColumnIndex"));
    col.add(parent.getProperty("VdsColumnID"));
    return col;
  }

  /**
   * Builds one row per object in list order, so row i always shows list element i.
   */
  Vector getRows(ArrayList list) {
    Vector rows = new Vector();
    for (int i = 0; i < list.size(); i++) {
      if (type == 0) {
        rows.add(((VdsDrive)list.get(i)).toTableVector3());
      }
      else {
        VdsController c = (VdsController)list.get(i);
        Vector row = new Vector();
        row.add(new Integer(c.index));
        // The controller ID is shown as a hex string of its bytes.
        row.add(Tool.getHexBytesString(c.getID()));
        rows.add(row);
      }
    }
    return rows;
  }
}
