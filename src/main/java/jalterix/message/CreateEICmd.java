/*
 * Builds request messages for a controller as byte arrays. Each public method allocates a new
 * array and writes a header, then a command-specific body, using Tool.setValue with an offset and
 * a field width. The header has two leading bytes and a two-byte command code at offset 2. Several
 * requests share one code and are told apart by a selector byte: 0x37 requests by byte 8, and the
 * 0x08 family by byte 4. Most methods also store their result in the public field rc.
 * getScheduledTask, setMediaScanSchedule and setScheduledTask use a local array instead, and
 * setIssueSCSICmd fills the caller's array in place. No method depends on another having been
 * called first.
 */
package jalterix.message;

import jalterix.EIException;
import jalterix.data.Disk;

import java.util.ArrayList;

import tool.Tool;

/**
 * Holds no state besides rc, so one instance can build any number of messages; addWwn and
 * setPartitionData also print the finished bytes through Tool.printHexBytes.
 */
public class CreateEICmd
{
  /**
   * Last message built by a method that assigns it; each such call replaces the reference, while
   * arrays already returned to callers are left as they are.
   */
  public byte[] rc;

  /**
   * Twelve bytes with code 0x35: channel, SCSI id and LUN take one byte each at 4, 5 and 6, byte 7
   * stays zero, and the logical drive id fills the four bytes from offset 8.
   */
  public byte[] AddSpareDisk(int logicalDriveId, int logicalDriveChannelNumber, int scsiId, int siscLun)
  {
    int[] i= { logicalDriveId, logicalDriveChannelNumber, scsiId, siscLun };
    rc= new byte[12];
    rc[0]= 0;
    rc[1]= (byte)0x01;
    Tool.setValue(rc, 0x35, 2, 2);
    Tool.setValue(rc, i[1], 4, 1);
    Tool.setValue(rc, i[2], 5, 1);
    Tool.setValue(rc, i[3], 6, 1);
    rc[7]= (byte)0;
    Tool.setValue(rc, i[0], 8, 4);
    return rc;
  }

  /**
   * Shares code 0x0037 with the LogicalDrive builders but writes a zero id at 4..7; the mode byte
   * at 8 takes the place of their action selector, priority follows at 10, and the channel, id and
   * LUN sit at 12, 13 and 14.
   */
  public byte[] DiskMediaScan(int mode,int priority,int logicalChannelNumber,int scsiId,int siscLun)
  {
    int[] i= { mode, priority, logicalChannelNumber, scsiId, siscLun };
    rc= new byte[16];
    rc[0]= 0;
    rc[1]= (byte)0x01;
    Tool.setValue(rc, 0x0037, 2, 2);
    Tool.setValue(rc, 0, 4, 4);
    Tool.setValue(rc, i[0], 8, 1);
    rc[9]= (byte)0;
    Tool.setValue(rc, i[1], 10, 1);
    rc[11]= (byte)0;
    Tool.setValue(rc, i[2], 12, 1);
    Tool.setValue(rc, i[3], 13, 1);
    Tool.setValue(rc, i[4], 14, 1);
    rc[15]= (byte)0;
    return rc;
  }

  /**
   * Same 16-byte layout as DiskMediaScan, with the mode byte fixed to 0x91 and the priority byte
   * left zero, so only the device triple varies.
   */
  public byte[] DiskMediaScanAbort(int logicalChannelNumber,int scsiId,int siscLun)
  {
    int[] i= { logicalChannelNumber, scsiId, siscLun };
    rc= new byte[16];
    rc[0]= 0;
    rc[1]= (byte)0x01;
    Tool.setValue(rc, 0x37, 2, 2);
    Tool.setValue(rc, 0, 4, 4);
    Tool.setValue(rc, (int)0x91, 8, 1);
    rc[9]= (byte)0;
    rc[10]= (byte)0;
    rc[11]= (byte)0;
    Tool.setValue(rc, i[0], 12, 1);
    Tool.setValue(rc, i[1], 13, 1);
    Tool.setValue(rc, i[2], 14, 1);
    rc[15]= (byte)0;
    return rc;
  }

  /**
   * Size grows by four bytes per disk after a 12-byte header, so three disks give 12+3*4 = 24
   * bytes. Code 55 equals 0x37, byte 8 is 0x11 as in LogicalDriveRebuildAddConti, and the disk
   * count goes in the two bytes at offset 10.
   */
  public byte[] LogicalDriveAddDisks(int logicalDriveId, ArrayList disks)
  {
    int[] i= { logicalDriveId };
    Disk d;
    rc= new byte[12+disks.size()*4];
    rc[0] = 0;
    rc[1] = 1;
    Tool.setValue(rc,(int)55,2,2);
    Tool.setValue(rc, i[0], 4, 4);
    rc[8] = (byte)0x11;
    rc[9] = 0;
    Tool.setValue(rc,disks.size(),10,2);
    int pos= 12;
    // Each element must be a Disk or the cast throws ClassCastException; every entry is channel,
    // SCSI id, LUN and a zero pad, so pos advances by exactly four per disk and ends at rc.length.
    for(int x= 0; x < disks.size(); x++) {
      d= (Disk)disks.get(x);
      Tool.setValue(rc,d.getLogicalChannelNumber(),pos++,1);
      Tool.setValue(rc,d.getScsiID(),pos++,1);
      Tool.setValue(rc,d.getScsiLun(),pos++,1);
      Tool.setValue(rc,(int)0,pos++,1);
    }
    return rc;
  }

  /**
   * Header-only 0x37 message whose action byte is 0x90; bytes 9 to 11 stay zero because Java
   * zero-fills a new array.
   */
  public byte[] LogicalDriveExpandAbort(int logicalDriveId)
  {
    int[] i = { logicalDriveId };
    rc = new byte[12];
    rc[0] = 0;
    rc[1] = (byte)0x01;
    Tool.setValue(rc,(int)0x0037,2, 2);
    Tool.setValue(rc, i[0], 4, 4);
    rc[8] = (byte)0x90;
    return rc;
  }

  /**
   * A zero at byte 8 is the selector here; the explicit zeros at 8..11 match what the new array
   * already holds.
   */
  public byte[] LogicalDriveRebuild(int logicalDriveId)
  {
    int[] i= { logicalDriveId };
    rc= new byte[12];
    rc[0] = 0;
    rc[1] = 1;
    Tool.setValue(rc, 55, 2, 2);
    Tool.setValue(rc, i[0], 4, 4);
    rc[8] = (byte)0x00;
    rc[9] = (byte)0x00;
    rc[10] = (byte)0x00;
    rc[11] = (byte)0x00;
    return rc;
  }

  /**
   * Writes 0x80 at byte 8, as LogicalDriveRegenerateParityAbort does, so both return identical
   * bytes for the same drive id.
   */
  public byte[] LogicalDriveRebuildAbort(int logicalDriveId)
  {
    int[] i = { logicalDriveId };
    rc = new byte[12];
    rc[0] = 0;
    rc[1] = 1;
    Tool.setValue(rc, 0x37, 2, 2);
    Tool.setValue(rc, i[0], 4, 4);
    rc[8] = (byte)0x80;
    return rc;
  }

  /**
   * Same 0x11 selector as LogicalDriveAddDisks but with no disk list: the count field at 10 stays
   * zero and the message is only 12 bytes.
   */
  public byte[] LogicalDriveRebuildAddConti(int logicalDriveId)
  {
    int[] i= { logicalDriveId };
    rc= new byte[12];
    rc[0] = 0;
    rc[1] = 1;
    Tool.setValue(rc, 55, 2, 2);
    Tool.setValue(rc, i[0], 4, 4);
    rc[8] = (byte)0x11;
    return rc;
  }

  /**
   * Selector 0x01 at byte 8, with flag written as a one-byte field at offset 10 between two zero
   * bytes.
   */
  public byte[] LogicalDriveRegenerateParity(int logicalDriveId, int flag)
  {
    int[] i= { logicalDriveId, flag };
    rc= new byte[12];
    rc[0] = 0;
    rc[1] = 1;
    Tool.setValue(rc, 55, 2, 2);
    Tool.setValue(rc, i[0], 4, 4);
    rc[8] = (byte)0x01;
    rc[9]= (byte)0;
    Tool.setValue(rc, i[1], 10, 1);

    rc[11]= (byte)0x00;
    return( rc );
  }

  public byte[] LogicalDriveRegenerateParityAbort(int logicalDriveId)
  {
    int[] i= { logicalDriveId };
    rc= new byte[12];
    rc[0] = 0;
    rc[1] = 1;
    Tool.setValue(rc, 0x37, 2, 2);
    Tool.setValue(rc, i[0], 4, 4);
    rc[8] = (byte)0x80;
    return rc;
  }

  /**
   * Code 0x52 is shared with deleteWwn, and bytes 4..7 are 0xff, 0, 0xff, 0 in both. Here 0xffff
   * fills the field at 8 and the descriptor goes at 10, while deleteWwn puts its index at 8 and
   * 0xffff at 10. The data block follows from 12.
   */
  public byte[] addWwn(int descriptor,byte[] dataBlock)
  {
    int[] i= {descriptor};
    rc= new byte[12+dataBlock.length];
    rc[0]= 0;
    rc[1]= (byte)0x01;
    Tool.setValue(rc,(int)0x52,2,2);
    rc[4]= (byte)0xff;
    rc[5]= (byte)0;
    rc[6]= (byte)0xff;
    rc[7]= (byte)0;
    Tool.setValue(rc,(int)0xffff,8,2);
    Tool.setValue(rc,i[0],10,2);
    Tool.setValue(rc,dataBlock,12,dataBlock.length);
    Tool.printHexBytes(rc, "add wwn i");
    return rc;
  }

  /**
   * Code 57 equals 0x39, the code completedLogicalDrive uses; here the drive id field at 4 is zero
   * and the device triple occupies bytes 8 to 10.
   */
  public byte[] completedDiskMediaScan(int LogicalChannelId,int scsiId,int scsiLun)
  {
    int[] i= { LogicalChannelId, scsiId, scsiLun };
    rc= new byte[12];
    rc[0] = 0;
    rc[1] = 1;
    Tool.setValue(rc, 57, 2, 2);
    Tool.setValue(rc, 0, 4, 4);
    Tool.setValue(rc, i[0], 8, 1); // Channel
    Tool.setValue(rc, i[1], 9, 1); // Target
    Tool.setValue(rc, i[2], 10, 1); // Lun
    rc[11]= (byte)0x00;
    return rc;
  }

  public byte[] completedLogicalDrive(int logicalDriveId)
  {
    int[] i= { logicalDriveId };
    rc= new byte[8];
    rc[0] = 0;
    rc[1] = 1;
    Tool.setValue(rc, 0x0039, 2, 2);
    Tool.setValue(rc, i[0], 4, 4);
    return rc;
  }

  public byte[] createLogicalDrive(byte[] createData,int raidLev,int stripSize,int lunAutoMap,int spareAutoAssign,int lvAutoAssg,int onlineInit,int writePolicy,int assignment,int maxDriveSize,long[] drives,long[] spares,int reserveSpace)
  {
    // Sized as 20 bytes plus four per drive and four per spare, so two drives and one spare give
    // 20+8+4 = 32 bytes.
    rc= new byte[20+drives.length*4+spares.length*4];
    rc[0] = 0;
    rc[1] = 1;
    Tool.setValue(rc,(int)51,2,2);
    int poff= 4+0,pos= 0;
    Tool.setValue(rc,(int)0,poff+pos,4);
    pos+= 4;
    Tool.setValue(rc,raidLev,poff+pos,1); // Raid Level
    pos++;
    Tool.setValue(rc,stripSize,poff+pos,1); // Strip Size
    pos++;

    int ival= 0; // Control Flag
    ival= 0;
    Tool.setValue(rc,stripSize,poff+pos,2);
    return rc;
  }

  /**
   * Eight bytes: code 52 and the drive id at 4; deleteLogicalVolume has the same shape with code
   * 100.
   */
  public byte[] deleteLogicalDrive(int logicalDriveId)
  {
    int[] i= { logicalDriveId };
    rc = new byte[8];
    rc[0] = 0;
    rc[1] = 1;
    Tool.setValue(rc,52,2,2);
    Tool.setValue(rc,i[0],4,4);
    return rc;
  }

  public byte[] deleteLogicalVolume(int logicalVolumeId)
  {
    int[] i= { logicalVolumeId };
    rc= new byte[8];
    rc[0] = 0;
    rc[1] = 1;
    Tool.setValue(rc,100,2,2);
    Tool.setValue(rc,i[0],4,4);
    return rc;
  }

  /**
   * Seven bytes with no padding after the LUN. The id byte keeps scsiId modulo 16 and sets bit 7,
   * so scsiId 18 gives 2|0x80 = 0x82; getScsiLunDef and setScsiLunDef encode the id the same way.
   */
  public byte[] deleteScsiLun(int logicalChannelNum, int scsiId, int scsiLun)
  {
    int[] i= { logicalChannelNum, scsiId, scsiLun };
    rc= new byte[7];
    rc[0] = 0;
    rc[1] = 1;
    Tool.setValue(rc,(int)83,2, 2);
    rc[4]= (byte)i[0];
    rc[5]= (byte)( i[1]%16|0x80 );
    rc[6]= (byte)i[2];
    return rc;
  }

  /**
   * Twelve bytes with no data block; the entry index sits at 8 and 0xffff at 10, the reverse of
   * addWwn's placement.
   */
  public byte[] deleteWwn(int entryIndex)
  {
    int[] i= { entryIndex };
    rc= new byte[12];
    rc[0]= 0;
    rc[1]= (byte)0x01;
    Tool.setValue(rc,(int)0x52,2,2);
    rc[4]= (byte)0xff;
    rc[5]= (byte)0;
    rc[6]= (byte)0xff;
    rc[7]= (byte)0;
    Tool.setValue(rc,i[0],8,2);
    Tool.setValue(rc,(int)0xffff,10,2);
    return rc;
  }

  /**
   * Selector 0x10 at byte 8, byte 10 is 1 for an online expansion and 0 otherwise, and expand is
   * written as a four-byte field at 12 although it arrives as a long.
   */
  public byte[] expandLogicalDrive(int logicalDriveId,long expand,boolean online)
  {
    int[] i= { logicalDriveId };
    rc = new byte[16];
    rc[0] = 0;
    rc[1] = 1;
    Tool.setValue(rc,55,2,2);
    Tool.setValue(rc,i[0],4,4);
    rc[8] = (byte)0x10;
    rc[9] = 0;
    rc[10]= online == true ? (byte)0x01 : (byte)0;
    rc[11]= (byte)0x00;
    Tool.setValue(rc,expand,12,4);
    return rc;
  }

  /**
   * Unlike most builders, the two leading bytes come from proMajVer and proMinVer rather than the
   * fixed 0 and 1, and the whole message is six bytes.
   */
  public byte[] getChannelData(int logicalChannelNum, int type, int proMajVer, int proMinVer)
  {
    int[] i= { logicalChannelNum, type };
    rc = new byte[6];
    rc[0] = (byte)proMajVer;
    rc[1] = (byte)proMinVer;
    Tool.setValue(rc, 0x0011, 2, 2);
    rc[4] = (byte)i[0];      // Channel
    rc[5] = (byte)i[1];      // Type
    return rc;
  }

  public byte[] getControllerConfig(int page, int subpage)
  {
    int[] i= { page, subpage };

    rc = new byte[8];
    rc[0] = 0;
    rc[1] = 1;
    Tool.setValue(rc, (int)1, 2, 2);
    // Byte 5 becomes 1 only for page/subpage 0/0 and 5/2, and any other pair leaves it zero; the
    // same pair test appears in the other getControllerConfig and in both setControllerConfig
    // overloads.
    if((i[0] == 0&&i[1] == 0)
      ||(i[0] == 5&&i[1] == 2)
      ) rc[5]= (byte)0x01; // ControllerUnitOnly
    rc[6] = (byte)i[0];
    rc[7] = (byte)i[1];
    return rc;
  }

  public byte[] getControllerConfig(int page, int subpage, byte[] block)
  {
    int[] i= { page, subpage };
    // Same eight-byte header as the two-argument form, with block appended from offset 8 and no
    // length field in front of it.
    rc = new byte[8+block.length];
    rc[0] = 0;
    rc[1] = 1;
    Tool.setValue(rc, 1, 2, 2);
    if((i[0] == 0&&i[1] == 0)
      ||(i[0] == 5&&i[1] == 2)
      ) rc[5]= (byte)0x01; // ControllerUnitOnly
    rc[6] = (byte)i[0];
    rc[7] = (byte)i[1];
    Tool.setValue(rc, block, 8, block.length);
    return rc;
  }

  public byte[] getDateTime()
  {
    // Header-only four-byte request with code 0x0005; setDateTime uses code 0x06 and adds a
    // payload.
    rc = new byte[4];
    rc[0] = 0;
    rc[1] = 1;
    Tool.setValue(rc, 0x0005, 2, 2);
    return rc;
  }

  public byte[] getHostIdList(int logicalChannelNum,int nodeType,int idSequenceNum,int maxIdCount,int startIdx)
  {
    int[] i= { logicalChannelNum,nodeType,idSequenceNum,maxIdCount,startIdx };
    rc= new byte[20];
    rc[0]= 0;
    rc[1]= (byte)0x01;
    Tool.setValue(rc,(int)0x59,2,2);
    // Byte 4 packs two values: bit 7 takes the low bit of nodeType and bits 0 to 3 the low four
    // bits of the channel. nodeType 1 with channel 3 gives 0x80|0x03 = 0x83, nodeType 2
    // contributes nothing because 0x100&0x80 is 0, and channel 0x13 is cut to 3.
    int v= ((i[1]<<7)&0x00000080);
    v|= ((i[0]&0x0f)&0x0000000f);
    Tool.setValue(rc,v,4,1);
    Tool.setValue(rc,(int)0,5,3);
    // Sequence number, maximum count and start index take four bytes each at 8, 12 and 16, which
    // fills the 20-byte array exactly.
    Tool.setValue(rc,i[2],8,4);
    Tool.setValue(rc,i[3],12,4);
    Tool.setValue(rc,i[4],16,4);
    return rc;
  }

  public byte[] getLogicalDrive(long logicalDriveId)
  {
    rc = new byte[8];
    rc[0] = 0;
    rc[1] = 1;
    Tool.setValue(rc,(int)50,2,2);
    // The id arrives as a long but is written into a four-byte field at offset 4; getLogicalVolume
    // does the same with code 98.
    Tool.setValue(rc,logicalDriveId,4,4);
    return rc;
  }

  public byte[] getLogicalDriveList(int logicalVolumeId)
  {
    int[] i= { logicalVolumeId };
    rc= new byte[8];
    rc[0] = 0;
    rc[1] = 1;
    Tool.setValue(rc, 0x31, 2, 2);
    Tool.setValue(rc, i[0], 4, 4);
    return rc;
  }

  public byte[] getLogicalDriveStripValueList(int raidLevel)
  {
    int[] i= { raidLevel };
    // Twenty-four bytes holding five four-byte fields after the header; only the last, at offset
    // 20, varies with raidLevel, and the others are the constants 0, 0, 3 and 0x0f.
    rc= new byte[24];
    rc[0] = 0;
    rc[1] = 1;
    Tool.setValue(rc, 0x32, 2, 2);
    Tool.setValue(rc, (int)0x00, 4, 4);
    Tool.setValue(rc, (int)0x00, 8, 4);
    Tool.setValue(rc, (int)0x03, 12 , 4);
    Tool.setValue(rc, (int)0x0f, 16 , 4);
    Tool.setValue(rc, i[0]        , 20 , 4);
    return rc;
  }

  public byte[] getLogicalVolume(long id)
  {
    rc = new byte[8];
    rc[0] = 0;
    rc[1] = 1;
    Tool.setValue(rc, (int)98, 2, 2);
    Tool.setValue(rc, id, 4, 4);
    return rc;
  }

  public byte[] getLogicalVolumeList()
  {
    rc = new byte[4];
    rc[0] = 0;
    rc[1] = 1;
    Tool.setValue(rc, (int)0x0061, 2, 2);
    return rc;
  }

  public byte[] getPageValidValueList(int page, int subpage, byte[] spec, int dataIndex, int bit)
  {
    int[] i= { page, subpage, dataIndex, bit };
    int len= 0;
    if(spec != null) len= spec.length;
    // Length is 16 plus the spec length. spec is copied at 8, and dataIndex (three bytes) and bit
    // (one byte) shift by that length, so a four-byte spec gives 20 bytes with dataIndex at 16..18
    // and bit at 19. A null spec gives 16 bytes with dataIndex at 12 and bit at 15.
    rc = new byte[len+16];
    rc[0] = 0;
    rc[1] = 1;
    Tool.setValue(rc,(int)0x02,2,2);
    rc[6] = (byte)i[0];  // Page
    rc[7] = (byte)i[1];  // subpage
    if(spec !=null) Tool.setValue(rc,spec,8,len);
    else Tool.setValue(rc, (int)0x0000, 8, 2);

    Tool.setValue(rc,i[2],12+len,3);
    Tool.setValue(rc,i[3],15+len,1);
    return rc;
  }

  public byte[] getPageValidValueList(int page, int subpage, int dataIndex)
  {
    int[] i= { page, subpage, dataIndex };

    // Unlike the spec overload, dataIndex takes four bytes at 12 and there is no bit field.
    rc = new byte[16];
    rc[0] = 0;
    rc[1] = 1;
    Tool.setValue(rc,(int)0x02,2,2);
    rc[6] = (byte)i[0];  // Page
    rc[7] = (byte)i[1];  // subpage
    rc[8] = (byte)0x00;
    Tool.setValue(rc,i[2],12,4);
    return rc;
  }

  public byte[] getPartitionAllData(long logicalVolumeId)
  {
    long[] l= { logicalVolumeId };
    // Same layout as getPartitionData with the partition byte at 8 fixed to 0; both use code 65.
    rc= new byte[12];
    rc[0]= 0;
    rc[1]= (byte)0x01;
    Tool.setValue(rc,(int)65,2,2);
    Tool.setValue(rc,l[0],4,4);
    Tool.setValue(rc,(int)0,8,1);
    Tool.setValue(rc,(int)0,9,3);
    return rc;
  }

  public byte[] getPartitionData(long logicalVolumeId, int partId)
  {
    long[] l= { logicalVolumeId };
    int[] i= { partId };
    rc= new byte[12];
    rc[0]= 0;
    rc[1]= (byte)0x01;
    Tool.setValue(rc,(int)65,2,2);
    Tool.setValue(rc,l[0],4,4);
    Tool.setValue(rc,i[0],8,1);
    Tool.setValue(rc,(int)0,9,3);
    return rc;
  }

  public byte[] getPeripheralDevice()
  {
    rc = new byte[4];
    rc[0] = 0;
    // Byte 1 is 0 here, where most builders write 1.
    rc[1] = 0;
    Tool.setValue(rc, (int)0x29, 2, 2);
    return rc;
  }

  public byte[] getSCSIDriveDevice(int logicalChl, int scsiID, int lun)
  {
    int[] i= { logicalChl, scsiID, lun };
    rc = new byte[8];
    rc[0] = 0;
    rc[1] = (byte)0x01;
    Tool.setValue(rc, (int)0x22, 2, 2);
    // Each of channel, id and LUN is masked to its low eight bits before the cast, and byte 7
    // stays zero.
    rc[4] = (byte)( i[0]&0xff );
    rc[5] = (byte)( i[1]&0xff );
    rc[6] = (byte)( i[2]&0xff );
    return rc;
  }

  public byte[] getSCSIDriveDeviceList(int logicalChl,int type,int logicalDriveID)
  {
    int[] i= { logicalChl, type };
    rc = new byte[12];
    rc[0] = 0;
    rc[1] = 1;
    Tool.setValue(rc, 0x0021, 2, 2);
    // Bytes 6 and 7 stay zero, and the logical drive id fills the four bytes from offset 8.
    rc[4] = (byte)( i[0]&0xff ); // Channel
    rc[5] = (byte)( i[1]&0xff ); // Type
    Tool.setValue(rc, logicalDriveID, 8, 4); // LogicalDrive
    return rc;
  }

  // ManageSchedTaskCommand
  public byte[] getScheduledTask(int opCode, byte[] dataBlock)
  {
    int[] i= { opCode };
    // Local rc shadows the field, so the field keeps whatever an earlier builder stored. Code 8
    // with sub-code 0x14 matches setScheduledTask, which writes 0x01 where this puts the caller's
    // opCode.
    byte[] rc= new byte[12+dataBlock.length];
    rc[0]= 0x00;
    rc[1]= (byte)0x01;
    Tool.setValue(rc,(int)8,2,2); // opCode
    rc[4]= (byte)0x14; // suboc
    Tool.setValue(rc,(int)0,5,3);

    // ScheduleData
    rc[8]= (byte)i[0]; // suboc2
    Tool.setValue(rc,(int)0,9,3);

    // ScheduledTaskData
    Tool.setValue(rc,dataBlock,12,dataBlock.length);

    return rc;
  }

  public byte[] getScsiLunDef(int logicalChannelNum,int scsiId,int scsiLun,int startIdx,int maxDesCount)
  {
    int[] i= { logicalChannelNum, scsiId, scsiLun, startIdx, maxDesCount };
    rc= new byte[12];
    rc[0]= 0;
    rc[1]= (byte)0x01;
    Tool.setValue(rc,(int)0x51,2,2);
    rc[4]= (byte)i[0];
    rc[5]= (byte)( i[1]%16|0x80 );
    rc[6]= (byte)i[2];
    rc[7]= (byte)0;
    // Start index and maximum descriptor count take two bytes each, at 8 and 10.
    Tool.setValue(rc,i[3],8,2);
    Tool.setValue(rc,i[4],10,2);
    return rc;
  }

  public byte[] getScsiTargetConfig(int proMajVer,int proMinVer,int logicalChannelNum,int scsiId,int scsiLun)
  {
    int[] i= { proMajVer, proMinVer, logicalChannelNum, scsiId, scsiLun };
    // Seven bytes whose version bytes come from the caller, as in getChannelData; code 0x0013
    // here, while setScsiTargetConfig uses 0x0014.
    rc = new byte[7];
    rc[0] = (byte)i[0];
    rc[1] = (byte)i[1];
    Tool.setValue(rc, 0x0013, 2, 2);
    rc[4] = (byte)i[2];
    rc[5] = (byte)i[3];
    rc[6] = (byte)i[4];
    return rc;
  }

  public byte[] getStatistic(int pageNum,int mode,int pageQualifier,byte[] parameterTargetQualifier,byte[] dataQualifier)
  {
    int[] i= { pageNum, mode, pageQualifier };
    rc= new byte[24];
    Tool.setValue(rc,(int)0x89,2,2);
    rc[4]= (byte)i[0];
    rc[5]= (byte)i[1];
    rc[7]= (byte)i[2];

    // Eight bytes are taken from each qualifier array, placed at 8 and 16, which fills the 24-byte
    // message to its end.
    Tool.setValue(rc,parameterTargetQualifier,8,8);
    Tool.setValue(rc,dataQualifier,16,8);
    return rc;
  }

  public byte[] miscCheckOrSetPassword(int operation,String password)
  {
    int[] i= { operation };
    int val= 0;
    val= password.length();
    // Rounds the body up to a multiple of four, so a five-character password gives 5+3 = 8 and a
    // 20-byte message. A length already divisible by four, including zero, is left unchanged.
    if( val%4 != 0 ) {
      int x= 4-(val%4);
      val+= x;
    }
    rc= new byte[12+val];
    rc[0]= 0;
    rc[1]= (byte)0x01;
    Tool.setValue(rc,(int)0x08,2,2);

    // subop code and suppcode
    Tool.setValue(rc,(int)0x11,4,1);
    Tool.setValue(rc,(int)0,5,3);

    rc[8]= (byte)i[0];
    Tool.setValue(rc,(int)0,9,2);
    // Byte 11 keeps the unpadded length, and the pad bytes after the password stay zero.
    rc[11]= (byte)password.length();
    Tool.setValue(rc,password.getBytes(),12,password.length());
    return rc;
  }

  // b/a 03
  public byte[] miscControllerDiagnostics(int operation,int maxResult)
  {
    int[] i= { operation, maxResult };
    rc= null;
    // Operation 0 needs two extra bytes for maxResult at 10, making 12 bytes; any other operation
    // yields 10 bytes and maxResult is not written.
    if( i[0] == 0 ) rc= new byte[12];
    else rc= new byte[10];

    rc[0]= 0;
    rc[1]= (byte)0x01;
    Tool.setValue(rc,(int)0x08,2,2);

    // subop code and suppcode
    Tool.setValue(rc,(int)0x03,4,1);
    Tool.setValue(rc,(int)0,5,3);

    rc[8]= (byte)i[0];
    rc[9]= (byte)0;
    if( i[0] == 0 )
    Tool.setValue(rc,i[1],10,2);
    return rc;
  }

  // b/a 84
  public byte[] miscDownloadCfgDataRecord(byte[] dataBlock,int offset,int length)
  {
    int[] i= { offset, length };
    // The size is 16 header bytes plus length payload bytes. length is written as two bytes at 10
    // and offset as four bytes at 12, but offset is not passed to the copy at offset 16, so it
    // appears only in the header. Selector 0x02 at byte 8 matches miscInitDownloadCfgData.
    rc= new byte[16+i[1]];
    rc[0]= 0;
    rc[1]= (byte)0x01;
    Tool.setValue(rc,(int)0x08,2,2);

    // subop code and suppcode
    Tool.setValue(rc,(int)0x84,4,1);
    Tool.setValue(rc,(int)0,5,3);

    rc[8]= (byte)0x02;
    rc[9]= (byte)0;
    Tool.setValue(rc,i[1],10,2);
    Tool.setValue(rc,i[0],12,4);
    Tool.setValue(rc,dataBlock,16,i[1]);
    return rc;
  }

  // b/a 82
  public byte[] miscDownloadFirmware(int bootLength,int firmwareLength,int biosLength,byte[] dataBlock)
  {
    int[] i= { bootLength, firmwareLength, biosLength };
    // Three four-byte lengths at 8, 12 and 16, then the whole dataBlock from offset 20, so the
    // size is 20 plus dataBlock.length.
    rc= new byte[20+dataBlock.length];
    rc[0]= 0;
    rc[1]= (byte)0x00;
    Tool.setValue(rc,(int)0x08,2,2);

    // subop code and suppcode
    Tool.setValue(rc,(int)0x82,4,1);
    Tool.setValue(rc,(int)0,5,3);

    Tool.setValue(rc,i[0],8,4);
    Tool.setValue(rc,i[1],12,4);
    Tool.setValue(rc,i[2],16,4);
    Tool.setValue(rc,dataBlock,20,dataBlock.length);
    return rc;
  }

  // b/a 82
  public byte[] miscDownloadFirmwareFirstRecord(int bootLength,int firmwareLength,int biosLength)
  {
    int[] i= { bootLength, firmwareLength, biosLength };
    // Twenty-four bytes with no payload: a zero four-byte field at 8, then the boot, firmware and
    // BIOS lengths at 12, 16 and 20.
    rc= new byte[24];
    rc[0]= 0;
    rc[1]= (byte)0x01;
    Tool.setValue(rc,(int)0x08,2,2);

    // subop code and suppcode
    Tool.setValue(rc,(int)0x82,4,1);
    Tool.setValue(rc,(int)0,5,3);

    Tool.setValue(rc,(int)0x00,8,4);
    Tool.setValue(rc,i[0],12,4);
    Tool.setValue(rc,i[1],16,4);
    Tool.setValue(rc,i[2],20,4);
    return rc;
  }

  // b/a 82
  public byte[] miscDownloadFirmwareSubsequentRecord(byte[] dataBlock,int offset,int length)
  {
    int[] i= { offset, length };
    // Compared with the first record, the four-byte field at 8 holds the chunk length instead of
    // zero, offset moves to 12, and the chunk follows from 16. As in miscDownloadCfgDataRecord,
    // offset goes only into the header.
    rc= new byte[16+i[1]];
    rc[0]= 0;
    rc[1]= (byte)0x01;
    Tool.setValue(rc,(int)0x08,2,2);

    // subop code and suppcode
    Tool.setValue(rc,(int)0x82,4,1);
    Tool.setValue(rc,(int)0,5,3);

    Tool.setValue(rc,i[1],8,4);
    Tool.setValue(rc,i[0],12,4);
    Tool.setValue(rc,dataBlock,16,i[1]);
    return rc;
  }

  // b/a 02
  public byte[] miscFlushCache(int operation)
  {
    int[] i= { operation };
    // Nine bytes: the sub-code block plus one operation byte, with no padding after it;
    // miscRestoreFactoryDefault has the same shape.
    rc= new byte[9];
    rc[0]= 0;
    rc[1]= (byte)0x01;
    Tool.setValue(rc,(int)0x08,2,2);

    // subop code and suppcode
    Tool.setValue(rc,(int)0x02,4,1);
    Tool.setValue(rc,(int)0,5,3);

    rc[8]= (byte)i[0];
    return rc;
  }

  //ManageCfgDataCmd
  public byte[] miscGetUploadCfgDataRecord(int maxRecordLength,int offset)
  {
    int[] i= { maxRecordLength,offset };
    rc = new byte[16];
    //StartPosition
    rc[0] = 0;
    rc[1] = (byte)0x01;
    Tool.setValue(rc, (int)0x8, 2, 2);

    //SubOc and Flags
    Tool.setValue(rc, 0x84, 4, 1);
    Tool.setValue(rc, (int)0x0, 5, 3);

    //TransferStatisticsAndCommand
    rc[8]  = 0x01;
    rc[9]  = (byte)0x0;
    Tool.setValue(rc, i[0], 10, 2);
    Tool.setValue(rc, i[1], 12, 4);

    return rc;
  }

  // b/a 84
  public byte[] miscInitDownloadCfgData(int dataLength)
  {
    int[] i= { dataLength };
    rc= new byte[16];
    rc[0]= 0;
    rc[1]= (byte)0x01;
    Tool.setValue(rc,(int)0x08,2,2);

    // subop code and suppcode
    Tool.setValue(rc,(int)0x84,4,1);
    Tool.setValue(rc,(int)0,5,3);

    // Selector 0x02, then three zero bytes, then the total data length as four bytes at 12.
    rc[8]= (byte)0x02;
    Tool.setValue(rc,(int)0,9,3);
    Tool.setValue(rc,i[0],12,4);
    return rc;
  }

  // b/a 84
  public byte[] miscInitUploadCfgData()
  {
    rc= new byte[12];
    rc[0]= 0;
    rc[1]= (byte)0x01;
    Tool.setValue(rc,(int)0x08,2,2);

    // subop code and suppcode
    Tool.setValue(rc,(int)0x84,4,1);
    Tool.setValue(rc,(int)0,5,3);

    // Twelve bytes: sub-code 0x84 with selector 0x01 and three zero bytes, carrying no length or
    // offset.
    rc[8]= (byte)0x01;
    Tool.setValue(rc,(int)0,9,3);
    return rc;
  }

  public byte[] miscMuteBeeper()
  {
    // Eight bytes: the header plus sub-code 0x21 and three zero bytes, with no operation byte.
    rc= new byte[8];
    rc[0]= 0;
    rc[1]= (byte)0x01;
    Tool.setValue(rc,(int)0x08,2,2);

    // subop code and suppcode
    Tool.setValue(rc,(int)0x21,4,1);
    Tool.setValue(rc,(int)0,5,3);
    return rc;
  }

  // b/a 12
  public byte[] miscRerouteCfgData(int operation, int dataPath, int mode)
  {
    int[] i= { operation,dataPath,mode };
    rc= new byte[12];
    rc[0]= 0;
    rc[1]= (byte)0x01;
    Tool.setValue(rc,(int)0x08,2,2);

    // subop code and suppcode
    Tool.setValue(rc,(int)0x12,4,1);
    Tool.setValue(rc,(int)0,5,3);

    // The byte order differs from the parameter order: dataPath goes to byte 8, operation to 9 and
    // mode to 10.
    rc[8]= (byte)i[1];
    rc[9]= (byte)i[0];
    rc[10]= (byte)i[2];
    rc[11]= (byte)0;
    return rc;
  }

  // b/a 01
  public byte[] miscResetCtlrOrEngageFirmware(int operation)
  {
    int[] i= { operation };
    rc= new byte[12];
    rc[0]= 0;
    rc[1]= (byte)0x01;
    Tool.setValue(rc,(int)0x08,2,2);

    // subop code and suppcode
    Tool.setValue(rc,(int)0x01,4,1);
    Tool.setValue(rc,(int)0,5,3);

    // Operation byte at 8 followed by three zero bytes that pad the message to 12.
    rc[8]= (byte)i[0];
    Tool.setValue(rc,(int)0,9,3);
    return rc;
  }

  // b/a 81
  public byte[] miscRestoreFactoryDefault(int mode)
  {
    int[] i= { mode };
    rc= new byte[9];
    rc[0]= 0;
    rc[1]= (byte)0x01;
    Tool.setValue(rc,(int)0x08,2,2);

    // subop code and suppcode
    Tool.setValue(rc,(int)0x81,4,1);
    Tool.setValue(rc,(int)0,5,3);

    rc[8]= (byte)i[0];
    return rc;
  }

  // b/a 84
  public byte[] miscSaveRestoreCfgData(int operation)
  {
    int[] i= { operation };
    rc= new byte[16];
    rc[0]= 0;
    rc[1]= (byte)0x01;
    Tool.setValue(rc,(int)0x08,2,2);

    // subop code and suppcode
    Tool.setValue(rc,(int)0x84,4,1);
    Tool.setValue(rc,(int)0,5,3);

    // Operation byte at 8 and seven zero bytes up to 16; miscSaveRestoreCfgDataPollStatus is the
    // same message with the operation fixed to 0x13.
    rc[8]= (byte)i[0];
    Tool.setValue(rc,(int)0,9,7);
    return rc;
  }

  // b/a 84
  public byte[] miscSaveRestoreCfgDataPollStatus()
  {
    rc= new byte[16];
    rc[0]= 0;
    rc[1]= (byte)0x01;
    Tool.setValue(rc,(int)0x08,2,2);

    // subop code and suppcode
    Tool.setValue(rc,(int)0x84,4,1);
    Tool.setValue(rc,(int)0,5,3);

    rc[8]= (byte)0x13;
    Tool.setValue(rc,(int)0,9,7);
    return rc;
  }

  // b/a 87
  public byte[] miscUploadSnOrMcOrFruId(int recordType,int operation,int maxRecordLength,int offset)
  {
    int[] i= { recordType, operation, maxRecordLength, offset };
    rc= new byte[16];
    rc[0]= 0;
    rc[1]= (byte)0x01;
    Tool.setValue(rc,(int)0x08,2,2);

    // subop code and suppcode
    Tool.setValue(rc,(int)0x87,4,1);
    Tool.setValue(rc,(int)0,5,3);

    rc[8]= (byte)i[1];
    // recordType selects a bit rather than a value, so recordType 2 gives 1<<2 = 0x04. A shift of
    // 8 gives 256, and the cast keeps only the low eight bits, so byte 9 becomes 0.
    rc[9]= (byte)( 0x01<<i[0] );
    Tool.setValue(rc,i[2],10,2);
    Tool.setValue(rc,i[3],12,4);
    return rc;
  }

  // param 0: Medium
  // param 1: Severity
  // param 2: Starting position
  public byte[] readEvent(int source, int severity, int index)
  {
    // Delegates with version byte 0, so byte 1 ends up 0 rather than the usual 1.
    return(readEventWithAboveFormat(0x00, source, severity, index));
  }

  
  // Read Event With Medium.ver format
  // param 0: Medium.ver
  // param 1: Medium
  // param 2: Severity
  // param 3: Starting position
  public byte[] readEventWithAboveFormat(int verProMin, int source, int severity, int index)
  {
    int[] i= { verProMin, source, severity, index };

    rc= new byte[12];
    rc[0]= 0;
    // verProMin goes into byte 1 while byte 0 stays 0; bytes 6 and 7 stay zero between the
    // severity byte and the four-byte starting position at 8.
    rc[1]= (byte)i[0];
    Tool.setValue(rc,(int)0x81,2,2);
    // Medium
    rc[4]= (byte)i[1];
    // Severity
    rc[5]= (byte)i[2];
    // StartingPosition
    Tool.setValue(rc,i[3],8,4);
    return rc;
  }

  public byte[] scanScsiDevice(int logicalChannelNumber,int scsiId,int scisLun,int operation)
  {
    int[] i= { logicalChannelNumber, scsiId, scisLun, operation };
    rc= new byte[16];
    rc[0]= 0;
    rc[1]= (byte)0x01;
    Tool.setValue(rc,(int)0x24,2,2);
    // Byte 7 and bytes 9 to 15 stay zero; operation is the only field after the device triple.
    Tool.setValue(rc,i[0],4,1);
    Tool.setValue(rc,i[1],5,1);
    Tool.setValue(rc,i[2],6,1);
    Tool.setValue(rc,i[3],8,1);
    return rc;
  }

  public byte[] setChannelData(int ChannelNum, int type,int proMajVer,int proMinVer,byte[] dataBlock)
  {
    int[] i= { ChannelNum, type, proMajVer, proMinVer };
    rc= new byte[8+dataBlock.length];
    // Caller-supplied version bytes, then code 0x0012, channel and type at 4 and 5, the payload
    // length as two bytes at 6, and the payload from 8.
    rc[0]= (byte)i[2];
    rc[1]= (byte)i[3];
    Tool.setValue(rc,(int)0x0012,2,2);
    rc[4]= (byte)i[0];
    rc[5]= (byte)i[1];
    Tool.setValue(rc,dataBlock.length,6,2);
    Tool.setValue(rc,dataBlock,8,dataBlock.length);
    return( rc );
  }

  public byte[] setControllerConfig(int page, int subpage, byte[] dataBlock)
  {
    int[] i= { page, subpage };
    // Twelve header bytes: page and subpage at 6 and 7, payload length at 8, a zero field at 10,
    // and the payload from 12.
    int len= 12+dataBlock.length;
    rc= new byte[len];

    rc[0] = 0;
    rc[1] = (byte)0x01;
    Tool.setValue(rc,(int)2,2,2);
    if((i[0] == 0&&i[1] == 0)
      ||(i[0] == 0x05&&i[1] == 0x02)
    ) rc[5]= (byte)0x01; // SetControllerUnitOnly
    rc[6]= (byte)i[0];
    rc[7]= (byte)i[1];
    Tool.setValue(rc,dataBlock.length,8,2);
    Tool.setValue(rc,0,10,2);
    Tool.setValue(rc,dataBlock,12,dataBlock.length);
    return( rc );
  }

  public byte[] setControllerConfig(int page,int subpage,int portNumber,byte[] dataBlock,int dataIndex)
  {
    int[] i= { page, subpage, portNumber, dataIndex };

    // off tracks the write position: it starts at 8, skips an optional four-byte port block, and
    // then passes the two-byte length and zero fields.
    int off= 8;
    int len= 12;
    // Length is 12, plus 4 for a positive port number, plus the payload or 4 bytes for dataIndex
    // when the payload is empty. Port 1 with an empty block gives 20 bytes: port at 8, zero length
    // at 12, zero at 14 and dataIndex at 16..19.
    if(i[2] > 0) len+= 4;
    if(dataBlock.length == 0) len+= 4;
    else len+= dataBlock.length;
    rc = new byte[len];
    rc[0] = 0;
    rc[1] = (byte)0x01;
    Tool.setValue(rc,(int)0x0002,2,2);
    if((i[0] == 0&&i[1] == 0) 
	||(i[0] == 0x05&&i[1] == 0x02)
      ) rc[5]= (byte)0x01; // ControllerUnitOnly
    rc[6]= (byte)i[0];
    rc[7]= (byte)i[1];
    if( 0 != i[2] )
    {
      rc[off+0]= (byte)i[2];
      Tool.setValue(rc,(int)0,off+1,3);
      off+= 4;
    }
    Tool.setValue(rc,dataBlock.length,off,2); off+= 2;
    Tool.setValue(rc,(int)0,off,2); off+= 2;
    // set parameter value
    if( 0 == dataBlock.length )
    {
      // With no payload, the four-byte dataIndex fills the parameter slot while the length field
      // written above stays 0.
      Tool.setValue(rc,i[3],off,4);
    }
    else
    {
      Tool.setValue(rc,dataBlock,off,dataBlock.length);
    }
    return rc;
  }

  // 06
  public byte[] setDateTime( byte[] dataBlock )
  {
    // Payload length as two bytes at 4, a zero field at 6, then the payload from 8.
    rc= new byte[8+dataBlock.length];
    rc[0]= 0;
    rc[1]= (byte)0x01;
    Tool.setValue(rc,(int)0x06,2,2);
    Tool.setValue(rc,dataBlock.length,4,2);
    Tool.setValue(rc,(int)0x00,6,2);
    Tool.setValue(rc,dataBlock,8,dataBlock.length);
    return rc;
  }

  public byte[]
  setDisk(int logicalChannelNumber, int scsiId, int scisLun, byte[] dataBlock)
  {
    int[] i= { logicalChannelNumber, scsiId, scisLun };
    rc= new byte[12+dataBlock.length];
    rc[0]= 0;
    rc[1]= (byte)0x01;
    Tool.setValue(rc,(int)0x23,2,2);

    Tool.setValue(rc,i[0],4,1);
    Tool.setValue(rc,i[1],5,1);
    Tool.setValue(rc,i[2],6,1);
    rc[7]= 0;

    // A four-byte block is sent with its length field set to zero, while any other size carries
    // its real length in the two bytes at 8; the block is copied from 12 in both cases.
    if( dataBlock.length == 4 )
    {
      Tool.setValue(rc,0x0000,8,2);
    }
    else
    {
      Tool.setValue(rc,dataBlock.length,8,2);
    }
    rc[10]= 0;
    rc[11]= 0;
    Tool.setValue(rc,dataBlock,12,dataBlock.length);
    return rc;
  }

  // 18
  public byte[] setIssueSCSICmd(int OpCode, byte[] dataBlock)
  {
    // Writes the header into the caller's array in place and returns that same array, so bytes 0
    // to 7 of dataBlock are overwritten and rc is not touched.
    dataBlock[0]= 0;
    dataBlock[1]= 0x01;
    Tool.setValue(dataBlock,0x0018,2,2);
    dataBlock[4]= (byte)OpCode;
    Tool.setValue(dataBlock,0,5,3);
    return dataBlock;
  }

  // 37
  public byte[] setLogicalDiskRebuild(int logicalDriveId, byte[] dataBlock)
  {
    int[] i= { logicalDriveId };
    // Code 0x0037 as in the rebuild builders, but the caller's block occupies everything from
    // offset 8 instead of the fixed action bytes, with no length field.
    rc= new byte[8+dataBlock.length];
    rc[0]= 0;
    rc[1]= (byte)0x01;
    Tool.setValue(rc,0x0037,2,2);
    Tool.setValue(rc,i[0],4,4);
    Tool.setValue(rc,dataBlock,8,dataBlock.length);
    return rc;
  }

  public byte[] setLogicalDrive(int logicalDriveId,byte[] dataBlock)
  {
    int[] i= { logicalDriveId };
    // For the same arguments this returns the same bytes as shutdownLogicalDrive: code 0x0033, the
    // id at 4, the block length at 8, zero at 10, and the block from 12.
    rc= new byte[12+dataBlock.length];
    rc[0]= 0;
    rc[1]= (byte)0x01;
    Tool.setValue(rc,(int)0x0033,2,2);
    Tool.setValue(rc,i[0],4,4);
    Tool.setValue(rc,dataBlock.length,8,2);
    Tool.setValue(rc,0,10,2);
    int off= 12;

    Tool.setValue(rc,dataBlock,off,dataBlock.length);
    return rc;
  }

  public byte[] setLogicalVolume(int logicalVolumeId, long expandSize)
  {
    int[] i= { logicalVolumeId };
    long[] l= { expandSize };
    rc= new byte[16];
    rc[0]= 0;
    rc[1]= (byte)0x01;
    Tool.setValue(rc,(int)0x63,2,2);
    Tool.setValue(rc,i[0],4,4);
    Tool.setValue(rc,(int)0,8,4);
    // Zero four-byte field at 8 and the expansion size as four bytes at 12, although it arrives as
    // a long.
    Tool.setValue(rc,l[0],12,4);
    return rc;
  }

  public byte[] setLogicalVolume(int logicalVolumeId, byte[] dataBlock)
  {
    int[] i= { logicalVolumeId };
    rc= new byte[12+dataBlock.length];
    rc[0]= 0;
    rc[1]= (byte)0x01;
    Tool.setValue(rc,(int)0x63,2,2);
    Tool.setValue(rc,i[0],4,4);
    // 0xff at 8 and 0 at 9 come before the two-byte block length at 10, where the long overload
    // writes a zero four-byte field instead.
    Tool.setValue(rc,(int)0xff,8,1);
    Tool.setValue(rc,(int)0,9,1);
    Tool.setValue(rc,dataBlock.length,10,2);
    Tool.setValue(rc,dataBlock,12,dataBlock.length);
    return rc;
  }

  public byte[] setLogicalVolume(byte[] dataBlock)
  {
    // The block follows the four-byte header directly, so any id or length fields must already be
    // inside dataBlock.
    rc= new byte[4+dataBlock.length];
    rc[0]= 0;
    rc[1]= (byte)0x01;
    Tool.setValue(rc,(int)0x63,2,2);
    Tool.setValue(rc,dataBlock,4,dataBlock.length);
    return( rc );
  }

  public byte[] setLogicalVolumeOffline(int logicalVolumeId)
  {
    int[] i= { logicalVolumeId };
    rc= new byte[8];
    rc[0]= 0;
    rc[1]= (byte)0x01;
    // Code 102 takes the volume offline; setLogicalVolumeOnline differs only in using 101.
    Tool.setValue(rc,(int)102,2,2);
    Tool.setValue(rc,i[0],4,4);
    return rc;
  }

  public byte[] setLogicalVolumeOnline(int logicalVolumeId)
  {
    int[] i= { logicalVolumeId };
    rc= new byte[8];
    rc[0]= 0;
    rc[1]= (byte)0x01;
    Tool.setValue(rc,(int)101,2,2);
    Tool.setValue(rc,i[0],4,4);
    return rc;
  }

  public byte[] setMediaScanSchedule(int priority,
              int idType, boolean isExeConcurrent, int[] argv)
    throws EIException
  {
    // Local rc shadows the field, leaving the field unchanged.
    byte[] rc = new byte[12];
    rc[0] = 0;
    rc[1] = (byte)0x00;
    Tool.setValue(rc,(int)0,2,2);

    // The flag is inverted: true writes 0 and false writes 1.
    int exeConcurrent=(isExeConcurrent)?0:1;
    Tool.setValue(rc, exeConcurrent, 4, 1);
    Tool.setValue(rc, priority, 5, 1);
    rc[6]= (byte)0x00;
    rc[7]= (byte)idType;
    // idType 0 takes three one-byte values, 1 a single byte, and 0x11 a four-byte value, while
    // 0x12, 0x19 and 0x1a write zeros and any other type leaves bytes 8 to 11 zero. An argv that
    // is too short or null for a case that reads it throws inside the try and is rethrown as
    // EIException code 8.
    try{
      switch(idType) {
        case 0x00:
          rc[8]= (byte)argv[0];
          rc[9]= (byte)argv[1];
          rc[10]= (byte)argv[2];
          break;
        case 0x01:
          Tool.setValue(rc,argv[0],8,1);
          Tool.setValue(rc,(int)0,9,3);
          break;
        case 0x11:
          Tool.setValue(rc,argv[0],8,4);
          break;
        case 0x12:
        case 0x19:
        case 0x1a:
          Tool.setValue(rc,(int)0,8,4);
          break;
        default:
      }
    }catch(Exception e){
      throw new EIException(8,"Set Media Scan Schedule, parameters are invalid.");
    }
    return rc;
  }

  public byte[] setNetChannel(byte[] ip, byte[] mask, byte[] gateway,
                 int phyChNo, int ipType, int curIpType)
  {
    int[] i= { phyChNo, ipType, curIpType };
    int pos= 0;
    // Builds into a 100-byte scratch buffer, then copies its first pos+8 bytes into rc once the
    // body length is known.
    byte[] datablock= new byte[100];
    Tool.setValue(datablock, 0, 0, datablock.length);
    datablock[0] = 0;
    datablock[1] = 0x01;
    Tool.setValue(datablock, 0x12, 2, 2);
    datablock[4] = (byte)phyChNo;  // Physical Channel
    datablock[5] = (byte)0;           // Port Number
    // Every block below is 12 bytes (three four-byte fields) except the static-address block,
    // which is 20; pos counts body bytes after the eight-byte header.
    if( i[1] == 0 )
    {
      if( i[2] > 0 )
      {
        Tool.setValue(datablock,0x01,pos+8,4);
        Tool.setValue(datablock,0x02,pos+12,4);
        Tool.setValue(datablock,0x00,pos+16,4);
        pos+= 12;
      }
      else
      {
        Tool.setValue(datablock,0x15,pos+8,4);
        Tool.setValue(datablock,0xffffffff,pos+12,4);
        Tool.setValue(datablock,0x00,pos+16,4);
        pos+= 12;
      }
      // For ipType 0, a 12-byte block at 8..19 is followed by this block at 20..39, with ip at 28,
      // mask at 32 and gateway at 36, so pos ends at 32 and rc is 40 bytes.
      Tool.setValue(datablock,(int)0x15,pos+8,4);
      Tool.setValue(datablock,(int)0x01,pos+12,4); // Type: static IP
      Tool.setValue(datablock,ip,pos+16,4); // IPAddress
      Tool.setValue(datablock,mask,pos+20,4); // Submask address
      Tool.setValue(datablock,gateway,pos+24,4); // Gateway
      pos+= 20;

    }
    else if( i[1] > 0 &&i[1] <= 3 )
    {
      // ipType 1 to 3 writes two 12-byte blocks, with ipType itself at 28..31, so pos is 24 and rc
      // is 32 bytes.
      Tool.setValue(datablock,(int)0x01,pos+8,4);
      Tool.setValue(datablock,(int)0x02,pos+12,4);
      Tool.setValue(datablock,(int)0x02,pos+16,4);
      pos+= 12;

      Tool.setValue(datablock,(int)0x14,pos+8,4);
      Tool.setValue(datablock,(int)0x01,pos+12,4); // Type
      Tool.setValue(datablock,i[1],pos+16,4);
      pos+= 12;
    }
    else
    {
      // Any other ipType, negatives included, adds the first 12-byte block only when curIpType is
      // above 0, so pos is 24 or 12 and rc is 32 or 20 bytes.
      if( i[2] > 0 )
      {
        Tool.setValue(datablock,0x01,pos+8,4);
        Tool.setValue(datablock,0x02,pos+12,4);
        Tool.setValue(datablock,0x00,pos+16,4);
        pos+= 12;
      }
      Tool.setValue(datablock,0x15,pos+8,4);
      Tool.setValue(datablock,0xffffffff,pos+12,4);
      Tool.setValue(datablock,0x00,pos+16,4);
      pos+= 12;
    }
    // The two bytes at 6 record pos, the body length after the eight-byte header.
    Tool.setValue(datablock,pos,6,2);

    rc= new byte[pos+8];
    Tool.setValue(rc,datablock,0,rc.length);
    return rc;
  }

  public byte[] setNewLogicalDrive(byte[] dataBlock)
  {
    // Code 0x0033 with the block straight after the four-byte header, without the id and length
    // fields that setLogicalDrive adds.
    rc= new byte[4+dataBlock.length];
    rc[0]= 0;
    rc[1]= (byte)0x01;
    Tool.setValue(rc,(int)0x0033,2,2);

    Tool.setValue(rc,dataBlock,4,dataBlock.length);
    return rc;
  }

  // one partition entry per 16 bytes of data
  public byte[] setPartitionData(long logicalVolumeId, byte[] dataBlock )
  {
    long[] l= { logicalVolumeId };

    rc= new byte[12+dataBlock.length];
    rc[0]= 0;
    rc[1]= (byte)0x01;
    Tool.setValue(rc,(int)0x0042,2,2);

    Tool.setValue(rc,l[0],4,4);
    // Integer division gives the count, so a 40-byte block reports 2 entries while all 40 bytes
    // are still copied from 12.
    Tool.setValue(rc,(dataBlock.length/0x10),8,1);
    Tool.setValue(rc,(int)0x0,9,3);

    Tool.setValue(rc,dataBlock,12,dataBlock.length);
    Tool.printHexBytes(rc, "setPartitionData i");

    return rc;
  }

  public byte[] setResetStatistic(int pageNum,int mode)
  {
    int[] i= { pageNum, mode };
    // Page 0 gets an 8-byte message and any other page 20 bytes. Only the code, page and mode are
    // written, so bytes 0 and 1 and the tail stay zero.
    if( i[0] == 0x00 )
      rc= new byte[8];
    else
      rc= new byte[20];
    Tool.setValue(rc,(int)0x8a,2,2);
    rc[4]= (byte)i[0];
    rc[5]= (byte)i[1];
    return rc;
  }

  public byte[] setRs232Baudrate(int portIndex,int baudrateIndex)
  {
    int[] i= { portIndex, baudrateIndex };
    // This layout matches the port form of setControllerConfig: page 2 and subpage 1 at 6 and 7,
    // the port at 8, payload length 0x0c at 12, and the 12-byte payload at 16..27. It differs from
    // setRs232Termination only in the 0x02 at 16 and the unset field at 20.
    rc= new byte[28];
    Tool.setValue(rc,(int)0,0,rc.length);
    rc[0]= (byte)0x00;
    rc[1]= (byte)0x01;
    Tool.setValue(rc,(int)0x02,2,2);
    rc[6]= (byte)0x02;
    rc[7]= (byte)0x01;
    rc[8]= (byte)i[0];
    Tool.setValue(rc,(int)0x0c,12,2);
    Tool.setValue(rc,(int)0x02,16,4);
    Tool.setValue(rc,i[1],24,4);
    return rc;
  }

  public byte[] setRs232Termination(int portIndex,int enable)
  {
    int[] i= { portIndex, enable };
    rc= new byte[28];
    Tool.setValue(rc,(int)0,0,rc.length);
    rc[0]= (byte)0x00;
    rc[1]= (byte)0x01;
    Tool.setValue(rc,(int)0x02,2,2);
    rc[6]= (byte)0x02;
    rc[7]= (byte)0x01;
    rc[8]= (byte)i[0];
    Tool.setValue(rc,(int)0x0c,12,2);
    Tool.setValue(rc,(int)0x01,16,4);
    Tool.setValue(rc,(int)0x01,20,4);
    // The caller's enable value lands in the last four bytes, after 0x01 at both 16 and 20.
    Tool.setValue(rc,i[1],24,4);
    return rc;
  }

  public byte[] setScheduledTask(int seqNum, int id, boolean isExeOnCtlrInit,
                 long startDate, int period, byte[] dataBlock)
  {
    int[] i= { seqNum, id, period };
    long[] l= { startDate };

    String str0= "MediaScan";

    // The name has 9 characters, so the message is 30+9+dataBlock.length+16 = 55+dataBlock.length
    // bytes; the name lands at 16+0x1e = 46 and dataBlock at 55, ending at the array's end.
    byte[] rc= new byte[30+str0.length()+dataBlock.length+16];
    rc[0]= 0x00;
    rc[1]= 0x01;
    Tool.setValue(rc,8,2,2);

    //<SubOC>
    rc[4]= (byte)0x14;
    Tool.setValue(rc,0,5,3);

    //<SubOC II>
    rc[8]= (byte)0x01;
    Tool.setValue(rc,0,9,3);

    //<Data>
    Tool.setValue(rc,i[0],12,4);
    Tool.setValue(rc,0x0000,16,2);

    //<SchedTaskData>
    rc[18]= (byte)(0x1e+str0.length() + dataBlock.length);
    rc[19]= 0;
    Tool.setValue(rc,i[1],20,4);
    Tool.setValue(rc,(isExeOnCtlrInit == true)?1:0,24,4);
    // start date in seconds
    long interval= l[0]/1000;
    // Integer division by 1000 drops the remainder, so 5999 becomes 5.
    Tool.setValue(rc, interval, 28, 4);
    Tool.setValue(rc,i[2],32,4);
    Tool.setValue(rc,0x0,36,2);
    // The offsets stored at 40 and 44 (0x1e and 0x1e+9) count from offset 16, which is why the
    // copies below add 16; the name length sits at 38 and the block length at 42.
    Tool.setValue(rc,str0.length(),38,2);
    Tool.setValue(rc,0x1e,40,2);
    Tool.setValue(rc,dataBlock.length,42,2);
    Tool.setValue(rc,0x1e+str0.length(),44,2);
    Tool.setValue(rc,str0.getBytes(),16+0x1e, str0.length());
    Tool.setValue(rc,dataBlock,16+0x1e+str0.length(),dataBlock.length);

    return rc;
  }

  public byte[] setScsiLunDef(int logicalChannelNum,int scsiId,int scsiLun,int startIdx,int desCount,byte[] dataBlock)
  {
    int[] i= { logicalChannelNum, scsiId, scsiLun, startIdx, desCount };
    // Same header as getScsiLunDef but with code 0x52 and desCount at 10; descriptors follow from
    // offset 12 when a block is given.
    rc= new byte[12+dataBlock.length];
    rc[0]= 0x00;
    rc[1]= (byte)0x01;
    Tool.setValue(rc,0x52,2,2);
    rc[4]= (byte)i[0];
    rc[5]= (byte)( i[1]%16|0x80 );
    rc[6]= (byte)i[2];
    rc[7]= (byte)0x00;
    Tool.setValue(rc,i[3],8,2);
    Tool.setValue(rc,i[4],10,2);
    if( dataBlock != null )
    {
      Tool.setValue(rc,dataBlock,12,dataBlock.length);
    }
    return rc;
  }

  public byte[] setScsiTargetConfig(int proMajVer,int proMinVer,int logicalChannelNum,int scsiId,int scsiLun,byte[] dataBlock)
  {
    int[] i= { proMajVer, proMinVer, logicalChannelNum, scsiId, scsiLun };
    // Twelve-byte header with caller version bytes, code 0x0014, the device triple at 4..6, the
    // block length at 8 and a zero field at 10.
    rc = new byte[12+dataBlock.length];
    rc[0] = (byte)i[0];
    rc[1] = (byte)i[1];
    Tool.setValue(rc, 0x0014, 2, 2);
    rc[4] = (byte)i[2];
    rc[5] = (byte)i[3];
    rc[6] = (byte)i[4];
    rc[7] = 0;
    Tool.setValue(rc,dataBlock.length,8,2);
    Tool.setValue(rc, 0, 10, 2);

    Tool.setValue(rc,dataBlock,12,dataBlock.length);
    return rc;
  }

  public byte[] shutdownLogicalDrive(int logicalDriveId, byte[] dataBlock)
  {
    int[] i= { logicalDriveId };
    // Uses the same code 0x0033 and layout as setLogicalDrive: the id at 4, the block length at 8,
    // zero at 10, and the block from 12.
    rc= new byte[12+dataBlock.length];
    rc[0]= 0;
    rc[1]= (byte)0x01;
    Tool.setValue(rc,0x0033,2,2);
    Tool.setValue(rc,i[0],4,4);
    Tool.setValue(rc,dataBlock.length,8,2);
    Tool.setValue(rc,0,10,2);
    Tool.setValue(rc,dataBlock,12,dataBlock.length);
    return rc;
  }
}
