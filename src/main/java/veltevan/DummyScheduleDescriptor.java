package veltevan;

import jalterix.data.ScheduleDescriptor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

/*
 * A scheduled task of the controller. A new descriptor enters the device's
 * task list (tasks and tmodTaskList).
 */
public class DummyScheduleDescriptor {
  // seconds between two runs, by the period index of the demo controller
  static final int[] DEMO_PERIOD_SECONDS = {
      0, 1, 60, 3600, 86400, 604800};

  MainFrame parent;
  DummyDevice device;
  public ScheduleDescriptor realSchedule;

  int identifier;
  boolean exeOnCtlrInit;
  // seconds since 1970
  long startingTime;
  // seconds
  int period;
  String identifierString;
  Object parameter;

  // a task of the demo controller; period is an index of its period list,
  // idType the type of the target, which the parameter holds as well
  public DummyScheduleDescriptor(MainFrame parent, DummyDevice device,
                                 int identifier, int idType, long startTime,
                                 int period, String identifierString,
                                 Object parameter) {
    this.parent = parent;
    this.device = device;
    if (identifier == 0) {
      // a new task: the demo controller numbers it
      Iterator i = device.tasks.keySet().iterator();
      while (i.hasNext()) {
        identifier = Math.max(identifier, ( (Integer) i.next()).intValue());
      }
      identifier++;
    }
    this.identifier = identifier;
    this.startingTime = startTime;
    this.period = DEMO_PERIOD_SECONDS[period];
    this.identifierString = identifierString;
    this.parameter = parameter;
    initModels();
  }

  public DummyScheduleDescriptor(MainFrame parent, DummyDevice device,
                                 ScheduleDescriptor sd) {
    this.parent = parent;
    this.device = device;
    realSchedule = sd;
    mapping();
    initModels();
  }

  private void mapping() {
    identifier = realSchedule.getIdentifier();
    exeOnCtlrInit = realSchedule.getIsExeOnCtlrInit();
    // the controller keeps its own time (see DummyDevice.addMediaScanSchedule)
    startingTime = realSchedule.getStartingTime() +
        device.ctlrParameter.controllerParam.getCtlrTimeOffset() / 1000;
    period = realSchedule.getPeriod();
    identifierString = realSchedule.getIdentifierString().trim();
    if (identifierString.equals("MediaScan")) {
      DummyScheduleMediaScan ms = new DummyScheduleMediaScan(parent,
          realSchedule.getParameter());
      parameter = ms;
    }
  }

  private void initModels() {
    device.tasks.put(new Integer(identifier), this);
    Vector row = new Vector();
    row.add(Integer.toString(identifier));
    row.add(identifierString);
    row.add(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
        new Date(startingTime * 1000L)));
    row.add(getPeriodString());
    row.add(parameter == null ? "" : parameter.toString());
    device.tmodTaskList.addRow(row);
  }

  private String getPeriodString() {
    if (period == 0) {
      return parent.getProperty("ExeOnce");
    }
    if (period % 604800 == 0) {
      return period / 604800 + " " +
          parent.getProperty(period == 604800 ? "Week" : "Weeks");
    }
    if (period % 86400 == 0) {
      return period / 86400 + " " +
          parent.getProperty(period == 86400 ? "Day" : "Days");
    }
    if (period % 3600 == 0) {
      return period / 3600 + " " +
          parent.getProperty(period == 3600 ? "Hour" : "Hours");
    }
    if (period % 60 == 0) {
      return period / 60 + " " +
          parent.getProperty(period == 60 ? "Min" : "Mins");
    }
    return period + " " + parent.getProperty(period == 1 ? "Sec" : "Secs");
  }

  public String getIdentifierString() {
    return identifierString;
  }

  public Object getParameter() {
    return parameter;
  }

  public boolean getIsExeOnCtlrInit() {
    return exeOnCtlrInit;
  }

  public long getStartingTime() {
    return startingTime;
  }

  public int getPeriod() {
    return period;
  }

  // Removes the task from the controller's schedule and the task list.
  public void delMe(boolean deleteNow) {
    if (device.realDevice != null) {
      try {
        device.realDevice.clearScheduledTask(device.taskSeqNum, identifier);
      }
      catch (Exception ex) {
        ex.printStackTrace();
        return;
      }
    }
    device.tasks.remove(new Integer(identifier));
    for (int i = device.tmodTaskList.getRowCount() - 1; i >= 0; i--) {
      if (device.tmodTaskList.getValueAt(i, 0).equals(Integer.toString(
          identifier))) {
        device.tmodTaskList.removeRow(i);
      }
    }
  }
}
