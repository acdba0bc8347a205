/*
 * Keeps a local, editable model of one logical drive and mirrors every change into the owning
 * device's LD map, list models and table. In real mode each mutator first calls the matching
 * operation on the wrapped LogicalDrive, then updates local fields. In dummy mode, flagged by
 * device.mainFrame.dummyMode, only local state changes. Partition sizes live in an ordered list,
 * and mappings refer to partitions by index, so every insert or delete shifts those indices. Most
 * mutators end in initModels so the shared lists and table show the new values.
 */
package veltevan;

import jalterix.AgentException;
import jalterix.EIException;
import jalterix.data.DataManager;
import jalterix.data.LogicalDrive;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * One logical drive as the UI sees it, built either from parameters (creating a new drive) or from
 * an existing LogicalDrive read back through mapping.
 */
public class DummyLD {
  /**
   * Owning device; supplies the dummyMode flag, all drives, the LD map keyed by uppercase hex id,
   * and the list and table models kept current by initModels.
   */
  DummyDevice device;

  /**
   * Zero when the LD belongs to no logical volume; a nonzero value blocks deletion, shutdown and
   * partitioning, and makes growth merge the new partition into the first one.
   */
  public int logicalVolumeId;

  // {Partition,ChlNo,ScsiNo,LunNo}
  public ArrayList partitionMapped;

  /**
   * Member drives, including spares added later; addSpareDisk copies the colour of element 0, and
   * calcLdSizefromDriveUsedSize counts entries here.
   */
  public ArrayList drives;

  /**
   * True when bit 0x40 of the real full status is clear.
   */
  private boolean dataSynced;

  /**
   * True when bit 0x80 of the real full status is set.
   */
  private boolean offLine;

  /**
   * Provisional id during creation, replaced by the id the real device returns; its uppercase hex
   * form keys device.LDs and table column 1.
   */
  int id;

  /**
   * Level code translated by getRaidLvString, for example 2 is RAID 0 and 6 is RAID 5.
   */
  int raidLv;

  long ldSize;

  /**
   * Target size after an expansion; an offline expansion counts as running while ldSize stays
   * below it.
   */
  long ldSizeToBe;

  String name;

  /**
   * Local value is the real policy minus one except for 0, so a real policy of 3 is stored as 2.
   */
  int writePolicy;

  int assignCtlr;

  public int spareCount;

  /**
   * Space left unused on each member, computed as totalSize minus driveSize at creation; always 0
   * for levels 0 and 1, and getExpandableSize hides negative values.
   */
  long expandableSize;

  /**
   * Low three bits hold the status code read by getStatus, bit 0x80 marks offline and bit 0x40
   * marks unsynced data.
   */
  int fullStatus;

  /**
   * Bit flags: 1 parity or manual rebuild, 2 expansion or online init, 4 add-drive running, 0x40
   * add-drive paused.
   */
  int state;

  public LogicalDrive realLD;

  private boolean isJbodLd;

  /**
   * Set true by mapping and by dummy-mode creation; canDoOp("delete") reads it.
   */
  public boolean canUse;

  /**
   * Per-drive capacity in use; calcLdSizefromDriveUsedSize multiplies it by the data drive count.
   */
  long usedSize;

  /**
   * Partition sizes as Long in disk order; getPartition seeds it with the whole LD size when it is
   * empty.
   */
  public ArrayList partition;

  /**
   * Member with the smallest size, replaced only when a smaller drive arrives; getUsedSize derives
   * from it.
   */
  DummyDrive smallestDisk;

  public DummyLD(int id, int RaidLv, int totalSize, long driveSize, String name, int assign, List freeDrives, int spare,
      int strip, int initOnline, int cache, DummyDevice device) throws Exception {
    // The fields have no initializers, so the lists must be created here before newDummyLD calls
    // drives.addAll and addPartition.
    this.writePolicy = 0;
    this.assignCtlr = 0;
    this.fullStatus = 0;
    this.state = 0;
    this.spareCount = 0;
    this.name = "";
    this.drives = new ArrayList();
    this.partition = new ArrayList();
    this.partitionMapped = new ArrayList();
    this.dataSynced = false;
    this.offLine = false;
    this.isJbodLd = false;
    this.canUse = false;

    // Creates the real drive unless in dummy mode, then registers this object in device.LDs.
    this.newDummyLD(id, RaidLv, totalSize, driveSize, name, assign, freeDrives, spare, strip, initOnline, cache, device);
  }

  public DummyLD(int id, int RaidLv, int totalSize, long driveSize, String name, int assign, List freeDrives,
      DummyDevice device) throws Exception {
    this.writePolicy = 0;
    this.assignCtlr = 0;
    this.fullStatus = 0;
    this.state = 0;
    this.spareCount = 0;
    this.name = "";
    this.drives = new ArrayList();
    this.partition = new ArrayList();
    this.partitionMapped = new ArrayList();
    this.dataSynced = false;
    this.offLine = false;
    this.isJbodLd = false;
    this.canUse = false;

    // Passes 0 for spare, stripe, initOnline and cache; initOnline 0 makes newDummyLD set status
    // 2, offline initialization.
    this.newDummyLD(id, RaidLv, totalSize, driveSize, name, assign, freeDrives, 0, 0, 0, 0, device);
  }

  public DummyLD(LogicalDrive ld, DummyDevice device) {
    this.writePolicy = 0;
    this.assignCtlr = 0;
    this.fullStatus = 0;
    this.state = 0;
    this.spareCount = 0;
    this.name = "";
    this.drives = new ArrayList();
    this.partition = new ArrayList();
    this.partitionMapped = new ArrayList();
    this.dataSynced = false;
    this.offLine = false;
    this.isJbodLd = false;
    this.canUse = false;

    realLD = ld;
    this.device = device;

    // mapping must run first because initModels fills the table row from the id, size and status
    // that mapping reads.
    this.mapping();
    this.initModels();

    // Registration happens here only in real mode; newDummyLD registers in both modes.
    if (!device.mainFrame.dummyMode)
      device.LDs.put(Integer.toHexString(this.id).toUpperCase(), this);
  }

  /**
   * Grows the LD with new members; in real mode the disks go to the device first and state bit 4
   * marks add-drive as running.
   */
  public void addDisk(ArrayList dds) throws AgentException, EIException {
    if (!device.mainFrame.dummyMode) {
      ArrayList pds = new ArrayList();
      Iterator iter = dds.iterator();
      while (iter.hasNext())
        pds.add(((DummyDrive) iter.next()).realDrive);
      realLD.AddDisks(pds);
      this.setState(state | 4);
    }
    Iterator i = dds.iterator();
    while (i.hasNext()) {
      DummyDrive dd = (DummyDrive) i.next();
      dd.logicalDriveID = this.id;
      drives.add(dd);

      // Assumes smallestDisk is already set by creation or mapping.
      if (smallestDisk.size > dd.size)
        smallestDisk = dd;
    }

    // Counts the drives just added; for example level 6 with 3 drives and usedSize 100 goes from
    // 200 to 300 with one more drive, and 100 becomes a new last partition.
    long newLdSize = this.calcLdSizefromDriveUsedSize(raidLv, usedSize);
    this.addPartition(newLdSize - ldSize);
    // Trace for a volume member: [200] plus new [100] becomes [300,200,100] by the insert at 0,
    // then two deletes at index 1 leave [300], with map indices shifted up then back down.
    if (logicalVolumeId != 0) {
      // 加入成员硬盘时,合并分区
      int idx = 1;
      int newSize = ((Long) this.partition.get(idx)).intValue() + ((Long) this.partition.get(idx - 1)).intValue();
      this.addPartition(idx - 1, newSize);
      this.delPartition(idx);
      this.delPartition(idx);
    }
    // Assigned only after the partition step, which needs the old size to compute the growth.
    ldSize = newLdSize;

    this.initModels();
  }

  /**
   * Inserts a size and moves every mapping whose partition index is at or after index up by one,
   * so each mapping keeps pointing at the same partition.
   */
  public void addPartition(int index, long partSize) {
    partition.add(index, new Long(partSize));
    // 更新partitionMapped里对应的分区索引
    for (int i = 0; i < partitionMapped.size(); ++i) {
      int[] map = (int[]) partitionMapped.get(i);
      if (map[0] >= index)
        ++map[0];
    }

    this.initModels();
  }

  public void addPartition(long partSize) {
    int index = partition.size();

    this.addPartition(index, partSize);
  }

  /**
   * Registers hot spares: each one raises spareCount, takes the colour of the first member, gets
   * status 3 and joins drives, which needs at least one member already.
   */
  public void addSpareDisk(ArrayList ddList) throws AgentException, EIException {
    if (!device.mainFrame.dummyMode) {
      ArrayList pds = new ArrayList();
      Iterator i = ddList.iterator();
      while (i.hasNext()) {
        DummyDrive dd = (DummyDrive) i.next();
        pds.add(dd.realDrive);
      }
      realLD.AddSpareDisks(pds);
    }

    Iterator i = ddList.iterator();
    while (i.hasNext()) {
      ++spareCount;

      DummyDrive dd = (DummyDrive) i.next();
      dd.color = ((DummyDrive) drives.get(0)).color;
      dd.status = 3; // reserved for hot spare

      dd.logicalDriveID = this.id;
      drives.add(dd);

      if (smallestDisk.size > dd.size)
        smallestDisk = dd;
    }

    this.initModels();
  }

  /**
   * Derives LD capacity from the drive count and per-drive size: level 1 sums member sizes and
   * ignores usedSize, level 2 multiplies by every entry, level 3 by half the non-spare drives (5
   * gives 2), levels 4 and 6 by non-spare drives minus one, and any other level gives 0.
   */
  private long calcLdSizefromDriveUsedSize(int RaidLv, long usedSize) {
    long size = 0;

    switch (RaidLv) {
      case 1:
        for (int i = 0; i < drives.size(); i++) {
          DummyDrive dd = (DummyDrive) drives.get(i);
          size += dd.size;
        }
        break;
      case 2:
        size = usedSize * (drives.size());
        break;
      case 3:
        size = usedSize * ((drives.size() - spareCount) / 2);
        break;
      case 4:
      case 6:
        // For example 5 drives with 1 spare and usedSize 100 give (5 - 2) * 100 = 300.
        size = (drives.size() - (1 + spareCount)) * usedSize;
        break;
    }

    return size;
  }

  // 某些操作能对LD能执行，那么就应该能够对这个操作进行Abort
  public boolean canAbortOp(String op) {
    // Rebuild is tested before the "add" rule; "add" can never be aborted, "scan" always can, and
    // "create" only while the status is 2.
    if (this.isRebuild() && op.equalsIgnoreCase("rebuild"))
      return true;

    if (op.equalsIgnoreCase("add"))
      return false;

    if (this.isParity() && op.equalsIgnoreCase("parity"))
      return true;

    if (this.isExpandOffline() && op.equalsIgnoreCase("expand"))
      return true;

    if (op.equalsIgnoreCase("scan"))
      return true;

    if (op.equalsIgnoreCase("create")) {
      if (getStatus() == 2)
        return true;
      else
        return false;
    }

    return false;
  }

  /**
   * Answers whether a named operation, matched case-insensitively, may start now; most branches
   * end by asking device.mainFrame.desk.chkLdOp whether it forbids the operation for this LD.
   */
  public boolean canDoOp(String op) {
    if (op.equalsIgnoreCase("rebuild")) {
      // Codes below 3 (Single Drive, NRAID, RAID 0) have no redundancy to rebuild from.
      if (getRaidLv() < 3)
        return false;

      // A good LD that is not rebuilding returns true at once; otherwise a rebuild source is
      // searched for below.
      if (!this.isGood() || this.isRebuild()) {
        boolean canRebuild = false;
        Iterator driveIter = drives.iterator();
        while (driveIter.hasNext()) {
          DummyDrive dd = (DummyDrive) driveIter.next();
          if (dd.status == 2) {
            try {
              // A failing refresh is swallowed, so that drive just does not count as a rebuild
              // source.
              dd.update();
              if (dd.status == 1
                  || dd.status == 3) {
                canRebuild = true;
              }
            } catch (Exception Ex) {
            }
          }
        }

        if (!canRebuild) {
          // Falls back to any status-3 drive on the device that is assigned to this LD or to none,
          // where logicalDriveID is 0.
          Iterator freeDrive = device.drives.values().iterator();
          while (freeDrive.hasNext()) {
            DummyDrive dd = (DummyDrive) freeDrive.next();
            if (dd.status == 3) {
              if (dd.logicalDriveID == id || dd.logicalDriveID == 0) {
                canRebuild = true;
              }
            }
          }
        }

        if (canRebuild) {
          canRebuild = !device.mainFrame.desk.chkLdOp.notPermit("rebuild", this);
        }

        // 如果这个LD正在Rebuild,当然是不会进行其他操作的
        return (canRebuild || canAbortOp("rebuild"));
      } else {
        return true;
      }
    }
    if (op.equalsIgnoreCase("add")) {
      // getPartition may seed one partition first, so an LD with no partitions counts as having
      // one.
      if (this.getPartition().size() >= device.getMaxPartition())
        return false;
      else
        return !device.mainFrame.desk.chkLdOp.notPermit("add", this);
    }
    if (op.equalsIgnoreCase("parity")) {
      return !device.mainFrame.desk.chkLdOp.notPermit("parity", this);
    }
    if (op.equalsIgnoreCase("expand")) {
      boolean canExpand = true;
      // Scans every device drive tagged with this LD id, not just the drives list; real status 17,
      // 18 or 19 on any of them blocks expansion.
      Iterator driveIter = device.drives.values().iterator();
      while (driveIter.hasNext()) {
        DummyDrive dd = (DummyDrive) driveIter.next();
        if (dd.logicalDriveID != this.id)
          continue;
        try {
          dd.update();

          if (dd.getRealStatus() == 17
              || dd.getRealStatus() == 18
              || dd.getRealStatus() == 19) {
            canExpand = false;
            break;
          }
        } catch (Exception Ex) {
        }
      }

      if (canExpand)
        canExpand = !device.mainFrame.desk.chkLdOp.notPermit("expand", this);

      // 如果这个LD正在Expand,当然是不会进行其他操作的
      return (canExpand || canAbortOp("expand"));
    }
    if (op.equalsIgnoreCase("scan")) {
      return !device.mainFrame.desk.chkLdOp.notPermit("scan", this);
    }
    if (op.equalsIgnoreCase("spare")) {
      return !device.mainFrame.desk.chkLdOp.notPermit("spare", this);
    }
    if (op.equalsIgnoreCase("shutdown")) {
      // Shutdown needs: not offline, positive size, no volume membership and no expansion; when
      // the outer test fails it falls through to the later branches and ends at false.
      if ((getStatus() & 0x80) != 0x80 && getSize() > 0 && this.logicalVolumeId == 0) {
        // LD正在进行expand操作时，不可做Shutdown
        if (this.isExpand())
          return false;
        else
          return true;
      }
    }
    if (op.equalsIgnoreCase("partition")) {
      // Requires status below 4, level above 0, no volume membership and no offline
      // initialization.
      if (getStatus() < 4 /* 建立LD时，状态为Status_Init_OffLine */
          && getRaidLv() > 0 && this.logicalVolumeId == 0
          && !this.isInitOffline())
        return true;
    }

    if (op.equalsIgnoreCase("delete")) {
      // Delete is refused only when all three hold: size is not positive, canUse is set, and no
      // initialization runs.
      if (this.getSize() <= 0 && this.canUse && !this.isInit())
        return false;
      else
        return true;
    }

    if (op.equalsIgnoreCase("copy")) {
      // 执行重建奇偶校验以及在线初始化或Expand(offline)过程中，是不能复制的
      if (this.isParity() && this.isInitOnline())
        return false;
      if (this.isExpandOffline())
        return false;
      return true;
    }

    // Unknown operation names are never allowed.
    return false;
  }

  /**
   * A negative partNo matches any partition on the given channel, target and LUN; only the first
   * match is removed.
   */
  public void delMap(int partNo, int ch, int scsiNo, int lunNo) {
    for (int i = 0; i < partitionMapped.size(); ++i) {
      int[] map = (int[]) partitionMapped.get(i);
      if (partNo >= 0) {
        if (map[0] == partNo && map[1] == ch && map[2] == scsiNo && map[3] == lunNo) {
          partitionMapped.remove(i);
          break;
        }
      } else {
        if (map[1] == ch && map[2] == scsiNo && map[3] == lunNo) {
          partitionMapped.remove(i);
          break;
        }
      }
    }

    this.initModels();
  }

  // 删除LD,是否立即删除
  public String delMe(boolean deleteNow) {
    if (logicalVolumeId != 0) {
      return "LD(" + getIdString() + ") is a member of LV("
          + Integer.toHexString(logicalVolumeId).toUpperCase() + "), so it cannot be deleted.";
    } else {
      if (getMapCount() > 0) {
        return "LD(" + getIdString() + ") has been mapped, so it cannot be deleted.";
      }
    }

    if (deleteNow) {
      if (!device.mainFrame.dummyMode) {
        try {
          // If the device call throws, the catch returns before any local state is touched.
          device.realDevice.deleteLogicalDrive(realLD);

          // 删除该LD上的MediaScan任务
          ArrayList oldScheds = new ArrayList(device.tasks.values());
          for (int j = oldScheds.size() - 1; j >= 0; --j) {
            try {
              DummyScheduleDescriptor tsch = (DummyScheduleDescriptor) oldScheds.get(j);
              if (tsch.getIdentifierString().equals("MediaScan")) {
                DummyScheduleMediaScan ts = (DummyScheduleMediaScan) tsch.getParameter();
                if (ts.getLdId() == this.getId())
                  tsch.delMe(true);
              }
            }
            catch (Exception ex) {
              ex.printStackTrace();
            }
          }
        }
        catch (Exception e) {
          e.printStackTrace();
          return e.toString();
        }
      }

      device.LDs.remove(Integer.toHexString(this.getId()).toUpperCase());

      // Each member is refreshed from the device before it is marked free with logicalDriveID 0.
      for (int i = 0; i < drives.size(); ++i) {
        DummyDrive dd = (DummyDrive) drives.get(i);

        try {
          dd.update();
        }
        catch (Exception ex1) {
          ex1.printStackTrace();
        }

        dd.logicalDriveID = 0;
      }

      device.lstmodLdAll.removeElement(this);
      device.lstmodLdFreeForLv.removeElement(this);
      device.lstmodLdLvAll.removeElement(this);
      // Column 1 holds the id string, as written by initModels.
      for (int i = 0; i < device.tabmodLds.getRowCount(); i++) {
        String ldId = (String) device.tabmodLds.getValueAt(i, 1);
        if (ldId.equals(this.getIdString())) {
          device.tabmodLds.removeRow(i);
          device.tabmodLds.fireTableDataChanged();
          break;
        }
      }

      return "";
    } else {
      return "";
    }
  }

  // 删除某个分区
  public void delPartition(int index) {
    // An out-of-range index removes nothing; mappings at or after the index move down by one, and
    // the models refresh in both cases.
    if (index < partition.size()) {
      partition.remove(index);
      // 更新partitionMapped里对应的分区索引
      for (int i = 0; i < partitionMapped.size(); ++i) {
        int[] map = (int[]) partitionMapped.get(i);
        if (map[0] >= index)
          --map[0];
      }
    }
    this.initModels();
  }

  /**
   * Two LDs are equal when their hex id strings match; list model contains and removeElement rely
   * on this.
   */
  public boolean equals(Object obj) {
    if (obj instanceof DummyLD) {
      DummyLD ld = (DummyLD) obj;
      if (ld.getIdString().equals(this.getIdString()))
        return true;
      else
        return false;
    } else {
      return false;
    }
  }

  /**
   * Removes the LD locally and from the data manager's logical-drive list without a device delete
   * call, and resets members to status 1 and no owner.
   */
  public void forceDelMe() {
    device.LDs.remove(Integer.toHexString(this.getId()).toUpperCase());
    ((LogicalDrive) realLD).device.dataManager
        .getEIObjects(DataManager.LOGICAL_DRIVES).remove(realLD);

    for (int i = 0; i < drives.size(); ++i) {
      DummyDrive dd = (DummyDrive) drives.get(i);

      dd.logicalDriveID = 0;
      dd.status = 1;
    }

    // 删除该LD上的MediaScan任务
    ArrayList oldScheds = new ArrayList(device.tasks.values());
    for (int j = oldScheds.size() - 1; j >= 0; --j) {
      try {
        DummyScheduleDescriptor tsch = (DummyScheduleDescriptor) oldScheds.get(j);
        if (tsch.getIdentifierString().equals("MediaScan")) {
          DummyScheduleMediaScan ts = (DummyScheduleMediaScan) tsch.getParameter();
          if (ts.getLdId() == this.getId())
            tsch.delMe(true);
        }
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }

    device.lstmodLdAll.removeElement(this);
    device.lstmodLdFreeForLv.removeElement(this);
    device.lstmodLdLvAll.removeElement(this);
    for (int i = 0; i < device.tabmodLds.getRowCount(); i++) {
      String ldId = (String) device.tabmodLds.getValueAt(i, 1);
      if (ldId.equals(this.getIdString())) {
        device.tabmodLds.removeRow(i);
        device.tabmodLds.fireTableDataChanged();
        break;
      }
    }
  }

  public int getAssign() {
    return assignCtlr;
  }

  public long getExpandableSize() {
    return (expandableSize < 0 ? 0 : expandableSize);
  }

  public int getFullStatus() {
    return fullStatus;
  }

  public int getId() {
    return id;
  }

  public String getIdString() {
    return Integer.toHexString(id).toUpperCase();
  }

  public boolean getIsJbodLd() {
    return this.isJbodLd;
  }

  // Get the map info of partition
  public boolean getIsMap(int chl, int target, int lun, int partNo) {
    for (int i = 0; i < partitionMapped.size(); ++i) {
      int[] map = (int[]) partitionMapped.get(i);
      if (map[0] == partNo && map[1] == chl && map[2] == target && map[3] == lun)
        return true;
    }
    return false;
  }

  public String getJListModelKey() {
    return this.getIdString();
  }

  public int getLocalSpareCount() {
    return spareCount;
  }

  public int getLvId() {
    return logicalVolumeId;
  }

  public String getLvIdString() {
    return Integer.toHexString(this.logicalVolumeId).toUpperCase();
  }

  public int getMapCount() {
    return partitionMapped.size();
  }

  public String getName() {
    return name;
  }

  /**
   * Returns the live list, so callers see and can change the same partitions.
   */
  public ArrayList getPartition() {
    if (partition.size() == 0) {
      partition.add(new Long(this.getSize()));
    }
    return partition;
  }

  public int getPolicy() {
    return writePolicy;
  }

  public int getRaidLv() {
    return raidLv;
  }

  /**
   * Codes 0 to 6 map to names; any other code gives an empty string.
   */
  public static String getRaidLvString(int RaidLv) {
    String str = "";
    switch (RaidLv) {
      case 0:
        str = "Single Drive";
        break;
      case 1:
        str = "NRAID";
        break;
      case 2:
        str = "RAID 0";
        break;
      case 3:
        str = "RAID 1";
        break;
      case 4:
        str = "RAID 3";
        break;
      case 5:
        str = "RAID 4";
        break;
      case 6:
        str = "RAID 5";
        break;
    }

    return str;
  }

  public String getRaidLvString() {
    return DummyLD.getRaidLvString(raidLv);
  }

  public LogicalDrive getRealLogicalDrive() {
    return realLD;
  }

  public long getSize() {
    return ldSize;
  }

  public long getSizeToBe() {
    return ldSizeToBe;
  }

  public int getState() {
    return state;
  }

  /**
   * Always in the range 0 to 7.
   */
  public int getStatus() {
    return fullStatus & 0x07;
  }

  /**
   * Builds a list of localized labels, each followed by a comma; several can apply, for example
   * status 3 with bit 0x80 and state bit 1 clear gives the DriveFail and OffLine labels.
   */
  public String getStatusString() {
    String str = "";
    // Expansion takes precedence, because online init uses the same state bit 2.
    if (isExpand()) {
      str += device.mainFrame.getProperty("LogicalDriveStatus_Expand") + ",";
    }
    else if (isInitOnline()) {
      str += device.mainFrame.getProperty("LogicalDriveStatus_OnLineInit") + ",";
    }

    if (isInitOffline()) {
      str += device.mainFrame.getProperty("LogicalDriveStatus_OffLineInit") + ",";
    }

    if (this.isGood()) {
      str += device.mainFrame.getProperty("LogicalDriveStatus_Good") + ",";
    }

    if ((this.fullStatus & 0x07) == 1) {
      str += device.mainFrame.getProperty("LogicalDriveStatus_Rebuild") + ",";
    }

    if (((this.fullStatus & 0x07) == 3) && ((state & 0x01) == 0)) {
      str += device.mainFrame.getProperty("LogicalDriveStatus_DriveFail") + ",";
    }

    if ((this.fullStatus & 0x07) == 4) {
      str += device.mainFrame.getProperty("LogicalDriveStatus_Dead") + ",";
    }

    if ((this.fullStatus & 0x07) == 5) {
      str += device.mainFrame.getProperty("LogicalDriveStatus_Invalid") + ",";
    }

    if ((this.fullStatus & 0x07) == 6) {
      str += device.mainFrame.getProperty("LogicalDriveStatus_Incomplete") + ",";
    }

    if ((this.fullStatus & 0x07) == 7) {
      str += device.mainFrame.getProperty("LogicalDriveStatus_DriveAbsent") + ",";
    }

    if ((this.fullStatus & 0x80) == 0x80) {
      str += device.mainFrame.getProperty("LogicalDriveStatus_OffLine") + ",";
    }

    // Status 3 shows DegradRebuild instead of DriveFail when state bit 1 is set.
    if ((this.fullStatus & 0x07) == 3 && ((state & 0x01) == 1)) {
      str += device.mainFrame.getProperty("LogicalDriveStatus_DegradRebuild") + ",";
    }

    if ((this.fullStatus & 0x07) == 0 && ((state & 0x01) == 1)) {
      str += device.mainFrame.getProperty("LogicalDriveStatus_Parity") + ",";
    }

    if ( (state & 0x04)==0x04){
      str += device.mainFrame.getProperty("LogicalDriveStatus_AddDrive") + ",";
    }

    if ( (state & 0x40)==0x40){
      str += device.mainFrame.getProperty("LogicalDriveStatus_AddDrivePause") + ",";
    }

    return str;
  }

  /**
   * Computed from the current smallest member, not from the stored usedSize.
   */
  public long getUsedSize() {
    return smallestDisk.size - expandableSize;
  }

  public boolean hasLocalSpareDrive() {
    boolean hasSpare = false;
    for (int i = 0; i < drives.size(); ++i) {
      DummyDrive dd = (DummyDrive) drives.get(i);
      if (dd.status == 3) {
        hasSpare = true;
        break;
      }
    }
    return hasSpare;
  }

  /**
   * Safe to call repeatedly: adds the LD to the all-LD lists if missing, and keeps it in the
   * free-for-volume list only when it is no volume member, has at most one partition and has no
   * mappings.
   */
  public void initModels() {
    if (!device.lstmodLdAll.contains(this))
      device.lstmodLdAll.addElement(this);

    if (logicalVolumeId == 0) {
      if (partition.size() > 1 || partitionMapped.size() > 0)
        device.lstmodLdFreeForLv.removeElement(this);
      else {
        if (!device.lstmodLdFreeForLv.contains(this))
          device.lstmodLdFreeForLv.addElement(this);
      }
    }
    else
      device.lstmodLdFreeForLv.removeElement(this);

    if (!device.lstmodLdLvAll.contains(this))
      device.lstmodLdLvAll.addElement(this);

    int i = 0;
    // Table columns are 0 empty, 1 id, 2 level text, 3 size, 4 status, 5 name, 6 id again; an
    // existing row gets columns 2 to 5 updated.
    for (i = 0; i < device.tabmodLds.getRowCount(); i++) {
      String ldId = (String) device.tabmodLds.getValueAt(i, 1);
      if (ldId.equals(this.getIdString())) { // 已存在,更新
        device.tabmodLds.setValueAt(this.getRaidLvString(), i, 2);
        device.tabmodLds.setValueAt(Long.toString(this.getSize()), i, 3);
        device.tabmodLds.setValueAt(this.getStatusString(), i, 4);
        device.tabmodLds.setValueAt(this.getName(), i, 5);
        break;
      }
    }
    // The loop breaks on a match, so i equals the row count only when no row was found, and the
    // new row goes at the end.
    if (i == device.tabmodLds.getRowCount()) { // 不存在,插入
      Vector rowData = new Vector();
      rowData.addElement("");
      rowData.addElement(this.getIdString());
      rowData.addElement(this.getRaidLvString());
      rowData.addElement(String.valueOf(this.getSize()));
      rowData.addElement(this.getStatusString());
      rowData.addElement(this.getName());
      rowData.addElement(this.getIdString());
      device.tabmodLds.insertRow(i, rowData);
    }

  }

  public boolean isAdddrive() {
    if ((state & 0x04) > 0 || (state & 0x40) > 0)
      return true;

    return false;
  }

  /**
   * Status codes 4 to 7, labelled Dead, Invalid, Incomplete and DriveAbsent.
   */
  public boolean isBad() {
    int status = getStatus();
    if ((status & 0x07) == 4)
      return true;
    if ((status & 0x07) == 5)
      return true;
    if ((status & 0x07) == 6)
      return true;
    if ((status & 0x07) == 7)
      return true;

    return false;
  }

  public boolean isDataSynced() {
    return dataSynced;
  }

  public boolean isExpand() {
    int status = this.getStatus();

    if (this.isExpandOffline())
      return true;

    if (status == 0xFF && this.state == 0xFF)
      return true;

    return false;
  }

  /**
   * Offline expansion means: status is not 2, state bit 2 is set, real mode, and the size is still
   * below the target; in dummy mode this is always false.
   */
  public boolean isExpandOffline() {
    int status = getStatus();
    if (status != 2 && ((state & 0x02) > 0) && !device.mainFrame.dummyMode
        && getSize() < this.getSizeToBe())
      return true;
    return false;
  }

  public boolean isGood() {
    int status = getStatus();
    if (((status & 0x87) == 0 && (state & 0x47) == 0) || /* 目前LD是好盘 */
        (status & 0x80) == 0x80) {
      return true;
    }
    else
      return false;
  }

  public boolean isInit() {
    return this.isInitOnline() || this.isInitOffline();
  }

  public boolean isInitOffline() {
    int status = getStatus();
    if ( (status & 7)==2)
      return true;
    else
      return false;
  }

  /**
   * Online init is status 0 with state bit 2, the same bit that setExpand sets.
   */
  public boolean isInitOnline() {
    int status = getStatus();
    if ( (status & 7)== 0)
      if ( (state & 2)>0)
        return true;
    return false;
  }

  /**
   * True when any member has bit 0 of diskState set.
   */
  public boolean isMediaScan() {
    Iterator driveIter = this.drives.iterator();
    while (driveIter.hasNext()) {
      DummyDrive dd = (DummyDrive) driveIter.next();
      if ( (dd.diskState & 1) == 1)
        return true;
    }
    return false;
  }

  public boolean isOffLine() {
    return offLine;
  }

  public boolean isParity() {
    if ( (getStatus() & 7) == 0 &&
        (state & 1) == 1)
      return true;

    return false;
  }

  public boolean isPartitionMapped(int partno) {
    for (int i = 0; i < partitionMapped.size(); ++i) {
      int[] map = (int[]) partitionMapped.get(i);
      if (map[0] == partno)
        return true;
    }

    return false;
  }

  /**
   * An automatic rebuild is status 1; a manual one keeps status 3 and sets state bit 1 (see
   * setRebuild).
   */
  public boolean isRebuild() {
    int status = getStatus();
    if ( (status & 0x07) == 1)
      return true;
    else if ( (status & 0x07) == 3 &&
             (state & 1) == 1)
      return true;
    else
      return false;
  }

  /**
   * Reloads every field from realLD and rebuilds the member and partition lists from the device;
   * callers run initModels afterwards.
   */
  private void mapping() {
    id = this.realLD.getId();
    this.canUse = true;
    raidLv = this.realLD.getRaidLevel();
    ldSize = this.realLD.getLogicalDriveSize();
    ldSizeToBe = this.realLD.getSizeToBeSize();
    name = this.realLD.getLogicalDriveName();
    // Example: a real policy of 2 becomes 1 locally, and 0 stays 0.
    writePolicy = this.realLD.getWritePolicy() == 0 ? 0 : this.realLD.getWritePolicy() - 1;
    assignCtlr = this.realLD.getAssignController();
    spareCount = this.realLD.getSpareDriveCount();

    // Levels 0 and 1 never report expandable space.
    if (this.raidLv <= 1)
      expandableSize = 0;
    else
      expandableSize = this.realLD.getExpandableSize();

    fullStatus = this.realLD.getFullStatus();
    dataSynced = ( (this.realLD.getFullStatus() & 0x40) > 0x00) ? false : true;
    offLine = ( (this.realLD.getFullStatus() & 0x80) > 0x00) ? true : false;
    state = this.realLD.getState();

    drives.clear();
    // Members are found by the logicalDriveID tag on the device's drives.
    Iterator driveIter = device.drives.values().iterator();
    while (driveIter.hasNext()) {
      DummyDrive dd = (DummyDrive) driveIter.next();
      if (dd.logicalDriveID == this.id)
        drives.add(dd);
    }

    // Level 0 is always a JBOD LD; level 1 is one only when the device reports exactly one entry
    // whose element 3 is 254.
    if (this.raidLv == 0)
      isJbodLd = true;
    else if (this.raidLv == 1) {
      try {
        int[][] deviceList = device.realDevice.getSCSIDriveDeviceList(0xFF, 0x00, this.
            id);
        if (deviceList.length == 1 && deviceList[0][3] == 254)
          isJbodLd = true;
      }
      catch (Exception ex) {}
    }

    // Each entry's element 1 is the partition size; on an exception the list keeps whatever was
    // read before it and the error is printed.
    partition.clear();
    try {
      Iterator it = device.realDevice.getPartitionAllList(this.realLD.getId()).iterator();
      while (it.hasNext()) {
        Vector vec = (Vector) it.next();
        long partSize = Long.parseLong(vec.get(1).toString());
        partition.add(new Long(partSize));
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    for (int i = 0; i < drives.size(); i++) {
      DummyDrive dd = (DummyDrive) drives.get(i);
      if (smallestDisk == null || smallestDisk.size > dd.size) {
        smallestDisk = dd;
      }
    }

    // With no members found, usedSize keeps its earlier value.
    if (smallestDisk != null)
      usedSize = smallestDisk.size - expandableSize;
  }

  // 合并分区
  public void mergePartition(int index) {
    // Snapshots taken before any change, so a failed device update can restore both the partitions
    // and their mappings.
    ArrayList oldPars = (ArrayList) partition.clone();
    ArrayList oldMaps = DummyLV.copyMaps(partitionMapped);
    if (partition.size() > 1) {
      if (index == 0)
        index = 1;

      int newSize = ((Long) partition.get(index)).intValue() + ((Long) partition.get(index - 1)).intValue();
      this.addPartition(index - 1, newSize);
      this.delPartition(index);
      this.delPartition(index);

      // Volume members are not written to the device here.
      if (!device.mainFrame.dummyMode && logicalVolumeId == 0) {
        try {
          this.setRealPartition();
        }
        catch (Exception e) {
          e.printStackTrace();
          partition = oldPars; // Restore original partition data
          partitionMapped = oldMaps;
          this.initModels();
        }
      }
    }
  }

  /**
   * Shared creation path: records settings, tags the chosen drives with the provisional id,
   * creates the real LD unless in dummy mode, then sets the size and one partition.
   */
  private void newDummyLD(int id, int RaidLv, int totalSize, long driveSize, String name, int assign, List freeDrives,
                          int spare, int strip, int initOnline, int cache,
                          DummyDevice device) throws Exception {
    this.device = device;
    this.id = id;
    this.raidLv = RaidLv;
    this.name = name;
    assignCtlr = assign;
    drives.addAll(freeDrives);
    spareCount = spare;
    expandableSize = totalSize - driveSize;
    writePolicy = cache;
    usedSize = driveSize;
    long size = 0;

    // initOnline 0 gives status 2, offline initialization.
    fullStatus |= initOnline == 0 ? 2 : 0;
    for (int i = 0; i < freeDrives.size(); ++i) {
      DummyDrive dd = (DummyDrive) freeDrives.get(i);
      dd.logicalDriveID = this.id;

      if (smallestDisk == null || smallestDisk.size > dd.size) {
        smallestDisk = dd;
      }

    }

    if (!device.mainFrame.dummyMode) {
      ArrayList pds = new ArrayList();
      for (int i = 0; i < freeDrives.size(); i++) {
        DummyDrive dd = (DummyDrive) freeDrives.get(i);
        pds.add(dd.realDrive);
      }

      realLD = device.realDevice.createAndGetLogicalDrive(
          RaidLv, // int mode
          strip, // int StripeSize
          false, // boolean auxilaryTest
          spare > 0, // boolean addSpare
          false, // boolean DriveMigration,
          initOnline == 1, // boolean InitOnline
          cache == 0 ? 0 : cache + 1, // int writePolicy,
          assign, // int assignCtlr
          driveSize, // long driveSize
          pds, // ArrayList drives
          spare, // int spareCount
          0
          );

      // State bit 2 is set, which isInitOnline and isExpandOffline both read.
      state = 2; // 新生LD

      // The device-assigned id replaces the provisional one; the drives' tags are refreshed below
      // through update.
      this.id = realLD.getLogicalDriveID();

      for (int i = 0; i < freeDrives.size(); i++) {
        DummyDrive dd = (DummyDrive) freeDrives.get(i);
        dd.realDrive.refreshData();
        dd.update();
      }
    }
    else {
      canUse = true;
      // Dummy mode clears the offline-init status, so the LD is usable at once.
      fullStatus = 0;

      // In real mode size stays 0 here, so an offline-initialized LD starts with a zero-size
      // partition.
      size = this.calcLdSizefromDriveUsedSize(RaidLv, driveSize);
    }

    // 如果是在线初始化，直接更改size为应该得到的值
    if (initOnline == 1)
      size = this.calcLdSizefromDriveUsedSize(RaidLv, usedSize);

    this.addPartition(size);
    ldSize = size;
    ldSizeToBe = ldSize;

    this.initModels();

    // Keyed by the final id, which in real mode comes from the device.
    device.LDs.put(Integer.toHexString(this.id).toUpperCase(), this);
  }

  /**
   * The device is called only when the LD is no volume member and the value really changes; the
   * local value is updated in every case.
   */
  public void setAssign(int assign) throws AgentException, EIException {
    if (!device.mainFrame.dummyMode) {
      if (logicalVolumeId == 0 /* LD不属于LV成员 */
          && this.assignCtlr != assign)
        realLD.setAssignController(assign);
    }

    this.assignCtlr = assign;
  }

  /**
   * If the device call fails the error is printed and nothing local changes; otherwise state bit 2
   * marks the expansion before sizes are updated.
   */
  public void setExpand(int expandSize, boolean isOnline) {
    if (!device.mainFrame.dummyMode) {
      try {
        realLD.setLogicalDriveExpand(expandSize, isOnline);
        setState(state |= 2); // LD正在Expand
      }
      catch (Exception ex) {
        ex.printStackTrace();
        return;
      }
    }

    this.setSizeAfterExpand(expandSize, isOnline);
  }

  /**
   * Clears state bit 2 only; sizes raised by setExpand are left as they are. Dummy mode does
   * nothing.
   */
  public void setExpandAbort() throws AgentException, EIException {
    if (!device.mainFrame.dummyMode) {
      realLD.setLogicalDriveExpandAbort();
      setState(state &= 0xFD); // LD自动取消Expand
    }
  }

  // 设置一致校验状态
  // 第一个参数是校验模式，第二个参数是报警机制
  public void setGenerateParityCheck(int mode, int evtNo) throws AgentException, EIException {
    if (!device.mainFrame.dummyMode) {
      int flag = mode | (evtNo << 3);
      realLD.setRegenerateParity(flag);
      setState(state |= 1); // LD正在GenerateParity
    }
  }

  /**
   * Clears state bit 1 after the device aborts.
   */
  public void setGenerateParityCheckAbort() throws AgentException, EIException {
    if (!device.mainFrame.dummyMode) {
      realLD.abortRegenerateParity();
      setState(state &= 0xFE); // LD停止GenerateParity
    }
  }

  /**
   * Copies the volume id onto every member; setting 0 lets initModels put the LD back in the
   * free-for-volume list when it is otherwise eligible.
   */
  public void setLvId(int id) {
    this.logicalVolumeId = id;
    for (int i = 0; i < drives.size(); i++) {
      DummyDrive dd = (DummyDrive) drives.get(i);
      dd.logicalVolumeID = id;

    }

    this.initModels();
  }

  // Adds the map of partition partNo to this LUN.
  // Returns FALSE if this map already exists, otherwise TRUE.
  public boolean setMap(int partNo, int ch, int scsiId, int lunNo) {
    for (int i = 0; i < partitionMapped.size(); ++i) {
      int[] map = (int[]) partitionMapped.get(i);
      if (map[0] == partNo && map[1] == ch && map[2] == scsiId && map[3] == lunNo)
        return false;
    }

    int[] newMap = new int[4];
    newMap[0] = partNo;
    newMap[1] = ch;
    newMap[2] = scsiId;
    newMap[3] = lunNo;
    partitionMapped.add(newMap);

    // Any mapping removes the LD from the free-for-volume list.
    this.initModels();
    return true;
  }

  /**
   * The device is called only on a real name change; the local name and table row are updated in
   * every case.
   */
  public void setName(String newName) throws AgentException, EIException {
    if (!device.mainFrame.dummyMode) {
      if (!name.equals(newName))
        realLD.setLogicalDriveName(newName);
    }

    name = newName;

    this.initModels();
  }

  /**
   * Local 2 is sent as 3 and local 0 as 0; the table is not refreshed because it shows no policy
   * column.
   */
  public void setPolicy(int newPolicy) throws AgentException, EIException {
    if (!device.mainFrame.dummyMode) {
      if (writePolicy != newPolicy)
        realLD.setWritePolicy(newPolicy == 0 ? 0 : newPolicy + 1);
    }

    writePolicy = newPolicy;
  }

  /**
   * Sends every partition as an {offset, size} pair in one call; sizes [100,50,30] become (0,100),
   * (100,50), (150,30).
   */
  public void setRealPartition() throws AgentException, EIException {
    long base = 0;
    ArrayList allPartitions = new ArrayList();

    Iterator j = partition.iterator();
    while (j.hasNext()) {
      Vector vec = new Vector();
      Long s = (Long) j.next();

      vec.add(new Long(base));
      vec.add(s);
      base += s.longValue();

      allPartitions.add(vec);
    }

    realLD.setPartition(allPartitions);
  }

  /**
   * Status 3 keeps its value and gets state bit 1 to mark a manual rebuild; any other status
   * becomes 1, an automatic rebuild.
   */
  public void setRebuild() throws AgentException, EIException {
    if (!device.mainFrame.dummyMode) {
      realLD.setLogicalDriveRebuild();
      if (this.getStatus() == 3)
        this.setState(state | 1); // Manually intervene LD to rebuild.
                                  // Logical Driver status will not change.
      else
        this.setStatus(1); // automatic LD rebuild active
    }
  }

  /**
   * A manual rebuild returns to status 3 and clears bit 1; otherwise the status becomes 7, shown
   * as DriveAbsent.
   */
  public void setRebuildAbort() throws AgentException, EIException {
    if (!device.mainFrame.dummyMode) {
      realLD.setLogicalDriveRebuildAbort();

      if ( (state & 1) == 1) {
        this.setStatus(3);
        this.setState(state & 0xFE);
      }
      else
        this.setStatus(7);
    }
  }

  /**
   * Looks up both drives by channel, id and LUN, lets the old drive start the clone, then swaps
   * them in the local member list.
   */
  public void setReplaceClone(final int oldlogicalchl, final int oldscsiID, final int oldscsiLun,
                              final int newlogicalchl,
                              final int newscsiID, final int newscsiLun) {
    DummyDrive myOldDisk = device.getDrive(oldlogicalchl, oldscsiID, oldscsiLun);
    DummyDrive newFreeDisk = device.getDrive(newlogicalchl, newscsiID, newscsiLun);

    myOldDisk.setReplaceClone(newFreeDisk);
    drives.remove(myOldDisk);
    drives.add(newFreeDisk);
  }

  /**
   * Returns the device's result code, or 3 after only setting the offline bit when no real LD
   * exists.
   */
  public int setShutdown() throws AgentException, EIException {
    int rc = 3;
    if (realLD != null)
      rc = realLD.shutdownLogicalDrive();
    else
      fullStatus |= 0x80;

    return rc;
  }

  /**
   * Size is the added per-drive space; for example level 6 with 4 drives and no spare turns 50
   * into 150 more capacity, appended as a new partition.
   */
  public void setSizeAfterExpand(int Size, boolean isOnline) {
    long size = this.calcLdSizefromDriveUsedSize(this.getRaidLv(), Size);
    expandableSize -= Size;
    usedSize += Size;
    this.addPartition(size);
    // Online expansion applies the new size at once; offline expansion only raises the target,
    // which isExpandOffline compares against.
    ldSizeToBe = ldSize + size;
    if (isOnline)
      ldSize = ldSizeToBe;

    // Volume members fold the new partition into the first one, as in addDisk.
    if (logicalVolumeId != 0) {
      // 加入成员硬盘时,合并分区
      int idx = 1;
      int newSize = ((Long) this.partition.get(idx)).intValue() + ((Long) this.partition.get(idx - 1)).intValue();
      this.addPartition(idx - 1, newSize);
      this.delPartition(idx);
      this.delPartition(idx);
    }

    this.initModels();
  }

  public void setState(int State) {
    this.state = State;
  }

  /**
   * Replaces only the low three bits, so 0x82 with status 1 becomes 0x81 and the offline bit
   * survives.
   */
  public void setStatus(int Status) {
    fullStatus = (fullStatus & 0xF8) | Status;
  }

  // 将某个分区分割成两个
  public void splitPartition(int index, int newSize) {
    ArrayList oldPars = (ArrayList) partition.clone();
    ArrayList oldMaps = DummyLV.copyMaps(partitionMapped);

    if (index < partition.size()) {
      int oriSize = ((Long) partition.get(index)).intValue();
      this.delPartition(index);

      if (newSize > oriSize)
        newSize = oriSize;

      this.addPartition(index, newSize);
      if (oriSize - newSize > 0)
        this.addPartition(index + 1, oriSize - newSize);

      // Unlike mergePartition this also writes volume members to the device; on failure both
      // snapshots are restored.
      if (!device.mainFrame.dummyMode) {
        try {
          this.setRealPartition();
        }
        catch (Exception e) {
          e.printStackTrace();
          partition = oldPars; // Restore original partition data
          partitionMapped = oldMaps;
          this.initModels();
        }
      }
    }
  }

  // Synchronize LD's property
  public void update() throws AgentException, EIException {

    // Dummy mode has no device data to reload.
    if (device.mainFrame.dummyMode) {
      return;
    }

    ( (LogicalDrive) realLD).device.refreshEIObjectData(realLD); // Update realData
    // Data is refreshed before mapping so mapping reads current values.
    this.mapping();
    this.initModels();
  }
}
