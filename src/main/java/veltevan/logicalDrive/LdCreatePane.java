/*
 * Implements a Swing panel for building a logical drive out of physical drives. A click on a drive
 * in the front view (MouseListenerOnDrives) adds or removes a row in the selected-disk table. Each
 * change runs reInitValue, which copies the rows into disks, rebuilds the RAID level choices
 * (initLevel) and recomputes the smallest disk size (initSize). Picking a level
 * (cboxLevel_actionPerformed) unlocks the size, init and stripe fields and loads the stripe
 * choices. The OK button checks the drive count and size, constructs a DummyLD and queues a job in
 * the device's JobPool; jobAbort removes that drive again if the job is aborted.
 */
package veltevan.logicalDrive;

import jalterix.data.MyComboBox;
import jalterix.data.ValidValueList;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.DummyDrive;
import veltevan.DummyLD;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.job.JobCreater;
import veltevan.job.JobKeyObject;
import veltevan.message.JOptionPanel;
import veltevan.view.FrontViewPane;
import veltevan.view.layout.PanelTitle;

/**
 * Panel for creating a logical drive. It is also the JobCreater for the jobs it queues and the
 * SetTextCall target for relabelling, and it exposes a navigation tree node and a listener that
 * swap it into the main view.
 */
public class LdCreatePane
    extends JPanel
    implements JobCreater, SetTextCall {
  /**
   * Owning frame; supplies the localized strings, the device model, dummyMode and the message
   * dialog helper used throughout.
   */
  MainFrame parent;

  /**
   * 瀏覽樹的根節點。
   */
  DefaultMutableTreeNode rootNode;

  /**
   * 瀏覽樹的選擇監聽器。
   */
  NaviTreeSelectionListener treeListener;

  /**
   * 用于保存已選擇的要加入限制度的物理硬盤與其容量。
   */
  ArrayList disks = new ArrayList();

  // RAID限制度。
  int raidLevel = 0;
  int ridx = -1;

  /**
   * 建立限制度時硬盤最小的容量。
   */
  int maxSize = 0;

  ArrayList selDisks = new ArrayList();
  /**
   * Drive grid the user clicks on; MouseListenerOnDrives reaches it through its owner reference to
   * deselect drives.
   */
  public FrontViewPane frontView;
  MouseListenerOnDrives drivesListener;

  /**
   * The message helper is taken from the parent before any handler can run. Outside dummy mode the
   * allowed stripe sizes are fetched once here. In dummy mode stripeSizeList stays null and
   * initStripeComboBox falls back to fixed strings. Exceptions are only printed, so the pane is
   * still shown even if the build or the device query fails.
   */
  public LdCreatePane(MainFrame parent) {
    this.parent = parent;
    msg = this.parent.msg;
    try {
      jbInit();
      if (!parent.dummyMode) {
        initStripeSize();
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    this.revalidate();
    this.repaint();
  }

  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  JPanel panOption = new JPanel();
  JTable tableSelectList = new JTable();
  JPanel panStripe = new JPanel();
  JPanel panInit = new JPanel();
  JPanel panSize = new JPanel();
  JLabel labLevel = new JLabel();
  JComboBox cboxLevel = new JComboBox();
  JPanel panButton = new JPanel();
  JButton butOk;
  FlowLayout flayButton = new FlowLayout();
  FlowLayout flayStripe = new FlowLayout();
  FlowLayout flaySize = new FlowLayout();
  JTextField txtSize = new JTextField();
  JLabel labSize = new JLabel();
  JComboBox cboxInit = new JComboBox();
  JLabel labInit = new JLabel();
  JComboBox cboxPolicy = new JComboBox();
  JLabel labPolicy = new JLabel();
  /**
   * Stripe box that builds its own item labels from a ValidValueList (see
   * StripeComboBox.makeItemStrings).
   */
  StripeComboBox cboxStripe = new StripeComboBox(this);
  JLabel labStripe = new JLabel();
  JComboBox cboxAssign = new JComboBox();
  JLabel labAssign = new JLabel();
  FlowLayout flowLayout1 = new FlowLayout();
  FlowLayout flowLayout2 = new FlowLayout();
  FlowLayout flowLayout3 = new FlowLayout();
  JPanel panContent;
  VerticalFlowLayout verticalFlowLayout3 = new VerticalFlowLayout();
  JPanel pan1;
  JScrollPane spanSelectList;
  FlowLayout flowLayout4 = new FlowLayout();
  JButton butReset;
  JPanel panFrontView;
  FlowLayout flowLayout5 = new FlowLayout();
  FlowLayout flowLayout7 = new FlowLayout();
  VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
  BorderLayout borderLayout1 = new BorderLayout();
  VerticalFlowLayout verticalFlowLayout4 = new VerticalFlowLayout();
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  VerticalFlowLayout verticalFlowLayout5 = new VerticalFlowLayout();
  VerticalFlowLayout verticalFlowLayout6 = new VerticalFlowLayout();
  BorderLayout borderLayout2 = new BorderLayout();
  TitledBorder titledBorder1;
  PanelTitle panTitle_0;
  PanelTitle panTitle_1;
  PanelTitle panTitle_2;
  JTableHeader tabHeadHw;
  JOptionPanel msg;

  /**
   * Builds the layout: a title, then panContent holding pan1 (front view on the west,
   * selected-disk list in the centre), panOption (size/level row, stripe/policy row, init/assign
   * row) and panButton. It wires the listeners and ends with initValue so the table and level
   * state start out empty.
   */
  private void jbInit() throws Exception {
    // Replaces the table made by the field initializer before it is placed in the scroll pane.
    // Every handler casts this table's model to DefaultTableModel, so the replacement must keep
    // that model type.
    tableSelectList = new LdCreatePaneClosure(this);
    treeListener = new NaviTreeSelectionListener();
    rootNode = new DefaultMutableTreeNode(parent.getProperty(
        "configCreateLdString"));
    // The front view forwards drive clicks to this listener, which keeps the selected-disk table
    // in step with the grid.
    drivesListener = new MouseListenerOnDrives(this);
    frontView = new FrontViewPane(parent);
    frontView.addMouseListenerOnDrives(drivesListener);
    titledBorder1 = new TitledBorder("");
    panOption.setBackground(MainFrame.mainBackground);
    panOption.setEnabled(true);
    panOption.setFont(new java.awt.Font("SansSerif", Font.BOLD, 18));
    panOption.setForeground(SystemColor.textHighlight);
    panOption.setDebugGraphicsOptions(0);
    panOption.setMinimumSize(new Dimension(555, 119));
    panOption.setPreferredSize(new Dimension(555, 119));
    panOption.setLayout(verticalFlowLayout2);
    panButton.setLayout(flowLayout1);
    panSize.setLayout(flowLayout2);
    flowLayout2.setAlignment(FlowLayout.LEFT);
    flowLayout3.setAlignment(FlowLayout.LEFT);
    flowLayout4.setAlignment(FlowLayout.LEFT);
    panStripe.setLayout(flowLayout5);
    flowLayout5.setAlignment(FlowLayout.LEFT);
    flowLayout7.setAlignment(FlowLayout.LEFT);
    flowLayout5.setHgap(5);
    panInit.setLayout(flowLayout7);
    labSize.setMaximumSize(new Dimension(100, 23));
    labSize.setMinimumSize(new Dimension(100, 23));
    labSize.setPreferredSize(new Dimension(100, 23));
    labLevel.setBackground(MainFrame.mainBackground);
    labLevel.setMaximumSize(new Dimension(150, 23));
    labLevel.setMinimumSize(new Dimension(150, 23));
    labLevel.setOpaque(true);
    labLevel.setPreferredSize(new Dimension(150, 23));
    labPolicy.setMinimumSize(new Dimension(150, 23));
    labPolicy.setPreferredSize(new Dimension(150, 23));
    labStripe.setMaximumSize(new Dimension(100, 23));
    labStripe.setMinimumSize(new Dimension(100, 23));
    labStripe.setPreferredSize(new Dimension(100, 23));
    labAssign.setMaximumSize(new Dimension(150, 23));
    labAssign.setMinimumSize(new Dimension(150, 23));
    labAssign.setPreferredSize(new Dimension(150, 23));
    labInit.setMaximumSize(new Dimension(100, 23));
    labInit.setMinimumSize(new Dimension(100, 23));
    labInit.setPreferredSize(new Dimension(100, 23));
    labInit.setRequestFocusEnabled(true);
    labInit.setToolTipText("");
    cboxLevel.setMinimumSize(new Dimension(150, 23));
    cboxLevel.setPreferredSize(new Dimension(150, 23));
    cboxLevel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cboxLevel_actionPerformed(e);
      }
    });
    cboxPolicy.setMinimumSize(new Dimension(150, 23));
    cboxPolicy.setPreferredSize(new Dimension(150, 23));
    cboxPolicy.setPopupVisible(false);
    cboxStripe.setMinimumSize(new Dimension(150, 23));
    cboxStripe.setPreferredSize(new Dimension(150, 23));
    cboxAssign.setMinimumSize(new Dimension(150, 23));
    cboxAssign.setPreferredSize(new Dimension(150, 23));
    cboxInit.setMinimumSize(new Dimension(150, 23));
    cboxInit.setOpaque(true);
    cboxInit.setPreferredSize(new Dimension(150, 23));
    cboxInit.setPopupVisible(false);
    butOk = new JButton();
    butOk.setBackground(MainFrame.buttonColor);
    butOk.setMaximumSize(new Dimension(67, 27));
    butOk.setMinimumSize(new Dimension(67, 27));
    butOk.setPreferredSize(new Dimension(67, 27));
    butOk.setText(parent.getProperty("ButtonOk"));
    panContent = new JPanel();
    panContent.setLayout(verticalFlowLayout3);
    pan1 = new JPanel();
    pan1.setLayout(borderLayout2);
    pan1.setBackground(MainFrame.mainBackground);
    pan1.setMinimumSize(new Dimension(210, 54));
    spanSelectList = new JScrollPane();
    spanSelectList.getViewport().setBackground(MainFrame.mainBackground);
    spanSelectList.setBorder(BorderFactory.createLineBorder(Color.black));
    spanSelectList.setPreferredSize(new Dimension(400, 200));
    spanSelectList.setRequestFocusEnabled(true);
    butReset = new JButton();
    butReset.setBackground(MainFrame.buttonColor);
    butReset.setMaximumSize(new Dimension(75, 27));
    butReset.setMinimumSize(new Dimension(75, 27));
    butReset.setPreferredSize(new Dimension(75, 27));
    butReset.setHorizontalAlignment(0);
    butReset.setHorizontalTextPosition(11);
    butReset.setText(parent.getProperty("ButtonReset"));
    butReset.setVerticalAlignment(0);
    butReset.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        butReset_actionPerformed();
      }
    });
    panFrontView = new JPanel();
    panFrontView.setBackground(MainFrame.mainBackground);
    panFrontView.setMinimumSize(new Dimension(400, 200));
    panFrontView.setRequestFocusEnabled(true);
    panFrontView.setToolTipText("");

    panTitle_0 = new PanelTitle(parent,
                                parent.getProperty("configCreateLdPanel_Title"));
    this.add(panTitle_0, null);
    panTitle_1 = new PanelTitle(parent, parent.getProperty(
        "configCreateLdPanel_PhyDriveViewTitle"));
    panTitle_2 = new PanelTitle(parent, parent.getProperty(
        "configCreateLdPanel_SelectedDiskList"));
    panContent.setBackground(MainFrame.mainBackground);
    panContent.setAlignmentX(0.5F);
    panButton.setBackground(MainFrame.mainBackground);
    panStripe.setBackground(MainFrame.mainBackground);
    panInit.setBackground(MainFrame.mainBackground);
    panInit.setMinimumSize(new Dimension(740, 33));
    panInit.setPreferredSize(new Dimension(555, 33));
    panSize.setBackground(MainFrame.mainBackground);
    this.setBackground(MainFrame.mainBackground);
    this.setLayout(verticalFlowLayout4);
    verticalFlowLayout3.setAlignment(0);
    flaySize.setAlignment(FlowLayout.LEFT);
    verticalFlowLayout2.setAlignment(0);
    flayStripe.setAlignment(FlowLayout.LEFT);
    jPanel1.setLayout(verticalFlowLayout5);
    jPanel2.setLayout(verticalFlowLayout6);

    panInit.add(labInit, null);
    panInit.add(cboxInit, null);
    panInit.add(labAssign, null);
    panInit.add(cboxAssign, null);
    panStripe.add(labStripe, null);
    panStripe.add(cboxStripe, null);
    panStripe.add(labPolicy, null);
    panStripe.add(cboxPolicy, null);
    panOption.add(panSize, null);
    panOption.add(panStripe, null);
    panOption.add(panInit, null);
    panSize.add(labSize, null);
    panSize.add(txtSize, null);
    panSize.add(labLevel, null);
    panSize.add(cboxLevel, null);
    panContent.add(pan1, null);
    panContent.add(panOption, null);
    panContent.add(panButton, null);

    jPanel1.add(panTitle_1, null);
    jPanel1.add(panFrontView, null);
    panFrontView.add(frontView, null);
    pan1.add(jPanel1, BorderLayout.WEST);
    pan1.add(jPanel2, BorderLayout.CENTER);
    jPanel2.add(panTitle_2, null);
    jPanel2.add(spanSelectList, null);
    spanSelectList.getViewport().add(tableSelectList, null);

    panButton.add(butOk, null);
    panButton.add(butReset, null);

    labLevel.setRequestFocusEnabled(true);
    labLevel.setText("           " +
                     parent.getProperty("configCreateLdPanel_RaidLevelLabel") +
                     ": ");
    panButton.setMaximumSize(new Dimension(32767, 32767));
    panButton.setLayout(flayButton);
    flayButton.setAlignment(FlowLayout.CENTER);
    panStripe.setLayout(flayStripe);
    labPolicy.setToolTipText("");
    labPolicy.setText("           " + parent.getProperty("WritePolicy_Label") +
                      ": ");
    labInit.setText(parent.getProperty("configCreateLdPanel_ExecuteInitLabel") +
                    ": ");
    panSize.setLayout(flaySize);
    txtSize.setText("");
    txtSize.setHorizontalAlignment(SwingConstants.RIGHT);
    labSize.setText(parent.getProperty("configCreateLdPanel_DriveSizeLabel") +
                    ": ");
    labStripe.setText(parent.getProperty("configCreateLdPanel_StripeSizeLabel") +
                      ": ");
    labAssign.setText("           " +
                      parent.getProperty("configCreateLdPanel_AssignmentLabel") +
                      ": ");
    txtSize.setMinimumSize(new Dimension(150, 23));
    txtSize.setPreferredSize(new Dimension(150, 23));

    cboxPolicy.addItem(parent.getProperty("WritePolicy_Default"));
    cboxPolicy.addItem(parent.getProperty("WritePolicy_WriteThrough"));
    cboxPolicy.addItem(parent.getProperty("WritePolicy_WriteBack"));
    cboxAssign.addItem(parent.getCtlrAssignItem(0));
    cboxAssign.addItem(parent.getCtlrAssignItem(1));
    cboxInit.addItem(parent.getProperty(
        "configCreateLdPanel_ExecuteInit_OffLine"));
    cboxInit.addItem(parent.getProperty(
        "configCreateLdPanel_ExecuteInit_OnLine"));
    // Online init (index 1) is the default; butOk treats index 0 as offline and index 1 as online.
    cboxInit.setSelectedIndex(1);
    this.add(panContent, BorderLayout.CENTER);

    butOk.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        butOk_ActionPerformed(e);
      }
    });
    // Size, init and stripe start locked; cboxLevel_actionPerformed unlocks them to suit the
    // chosen level.
    txtSize.setEditable(false);
    cboxInit.setEnabled(false);
    cboxStripe.setEnabled(false);

    tabHeadHw = tableSelectList.getTableHeader();
    tabHeadHw.setBackground(MainFrame.tableHeaderBackground);
    tabHeadHw.setForeground(MainFrame.tableHeaderForeground);
    tabHeadHw.setReorderingAllowed(false);
    tableSelectList.setSelectionBackground(MainFrame.selectedBackground);
    tableSelectList.setSelectionForeground(MainFrame.selectedForeground);
    tableSelectList.setBackground(MainFrame.tableRowBackground);
    tableSelectList.setForeground(MainFrame.tableRowForeground);

    // 根據控制器的冗餘設定決定指派選項是否顯示及可用。
    cboxAssign.setEnabled(false);
    cboxAssign.setVisible(false);
    labAssign.setVisible(false);
    // Only the low three bits of the redundancy setting matter. With all three set (7) the
    // assignment box stays hidden; with none set (0) it is shown but disabled; any other value,
    // e.g. 3, shows and enables it.
    if ( (parent.device.getRedundantCfg() & 7) != 7) {
      cboxAssign.setVisible(true);
      labAssign.setVisible(true);
    }
    if ( (parent.device.getRedundantCfg() & 7) != 0 &&
        (parent.device.getRedundantCfg() & 7) != 7) {
      cboxAssign.setEnabled(true);
    }
    jPanel1.setBackground(MainFrame.mainBackground);
    jPanel2.setBackground(MainFrame.mainBackground);
    // Runs after the table and listeners exist, because initValue resets the table model and
    // recomputes levels and size from it.
    initValue();
    frontView.revalidate();
    frontView.repaint();
  }

  /**
   * 已選擇的磁盤列表。
   */
  ArrayList selectDisks = new ArrayList();

  /**
   * 根據選擇磁盤情況，生成正確的限制度供用戶選擇。
   */
  private void initLevel() {
    // The choices depend only on how many disks are selected. Zero gives an empty box; one gives
    // NonRaid only. Two give NonRaid, Raid0 and Raid1; three give NonRaid, Raid0, Raid1Spare,
    // Raid3 and Raid5.
    cboxLevel.removeAllItems();

    int drvSelected = disks.size();
    switch (drvSelected) {
      case 0:
        break;
      case 1:
        cboxLevel.addItem(parent.getProperty(
            "configCreateLdPanel_RaidLevel_NonRaid"));
        break;
      case 2:
        cboxLevel.addItem(parent.getProperty(
            "configCreateLdPanel_RaidLevel_NonRaid"));
        cboxLevel.addItem(parent.getProperty(
            "configCreateLdPanel_RaidLevel_Raid0"));
        cboxLevel.addItem(parent.getProperty(
            "configCreateLdPanel_RaidLevel_Raid1"));
        break;
      case 3:
        cboxLevel.addItem(parent.getProperty(
            "configCreateLdPanel_RaidLevel_NonRaid"));
        cboxLevel.addItem(parent.getProperty(
            "configCreateLdPanel_RaidLevel_Raid0"));
        cboxLevel.addItem(parent.getProperty(
            "configCreateLdPanel_RaidLevel_Raid1Spare"));
        cboxLevel.addItem(parent.getProperty(
            "configCreateLdPanel_RaidLevel_Raid3"));
        cboxLevel.addItem(parent.getProperty(
            "configCreateLdPanel_RaidLevel_Raid5"));
        break;
      default:
        // Four or more disks: an even count offers Raid1, an odd count Raid1Spare, and both add
        // the Raid3/Raid5 items with and without spare. For example, 4 disks give NonRaid, Raid0,
        // Raid1, Raid3, Raid3Spare, Raid5, Raid5Spare.
        if (drvSelected % 2 == 0) {
          cboxLevel.addItem(parent.getProperty(
              "configCreateLdPanel_RaidLevel_NonRaid"));
          cboxLevel.addItem(parent.getProperty(
              "configCreateLdPanel_RaidLevel_Raid0"));
          cboxLevel.addItem(parent.getProperty(
              "configCreateLdPanel_RaidLevel_Raid1"));
        }
        else {
          cboxLevel.addItem(parent.getProperty(
              "configCreateLdPanel_RaidLevel_NonRaid"));
          cboxLevel.addItem(parent.getProperty(
              "configCreateLdPanel_RaidLevel_Raid0"));
          cboxLevel.addItem(parent.getProperty(
              "configCreateLdPanel_RaidLevel_Raid1Spare"));

        }
        cboxLevel.addItem(parent.getProperty(
            "configCreateLdPanel_RaidLevel_Raid3"));
        cboxLevel.addItem(parent.getProperty(
            "configCreateLdPanel_RaidLevel_Raid3Spare"));
        cboxLevel.addItem(parent.getProperty(
            "configCreateLdPanel_RaidLevel_Raid5"));
        cboxLevel.addItem(parent.getProperty(
            "configCreateLdPanel_RaidLevel_Raid5Spare"));

        break;
    }
    // The last item is preselected, e.g. Raid5Spare for four disks or Raid1 for two. Selecting it
    // fires cboxLevel's action listener, so the size, init and stripe fields follow that level.
    if (cboxLevel.getItemCount() > 0) {
      cboxLevel.setSelectedIndex(cboxLevel.getItemCount() - 1);
    }
  }

  /**
   * 取得建立限制度時所有硬盤中最小的容量。
   */
  public void initSize() {
    // Column 1 of each row holds the disk size in MB as a string. A running value of 0 means
    // nothing has been taken yet. Sizes 500, 300, 400 give 300; an empty list leaves 0 in both
    // maxSize and the size field.
    String[] sel;
    int cur = 0;
    for (int i = 0; i < disks.size(); i++) {
      sel = (String[]) disks.get(i);
      int thisSize = Integer.parseInt(sel[1]);
      if (cur == 0) {
        cur = thisSize;
      }
      else {
        if (thisSize < cur) {
          cur = thisSize;
        }
      }
    }
    this.maxSize = cur;
    txtSize.setText(Integer.toString(cur));
  }

  /**
   * 設定條帶大小下拉框的內容。
   * @param raidLevIndex 限制度在條帶大小列表中的索引。
   */
  private void initStripeComboBox(int raidLevIndex) {
    // raidLevIndex is 0 for Raid0, 1 for Raid1, 2 for Raid3 and 4 for Raid5, as passed by
    // cboxLevel_actionPerformed.
    cboxStripe.removeAllItems();
    if (!parent.dummyMode) {
      // Items come from the device's value list for that level via setData.
      ValidValueList value = stripeSizeList[raidLevIndex];
      cboxStripe.setData(value);
      // Selects the item whose label contains "default" in any case, matching the "(Default)"
      // suffix that makeItemStrings appends. The loop does not stop, so the last such item wins.
      for(int i=0;i<cboxStripe.getItemCount();i++){
        if(cboxStripe.getItemAt(i).toString().toLowerCase().indexOf("default")!=-1){
          cboxStripe.setSelectedIndex(i);
        }
      }

    }
    else {
      // Dummy mode has no device list, so fixed sizes are offered instead.
      cboxStripe.addItem("16K");
      cboxStripe.addItem("32K");
      cboxStripe.addItem("64K");
      cboxStripe.addItem("128K");
      cboxStripe.addItem("256K");
    }
  }

  /**
   * One value list per level index, filled once by initStripeSize and indexed by
   * initStripeComboBox.
   */
  ValidValueList[] stripeSizeList;

  /**
   * 取得設備所允許支援的條紋寬度，并緩存到內部。
   * @throws Exception
   */
  public void initStripeSize() throws Exception {
    // Called from the constructor only when not in dummy mode.
    stripeSizeList = parent.device.realDevice.getLogicalDriveStripeValueList();
  }

  /**
   * 初始化各域內容。
   */
  public void initValue() {
    // Clears every drive selection in the front view.
    frontView.setViewMode(1);
    frontView.unSelectedAllDrives();
    String[] column = {
        parent.getProperty("configCreateLdPanel_selectedDiskTableHeader_Slot"),
        parent.getProperty("SizeWithUnitLabel_MB")};
    DefaultTableModel tableModel = (DefaultTableModel) tableSelectList.getModel();
    // A null data vector drops all rows while the slot and size headers are set again.
    tableModel.setDataVector(null, column);
    tableSelectList.setBorder(BorderFactory.createLoweredBevelBorder());
    tableSelectList.setModel(tableModel);
    tableModel.fireTableStructureChanged();
    // With the table now empty, this leaves disks empty, the level box empty and the size at 0.
    reInitValue();
  }

  /**
   * 「重設」按鈕的事件響應方法。
   * 1.清空已選擇的磁盤列表；
   * 2.將正視圖的所有驅動取消選擇；
   * 3.還原所有限制度和容量的信息。
   */
  void butReset_actionPerformed() {
    // Row 0 is removed rowCount times because each removal shifts the remaining rows up.
    DefaultTableModel tableModel = (DefaultTableModel) tableSelectList.getModel();
    int rowCount = tableModel.getRowCount();
    for (int i = 0; i < rowCount; i++) {
      tableModel.removeRow(0);
    }
    tableSelectList.setModel(tableModel);
    tableModel.fireTableStructureChanged();
    // Recomputes from the emptied table before the front view is cleared, so levels and size
    // already show the empty state.
    reInitValue();
    frontView.unSelectedAllDrives();
    frontView.revalidate();
    frontView.repaint();
  }

  /**
   * 創立邏輯驅動器。
   * 1.取得要建立的邏輯驅動器的識別碼；
   * 2.建立邏輯驅動器；
   * 3.建立此邏輯驅動器的建立工作。
   * @param e ActionEvent
   */
  private void butOk_ActionPerformed(ActionEvent e) {
    // Validates the request, then builds a DummyLD from the selected rows and form fields and
    // queues its creation job.
    DefaultTableModel tableModel = (DefaultTableModel) tableSelectList.getModel();
    int size;
    try {
      // Writing the parsed number back normalizes the text, e.g. "0100" becomes "100"; usedSize at
      // 610 re-reads it.
      size = Integer.parseInt(txtSize.getText());
      txtSize.setText(String.valueOf(size));
    }
    catch (Exception ex) {
      // Non-numeric input becomes maxSize + 1, which fails the size check below. With maxSize 300
      // and text "abc", size is 301 and the too-large warning shows 300 in blue.
      size = maxSize + 1;
    }
    // Checks run in order: the controller's logical drive limit, then 1 to getMaxDisksPerLD
    // selected disks, then a size from 1 to maxSize. Only the first failing check shows its
    // warning.
    if (parent.device.LDs.size() >= parent.device.getMaxSupportLD()) {
      msg.showMessageDialog(parent.getProperty(
          "configCreateLdPanel_Msg_LdCountError"),
                            parent.getProperty("notificationDialogTitle_Warning"),
                            JOptionPane.WARNING_MESSAGE);
    }
    else if (tableModel.getRowCount() == 0 ||
             tableModel.getRowCount() > parent.device.getMaxDisksPerLD()) {
      msg.showMessageDialog(parent.getProperty(
          "configCreateLdPanel_Msg_DisksCountError").replaceAll("#MAX#",
          String.valueOf(parent.device.getMaxDisksPerLD())),
                            parent.getProperty("notificationDialogTitle_Warning"),
                            JOptionPane.WARNING_MESSAGE);
    }
    else if (size > maxSize || size < 1) {
      msg.showMessageDialog("<html>" + parent.getProperty(
          "configCreateLdPanel_Msg_DiskSizeTooLarge").replaceAll(
          "#Size#", "<font color=\"blue\">" + Integer.toString(this.maxSize) +
          "</font>") + "</html>",
                            parent.getProperty("notificationDialogTitle_Warning"),
                            JOptionPane.WARNING_MESSAGE);
    }
    else {
      /*取得邏輯驅動器的識別碼。*/
      String idStr = Long.toHexString(Double.doubleToLongBits(Math.random()));
      idStr = idStr.toUpperCase();
      if (idStr.length() > 8) {
        idStr = idStr.substring(0, 8);
      }
      int id = Integer.parseInt(idStr, 16);
      // Local list of every drive on the device; it hides the disks field for the rest of this
      // block.
      ArrayList disks = new ArrayList(parent.device.drives.values());
      int diskCount = tableModel.getRowCount();
      ArrayList rc = new ArrayList();
      // Maps each table row's slot back to its DummyDrive, so rc holds the member drives in table
      // order.
      for (int i = 0; i < diskCount; i++) {
        int addSlot = Integer.parseInt((String)tableModel.getValueAt(i, 0));
        for (int j = 0; j < disks.size(); j++) {
          DummyDrive disk = (DummyDrive) disks.get(j);
          if (disk.slot == addSlot) {
            rc.add(disk);
          }
        }
      }
      long usedSize = Long.parseLong(txtSize.getText());
      //建立邏輯驅動器。
      try {
        // maxSize is passed as the capacity and usedSize as the entered size. The assignment,
        // stripe, init and write policy are passed as indexes from their boxes, with the
        // assignment index translated by getCtlrAssignIdx.
        DummyLD newLd = new DummyLD(id, getRaidLevel(), maxSize, usedSize, "",
                                    parent.device.getCtlrAssignIdx(
                                        cboxAssign.getSelectedIndex()), rc,
                                    getSpareCount(),
                                    cboxStripe.getSelectedValueListIndex(),
                                    cboxInit.getSelectedIndex(),
                                    cboxPolicy.getSelectedIndex(),
                                    this.parent.device);
        String ss = "";
        Date start = new Date();

        // The predicted finish is the start time plus 20 000 ms, i.e. 20 seconds later.
        long sec = start.getTime() + 20000;
        boolean abortable = true;
        Date predict = new Date(sec);
        idStr = Integer.toHexString(newLd.getId()).toUpperCase(); //16進制
        // Offline init (index 0) keeps the job abortable; online init (index 1) makes it
        // non-abortable. Either message shows the new ID in upper-case hex.
        if (cboxInit.getSelectedIndex() == 0) {
          ss = parent.getProperty("configCreateLdPanel_Msg_OffLineInit").
              replaceAll("#LogicalDriveID#", idStr);
        }
        else if (cboxInit.getSelectedIndex() == 1) {
          ss = parent.getProperty("configCreateLdPanel_Msg_OnLineInit").
              replaceAll("#LogicalDriveID#", idStr);
          abortable = false;
        }
        // This pane is passed with the key as the JobCreater; jobFinish and jobAbort here act only
        // on keys whose action type is 16.
        JobKeyObject jobKey = new JobKeyObject(1, 16, 130,
                                               newLd.getId(), this);
        parent.device.JobPool.addJob(0, ss, start,
                                     predict, jobKey, abortable);
        msg.showMessageDialog(parent.getProperty(
            "configCreateLdPanel_Msg_InitComplete"),
                              parent.getProperty("notificationDialogTitle_Notify"),
                              JOptionPane.INFORMATION_MESSAGE);
        // Success clears the selection for the next drive; on an exception the error is only
        // printed and the form is left as it was.
        initValue();
      }
      catch (Exception ee) {
        ee.printStackTrace();
      }
    }
  }

  /**
   * 選擇限制度時，根據所選的限制度設定容量、初始化和條帶大小欄位是否可用。
   * @param e ActionEvent
   */
  void cboxLevel_actionPerformed(ActionEvent e) {
    // Only the first six characters of the selected item and of each level label are compared. Any
    // item whose first six characters match a label's is handled as that level.
    if (cboxLevel.getItemCount() > 0) {
      String selItem = cboxLevel.getSelectedItem().toString().substring(0, 6);
      if (selItem.equals(parent.getProperty(
          "configCreateLdPanel_RaidLevel_NonRaid").substring(0, 6))) {
        // NonRaid keeps the size locked at the smallest disk and offers no init or stripe choice.
        txtSize.setEditable(false);
        cboxInit.setEnabled(false);
        cboxStripe.setEnabled(false);
      }
      else if (selItem.equals(parent.getProperty(
          "configCreateLdPanel_RaidLevel_Raid0").substring(0, 6))) {
        txtSize.setEditable(true);
        // Raid0 allows a size and stripe but no init choice.
        cboxInit.setEnabled(false);
        cboxStripe.setEnabled(true);
        initStripeComboBox(0);
      }
      else if (selItem.equals(parent.getProperty(
          "configCreateLdPanel_RaidLevel_Raid1").substring(0, 6))) {
        txtSize.setEditable(true);
        cboxInit.setEnabled(true);
        cboxStripe.setEnabled(true);
        initStripeComboBox(1);
      }
      else if (selItem.equals(parent.getProperty(
          "configCreateLdPanel_RaidLevel_Raid3").substring(0, 6))) {
        txtSize.setEditable(true);
        cboxInit.setEnabled(true);
        cboxStripe.setEnabled(true);
        initStripeComboBox(2);
      }
      else if (selItem.equals(parent.getProperty(
          "configCreateLdPanel_RaidLevel_Raid5").substring(0, 6))) {
        txtSize.setEditable(true);
        cboxInit.setEnabled(true);
        cboxStripe.setEnabled(true);
        initStripeComboBox(4);
      }
    }
    else {
      // An empty level box, e.g. after all disks are deselected, locks all three fields.
      txtSize.setEditable(false);
      cboxInit.setEnabled(false);
      cboxStripe.setEnabled(false);
    }
  }

  /**
   * Maps the selected level to the code passed to DummyLD: NonRaid 1, Raid0 2, Raid1 3, Raid3 4,
   * Raid5 6. The same six-character prefix comparison is used, and an item matching none of them
   * gives 0.
   */
  private int getRaidLevel() {
    String raidLv = cboxLevel.getSelectedItem().toString().substring(0, 6);
    int raid = 0;
    if (raidLv.equals(parent.getProperty(
        "configCreateLdPanel_RaidLevel_NonRaid").substring(0, 6))) {
      raid = 1;
    }
    else if (raidLv.equals(parent.getProperty(
        "configCreateLdPanel_RaidLevel_Raid0").substring(0, 6))) {
      raid = 2;
    }
    else if (raidLv.equals(parent.getProperty(
        "configCreateLdPanel_RaidLevel_Raid1").substring(0, 6))) {
      raid = 3;
    }
    else if (raidLv.equals(parent.getProperty(
        "configCreateLdPanel_RaidLevel_Raid3").substring(0, 6))) {
      raid = 4;
    }
    else if (raidLv.equals(parent.getProperty(
        "configCreateLdPanel_RaidLevel_Raid5").substring(0, 6))) {
      raid = 6;
    }
    return raid;
  }

  /**
   * 本面板瀏覽樹的根節點。
   * @return DefaultMutableTreeNode
   */
  public DefaultMutableTreeNode getRootNode() {
    return rootNode;
  }

  /**
   * 取得熱備碟的數量。
   * @return 熱備碟數量。
   */
  private int getSpareCount() {
    // An item containing the Spare label text counts one spare. If it also starts with the full
    // Raid1 label text it counts two, so a Raid5Spare item gives 1.
    int spare = 0;
    if (cboxLevel.getSelectedItem().toString().indexOf(parent.getProperty(
        "configCreateLdPanel_RaidLevel_Spare")) >= 0) {
      spare = 1;
      if (cboxLevel.getSelectedItem().toString().startsWith(parent.getProperty(
          "configCreateLdPanel_RaidLevel_Raid1"))) {
        spare = 2;
      }
    }
    return spare;
  }

  /**
   * 本面板的瀏覽樹的選擇事件監聽器。
   * @return TreeSelectionListener
   */
  public TreeSelectionListener getTreeSelectionListener() {
    return treeListener;
  }

  /**
   * 根據已選擇的磁盤列表重新整理磁盤數據，
   * 並重新初始化限制度下拉框和容量。
   * 此方法的調用點在硬盤選擇列表改變的時候。
   */
  private void reInitValue() {
    // Call after any change to the table rows; it keeps disks, the level box and the size field in
    // line with the table.
    DefaultTableModel tableModel = (DefaultTableModel) tableSelectList.getModel();
    disks.clear();
    for (int i = 0; i < tableModel.getRowCount(); i++) {
      {
        // Each entry is {slot, size} as strings, the form initSize parses.
        String[] disk = new String[2];
        for (int j = 0; j < 2; j++) {
          disk[j] = (String) tableModel.getValueAt(i, j);
        }
        disks.add(disk);
      }
    }
    // Clears the previous computation before initLevel rebuilds the choices and initSize
    // recomputes maxSize from the new disks list.
    this.raidLevel = 0;
    ridx = -1;
    maxSize = 0;
    initLevel();
    initSize();
    frontView.revalidate();
    frontView.repaint();
  }

  public void jobFinish(JobKeyObject jobKey) {
    if (jobKey.getActionType() == 16) {
    }
  }

  /**
   * Undoes a creation job that was aborted. Member drives get logicalDriveID 0 first, so the drive
   * listener treats them as free again, and then the logical drive is deleted. Any failure is only
   * printed.
   */
  public void jobAbort(JobKeyObject jobKey) {
    if (jobKey.getActionType() == 16) {
      try {
        DummyLD ld = parent.device.getLd(jobKey.getLogicalDriveID());
        for (int i = 0; i < ld.drives.size(); i++) {
          ( (DummyDrive) ld.drives.get(i)).logicalDriveID = 0;
        }
        ld.delMe(true);
      }
      catch (Exception ee) {
        ee.printStackTrace();
      }
    }
  }

  /**
   * Rebuilds the front view from the device, then clears this pane's selection.
   */
  public void refresh() {
    frontView.reInit();
    this.initValue();
  }

  /**
   * Reapplies all localized strings after a language change. The root node label is reset too, so
   * NaviTreeSelectionListener still matches it.
   */
  public void setText() {
    rootNode.setUserObject(parent.getProperty("configCreateLdString"));
    butOk.setText(parent.getProperty("ButtonOk"));
    butReset.setText(parent.getProperty("ButtonReset"));
    panTitle_0.setTitle(parent.getProperty("configCreateLdPanel_Title"));
    panTitle_1.setTitle(parent.getProperty(
        "configCreateLdPanel_PhyDriveViewTitle"));
    panTitle_2.setTitle(parent.getProperty(
        "configCreateLdPanel_SelectedDiskList"));
    labLevel.setText("           " +
                     parent.getProperty("configCreateLdPanel_RaidLevelLabel") +
                     ": ");
    labPolicy.setText("           " + parent.getProperty("WritePolicy_Label") +
                      ": ");
    labInit.setText(parent.getProperty("configCreateLdPanel_ExecuteInitLabel") +
                    ": ");
    labSize.setText(parent.getProperty("configCreateLdPanel_DriveSizeLabel") +
                    ": ");
    labStripe.setText(parent.getProperty("configCreateLdPanel_StripeSizeLabel") +
                      ": ");
    labAssign.setText("           " +
                      parent.getProperty("configCreateLdPanel_AssignmentLabel") +
                      ": ");
    // Rebuilding these boxes drops the earlier selections; init goes back to online, as in jbInit.
    cboxPolicy.removeAllItems();
    cboxPolicy.addItem(parent.getProperty("WritePolicy_Default"));
    cboxPolicy.addItem(parent.getProperty("WritePolicy_WriteThrough"));
    cboxPolicy.addItem(parent.getProperty("WritePolicy_WriteBack"));
    cboxAssign.removeAllItems();
    cboxAssign.addItem(parent.getCtlrAssignItem(0));
    cboxAssign.addItem(parent.getCtlrAssignItem(1));
    cboxInit.removeAllItems();
    cboxInit.addItem(parent.getProperty(
        "configCreateLdPanel_ExecuteInit_OffLine"));
    cboxInit.addItem(parent.getProperty(
        "configCreateLdPanel_ExecuteInit_OnLine"));
    cboxInit.setSelectedIndex(1);
    // setColumnIdentifiers renames the headers but keeps the selected rows.
    String[] column = {
        parent.getProperty("configCreateLdPanel_selectedDiskTableHeader_Slot"),
        parent.getProperty("SizeWithUnitLabel_MB")};
    ( (DefaultTableModel) tableSelectList.getModel()).setColumnIdentifiers(column);
  }

  /**
   * Combo box whose labels are built from the value list and default value held by MyComboBox.
   */
  static class StripeComboBox
      extends MyComboBox {
    private final LdCreatePane owner;
    StripeComboBox(LdCreatePane owner) {
      this.owner = owner;
    }
    /**
     * A value v is shown as 2^(v-1) KB, so 5 becomes "16K" and 9 becomes "256K". The device's
     * default value also gets a "(Default)" suffix, which initStripeComboBox searches for.
     */
    public void makeItemStrings() {
      itemStrings = new String[valueList.length];
      for (int i = 0; i < valueList.length; i++) {
        itemStrings[i] = new StringBuffer().append(1 << (valueList[i] - 1)).
            append("K").toString();
        if (valueList[i] == defValue) {
          itemStrings[i] = new StringBuffer().append(itemStrings[i]).append(
              "(Default)").toString();
        }

        addItem(itemStrings[i]);
      }
    }

  }

  /**
   * Turns clicks on the front view's drive table into rows of the selected-disk table.
   */
  static class MouseListenerOnDrives
      extends MouseInputAdapter {
    private final LdCreatePane owner;
    MouseListenerOnDrives(LdCreatePane owner) {
      this.owner = owner;
    }
    public void mouseClicked(MouseEvent e) {
      JTable table = (JTable) e.getSource();
      // Only left clicks count; the cell under the pointer is read as a DummyDrive.
      if (e.getButton() == MouseEvent.BUTTON1) {
        int row = table.rowAtPoint(new Point(e.getX(), e.getY()));
        int col = table.columnAtPoint(new Point(e.getX(), e.getY()));
        DummyDrive value = (DummyDrive) table.getValueAt(row, col);
        // A drive that is not ready is refused with a warning, and every drive of its logical
        // drive is deselected in the view.
        if (value.isReady() == false) {
          ArrayList lds = new ArrayList();
          lds.add(new Integer(value.logicalDriveID));
          owner.frontView.unSelectedLogicalDrives(lds);
          owner.msg.showMessageDialog(owner.parent.getProperty(
              "configCreateLdPanel_Msg_DiskNotReadyError"),
                                      owner.parent.getProperty("notificationDialogTitle_Warning"),
                                      JOptionPane.WARNING_MESSAGE);
        } else if (value.logicalDriveID != 0) {
          ArrayList lds = new ArrayList();
          lds.add(new Integer(value.logicalDriveID));
          owner.frontView.unSelectedLogicalDrives(lds);
        } else if (value.status != 1) {
          //狀態不為1的磁盤不可選擇。
          value.selected = false;
        } else {
          DefaultTableModel tableModel = (DefaultTableModel) owner.tableSelectList.
              getModel();
          int rowCount = tableModel.getRowCount();
          String selSlot = Integer.toString(value.slot);
          // The drive's selected flag decides the action. If selected, its slot is added once, the
          // backward search preventing a duplicate row. If not, the first matching row found from
          // the end is removed.
          if (value.selected) {
            boolean hasSelected = false;
            for (int i = rowCount - 1; i >= 0; i--) {
              if (selSlot.equals( (String) tableModel.getValueAt(i, 0))) {
                hasSelected = true;
                break;
              }
            }
            if (!hasSelected) {
              // Slot and size are stored as strings because reInitValue casts each cell to String.
              Vector rowData = new Vector();
              rowData.add(Integer.toString(value.slot));
              rowData.add(Long.toString(value.size));
              tableModel.addRow(rowData);
            }
          }
          else {
            for (int i = rowCount - 1; i >= 0; i--) {
              if (selSlot.equals( (String) tableModel.getValueAt(i, 0))) {
                tableModel.removeRow(i);
                break;
              }
            }
          }
          owner.tableSelectList.setModel(tableModel);
          tableModel.fireTableStructureChanged();
          // Recomputes the levels and smallest size for the new selection.
          owner.reInitValue();
        }
      }
    }
  }

  class NaviTreeSelectionListener
      implements TreeSelectionListener {
    /**
     * Reacts only when the selected node's label equals this pane's localized title. It then puts
     * this pane into the main view and resets it, so each visit starts with no disks selected.
     */
    public void valueChanged(TreeSelectionEvent e) {
      JTree naviTree = (JTree) e.getSource();
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)
                                    naviTree.getLastSelectedPathComponent();
      // Deselecting or clearing the tree gives no node, so nothing is done.
      if (node == null) {
        return;
      }
      if (node.getUserObject().equals(parent.getProperty(
          "configCreateLdString"))) {
        parent.actionViewPane.getViewport().removeAll();
        parent.actionViewPane.getViewport().add(LdCreatePane.this);
        butReset_actionPerformed();
        initValue();
      }
    }
  }
}
