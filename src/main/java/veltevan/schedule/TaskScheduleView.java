/*
 * Swing panel for adding or editing a media-scan schedule entry on a controller. The user picks a
 * start time, period, priority, scan type and a target drive or logical drive from a drive view,
 * and the choices go to the device's addMediaScanSchedule. show(id) switches between add mode (id
 * -1) and edit mode, which loads an existing descriptor into the widgets. The Add and Apply
 * handlers check the time and target and then call setSchedule, with Apply first deleting the old
 * task. The scan-type combo, the drive-click listener and show all share mediaScanTarget, where -1
 * means nothing chosen; setText rebuilds the combos with localized strings.
 */
package veltevan.schedule;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerDateModel;
import javax.swing.event.MouseInputAdapter;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;

import veltevan.DummyDrive;
import veltevan.DummyLD;
import veltevan.DummyScheduleDescriptor;
import veltevan.DummyScheduleMediaScan;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.message.JOptionPanel;
import veltevan.view.FrontViewPane;
import veltevan.view.layout.PanelTitle;

public class TaskScheduleView
    extends JPanel implements SetTextCall {

  BorderLayout bdlayThis = new BorderLayout();
  JButton butApply = new JButton();
  JButton butAdd = new JButton();

  JPanel panPeriod = new JPanel();
  JLabel labPeriod = new JLabel();
  JComboBox cbxPeriod;
  FlowLayout flayPeriod = new FlowLayout();

  JPanel panPriority = new JPanel();
  JLabel labPriority = new JLabel();
  JComboBox cbxPriority;
  FlowLayout flayPriority = new FlowLayout();

  GroupBox gbxSchedule = new GroupBox();
  FlowLayout flaySchedule = new FlowLayout();
  JPanel panSchedule = new JPanel(), panMediaScan = new JPanel(),
  panButton = new JPanel();
  VerticalFlowLayout vlayMediaScan = new VerticalFlowLayout(),
  vlaySchedule = new VerticalFlowLayout();

  JPanel panStartTime = new JPanel();
  JLabel labStartTime = new JLabel();
  SpinnerDateModel dmStartTime = new SpinnerDateModel();
  JSpinner spinStartTime = new JSpinner(dmStartTime);
  /**
   * Reaches into the spinner's default editor for its text field and date formatter; jbInit later
   * gives this formatter sdf, so the start time is typed and shown as year-month-day
   * hours:minutes, without seconds.
   */
  JFormattedTextField ftxt = ( (JSpinner.DefaultEditor) spinStartTime.
                              getEditor()).
      getTextField();
  DefaultFormatterFactory factory = (DefaultFormatterFactory) ftxt.
      getFormatterFactory();
  DateFormatter formatter = (DateFormatter) factory.getDefaultFormatter();
  SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

  FlowLayout flayStartTime = new FlowLayout();

  FrontViewPane frontView;
  JPanel panScanType = new JPanel();
  JLabel labScanType = new JLabel();
  JComboBox cbxScanType;
  FlowLayout flayScanType = new FlowLayout();
  PanelTitle panViewTitle;

  JPanel panCtlrInit = new JPanel();
  JCheckBox chkCtlrInit = new JCheckBox();
  FlowLayout flayCtlrInit = new FlowLayout();

  JPanel panExeConcurrently = new JPanel();
  JCheckBox chkExeConcurrently = new JCheckBox();
  FlowLayout flayExeConcurrently = new FlowLayout();

  MainFrame parent;
  TaskScheduleListPanel panList;
  /**
   * Filled in initPriorityAndPeriodBox from positions 2 and 3 of the period value list.
   */
  int periodBaseIdx = 0, periodExeOnceIdx = 0;
  /**
   * Offset added to the priority combo index in setSchedule to form the priority sent to the
   * device; taken from position 2 of the priority value list.
   */
  int priorityBaseIdx = 0;
  /**
   * -1 means no target chosen and blocks Add and Apply for slot and LD scans; otherwise it holds a
   * drive slot (slot scan), a logical drive id (LD scan), or 0 set by the scan-type handler for
   * the whole-group types.
   */
  int mediaScanTarget = -1;
  int periodMinStartTime = 0;
  /**
   * Seconds for each period combo entry at the same index, with entry 0 being 0 for execute once;
   * show searches it to turn a stored period back into a combo index.
   */
  int periodSec[];
  MouseListenerOnDrives drivesListener;
  /**
   * -1 puts show into add mode; any other value is the id of the task being edited, and refresh
   * and setText show it again.
   */
  int taskId = -1;
  /**
   * Assigned from parent.msg at the end of jbInit, so it is null until initialization finishes.
   */
  JOptionPanel msg;
  DummyScheduleDescriptor scheduleData;

  public TaskScheduleView(MainFrame mainFrame, TaskScheduleListPanel taskList) {
    parent = mainFrame;
    panList = taskList;
    try {
      // An exception while building the widgets is only printed, which leaves the panel partly
      // built.
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**方法名 Name : butAdd_actionPerformed
     输入参数名 Input Parameters : java.awt.event.ActionEvent e
     返回类型名 Return Type : void
   */
  void butAdd_actionPerformed(ActionEvent e) {
    String scanType = cbxScanType.getSelectedItem().toString();
    // The start time is checked before the target, so a past or out-of-range time is reported
    // first; either failure shows an error dialog and adds nothing.
    if (isTimeValid() == false) {
      msg.showMessageDialog(parent.getProperty("task_timeInvalid"),
                            parent.getProperty(
          "notificationDialogTitle_Error"),
                            JOptionPane.ERROR_MESSAGE);
      return;
    }
    // Only slot and single-LD scans need a clicked target; for the other scan types
    // cbxScanType_itemStateChanged sets mediaScanTarget to 0, so they pass.
    if (scanType.equals(parent.getProperty("taskAdd_ScanTypeSlot"))
        || scanType.equals(parent.getProperty("taskAdd_ScanTypeLd"))) {
      if (mediaScanTarget == -1) {
        msg.showMessageDialog(parent.getProperty("task_notify"),
                              parent.getProperty(
            "notificationDialogTitle_Error"),
                              JOptionPane.ERROR_MESSAGE);
        return;
      }
    }
    // Id 0 is passed for a new schedule; setSchedule repeats the visibility and target checks
    // before it builds the request.
    setSchedule(0);
  }

  /**方法名   : butApply_actionPerformed
     输入参数名 : java.awt.event.ActionEvent e
     返回类型名 : void
   */
  void butApply_actionPerformed(ActionEvent e) {
    String scanType = cbxScanType.getSelectedItem().toString();
    if (isTimeValid() == false) {
      msg.showMessageDialog(parent.getProperty("task_timeInvalid"),
                            parent.getProperty(
          "notificationDialogTitle_Error"),
                            JOptionPane.ERROR_MESSAGE);
      return;
    }
    if (scanType.equals(parent.getProperty("taskAdd_ScanTypeSlot"))
        || scanType.equals(parent.getProperty("taskAdd_ScanTypeLd"))) {
      if (mediaScanTarget == -1) {
        msg.showMessageDialog(parent.getProperty("task_notify"),
                              parent.getProperty(
            "notificationDialogTitle_Error"),
                              JOptionPane.ERROR_MESSAGE);
        return;
      }
    }
    // Editing works as delete-then-add: the drive selection is cleared, the old task is removed
    // only when it is a visible media scan with a target, and setSchedule(0) then adds the edited
    // values as a new schedule.
    frontView.unSelectedAllDrives();
    DummyScheduleDescriptor task = parent.device.getScheduledTask(taskId);
    if (panMediaScan.isVisible() && mediaScanTarget != -1) {
      task.delMe(true);
    }
    setSchedule(0);
  }

  /**方法名   : cbxScanType_itemStateChanged
     输入参数名 : java.awt.event.ItemEvent e
     返回类型名 : void
   */
  void cbxScanType_itemStateChanged(ItemEvent e) {
    // Each scan-type change clears the drive selection and resets mediaScanTarget to -1, so a
    // target picked under the previous type is dropped.
    frontView.unSelectedAllDrives();
    frontView.showSelected = true;
    mediaScanTarget = -1;
    // The combo can be empty, for example while setText rebuilds it; a null item ends the handler
    // after the reset.
    if (cbxScanType.getSelectedItem() == null) {
      return;
    }
    // Each type chooses a drive-view mode. Slot scan (0) and LD scan (1) keep the target at -1
    // until a drive is clicked. All-LD, global-spare, assigned-drive and eligible-drive scans have
    // no single target, so they set it to 0 and the Add and Apply checks pass.
    if (cbxScanType.getSelectedItem().toString().equals(parent.getProperty(
        "taskAdd_ScanTypeSlot"))) {
      frontView.setViewMode(0);
    }
    else if (cbxScanType.getSelectedItem().toString().equals(parent.
        getProperty("taskAdd_ScanTypeLd"))) {
      frontView.setViewMode(1);
    }
    else if (cbxScanType.getSelectedItem().toString().equals(parent.
        getProperty("taskAdd_ScanTypeAllLd"))) {
      frontView.setViewMode(3);
      mediaScanTarget = 0;
    }
    else if (cbxScanType.getSelectedItem().toString().equals(parent.
        getProperty("taskAdd_ScanTypeGSpare"))) {
      frontView.setViewMode(5);
      mediaScanTarget = 0;
    }
    else if (cbxScanType.getSelectedItem().toString().equals(parent.
        getProperty("taskAdd_ScanTypeAssignDrive"))) {
      frontView.setViewMode(3);
      mediaScanTarget = 0;
    }else if(cbxScanType.getSelectedItem().toString().equals(parent.getProperty("taskAdd_ScanTypeEligibleDrive"))){
    	frontView.setViewMode(6);
    	
    	mediaScanTarget=0;
    }
    frontView.repaint();
  }

  /**方法名   : initPriorityAndPeriodBox包括执行周期、优先级
     输入参数名 : 无
     返回类型名 : void
   */
  private void initPriorityAndPeriodBox() throws Exception {
    // period
    int values[];
    // Outside dummy mode the period list comes from the device's schedule value list 20; dummy
    // mode uses a fixed table with the same layout.
    if (!parent.dummyMode) {
        values = parent.device.realDevice.getScheduleValueList(20);
  }
  else {
    values = new int[10];
    values[0] = 5;
    values[1] = 4;
    values[2] = 1;
    values[3] = 0;
    values[4] = 1;
    values[5] = 1;
    values[6] = 60;
    values[7] = 3600;
    values[8] = 86400;
    values[9] = 604800;
  }
  cbxPeriod.removeAllItems();
  // Layout read here: position 2 is the base index, 3 the execute-once index, 4 the minimum start
  // time, and positions 5 onward the period lengths in seconds. periodSec gets one slot for
  // execute once plus one per length, so the 10 dummy values give 6 entries: 0, 1, 60, 3600,
  // 86400, 604800.
  periodSec = new int[values.length - 4];
  periodSec[0] = 0;
  // Entry 0 of both periodSec and the combo is execute once, which keeps the combo index and the
  // periodSec index aligned for the loop below.
  cbxPeriod.addItem(parent.getProperty("ExeOnce"));
  periodBaseIdx = values[2];
  periodExeOnceIdx = values[3];
  periodMinStartTime = values[4];
  for (int i = 5; i < values.length; i++) {
    periodSec[i - 4] = values[i];
    // Each length is labelled with the largest unit that divides it evenly, checked from weeks
    // down to seconds. 7200 is not a whole number of weeks or days but is of hours, so it gives "2
    // Hours"; 1209600 gives "2 Weeks"; 90 falls through to "90 Secs". A length of exactly one unit
    // uses the singular key.
    if (values[i] % 604800 == 0) {
      if (values[i] == 604800) {
        cbxPeriod.addItem("1 " + parent.getProperty("Week"));
      }
      else {
        cbxPeriod.addItem(values[i] / 604800 + " " + parent.getProperty("Weeks"));
      }
    }
    else if (values[i] % 86400 == 0) {
      if (values[i] == 86400) {
        cbxPeriod.addItem("1 " + parent.getProperty("Day"));
      }
      else {
        cbxPeriod.addItem(values[i] / 86400 + " " + parent.getProperty("Days"));
      }
    }
    else if (values[i] % 3600 == 0) {
      if (values[i] == 3600) {
        cbxPeriod.addItem("1 " + parent.getProperty("Hour"));
      }
      else {
        cbxPeriod.addItem(values[i] / 3600 + " " + parent.getProperty("Hours"));
      }
    }
    else if (values[i] % 60 == 0) {
      if (values[i] == 60) {
        cbxPeriod.addItem("1 " + parent.getProperty("Min"));
      }
      else {
        cbxPeriod.addItem(values[i] / 60 + " " + parent.getProperty("Mins"));
      }
    }
    else {
      if (values[i] == 1) {
        cbxPeriod.addItem("1 " + parent.getProperty("Sec"));
      }
      else {
        cbxPeriod.addItem(values[i] + " " + parent.getProperty("Secs"));
      }
    }
  }
    // The priority list comes from value list 12, or from a fixed dummy table; position 2 is the
    // base index used by setSchedule and positions 3 onward are priority values.
    if (!parent.dummyMode) {
      // priority
        values = parent.device.realDevice.getScheduleValueList(12);
  }
  else {
    values = new int[7];
    values[0] = 4;
    values[1] = 1;
    values[2] = 0;
    values[3] = 0;
    values[4] = 30;
    values[5] = 40;
    values[6] = 70;
  }
  cbxPriority.removeAllItems();
  priorityBaseIdx = values[2];
  // Each value gets a label by range: below 30 low, below 40 normal, below 70 improved, below 100
  // high, and 100 or more adds no item. The dummy values 30, 40 and 70 therefore give normal,
  // improved and high, in that order.
  for (int i = 3; i < values.length; i++) {
    if (values[i] < 30) {
      cbxPriority.addItem(parent.getProperty("taskPriority_low"));
    }
    else if (values[i] < 40) {
      cbxPriority.addItem(parent.getProperty("taskPriority_normal"));
    }
    else if (values[i] < 70) {
      cbxPriority.addItem(parent.getProperty("taskPriority_imporved"));
    }
    else if (values[i] < 100) {
      cbxPriority.addItem(parent.getProperty("taskPriority_high"));
    }
  }

}

  /**方法名   : isTimeValid
     输入参数名 : 无
     返回类型名 : boolean
     功能说明   : 时间校验，防止设置时间为运行前已经执行的时间
   */
  private boolean isTimeValid(){
    // The start time in milliseconds must not be earlier than the controller's current time from
    // ctlrParameter; equal times pass.
    if (dmStartTime.getDate().getTime() -
        parent.device.ctlrParameter.controllerParam.getDateTime() >= 0) {
      // Division binds before &, and the int mask 0x80000000 is sign-extended when widened to
      // long, so the test keeps bits 31 and up of the seconds value. Any positive seconds count
      // below 2^31 gives 0 and passes; 2147483648 seconds gives a positive result and fails, so
      // the start time must fit a signed 32-bit seconds field.
      if ( (dmStartTime.getDate().getTime() / 1000 & 0x80000000) <= 0) {
        return true;
      }
    }
    return false;
  }

  /**方法名   : jbInit
     输入参数名 : 无
     返回类型名 : void
   */
  private void jbInit() throws Exception {
    // frontView is created and put in slot-scan view mode before the drive listener and the first
    // scan-type sync below use it.
    panViewTitle = new PanelTitle(parent, "");
    frontView = new FrontViewPane(parent);
    frontView.setViewMode(0);
    Vector scanTypes = new Vector();

    flayStartTime.setAlignment(FlowLayout.LEFT);
    flayStartTime.setHgap(5);
    spinStartTime.setMinimumSize(new Dimension(129, 22));
    spinStartTime.setPreferredSize(new Dimension(150, 22));

    scanTypes.add(parent.getProperty("taskAdd_ScanTypeSlot"));
    scanTypes.add(parent.getProperty("taskAdd_ScanTypeLd"));
    scanTypes.add(parent.getProperty("taskAdd_ScanTypeAllLd"));
    scanTypes.add(parent.getProperty("taskAdd_ScanTypeGSpare"));
    scanTypes.add(parent.getProperty("taskAdd_ScanTypeAssignDrive"));
    scanTypes.add(parent.getProperty("taskAdd_ScanTypeEligibleDrive"));
    // The order of scan types here is the order that show relies on when it selects indexes 0 to
    // 5, and the one setText rebuilds.
    cbxScanType = new JComboBox(scanTypes);
    cbxScanType.addItemListener(new TaskScheduleView_cbxScanType_itemAdapter(this));

    cbxPeriod = new JComboBox();
    cbxPriority = new JComboBox();

    // The period and priority combos must exist before this call fills them from the device or the
    // dummy tables.
    initPriorityAndPeriodBox();

    this.setLayout(bdlayThis);
    butApply.setText(parent.getProperty("ButApply"));
    butApply.addActionListener(new TaskScheduleView_butApply_actionAdapter(this));
    butAdd.setText(parent.getProperty("ButtonAdd"));
    butAdd.addActionListener(new TaskScheduleView_butAdd_actionAdapter(this));
    labPeriod.setPreferredSize(new Dimension(60, 17));
    labPeriod.setToolTipText("");
    labPeriod.setText(parent.getProperty("taskAdd_period") + ":");
    panPeriod.setLayout(flayPeriod);
    flayPeriod.setAlignment(FlowLayout.LEFT);
    labPriority.setPreferredSize(new Dimension(60, 17));
    labPriority.setText(parent.getProperty("taskAdd_priority") + ":");
    panPriority.setLayout(flayPriority);
    flayPriority.setAlignment(FlowLayout.LEFT);
    gbxSchedule.setLayout(flaySchedule);
    gbxSchedule.setLabel("");
    gbxSchedule.setOpaque(true);
    panMediaScan.setLayout(vlayMediaScan);
    flaySchedule.setAlignment(FlowLayout.LEFT);
    panSchedule.setLayout(vlaySchedule);
    labStartTime.setPreferredSize(new Dimension(60, 17));
    labStartTime.setText(parent.getProperty("taskAdd_startTime") + ":");
    panStartTime.setLayout(flayStartTime);
    frontView.setMinimumSize(new Dimension(400, 250));
    labScanType.setText(parent.getProperty("taskAdd_ScanType") + ":");
    panScanType.setLayout(flayScanType);
    flayScanType.setAlignment(FlowLayout.LEFT);
    chkCtlrInit.setText(parent.getProperty("taskAdd_ExeWhenCtlrInit"));
    panCtlrInit.setLayout(flayCtlrInit);
    flayCtlrInit.setAlignment(FlowLayout.LEFT);
    chkExeConcurrently.setText(parent.getProperty("taskAdd_ExeConcurrently"));
    panExeConcurrently.setLayout(flayExeConcurrently);
    flayExeConcurrently.setAlignment(FlowLayout.LEFT);

    vlayMediaScan.setHgap(0);
    vlayMediaScan.setHorizontalFill(true);
    panMediaScan.add(panExeConcurrently, null);
    panSchedule.add(panStartTime, null);
    panSchedule.add(panCtlrInit, null);
    panStartTime.add(labStartTime, null);
    panStartTime.add(spinStartTime, null);
    panMediaScan.add(panScanType, null);
    panScanType.add(labScanType, null);
    panScanType.add(cbxScanType, null);
    panMediaScan.add(panPriority, null);
    // frontView
    gbxSchedule.add(frontView, null);
    gbxSchedule.add(panSchedule, null);
    // panSchedule
    panSchedule.add(panMediaScan, null);
    // button
    panButton.add(butAdd, null);
    panButton.add(butApply, null);
    // all panels
    this.add(panViewTitle, BorderLayout.NORTH);
    this.add(gbxSchedule, BorderLayout.CENTER);
    this.add(panButton, BorderLayout.SOUTH);
    panPriority.add(labPriority, null);
    panPriority.add(cbxPriority, null);
    panMediaScan.add(panPeriod, null);
    panPeriod.add(labPeriod, null);
    panPeriod.add(cbxPeriod, null);
    panCtlrInit.add(chkCtlrInit, null);
    panExeConcurrently.add(chkExeConcurrently, null);

    // Clicks on the drive table in frontView go to MouseListenerOnDrives, which sets
    // mediaScanTarget.
    drivesListener = new MouseListenerOnDrives(this);
    frontView.addMouseListenerOnDrives(drivesListener);

    MainFrame parent = this.parent;
    this.setBackground(MainFrame.mainBackground);
    gbxSchedule.setBackground(parent.mainBackground);
    panButton.setBackground(parent.mainBackground);
    panCtlrInit.setBackground(parent.mainBackground);
    panExeConcurrently.setBackground(parent.mainBackground);
    panMediaScan.setBackground(parent.mainBackground);
    panPeriod.setBackground(parent.mainBackground);
    panPriority.setBackground(parent.mainBackground);
    panScanType.setBackground(parent.mainBackground);
    panSchedule.setBackground(parent.mainBackground);
    panStartTime.setBackground(parent.mainBackground);
    butAdd.setBackground(parent.buttonColor);
    butApply.setBackground(parent.buttonColor);
    chkCtlrInit.setBackground(parent.mainBackground);
    chkExeConcurrently.setBackground(parent.mainBackground);

    // The combo already held its first item before the listener was added, so no event fired for
    // it; this call sets the view mode and target for slot scan, giving mode 0 and target -1.
    cbxScanType_itemStateChanged(null);

    // msg is set only here, after the widgets are built; the button handlers depend on it.
    msg = this.parent.msg;
    formatter.setFormat(sdf);
  }

  public void refresh() {
    // Reloads the drive view, then shows the same task or the add form again, since show also
    // resets the selection and mediaScanTarget.
    frontView.reInit();
    show(taskId);
  }

  void setSchedule(int scheduleId) {
    try {
      // The device's task list is reloaded first; a failure there is ignored and the add still
      // goes ahead.
      parent.device.initTasks();
    }
    catch (Exception ex1) {
    }
    // Nothing is sent when the media-scan controls are hidden (an edited task that is not a media
    // scan) or no target is chosen; these returns show no message.
    if (panMediaScan.isVisible() == false) {
      return;
    }
    if (mediaScanTarget == -1) {
      return;
    }
    // The scan type picks an identifier type code and its arguments. Slot scan sends 0 with the
    // drive's channel, SCSI id and LUN; LD scan sends 17 with the LD id; all-LD scan sends 17 with
    // LD id 0. Global-spare 18, assigned-drive 25 and eligible-drive 26 send no arguments, which
    // leaves scanArgs null.
    int idType = 0;
    int scanArgs[] = null;
    try {
      if (cbxScanType.getSelectedItem().toString().equals(parent.getProperty(
          "taskAdd_ScanTypeSlot"))) {
        idType = 0;
        scanArgs = new int[3];
        // For slot scan mediaScanTarget holds the slot, looked up as a drive to get its address.
        DummyDrive disk = parent.device.getDrive(mediaScanTarget);
        scanArgs[0] = disk.physicakChlNum;
        scanArgs[1] = disk.scsiID;
        scanArgs[2] = disk.lun;
      }
      else if (cbxScanType.getSelectedItem().toString().equals(parent.getProperty("taskAdd_ScanTypeLd"))) {
        idType = 17;
        scanArgs = new int[1];
        scanArgs[0] = mediaScanTarget;
      }
      else if (cbxScanType.getSelectedItem().toString().equals(parent.getProperty("taskAdd_ScanTypeAllLd"))) {
        idType = 17;
        scanArgs = new int[1];
        scanArgs[0] = 0;
      }
      else if (cbxScanType.getSelectedItem().toString().equals(parent.getProperty("taskAdd_ScanTypeGSpare"))) {
        idType = 18;
      }
      else if (cbxScanType.getSelectedItem().toString().equals(parent.getProperty("taskAdd_ScanTypeAssignDrive"))) {
        idType = 25;
      }else if(cbxScanType.getSelectedItem().toString().equals(parent.getProperty("taskAdd_ScanTypeEligibleDrive"))){
        idType=26;
    }
      // The period is sent as the combo index, not as seconds, and the priority as priorityBaseIdx
      // plus the combo index; both buttons pass scheduleId 0.
      parent.device.addMediaScanSchedule(parent, scheduleId,
                                         chkCtlrInit.isSelected(),
                                         dmStartTime.getDate(),
                                         cbxPeriod.getSelectedIndex(),
                                         chkExeConcurrently.isSelected(),
                                         priorityBaseIdx +
                                         cbxPriority.getSelectedIndex(),
                                         idType, scanArgs);
       parent.msg.showMessageDialog(parent.getProperty("ScheduleMsg_addScheduleSuccess"),
                                     parent.getProperty("Schedule_newSchedule"),
                                     JOptionPane.INFORMATION_MESSAGE);
      // After a success the list selection is cleared with -1.
      panList.setListSelectRow( -1);
    }
    catch (Exception ex) {
      // A failure while building or sending the request is printed, the panel is made visible
      // again, and a warning dialog reports it.
      ex.printStackTrace();
      this.setVisible(true);
        parent.msg.showMessageDialog(parent.getProperty("ScheduleMsg_addScheduleFail"),
                                     parent.getProperty("Schedule_newSchedule"),
                                     JOptionPane.WARNING_MESSAGE);
    }
  }

  public void setText() {
    // comboBoxScanType
    cbxScanType.removeAllItems();
    cbxScanType.addItem(parent.getProperty("taskAdd_ScanTypeSlot"));
    cbxScanType.addItem(parent.getProperty("taskAdd_ScanTypeLd"));
    cbxScanType.addItem(parent.getProperty("taskAdd_ScanTypeAllLd"));
    cbxScanType.addItem(parent.getProperty("taskAdd_ScanTypeGSpare"));
    cbxScanType.addItem(parent.getProperty("taskAdd_ScanTypeAssignDrive"));
    cbxScanType.addItem(parent.getProperty("taskAdd_ScanTypeEligibleDrive"));
    try {
      // Refills the period and priority combos with localized unit and level words; a failure here
      // is ignored.
      initPriorityAndPeriodBox();
    }
    catch (Exception ex) {
    }
    // button
    butApply.setText(parent.getProperty("ButApply"));
    butAdd.setText(parent.getProperty("ButtonAdd"));
    // label
    labPeriod.setText(parent.getProperty("taskAdd_period") + ":");
    labPriority.setText(parent.getProperty("taskAdd_priority") + ":");
    labStartTime.setText(parent.getProperty("taskAdd_startTime") + ":");
    labScanType.setText(parent.getProperty("taskAdd_ScanType") + ":");
    // checkbox
    chkCtlrInit.setText(parent.getProperty("taskAdd_ExeWhenCtlrInit"));
    chkExeConcurrently.setText(parent.getProperty("taskAdd_ExeConcurrently"));

    // Shows the current task again so the rebuilt combos get their selections back.
    show(taskId);
  }

  public void show(int id) {
    // Each call starts from a reset state: no drive selected, selection hidden, slot view mode and
    // no target; the branches below then fill the form.
    taskId = id;
    frontView.unSelectedAllDrives();
    frontView.showSelected = false;
    frontView.setViewMode(0);
    mediaScanTarget = -1;
    // Add mode: only Add is shown, and the fields get defaults, with the start time set to the
    // controller's current time.
    if (id == -1) {
      butApply.setVisible(false);
      butAdd.setVisible(true);
      panViewTitle.setTitle(parent.getProperty("panAddTitle"));
      dmStartTime.setValue(new Date(parent.device.ctlrParameter.controllerParam.getDateTime()));
      spinStartTime.setModel(dmStartTime);
      chkCtlrInit.setSelected(false);
      cbxPeriod.setSelectedIndex(0);
      cbxScanType.setSelectedIndex(0);
      cbxPriority.setSelectedIndex(0);
      chkExeConcurrently.setSelected(false);
    }
    else {
      butApply.setVisible(true);
      butAdd.setVisible(false);
      panViewTitle.setTitle(parent.getProperty("panEditTitle"));
      // Edit mode loads the task's fields from its descriptor; a null descriptor leaves the form
      // as reset above.
      scheduleData = parent.device.getScheduledTask(id);
      if (scheduleData != null) {
        // The descriptor stores the start time in seconds; multiplying by 1000L converts it to
        // milliseconds in long arithmetic for Date.
        dmStartTime.setValue(new Date(scheduleData.getStartingTime()*1000L));
        spinStartTime.setModel(dmStartTime);
        chkCtlrInit.setSelected(scheduleData.getIsExeOnCtlrInit());
        // Finds the combo index whose period length matches the stored seconds; because periodSec
        // and the combo were filled in the same loop, the index lines up, and a period of 0 picks
        // execute once.
        int secs = scheduleData.getPeriod(), i = 0;
        for (i = 0; i < periodSec.length && periodSec[i] != secs; i++) {
        }
        cbxPeriod.setSelectedIndex(i);
        // The media-scan controls are hidden unless the descriptor is a MediaScan; setSchedule
        // then does nothing for such a task.
        panMediaScan.setVisible(false);
        if (scheduleData.getIdentifierString().equals("MediaScan")) {
          // Applies the current scan type's view mode before the type from the descriptor is
          // selected.
          cbxScanType_itemStateChanged(null);
          panMediaScan.setVisible(true);
          DummyScheduleMediaScan parameterData = (DummyScheduleMediaScan)
              scheduleData.getParameter();
          chkExeConcurrently.setSelected(parameterData.
                                         getIsExeConcurrently());
          frontView.showSelected = true;
          // The stored identifier type selects the scan type. Selecting an index that changes the
          // combo runs cbxScanType_itemStateChanged, which resets mediaScanTarget, so each case
          // assigns the target only after it sets the index.
          switch (parameterData.getIdentifierType()) {
            case 0:
              cbxScanType.setSelectedIndex(0);
              // Type 0 stores a channel and SCSI id. The matching drive is found by comparing them
              // with each drive's real physical channel and SCSI id, and its slot becomes the
              // target; with no match the slot stays -1 and nothing is selected.
              ArrayList disks = new ArrayList(parent.device.drives.values());
              int slot = -1;
              for (int j = 0; j < disks.size(); j++) {
                DummyDrive disk = (DummyDrive) disks.get(j);
                if (disk.realDrive != null) {
                  if (disk.realDrive.getPhysicalChannelNumber() ==
                      parameterData.getLogicalChannelNumber() &&
                      disk.realDrive.getScsiID() ==
                      parameterData.getLogicalDriveId()) {
                    slot = disk.slot;
                    break;
                  }
                }
              }
              frontView.setSelectedBySlot(mediaScanTarget = slot);
              break;
            case 1:
              cbxScanType.setSelectedIndex(0);
              // Type 1 stores the slot number directly.
              frontView.setSelectedBySlot(mediaScanTarget = parameterData.getSlotNum());
              break;
            case 17:
              // LD id 0 means all logical drives, the value setSchedule sends for the all-LD type;
              // any other id selects that LD's drives.
              if(parameterData.getLdId()==0){
                cbxScanType.setSelectedIndex(2);
              }else{
                cbxScanType.setSelectedIndex(1);
                frontView.setSelectedByLDLVID(mediaScanTarget = parameterData.getLdId());
              }
              break;
            case 18:
              cbxScanType.setSelectedIndex(3);
              break;
            case 25:
              cbxScanType.setSelectedIndex(4);
              break;
            case 26:
              cbxScanType.setSelectedIndex(5);
              break;
          }
          // Maps the stored priority to a combo index by range: below 10 index 0, below 40 index
          // 1, below 70 index 2, below 100 index 3, and 100 or more leaves the selection as it
          // was. For example, 35 selects index 1.
          if (parameterData.getPriority() < 10) {
            cbxPriority.setSelectedIndex(0);
          }
          else if (parameterData.getPriority() < 40) {
            cbxPriority.setSelectedIndex(1);
          }
          else if (parameterData.getPriority() < 70) {
            cbxPriority.setSelectedIndex(2);
          }
          else if (parameterData.getPriority() < 100) {
            cbxPriority.setSelectedIndex(3);
          }
        }
      }
    }
    // Layout and painting are refreshed for the changed buttons and visibility before the panel is
    // shown.
    revalidate();
    repaint();
    super.setVisible(true);
  }

  /**
   * Turns a click on the frontView drive table into a scan target for the current scan type.
   */
  static class MouseListenerOnDrives
      extends MouseInputAdapter {
    private final TaskScheduleView view;

    MouseListenerOnDrives(TaskScheduleView view) {
      this.view = view;
    }

    public void mouseClicked(MouseEvent e) {
      // The event source is cast to JTable, and the cell under the pointer is read as a
      // DummyDrive.
      JTable t = (JTable) e.getSource();
      int selRow = t.rowAtPoint(new Point(e.getX(), e.getY()));
      int selCol = t.columnAtPoint(new Point(e.getX(), e.getY()));
      DummyDrive value = (DummyDrive) t.getValueAt(selRow, selCol);
      // Each click first clears the previous selection and target, so a click that fails the
      // checks below leaves nothing chosen.
      view.frontView.unSelectedAllDrives();
      view.frontView.showSelected = true;
      view.mediaScanTarget = -1;
      if (view.cbxScanType.getSelectedItem().toString().equals(view.parent.
          getProperty(
          "taskAdd_ScanTypeSlot"))) {
        // Slot scan accepts only a drive that belongs to no logical drive and has status 3; that
        // drive is marked selected and its slot becomes the target.
        DummyLD ld = view.parent.device.getLd(value.logicalDriveID);
        if (ld == null) {
          if (value.status == 3) {
            value.selected = true;
            view.mediaScanTarget = value.slot;
          }
        }
      }
      else if (view.cbxScanType.getSelectedItem().toString().equals(view.
          parent.
          getProperty("taskAdd_ScanTypeLd"))) {
        // LD scan accepts a drive whose logical drive exists and reports that it can run a scan;
        // all drives of that LD are selected and the LD id becomes the target.
        DummyLD ld = view.parent.device.getLd(value.logicalDriveID);
        if (ld != null) {
          if (ld.canDoOp("scan")) {
            view.frontView.setSelectedByLDLVID(value.logicalDriveID);
            view.mediaScanTarget = value.logicalDriveID;
          }
        }
      }
      view.frontView.repaint();
    }
  }
}
