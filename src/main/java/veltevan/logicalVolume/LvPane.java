/*
 * Shows the device's logical volumes as a table and, for the selected one, its details and
 * partitions, with a delete command. Row selection, the navigation tree, refresh, initTabLvList
 * and deleteLv all end in showSelectedLv. It looks up the volume by the ID in column 1, shows or
 * hides the detail widgets and rebuilds the commands. The selected volume is kept in lv, which the
 * delete command reads. jbInit creates the widgets the other methods use, so it must run first.
 */
package veltevan.logicalVolume;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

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

import veltevan.DummyLV;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.partition.PartitionPanel;
import veltevan.view.layout.PanelTitle;

/**
 * Existing logical volumes: the list of logical volumes, the view of the
 * selected one (member drives, properties, expansion), its partitions and
 * its deletion.
 */
public class LvPane extends JPanel implements SetTextCall {
  MainFrame parent;
  public LvViewPane lvView;
  DefaultMutableTreeNode rootNode;
  NaviTreeSelectionListener treeListener;
  JScrollPane spanLvList = new JScrollPane();
  JTable tabLvList;
  PartitionPanel panPartition;
  PanelTitle panTitle1;
  PanelTitle panTitle2;
  VerticalFlowLayout vlayMain = new VerticalFlowLayout();
  JPopupMenu mnuPopup = new JPopupMenu();
  /**
   * The volume shown now, or null when no row is selected or the device knows no volume with that
   * ID; set only by showSelectedLv.
   */
  DummyLV lv;

  public LvPane(MainFrame parent) {
    this.parent = parent;
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    rootNode = new DefaultMutableTreeNode(parent.getProperty("configExistLvString"));
    treeListener = new NaviTreeSelectionListener();
    panTitle1 = new PanelTitle(parent, parent.getProperty("arrayLvInfoPanel_LvListLable"));
    panTitle2 = new PanelTitle(parent, parent.getProperty("partitionPanelLabel"));
    lvView = new LvViewPane(parent, this);
    lvView.setVisible(false);
    // editable partitions need the panel's message boxes, which only this constructor sets
    panPartition = new PartitionPanel(null, parent);

    tabLvList = PanelTitle.createListTable(parent.device.tabmodLvs);
    PanelTitle.setIconColumn(tabLvList, parent, "listViewIcon", "listViewSelectedIcon");
    tabLvList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        // Reacts only once a selection change settles, so dragging across rows does not rebuild
        // the view for each row passed.
        if (!e.getValueIsAdjusting()) {
          showSelectedLv();
        }
      }
    });
    PanelTitle.addPopupMenu(tabLvList, mnuPopup);

    vlayMain.setAlignment(0);
    vlayMain.setHorizontalFill(true);
    this.setLayout(vlayMain);
    this.setBackground(MainFrame.mainBackground);
    spanLvList.getViewport().setBackground(MainFrame.mainBackground);
    spanLvList.setPreferredSize(new Dimension(550, 110));
    spanLvList.getViewport().add(tabLvList, null);
    panPartition.setBackground(MainFrame.mainBackground);

    this.add(panTitle1, null);
    this.add(spanLvList, null);
    this.add(lvView, null);
    this.add(panTitle2, null);
    this.add(panPartition, null);
    panTitle2.setVisible(false);
    panPartition.setVisible(false);
  }

  public DefaultMutableTreeNode getRootNode() {
    return rootNode;
  }

  public TreeSelectionListener getTreeSelectionListener() {
    return treeListener;
  }

  /**
   * Brings the list of logical volumes up to date with the device and shows
   * the selected one again.
   */
  public void initTabLvList() {
    // Iterates over a copy of the device's volumes, so the loop is not disturbed if that map
    // changes while it runs.
    Iterator i = new ArrayList(parent.device.LVs.values()).iterator();
    while (i.hasNext()) {
      ((DummyLV) i.next()).initModels();
    }
    showSelectedLv();
  }

  void showSelectedLv() {
    int row = tabLvList.getSelectedRow();
    lv = null;
    // The bounds check also covers a selection left past the end after the list shrank.
    if (row >= 0 && row < tabLvList.getRowCount()) {
      lv = parent.device.getLv((String) tabLvList.getValueAt(row, 1));
    }
    if (lv == null) {
      lvView.setVisible(false);
      panTitle2.setVisible(false);
      panPartition.setVisible(false);
    }
    else {
      lvView.show(lv.getIdString());
      panPartition.setPartition(lv);
      panPartition.setModifiable(2);
      panTitle2.setVisible(true);
      panPartition.setVisible(true);
    }
    // Commands are rebuilt after every selection change, so the delete item is offered only while
    // lv is set.
    setCommands();
    revalidate();
    repaint();
  }

  /**
   * Fills the command menu of the main frame and the popup menu of the list.
   */
  private void setCommands() {
    // The popup is always cleared, but the frame's shared command menu is left as it is while this
    // pane is not showing.
    mnuPopup.removeAll();
    if (!isShowing()) {
      return;
    }
    parent.mnuCmd.removeAll();
    parent.mnuCmd.setVisible(false);
    // With no volume selected, the command menu stays empty and hidden.
    if (lv == null) {
      return;
    }
    // Two separate items are made because a Swing menu item can belong to only one menu at a time.
    parent.mnuCmd.add(createDeleteItem());
    mnuPopup.add(createDeleteItem());
    parent.mnuCmd.setVisible(true);
  }

  private JMenuItem createDeleteItem() {
    JMenuItem item = new JMenuItem(parent.getProperty("configExistLvPanel_DeleteLv"));
    item.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        deleteLv();
      }
    });
    return item;
  }

  void deleteLv() {
    if (lv == null) {
      return;
    }
    // Only an explicit Yes goes on; No or closing the dialog cancels the deletion.
    if (parent.msg.showConfirmDialog(
        parent.getProperty("configExistLvPanel_Msg_DeleteConfirm").replaceAll("#LogicalVolumeID#", lv.getIdString()),
        parent.getProperty("notificationDialogTitle_Question"),
        JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
      return;
    }
    // delMe's result decides the message: text with content is shown as the error itself, a string
    // of only spaces shows the generic failure text, and an empty string means success with no
    // message.
    String rc = lv.delMe(true);
    if (rc.trim().length() > 0) {
      parent.msg.showMessageDialog(rc, parent.getProperty("notificationDialogTitle_Error"),
                                   JOptionPane.ERROR_MESSAGE);
    }
    else if (rc.length() > 0) {
      parent.msg.showMessageDialog(parent.getProperty("configExistLvPanel_Msg_DeleteFail"),
                                   parent.getProperty("notificationDialogTitle_Error"),
                                   JOptionPane.ERROR_MESSAGE);
    }
    // Clearing the selection makes showSelectedLv set lv to null and hide the deleted volume's
    // view.
    tabLvList.clearSelection();
    showSelectedLv();
  }

  public void refresh() {
    showSelectedLv();
  }

  public void setText() {
    rootNode.setUserObject(parent.getProperty("configExistLvString"));
    panTitle1.setTitle(parent.getProperty("arrayLvInfoPanel_LvListLable"));
    panTitle2.setTitle(parent.getProperty("partitionPanelLabel"));
    PanelTitle.setIconColumn(tabLvList, parent, "listViewIcon", "listViewSelectedIcon");
    lvView.setText();
  }

  class NaviTreeSelectionListener implements TreeSelectionListener {
    public void valueChanged(TreeSelectionEvent e) {
      JTree naviTree = (JTree) e.getSource();
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) naviTree.getLastSelectedPathComponent();
      if (node == null) {
        return;
      }
      // The node is matched by its label text; setText gives the root node the same property, so
      // the match still holds after a language change.
      if (node.getUserObject().equals(parent.getProperty("configExistLvString"))) {
        // Replaces whatever pane the frame's view area held with this one.
        parent.actionViewPane.getViewport().removeAll();
        parent.actionViewPane.getViewport().add(LvPane.this);
        showSelectedLv();
      }
    }
  }
}
