/*
 * Builds the screen that creates a logical volume: a front view of the drives beside a
 * multi-select list of the device's logical drives free for a volume, plus write policy and
 * controller assignment choices and OK and Reset buttons. showSelectedLds marks every member drive
 * of each selected logical drive. A click on a drive toggles its logical drive in the list, which
 * leads back to showSelectedLds. OK checks that at least one logical drive is selected and that
 * the volume limit isn't reached, builds a DummyLV from the selection and reports the outcome. OK,
 * Reset, refresh and choosing this pane's tree node all end in butReset_actionPerformed, which
 * clears the list selection and both choices.
 */
package veltevan.logicalVolume;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.DummyDrive;
import veltevan.DummyLD;
import veltevan.DummyLV;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.message.JOptionPanel;
import veltevan.view.FrontViewPane;
import veltevan.view.LdListViewPane;
import veltevan.view.layout.PanelTitle;

/**
 * Creates a logical volume from the logical drives that are free for one.
 */
public class LvCreatePane extends JPanel implements SetTextCall {
  MainFrame parent;
  /**
   * The main frame's message dialogs, taken once in the constructor.
   */
  JOptionPanel msg;
  DefaultMutableTreeNode rootNode;
  NaviTreeSelectionListener treeListener;
  public FrontViewPane frontView;
  LdListViewPane ldView;
  PanelTitle panTitle0;
  PanelTitle panTitle1;
  PanelTitle panTitle2;
  JPanel panView = new JPanel();
  JPanel panFrontView = new JPanel();
  JPanel panLdList = new JPanel();
  JPanel panPolicy = new JPanel();
  JPanel panAssign = new JPanel();
  JPanel panButton = new JPanel();
  JLabel labPolicy = new JLabel();
  JLabel labAssign = new JLabel();
  JComboBox cboxPolicy = new JComboBox();
  JComboBox cboxAssign = new JComboBox();
  JButton butOk = new JButton();
  JButton butReset = new JButton();
  VerticalFlowLayout vlayMain = new VerticalFlowLayout();
  VerticalFlowLayout vlayFrontView = new VerticalFlowLayout();
  VerticalFlowLayout vlayLdList = new VerticalFlowLayout();
  FlowLayout flayView = new FlowLayout();
  FlowLayout flayPolicy = new FlowLayout();
  FlowLayout flayAssign = new FlowLayout();
  FlowLayout flayButton = new FlowLayout();
  ListRenderer listRenderer = new ListRenderer(this);

  public LvCreatePane(MainFrame parent) {
    this.parent = parent;
    msg = parent.msg;
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    rootNode = new DefaultMutableTreeNode(parent.getProperty("configCreateLvString"));
    treeListener = new NaviTreeSelectionListener();
    frontView = new FrontViewPane(parent);
    frontView.setViewMode(1);
    // Clicks on drives go to MouseListenerOnDrives, which maps a drive back to its row in the free
    // list.
    frontView.addMouseListenerOnDrives(new MouseListenerOnDrives(this));
    // The list shows device.lstmodLdFreeForLv, and MouseListenerOnDrives uses the indices of this
    // same model to toggle rows.
    ldView = new LdListViewPane(parent, parent.device.lstmodLdFreeForLv);
    ldView.addCellRenderer(listRenderer);
    // Any combination of rows can be chosen, because the volume is built from every selected
    // logical drive.
    ldView.listLd.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    ldView.listLd.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting()) {
          showSelectedLds();
        }
      }
    });
    ldView.setPreferredSize(new Dimension(300, 200));
    panTitle0 = new PanelTitle(parent, parent.getProperty("configCreateLvString"));
    panTitle1 = new PanelTitle(parent, parent.getProperty("configCreateLdPanel_PhyDriveViewTitle"));
    panTitle2 = new PanelTitle(parent, parent.getProperty("configCreateLvPanel_FreeLdList"));

    vlayMain.setAlignment(0);
    vlayMain.setHorizontalFill(true);
    this.setLayout(vlayMain);
    this.setBackground(MainFrame.mainBackground);
    flayView.setAlignment(FlowLayout.LEFT);
    panView.setLayout(flayView);
    panView.setBackground(MainFrame.mainBackground);
    panFrontView.setLayout(vlayFrontView);
    panFrontView.setBackground(MainFrame.mainBackground);
    panLdList.setLayout(vlayLdList);
    panLdList.setBackground(MainFrame.mainBackground);
    flayPolicy.setAlignment(FlowLayout.LEFT);
    panPolicy.setLayout(flayPolicy);
    panPolicy.setBackground(MainFrame.mainBackground);
    flayAssign.setAlignment(FlowLayout.LEFT);
    panAssign.setLayout(flayAssign);
    panAssign.setBackground(MainFrame.mainBackground);
    panButton.setLayout(flayButton);
    panButton.setBackground(MainFrame.mainBackground);

    labPolicy.setPreferredSize(new Dimension(150, 23));
    labAssign.setPreferredSize(new Dimension(150, 23));
    cboxPolicy.setPreferredSize(new Dimension(150, 23));
    cboxAssign.setPreferredSize(new Dimension(150, 23));
    butOk.setBackground(MainFrame.buttonColor);
    butReset.setBackground(MainFrame.buttonColor);
    butOk.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        butOk_actionPerformed();
      }
    });
    butReset.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        butReset_actionPerformed();
      }
    });
    // setText fills both combo boxes, so it has to run before butReset_actionPerformed sets their
    // selected index.
    setText();

    // the assignment is shown and chosen only as the redundant setting allows
    int redundant = parent.device.getRedundantCfg() & 7;
    // Worked case: a setting of 15 masks to 7 and hides the row, 0 shows it disabled, and 1 to 6
    // show it enabled.
    panAssign.setVisible(redundant != 7);
    cboxAssign.setEnabled(redundant != 0 && redundant != 7);

    panFrontView.add(panTitle1, null);
    panFrontView.add(frontView, null);
    panLdList.add(panTitle2, null);
    panLdList.add(ldView, null);
    panView.add(panFrontView, null);
    panView.add(panLdList, null);
    panPolicy.add(labPolicy, null);
    panPolicy.add(cboxPolicy, null);
    panAssign.add(labAssign, null);
    panAssign.add(cboxAssign, null);
    panButton.add(butOk, null);
    panButton.add(butReset, null);
    this.add(panTitle0, null);
    this.add(panView, null);
    this.add(panPolicy, null);
    this.add(panAssign, null);
    this.add(panButton, null);
  }

  public DefaultMutableTreeNode getRootNode() {
    return rootNode;
  }

  public TreeSelectionListener getTreeSelectionListener() {
    return treeListener;
  }

  /**
   * Marks the member drives of the selected logical drives in the drive view.
   */
  void showSelectedLds() {
    // Every mark is cleared before marking, so the drives of deselected logical drives lose their
    // marks.
    frontView.unSelectedAllDrives();
    Object[] lds = ldView.listLd.getSelectedValues();
    for (int i = 0; i < lds.length; i++) {
      // Each member drive gets the selected flag that unSelectedAllDrives cleared above.
      Iterator drives = ((DummyLD) lds[i]).drives.iterator();
      while (drives.hasNext()) {
        ((DummyDrive) drives.next()).selected = true;
      }
    }
    // A repaint is enough, because the marks are flags on the drive objects themselves.
    frontView.repaint();
  }

  void butReset_actionPerformed() {
    // Clearing the list selection leaves showSelectedLds with nothing to mark, so every drive ends
    // up unmarked.
    ldView.unSelectLdLv();
    cboxPolicy.setSelectedIndex(0);
    cboxAssign.setSelectedIndex(0);
    showSelectedLds();
  }

  void butOk_actionPerformed() {
    Object[] sel = ldView.listLd.getSelectedValues();
    if (sel.length == 0) {
      msg.showMessageDialog(parent.getProperty("configCreateLvPanel_Msg_SelectLd"),
                            parent.getProperty("notificationDialogTitle_Warning"),
                            JOptionPane.WARNING_MESSAGE);
      return;
    }
    // Existing volumes count against the limit: with a maximum of 8 and 8 volumes present,
    // creation is refused.
    if (parent.device.LVs.size() >= parent.device.getMaxSupportLV()) {
      msg.showMessageDialog(parent.getProperty("configCreateLvPanel_Msg_LvCountError"),
                            parent.getProperty("notificationDialogTitle_Warning"),
                            JOptionPane.WARNING_MESSAGE);
      return;
    }
    // the identifier of a demo volume; the controller gives a real one its own
    int id = (int) (Double.doubleToLongBits(Math.random()) >>> 32);
    // write policy as the controller takes it: 0 default, 2 write-through, 3 write-back
    int policy = cboxPolicy.getSelectedIndex() == 0 ? 0 : cboxPolicy.getSelectedIndex() + 1;
    // The selected logical drives go in as a fixed-size list in list order, and the assignment
    // index is converted by the device's getCtlrAssignIdx.
    try {
      // the volume takes its size from its logical drives
      DummyLV lv = new DummyLV(id, 0, Arrays.asList(sel),
                               parent.device.getCtlrAssignIdx(cboxAssign.getSelectedIndex()),
                               policy, parent.device);
      // The success text puts the new volume's ID string in place of #LogicalVolumeID#.
      msg.showMessageDialog(parent.getProperty("configCreateLvPanel_Msg_CreateSuccess").replaceAll(
          "#LogicalVolumeID#", lv.getIdString()),
                            parent.getProperty("notificationDialogTitle_Notify"),
                            JOptionPane.INFORMATION_MESSAGE);
    }
    catch (Exception ex) {
      // Every exception gives the same failure message, and the details go only to the stack
      // trace.
      ex.printStackTrace();
      msg.showMessageDialog(parent.getProperty("configCreateLvPanel_Msg_CreateFail"),
                            parent.getProperty("notificationDialogTitle_Error"),
                            JOptionPane.ERROR_MESSAGE);
    }
    // Reset runs after success and failure alike, so the next attempt starts with nothing
    // selected.
    butReset_actionPerformed();
  }

  public void refresh() {
    // The drive view is rebuilt with its view mode set again, then the selection and choices are
    // reset.
    frontView.reInit();
    frontView.setViewMode(1);
    butReset_actionPerformed();
  }

  public void setText() {
    rootNode.setUserObject(parent.getProperty("configCreateLvString"));
    panTitle0.setTitle(parent.getProperty("configCreateLvString"));
    panTitle1.setTitle(parent.getProperty("configCreateLdPanel_PhyDriveViewTitle"));
    panTitle2.setTitle(parent.getProperty("configCreateLvPanel_FreeLdList"));
    labPolicy.setText(parent.getProperty("WritePolicy_Label") + ": ");
    labAssign.setText(parent.getProperty("configCreateLdPanel_AssignmentLabel") + ": ");
    butOk.setText(parent.getProperty("ButtonOk"));
    butReset.setText(parent.getProperty("ButtonReset"));
    // The policy items must stay in this order, because butOk_actionPerformed maps indices 0, 1
    // and 2 to policies 0, 2 and 3.
    cboxPolicy.removeAllItems();
    cboxPolicy.addItem(parent.getProperty("WritePolicy_Default"));
    cboxPolicy.addItem(parent.getProperty("WritePolicy_WriteThrough"));
    cboxPolicy.addItem(parent.getProperty("WritePolicy_WriteBack"));
    cboxAssign.removeAllItems();
    // Only indices 0 and 1 exist, and on OK the chosen one goes through getCtlrAssignIdx.
    cboxAssign.addItem(parent.getCtlrAssignItem(0));
    cboxAssign.addItem(parent.getCtlrAssignItem(1));
  }

  /**
   * Draws each free logical drive as one line with its ID, size in MB and RAID level, with an icon
   * and colors that follow the selection.
   */
  static class ListRenderer extends JLabel implements ListCellRenderer {
    private final LvCreatePane owner;

    ListRenderer(LvCreatePane owner) {
      this.owner = owner;
      setOpaque(true);
    }

    public Component getListCellRendererComponent(JList list, Object value, int index,
        boolean isSelected, boolean cellHasFocus) {
      // This one label is reused for every row, so a value that isn't a DummyLD keeps the text of
      // the cell drawn before it.
      if (value instanceof DummyLD) {
        DummyLD ld = (DummyLD) value;
        setText(owner.parent.getProperty("IdLabel") + ": " + ld.getIdString() + ", "
                + owner.parent.getProperty("SizeLabel") + ": " + ld.getSize()
                + owner.parent.getProperty("SizeUnitLabel_MB") + ", " + ld.getRaidLvString());
      }
      if (isSelected) {
        setIcon(owner.parent.getImageIcon("logicalDriveListSelectedIcon"));
        setBackground(list.getSelectionBackground());
        setForeground(list.getSelectionForeground());
      }
      else {
        setIcon(owner.parent.getImageIcon("logicalDriveListIcon"));
        setBackground(list.getBackground());
        setForeground(list.getForeground());
      }
      return this;
    }
  }

  /**
   * A click on a drive selects or deselects its logical drive in the list.
   */
  static class MouseListenerOnDrives extends MouseInputAdapter {
    private final LvCreatePane owner;

    MouseListenerOnDrives(LvCreatePane owner) {
      this.owner = owner;
    }

    public void mouseClicked(MouseEvent e) {
      // Only the primary button toggles a selection.
      if (e.getButton() != MouseEvent.BUTTON1) {
        return;
      }
      // The source is the front view's drive table, and every cell there is cast to DummyDrive.
      JTable table = (JTable) e.getSource();
      int row = table.rowAtPoint(new Point(e.getX(), e.getY()));
      int col = table.columnAtPoint(new Point(e.getX(), e.getY()));
      DummyDrive value = (DummyDrive) table.getValueAt(row, col);
      DummyLD ld = owner.parent.device.getLd(value.logicalDriveID);
      // A drive with no logical drive, or whose logical drive isn't in the free list, gives -1.
      int idx = (ld == null) ? -1 : owner.parent.device.lstmodLdFreeForLv.indexOf(ld);
      if (idx < 0) {
        // not a drive of a free logical drive
        value.selected = false;
      }
      else if (owner.ldView.listLd.isSelectedIndex(idx)) {
        // Clicking a drive of an already selected logical drive removes only that row; otherwise
        // the row is added, and other selected rows stay as they are.
        owner.ldView.listLd.removeSelectionInterval(idx, idx);
      }
      else {
        owner.ldView.listLd.addSelectionInterval(idx, idx);
      }
      // The selection listener redraws after a change, but this call also covers clicks that
      // change nothing, such as a drive outside the free list whose flag was just cleared.
      owner.showSelectedLds();
    }
  }

  /**
   * Choosing this pane's node puts it in the main frame's action view and resets it, so each visit
   * starts with nothing selected.
   */
  class NaviTreeSelectionListener implements TreeSelectionListener {
    public void valueChanged(TreeSelectionEvent e) {
      JTree naviTree = (JTree) e.getSource();
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) naviTree.getLastSelectedPathComponent();
      if (node == null) {
        return;
      }
      if (node.getUserObject().equals(parent.getProperty("configCreateLvString"))) {
        parent.actionViewPane.getViewport().removeAll();
        parent.actionViewPane.getViewport().add(LvCreatePane.this);
        butReset_actionPerformed();
      }
    }
  }
}
