package jalterix.message;

import tool.Tool;

/**
 * Builds the general target blocks that go with a read of controller
 * configuration page 1 subpage 1 (the enclosure units: SAF-TE, controller,
 * I2C and SES, and their devices). A block is
 *   0  operation (1), target type (1), data format revision major (1) and minor (1)
 *   4  descriptor (4)
 *   8  qualifier (4): class qualifier or parameter index
 *  12  value (8), only for a set
 * The answer follows the 12-byte configuration header: a status header of
 * 8 bytes (operation 2-3, status 4-5, additional status 6-7), a general
 * target header of 12 bytes (operation 0, type 1, descriptor 4-7, data
 * length 8-9, record count 10-11), then the data.
 */
public class CreateGeneralTargetCmd
{
  public static final int GET_TARGET_CONFIGURATION = 0x01;
  public static final int GET_LOGICAL_UNIT_DESCRIPTOR = 0x02;
  public static final int GET_LOGICAL_UNIT_CONFIGURATION = 0x03;
  public static final int GET_DEVICE_DESCRIPTOR = 0x04;
  public static final int GET_DEVICE_CONFIGURATION = 0x05;
  public static final int GET_DEVICE_STATUS = 0x06;
  public static final int SET_DEVICE_CONFIGURATION = 0x07;

  public byte[] rc;

  // data: the capability bits (2)
  public byte[] getTargetConfiguration(int type)
  {
    int[] i= { type };
    rc= new byte[12];
    rc[0]= (byte)GET_TARGET_CONFIGURATION;
    rc[1]= (byte)i[0];
    return rc;
  }

  // data: a record of 8 bytes for each unit, its descriptor (4) first
  public byte[] getLogicalUnitDescriptor(int type, int classQualifier)
  {
    int[] i= { type, classQualifier };
    rc= new byte[12];
    rc[0]= (byte)GET_LOGICAL_UNIT_DESCRIPTOR;
    rc[1]= (byte)i[0];
    Tool.setValue(rc, i[1], 8, 4);
    return rc;
  }

  // data: as safteUnit.def
  public byte[] getLogicalUnitConfiguration(int type, int descriptor)
  {
    int[] i= { type, descriptor };
    rc= new byte[12];
    rc[0]= (byte)GET_LOGICAL_UNIT_CONFIGURATION;
    rc[1]= (byte)i[0];
    Tool.setValue(rc, i[1], 4, 4);
    return rc;
  }

  // data: unit descriptor (2), record count (2), a record of 8 bytes for each device, its descriptor (4) first
  public byte[] getDeviceDescriptor(int type, int unitDescriptor)
  {
    int[] i= { type, unitDescriptor };
    rc= new byte[12];
    rc[0]= (byte)GET_DEVICE_DESCRIPTOR;
    rc[1]= (byte)i[0];
    Tool.setValue(rc, i[1], 4, 4);
    return rc;
  }

  // data: as safteDevice.def
  public byte[] getDeviceConfiguration(int type, int descriptor)
  {
    int[] i= { type, descriptor };
    rc= new byte[12];
    rc[0]= (byte)GET_DEVICE_CONFIGURATION;
    rc[1]= (byte)i[0];
    Tool.setValue(rc, i[1], 4, 4);
    return rc;
  }

  // data: as safteDeviceStatus.def
  public byte[] getDeviceStatus(int descriptor, int dataFormatRevMaj, int dataFormatRevMin)
  {
    int[] i= { descriptor, dataFormatRevMaj, dataFormatRevMin };
    rc= new byte[12];
    rc[0]= (byte)GET_DEVICE_STATUS;
    rc[2]= (byte)i[1];
    rc[3]= (byte)i[2];
    Tool.setValue(rc, i[0], 4, 4);
    return rc;
  }

  // index: the set index of the field in safteDevice.def
  public byte[] setDeviceConfiguration(int type, int descriptor, int index, long value)
  {
    int[] i= { type, descriptor, index };
    long[] l= { value };
    rc= new byte[20];
    rc[0]= (byte)SET_DEVICE_CONFIGURATION;
    rc[1]= (byte)i[0];
    Tool.setValue(rc, i[1], 4, 4);
    Tool.setValue(rc, i[2], 8, 4);
    Tool.setValue(rc, l[0], 12, 8);
    return rc;
  }
}
