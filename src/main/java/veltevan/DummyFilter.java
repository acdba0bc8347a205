package veltevan;

/*
 * A host filter of an extended LUN map: the partition it maps and the hosts
 * (ID with mask) it admits or excludes, with their access mode.
 */
public class DummyFilter {
  public int logicalDriveId;
  public int logicalVolumeId;
  public int partitionNo;
  public long size;
  public String groupname;
  public String hostid;
  public String hostidmask;
  // 0 include, 1 exclude
  public int filtertype;
  // 0 read/write, 1 read only
  public int accessmode;

  public DummyFilter(int ldId, int lvId, int partitionNo, long size,
                     String name, String id, String mask, int filterType,
                     int accessMode) {
    logicalDriveId = ldId;
    logicalVolumeId = lvId;
    this.partitionNo = partitionNo;
    this.size = size;
    groupname = name;
    hostid = id;
    hostidmask = mask;
    filtertype = filterType;
    accessmode = accessMode;
  }
}
