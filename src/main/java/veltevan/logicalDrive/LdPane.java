/*
 * Lists the device's logical drives and shows the selected one in an LdViewPane. typeToUse picks
 * the role, and type 1 also shows an editable partition panel and offers delete and shutdown
 * commands. A list selection, a click on this pane's navigation node, refresh and each command all
 * end in showSelectedLd. showSelectedLd stores the selected logical drive in ld and then calls
 * setCommands. setCommands fills the main frame's command menu and the list's popup menu, but only
 * for type 1 while the pane is showing. deleteLd and shutdownLd act on ld after a yes/no
 * confirmation and then show the selection again.
 */
package veltevan.logicalDrive;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.DummyLD;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.partition.PartitionPanel;
import veltevan.view.layout.PanelTitle;

/**
 * Existing logical drives: the list of logical drives and the view of the
 * selected one. Used for maintenance (media scan, parity, rebuild; type 0)
 * and for configuration (properties, drives, expansion, partitions, deletion;
 * type 1).
 */
public class LdPane extends JPanel implements SetTextCall {
  MainFrame parent;
  /**
   * Set once by the constructor. getNodeKey gives every value but 0 the configuration label, yet
   * only 1 gets the partition section and commands.
   */
  int typeToUse;
  public LdViewPane ldView;
  DefaultMutableTreeNode rootNode;
  NaviTreeSelectionListener treeListener;
  JScrollPane spanLdList = new JScrollPane();
  JTable tabLdList;
  PartitionPanel panPartition;
  PanelTitle panTitle1;
  PanelTitle panTitle2;
  VerticalFlowLayout vlayMain = new VerticalFlowLayout();
  JPopupMenu mnuPopup = new JPopupMenu();
  /**
   * The logical drive of the selected row or null; deleteLd and shutdownLd act on it.
   */
  DummyLD ld;

  public LdPane(MainFrame parent, int type) {
    this.parent = parent;
    this.typeToUse = type;
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Type 0 uses the maintenance label key; any other type uses the configuration one.
   */
  private String getNodeKey() {
    return (typeToUse == 0) ? "maintainLdString" : "configExistLdString";
  }

  private void jbInit() throws Exception {
    rootNode = new DefaultMutableTreeNode(parent.getProperty(getNodeKey()));
    treeListener = new NaviTreeSelectionListener();
    panTitle1 = new PanelTitle(parent, parent.getProperty("arrayLdInfoPanel_LdListLable"));
    panTitle2 = new PanelTitle(parent, parent.getProperty("partitionPanelLabel"));
    ldView = new LdViewPane(parent, this);
    // Hidden until showSelectedLd finds a logical drive for the selected row.
    ldView.setVisible(false);
    // editable partitions need the panel's message boxes, which only this constructor sets
    panPartition = new PartitionPanel(null, parent);

    // Shares the device's logical drive model with LdInfoPane's list.
    tabLdList = PanelTitle.createListTable(parent.device.tabmodLds);
    PanelTitle.setIconColumn(tabLdList, parent, "listViewIcon", "listViewSelectedIcon");
    tabLdList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting()) {
          showSelectedLd();
        }
      }
    });
    // only configuration fills the menu
    PanelTitle.addPopupMenu(tabLdList, mnuPopup);

    vlayMain.setAlignment(0);
    vlayMain.setHorizontalFill(true);
    this.setLayout(vlayMain);
    this.setBackground(MainFrame.mainBackground);
    spanLdList.getViewport().setBackground(MainFrame.mainBackground);
    spanLdList.setPreferredSize(new Dimension(550, 110));
    spanLdList.getViewport().add(tabLdList, null);
    panPartition.setBackground(MainFrame.mainBackground);

    this.add(panTitle1, null);
    this.add(spanLdList, null);
    this.add(ldView, null);
    // For maintenance panTitle2 and panPartition are created but never added, so the visibility
    // calls on them have no effect there.
    if (typeToUse == 1) {
      this.add(panTitle2, null);
      this.add(panPartition, null);
    }
    panTitle2.setVisible(false);
    panPartition.setVisible(false);
  }

  public DefaultMutableTreeNode getRootNode() {
    return rootNode;
  }

  public TreeSelectionListener getTreeSelectionListener() {
    return treeListener;
  }

  public int getUsingType() {
    return typeToUse;
  }

  /**
   * Shows the logical drive selected in the list, and in configuration the
   * commands that apply to it.
   */
  void showSelectedLd() {
    int row = tabLdList.getSelectedRow();
    ld = null;
    if (row >= 0 && row < tabLdList.getRowCount()) {
      // Column 1 of the selected row is the key for device.getLd; with no selection the row is -1
      // and ld stays null.
      ld = parent.device.getLd((String) tabLdList.getValueAt(row, 1));
    }
    if (ld == null) {
      ldView.setVisible(false);
      panTitle2.setVisible(false);
      panPartition.setVisible(false);
    }
    else {
      // The partition section below is changed only for type 1, since only that type added it to
      // the layout.
      ldView.show(ld.getIdString());
      if (typeToUse == 1) {
        panPartition.setPartition(ld);
        // The panel gets mode 2 when the drive allows the "partition" operation, otherwise 0.
        panPartition.setModifiable(ld.canDoOp("partition") ? 2 : 0);
        panTitle2.setVisible(true);
        panPartition.setVisible(true);
      }
    }
    // setCommands must run after ld is set, because it picks the menu items from ld.
    setCommands();
    revalidate();
    repaint();
  }

  /**
   * Fills the command menu of the main frame and the popup menu of the list.
   */
  private void setCommands() {
    // The popup is cleared for every type, so a maintenance pane's popup always stays empty.
    mnuPopup.removeAll();
    // While this pane isn't displayed it leaves the main frame's shared command menu untouched.
    if (typeToUse != 1 || !isShowing()) {
      return;
    }
    parent.mnuCmd.removeAll();
    // The menu stays hidden while empty and is shown at the end only if at least one item was
    // added.
    parent.mnuCmd.setVisible(false);
    if (ld == null) {
      return;
    }
    if (ld.canDoOp("delete")) {
      // Each menu gets its own item, because a Swing component can have only one parent container.
      parent.mnuCmd.add(createItem(parent.getProperty("configExistLdPanel_DeleteLd"), 0));
      mnuPopup.add(createItem(parent.getProperty("configExistLdPanel_DeleteLd"), 0));
    }
    if (ld.canDoOp("shutdown")) {
      parent.mnuCmd.add(createItem(parent.getProperty("configExistLdPanel_ShutdownLd"), 1));
      mnuPopup.add(createItem(parent.getProperty("configExistLdPanel_ShutdownLd"), 1));
    }
    parent.mnuCmd.setVisible(parent.mnuCmd.getItemCount() > 0);
  }

  /**
   * cmd 0 runs deleteLd and any other value runs shutdownLd; cmd must be final because the
   * anonymous listener reads it.
   */
  private JMenuItem createItem(String text, final int cmd) {
    JMenuItem item = new JMenuItem(text);
    item.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (cmd == 0) {
          deleteLd();
        }
        else {
          shutdownLd();
        }
      }
    });
    return item;
  }

  void deleteLd() {
    if (ld == null) {
      return;
    }
    if (parent.msg.showConfirmDialog(
        parent.getProperty("configExistLdPanel_Msg_DeleteConfirm").replaceAll("#LogicalDriveID#", ld.getIdString()),
        parent.getProperty("notificationDialogTitle_Question"),
        JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
      // Any answer but Yes, including closing the dialog, cancels without touching the drive.
      return;
    }
    String rc = ld.delMe(true);
    // A non-empty string from delMe is shown as the error text.
    if (rc.length() > 0) {
      parent.msg.showMessageDialog(rc, parent.getProperty("notificationDialogTitle_Error"),
                                   JOptionPane.ERROR_MESSAGE);
    }
    // The selection is cleared whether or not deletion succeeded, so showSelectedLd hides the
    // details and empties the commands.
    tabLdList.clearSelection();
    showSelectedLd();
    ldView.frontView.refresh();
  }

  void shutdownLd() {
    if (ld == null) {
      return;
    }
    if (parent.msg.showConfirmDialog(
        parent.getProperty("configExistLdPanel_Msg_ShutdownConfirm").replaceAll("#LogicalDriveID#", ld.getIdString()),
        parent.getProperty("notificationDialogTitle_Question"),
        JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
      return;
    }
    try {
      // setShutdown, update and initModels run in this order; an exception in any of them skips
      // the later ones and is shown in an error dialog.
      ld.setShutdown();
      ld.update();
      ld.initModels();
    }
    catch (Exception ex) {
      ex.printStackTrace();
      parent.msg.showMessageDialog(ex.toString(), parent.getProperty("notificationDialogTitle_Error"),
                                   JOptionPane.ERROR_MESSAGE);
    }
    // Runs after a failure as well, so the view and the commands follow the drive's current state.
    showSelectedLd();
  }

  public void refresh() {
    ldView.refresh();
    showSelectedLd();
  }

  public void setText() {
    // Keeps the node label equal to what the listener compares against, then passes the language
    // change on to ldView.
    rootNode.setUserObject(parent.getProperty(getNodeKey()));
    panTitle1.setTitle(parent.getProperty("arrayLdInfoPanel_LdListLable"));
    panTitle2.setTitle(parent.getProperty("partitionPanelLabel"));
    PanelTitle.setIconColumn(tabLdList, parent, "listViewIcon", "listViewSelectedIcon");
    ldView.setText();
  }

  class NaviTreeSelectionListener implements TreeSelectionListener {
    public void valueChanged(TreeSelectionEvent e) {
      JTree naviTree = (JTree) e.getSource();
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) naviTree.getLastSelectedPathComponent();
      if (node == null) {
        return;
      }
      // The comparison uses this pane's own label, so a maintenance pane and a configuration pane
      // each answer only to their own node.
      if (node.getUserObject().equals(parent.getProperty(getNodeKey()))) {
        parent.actionViewPane.getViewport().removeAll();
        parent.actionViewPane.getViewport().add(LdPane.this);
        showSelectedLd();
      }
    }
  }
}
