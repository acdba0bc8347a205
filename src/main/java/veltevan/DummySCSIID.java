/*
 * Models one SCSI ID on a logical channel and its LUN slots, and maps LUNs, adds filters to them
 * or unmaps them. Each operation first asks device.realDevice, when there is one, and changes the
 * local DummyLun only after that call returns without error. With no real device, only the local
 * slots change. The slot array is sized from the static maxlun when the object is built.
 */
package veltevan;

import jalterix.AgentException;
import jalterix.EIException;

import javax.swing.JOptionPane;

/*
 * A SCSI ID of a channel with its LUNs, lowlun to maxlun.
 */
public class DummySCSIID
    implements Comparable {
  // LUNs per ID: the controller's count once connected (DummyDevice)
  public static int maxlun = 7;
  public static int lowlun = 0;

  DummyDevice device;
  int logicalChlNum;
  public int scsiid;
  public DummyLun[] dummylun;

  public DummySCSIID(DummyDevice device, int logicalChlNum, int scsiid) {
    this.device = device;
    this.logicalChlNum = logicalChlNum;
    this.scsiid = scsiid;
    // One slot per LUN number 0..maxlun, so with maxlun 7 there are 8 slots; a later change to
    // maxlun does not resize IDs already built.
    dummylun = new DummyLun[maxlun + 1];
    for (int i = 0; i < dummylun.length; i++) {
      dummylun[i] = new DummyLun(this, i);
    }
  }

  public int compareTo(Object o) {
    // Orders IDs by number: negative, zero or positive as this scsiid is below, equal to or above
    // the other's.
    return scsiid - ( (DummySCSIID) o).scsiid;
  }

  public int getscsiid() {
    return scsiid;
  }

  public DummyLun getLun(int lunNo) {
    // lunNo must lie within the array built at construction, or an ArrayIndexOutOfBoundsException
    // is thrown.
    return dummylun[lunNo];
  }

  // Maps partition partNo to a LUN. Returns FALSE if the LUN is mapped
  // already or the controller refuses the map.
  public boolean addlun(int lunNo, DummyLD ld, int chl, int partNo,
                        boolean extended) {
    return addlun(lunNo, ld.getId(), chl, partNo, extended);
  }

  public boolean addlun(int lunNo, DummyLV lv, int chl, int partNo,
                        boolean extended) {
    return addlun(lunNo, lv.getId(), chl, partNo, extended);
  }

  private boolean addlun(int lunNo, int ldLvId, int chl, int partNo,
                         boolean extended) {
    DummyLun lun = dummylun[lunNo];
    // Checked before the controller call, so a LUN that is already mapped never reaches the
    // controller.
    if (lun.mapped) {
      return false;
    }
    if (device.realDevice != null) {
      try {
        device.realDevice.setHostLun(chl, scsiid, lunNo, 0, 0, ldLvId, partNo);
      }
      catch (Exception ex) {
        ex.printStackTrace();
        // A refused map leaves the local LUN unmapped.
        return false;
      }
    }
    // The local map is recorded only after the controller has accepted it, or when there is no
    // real device.
    lun.setMapping(ldLvId, partNo);
    lun.mapped = true;
    lun.extended = extended;
    return true;
  }

  public void addFilter(int lunNo, DummyLD ld, int chl, int partNo,
                        DummyFilter filter) throws AgentException, EIException {
    addFilter(lunNo, ld.getId(), chl, partNo, filter);
  }

  public void addFilter(int lunNo, DummyLV lv, int chl, int partNo,
                        DummyFilter filter) throws AgentException, EIException {
    addFilter(lunNo, lv.getId(), chl, partNo, filter);
  }

  private void addFilter(int lunNo, int ldLvId, int chl, int partNo,
                         DummyFilter filter) throws AgentException, EIException {
    if (device.realDevice != null) {
      // Exceptions from the controller propagate, and the filter is then not added locally.
      device.realDevice.addHostLunFilter(chl, scsiid, lunNo, filter.filtertype,
                                         filter.accessmode, ldLvId, partNo,
                                         filter.hostidmask, filter.hostid,
                                         filter.groupname);
    }
    dummylun[lunNo].addfilter(filter);
  }

  // Drops the map of a LUN with all its filters.
  public boolean removelun(int lunNo, int chl, int partNo, MainFrame parent) {
    if (device.realDevice != null) {
      try {
        device.realDevice.deleteHostLun(chl, scsiid, lunNo);
      }
      catch (Exception ex) {
        // The failure is shown in an error dialog of parent, and the local map stays.
        ex.printStackTrace();
        parent.msg.showMessageDialog(parent.getProperty("hostLunMapMenu_UnmapLun") +
                                     " " + parent.getProperty("Fail") + "!",
                                     parent.getProperty("hostLunMapMenu_UnmapLun"),
                                     JOptionPane.ERROR_MESSAGE);
        return false;
      }
    }
    // Reached only after the controller deleted the map, or when there is no real device, which
    // always returns true.
    dummylun[lunNo].unmap();
    return true;
  }
}
