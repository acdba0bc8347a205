/*
 * Shows logical drives read-only: a list over the device's shared logical drive model, a front
 * view of the drives, a partition panel and an event table. A list selection, a click on this
 * pane's navigation node and refresh all end in initValue. initValue stores the selected logical
 * drive in ld, marks its drives, fills the partition panel and rebuilds the event table through
 * notify. notify reads ld, so ld must be set before notify runs. Outside dummy mode the pane
 * registers itself with the device through registerListenEvent. setText reapplies the localized
 * titles and column headers.
 */
package veltevan.logicalDrive;

import jalterix.event.Event;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.DummyDevice;
import veltevan.DummyLD;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.partition.PartitionPanel;
import veltevan.view.FrontViewPane;
import veltevan.view.layout.PanelTitle;

/**
 * Logical drive information: the list of logical drives, the member drives
 * and partitions of the selected one and the events it raised.
 */
public class LdInfoPane extends JPanel implements SetTextCall {
  MainFrame parent;
  DummyDevice device;
  DefaultMutableTreeNode rootNode;
  NaviTreeSelectionListener treeListener;
  public FrontViewPane frontView;
  JScrollPane spanLdList = new JScrollPane();
  JTable tabLdList;
  PartitionPanel panPartition;
  JScrollPane spanMsg = new JScrollPane();
  JTable tabMsg;
  DefaultTableModel tmodMsg;
  /**
   * Column names of the event table, rebuilt by setMsgColumn so that setText can replace the
   * headers after a language change.
   */
  Vector msgColName = new Vector();
  PanelTitle panTitle1;
  PanelTitle panTitle2;
  PanelTitle panTitle3;
  PanelTitle panTitle4;
  VerticalFlowLayout vlayMain = new VerticalFlowLayout();
  /**
   * The logical drive of the selected row, or null when none is selected; initValue sets it and
   * notify filters events by it.
   */
  DummyLD ld;

  public LdInfoPane(MainFrame parent) {
    this.parent = parent;
    device = parent.device;
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    // The node's user object is the localized label, and NaviTreeSelectionListener compares it
    // with the same property to recognize this pane's node.
    rootNode = new DefaultMutableTreeNode(parent.getProperty("arrayLdInfoString"));
    treeListener = new NaviTreeSelectionListener();
    frontView = new FrontViewPane(parent);
    frontView.setViewMode(1);
    panPartition = new PartitionPanel(parent);
    panTitle1 = new PanelTitle(parent, parent.getProperty("arrayLdInfoPanel_LdListLable"));
    panTitle2 = new PanelTitle(parent, parent.getProperty("maintainLdPanel_LdViewPanel_PhyViewLabel"));
    panTitle3 = new PanelTitle(parent, parent.getProperty("partitionPanelLabel"));
    panTitle4 = new PanelTitle(parent, parent.getProperty("arrayLdInfoPanel_LdMsg"));

    // The list uses the device's own logical drive model, the same one LdPane lists.
    tabLdList = PanelTitle.createListTable(device.tabmodLds);
    PanelTitle.setIconColumn(tabLdList, parent, "listViewOnlyIcon", "listViewOnlyIcon");
    tabLdList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        // Acting only once the selection settles means a drag across rows rebuilds the view once,
        // not on every intermediate change.
        if (!e.getValueIsAdjusting()) {
          initValue();
        }
      }
    });

    setMsgColumn();
    tmodMsg = new DefaultTableModel(null, msgColName);
    tabMsg = PanelTitle.createListTable(tmodMsg);

    vlayMain.setAlignment(0);
    vlayMain.setHorizontalFill(true);
    this.setLayout(vlayMain);
    this.setBackground(MainFrame.mainBackground);
    spanLdList.getViewport().setBackground(MainFrame.mainBackground);
    spanLdList.setPreferredSize(new Dimension(550, 110));
    spanLdList.getViewport().add(tabLdList, null);
    spanMsg.getViewport().setBackground(MainFrame.mainBackground);
    spanMsg.setPreferredSize(new Dimension(550, 120));
    spanMsg.getViewport().add(tabMsg, null);
    panPartition.setBackground(MainFrame.mainBackground);

    this.add(panTitle1, null);
    this.add(spanLdList, null);
    this.add(panTitle2, null);
    this.add(frontView, null);
    this.add(panTitle3, null);
    this.add(panPartition, null);
    this.add(panTitle4, null);
    this.add(spanMsg, null);

    // In dummy mode nothing is registered, and notify builds its one row without reading any
    // events.
    if (!parent.dummyMode) {
      device.registerListenEvent(this);
    }
    initValue();
  }

  public DefaultMutableTreeNode getRootNode() {
    return rootNode;
  }

  public TreeSelectionListener getTreeSelectionListener() {
    return treeListener;
  }

  private void setMsgColumn() {
    msgColName.clear();
    msgColName.add(parent.getProperty("arrayLvInfoPanel_LvMsgTableHeader_ID"));
    msgColName.add(parent.getProperty("arrayLvInfoPanel_LvMsgTableHeader_Time"));
    msgColName.add(parent.getProperty("arrayLvInfoPanel_LvMsgTableHeader_Description"));
  }

  /**
   * Shows the logical drive selected in the list.
   */
  public void initValue() {
    int row = tabLdList.getSelectedRow();
    ld = null;
    if (row >= 0 && row < tabLdList.getRowCount()) {
      // The value in column 1 of the selected row is the key passed to device.getLd; with no
      // selection the row is -1 and ld stays null.
      ld = device.getLd((String) tabLdList.getValueAt(row, 1));
    }
    // Clear every drive mark first, so the drives of a previously selected logical drive don't
    // stay highlighted.
    frontView.unSelectedAllDrives();
    if (ld != null) {
      frontView.setSelectedByLDLVID(ld.getId());
      panPartition.setPartition(ld);
      // LdPane passes this same 0 when the "partition" operation isn't allowed and 2 when it is,
      // so here the panel never gets mode 2.
      panPartition.setModifiable(0);
    }
    else {
      panPartition.setPartition(null);
    }
    panTitle3.setVisible(ld != null);
    panPartition.setVisible(ld != null);
    panTitle4.setVisible(ld != null);
    spanMsg.setVisible(ld != null);
    // notify ignores its argument and rereads all events for the new ld, so null is enough here.
    notify(null);
    frontView.refresh();
    revalidate();
    repaint();
  }

  /**
   * Lists the logical drive events of the selected logical drive.
   * @param newEvts the events just arrived (all events are read again)
   */
  public void notify(List newEvts) {
    // Rows are removed from the end, so the indices still to be removed stay valid.
    for (int i = tmodMsg.getRowCount() - 1; i >= 0; i--) {
      tmodMsg.removeRow(i);
    }
    if (ld == null) {
      return;
    }
    // In dummy mode the table gets one fixed row built from the drive's ID string, and no events
    // are looked up.
    if (parent.dummyMode) {
      Vector rowData = new Vector();
      rowData.add(ld.getIdString());
      rowData.add("2004-02-05 11:21:31");
      rowData.add("Logical Drive init.");
      tmodMsg.addRow(rowData);
      return;
    }
    try {
      Iterator i = device.getAllEvents().iterator();
      while (i.hasNext()) {
        // Only events of type 33 are kept that concern a logical drive rather than a volume and
        // whose ID matches the selected one.
        Event evt = (Event) i.next();
        // 33: logical drive event type
        if (evt.evtType == 33 && !evt.LD_isLV() && evt.LD_getLDId() == ld.getId()) {
          Vector rowData = new Vector();
          // The ID column shows the logical drive ID in upper-case hex, so an ID of 10 becomes
          // "A".
          rowData.add(Integer.toHexString(evt.LD_getLDId()).toUpperCase());
          rowData.add(evt.getDate() + " " + evt.getTime());
          rowData.add(evt.evtString);
          tmodMsg.addRow(rowData);
        }
      }
      // Scroll so that the last row added stays in view.
      Rectangle rect = tabMsg.getCellRect(tabMsg.getRowCount() - 1, 0, true);
      tabMsg.scrollRectToVisible(rect);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public void refresh() {
    // setViewMode(1) is repeated after reInit, matching the setup in jbInit, before the selection
    // is shown again.
    frontView.reInit();
    frontView.setViewMode(1);
    initValue();
  }

  public void setText() {
    // Resetting the user object keeps the node text equal to the string that
    // NaviTreeSelectionListener compares against.
    rootNode.setUserObject(parent.getProperty("arrayLdInfoString"));
    panTitle1.setTitle(parent.getProperty("arrayLdInfoPanel_LdListLable"));
    panTitle2.setTitle(parent.getProperty("maintainLdPanel_LdViewPanel_PhyViewLabel"));
    panTitle3.setTitle(parent.getProperty("partitionPanelLabel"));
    panTitle4.setTitle(parent.getProperty("arrayLdInfoPanel_LdMsg"));
    setMsgColumn();
    tmodMsg.setColumnIdentifiers(msgColName);
    PanelTitle.setIconColumn(tabLdList, parent, "listViewOnlyIcon", "listViewOnlyIcon");
  }

  /**
   * Shows this pane in the main frame's action view when the selected tree node carries this
   * pane's label, then shows the current selection again.
   */
  class NaviTreeSelectionListener implements TreeSelectionListener {
    public void valueChanged(TreeSelectionEvent e) {
      JTree naviTree = (JTree) e.getSource();
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) naviTree.getLastSelectedPathComponent();
      if (node == null) {
        return;
      }
      // The match is plain string equality, so it holds only while the node text and the property
      // agree; setText keeps them in step.
      if (node.getUserObject().equals(parent.getProperty("arrayLdInfoString"))) {
        parent.actionViewPane.getViewport().removeAll();
        parent.actionViewPane.getViewport().add(LdInfoPane.this);
        initValue();
      }
    }
  }
}
