package veltevan;

import tool.Tool;

/*
 * The parameter of a scheduled media scan: what it scans (identifier type
 * with its arguments), at which priority, and whether the drives are
 * scanned concurrently.
 */
public class DummyScheduleMediaScan {
  // the priority values of the demo controller, by the index it is set with
  static final int[] DEMO_PRIORITIES = {
      0, 30, 40, 70};

  MainFrame parent;

  // 0 the drives are scanned concurrently, 1 one after another
  int mode;
  int priority;
  // 0 a drive (channel, ID, LUN), 1 a slot, 17 a logical drive (0: all),
  // 18 the global spares, 25 the member drives, 26 all eligible drives
  int idType;
  int[] argv;

  public DummyScheduleMediaScan(MainFrame parent, int mode, int priority,
                                int idType, int argv[]) {
    this.parent = parent;
    this.mode = mode;
    this.priority = DEMO_PRIORITIES[priority];
    this.idType = idType;
    this.argv = argv == null ? new int[0] : argv;
  }

  // the parameter block of a controller's task, laid out as
  // CreateEICmd.setMediaScanSchedule builds it
  public DummyScheduleMediaScan(MainFrame parent, byte[] parameter) {
    this.parent = parent;
    mode = Tool.getInt(parameter, 4, 1);
    priority = Tool.getInt(parameter, 5, 1);
    idType = Tool.getInt(parameter, 7, 1);
    switch (idType) {
      case 0x00:
        argv = new int[3];
        argv[0] = Tool.getInt(parameter, 8, 1);
        argv[1] = Tool.getInt(parameter, 9, 1);
        argv[2] = Tool.getInt(parameter, 10, 1);
        break;
      case 0x01:
        argv = new int[1];
        argv[0] = Tool.getInt(parameter, 8, 1);
        break;
      case 0x11:
        argv = new int[1];
        argv[0] = Tool.getInt(parameter, 8, 4);
        break;
      default:
        argv = new int[0];
    }
  }

  public boolean getIsExeConcurrently() {
    return mode == 0;
  }

  public int getPriority() {
    return priority;
  }

  public int getIdentifierType() {
    return idType;
  }

  // the channel of the drive scanned (type 0)
  public int getLogicalChannelNumber() {
    return idType == 0x00 ? argv[0] : -1;
  }

  // the target of the scan: the drive's ID (type 0) or the logical drive's
  // (type 17)
  public int getLogicalDriveId() {
    if (idType == 0x00) {
      return argv[1];
    }
    return getLdId();
  }

  // the logical drive scanned, 0 for all of them (type 17)
  public int getLdId() {
    return idType == 0x11 ? argv[0] : 0;
  }

  public int getSlotNum() {
    return idType == 0x01 ? argv[0] : -1;
  }

  public String toString() {
    String target = "";
    switch (idType) {
      case 0x00:
        target = parent.getProperty("taskAdd_ScanTypeSlot") + " (" +
            argv[0] + "," + argv[1] + "," + argv[2] + ")";
        break;
      case 0x01:
        target = parent.getProperty("taskAdd_ScanTypeSlot") + " " + argv[0];
        break;
      case 0x11:
        if (argv[0] == 0) {
          target = parent.getProperty("taskAdd_ScanTypeAllLd");
        }
        else {
          target = parent.getProperty("taskAdd_ScanTypeLd") + " " +
              Integer.toHexString(argv[0]).toUpperCase();
        }
        break;
      case 0x12:
        target = parent.getProperty("taskAdd_ScanTypeGSpare");
        break;
      case 0x19:
        target = parent.getProperty("taskAdd_ScanTypeAssignDrive");
        break;
      case 0x1a:
        target = parent.getProperty("taskAdd_ScanTypeEligibleDrive");
        break;
    }
    return target;
  }
}
