package jalterix.message;

import jalterix.AgentConfigInfor;

import tool.Tool;

/**
 * Builds the command packets that Agent sends to the RAID agent.
 *
 * Every packet, both ways, is a 40-byte header, n bytes of data and a
 * 4-byte trailer; all numbers are little-endian.
 *
 *  offset size  header field
 *   0      2    magic FA AE
 *   2      2    reserved (0)
 *   4      4    opcode (the constants below); an answer repeats it
 *   8      4    device ID the command is for (0 when it is for the agent)
 *  12      4    sequence number, counted from 1 by the client; the answer
 *               repeats it; 0 marks a notification that the agent sends
 *               on its own
 *  16      4    status of the answer: 0 = done, else the error
 *               (345 password incorrect, 347 protocol version not supported,
 *               349 device not found, 354 device not available,
 *               355 send the record again, 358 event no longer in the log)
 *  20      4    n, the length of the data
 *  24      1    1 when the client talks over SSL
 *  25     15    reserved (0)
 *  40      n    data (below, offsets relative to 40)
 *  40+n    4    trailer, reserved (0)
 *
 * Strings are written as a 2-byte length and the bytes. Event records are
 * 152 bytes (protocol 3.4) or 60 bytes (protocol 3.2), laid out as
 * jalterix.event.Event reads them.
 *
 *  command               data sent                         data answered
 *  LOGIN                 0 client type, 1 protocol major,  0 supported major, 1 supported minor,
 *                        2 protocol minor, 3 0,            4 agent version major, 5 minor,
 *                        4..7 reserved                     6 engineering version (1 = 'A'), 7 0
 *  LOGOUT                -                                 -
 *  ALIVE                 -                                 no answer is sent
 *  GET_ALL_COMM          -                                 48 bytes a device: 0 path, 1 type,
 *                                                          4..7 device ID, 36..39 UID
 *  GET_ALL_DEVICES       0..3 type (255: all)              16 bytes a device: 0..3 device ID,
 *                                                          4..7 UID, 8..11 IP, 12..13 port, 14 1=SSL
 *  GET_DEVICE_PAGE       0..3 UID, 4 page, 5 subpage       0..3 UID, 4 page, 5 subpage,
 *                                                          8.. page data (jalterix.data.PAGExy)
 *  AUTHENTICATE          0.. password                      -
 *  AGENT_AUTHENTICATE    0.. password                      -
 *  GET_AUTHENTICATE_KEY  0..3 password index, 4.. password 0 key length k, 4..4+k key (low byte first)
 *  PROXY_KEY_AUTHENTICATE 0..3 key length k, 4.. key       -
 *                        (low byte first)
 *  LOCK, FORCE_LOCK      0..3 password index, 4.. password -
 *  UN_LOCK               -                                 -
 *  SET_AGENT_PASSWD      0.. password                      -
 *  REGISTER              -                                 0..3 device ID, 4..7 index of the next
 *                                                          event, 8..11 event record size,
 *                                                          12..15 events kept, 16..19 index of the
 *                                                          earliest event kept
 *  UN_REGISTER           -                                 -
 *  GET_EVENT             0..3 index of the first event,    0..3 count, 4..7 index of the first
 *                        4..7 most bytes of records wanted event, 8.. the event records
 *  EVENT_NOTIFY          (notification, sequence 0)        as the answer to GET_EVENT
 *  CLEAR_LOG             0..3 clear the events before this 0..3 0, 4..7 index of the earliest
 *                        index (0: all)                    event kept
 *  PULL_EVENT_PERIOD     0..3 UID, 4..5 period             -
 *  GET_CONFIG_INFOR      -                                 0 1=SSL, 2..3 listen port, 4..7 notify IP,
 *                                                          8..9 notify port, 10..11 pull period,
 *                                                          from 12: 8 bytes a device: 0..3 UID,
 *                                                          4..5 pull period
 *  SAVE_CONFIG_INFOR     0..11 as answered to GET_CONFIG_INFOR  -
 *  ADD_PRIMARY           0..3 IP, 4..5 port                -
 *  RESET                 0..3 operation                    -
 *  ND_PASS_THROUGH       0..3 most bytes of output wanted, the output of the EI command
 *                        4 1 = client holds the lock,
 *                        8.. the EI command block
 *  VDS_SUPPORT           -                                 - (status 0: the agent serves VDS)
 *  GET_HOST_DIR_VIEW     0..3 type, 4.. directory          0..3 count, then a string each
 *  GET_HOST_SCSI_DEVICE_LIST -                             0..1 count, 4 bytes a device from 4:
 *                                                          0 path, 1 ID, 2 LUN
 *  GET_HOST_SCSI_DEVICE_INFOR 0 path, 1 ID, 2 LUN          256 bytes of inquiry data
 */
public class CreateAgentCmd
{
  public static final int LOGIN                      = 0x01;
  public static final int LOGOUT                     = 0x02;
  public static final int ALIVE                      = 0x03;
  public static final int GET_ALL_COMM               = 0x04;
  public static final int GET_ALL_DEVICES            = 0x05;
  public static final int GET_DEVICE_PAGE            = 0x06;
  public static final int AUTHENTICATE               = 0x10;
  public static final int AGENT_AUTHENTICATE         = 0x11;
  public static final int GET_AUTHENTICATE_KEY       = 0x12;
  public static final int PROXY_KEY_AUTHENTICATE     = 0x13;
  public static final int LOCK                       = 0x14;
  public static final int FORCE_LOCK                 = 0x15;
  public static final int UN_LOCK                    = 0x16;
  public static final int SET_AGENT_PASSWD           = 0x17;
  public static final int REGISTER                   = 0x20;
  public static final int UN_REGISTER                = 0x21;
  public static final int GET_EVENT                  = 0x22;
  public static final int EVENT_NOTIFY               = 0x23;
  public static final int CLEAR_LOG                  = 0x24;
  public static final int PULL_EVENT_PERIOD          = 0x25;
  public static final int GET_CONFIG_INFOR           = 0x30;
  public static final int SAVE_CONFIG_INFOR          = 0x31;
  public static final int ADD_PRIMARY                = 0x32;
  public static final int RESET                      = 0x33;
  public static final int ND_PASS_THROUGH            = 0x40;
  public static final int VDS_SUPPORT                = 0x41;
  public static final int GET_HOST_DIR_VIEW          = 0x50;
  public static final int GET_HOST_SCSI_DEVICE_LIST  = 0x51;
  public static final int GET_HOST_SCSI_DEVICE_INFOR = 0x52;

  static final int HEADLEN = 40;

  boolean ssl;
  int sequence = 0;

  public CreateAgentCmd(boolean ssl)
  {
    this.ssl = ssl;
  }

  public byte[] addPrimary(String ip, int port)
  {
    byte[] data = new byte[8];
    Tool.setValue(data, Tool.getIpByte(ip), 0, 4);
    Tool.setValue(data, port, 4, 2);
    return pack(ADD_PRIMARY, 0, data);
  }

  public byte[] agentAuthenticate(String pwd)
  {
    return pack(AGENT_AUTHENTICATE, 0, string(pwd, 0));
  }

  public byte[] alive()
  {
    return pack(ALIVE, 0, new byte[0]);
  }

  public byte[] authenticate(String pwd, int deviceID)
  {
    return pack(AUTHENTICATE, deviceID, string(pwd, 0));
  }

  public byte[] clearLog(long sIndex, int deviceID)
  {
    byte[] data = new byte[4];
    Tool.setValue(data, sIndex, 0, 4);
    return pack(CLEAR_LOG, deviceID, data);
  }

  public byte[] forceLock(String pwd, int pwIndex, int deviceID)
  {
    return pack(FORCE_LOCK, deviceID, password(pwd, pwIndex));
  }

  public byte[] getAllComm()
  {
    return pack(GET_ALL_COMM, 0, new byte[0]);
  }

  public byte[] getAllDevices(int type)
  {
    byte[] data = new byte[4];
    Tool.setValue(data, type, 0, 4);
    return pack(GET_ALL_DEVICES, 0, data);
  }

  public byte[] getAuthenticateKey(String pwd, int index)
  {
    return pack(GET_AUTHENTICATE_KEY, 0, password(pwd, index));
  }

  public byte[] getConfigInfor()
  {
    return pack(GET_CONFIG_INFOR, 0, new byte[0]);
  }

  public byte[] getDevicePage(int uid, int page, int subpage)
  {
    byte[] data = new byte[8];
    Tool.setValue(data, uid, 0, 4);
    Tool.setValue(data, page, 4, 1);
    Tool.setValue(data, subpage, 5, 1);
    return pack(GET_DEVICE_PAGE, 0, data);
  }

  public byte[] getEvent(long sIndex, int outputSize, int deviceID)
  {
    byte[] data = new byte[8];
    Tool.setValue(data, sIndex, 0, 4);
    Tool.setValue(data, outputSize, 4, 4);
    return pack(GET_EVENT, deviceID, data);
  }

  public byte[] getHostDirView(String dir, int type)
  {
    byte[] data = string(dir, 4);
    Tool.setValue(data, type, 0, 4);
    return pack(GET_HOST_DIR_VIEW, 0, data);
  }

  public byte[] getHostSCSIDeviceInfor(int path, int id, int lun)
  {
    byte[] data = new byte[4];
    Tool.setValue(data, path, 0, 1);
    Tool.setValue(data, id, 1, 1);
    Tool.setValue(data, lun, 2, 1);
    return pack(GET_HOST_SCSI_DEVICE_INFOR, 0, data);
  }

  public byte[] getHostSCSIDeviceList()
  {
    return pack(GET_HOST_SCSI_DEVICE_LIST, 0, new byte[0]);
  }

  public byte[] lock(String pwd, int pwIndex, int deviceID)
  {
    return pack(LOCK, deviceID, password(pwd, pwIndex));
  }

  public byte[] login(byte clientType, byte proMaj, byte proMin, byte[] reserved)
  {
    byte[] data = new byte[8];
    data[0] = clientType;
    data[1] = proMaj;
    data[2] = proMin;
    System.arraycopy(reserved, 0, data, 4, Math.min(4, reserved.length));
    return pack(LOGIN, 0, data);
  }

  public byte[] logout()
  {
    return pack(LOGOUT, 0, new byte[0]);
  }

  public byte[] ndPassThrough(byte[] IPB, int outputSize, int deviceID, boolean hasLock)
  {
    byte[] data = new byte[8 + IPB.length];
    Tool.setValue(data, outputSize, 0, 4);
    data[4] = (byte) (hasLock ? 1 : 0);
    System.arraycopy(IPB, 0, data, 8, IPB.length);
    return pack(ND_PASS_THROUGH, deviceID, data);
  }

  public byte[] proxyKeyAuthenticate(byte[] key)
  {
    byte[] data = new byte[4 + key.length];
    Tool.setValue(data, key.length, 0, 4);
    System.arraycopy(key, 0, data, 4, key.length);
    return pack(PROXY_KEY_AUTHENTICATE, 0, data);
  }

  public byte[] pullEventPeriod(int id, int period)
  {
    byte[] data = new byte[8];
    Tool.setValue(data, id, 0, 4);
    Tool.setValue(data, period, 4, 2);
    return pack(PULL_EVENT_PERIOD, 0, data);
  }

  public byte[] register(int deviceID)
  {
    return pack(REGISTER, deviceID, new byte[0]);
  }

  public byte[] reset(int op)
  {
    byte[] data = new byte[4];
    Tool.setValue(data, op, 0, 4);
    return pack(RESET, 0, data);
  }

  public byte[] saveConfigInfor(AgentConfigInfor infor)
  {
    byte[] data = new byte[12];
    data[0] = (byte) (infor.ssl ? 1 : 0);
    Tool.setValue(data, infor.listenPort, 2, 2);
    Tool.setValue(data, infor.autoIP, 4, 4);
    Tool.setValue(data, infor.autoPort, 8, 2);
    Tool.setValue(data, infor.pull, 10, 2);
    return pack(SAVE_CONFIG_INFOR, 0, data);
  }

  public byte[] setAgentPassWD(String pwd)
  {
    return pack(SET_AGENT_PASSWD, 0, string(pwd, 0));
  }

  public byte[] unLock(int deviceID)
  {
    return pack(UN_LOCK, deviceID, new byte[0]);
  }

  public byte[] unRegister(int deviceID)
  {
    return pack(UN_REGISTER, deviceID, new byte[0]);
  }

  public byte[] vdsSupport()
  {
    return pack(VDS_SUPPORT, 0, new byte[0]);
  }

  /** Password index, then the password as a string. */
  byte[] password(String pwd, int index)
  {
    byte[] data = string(pwd, 4);
    Tool.setValue(data, index, 0, 4);
    return data;
  }

  /** The string as a 2-byte length and its bytes, after skip bytes. */
  byte[] string(String str, int skip)
  {
    byte[] b = str.getBytes();
    byte[] data = new byte[skip + 2 + b.length];
    Tool.setValue(data, b.length, skip, 2);
    System.arraycopy(b, 0, data, skip + 2, b.length);
    return data;
  }

  synchronized byte[] pack(int opcode, int deviceID, byte[] data)
  {
    sequence++;
    if (sequence == 0)
      sequence = 1;
    byte[] rc = new byte[HEADLEN + data.length + 4];
    rc[0] = (byte) 0xFA;
    rc[1] = (byte) 0xAE;
    Tool.setValue(rc, opcode, 4, 4);
    Tool.setValue(rc, deviceID, 8, 4);
    Tool.setValue(rc, sequence, 12, 4);
    Tool.setValue(rc, data.length, 20, 4);
    rc[24] = (byte) (ssl ? 1 : 0);
    System.arraycopy(data, 0, rc, HEADLEN, data.length);
    return rc;
  }
}
