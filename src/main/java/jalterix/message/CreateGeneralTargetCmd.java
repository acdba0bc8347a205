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

  // data: the capability bits (2)
  public byte[] getTargetConfiguration(int type)
  {
    return block(12, GET_TARGET_CONFIGURATION, type, 0);
  }

  // data: a record of 8 bytes for each unit, its descriptor (4) first
  public byte[] getLogicalUnitDescriptor(int type, int classQualifier)
  {
    byte[] rc= block(12, GET_LOGICAL_UNIT_DESCRIPTOR, type, 0);
    Tool.setValue(rc, classQualifier, 8, 4);
    return rc;
  }

  // data: as safteUnit.def
  public byte[] getLogicalUnitConfiguration(int type, int descriptor)
  {
    return block(12, GET_LOGICAL_UNIT_CONFIGURATION, type, descriptor);
  }

  // data: unit descriptor (2), record count (2), a record of 8 bytes for each device, its descriptor (4) first
  public byte[] getDeviceDescriptor(int type, int unitDescriptor)
  {
    return block(12, GET_DEVICE_DESCRIPTOR, type, unitDescriptor);
  }

  // data: as safteDevice.def
  public byte[] getDeviceConfiguration(int type, int descriptor)
  {
    return block(12, GET_DEVICE_CONFIGURATION, type, descriptor);
  }

  // data: as safteDeviceStatus.def
  public byte[] getDeviceStatus(int descriptor, int dataFormatRevMaj, int dataFormatRevMin)
  {
    byte[] rc= block(12, GET_DEVICE_STATUS, 0, descriptor);
    rc[2]= (byte)dataFormatRevMaj;
    rc[3]= (byte)dataFormatRevMin;
    return rc;
  }

  // index: the set index of the field in safteDevice.def
  public byte[] setDeviceConfiguration(int type, int descriptor, int index, long value)
  {
    byte[] rc= block(20, SET_DEVICE_CONFIGURATION, type, descriptor);
    Tool.setValue(rc, index, 8, 4);
    Tool.setValue(rc, value, 12, 8);
    return rc;
  }

  byte[] block(int size, int operation, int type, int descriptor)
  {
    byte[] rc= new byte[size];
    rc[0]= (byte)operation;
    rc[1]= (byte)type;
    Tool.setValue(rc, descriptor, 4, 4);
    return rc;
  }
}
