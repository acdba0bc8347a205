/*
 * Models one LUN under a DummySCSIID: whether it is mapped, whether the mapping is extended, and
 * the logical drive or volume, partition, size and RAID level it points at. The add and addfilters
 * methods load mappings from controller LunPackages. Every mapping change goes through setMapping
 * or delMapping, which also set or remove the map entry on the matching DummyLD or DummyLV,
 * keeping both sides in step. removefilter changes the real controller first and touches the model
 * only if that succeeds; unmap changes the model only.
 */
package veltevan;

import jalterix.data.LunPackage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;

/*
 * One LUN of a host SCSI ID: either a plain mapping of a partition of a
 * logical drive or volume, or an extended mapping made of host filters.
 */
public class DummyLun {
  DummySCSIID owner;

  public int lunno;
  public boolean mapped = false;
  public boolean extended = false;
  /**
   * After setMapping at most one of these two IDs is nonzero; partitionno is -1 while unmapped.
   */
  public int logicalDriveID = 0;
  public int logicalVolumeID = 0;
  public int partitionno = -1;
  public long size = 0;
  public int raidlvl = 0;
  /**
   * Holds DummyFilter entries and is filled only for extended mappings.
   */
  public ArrayList Filters = new ArrayList();

  public DummyLun(DummySCSIID owner, int lunno) {
    this.owner = owner;
    this.lunno = lunno;
  }

  // a plain mapping as the controller reports it
  public void add(LunPackage lunPack) {
    setMapping(lunPack.getLogicalVolumeId(), lunPack.getPartitionNo());
    mapped = true;
    extended = false;
  }

  // the filters of an extended mapping as the controller reports them
  public void addfilters(Vector lunPacks) {
    Iterator i = lunPacks.iterator();
    while (i.hasNext()) {
      LunPackage lunPack = (LunPackage) i.next();
      // Packages that are not filters are skipped.
      if (lunPack.getPackageType() != LunPackage.TYPE_FILTER) {
        continue;
      }
      int id = lunPack.getLogicalVolumeId();
      int partNo = lunPack.getPartitionNo();
      String mask = lunPack.getIdMask();
      if (mask == null) {
        // A missing mask becomes sixteen hex F digits.
        mask = "FFFFFFFFFFFFFFFF";
      }
      // The package carries one ID. It counts as a logical drive if the device knows a drive with
      // that ID, otherwise as a volume, so the filter holds it in exactly one field and 0 in the
      // other.
      boolean isLd = owner.device.getLd(id) != null;
      DummyFilter filter = new DummyFilter(isLd ? id : 0, isLd ? 0 : id, partNo,
                                           getPartitionSize(id, partNo),
                                           lunPack.getName(),
                                           lunPack.getHostId(), mask,
                                           lunPack.getIncludeMode(),
                                           lunPack.getProtectMode());
      addfilter(filter);
    }
  }

  void addfilter(DummyFilter filter) {
    Filters.add(filter);
    // The sum gives back the single ID, since one of the two is 0. Each filter calls setMapping,
    // so the LUN's own fields show the last filter added.
    setMapping(filter.logicalDriveId + filter.logicalVolumeId,
               filter.partitionNo);
    mapped = true;
    extended = true;
  }

  public void removefilter(int chl, int scsi, int index, DummyFilter filter) {
    DummyDevice device = owner.device;
    // The copy without the filter at index is what gets re-mapped; the model itself is untouched
    // until the controller calls succeed.
    ArrayList rest = new ArrayList(Filters);
    rest.remove(index);
    // Without a real device, only the model changes.
    if (device.realDevice != null) {
      // the controller drops a LUN as a whole: drop it and map the rest again
      try {
        device.realDevice.deleteHostLun(chl, scsi, lunno);
        Iterator i = rest.iterator();
        while (i.hasNext()) {
          DummyFilter f = (DummyFilter) i.next();
          device.realDevice.addHostLunFilter(chl, scsi, lunno, f.filtertype,
                                             f.accessmode,
                                             f.logicalDriveId +
                                             f.logicalVolumeId,
                                             f.partitionNo, f.hostidmask,
                                             f.hostid, f.groupname);
        }
      }
      catch (Exception ex) {
        // A failure at any step shows an error and returns before the model changes.
        ex.printStackTrace();
        device.mainFrame.msg.showMessageDialog(device.mainFrame.getProperty(
            "hostLunMapMenu_UnmapFilter") + " " +
                                               device.mainFrame.getProperty("Fail") + "!",
                                               device.mainFrame.getProperty("hostLunMapMenu_UnmapFilter"),
                                               JOptionPane.ERROR_MESSAGE);
        return;
      }
    }
    Filters.remove(index);
    // The drive or volume map entry is removed only when no other filter uses the same partition.
    // For example, with two filters on drive 5, partition 0, removing one keeps drive 5's entry.
    boolean stillMapped = false;
    Iterator i = Filters.iterator();
    while (i.hasNext()) {
      DummyFilter f = (DummyFilter) i.next();
      if (f.logicalDriveId == filter.logicalDriveId &&
          f.logicalVolumeId == filter.logicalVolumeId &&
          f.partitionNo == filter.partitionNo) {
        stillMapped = true;
      }
    }
    if (!stillMapped) {
      delMapping(filter.logicalDriveId, filter.logicalVolumeId,
                 filter.partitionNo);
    }
    // When the last filter is gone, the LUN returns to the unmapped state.
    if (Filters.isEmpty()) {
      clear();
    }
  }

  // forgets the mapping, once the controller has dropped the LUN
  void unmap() {
    // An extended LUN drops the map entry of each filter; a plain one drops its single mapping.
    if (extended) {
      Iterator i = Filters.iterator();
      while (i.hasNext()) {
        DummyFilter f = (DummyFilter) i.next();
        delMapping(f.logicalDriveId, f.logicalVolumeId, f.partitionNo);
      }
    }
    else {
      delMapping(logicalDriveID, logicalVolumeID, partitionno);
    }
    Filters.clear();
    clear();
  }

  private void clear() {
    mapped = false;
    extended = false;
    logicalDriveID = 0;
    logicalVolumeID = 0;
    partitionno = -1;
    size = 0;
    raidlvl = 0;
  }

  void setMapping(int ldLvId, int partNo) {
    DummyDevice device = owner.device;
    DummyLD ld = device.getLd(ldLvId);
    // Partition and size are recorded even when the ID matches neither a drive nor a volume; the
    // ID is then stored as a volume ID.
    partitionno = partNo;
    size = getPartitionSize(ldLvId, partNo);
    // The ID is looked up as a logical drive first, the same order addfilters uses.
    if (ld != null) {
      logicalDriveID = ldLvId;
      logicalVolumeID = 0;
      raidlvl = ld.getRaidLv();
      ld.setMap(partNo, owner.logicalChlNum, owner.scsiid, lunno);
    }
    else {
      logicalDriveID = 0;
      logicalVolumeID = ldLvId;
      raidlvl = 0;
      DummyLV lv = device.getLv(ldLvId);
      if (lv != null) {
        lv.setMap(partNo, owner.logicalChlNum, owner.scsiid, lunno);
      }
    }
  }

  private void delMapping(int ldId, int lvId, int partNo) {
    DummyDevice device = owner.device;
    // The drive ID wins when nonzero; with both IDs 0, as after clear, nothing is removed.
    if (ldId != 0) {
      DummyLD ld = device.getLd(ldId);
      if (ld != null) {
        ld.delMap(partNo, owner.logicalChlNum, owner.scsiid, lunno);
      }
    }
    else if (lvId != 0) {
      DummyLV lv = device.getLv(lvId);
      if (lv != null) {
        lv.delMap(partNo, owner.logicalChlNum, owner.scsiid, lunno);
      }
    }
  }

  private long getPartitionSize(int ldLvId, int partNo) {
    ArrayList parts = null;
    DummyLD ld = owner.device.getLd(ldLvId);
    if (ld != null) {
      parts = ld.getPartition();
    }
    else {
      DummyLV lv = owner.device.getLv(ldLvId);
      if (lv != null) {
        parts = lv.getPartition();
      }
    }
    // An unknown ID or a partition number out of range gives size 0; partition lists hold sizes as
    // Long.
    if (parts == null || partNo < 0 || partNo >= parts.size()) {
      return 0;
    }
    return ( (Long) parts.get(partNo)).longValue();
  }
}
