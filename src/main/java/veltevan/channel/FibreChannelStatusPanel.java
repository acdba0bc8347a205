/*
 * Builds one table row per host fibre channel in the parent device's channel list. The panel hangs
 * in the navigation tree through getRootNode. Whenever its node is selected, its listener puts the
 * panel into the parent's action view and reads the channels again. initValue updates each channel
 * from the device unless the parent is in dummy mode, then rereads the LUN maps; setText relabels
 * the node, title and columns without touching the rows.
 */
package veltevan.channel;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.DummyChannel;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.view.layout.PanelTitle;

/**
 * Status of the host fibre channels: link speed, connection, node and port
 * names, the IDs on each channel and the host ports seen on it.
 */
public class FibreChannelStatusPanel extends JPanel implements SetTextCall {
  MainFrame parent;
  DefaultMutableTreeNode rootNode;
  NaviTreeSelectionListener treeListener;
  PanelTitle panTitle;
  JScrollPane spanStatus = new JScrollPane();
  JTable tabStatus;
  DefaultTableModel tmodStatus = new DefaultTableModel();
  Vector colStatus = new Vector();
  BorderLayout borderLayout1 = new BorderLayout();

  public FibreChannelStatusPanel(MainFrame parent) {
    this.parent = parent;
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    rootNode = new DefaultMutableTreeNode(parent.getProperty("arrayFCStatusString"));
    treeListener = new NaviTreeSelectionListener();
    panTitle = new PanelTitle(parent, parent.getProperty("arrayFCStatusString"));
    setColumn();
    // The table starts with its columns and no rows; initValue at the end of jbInit fills it.
    tmodStatus.setDataVector(null, colStatus);
    tabStatus = PanelTitle.createListTable(tmodStatus);
    tabStatus.setRowSelectionAllowed(false);

    this.setLayout(borderLayout1);
    this.setBackground(MainFrame.mainBackground);
    spanStatus.getViewport().setBackground(MainFrame.mainBackground);
    spanStatus.getViewport().add(tabStatus, null);
    this.add(panTitle, BorderLayout.NORTH);
    this.add(spanStatus, BorderLayout.CENTER);
    initValue();
  }

  public DefaultMutableTreeNode getRootNode() {
    return rootNode;
  }

  public TreeSelectionListener getTreeSelectionListener() {
    return treeListener;
  }

  /**
   * The seven column titles must keep the order in which initValue adds the cells of each row.
   */
  private void setColumn() {
    colStatus.clear();
    colStatus.add(parent.getProperty("hostChannelListChannelLabel"));
    colStatus.add(parent.getProperty("hostChannelListPanelCurTxClockLabel_fibre"));
    colStatus.add(parent.getProperty("HostSideFibreOpt"));
    colStatus.add(parent.getProperty("hostChannelListPanelFibreNodeNameLabel"));
    colStatus.add(parent.getProperty("hostChannelListPanelFibrePortNameLabel"));
    colStatus.add(parent.getProperty("hostChannelListPanelIdLabel"));
    colStatus.add(parent.getProperty("hostLunMapTableHeader_HostID"));
  }

  /**
   * Reads the host fibre channels again and lists them.
   */
  void initValue() {
    Vector data = new Vector();
    for (int i = 0; i < parent.device.lstmodfibreChannelList.size(); i++) {
      DummyChannel chl = (DummyChannel) parent.device.lstmodfibreChannelList.elementAt(i);
      // In dummy mode the channels are shown as they are held, without reading them from the
      // device; a failed update is printed, and the row shows whatever the channel still holds.
      if (!parent.dummyMode) {
        try {
          chl.update();
        }
        catch (Exception ex) {
          ex.printStackTrace();
        }
      }
      Vector row = new Vector();
      row.add(Integer.toString(chl.getChannelPhysicalNum()));
      row.add(chl.getSyncTransferClockString());
      // A connection mode of 0 is shown with the loop text, any other value with the point text.
      row.add(chl.getFibreConnectionMode() != 0 ? parent.getProperty("HostSideFibreOptPoint")
              : parent.getProperty("HostSideFibreOptLoop"));
      row.add(chl.getFibreNodeName());
      row.add(chl.getFibrePortName());
      String ids = chl.getIdString();
      // When the ID string ends with the separator ", " it is cut off, so "0, 1, " is shown as "0,
      // 1".
      if (ids.endsWith(", ")) {
        ids = ids.substring(0, ids.length() - 2);
      }
      row.add(ids);
      // the host ports logged in on the channel
      StringBuffer hosts = new StringBuffer();
      // Host port names are joined with ", "; a channel with a null or empty wwpn array gets an
      // empty cell.
      for (int j = 0; chl.wwpn != null && j < chl.wwpn.length; j++) {
        if (j > 0) {
          hosts.append(", ");
        }
        hosts.append(chl.wwpn[j]);
      }
      row.add(hosts.toString());
      data.add(row);
    }
    // the channels read again have new SCSI IDs: their LUN maps are read again too
    if (!parent.dummyMode) {
      parent.device.initLun();
    }
    tmodStatus.setDataVector(data, colStatus);
  }

  public void setText() {
    rootNode.setUserObject(parent.getProperty("arrayFCStatusString"));
    panTitle.setTitle(parent.getProperty("arrayFCStatusString"));
    setColumn();
    // Only the header titles change; the rows stay until the next initValue.
    tmodStatus.setColumnIdentifiers(colStatus);
  }

  class NaviTreeSelectionListener implements TreeSelectionListener {
    public void valueChanged(TreeSelectionEvent e) {
      JTree naviTree = (JTree) e.getSource();
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) naviTree.getLastSelectedPathComponent();
      if (node == null) {
        return;
      }
      // The node is recognised by its label, so setText has to relabel rootNode with the same
      // property this check reads; every selection of it rebuilds the table from freshly read
      // channels.
      if (node.getUserObject().equals(parent.getProperty("arrayFCStatusString"))) {
        parent.actionViewPane.getViewport().removeAll();
        parent.actionViewPane.getViewport().add(FibreChannelStatusPanel.this);
        initValue();
      }
    }
  }
}
