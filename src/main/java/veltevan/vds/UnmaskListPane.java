/*
 * Edits a LUN's unmasking list, a list of WWN strings with no duplicates and no empty entries.
 * unmaskPorts holds the list itself. showLists rebuilds the left table from the ports of every
 * host in parent.vds.hosts, leaves out ports already in the list, and records each row's WWN in
 * hostPorts so a row index finds its WWN. Each button ends with showLists. setUnmaskList loads the
 * list from a ';'-separated string, and getUnmaskString writes it back in the same form.
 */
package veltevan.vds;

import jalterix.vds.VdsHostFibrePort;
import jalterix.vds.VdsHostMachine;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import veltevan.MainFrame;
import veltevan.VdsMainFrame;
import veltevan.view.layout.PanelTitle;

/**
 * The unmasking list of a LUN: the host ports (WWNs) that may see it. The
 * ports of the known hosts are listed at the left; a port can also be typed in.
 */
public class UnmaskListPane extends JPanel {
  VdsMainFrame parent;
  /** the WWNs of the host port table, row by row */
  Vector hostPorts = new Vector();
  /**
   * The unmasking list in the order added; addPort keeps out duplicates and empty strings.
   */
  Vector unmaskPorts = new Vector();
  DefaultTableModel hostModel = new DefaultTableModel();
  JTable hostTable;
  JList unmaskList = new JList();
  PanelTitle hostTitle = new PanelTitle("");
  PanelTitle unmaskTitle = new PanelTitle("");
  JButton addBut = new JButton(">>");
  JButton removeBut = new JButton("<<");
  JTextField wwnTxt = new JTextField();
  JButton addWwnBut = new JButton();

  public UnmaskListPane(VdsMainFrame parent) {
    this.parent = parent;
    hostTable = new JTable(hostModel) {
      public boolean isCellEditable(int row, int col) {
        return false;
      }
    };
    addBut.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        int[] rows = hostTable.getSelectedRows();
        // Reads hostPorts before showLists rebuilds it, since these row indexes refer to the table
        // as last shown.
        for (int i = 0; i < rows.length; i++)
          addPort(hostPorts.get(rows[i]).toString());
        showLists();
      }
    });
    removeBut.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Removes by value; a removed WWN that belongs to a known host shows up in the left table
        // again after showLists.
        Object[] rs = unmaskList.getSelectedValues();
        for (int i = 0; i < rs.length; i++)
          unmaskPorts.remove(rs[i]);
        showLists();
      }
    });
    addWwnBut.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // addPort ignores a blank entry and drops a duplicate; the field is cleared in either
        // case.
        addPort(wwnTxt.getText().trim());
        wwnTxt.setText("");
        showLists();
      }
    });

    JScrollPane hostSP = new JScrollPane(hostTable);
    JScrollPane unmaskSP = new JScrollPane(unmaskList);
    hostSP.setPreferredSize(new Dimension(300, 150));
    unmaskSP.setPreferredSize(new Dimension(200, 150));
    wwnTxt.setColumns(16);

    setLayout(new GridBagLayout());
    setBackground(MainFrame.mainBackground);
    add(hostTitle, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    add(hostSP, new GridBagConstraints(0, 1, 1, 2, 1.0, 1.0
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    add(addBut, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
        , GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 10), 0, 0));
    add(removeBut, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
        , GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 0, 0));
    add(unmaskTitle, new GridBagConstraints(2, 0, 2, 1, 0.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    add(unmaskSP, new GridBagConstraints(2, 1, 2, 2, 1.0, 1.0
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    add(wwnTxt, new GridBagConstraints(2, 3, 1, 1, 1.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 5), 0, 0));
    add(addWwnBut, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
    // Also fills both lists the first time, through showLists.
    setText();
  }

  /** the unmasking list as the LUN takes it: the WWNs separated by ';' */
  public String getUnmaskString() {
    // e.g. [A, B, C] gives "A;B;C"; an empty list gives the empty string.
    String s = "";
    for (int i = 0; i < unmaskPorts.size(); i++)
      s += (i == 0 ? "" : ";") + unmaskPorts.get(i);
    return s;
  }

  /** empties the unmasking list and reads the host ports again */
  public void reset() {
    unmaskPorts.clear();
    showLists();
  }

  public void setText() {
    hostTitle.setTitle(parent.getProperty("UnmaskList_Host_Title"));
    unmaskTitle.setTitle(parent.getProperty("UnmaskList_Unmask_Title"));
    addWwnBut.setText(parent.getProperty("ButtonAdd"));
    showLists();
  }

  public void setUnmaskList(String s) {
    unmaskPorts.clear();
    // Each part is trimmed and passed through addPort, so "A; ;A;B" gives [A, B] and an empty
    // string gives no ports.
    String[] ports = s.split(";");
    for (int i = 0; i < ports.length; i++)
      addPort(ports[i].trim());
    showLists();
  }

  void addPort(String wwn) {
    // Exact string match, so the same WWN in a different case or with other spacing counts as a
    // new port.
    if (wwn.length() > 0 && !unmaskPorts.contains(wwn))
      unmaskPorts.add(wwn);
  }

  void showLists() {
    Vector rows = new Vector();
    // Cleared together with the row vector so hostPorts stays aligned with the table rows.
    hostPorts.clear();
    ArrayList hosts = new ArrayList(parent.vds.hosts);
    for (int i = 0; i < hosts.size(); i++) {
      VdsHostMachine h = (VdsHostMachine)hosts.get(i);
      // Walks ports 0 to getPortNumber()-1 of each host.
      for (int j = 0; j < h.getPortNumber(); j++) {
        String wwn = ((VdsHostFibrePort)h.ports.get(j)).getWWN();
        // Ports already in the list are left out, so the same WWN never appears on both sides.
        if (unmaskPorts.contains(wwn))
          continue;
        Vector row = new Vector();
        row.add(h.getHostName());
        row.add(wwn);
        rows.add(row);
        hostPorts.add(wwn);
      }
    }
    Vector col = new Vector();
    col.add(parent.getProperty("VdsColumnHost"));
    col.add(parent.getProperty("VdsColumnWWN"));
    hostModel.setDataVector(rows, col);
    unmaskList.setListData(unmaskPorts);
  }
}
