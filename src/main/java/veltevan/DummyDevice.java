/*
 * Holds the UI-side model of one disk array, built either from fixed demo data or from a live
 * jalterix Device. The demo constructor fills the drive, logical-drive and channel maps with
 * made-up objects. The connected constructor logs in first; initAllData then loads the device's
 * objects, and refreshSes rebuilds channels, enclosures, slot layout, drives, LDs, LVs and LUN
 * mappings, each step reading what the step before it filled. After that, the device calls update
 * with lists of events, which are reduced to per-drive and per-LD issues and applied incrementally
 * before the registered panes are notified. The Swing list and table models held here are shared
 * with the panes that display them.
 */
package veltevan;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;
import jalterix.SAFTE.SAFTEDevice;
import jalterix.SAFTE.SAFTEUnit;
import jalterix.SAFTE.Slot;
import jalterix.data.Channel;
import jalterix.data.DataManager;
import jalterix.data.Disk;
import jalterix.data.LogicalDrive;
import jalterix.data.LogicalVolume;
import jalterix.data.LunPackage;
import jalterix.data.PAGE00;
import jalterix.data.PAGE31;
import jalterix.data.ScheduleDescriptor;
import jalterix.event.Event;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.table.DefaultTableModel;

import veltevan.job.JobCreater;
import veltevan.job.JobKeyObject;
import veltevan.logicalDrive.LdInfoPane;
import veltevan.logicalVolume.LvInfoPane;
import veltevan.message.EvtPane;
import veltevan.statistics.StatisticsTableModel;
import veltevan.view.EnvironmentPane;
import veltevan.view.model.ParseDef;

import tool.Debug;

/**
 * Registered with the real device as an event observer, so update runs whenever the device pushes
 * a batch of events; in demo mode nothing is registered and update is never driven from here.
 */
public class DummyDevice
    implements Observer, JobCreater, SetTextCall {
  public Device realDevice;

  /**
   * Event history for the whole session: it is seeded by initAllData and appended to on every
   * update, and getAllEvents returns this same list rather than a copy.
   */
  private ArrayList evtList = new ArrayList();
  /**
   * Listener panes keyed by their hashCode, so registering an object twice keeps a single entry,
   * while two objects with equal hash codes replace each other.
   */
  HashMap evtListener = new HashMap();

  String modelName = "ES F16F-R2A2A";

  /**
   * Single-bit masks, one per event category, so several categories can be combined into one int
   * with bitwise OR.
   */
  static int GENERALIZED_EVT = 1 << 5;
  static int CONTROLLER_EVT = 1 << 0;
  static int DRIVE_EVT = 1 << 1;
  static int LD_EVT = 1 << 3;
  static int LV_EVT = 1 << 4;
  static int HOST_EVT = 1 << 2;

  public String ip;

  /**
   * Counted by setJBODAndEnclosure: I2C enclosure units (type code 3) and SES units (type code 4)
   * that report an ID string; i2cTotal being zero decides whether an SES unit can be taken as the
   * controller enclosure.
   */
  public int i2cTotal = 0;
  public int sesTotal = 0;

  /**
   * Initial sizes only; both constructors replace numOfTab, numOfRow and numOfCol with values
   * taken from the parsed model definitions.
   */
  public int numOfTab = 3;
  public int[] numOfRow = {
      4, 4, 4};
  public int[] numOfCol = {
      4, 4, 4};

  int driveCount = 48;
  int hostchannelCount = 2;
  public long page31Mode;
  /**
   * Each entry is a Vector of [channel Integer, device ID Integer, trimmed model string, ArrayList
   * of Slot]; the demo entries from jbInit lack the slot list.
   */
  public ArrayList JBODs = new ArrayList();
  /**
   * Controller enclosure as a flat Vector: "0", "0", model string, then the slot list only when at
   * least one slot survived filtering, so a size of 3 or less means no slot list.
   */
  public Vector enclosure = new Vector();
  public HashMap threads = new HashMap();

  /**
   * Drive wrappers keyed by their 1-based slot number as an Integer; getDrive(int) looks them up
   * by that key.
   */
  public HashMap drives = new HashMap();
  /**
   * LDs and LVs are keyed by the uppercase hex form of their ID, the same form getLd and getLv
   * build; for example ID 255 becomes "FF".
   */
  public HashMap LDs = new HashMap();
  public HashMap LVs = new HashMap();

  /**
   * Channel wrappers keyed by physical channel number: HCs holds host channels, DCs drive
   * channels, while RCs and DRCs take the remaining modes sorted out in initChannel.
   */
  public HashMap HCs = new HashMap();
  public HashMap DCs = new HashMap();
  public HashMap RCs = new HashMap();
  public HashMap DRCs = new HashMap();

  public HashMap hostids = new HashMap();
  /**
   * Positions in this list must match the device's WWN entry indexes, because deleteWwn removes
   * the same index locally that it deleted on the device.
   */
  public ArrayList WNs = new ArrayList();

  public DummyParameter ctlrParameter;
  public DummyJobPool JobPool;
  public DummyStatisticsPool statPool;

  /**
   * Scheduled tasks keyed by Integer identifier; taskSeqNum is the sequence number returned by the
   * device and is passed back to it when a media-scan schedule is added.
   */
  public HashMap tasks = new HashMap();
  public int taskMaxCount = 0;
  public int taskSeqNum = 0;

  /**
   * Location of one cell in an enclosure layout: chl -1 means the cell matches on ID alone, and id
   * -1 marks a cell with no drive behind it.
   */
  public class SlotInfor {
    public SlotInfor(int chl, int id) {
      this.chl = chl;
      this.id = id;
    }

    public int chl;
    public int id;
  }

  /**
   * Indexed [tab][row][column]; tab 0 is the controller enclosure and tab i is JBODs entry i-1.
   */
  public SlotInfor[][][] idMap;

  public DefaultListModel lstmodLdAll = new DefaultListModel();
  public DefaultListModel lstmodLdFreeForLv = new DefaultListModel();
  public DefaultTableModel tabmodLds = new DefaultTableModel();
  public Vector tabmodLdsColumn;
  public DefaultListModel lstmodLdLvAll = new DefaultListModel();
  public DefaultTableModel tabmodLvs = new DefaultTableModel();
  public Vector tabmodLvsColumn;
  public DefaultTableModel tabmodlunMap = new DefaultTableModel(); //lun map
                                                                   // model

  public DefaultListModel lstmodChannelList = new DefaultListModel();
  public DefaultListModel lstmodfibreChannelList = new DefaultListModel();

  public DefaultTableModel tmodTaskList = new DefaultTableModel();
  public Vector colTaskList = new Vector();

  JPasswordPanel panPw;

  public int[] SyncTxClockValueListScsi = new int[] {
      0, 100, 87, 75, 62, 50, 43, 37, 31, 25, 18, 15, 12, 11, 10, 9, 8, 7};
  public int[] SyncTxClockValueListFibre = new int[] {
      0, 32, 16};
  public int[] SyncTxClockValueListATA = new int[] {
      0, 96, 72, 48, 32, 24, 21};

  public Vector tmodStatisticsColumn = new Vector();
  public StatisticsTableModel tmodStatistics = new StatisticsTableModel();
  MainFrame mainFrame;

  /**
   * One rotation value per view tab; refreshSes resizes it to the JBOD count plus one for the
   * controller.
   */
  public int[] rotate_angel = new int[3];

  public ParseDef[] modelDef;

  /**
   * Demo constructor: builds 48 fake drives, two logical drives, fixed channels, and a slot layout
   * taken straight from the model definitions, with no device connection at all.
   */
  public DummyDevice(MainFrame main, String name) {
    modelName = name;
    mainFrame = main;
    jbInit();
    createDrives();

    ctlrParameter = new DummyParameter();
    JobPool = new DummyJobPool(main);
    statPool = new DummyStatisticsPool(main);

    createDummyChannel();
    modelDef = new ParseDef[numOfTab];
    numOfRow = new int[numOfTab];
    numOfCol = new int[numOfTab];
    this.idMap = new SlotInfor[numOfTab][][];
    // numOfTab is still the field default of 3 here, matching the two demo JBODs that jbInit
    // added, so JBODs.get(i - 1) stays in range.
    for (int i = 0; i < numOfTab; i++) {
      modelDef[i] = new ParseDef(mainFrame);
      String modelName;
      String def;
      // The definition is looked up under the model name with spaces turned into underscores; the
      // lookup answer "no-defined" falls back to the default definition.
      if (i == 0) {
        //setup controller
        modelName = getModelName().trim();
        def = mainFrame.getSets(modelName.replaceAll(" ", "_"));
        if (def.equals("no-defined")) {
          def = mainFrame.getSets("defaultModel");
        }
        modelDef[i].parseCtlrDef(def);
        System.out.println("model: " + modelName + " (" + def + ")");
      }
      else {
        //setup jbod
        modelName = ( (Vector) JBODs.get(i - 1)).get(2).toString().trim();
        def = mainFrame.getSets("JBOD-" + modelName.replaceAll(" ", "_"));
        if (def.equals("no-defined")) {
          def = mainFrame.getSets("defaultJbod");
        }
        System.out.println("jbod" + i + ": " + modelName + " (" + def + ")");
        modelDef[i].parseJBODDef(def);
      }
      numOfRow[i] = modelDef[i].getNumOfRow();
      numOfCol[i] = modelDef[i].getNumOfCol();

      int[][] map = modelDef[i].getMap();
      idMap[i] = new SlotInfor[numOfRow[i]][numOfCol[i]];
      // Demo cells carry no channel (-1), so getSlotByScsiID matches them on ID alone.
      for (int j = 0; j < map.length; j++) {
        for (int jj = 0; jj < map[j].length; jj++) {
          idMap[i][j][jj] = new SlotInfor( -1, map[j][jj]);
        }
      }
    }
  }

  /**
   * Delegates with uid and deviceId 0, which selects the Device constructor that takes no IDs.
   */
  public DummyDevice(MainFrame main, String ip, String port, boolean useSSL,
                     String pw, String codeBase) throws Exception {
    this(main, ip, port, useSSL, pw, codeBase, 0, 0);
  }

  public DummyDevice(MainFrame main, String ip, String port, boolean useSSL,
                     String pw, String codeBase, int uid, int deviceId) throws
      Exception {
    mainFrame = main;
    this.ip = ip;
    jbInit();
    // Both IDs zero picks the short Device constructor; a nonzero value in either one passes both
    // through.
    if ( (uid == 0) && (deviceId == 0)) {
      realDevice = new Device(main, ip, Integer.parseInt(port),
                              (byte) 4,
                              useSSL);
    }
    else {
      realDevice = new Device(main, ip, Integer.parseInt(port), uid, deviceId,
                              (byte) 4, useSSL);
    }
    realDevice.codeBase = codeBase;
    // Turns on global debug output, which also keeps an unsupported model's window open in
    // setUpViewByModelName.
    if (mainFrame.getSets("debug").equals("true")) {
      Debug.debug = true;
    }
    boolean pass = false;
    do {
      try {
        // Users at level other than 2 are checked by taking the device lock with the password;
        // level 2 is checked only against the locally configured information password, with no
        // lock taken.
        if (mainFrame.UserLevel != 2) {
          realDevice.forceLock(pw, mainFrame.UserLevel);
          pass = true;
        }
        else {
          if (mainFrame.UserLevel == 2) {
            if (pw.compareTo(mainFrame.getSets("informationPassword")) == 0) {
              pass = true;
            }
          }
        }
      }
      catch (Exception ex) {
        ex.printStackTrace();
        // Agent status 354 ends the login at once: the connection is closed and ConnectException
        // is thrown instead of prompting again.
        if ( ( (AgentException) ex).status == 354) {
          realDevice.forceClose();
          throw new ConnectException();
        }
      }
      // On a failed check the modal dialog blocks until closed; a null password means Cancel or
      // closing the window, which aborts the connection, while any other value is tried on the
      // next pass of the loop.
      if (!pass) {
        panPw.show();
        pw = panPw.password;
        panPw.dispose();
        if (pw == null) {
          realDevice.forceClose();
          throw new ConnectException();
        }
      }
    }
    while (!pass);

    // Loading runs before the listener is added, so update never sees events against half-built
    // maps.
    initAllData();
    realDevice.addEvtListener(this);
  }

  public List getAllEvents() {
    return evtList;
  }

  /**
   * Returns the statistics clock tick, defaulting to 0.125 in demo mode.
   */
  public float getTickPeriod() {
    float tick = 0.125f;
    if (realDevice != null) {
      // The mantissa gets an implicit leading one: period 0 gives 1.0 * 2^0 = 1.0, period 1<<26
      // gives 1.0 * 2^1 = 2.0, and a mantissa of 16777216 with exponent 0 gives 1.5.
      int period = realDevice.getPage00().getIntValue(
          "EventStatisticsClockTickPeriod");
      // bits above 26 as exponent, lower 25 bits as mantissa
      tick = ( (period & 33554431) + 33554432) / (float) 33554432 * (float)
          Math.pow(2, (period >> 26));
    }
    return tick;
  }

  /**
   * Needs mainFrame already assigned, which is why both constructors set it before calling this,
   * since every header text and the password dialog read from it.
   */
  private void jbInit() {
    tabmodLdsColumn = new Vector();
    tabmodLdsColumn.add(" ");
    tabmodLdsColumn.add(mainFrame.getProperty("arrayLdInfoPanel_LdListTableHeader_ID"));
    tabmodLdsColumn.add(mainFrame.getProperty("arrayLdInfoPanel_LdListTableHeader_RaidLevel"));
    tabmodLdsColumn.add(mainFrame.getProperty("SizeWithUnitLabel_MB"));
    tabmodLdsColumn.add(mainFrame.getProperty("arrayLdInfoPanel_LdListTableHeader_Status"));
    tabmodLdsColumn.add(mainFrame.getProperty("arrayLdInfoPanel_LdListTableHeader_Name"));
    // Passing null data gives an empty table that keeps only the column headers.
    tabmodLds.setDataVector(null, tabmodLdsColumn);

    tabmodLvsColumn = new Vector();
    tabmodLvsColumn.add(" ");
    tabmodLvsColumn.add(mainFrame.getProperty("arrayLvInfoPanel_LvListTableHeader_ID"));
    tabmodLvsColumn.add(mainFrame.getProperty("SizeWithUnitLabel_MB"));
    tabmodLvs.setDataVector(null, tabmodLvsColumn);

    tmodStatisticsColumn = new Vector();
    tmodStatisticsColumn.add(" ");
    tmodStatisticsColumn.add(mainFrame.getProperty("arrayStatisticPanel_ListTableHeader_Description"));
    tmodStatisticsColumn.add(mainFrame.getProperty("arrayStatisticPanel_ListTableHeader_Value"));
    tmodStatisticsColumn.add(mainFrame.getProperty("arrayStatisticPanel_ListTableHeader_Graph"));
    tmodStatistics.setDataVector(null, tmodStatisticsColumn);

    colTaskList = new Vector();
    colTaskList.add(mainFrame.getProperty("colTaskList_id"));
    colTaskList.add(mainFrame.getProperty("colTaskList_typeString"));
    colTaskList.add(mainFrame.getProperty("colTaskList_startTime"));
    colTaskList.add(mainFrame.getProperty("colTaskList_period"));
    colTaskList.add(mainFrame.getProperty("colTaskList_description"));
    tmodTaskList.setDataVector(null, colTaskList);

    //fix dummy jbod
    for (int i = 0; i < 2; i++) {
      Vector v = new Vector();
      v.add(new Integer(0));
      v.add(new Integer(16 + i * 16));
      v.add(modelName);
      JBODs.add(v);
    }
    // The password dialog is built once here and reused by the login loop for every retry.
    panPw = new JPasswordPanel(this);
  }

  /**
   * Demo drive set: 48 drives with a random status from 0 to 2, each of size 200, keyed by slots 1
   * to 48.
   */
  public void createDrives() {
    DummyDrive[] rc = new DummyDrive[driveCount];
    for (int i = 0; i < driveCount; i++) {
      rc[i] = new DummyDrive(i + 1, this);
      rc[i].status = (int) (Math.random() * 3);
      rc[i].size = 200;
      drives.put(new Integer(i + 1), rc[i]);
    }
    // Slots 1 to 3 (rc[0] to rc[2]) and later slots 15 to 17 are forced to status 1 and tied to
    // one logical drive each, so those logical drives get real members.
    int ld_id = 1064583702;
    rc[0].logicalDriveID = ld_id;
    rc[1].logicalDriveID = ld_id;
    rc[2].logicalDriveID = ld_id;
    rc[0].status = 1;
    rc[1].status = 1;
    rc[2].status = 1;
    ArrayList ds = new ArrayList();
    ds.add(rc[0]);
    ds.add(rc[1]);
    ds.add(rc[2]);
    // Any failure while building the demo LDs or the WWN is swallowed, leaving the 48 drives in
    // place.
    try {
      DummyLD ld = new DummyLD(ld_id, 1, 200, 200, "Ld 1", 0, ds, this);
      LDs.put(Integer.toHexString(ld_id).toUpperCase(), ld);

      ld_id = 1054587301;
      rc[14].logicalDriveID = ld_id;
      rc[15].logicalDriveID = ld_id;
      rc[16].logicalDriveID = ld_id;
      rc[14].status = 1;
      rc[15].status = 1;
      rc[16].status = 1;
      ds = new ArrayList();
      ds.add(rc[14]);
      ds.add(rc[15]);
      ds.add(rc[16]);
      ld = new DummyLD(ld_id, 4, 200, 100, "Ld 2", 0, ds, this);
      LDs.put(Integer.toHexString(ld_id).toUpperCase(), ld);

      DummyWWName dummywwname = new DummyWWName("demo's raid",
                                                "9989890232890344");
      WNs.add(dummywwname);
    }
    catch (Exception ex) {
    }
  }

  /**
   * Demo channels: host channels 0 and 1 use primary/secondary IDs 42/47 and 112/113; drive
   * channels 2 to 5 get logical numbers 0 to 3.
   */
  public void createDummyChannel() {
    int[] pid = new int[1];
    int[] sid = new int[1];
    pid[0] = 42;
    sid[0] = 47;
    DummyChannel ch1 = new DummyChannel(0, 0, 1, pid, sid, 2, -1, 32, 1,
                                        "1000002064A12345",
                                        "2000002064A12345", this);
    ch1.setFibreIdBase(32);
    HCs.put(new Integer(0), ch1);
    pid[0] = 112;
    sid[0] = 113;
    DummyChannel ch2 = new DummyChannel(1, 1, 1, pid, sid, 2, -1, 32, 1, this);
    ch2.setFibreIdBase(112);
    HCs.put(new Integer(1), ch2);
    // Drive channel i gets IDs 2i and 2i+1, so channel 3 uses 6 and 7.
    for (int i = 2; i < 6; i++) {
      pid[0] = 2 * i + 0;
      sid[0] = 2 * i + 1;
      DummyChannel dc = new DummyChannel(i, i - 2, 0, pid, sid, 2, -1, 32, 1,
                                         this);
      DCs.put(new Integer(i), dc);
    }
  }

  public String toString() {
    String name = modelName + " Array ";
    if (realDevice == null) {
      name = name + "(Demo)";
    }
    else {
      name = name + "(" + ip + ")";
    }

    return name;
  }

  /**
   * These limits read from controller page 00 when connected; the constants are used only in demo
   * mode.
   */
  public int getMaxPartition() {
    int maxParCount = 8;

    if (realDevice != null) {
      maxParCount = realDevice.getPage00().getIntValue(
          "MaxSupportedPartitionCountPerLogicalVolume");
    }

    return maxParCount;
  }

  public int getMaxSupportLV() {
    int maxLVs = 16;
    if (realDevice != null) {
      maxLVs = realDevice.getPage00().getIntValue(
          "MaxSupportedLogicalVolumeCount");
    }
    return maxLVs;
  }

  public int getMaxSupportLD() {
    int maxLDs = 16;
    if (realDevice != null) {
      maxLDs = realDevice.getPage00().getIntValue(
          "MaxSupportedLogicalDriveCount");
    }
    return maxLDs;
  }

  public int getMaxDisksPerLD() {
    int maxDisks = 128;
    if (realDevice != null) {
      maxDisks = realDevice.getPage00().getIntValue(
          "MaxSupportedSCSIDriveCountperLogicalDrive");
    }
    return maxDisks;
  }

  public long getSerialNumber() {
    if (realDevice != null) {
      PAGE00 page00 = realDevice.getPage00();
      return page00.getSerialNum();
    }
    else {
      return 123;
    }
  }

  public long getPage31Mode() {
    if (realDevice != null) {
      PAGE31 page31 = realDevice.getPage31();
      return page31.getMode();
    }
    return 0;
  }

  /**
   * Keeps only the low 3 bits of the configuration, so 0x0D becomes 5; demo mode always reports 1.
   */
  public int getRedundantCfg() {
    if (mainFrame.dummyMode) {
      return 1;
    }
    return realDevice.getRedundantCfg() & 0x7;
  }

  /**
   * Keeps only the low 6 bits of the redundancy status.
   */
  public int getRedundantStatus() {
    if (mainFrame.dummyMode) {
      return 1;
    }
    return realDevice.getRedundantStatus() & 0x3f;
  }

  /**
   * Only drives backed by a real drive and in status 1 or 3 are considered; "320MB" parses as 320,
   * and speed strings that fail to parse are skipped, so the result is 0 when nothing qualifies.
   */
  public int getMaxDriveSpeed() {
    float speed = 0;
    Iterator i = drives.values().iterator();
    while (i.hasNext()) {
      DummyDrive disk = (DummyDrive) i.next();
      if (disk.realDrive != null &&
          (disk.status == 1 ||
           disk.status == 3)) {
        try {
          float mySpeed = Float.parseFloat(disk.realDrive.getSpeedString()
                                           .replaceAll("MB", ""));
          if (mySpeed > speed) {
            speed = mySpeed;
          }
        }
        catch (Exception ex) {}
      }
    }
    return (int) speed;
  }

  public DummyDrive getDrive(int slot) {
    DummyDrive disk = null;
    disk = (DummyDrive) drives.get(new Integer(slot));
    return disk;
  }

  /**
   * Linear scan returning the first drive whose channel, ID and LUN all match, or null.
   */
  public DummyDrive getDrive(int logicalChlNum, int scsiID, int lun) {
    DummyDrive disk = null;
    Iterator i = drives.values().iterator();
    while (i.hasNext()) {
      DummyDrive sel = (DummyDrive) i.next();
      if (sel.logicalChlNum == logicalChlNum && sel.scsiID == scsiID &&
          sel.lun == lun) {
        disk = sel;
        break;
      }
    }
    return disk;
  }

  /**
   * Uppercases the key so lookups match the uppercase hex keys the maps are filled with.
   */
  public DummyLD getLd(String ldId) {
    DummyLD ld = null;
    ld = (DummyLD) LDs.get(ldId.toUpperCase());
    return ld;
  }

  /**
   * Integer.toHexString treats negative IDs as unsigned, so -1 looks up "FFFFFFFF".
   */
  public DummyLD getLd(int ldId) {
    return getLd(Integer.toHexString(ldId));
  }

  public DummyLV getLv(String lvId) {
    DummyLV lv = null;
    lv = (DummyLV) LVs.get(lvId.toUpperCase());
    return lv;
  }

  public DummyLV getLv(int lvId) {
    return getLv(Integer.toHexString(lvId));
  }

  public String getModelName() {
    return modelName;
  }

  public int getCtlrSlot() {
    if (realDevice != null) {
      return realDevice.getControllerSlot();
    }
    return 0;
  }

  public boolean isAutoAssignLd() {
    if (realDevice != null) {
      return realDevice.getPage52().isAutoAssignLd();
    }
    return true;
  }

  public byte[] getSupportRCC() {
    if (realDevice != null) {
      return realDevice.getPage52().getSupportRCC();
    }
    return null;
  }

  public boolean isAssignByCtlrRole() {
    if (realDevice != null) {
      return realDevice.getPage52().isAssignByCtlrRole();
    }
    return true;
  }

  /**
   * Swaps index 0 and 1 when assignment is not by controller role and this controller sits in a
   * slot above 0; for example, assign 0 in slot 1 returns 1.
   */
  public int getCtlrAssignIdx(int assign) {
    if ( (!isAssignByCtlrRole()) && (getCtlrSlot() > 0)) {
      assign = 1 - assign;
    }
    return assign;
  }

  /**
   * Only asks the question; a Yes answer currently triggers no action.
   */
  public void askForReset(MainFrame parent) {
    int result = mainFrame.msg.showConfirmDialog(
        parent.getProperty("questResetCtlr"),
        parent.getProperty(""), JOptionPane.YES_NO_OPTION);
    if (result == JOptionPane.YES_OPTION) {
      //do nothing
    }
  }

  public DummyScheduleDescriptor getScheduledTask(int identifier) {
    DummyScheduleDescriptor task = null;
    task = (DummyScheduleDescriptor) tasks.get(new Integer(identifier));
    return task;
  }

  /**
   * Returns the type of the lowest-numbered drive channel the device holds an object for; in demo
   * mode it returns 2.
   */
  public int getDriveChannelType() {
    int driveChlType = 0;
    if (realDevice != null) {
      int count = realDevice.getPage00().getDriveChannelCount();
      int id = 0;
      while (count > 0) {
        Channel ch = realDevice.getChannelObject(id, 0);
        if (ch != null) {
          driveChlType = ch.getChannelType();
          break;
        }
        else {
          // missing channel objects are skipped without counting
          count++;
        }
        count--;
        id++;
      }
      return driveChlType;
    }
    driveChlType = 2;
    return driveChlType;
  }

  public void addMediaScanSchedule(MainFrame parent, int scheduleId,
                                   boolean exeCtlrInit, Date startTime,
                                   int period,
                                   boolean exeCtlrConcurrent, int priority, int idType, int argv[]) throws
      AgentException, EIException {
    if (realDevice != null) {
      // The start time is shifted by the controller's time offset before it is sent, so the device
      // receives it in controller time.
      realDevice.setMediaScanSchedule(taskSeqNum, scheduleId, exeCtlrInit,
                                      startTime.getTime() -
                                      ctlrParameter.
                                      controllerParam.getCtlrTimeOffset(),
                                      period,
                                      exeCtlrConcurrent, priority, idType, argv);
    }
    else {
      // Demo path: concurrent execution maps to 0 and non-concurrent to 1, and the descriptor
      // takes the start time in seconds instead of milliseconds.
      DummyScheduleMediaScan ms = new DummyScheduleMediaScan(parent,
          exeCtlrConcurrent ? 0 : 1, priority, idType, argv);
      new DummyScheduleDescriptor(parent,
          parent.
          device, scheduleId, idType, startTime.getTime() / 1000, period,
          "MediaScan", ms
          );
    }
    // For a connected device this reloads the whole task list from it; in demo mode initTasks does
    // nothing.
    initTasks();
  }

  /**
   * Adds the WWN locally only after the device accepts it, so WNs never gains an entry the device
   * rejected.
   */
  public void addWwn(MainFrame parent, DummyWWName wwn) {
    if (realDevice != null) {
      try {
        realDevice.addWwn(wwn.hostid, wwn.wwname);
      }
      catch (Exception ex) {
        ex.printStackTrace();
        mainFrame.msg.showMessageDialog(parent.getProperty("hostLunMapMenu_MapWWN") +
                                    " " +
                                    parent.getProperty("Fail") + "!",
                                    parent.getProperty("hostLunMapMenu_MapWWN"),
                                    JOptionPane.ERROR_MESSAGE);
        return;
      }
    }
    WNs.add(wwn);
  }

  /**
   * Empties the task map and table first, so a failed reload leaves them empty rather than stale.
   */
  public void initTasks() throws AgentException, EIException {
    if (realDevice != null) {
      tasks.clear();
      int rowCount = tmodTaskList.getRowCount();
      // Rows are removed from the end so the indexes still to be removed stay valid.
      for (int i = rowCount - 1; i >= 0; i--) {
        tmodTaskList.removeRow(i);
      }

      try {
        // The first value of schedule list 0 is taken as the maximum task count.
        taskMaxCount = realDevice.getScheduleValueList(0)[
            0];
        Vector rv = realDevice.getScheduledTaskList();
        taskSeqNum = ( (Integer) rv.get(0)).intValue();
        // Element 0 is the sequence number and each later element one descriptor; the wrappers
        // created here are not stored by this method.
        for (int i = 1; i < rv.size(); i++) {
          new DummyScheduleDescriptor(
              mainFrame,
              this,
              (ScheduleDescriptor) rv.get(i));
        }
      }
      catch (Exception ex) {
      }
    }
  }

  /**
   * A device failure shows an error and returns before the local entry is removed, keeping WNs
   * aligned with the device.
   */
  public void deleteWwn(MainFrame parent, int entryIndex) {
    if (realDevice != null) {
      try {
        realDevice.deleteWwn(entryIndex);
      }
      catch (Exception ex) {
        mainFrame.msg.showMessageDialog(parent.getProperty(
            "hostLunMapMenu_UnmapWWN") +
                                    " " +
                                    parent.getProperty("Fail") + "!",
                                    parent.getProperty("hostLunMapMenu_UnmapWWN"),
                                    JOptionPane.ERROR_MESSAGE);
        return;
      }
    }
    WNs.remove(entryIndex);
  }

  /**
   * Rebuilds WNs from the device's host LUN entries in the order returned, which is the order
   * deleteWwn later relies on.
   */
  private void initWWNLabel() throws AgentException, EIException {
    WNs.clear();
    Vector v = realDevice.getHostLun(255, 0, 255);
    Iterator i = v.iterator();
    while (i.hasNext()) {
      LunPackage entry = (LunPackage) i.next();
      DummyWWName wwn = new DummyWWName(entry.getName(), entry.getHostId());
      WNs.add(wwn);
    }
  }

  public boolean isSupportDateTime() {
    if (realDevice != null) {
      return realDevice.isSupportDateTime();
    }
    return true;
  }

  /**
   * The device's objects must be loaded in this order before register; after that, refreshSes
   * reads the channels, enclosure units and disks loaded here.
   */
  public void initAllData() throws AgentException, EIException {
    realDevice.initControllerPagesData();
    realDevice.initAllChannels();
    realDevice.initPeripheralDevice();
    realDevice.initAllSAFTEDevices();
    realDevice.initAllDisks();
    realDevice.initAllLogicalDrives();
    realDevice.initAllLogicalVolumes();
    realDevice.register();

    evtList.addAll(realDevice.getAllEvents());
    modelName = realDevice.getModelName();

    // The highest usable LUN index is one less than the controller's current LUN count, so 32 LUNs
    // give 0 to 31 in initLun.
    DummySCSIID.maxlun = realDevice.getPage61().getCurrentLuns() - 1;
    refreshSes();

    ctlrParameter = new DummyParameter(realDevice);
    JobPool = new DummyJobPool(mainFrame);
    statPool = new DummyStatisticsPool(mainFrame);
    initWWNLabel();
    initTasks();
  }

  /**
   * The order matters: initChannel fills DCs/DRCs that setJBODAndEnclosure uses to filter slots,
   * the enclosure lists size the layout, the layout sizes the drive array, and initLun reads HCs.
   */
  public void refreshSes() {
    JBODs.clear();
    enclosure.clear();

    initChannel();
    setJBODAndEnclosure();

    rotate_angel = new int[JBODs.size() + 1];
    setUpViewByModelName();
    initDrivesAndView();
    initLDLV();
    initLun();
  }

  /**
   * Rebuilds one definition, size and idMap per tab from the enclosure data, and sums driveCount
   * as rows times columns over every tab.
   */
  private void setUpViewByModelName() {
    driveCount = 0;
    numOfTab = JBODs.size() + 1;
    numOfRow = new int[numOfTab];
    numOfCol = new int[numOfTab];
    idMap = new SlotInfor[numOfTab][][];
    modelDef = new ParseDef[numOfTab];
    for (int i = 0; i <= JBODs.size(); i++) {
      modelDef[i] = new ParseDef(mainFrame);
      String modelName;
      String def;
      // Each definition map entry is an index into this JBOD's slot list; an index outside it
      // leaves the cell as (-1, -1).
      if (i != 0) {
        //setup jbod
        Vector jbod = (Vector) JBODs.get(i - 1);
        modelName = jbod.get(2).toString().trim();
        def = mainFrame.getSets("JBOD-" + modelName.replaceAll(" ", "_"));
        if (def.equals("no-defined")) {
          def = mainFrame.getSets("defaultJbod");
        }
        System.out.println("jbod(" + i + " C" + jbod.get(0).toString() +
                           " I" + jbod.get(1).toString() + "): " +
                           modelName + " (" + def + ")");
        modelDef[i].parseJBODDef(def);
        numOfRow[i] = modelDef[i].getNumOfRow();
        numOfCol[i] = modelDef[i].getNumOfCol();

        int[][] map = modelDef[i].getMap();
        idMap[i] = new SlotInfor[numOfRow[i]][numOfCol[i]];
        ArrayList slots = (ArrayList) jbod.get(3);
        for (int j = 0; j < map.length; j++) {
          for (int jj = 0; jj < map[j].length; jj++) {
            try {
              Slot slot = (Slot) slots.get(map[j][jj]);
              idMap[i][j][jj] = new SlotInfor(slot.channelNum, slot.deviceID);
            }
            catch (Exception ex) {
              idMap[i][j][jj] = new SlotInfor( -1, -1);
              ex.printStackTrace();
            }
          }
        }
      }
      else {
        //setup controller
        modelName = getModelName().trim();
        // An unsupported controller model shows a warning and, unless debug is on, closes the
        // device and its window, but the default definition is still parsed so the arrays stay
        // filled.
        def = mainFrame.getSets(modelName.replaceAll(" ", "_"));
        if (def.equals("no-defined")) {
          def = mainFrame.getSets("defaultModel");
          mainFrame.msg.showMessageDialog(modelName + ": " +
                                          mainFrame.getProperty("NotSupportModel"),
                                          mainFrame.getProperty("notificationDialogTitle_Warning"),
                                          JOptionPane.WARNING_MESSAGE);
          if (!Debug.debug) {
            try {
              realDevice.close();
            }
            catch (AgentException ex) {
            }
            mainFrame.this_internalFrameClosed(null);
          }
        }
        System.out.println("model: " + modelName + " (" + def + ")");
        modelDef[i].parseCtlrDef(def);
        numOfRow[i] = modelDef[i].getNumOfRow();
        numOfCol[i] = modelDef[i].getNumOfCol();
        idMap[i] = new SlotInfor[numOfRow[i]][numOfCol[i]];

        int[][] map = modelDef[i].getMap();
        // With no slot list, cells get the definition's own IDs and no channel; otherwise each map
        // entry is resolved through enclosure slot index 3.
        if (enclosure.size() <= 3) {
          // no slot list from the enclosure, use the ids of the definition
          if (map != null) {
            for (int j = 0; j < map.length; j++) {
              for (int jj = 0; jj < map[j].length; jj++) {
                idMap[i][j][jj] = new SlotInfor( -1, map[j][jj]);
              }
            }
          }
        }
        else {
          ArrayList slots = (ArrayList) enclosure.get(3);
          if (map != null) {
            for (int j = 0; j < map.length; j++) {
              for (int jj = 0; jj < map[j].length; jj++) {
                try {
                  Slot slot = (Slot) slots.get(map[j][jj]);
                  idMap[i][j][jj] = new SlotInfor(slot.channelNum,
                                                  slot.deviceID);
                }
                catch (Exception ex) {
                  idMap[i][j][jj] = new SlotInfor( -1, -1);
                  ex.printStackTrace();
                }
              }
            }
          }
        }
      }
      // Unused cells still count toward driveCount; initDrivesAndView later sorts them from the
      // used ones.
      driveCount += numOfRow[i] * numOfCol[i];
    }
  }

  /**
   * Places each real disk at its slot and fills every empty slot with a placeholder drive.
   */
  private void initDrivesAndView() {
    drives.clear();
    ArrayList disks = realDevice.dataManager.getEIObjects(DataManager.DISKS);
    if (driveCount == 0) {
      return;
    }
    DummyDrive[] rc = new DummyDrive[driveCount];
    Iterator ii = disks.iterator();

    while (ii.hasNext()) {
      Disk disk = (Disk) ii.next();
      int slot = disk.getSlotNumber();
      // Slot 0 means the disk did not report a slot, so it is located through the layout; if that
      // lookup also yields 0, the disk gets no wrapper.
      if (slot == 0) {
        slot = getSlotByScsiID(disk.getPhysicalChannelNumber(),
                               disk.getScsiID());
      }
      if (slot > 0) {
        rc[slot - 1] = new DummyDrive(disk, slot, this);
      }
    }
    // Counts layout cells with no device ID; these are assumed to sit at the top of the slot
    // numbering.
    int notUsed = 0;
    for (int i = 0; i < idMap.length; i++) {
      for (int j = 0; j < idMap[i].length; j++) {
        for (int k = 0; k < idMap[i][j].length; k++) {
          if (idMap[i][j][k].id < 0) {
            notUsed++;
          }
        }
      }
    }
    int i = 0;
    // With 28 slots and 2 unused cells, slots 1 to 26 get ordinary placeholders and slots 27 and
    // 28 get the -1 variant, unless a real disk already filled them.
    for (i = 0; i < driveCount - notUsed; i++) {
      if (rc[i] == null) {
        rc[i] = new DummyDrive(i + 1, this);
      }
      drives.put(new Integer(i + 1), rc[i]);
    }
    for (; i < driveCount; i++) {
      if (rc[i] == null) {
        rc[i] = new DummyDrive(i + 1, this, -1);
        drives.put(new Integer(i + 1), rc[i]);
      }
    }

  }

  /**
   * Turns a channel and SCSI ID into a 1-based slot number across all tabs, or returns 0 when no
   * cell matches.
   */
  private int getSlotByScsiID(int chl, int scsiid) {
    int slot = 0;
    int total[] = new int[idMap.length];

    // total[i] counts the cells of tab i that have a device ID, which is how many slot numbers
    // that tab takes up.
    for (int i = 0; i < idMap.length; i++) {
      int count = 0;
      for (int j = 0; j < idMap[i].length; j++) {
        for (int k = 0; k < idMap[i][j].length; k++) {
          if (idMap[i][j][k].id >= 0) {
            count++;
          }
        }
      }
      total[i] = count;
    }

    // Tabs are searched from the last to the first, so when several tabs hold the same ID the
    // highest tab wins.
    for (int i = idMap.length - 1; i >= 0; i--) {
      int count = 0;
      for (int j = 0; j < idMap[i].length; j++) {
        for (int k = 0; k < idMap[i][j].length; k++) {
          boolean found = false;
          // A wildcard channel on either side (-1) compares only the ID.
          if (chl == -1 || idMap[i][j][k].chl == -1) {
            if (idMap[i][j][k].id == scsiid) {
              found = true;
            }
          }
          else {
            if (idMap[i][j][k].chl == chl && idMap[i][j][k].id == scsiid) {
              found = true;
            }
          }
          // count is increased before the match test, so the matching cell counts itself: the
          // third used cell of tab 1, after 16 in tab 0, gives slot 19.
          if (idMap[i][j][k].id >= 0) {
            count++;
          }
          if (found) {
            for (int c = 0; c < i; c++) {
              slot += total[c];
            }
            slot += count;
            return slot;
          }
        }
      }
    }
    return slot;
  }

  /**
   * Rebuilds the LD and LV maps from the device and empties the related list and table models; the
   * models themselves are not refilled here.
   */
  public void initLDLV() {
    LDs.clear();
    LVs.clear();
    lstmodLdAll.removeAllElements();
    lstmodLdFreeForLv.removeAllElements();
    // Rows are removed from the end so each index stays valid.
    for (int i = tabmodLds.getRowCount() - 1; i >= 0; i--) {
      tabmodLds.removeRow(i);
    }
    lstmodLdLvAll.removeAllElements();
    for (int i = tabmodLvs.getRowCount() - 1; i >= 0; i--) {
      tabmodLvs.removeRow(i);
    }

    ArrayList lds = realDevice.dataManager.getEIObjects(DataManager.
        LOGICAL_DRIVES);
    Iterator i = lds.iterator();
    while (i.hasNext()) {
      LogicalDrive ld = (LogicalDrive) i.next();
      DummyLD dld = new DummyLD(ld, this);
      // Keyed in the same uppercase hex form that getLd and updateLDEvent use.
      LDs.put(Integer.toHexString(ld.getId()).toUpperCase(), dld);
    }

    ArrayList lvs = realDevice.dataManager.getEIObjects(DataManager.
        LOGICAL_VOLUMES);
    Iterator i1 = lvs.iterator();
    while (i1.hasNext()) {
      LogicalVolume lv = (LogicalVolume) i1.next();
      DummyLV dld = new DummyLV(lv, this);
      LVs.put(Integer.toHexString(lv.getId()).toUpperCase(), dld);
    }
  }

  /**
   * Fills each host channel's per-LUN entries by querying every primary and secondary ID for LUNs
   * 0 to maxlun.
   */
  public void initLun() {
    ArrayList chls = new ArrayList(HCs.values());

    for (int j = 0; j < chls.size(); j++) {
      DummyChannel chl = (DummyChannel) chls.get(j);
      // Only channel wrappers whose mode is 1 are queried.
      if (chl.modeOfHostOrDrive == 1) {
        Iterator i = chl.pscsiid.iterator();
        while (i.hasNext()) {
          DummySCSIID scsiid = (DummySCSIID) i.next();
          // Each LUN is fetched separately, and a failure only skips that LUN.
          for (int lun = 0; lun <= DummySCSIID.maxlun; lun++) {
            try {
              Vector v = realDevice.getHostLun(chl.logicalNum,
                                               scsiid.scsiid,
                                               lun);
              if (v.size() > 0) {
                LunPackage lunPack = (LunPackage) v.get(0);
                // The first package's type decides: type 0 adds one mapping, type 2 hands over the
                // whole vector as filters, and any other type is ignored.
                switch (lunPack.getPackageType()) {
                  case 0:
                    scsiid.
                        dummylun[lun].add(lunPack);
                    break;
                  case 2:
                    scsiid.
                        dummylun[lun].addfilters(v);
                    break;
                }
              }
            }
            catch (Exception ex) {
            }
          }
        }
        i = chl.sscsiid.iterator();
        while (i.hasNext()) {
          DummySCSIID scsiid = (DummySCSIID) i.next();
          for (int lun = 0; lun <= DummySCSIID.maxlun; lun++) {
            try {
              Vector v = realDevice.getHostLun(chl.logicalNum,
                                               scsiid.scsiid,
                                               lun);
              if (v.size() > 0) {
                LunPackage lunPack = (LunPackage) v.get(0);
                switch (lunPack.getPackageType()) {
                  case 0:
                    scsiid.
                        dummylun[lun].add(lunPack);
                    break;
                  case 2:
                    scsiid.
                        dummylun[lun].addfilters(v);
                    break;
                }
              }
            }
            catch (Exception ex) {
            }
          }
        }
      }
    }
  }

  /**
   * Rebuilds every channel map from the device's channel objects and clears the channel list
   * models.
   */
  private void initChannel() {
    DCs.clear();
    HCs.clear();
    RCs.clear();
    DRCs.clear();
    lstmodChannelList.removeAllElements();
    lstmodfibreChannelList.removeAllElements();
    ArrayList chls = realDevice.dataManager.getEIObjects(DataManager.
        CHANNELS);
    Iterator i = chls.iterator();
    while (i.hasNext()) {
      Channel ch = (Channel) i.next();
      // Network channels not in host mode (bit 0 clear) get no wrapper at all.
      if( ch.getChannelType() == Channel.Network && (ch.getChannelMode() & 1)==0)
        continue;
      DummyChannel dch = new DummyChannel(ch, this);
      int mode = ch.getChannelMode();
      // Type bit 0x40 sends the channel to DRCs when bit 0 is clear and to RCs when it is set.
      if ( (ch.getChannelType() & 0x40) > 0) {
        if ( (mode & 1) == 0) {
          DRCs.put(new Integer(ch.getPhysicalChannelNumber()), dch);
        }
        else {
          RCs.put(new Integer(ch.getPhysicalChannelNumber()), dch);
        }
      }
      else {
        // Mode bit 0 set with bit 0x200 clear makes a host channel; bit 0 set with 0x200 set lands
        // in no map.
        if ( (mode & 1) == 1 &&
            (mode & 0x200) == 0) {
          HCs.put(new Integer(ch.getPhysicalChannelNumber()), dch);
        }
        else if ( (mode & 1) == 0 &&
                 (mode & 0x200) == 0 &&
                 (ch.getChannelType()!=Channel.PATA||
                  ch.getChannelType()!=Channel.SATA)) {
          // Later channels with the same physical number replace earlier ones in each map.
          DCs.put(new Integer(ch.getPhysicalChannelNumber()), dch);
        }
        else if( (mode & 1) == 0 &&
                 (mode & 0x200) == 0x200){
           // Drive-mode channels with bit 0x200 set are grouped with the DRC channels.
           DRCs.put(new Integer(ch.getPhysicalChannelNumber()), dch);
        }
      }
    }
  }

  /**
   * First counts the enclosure units, then sorts each one into the controller enclosure or a JBOD,
   * and finally orders the JBODs.
   */
  public void setJBODAndEnclosure() {
    Set units = realDevice.SAFTEDevices.keySet();
    Iterator i = units.iterator();

    while (i.hasNext()) {
      SAFTEUnit unit = (SAFTEUnit) i.next();
      if (unit.typeCode == 3) {
        i2cTotal++;
      }
      else if (unit.typeCode == 4) {
        // SES units count only when they report a non-empty ID string.
        if (unit.logicalUnitIDString != null &&
            unit.logicalUnitIDString.length() > 0) {
          sesTotal++;
        }
      }
    }
    Iterator j = units.iterator();
    while (j.hasNext()) {
      SAFTEUnit unit = (SAFTEUnit) j.next();
      // && binds tighter than ||: the controller is the I2C unit with index 0, or, only when no
      // I2C unit exists, the SES unit with an ID at SES index 0.
      if ( (unit.typeCode == 3 && unit.I2CIndex == 0) ||
          ( (i2cTotal == 0) &&
           unit.typeCode == 4 &&
           unit.logicalUnitIDString != null &&
           unit.logicalUnitIDString.length() > 0) &&
          unit.SESIndex == 0) { //controller
        enclosure.add("0");
        enclosure.add("0");
        enclosure.add(unit.logicalUnitIDString.trim());
        ArrayList devices = (ArrayList) realDevice.SAFTEDevices
            .get(unit);
        ArrayList slots = new ArrayList();
        Iterator j1 = devices.iterator();
        while (j1.hasNext()) {
          SAFTEDevice dev = (SAFTEDevice) j1.next();
          if (dev instanceof Slot) {
            Slot s = (Slot) dev;
            //add slot only there is channel conect
            if (DCs.get(new Integer(s.channelNum)) != null ||
                DRCs.get(new Integer(s.channelNum)) != null) {
              slots.add(s);
            }
          }
        }
        if (slots.size() > 0) {
          enclosure.add(slots);
        }
      }
      else if ( (unit.typeCode == 4 &&
           unit.logicalUnitIDString != null &&
           unit.logicalUnitIDString.length() > 0) ||
          (unit.typeCode == 3 &&
           unit.I2CIndex > 0)) { //jbods

        // JBOD slots are kept unfiltered, and the unit's channel and device ID become the sort
        // keys.
        Vector v = new Vector();
        v.add(new Integer(unit.channelNum));
        v.add(new Integer(unit.deviceID));
        v.add(unit.logicalUnitIDString.trim());
        ArrayList devices = (ArrayList) realDevice.SAFTEDevices
            .get(unit);
        ArrayList slots = new ArrayList();
        Iterator j1 = devices.iterator();
        while (j1.hasNext()) {
          SAFTEDevice dev = (SAFTEDevice) j1.next();
          if (dev instanceof Slot) {
            Slot s = (Slot) dev;
            slots.add(s);
          }
        }
        v.add(slots);
        JBODs.add(v);
      }
    }

    // Sorted by channel, then device ID, so (0,32) comes after (0,16) and the tab order is stable
    // between refreshes.
    Collections.sort(JBODs, new Comparator() {
      public int compare(Object o1, Object o2) {
        int c1 = ( (Integer) ( (Vector) o1).get(0)).intValue();
        int c2 = ( (Integer) ( (Vector) o2).get(0)).intValue();
        int i1 = ( (Integer) ( (Vector) o1).get(1)).intValue();
        int i2 = ( (Integer) ( (Vector) o2).get(1)).intValue();
        if (c1 == c2) {
          return i1 - i2;
        }
        return c1 - c2;
      }
    });
  }

  /**
   * True when any host channel reports type code 32.
   */
  public boolean hasIscsiChl() {
    Iterator i = HCs.values().iterator();
    while (i.hasNext()) {
      DummyChannel chl = (DummyChannel) i.next();
      if (chl.getChannelType() == 32) {
        return true;
      }
    }
    return false;
  }

  /**
   * Handles one batch of events: it records them, collects drive and LD issues, refreshes what the
   * event types require, applies the issues, and then notifies panes.
   */
  public void update(Observable ovb, Object obj) {
    List evtList = (List) obj;
    boolean needrefreshalldriveinfo = false;
    this.evtList.addAll(evtList);
    // The listeners are copied before processing, so panes registering or clearing during
    // notification do not disturb the loop.
    ArrayList listeners = new ArrayList(evtListener.values());
    Set driveIssues = new HashSet();
    Set ldIssues = new HashSet();
    Iterator j = evtList.iterator();

    while (j.hasNext()) {
      Event evt = (Event) j.next();
      int type = 0;
      switch (evt.evtType) {
        // The first LD event in a batch updates every drive once; the flag also stops
        // updateByDriveEvent from updating single drives again.
        case 33: // logical drive event
          if (!needrefreshalldriveinfo) {
            updateAllDrive();
            needrefreshalldriveinfo = true;
          }
          chkLDIssue(evt, ldIssues);
          break;
        // Every drive event refreshes all drive and DRC channel wrappers; a failure on one channel
        // is printed and the rest continue.
        case 17: // drive event
          chkDriveIssue(evt, driveIssues);
          ArrayList chls = new ArrayList(DCs.values());
          for (int i = 0; i < chls.size(); i++) {
            try {
              DummyChannel chl = (DummyChannel) chls.get(i);
              chl.update();
            }
            catch (Exception ex) {
              ex.printStackTrace();
            }
          }
          chls = new ArrayList(DRCs.values());
          for (int i = 0; i < chls.size(); i++) {
            try {
              DummyChannel chl = (DummyChannel) chls.get(i);
              chl.update();
            }
            catch (Exception ex) {
              ex.printStackTrace();
            }
          }
          break;
        // Controller events reload pages 51 and 52 and the peripheral data; failures are ignored.
        case 1: // controller event
          try {
            realDevice.getPage51().refreshData();
            realDevice.getPage52().refreshData();
            realDevice.initPeripheralDevice();
          }
          catch (Exception ex) {
          }
          break;
        default:
          break;
      }
    }
    // Issues are applied once per batch, after the loop, so repeated events for the same drive or
    // LD cause a single update.
    updateByDriveEvent(driveIssues, needrefreshalldriveinfo);
    updateLDEvent(ldIssues);
    mainFrame.createPreviousJob();
    for (int i = 0; i < listeners.size(); i++) {
      Object listener = listeners.get(i);
      // Each pane type is called in its own way; environment panes reload their values instead of
      // receiving the events.
      if (listener instanceof EvtPane) {
        ( (EvtPane) listener).notify(evtList);
      }
      else if (listener instanceof LdInfoPane) {
        ( (LdInfoPane) listener).notify(evtList);
      }
      else if (listener instanceof LvInfoPane) {
        ( (LvInfoPane) listener).notify(evtList);
      }
      else if (listener instanceof EnvironmentPane) {
        ( (EnvironmentPane) listener).initValue();
      }
    }
  }

  public void jobAbort(JobKeyObject jobKey) {
  }

  public void jobFinish(JobKeyObject jobKey) {
  }

  /**
   * Synchronized so that concurrent registrations do not corrupt the map; removals are not
   * synchronized.
   */
  public synchronized void registerListenEvent(Object obj) {
    evtListener.put(new Integer(obj.hashCode()), obj);
  }

  public void removeAllRegisterListenEvent() {
    evtListener.clear();
  }

  /**
   * Attaches a newly reported disk to the existing wrapper at its slot; if the slot resolves to 0
   * or has no wrapper, getDrive returns null and the next line throws, which updateByDriveEvent
   * catches.
   */
  private DummyDrive setNewDisk(Disk disk) {
    DummyDrive d;
    int slot = disk.getSlotNumber();
    if (slot == 0) {
      slot = getSlotByScsiID(disk.getPhysicalChannelNumber(), disk.getScsiID());
    }
    d = getDrive(slot);
    d.realDrive = disk;
    d.mapping();
    return d;
  }

  public void setIp(String ip) {
    this.ip = ip;
  }

  /**
   * Reloads every header text, for example after a language change; unlike jbInit's
   * setDataVector(null, ...), setColumnIdentifiers keeps the existing rows.
   */
  public void setText() {
    tabmodLdsColumn.clear();
    tabmodLdsColumn.add(" ");
    tabmodLdsColumn.add(mainFrame.getProperty("arrayLdInfoPanel_LdListTableHeader_ID"));
    tabmodLdsColumn.add(mainFrame.getProperty("arrayLdInfoPanel_LdListTableHeader_RaidLevel"));
    tabmodLdsColumn.add(mainFrame.getProperty("SizeWithUnitLabel_MB"));
    tabmodLdsColumn.add(mainFrame.getProperty("arrayLdInfoPanel_LdListTableHeader_Status"));
    tabmodLdsColumn.add(mainFrame.getProperty("arrayLdInfoPanel_LdListTableHeader_Name"));
    tabmodLds.setColumnIdentifiers(tabmodLdsColumn);

    tabmodLvsColumn.clear();
    tabmodLvsColumn.add(" ");
    tabmodLvsColumn.add(mainFrame.getProperty("arrayLvInfoPanel_LvListTableHeader_ID"));
    tabmodLvsColumn.add(mainFrame.getProperty("SizeWithUnitLabel_MB"));
    tabmodLvs.setColumnIdentifiers(tabmodLvsColumn);

    tmodStatisticsColumn.clear();
    tmodStatisticsColumn.add(" ");
    tmodStatisticsColumn.add(mainFrame.getProperty("arrayStatisticPanel_ListTableHeader_Description"));
    tmodStatisticsColumn.add(mainFrame.getProperty("arrayStatisticPanel_ListTableHeader_Value"));
    tmodStatisticsColumn.add(mainFrame.getProperty("arrayStatisticPanel_ListTableHeader_Graph"));
    tmodStatistics.setColumnIdentifiers(tmodStatisticsColumn);

    colTaskList.clear();
    colTaskList.add(mainFrame.getProperty("colTaskList_id"));
    colTaskList.add(mainFrame.getProperty("colTaskList_typeString"));
    colTaskList.add(mainFrame.getProperty("colTaskList_startTime"));
    colTaskList.add(mainFrame.getProperty("colTaskList_period"));
    colTaskList.add(mainFrame.getProperty("colTaskList_description"));
    tmodTaskList.setColumnIdentifiers(colTaskList);

    JobPool.setText();
  }

  /**
   * Errors from individual drives are ignored so that one bad drive does not stop the rest.
   */
  private void updateAllDrive() {
    Iterator i = drives.values().iterator();
    while (i.hasNext()) {
      DummyDrive drive = (DummyDrive) i.next();
      try {
        drive.update();
      }
      catch (Exception ex) {
      }
    }
  }

  /**
   * Updates each drive named in a drive issue, then refreshes all front views even when the set is
   * empty.
   */
  private void updateByDriveEvent(Set issue, boolean needrefreshalldriveinfo) {
    Iterator i = issue.iterator();
    while (i.hasNext()) {
      DriveIssue iss = (DriveIssue) i.next();
      System.out.println("Issue:" + iss.logicalChlNum + "," + iss.scsiID);
      DummyDrive drive = getDrive(iss.logicalChlNum, iss.scsiID, iss.lun);
      if (drive==null) {
          // Unknown drives are fetched from the device only when their SCSI ID is below 112; other
          // unknown drives are skipped.
          if(iss.scsiID<112){
            try {
              System.out.println("iss new drive, chl:"+iss.logicalChlNum+",id:"+iss.scsiID);
              Disk newDisk = realDevice.getAndSetNewDisk(iss.logicalChlNum,iss.scsiID,iss.lun);
              drive = setNewDisk(newDisk); }
            catch( Exception e){
              e.printStackTrace();
            }
          }
          continue;
      }
      try{
        if(drive!=null){
           System.out.println("iss update a dirve slot:"+drive.slot);
           // Skipped when the LD event path already updated every drive in this batch.
           if (!needrefreshalldriveinfo){
            drive.update();
           }
        }
      }catch(Exception ex){
        ex.printStackTrace();
      }
    }
    mainFrame.envi.frontView.refresh();
    mainFrame.drivePane.frontView.refresh();
    mainFrame.ldPane1.frontView.refresh();
    mainFrame.panLdInfo.frontView.refresh();
    mainFrame.lvPane1.frontView.refresh();
    mainFrame.ldPane.ldView.frontView.refresh();
  }

  /**
   * Updates known LDs and LVs, and fetches and inserts unknown ones under their uppercase hex key,
   * before refreshing all views.
   */
  private void updateLDEvent(Set issue) {
    Iterator i = issue.iterator();
    while (i.hasNext()) {
      LDIssue iss = (LDIssue) i.next();
      if (iss.isLV) {
        DummyLV lv = getLv(iss.logicalID);
        try {
        if( lv!= null){
           lv.update(); }
        else{
           // A missing LV is fetched from the device and stored so later events find it with
           // getLv.
           LogicalVolume realLV = realDevice.getAndSetNewLogicalVolume(iss.logicalID);
           lv = new DummyLV(realLV,this);
          LVs.put(Integer.toHexString(iss.logicalID).toUpperCase(),lv);
          }
        System.out.println("update a LV id:"+lv.id);
        }
        catch(Exception ex){ex.printStackTrace(); }
      }
      else {
        DummyLD ld = getLd(iss.logicalID);
        try {
           if( ld!= null){
            ld.update(); }
          else{
            // Same pattern for logical drives; any failure, including a null result, is printed
            // and the next issue is handled.
            LogicalDrive realLD = realDevice.getAndSetNewLogicalDrive(iss.logicalID);
            ld = new DummyLD(realLD,this);
            LDs.put(Integer.toHexString(iss.logicalID).toUpperCase(),ld);
          }
        System.out.println("update a LD id:"+ld.id);
        System.out.println("update a LD sts:"+ld.getStatus()+","+ld.state+","+ld.realLD.getLogicalDriveSize()+","+ld.realLD.getSizeToBeSize());
        }catch(Exception ex){ex.printStackTrace(); }
      }

    }
    mainFrame.envi.frontView.refresh();
    mainFrame.drivePane.frontView.refresh();
    mainFrame.ldPane1.frontView.refresh();
    mainFrame.panLdInfo.frontView.refresh();
    mainFrame.lvPane1.frontView.refresh();
    mainFrame.ldPane.ldView.frontView.refresh();
    mainFrame.ldPane.ldView.initValue();
    mainFrame.ldCfgPane1.ldView.frontView.refresh();
    mainFrame.ldCfgPane1.ldView.initValue();
  }

  /**
   * Updates every member drive of logical drive id; each row of the returned list holds channel,
   * ID and LUN in the order getDrive takes them, and any failure stops the loop silently.
   */
  private void updateMemberDrive(int id) {
    try {
      int[][] list = realDevice.getSCSIDriveDeviceList(255, 0, id);
      for (int i = 0; i < list.length; i++) {
        getDrive(list[i][0], list[i][1], list[i][2]).update();
      }
    }
    catch (Exception ex) {
    }
  }

  /**
   * Adding to a Set collapses repeat events for the same channel, ID and LUN into one issue.
   */
  private void chkDriveIssue(Event evt, Set container) {
    container.add(new DriveIssue(evt.Drive_getLogicalChlNum(),
                                 evt.Drive_getScsiID(),evt.Drive_getScsiLun()));
  }

  /**
   * Turns an LD or LV event into an issue, deleting the local object first when the event code is
   * 2.
   */
  private void chkLDIssue(Event evt, Set container) {
    int opcode = evt.LD_getCode();
    int ldid = evt.LD_getLDId();
    // codes up to 17 report failed or aborted commands
    if (opcode <= 17) {
      System.out.println("command failed/abort event");
      // Code 2 removes the matching local LV or LD at once; the ID is still recorded below, so
      // updateLDEvent may fetch it from the device again.
      if (opcode == 2) {
        if (evt.LD_isLV()) {
          DummyLV lv = getLv(ldid);
          if (lv != null) {
            lv.forceDelMe();
          }
        }
        else {
          DummyLD ld = getLd(ldid);
          if (ld != null) {
            ld.forceDelMe();
          }
        }
      }
    }
    // Events carrying ID 0 produce no issue.
    if (ldid != 0) {
      container.add(new LDIssue(ldid, evt.LD_isLV()));
    }
  }

  /**
   * Modal login retry dialog; password holds the outcome after it closes: null for Cancel or
   * closing the window, otherwise the text entered.
   */
  public static class JPasswordPanel
      extends JDialog {
    JLabel labPassword = new JLabel();
    JLabel labMsg = new JLabel();
    JPasswordField txtPassword = new JPasswordField();
    JPanel panPassword = new JPanel();

    VerticalFlowLayout vlayMain = new VerticalFlowLayout();

    JButton butOk = new JButton();
    JButton butCancel = new JButton();

    String password = null;
    private final DummyDevice owner;

    /**
     * Owned by the main frame's desktop and modal, so show blocks the caller until the dialog is
     * disposed.
     */
    public JPasswordPanel(DummyDevice owner) {
      super(owner.mainFrame.desk, true);
      this.owner = owner;
      try {
        jbInit();
        pack();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }

    void butCancel_actionPerformed(ActionEvent e) {
      password = null;
      dispose();
    }

    /**
     * An empty field is returned as "" rather than null, so the login loop retries instead of
     * aborting.
     */
    void butOk_actionPerformed(ActionEvent e) {
      password = txtPassword.getText();
      if (password == null) {
        password = "";
      }
      dispose();
    }

    private void jbInit() throws Exception {
      labMsg.setText(
          "Connect failed! Maybe the password is wrong, input the password again, please.");
      labPassword.setText(owner.mainFrame.getProperty("userLoginDialogPassword") + ":");
      txtPassword.setText("");
      txtPassword.setPreferredSize(new Dimension(100, 25));
      getContentPane().setLayout(vlayMain);
      butOk.setText(owner.mainFrame.getProperty("ButOk"));
      butOk.addActionListener(new DummyDeviceClosure2(this));
      butCancel.setText(owner.mainFrame.getProperty("ButCancel"));
      butCancel.addActionListener(new DummyDeviceClosure3(this));
      panPassword.add(labPassword, null);
      panPassword.add(txtPassword, null);
      panPassword.add(butOk, null);
      panPassword.add(butCancel, null);

      getContentPane().add(labMsg, null);
      getContentPane().add(panPassword, null);

      // Makes Enter in the dialog act as OK.
      getRootPane().setDefaultButton(butOk);
    }

    /**
     * password is reset first, so closing the dialog with the window control reads as Cancel.
     */
    public void show() {
      password = null;
      txtPassword.requestFocus(true);
      Dimension screenSize = owner.mainFrame.desk.getSize();
      Dimension frameSize = getSize();
      // The clamped size is only used for centering; the dialog's own size is not changed.
      if (frameSize.height > screenSize.height) {
        frameSize.height = screenSize.height;
      }
      if (frameSize.width > screenSize.width) {
        frameSize.width = screenSize.width;
      }
      // Centered on the desktop area, offset by the main frame's position.
      setLocation( (int) owner.mainFrame.getX() +
                  (screenSize.width - frameSize.width) / 2,
                  (int) owner.mainFrame.getY() +
                  (screenSize.height - frameSize.height) / 2);
      super.show();
    }
  }

  /**
   * Key for one drive event, so a batch updates each channel, ID and LUN once.
   */
  class DriveIssue {
    public DriveIssue(int chl, int id, int lun) {
      logicalChlNum = chl;
      scsiID = id;
      this.lun = lun;
    }

    public boolean equals(Object o) {
      DriveIssue issue = (DriveIssue) o;
      return issue.logicalChlNum == logicalChlNum &&
          issue.scsiID == scsiID && issue.lun == lun;
    }

    /**
     * Built from the channel and ID digits only, so LUNs share a bucket, and channel 1 ID 23
     * collides with channel 12 ID 3 ("123"); equals still tells them apart.
     */
    public int hashCode() {
      return ( (new String(Integer.toString(logicalChlNum) +
                           Integer.toString(scsiID))).hashCode());
    }

    int logicalChlNum;
    int scsiID;
    int lun;
  }

  /**
   * Key for one LD or LV event.
   */
  class LDIssue {
    public LDIssue(int id, boolean isLV) {
      logicalID = id;
      this.isLV = isLV;
    }

    /**
     * Equality ignores isLV, so an LD and an LV with the same ID count as one issue and the first
     * one added is kept.
     */
    public boolean equals(Object o) {
      LDIssue issue = (LDIssue) o;
      return issue.logicalID == logicalID;
    }

    public int hashCode() {
      return Integer.toString(logicalID).hashCode();
    }

    int logicalID;
    boolean isLV;
  }

}
