/*
 * Runs a dialog with three panels in one window: one maps a logical drive or logical volume
 * partition to a channel, SCSI ID and LUN, one names a world-wide name, and one adds a host filter
 * to a LUN. Callers load the choices first with setHostChannelList, setHostIdList or
 * setWwNameList, then call show with a mode, which makes one panel visible and repacks the window.
 * Choosing a channel rebuilds the SCSI ID list. Choosing a SCSI ID rebuilds the drive lists, split
 * by primary or secondary assignment, and the host ID choices. Clicking a drive loads its
 * partitions. The add handlers check the inputs, write to the device model held by the main frame,
 * refresh the host LUN panel's tables and hide the dialog.
 */
package veltevan.hostlunmap;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.DefaultTableModel;

import veltevan.DummyChannel;
import veltevan.DummyFilter;
import veltevan.DummyLD;
import veltevan.DummyLV;
import veltevan.DummyLun;
import veltevan.DummySCSIID;
import veltevan.DummyWWName;
import veltevan.InternalDialog;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.message.JOptionPanel;
import veltevan.partition.PartitionPanel;
import veltevan.view.LdListViewPane;

/**
 * Implements SetTextCall, so setText can reload every label, button and combo text from the
 * parent's property strings.
 */
public class LunMapFrame
    extends InternalDialog implements SetTextCall {
  BorderLayout borderLayout1 = new BorderLayout();
  MainFrame parent;
  HostLunPanel hostlunpanel;
  /**
   * Physical channel number stored by setHostIdList. It stays -1 until that method runs.
   */
  int channelid = -1;
  /**
   * Map passed to setHostChannelList, whose values are DummyChannel objects. The channel combo
   * handler searches it to find the channel behind the selected physical number.
   */
  HashMap hostchannelidlist;
  LdListViewPane ldlabelpanel;
  PartitionPanel partitionpanel;
  /**
   * Channel last passed to setScsiIdList. The SCSI ID combo handler and reInitLdLvListModel read
   * its WWPNs and ID arrays, so one of them must not run before a channel has been chosen.
   */
  DummyChannel selectedChannel;
  JLabel jLabel21 = new JLabel();
  MyCellRenderer cellRenderer;
  ItemListener jComboBox9_listener;
  /**
   * Side chosen by the last setHostChannelList call. setScsiIdList lists only primary IDs when it
   * is true and only secondary IDs when it is false.
   */
  boolean setIdForPrimary;
  /**
   * Drive lists rebuilt by reInitLdLvListModel. One of them is installed as the model of the drive
   * list, depending on whether the selected SCSI ID is a primary or a secondary ID.
   */
  DefaultListModel primaryLdLvListModel;
  DefaultListModel secondaryLdLvListModel;
  /**
   * Snapshots of the device's LV and LD maps, copied once in the constructor. updatePartitionPanel
   * and the radio handlers read only these copies.
   */
  ArrayList lvs;
  ArrayList lds;
  /**
   * Mode passed to the last show call: 0 add LUN, 1 add WWN name, 2 add filter, 3 modify LUN map.
   */
  int showType = 0;
  WwnRenderer wwnRenderer;
  /**
   * Controller side of the selected SCSI ID, set by reInitLdLvListModel. checkMapInput compares it
   * with the selected drive's assignment and asks for confirmation when they differ.
   */
  boolean mapToPrimary;
  MouseListenerOnDrives drivesListener;
  JOptionPanel msg;

  /**
   * Takes the host LUN panel it refreshes after each change, and the main frame that supplies the
   * device model, message helper, property strings and colours.
   */
  public LunMapFrame(HostLunPanel hostlunpanel, MainFrame parent) {
    super(parent, "", true, false);
    cellRenderer = new MyCellRenderer(this);
    jComboBox9_listener = new LunMapFrame_jComboBox9_itemAdapter(this);
    primaryLdLvListModel = new DefaultListModel();
    secondaryLdLvListModel = new DefaultListModel();
    wwnRenderer = new WwnRenderer(this);
    mapToPrimary = true;
    // All field initializers, including those written after this constructor, run before this
    // body, so jbInit can use every widget.
    try {
      this.parent = parent;
      msg = this.parent.msg;
      this.hostlunpanel = hostlunpanel;
      // Copies the LD and LV collections taken from the device at construction time. Drives added
      // to the device later do not appear in lds or lvs.
      lds = new ArrayList(parent.device.LDs.values());
      lvs = new ArrayList(parent.device.LVs.values());
      partitionpanel = new PartitionPanel(parent);
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  JComboBox jComboBox10 = new JComboBox();
  JLabel jLabel22 = new JLabel();
  GridBagLayout gridBagLayout5 = new GridBagLayout();
  JTextField jTextField4 = new JTextField();
  GroupBox groupBox16 = new GroupBox();
  GroupBox groupBox15 = new GroupBox();
  GroupBox groupBox13 = new GroupBox();
  GroupBox groupBox10 = new GroupBox();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  GroupBox groupBox11 = new GroupBox();
  GridBagLayout gridBagLayout4 = new GridBagLayout();
  JComboBox jComboBox8 = new JComboBox();
  JComboBox jComboBox9 = new JComboBox();
  JLabel jLabel8 = new JLabel();
  JLabel jLabel4 = new JLabel();
  GridBagLayout gridBagLayout6 = new GridBagLayout();
  JLabel jLabel12 = new JLabel();
  JLabel jLabel20 = new JLabel();
  GroupBox groupBox17 = new GroupBox();
  JTextField jTextField3 = new JTextField();
  JComboBox jComboBox6 = new JComboBox();
  JLabel jLabel9 = new JLabel();
  JLabel jLabel7 = new JLabel();
  JComboBox jComboBox2 = new JComboBox();
  JLabel jLabel6 = new JLabel();
  JComboBox jComboBox1 = new JComboBox();
  JTextField jTextField1 = new JTextField();
  JButton jButton1 = new JButton();
  JButton jButton2 = new JButton();
  JButton jButton3 = new JButton();
  JButton jButton4 = new JButton();
  /**
   * LUN number and SCSI ID recorded by setHostIdList together with channelid. Both are -1 until
   * that call.
   */
  int lunno = -1;
  int pscsiid = -1;
  JButton jButton5 = new JButton();
  JButton jButton6 = new JButton();
  JButton jButton7 = new JButton();
  GroupBox groupBox14 = new GroupBox();
  GridBagLayout gridBagLayout7 = new GridBagLayout();
  JComboBox jComboBox11 = new JComboBox();
  ButtonGroup buttonGroup1 = new ButtonGroup();
  JPanel jPanel1 = new JPanel();
  FlowLayout flowLayout1 = new FlowLayout();
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  JPanel jPanel2 = new JPanel();
  FlowLayout flowLayout2 = new FlowLayout();
  JPanel jPanel3 = new JPanel();
  JPanel jPanel4 = new JPanel();
  VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
  FlowLayout flowLayout3 = new FlowLayout();
  FlowLayout flowLayout4 = new FlowLayout();

  /**
   * Adds a host filter to the selected channel, SCSI ID and LUN. It reads the host ID, the
   * 16-digit hex mask and the group name, builds a DummyFilter for the chosen LD or LV partition,
   * attaches it through the SCSI ID object, then refreshes the LUN table, reselects the affected
   * row and reloads that LUN's filter table.
   */
  void addFilter_actionPerformed(ActionEvent e) {
    String strId;
    try {
      // The host ID combo is editable, so its value can be typed text or a list item. If nothing
      // is selected, the exception turns it into an empty ID, which the next check rejects.
      strId = jComboBox1.getSelectedItem().toString().toUpperCase();
    }
    catch (Exception ex) {
      strId = "";
    }
    String strName = jTextField1.getText();
    // A group name longer than 16 characters, or an empty ID, stops the add with an error dialog.
    if (strName.length() > 16 || strId.length() == 0) {
      msg.showMessageDialog(parent.getProperty("addInvalidFilter"),
                            parent.getProperty("hostLunMapMenu_MapFilter"), JOptionPane.ERROR_MESSAGE);
      return;
    }

    // remove the text in parentheses
    int parenIndex = strId.indexOf('(');
    if (parenIndex >= 0) {
      strId = strId.substring(0, parenIndex - 1);
    }

    // some occasions may be less than 16 bytes
    if (strId.length() < 16) {
      strId = ("0000000000000000" + strId).
          substring(strId.length(), 16 + strId.length());
    }

    // The ID is uppercased again because the parenthesis cut and the padding happen after the
    // first uppercase. This keeps the range test below to digits and A-F only.
    strId = strId.toUpperCase();

    // Any character outside 0-9 and A-F rejects the ID. After padding, a valid ID is always
    // exactly 16 hex digits.
    for (int i = 0; i < strId.length(); i++) {
      if ( (strId.charAt(i) < '0' || strId.charAt(i) > '9') &&
          (strId.charAt(i) < 'A' || strId.charAt(i) > 'F')) {
        msg.showMessageDialog(parent.getProperty("addInvalidFilter"),
                              parent.getProperty("hostLunMapMenu_MapFilter"), JOptionPane.ERROR_MESSAGE);
        return;
      }
    }

    String strMask = jTextField3.getText().toUpperCase();
    // The mask must be 1 to 16 characters. Shorter masks are left-padded with zeros, the same way
    // as the ID.
    if (strMask.length() > 16 || strMask.length() < 1) {
      msg.showMessageDialog(parent.getProperty("addInvalidFilter"),
                            parent.getProperty("hostLunMapMenu_MapFilter"), JOptionPane.ERROR_MESSAGE);
      return;
    }
    // some occasions may be less than 16 bytes
    if (strMask.length() < 16) {
      strMask = ("0000000000000000" + strMask).
          substring(strMask.length(), 16 + strMask.length());

    }

    // Splits the 16 mask digits into 8 two-digit pairs and parses each one as hex. For example,
    // "FF" gives 255, which is stored as the byte -1. A pair that is not hex throws
    // NumberFormatException, which shows the invalid-filter dialog.
    byte[] mask = new byte[8];
    try {
      for (int i = 0; i < 8; i++) {
        mask[i] = (byte) Integer.parseInt(strMask.substring(2 * i, 2 * (i + 1)), 16);
      }
    }
    catch (NumberFormatException ex) {
      msg.showMessageDialog(parent.getProperty("addInvalidFilter"),
                            parent.getProperty("hostLunMapMenu_MapFilter"), JOptionPane.ERROR_MESSAGE);
      return;
    }

    int chlId = -1;
    int scsiId = -1;
    int lunNo = -1;
    int LdLvId = -1;
    int partitionNo = -1;
    int ldId = 0;
    int lvId = 0;
    long size = -1;

    // The channel and SCSI combos hold numbers as strings, and the LUN combo holds Integers.
    // toString reads all three the same way.
    chlId = Integer.parseInt(jComboBox8.getSelectedItem().toString());
    scsiId = Integer.parseInt(jComboBox9.getSelectedItem().toString());
    lunNo = Integer.parseInt(jComboBox11.getSelectedItem().toString());
    partitionNo = partitionpanel.getSelectedIndex();
    // Only one of ldId and lvId is set from the selected drive. The other stays 0, so their sum
    // below equals the selected drive's id.
    if (ldlabelpanel.listLd.getSelectedValue() instanceof DummyLD) {
      ldId = ( (DummyLD) ldlabelpanel.listLd.getSelectedValue()).getId();
      // The partition size comes from the selected drive's partition list at the index chosen in
      // the partition panel.
      size = ( (Long) ( ( (DummyLD) ldlabelpanel.listLd.getSelectedValue()).
                       getPartition().get(partitionNo))).longValue();
    }
    else {
      lvId = ( (DummyLV) ldlabelpanel.listLd.getSelectedValue()).getId();
      size = ( (Long) ( ( (DummyLV) ldlabelpanel.listLd.getSelectedValue()).
                       getPartition().get(partitionNo))).longValue();
    }
    LdLvId = ldId + lvId;

    ArrayList hostChls = new ArrayList(parent.device.HCs.values());
    DummyChannel chl = null;
    // Walks the host channels and stops at the one whose physical number matches the channel
    // combo.
    for (int i = 0; i < hostChls.size(); i++) {
      chl = (DummyChannel) hostChls.get(i);
      if (chl.getChannelPhysicalNum() == chlId) {
        break;
      }
    }

    DummySCSIID[] pids = new DummySCSIID[chl.pscsiid.size()];
    DummySCSIID[] sids = new DummySCSIID[chl.sscsiid.size()];
    chl.pscsiid.toArray(pids);
    chl.sscsiid.toArray(sids);
    DummySCSIID scsi = null;
    // Searches primary IDs first and then secondary IDs with one index. An index at or past the
    // primary count maps into the secondary array. A non-matching entry resets scsi to null, so
    // null after the loop means the ID was not found, and the method then returns without a
    // message.
    for (int i = 0; i < (chl.pscsiid.size() + chl.sscsiid.size()); i++) {
      if (i < chl.pscsiid.size()) {
        scsi = pids[i];
      }
      else {
        scsi = sids[i - chl.pscsiid.size()];
      }
      if (scsi.scsiid == scsiId) {
        break;
      }
      else {
        scsi = null;
        continue;
      }
    }
    if (scsi == null) {
      return;
    }

    DummyLun lun = scsi.getLun(lunNo);
    DummyFilter filter = new DummyFilter(ldId, lvId, partitionNo, size, strName, strId, strMask,
                                         jComboBox2.getSelectedIndex(), jComboBox6.getSelectedIndex());
    try {
      // add filter to LUN
      DummyLD ld = parent.device.getLd(LdLvId);
      // The device is asked for an LD with the combined id first. The LV lookup is used only when
      // no LD has that id.
      if (ld != null) {
        scsi.addFilter(lunNo, ld, chl.getChannelLogicalNum(), partitionNo, filter);
      }
      else {
        DummyLV lv = parent.device.getLv(LdLvId);
        scsi.addFilter(lunNo, lv, chl.getChannelLogicalNum(), partitionNo, filter);
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }

    // Update LUN table
    hostlunpanel.updateLunTable();

    // Select the correct row.
    DefaultTableModel tableModel = (DefaultTableModel) hostlunpanel.HostLunTable.
        getModel();
    // After the rebuild, finds the row whose channel (column 1), SCSI ID (column 2) and LUN
    // (column 3) match the new filter, and selects it so the panel shows that LUN.
    for (int i = 0; i < tableModel.getRowCount(); i++) {
      int rowChl = Integer.parseInt( (String) tableModel.getValueAt(i, 1));
      int rowScsi = Integer.parseInt( (String) tableModel.getValueAt(i, 2));
      int rowLun = Integer.parseInt( (String) tableModel.getValueAt(i, 3));
      if (rowChl == chlId && rowScsi == scsiId && rowLun == lunNo) {
        hostlunpanel.HostLunTable.changeSelection(i, 0, false, false);
        break;
      }
    }

    // Update filter table
    hostlunpanel.updateFilterTable(lun);
    setVisible(false);
    return;
  }


  /**
   * The && short-circuits: add_map runs only when the input checks pass, and the table refresh and
   * hide happen only when the mapping was added.
   */
  void addLun_actionPerformed(ActionEvent e) {
    if (checkMapInput(false) && add_map()) {
      hostlunpanel.updateLunTable();
      setVisible(false);
    }
  }

  /**
   * Adds a named world-wide name. It pads the typed or chosen WWN to 16 hex digits, checks the
   * digits, requires a host-ID name of 1 to 16 characters, stores the pair in the device model and
   * refreshes the WWN table.
   */
  void addWwn_actionPerformed(ActionEvent e) {
    String strId;
    strId = jComboBox10.getSelectedItem().toString().toUpperCase();
    // some occasions may be less than 16 bytes
    if (strId.length() < 16) {
      // The same left-padding to 16 digits as in addFilter_actionPerformed. For example, a
      // 14-digit name gets two leading zeros.
      strId = ("0000000000000000" + strId).
          substring(strId.length(), 16 + strId.length());
    }
    strId = strId.toUpperCase();
    for (int i = 0; i < strId.length(); i++) {
      if ( (strId.charAt(i) < '0' || strId.charAt(i) > '9') &&
          (strId.charAt(i) < 'A' || strId.charAt(i) > 'F')) {
        msg.showMessageDialog(parent.getProperty("addInvalidWwn"),
                              parent.getProperty("hostLunMapMenu_MapWWN"), JOptionPane.ERROR_MESSAGE);
        return;
      }
    }
    String strName = jTextField4.getText();
    if (strName.length() > 16 || strName.length() < 1) {
      msg.showMessageDialog(parent.getProperty("addInvalidWwn"),
                            parent.getProperty("hostLunMapMenu_MapWWN"), JOptionPane.ERROR_MESSAGE);
      return;
    }
    DummyWWName wwn = new DummyWWName(strName, strId);
    parent.device.addWwn(parent, wwn);
    hostlunpanel.updateWwnameTable();
    setVisible(false);
  }

  /**
   * Finds the channel and SCSI ID objects for the combo selections, then maps the selected LD or
   * LV partition to the chosen LUN. It returns false when either object is missing or the device
   * refuses the mapping.
   */
  private boolean add_map() {
    ArrayList hostChls = new ArrayList(parent.device.HCs.values());
    DummyChannel chl = null;
    for (int i = 0; i < hostChls.size(); i++) {
      chl = (DummyChannel) hostChls.get(i);
      if (chl.getChannelPhysicalNum() ==
          Integer.parseInt(jComboBox8.getSelectedItem().toString())) {
        break;
      }
      else {
        // Clearing chl on each mismatch means it is null after the loop only when no physical
        // number matched.
        chl = null;
      }
    }
    if (chl == null) {
      return false;
    }

    DummySCSIID[] pids = new DummySCSIID[chl.pscsiid.size()];
    DummySCSIID[] sids = new DummySCSIID[chl.sscsiid.size()];
    chl.pscsiid.toArray(pids);
    chl.sscsiid.toArray(sids);
    DummySCSIID scsi = null;
    // Scans primary then secondary IDs with one combined index, as in addFilter_actionPerformed.
    for (int i = 0; i < (chl.pscsiid.size() + chl.sscsiid.size()); i++) {
      if (i < chl.pscsiid.size()) {
        scsi = pids[i];
      }
      else {
        scsi = sids[i - chl.pscsiid.size()];
      }
      if (scsi.scsiid ==
          Integer.parseInt(jComboBox9.getSelectedItem().toString())) {
        break;
      }
      else {
        scsi = null;
      }
    }
    if (scsi == null) {
      return false;
    }

    Object selectObj = ldlabelpanel.listLd.getSelectedValue();
    boolean result;
    if (selectObj instanceof DummyLD) {
      DummyLD ld = (DummyLD) selectObj;
      // The LD and LV branches make the same addlun call: LUN number, drive, logical channel
      // number, partition index and false. They differ only in the drive's type.
      result = scsi.addlun(Integer.parseInt(jComboBox11.getSelectedItem().toString()),
                           ld, chl.getChannelLogicalNum(), partitionpanel.getSelectedIndex(), false);
    }
    else {
      DummyLV lv = (DummyLV) selectObj;
      result = scsi.addlun(Integer.parseInt(jComboBox11.getSelectedItem().toString()),
                           lv, chl.getChannelLogicalNum(), partitionpanel.getSelectedIndex(), false);
    }
    // A false result from addlun shows the "maybe already mapped" warning, and the dialog stays
    // open.
    if (!result) {
      msg.showConfirmDialog(parent.getProperty("hostLunMapFrameMsg_MaybeMapped"),
                            parent.getProperty("notificationDialogTitle_Warning"),
                            JOptionPane.WARNING_MESSAGE);
      return false;
    }
    return true;
  }

  void cancelWwn_actionPerformed(ActionEvent e) {
    setVisible(false);
  }

  /**
   * Returns true when the chosen channel, SCSI ID and LUN may take a new mapping (isFilter false)
   * or a filter (isFilter true), a drive and a partition are selected, and the user confirms a map
   * across controller sides. A partition of 2TB or more only gives a warning.
   */
  private boolean checkMapInput(boolean isFilter) {
    // Check duplicated Channel ID, SCSI ID, and LUN.
    DefaultTableModel tableModel = (DefaultTableModel) hostlunpanel.HostLunTable.
        getModel();
    // Compares each LUN table row (column 1 channel, column 2 SCSI ID, column 3 LUN, column 8
    // filter flag) with the three combo selections.
    for (int i = 0; i < tableModel.getRowCount(); i++) {
      int rowChl = Integer.parseInt( (String) tableModel.getValueAt(i, 1));
      int rowScsi = Integer.parseInt( (String) tableModel.getValueAt(i, 2));
      int rowLun = Integer.parseInt( (String) tableModel.getValueAt(i, 3));
      boolean rowFilter = ( (String) tableModel.getValueAt(i, 8)).equals("Y");
      if (rowChl == Integer.parseInt(jComboBox8.getSelectedItem().toString())
          && rowScsi == Integer.parseInt(jComboBox9.getSelectedItem().toString())
          && rowLun == Integer.parseInt(jComboBox11.getSelectedItem().toString())) {
        // A matching row blocks a plain mapping every time. For a filter it blocks only when the
        // row's filter flag is not "Y", so filters can be added to a LUN that already has
        // filtering but not to a plain mapping.
        if (!isFilter | !rowFilter) {
          msg.showConfirmDialog(parent.getProperty("hostLunMapTableHeader_ChannelID") +
                                ":" + rowChl + ", "
                                + parent.getProperty("hostLunMapTableHeader_ScsiID") +
                                ":" + rowScsi + ", "
                                + parent.getProperty("hostLunMapTableHeader_Lun") +
                                ":" + rowLun + ", "
                                + parent.getProperty("hostLunMapFrameMsg_HasMapped"),
                                parent.getProperty("notificationDialogTitle_Warning"),
                                2);
          return false;
        }
      }
    }

    // Check if a LD or LV was selected.
    boolean isSelPri = true;
    // getSelectedIndex returns -1 when nothing is selected. The partition check below uses the
    // same convention.
    if (ldlabelpanel.listLd.getSelectedIndex() == -1) {
      msg.showConfirmDialog(parent.getProperty("hostLunMapFrameMsg_SelectLdLv"),
                            parent.getProperty("notificationDialogTitle_Warning"),
                            2);
      return false;
    }
    if (partitionpanel.getSelectedIndex() == -1) {
      msg.showConfirmDialog(parent.getProperty("hostLunMapFrameMsg_SelectPartition"),
                            parent.getProperty("notificationDialogTitle_Warning"),
                            2);
      return false;
    }
    Object obj = ldlabelpanel.listLd.getSelectedValue();
    long partSize = -1;
    if (obj instanceof DummyLD) {
      DummyLD ld = (DummyLD) obj;
      // Assignment 0 counts as the primary side, and any other value as secondary.
      isSelPri = ld.getAssign() == 0;
      partSize = ( (Long) ld.getPartition().get(partitionpanel.getSelectedIndex())).
          longValue();
    }
    else {
      DummyLV lv = (DummyLV) obj;
      isSelPri = lv.getAssign() == 0;
      partSize = ( (Long) lv.getPartition().get(partitionpanel.getSelectedIndex())).
          longValue();
    }
    // 2 * 2^20 = 2,097,152. In megabytes, the unit the drive renderer shows sizes in, that is 2TB.
    // This only warns and does not stop the mapping.
    if (partSize >= 2d * Math.pow(2d, 20d)) { // 2TB
      msg.
          showMessageDialog(parent.getProperty("hostLunMapFrameMsg_MapToMoreThan2TB"),
                            parent.getProperty("notificationDialogTitle_Warning"),
                            2);
    }

    // check primary and secondary
    if (mapToPrimary != isSelPri) {
      if (msg.showConfirmDialog(parent.getProperty(
          "hostLunMapFrameMsg_MapToDifferentCtlr"),
                                parent.getProperty("notificationDialogTitle_Warning"),
                                2, 2) ==
          JOptionPane.OK_OPTION) {
        return true;
      }
      else {
        return false;
      }
    }
    return true;
  }

  void jButton4_actionPerformed(ActionEvent e) {
    setVisible(false);
  }

  /**
   * Filter button on the LUN panel. It checks the selection in filter mode, loads host IDs for the
   * chosen channel, SCSI ID and LUN, and switches the dialog to the filter panel (mode 2).
   */
  void jButton6_actionPerformed(ActionEvent e) {
    if (checkMapInput(true)) {
      int rowChl = Integer.parseInt(jComboBox8.getSelectedItem().toString());
      int rowScsi = Integer.parseInt(jComboBox9.getSelectedItem().toString());
      int rowLun = Integer.parseInt(jComboBox11.getSelectedItem().toString());
      setHostIdList(parent.device.WNs, rowChl, rowScsi, rowLun);
      show(2);
    }
  }

  void jButton7_actionPerformed(ActionEvent e) {
    setVisible(false);
  }

  /**
   * Rebuilds the SCSI ID list for the channel whose physical number is selected. The item-count
   * check skips the lookup while the combo is empty, when the selected item is null.
   */
  void jComboBox8_itemStateChanged(ItemEvent e) {
    Iterator iter = hostchannelidlist.entrySet().iterator();
    while (iter.hasNext()) {
      Map.Entry e1 = (Map.Entry) iter.next();
      DummyChannel channel = (DummyChannel) e1.getValue();
      if (jComboBox8.getItemCount() > 0 &&
          channel.getChannelPhysicalNum() ==
          Integer.parseInt( (String) jComboBox8.getSelectedItem())) {
        setScsiIdList(channel);
        break;
      }
    }
  }

  /**
   * When a SCSI ID is chosen, rebuilds the drive lists for its controller side, then refills the
   * host ID combo. The combo gets the selected channel's WWPNs first and then every named WWN as
   * "hostid (wwname)".
   */
  void jComboBox9_itemStateChanged(ItemEvent e) {
    reInitLdLvListModel();
    jComboBox1.removeAllItems();
    String[] wwpns = selectedChannel.wwpn;
    for (int i = 0; wwpns != null && i < wwpns.length; i++) {
      jComboBox1.addItem(wwpns[i]);
    }
    ArrayList wwnamelist = parent.device.WNs;
    for (int i = 0; wwnamelist != null && i < wwnamelist.size(); i++) {
      DummyWWName dummywwname = (DummyWWName) wwnamelist.get(i);
      jComboBox1.addItem(dummywwname.hostid + " (" + dummywwname.wwname + ")");
    }

    // WwnRenderer gives plain WWPNs the channel icon and no icon to named entries, which it
    // recognises by the parenthesis.
    jComboBox1.setRenderer(wwnRenderer);
  }

  /**
   * Loads the partitions of the first LD in the snapshot. With no LDs, the partition panel is
   * cleared instead.
   */
  void jRadioButton1_itemStateChanged(ItemEvent e) {
    if (lds.size() > 0) {
      DummyLD ld = (DummyLD) lds.get(0);
      updatePartitionPanel(ld.getId());
    }
    else {
      partitionpanel.setPartition(null);
      partitionpanel.setModifiable(1);
    }
  }

  /**
   * Same as the LD handler, but for the first LV in the snapshot.
   */
  void jRadioButton2_itemStateChanged(ItemEvent e) {
    if (lvs.size() > 0) {
      DummyLV lv = (DummyLV) lvs.get(0);
      updatePartitionPanel(lv.getId());
    }
    else {
      partitionpanel.setPartition(null);
      partitionpanel.setModifiable(1);
    }
  }

  /**
   * Builds the widget tree, sets fonts, colours and localized labels, and wires the listeners. The
   * filter panel (groupBox17), the LUN panel (groupBox15) and the WWN panel (groupBox16) are
   * stacked in jPanel1, and show toggles their visibility.
   */
  private void jbInit() throws Exception {
    this.setDefaultCloseOperation(HIDE_ON_CLOSE);

    // The drive list view is backed by the device's combined LD/LV model. reInitLdLvListModel
    // later swaps in the primary or secondary model.
    ldlabelpanel = new LdListViewPane(parent, parent.device.lstmodLdLvAll);
    jPanel1.setLayout(verticalFlowLayout2);

    jButton5.addActionListener(
        new LunMapFrame_jButton5_actionAdapter(this));
    groupBox17.setFont(new java.awt.Font("SansSerif", 1, 18));
    groupBox17.setForeground(SystemColor.textHighlight);
    groupBox15.setFont(new java.awt.Font("SansSerif", 1, 18));
    groupBox15.setForeground(SystemColor.textHighlight);
    groupBox11.setFont(new java.awt.Font("SansSerif", 0, 11));
    groupBox11.setForeground(SystemColor.textHighlight);
    groupBox13.setFont(new java.awt.Font("SansSerif", 0, 11));
    groupBox13.setForeground(SystemColor.textHighlight);
    groupBox14.setFont(new java.awt.Font("SansSerif", 0, 11));
    groupBox14.setForeground(SystemColor.textHighlight);
    groupBox10.setFont(new java.awt.Font("SansSerif", 0, 11));
    groupBox10.setForeground(SystemColor.textHighlight);
    // set background
    ldlabelpanel.setBackground(parent.mainBackground);
    ldlabelpanel.setMaximumSize(new Dimension(300, 133));
    ldlabelpanel.setMinimumSize(new Dimension(250, 200));
    ldlabelpanel.setOpaque(true);
    ldlabelpanel.setPreferredSize(new Dimension(250, 200));
    partitionpanel.setBackground(parent.mainBackground);
    flowLayout1.setAlignment(FlowLayout.LEFT);
    flowLayout1.setHgap(5);
    jPanel2.setLayout(flowLayout2);
    flowLayout2.setAlignment(FlowLayout.LEFT);
    jPanel4.setLayout(flowLayout3);
    flowLayout3.setAlignment(FlowLayout.LEFT);
    flowLayout3.setHgap(5);
    jPanel3.setLayout(flowLayout4);
    flowLayout4.setAlignment(FlowLayout.LEFT);
    jPanel4.setBackground(parent.mainBackground);
    this.getContentPane().setBackground(parent.mainBackground);
    jPanel1.setBackground(parent.mainBackground);
    jButton3.setBackground(parent.buttonColor);
    jButton4.setBackground(parent.buttonColor);
    jButton5.setBackground(parent.buttonColor);
    jButton7.setBackground(parent.buttonColor);
    jButton6.setBackground(parent.buttonColor);
    jPanel3.setBackground(parent.mainBackground);
    jPanel2.setBackground(parent.mainBackground);
    jButton2.setBackground(parent.buttonColor);
    jButton1.setBackground(parent.buttonColor);
    jTextField4.setMinimumSize(new Dimension(90, 23));
    jTextField4.setPreferredSize(new Dimension(90, 23));
    jTextField4.setSelectionStart(10);
    jComboBox10.setPreferredSize(new Dimension(123, 23));
    this.getContentPane().add(jPanel1, BorderLayout.CENTER);
    groupBox16.setVisible(true);
    groupBox16.setOpaque(true);
    groupBox16.setLayout(gridBagLayout5);
    groupBox16.setLabel(parent.getProperty("hostLunMapFrameGroupBox_MapWWN"));
    jTextField4.setText("Group Name");
    jLabel22.setText(parent.getProperty("hostLunMapFrameMapWWN_HostID"));
    jLabel21.setText(parent.getProperty("hostLunMapFrameMapWWN_WWName") + ":");
    groupBox15.setLabel(parent.getProperty("hostLunMapFrameGroupBox_MapLun"));
    groupBox15.setOpaque(true);
    groupBox15.setToolTipText("");
    groupBox15.setLayout(verticalFlowLayout1);
    groupBox13.setOpaque(true);
    groupBox13.setLayout(gridBagLayout4);
    groupBox13.
        setLabel(parent.getProperty("hostLunMapFrameMapLun_ScsiId"));
    groupBox10.setOpaque(true);
    groupBox10.setLayout(borderLayout1);
    groupBox10.
        setLabel(parent.getProperty("hostLunMapFrameMapLun_LdLvList"));
    groupBox11.
        setLabel(parent.getProperty("hostLunMapFrameMapLun_ChannelId"));
    groupBox11.setLayout(gridBagLayout2);
    groupBox11.setOpaque(true);
    jLabel8.setText("(" +
                    parent.getProperty("hostLunMapFrameMapFilter_InputHex") +
                    ")");
    jLabel4.setText(parent.getProperty(
        "hostLunMapFrameMapFilter_GroupName") + ":");
    jLabel12.setText(parent.getProperty(
        "hostLunMapFrameMapFilter_AccessMode") + ":");
    jLabel20.setText("(" +
                     parent.getProperty("hostLunMapFrameMapFilter_InputHex") +
                     ")");
    groupBox17.setLayout(gridBagLayout6);
    groupBox17.setToolTipText("");
    groupBox17.setOpaque(true);
    groupBox17.
        setLabel(parent.getProperty("hostLunMapFrameGroupBox_MapFilter"));
    jTextField3.setText( (String)
                        parent.getProperty("hostLunMapFrameMapFilter_DefaultIdMask"));
    jLabel9.setText(parent.getProperty(
        "hostLunMapFrameMapFilter_Type") + ":");
    jLabel7.setText(parent.getProperty(
        "hostLunMapFrameMapFilter_IdMask") + ":");
    jLabel6.setText(parent.getProperty(
        "hostLunMapFrameMapFilter_HostId") + ":");
    jTextField1.setText(parent.getProperty(
        "hostLunMapFrameMapFilter_DefaultGroupName"));
    jComboBox1.setEditable(true);
    jComboBox10.setEditable(true);
    jButton1.setText(parent.getProperty("hostLunMapFrameCancelButton"));
    jButton1.addActionListener(new
                               LunMapFrame_jButton1_actionAdapter(this));
    jButton2.setText(parent.getProperty("ButtonOk"));
    jButton2.addActionListener(new
                               LunMapFrame_jButton2_actionAdapter(this));
    jButton3.setText(parent.getProperty("ButtonOk"));
    jButton3.addActionListener(new
                               LunMapFrame_jButton3_actionAdapter(this));
    jButton4.setText(parent.getProperty("hostLunMapFrameCancelButton"));
    jButton4.addActionListener(new
                               LunMapFrame_jButton4_actionAdapter(this));
    jButton5.setText(parent.getProperty("hostLunMapFrameMapLunButton"));
    jButton6.setText(parent.getProperty(
        "hostLunMapFrameMapLunFilterButton"));
    jButton6.addActionListener(new
                               LunMapFrame_jButton6_actionAdapter(this));
    jButton7.setText(parent.getProperty("hostLunMapFrameCancelButton"));
    jButton7.addActionListener(new
                               LunMapFrame_jButton7_actionAdapter(this));
    jComboBox8.addItemListener(new LunMapFrame_jComboBox8_itemAdapter(this));
    // The SCSI ID listener is kept in a field rather than created inline, so the same instance is
    // the one registered here.
    jComboBox9.addItemListener(jComboBox9_listener);
    groupBox14.
        setLabel(parent.getProperty("hostLunMapFrameMapLun_Lun"));
    groupBox14.setLayout(gridBagLayout7);
    groupBox14.setOpaque(true);
    groupBox16.add(jTextField4, new GridBagConstraints(1, 1, 3, 1, 1.0, 0.0
        ,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 34, 0));
    groupBox16.add(jLabel22, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        ,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    groupBox16.add(jLabel21, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
        ,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    groupBox16.add(jComboBox10, new GridBagConstraints(1, 0, 3, 1, 0.0,
        0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 5, 0, 0), 0, 0));
    groupBox16.add(jButton2, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
        ,
        GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));
    groupBox16.add(jButton1, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
        ,
        GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));
    jPanel1.add(groupBox17, null);
    groupBox17.add(jLabel4, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        ,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 21), 0, 0));
    groupBox17.add(jTextField1, new GridBagConstraints(1, 0, 3, 1, 0.0,
        0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 59, 0));
    groupBox17.add(jComboBox1, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0
        ,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 81, 0));
    groupBox17.add(jLabel8, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0
        ,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 4, 0, 0), 0, 0));
    groupBox17.add(jLabel6, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
        ,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));
    groupBox17.add(jLabel7, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
        ,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));
    groupBox17.add(jTextField3, new GridBagConstraints(1, 2, 2, 1, 0.0,
        0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 39, 0));
    groupBox17.add(jLabel9, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
        ,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));
    groupBox17.add(jComboBox2, new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0
        ,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));
    groupBox17.add(jLabel12, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
        ,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));
    groupBox17.add(jComboBox6, new GridBagConstraints(1, 4, 2, 1, 0.0, 0.0
        ,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));
    groupBox17.add(jLabel20, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0
        ,
        GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(0, 4, 0, 0), 0, 0));
    groupBox17.add(jButton3, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0
        ,
        GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));
    groupBox17.add(jButton4, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0
        ,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));

    jPanel1.add(groupBox15, null);
    groupBox15.add(jPanel2, null);
    jPanel3.add(jButton5, null);
    jPanel3.add(jButton7, null);
    jPanel3.add(jButton6, null);

    jPanel1.add(groupBox16, null);
    jPanel2.add(groupBox11, null);
    groupBox11.add(jComboBox8, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        ,
        GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));
    jPanel2.add(groupBox13, null);
    groupBox13.add(jComboBox9, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        ,
        GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));
    jPanel2.add(groupBox14, null);
    groupBox14.add(jComboBox11, new GridBagConstraints(1, 0, 1, 1, 0.0,
        0.0
        ,
        GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));

    groupBox15.add(jPanel4, null);
    jPanel4.add(groupBox10, null);
    jComboBox2.addItem(parent.getProperty("hostLunMapFrameFilterType_Include"));
    jComboBox2.addItem(parent.getProperty("hostLunMapFrameFilterType_Exclude"));
    jComboBox6.addItem(parent.getProperty(
        "hostLunMapFrameAccessMode_ReadWrite"));
    jComboBox6.addItem(parent.getProperty(
        "hostLunMapFrameAccessMode_ReadOnly"));
    // The drive list sits on the west side of the drive box and the partition panel in the centre,
    // so the drive that is clicked and its partitions appear side by side.
    groupBox10.add(ldlabelpanel, java.awt.BorderLayout.WEST);

    groupBox10.add(partitionpanel, java.awt.BorderLayout.CENTER);
    groupBox15.add(jPanel3, null);
    ldlabelpanel.addCellRenderer(cellRenderer);

    // Clicks on the drive list load that drive's partitions into the partition panel and decide
    // whether the filter button is enabled.
    drivesListener = new MouseListenerOnDrives(this);
    ldlabelpanel.addMouseListenerOnDrives(drivesListener);

    // Only the first host channel's type is checked. When it is not type 2, the filter button
    // stays hidden for the life of the dialog.
    ArrayList chls = new ArrayList(parent.device.HCs.values());
    DummyChannel chl = (DummyChannel) chls.get(0);
    if (chl.getChannelType() != 2) {
      jButton6.setVisible(false);
    }

    // close the dialog with the Escape key
    KeyStroke escape = KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE,
        0, false);
    Action escapeAction = new LunMapFrameClosure(this);
    this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
        escape, "ESCAPE");
    this.getRootPane().getActionMap().put("ESCAPE", escapeAction);

  }

  /**
   * Sorts the device's drives into primary and secondary lists, then installs the list that
   * matches the selected SCSI ID. The partition panel is hidden until a drive is clicked.
   */
  void reInitLdLvListModel() {
    primaryLdLvListModel.removeAllElements();
    secondaryLdLvListModel.removeAllElements();

    partitionpanel.setVisible(false);

    // With the host-side reroute setting on, bit 0x2 of the redundant mode flags decides failover
    // mode. A nonzero value puts every drive in the primary list.
    int HostChlFailMode = 0;
    if (parent.getSets("supportHostSideRerout").equals("true")) {
      HostChlFailMode = parent.device.ctlrParameter.getRedundantParameterModeFlags() &
          0x2;
    }

    for (int i = 0; i < parent.device.lstmodLdLvAll.size(); i++) {
      Object obj = parent.device.lstmodLdLvAll.elementAt(i);
      if (obj instanceof DummyLD) {
        DummyLD ld = (DummyLD) obj;
        // An LD that has a logical volume id, or that is bad with a nonzero RAID level, is skipped
        // and not offered for mapping.
        if ( (ld.isBad() && ld.getRaidLv() != 0) ||
            ld.logicalVolumeId != 0) { // those are LD in LV
          continue;
        }
        if (ld.getAssign() == 0 || HostChlFailMode > 0) {
          primaryLdLvListModel.addElement(ld);
        }
        else {
          secondaryLdLvListModel.addElement(ld);
        }
      }
      else {
        DummyLV lv = (DummyLV) obj;
        if (lv.getAssign() == 0 || HostChlFailMode > 0) {
          primaryLdLvListModel.addElement(lv);
        }
        else {
          secondaryLdLvListModel.addElement(lv);
        }
      }
    }

    int[] pids = selectedChannel.getPID();
    int[] sids = selectedChannel.getSID();
    // Looks for the selected SCSI ID among the channel's primary IDs and then its secondary IDs. A
    // match relabels the drive box, installs that side's model and records the side in
    // mapToPrimary. When no SCSI ID is selected, nothing changes.
    for (int i = 0; i < pids.length + sids.length; i++) {
      if (jComboBox9.getItemCount() > 0 && jComboBox9.getSelectedIndex() >= 0) {
        if (i < pids.length) {
          if (Integer.parseInt(jComboBox9.getSelectedItem().toString()) ==
              pids[i]) {
            groupBox10.setLabel(parent.
                                getProperty(
                                    "hostLunMapFrameMapLun_LdLvListForPrimary"));
            ldlabelpanel.listLd.setModel(primaryLdLvListModel);
            mapToPrimary = true;
          }
        }
        else {
          if (Integer.parseInt(jComboBox9.getSelectedItem().toString()) ==
              sids[i - pids.length]) {
            groupBox10.setLabel(parent.
                                getProperty(
                                    "hostLunMapFrameMapLun_LdLvListForSecondary"));
            ldlabelpanel.listLd.setModel(secondaryLdLvListModel);
            mapToPrimary = false;
          }
        }
      }
    }
    // In failover mode the primary list, which then holds every drive, is installed even for a
    // secondary SCSI ID. mapToPrimary still reflects the ID's side.
    if (HostChlFailMode > 0) {
      ldlabelpanel.listLd.setModel(primaryLdLvListModel);
    }
  }

  /**
   * Fills the channel combo with each channel that has at least one SCSI ID on the requested side.
   * For the first such channel it selects it, builds its SCSI ID list and fills the LUN combo.
   */
  public void setHostChannelList(HashMap hostchannelidlist,
                                 boolean isPrimary) {
    this.hostchannelidlist = hostchannelidlist;
    jComboBox8.removeAllItems();
    Iterator iter;
    iter = hostchannelidlist.entrySet().iterator();
    setIdForPrimary = isPrimary;
    boolean first = true;
    while (iter.hasNext()) {
      Map.Entry e = (Map.Entry) iter.next();
      DummyChannel chl = (DummyChannel) e.getValue();
      // Skips a channel with no IDs at all, or with no IDs on the side asked for. For example,
      // with isPrimary true, a channel with only secondary IDs is left out.
      if ( (chl.pscsiid.isEmpty() && chl.sscsiid.isEmpty()) ||
          (isPrimary && chl.pscsiid.isEmpty()) ||
          (!isPrimary && chl.sscsiid.isEmpty())) {
        continue;
      }
      jComboBox8.addItem(Integer.toString(chl.getChannelPhysicalNum()));

      DummySCSIID[] pids = new DummySCSIID[chl.pscsiid.size()];
      DummySCSIID[] sids = new DummySCSIID[chl.sscsiid.size()];
      chl.pscsiid.toArray(pids);
      chl.sscsiid.toArray(sids);
      if (first) {
        jComboBox8.setSelectedItem(Integer.toString(chl.
            getChannelPhysicalNum()));
        setScsiIdList(chl);

        DummySCSIID scsiId;
        if (chl.pscsiid.size() > 0) {
          scsiId = pids[0];
        }
        else {
          scsiId = sids[0];
        }
        first = false;
        jComboBox11.removeAllItems();
        // add lun to select
        int loop_cnt = 0;
        // Adds maxlun - lowlun + 1 Integer items, counting up from lowlun. For example, lowlun 0
        // and maxlun 31 give the 32 LUNs 0 to 31. The LUN combo is filled only once, for the first
        // listed channel.
        for (DummySCSIID scsiid = scsiId;
             DummySCSIID.maxlun - DummySCSIID.lowlun + 1 - loop_cnt > 0;
             loop_cnt++) {
          jComboBox11.addItem(new Integer(DummySCSIID.lowlun + loop_cnt));
        }
      }
    }
  }

  /**
   * Records the target channel, SCSI ID and LUN, and fills the host ID combo. It adds the matching
   * channel's WWPNs, then each named WWN as "hostid (wwname)", the form addFilter_actionPerformed
   * later cuts at the parenthesis.
   */
  public void setHostIdList(ArrayList wwnamelist, int channelid,
                            int pscsiid, int lunno) {
    this.channelid = channelid;
    this.pscsiid = pscsiid;
    this.lunno = lunno;
    jComboBox1.removeAllItems();
    DummyChannel chl = null;
    Iterator iter = parent.device.HCs.entrySet().iterator();
    while (iter.hasNext()) {
      Map.Entry e = (Map.Entry) iter.next();
      chl = (DummyChannel) e.getValue();
      if (chl.getChannelPhysicalNum() == channelid) {
        break;
      }
    }
    if (chl != null) {
      String[] wwpns = chl.wwpn;
      for (int i = 0; wwpns != null && i < wwpns.length; i++) {
        jComboBox1.addItem(wwpns[i]);
      }
    }

    for (int i = 0; i < wwnamelist.size(); i++) {
      DummyWWName dummywwname = (DummyWWName) wwnamelist.get(i);
      jComboBox1.addItem(dummywwname.hostid + " (" + dummywwname.wwname +
                         ")");
    }
    jComboBox1.setRenderer(wwnRenderer);
  }

  /**
   * Stores the channel for later handlers and lists either its primary or its secondary SCSI IDs
   * as strings, following the side set by setHostChannelList.
   */
  void setScsiIdList(DummyChannel channel) {
    selectedChannel = channel;
    jComboBox9.removeAllItems();
    DummySCSIID[] pids = new DummySCSIID[channel.pscsiid.size()];
    DummySCSIID[] sids = new DummySCSIID[channel.sscsiid.size()];
    channel.pscsiid.toArray(pids);
    channel.sscsiid.toArray(sids);

    if (setIdForPrimary) {
      for (int j = 0; j < channel.pscsiid.size(); j++) {
        DummySCSIID scsi = pids[j];
        jComboBox9.addItem(Integer.toString(scsi.scsiid));
      }
    }
    else {
      for (int j = 0; j < channel.sscsiid.size(); j++) {
        DummySCSIID scsi = sids[j];
        jComboBox9.addItem(Integer.toString(scsi.scsiid));
      }
    }
  }

  /* Update the text display of this frame. */
  public void setText() {
    groupBox16.setLabel(parent.getProperty("hostLunMapFrameGroupBox_MapWWN"));
    jLabel22.setText(parent.getProperty("hostLunMapFrameMapWWN_HostID"));
    jLabel21.setText(parent.getProperty("hostLunMapFrameMapWWN_WWName") + ":");
    groupBox15.setLabel(parent.getProperty("hostLunMapFrameGroupBox_MapLun"));
    groupBox13.setLabel(parent.getProperty("hostLunMapFrameMapLun_ScsiId"));
    groupBox10.
        setLabel(parent.getProperty("hostLunMapFrameMapLun_LdLvList"));
    groupBox11.
        setLabel(parent.getProperty("hostLunMapFrameMapLun_ChannelId"));
    jLabel8.setText("(" +
                    parent.getProperty("hostLunMapFrameMapFilter_InputHex") +
                    ")");
    jLabel4.setText(parent.getProperty(
        "hostLunMapFrameMapFilter_GroupName") + ":");
    jLabel12.setText(parent.getProperty(
        "hostLunMapFrameMapFilter_AccessMode") + ":");
    jLabel20.setText("(" +
                     parent.getProperty("hostLunMapFrameMapFilter_InputHex") +
                     ")");
    groupBox17.
        setLabel(parent.getProperty("hostLunMapFrameGroupBox_MapFilter"));
    jTextField3.setText( (String)
                        parent.getProperty("hostLunMapFrameMapFilter_DefaultIdMask"));
    jLabel9.setText(parent.getProperty(
        "hostLunMapFrameMapFilter_Type") + ":");
    jLabel7.setText(parent.getProperty(
        "hostLunMapFrameMapFilter_IdMask") + ":");
    jLabel6.setText(parent.getProperty(
        "hostLunMapFrameMapFilter_HostId") + ":");
    jTextField1.setText(parent.getProperty(
        "hostLunMapFrameMapFilter_DefaultGroupName"));
    jButton1.setText(parent.getProperty(
        "hostLunMapFrameCancelButton"));
    jButton2.setText(parent.getProperty("ButtonOk"));
    jButton3.setText(parent.getProperty("ButtonOk"));
    jButton4.setText(parent.getProperty(
        "hostLunMapFrameCancelButton"));
    jButton5.setText(parent.getProperty(
        "hostLunMapFrameMapLunButton"));
    jButton6.setText(parent.getProperty(
        "hostLunMapFrameMapLunFilterButton"));
    jButton7.setText(parent.getProperty(
        "hostLunMapFrameCancelButton"));
    groupBox14.
        setLabel(parent.getProperty("hostLunMapFrameMapLun_Lun"));

    // update the combo box
    jComboBox2.removeAllItems();
    jComboBox2.
        addItem(parent.getProperty("hostLunMapFrameFilterType_Include"));
    jComboBox2.
        addItem(parent.getProperty("hostLunMapFrameFilterType_Exclude"));
    jComboBox6.removeAllItems();
    jComboBox6.addItem(parent.getProperty(
        "hostLunMapFrameAccessMode_ReadWrite"));
    jComboBox6.addItem(parent.getProperty(
        "hostLunMapFrameAccessMode_ReadOnly"));
  }

  /**
   * Fills the WWN combo with the WWPNs of every host channel that has any. Channels whose WWPN
   * array is null are skipped.
   */
  public void setWwNameList() {
    jComboBox10.removeAllItems();
    ArrayList chls = new ArrayList(parent.device.HCs.values());
    for (int i = 0; i < chls.size(); i++) {
      DummyChannel chl = (DummyChannel) chls.get(i);
      if (chl.wwpn != null) {
        for (int j = 0; j < chl.wwpn.length; j++) {
          jComboBox10.addItem(chl.wwpn[j]);
        }
      }
    }
    jComboBox10.setRenderer(wwnRenderer);
  }

  /**
   * Hides all three panels, re-enables the LUN selectors, then shows the panel for the given mode
   * and repacks. Modes outside 0-3 leave every panel hidden.
   */
  public void show(int type) {
    groupBox15.setVisible(false);
    groupBox16.setVisible(false);
    groupBox17.setVisible(false);
    jComboBox8.setEnabled(true);
    jComboBox9.setEnabled(true);
    jComboBox11.setEnabled(true);
    jButton5.setEnabled(true);
    showType = type;

    switch (type) {
      case 0:
        // add LUN
        reInitLdLvListModel();
        groupBox15.setVisible(true);
        break;

      case 1:
        // add WWN name
        jTextField4.
            setText(parent.getProperty("hostLunMapFrameMapFilter_DefaultGroupName"));
        groupBox16.setVisible(true);
        break;

      case 2:
        // add filter
        // initialize text field
        jTextField1.
            setText(parent.getProperty("hostLunMapFrameMapFilter_DefaultGroupName"));
        // The filter form starts with an all-ones mask, and with the first host ID, filter type
        // and access mode selected when those lists have items.
        jTextField3.setText("FFFFFFFFFFFFFFFF");
        if (jComboBox1.getItemCount() > 0) {
          jComboBox1.setSelectedIndex(0);
        }
        if (jComboBox2.getItemCount() > 0) {
          jComboBox2.setSelectedIndex(0);
        }
        if (jComboBox6.getItemCount() > 0) {
          jComboBox6.setSelectedIndex(0);
        }
        groupBox17.setVisible(true);
        break;
      case 3:
        // modify LUN Map
        int chl = -1;
        int scsi = -1;
        int lun = -1;

        // Modify mode reads the channel, SCSI ID and LUN from the row selected in the host LUN
        // table, so a row must be selected before show(3) is called.
        int selRow = hostlunpanel.HostLunTable.getSelectedRow();
        DefaultTableModel tableModel = (DefaultTableModel)
            hostlunpanel.HostLunTable.getModel();
        chl = Integer.parseInt( (String) tableModel.getValueAt(selRow, 1));
        scsi = Integer.parseInt( (String) tableModel.getValueAt(selRow, 2));
        lun = Integer.parseInt( (String) tableModel.getValueAt(selRow, 3));

        // Order matters: choosing a channel fires the channel handler, which rebuilds the SCSI ID
        // list. The SCSI ID is therefore picked after the channel, and the LUN last. The channel
        // and SCSI combos hold strings, and the LUN combo holds Integers.
        for (int i = 0; i < jComboBox8.getItemCount(); i++) {
          if (chl == Integer.parseInt( (String) jComboBox8.getItemAt(i))) {
            jComboBox8.setSelectedIndex(i);
            break;
          }
        }

        for (int i = 0; i < jComboBox9.getItemCount(); i++) {
          if (scsi == Integer.parseInt( (String) jComboBox9.getItemAt(i))) {
            jComboBox9.setSelectedIndex(i);
            break;
          }
        }

        for (int i = 0; i < jComboBox11.getItemCount(); i++) {
          if (lun == ( (Integer) jComboBox11.getItemAt(i)).intValue()) {
            jComboBox11.setSelectedIndex(i);
            break;
          }
        }
        // disable combo box
        jComboBox8.setEnabled(false);
        jComboBox9.setEnabled(false);
        jComboBox11.setEnabled(false);
        jButton5.setEnabled(false);

        reInitLdLvListModel();
        groupBox15.setVisible(true);
        break;
    }
    this.pack();
  }

  // When a RadioButton is pushed, the partitionpanel is updated.
  void updatePartitionPanel(int index) {
    for (int i = 0; i < lds.size(); i++) {
      DummyLD ld = (DummyLD) lds.get(i);
      if (ld.getId() == index) {
        partitionpanel.setPartition(ld);
        partitionpanel.setModifiable(1);
      }
    }

    for (int i = 0; i < lvs.size(); i++) {
      DummyLV lv = (DummyLV) lvs.get(i);
      if (lv.getId() == index) {
        partitionpanel.setPartition(lv);
        partitionpanel.setModifiable(1);
      }
    }
  }

  /**
   * Renders drive list rows as the id, (P) for assignment 0 or (S) otherwise, the RAID level
   * string for LDs, and the size in MB. The icon depends on the drive type and on whether the row
   * is selected.
   */
  static class MyCellRenderer
      extends JLabel implements ListCellRenderer {
    private final LunMapFrame frame;

    MyCellRenderer(LunMapFrame frame) {
      this.frame = frame;
    } //constructor

    public Component getListCellRendererComponent(
        JList list, Object value, int index,
        boolean isSelected, boolean cellHasFocus) {

      if (value != null) {
        if (value instanceof DummyLD) {
          DummyLD ld = (DummyLD) value;
          setText(frame.parent.getProperty("IdLabel") + ": " + ld.getIdString() +
                  ", "
                  + (ld.getAssign() == 0 ? "(P), " : "(S), ") +
                  ld.getRaidLvString()
                  + ", " + frame.parent.getProperty("SizeLabel") + ": " +
                  ld.getSize() + frame.parent.getProperty("SizeUnitLabel_MB"));
        }
        else { // LV
          DummyLV lv = (DummyLV) value;
          setText(frame.parent.getProperty("IdLabel") + ": " + lv.getIdString() +
                  ", "
                  + (lv.getAssign() == 0 ? "(P), " : "(S), ")
                  + frame.parent.getProperty("SizeLabel") + ": " + lv.getSize() +
                  frame.parent.getProperty("SizeUnitLabel_MB"));
        }
      }
      // Selected rows get the list's selection background, blue bold italic text and the
      // "selected" variant of the icon. Other rows take the list's own colours and a plain font.
      if (isSelected) {
        if (value instanceof DummyLD) {
          setIcon(frame.parent.getImageIcon("logicalDriveListSelectedIcon"));
        }
        else if (value instanceof DummyLV) {
          setIcon(frame.parent.getImageIcon("logicalVolumeListSelectedIcon"));
        }
        setBackground(frame.ldlabelpanel.listLd.getSelectionBackground());
        setForeground(Color.blue);
        setFont(getFont().deriveFont(Font.BOLD | Font.ITALIC));
      }
      else {
        if (value instanceof DummyLD) {
          setIcon(frame.parent.getImageIcon("logicalDriveListIcon"));
        }
        else if (value instanceof DummyLV) {
          setIcon(frame.parent.getImageIcon("logicalVolumeListIcon"));
        }
        setBackground(frame.ldlabelpanel.listLd.getBackground());
        setForeground(frame.ldlabelpanel.listLd.getForeground());
        setFont(getFont().deriveFont(Font.PLAIN));
      }
      return this;
    }
  }

  /**
   * Renders host ID and WWN combo entries. Strings without a parenthesis are raw WWPNs and get the
   * channel icon. Named "hostid (wwname)" entries are shown with no icon.
   */
  static class WwnRenderer
      extends JLabel implements ListCellRenderer {
    private final LunMapFrame frame;

    WwnRenderer(LunMapFrame frame) {
      this.frame = frame;
    } //constructor

    public Component getListCellRendererComponent(JList list, Object value,
        int index, boolean isSelected, boolean cellHasFocus) {

      if (value != null && (value instanceof String)) {
        String wwn = (String) value;
        if (wwn.indexOf("(") == -1) {
          setIcon(frame.parent.getImageIcon("channelListIcon")); // 設定新Icon
          setText(wwn);
        }
        else {
          setIcon(null);
          setText(wwn);
        }
      }
      return this;
    }
  }

  /**
   * Handles left clicks on the drive list. A click on a drive enables the filter button, loads the
   * drive's partitions into the partition panel, shows the panel and repacks the dialog.
   */
  static class MouseListenerOnDrives
      extends MouseInputAdapter {
    private final LunMapFrame frame;

    MouseListenerOnDrives(LunMapFrame frame) {
      this.frame = frame;
    }

    public void mouseClicked(MouseEvent e) {
      JList table = (JList)e.getSource();
      if (e.getButton() == MouseEvent.BUTTON1) {
        if (table.getSelectedIndex() >= 0) {
          frame.jButton6.setEnabled(true);
          // When a LD or LV is clicked, its partitionpanel state is updated.
          if (table.getSelectedValue() instanceof DummyLD) {
            DummyLD ld = (DummyLD) table.getSelectedValue();
            frame.partitionpanel.setPartition(ld);
            frame.partitionpanel.setModifiable(1);
            // An LD of size 0 turns the filter button off again. LVs always leave it enabled.
            if (ld.getSize() == 0) {
              frame.jButton6.setEnabled(false);
            }
          }
          else {
            DummyLV lv = (DummyLV) table.getSelectedValue();
            frame.partitionpanel.setPartition(lv);
            frame.partitionpanel.setModifiable(1);
          }
          frame.partitionpanel.revalidate();
          frame.partitionpanel.setVisible(true);
          frame.partitionpanel.setModifiable(1);
          frame.ldlabelpanel.repaint();
        }
        // The pack runs after every left click, even one that selected no drive, so the window
        // resizes when the partition panel appears.
        frame.pack();
        return;
      }
    }
  }
}
