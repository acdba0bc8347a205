package veltevan;

/**
 * A SCSI device the agent's host sees: its address (path, ID, LUN) and what
 * its standard inquiry data tells.
 */
public class SCSIDevice {
  public int path;
  public int id;
  public int lun;
  public int type;
  public String vendor;
  public String product;
  public String revision;

  static final String[] TYPE_NAMES = {
      "Direct-access", "Sequential-access", "Printer", "Processor",
      "Write-once", "CD/DVD", "Scanner", "Optical memory", "Medium changer",
      "Communications", "Graphic arts", "Graphic arts", "Storage array controller",
      "Enclosure services", "Simplified direct-access", "Optical card reader/writer"};

  /**
   * @param queryData the device's inquiry data: byte 0 qualifier and device
   *          type, bytes 8-15 vendor, 16-31 product, 32-35 revision
   */
  public SCSIDevice(MainFrame parent, int path, int id, int lun, byte[] queryData) {
    this.path = path;
    this.id = id;
    this.lun = lun;
    type = queryData[0] & 0x1f;
    vendor = getString(queryData, 8, 8);
    product = getString(queryData, 16, 16);
    revision = getString(queryData, 32, 4);
  }

  private static String getString(byte[] data, int offset, int length) {
    StringBuffer buf = new StringBuffer();
    for (int i = offset; i < offset + length && i < data.length; i++) {
      if (data[i] == 0) {
        break;
      }
      buf.append((char) (data[i] & 0xff));
    }
    return buf.toString().trim();
  }

  public String getTypeString() {
    if (type < TYPE_NAMES.length) {
      return TYPE_NAMES[type];
    }
    return "0x" + Integer.toHexString(type);
  }
}
