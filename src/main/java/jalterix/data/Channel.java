/*
 * Wraps one raw channel record and exposes its fields through getters that read named entries with
 * the inherited getIntValue, getLongValue and getByteValue. Some getters decode bit flags, ID
 * bitmaps, MAC and IP entries. The network speed lookup consults the other channels held in the
 * device's DataManager. The setters and the WWN lookups pass this channel to Device, which does
 * the work.
 */
package jalterix.data;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;

import java.util.ArrayList;

import tool.Tool;


public class Channel extends EIObject
{
  public static int SCSI = 0;
  public static int PCI = 1;
  public static int FIBER = 2;
  public static int PATA = 3;
  public static int SATA =4;
  public static int Network =17;
  public static int DRIVE = 0x00;
  public static int HOST = 0x01;
  public static int RCC = 2<<8;

  public static final int MAX = 0;
  public static final int MIN = 1;
  public static final int DEFAULT = 2;
  public static final int CURRENT = 3;

  public Channel(byte[] source, Device device) {
    super(source, 10, "channel.def", device);
  }

  public int getChannelType()
  {
    return getIntValue("channeltype");
  }

  public int getLogicalChannelNumber()
  {
    return getIntValue("logicalchannelnumber");
  }

  public int getPhysicalChannelNumber()
  {
    return getIntValue("physicalchannelnumber");
  }

  public int getChannelMode()
  {
    return getIntValue("channelmodeflags");
  }

  public int getNetChannelMode()
  {
    return getIntValue("netchannelmodeflags")&0x01;
  }

  /**
   * Only when bit 0 of the mode is set and bit 9 is clear, and the type is Network, does this
   * search the CHANNELS list for a channel with the same logical number and both bits clear. It
   * reads the speed from the channel the loop stops on; the channel's own value is used only if
   * the list is empty. Any other case returns 0.
   */
  public int getCurrentNetXferSpeed()
  {
    if((getChannelMode()&0x201)==0x01&&getChannelType()==Channel.Network)
    {
      Channel chl = null;
      ArrayList chls = device.dataManager.getEIObjects(DataManager.CHANNELS);
      for(int i=0;i<chls.size();i++)
      {
        chl = (Channel)chls.get(i);
        if((chl.getLogicalChannelNumber()==this.getLogicalChannelNumber())&&
           (chl.getChannelMode()&0x201)==0x0&&
           (this.getChannelType()==Channel.Network))
        {
          break;
        }
      }
      if(chl!=null)
        return chl.getIntValue("CurrentNegotiatedTransferSpeed");
      else
        return this.getIntValue("CurrentNegotiatedTransferSpeed");
    }
    else
      return 0;
  }

  public int getDriveHostMode()
  {
    return getIntValue("channelmodeflags")&0x01;
  }

  public int getSupportTransferSpeed()
  {
    return getIntValue("SupportedTransferSpeed");
  }

  /**
   * Returns an empty string for any speed code not listed.
   */
  public String getCurrentTransferSpeed()
  {
    String rc = "";

    switch (getIntValue("CurrentNegotiatedTransferSpeed"))
    {
      case 0x00:
        rc = "Link not detected";
        break;
      case 0x01:
        rc = "Link detected - currently negotiating";
        break;
      case 0x02:
        rc = "10Mb, half-duplex";
        break;
      case 0x03:
        rc = "100Mb, half-duplex";
        break;
      case 0x04:
        rc = "1Gb, half-duplex";
        break;
      case 0x08:
        rc = "10Mb, full-duplex";
        break;
      case 0x09:
        rc = "100Mb, full-duplex";
        break;
      case 0x0a:
        rc = "1Gb, full-duplex";
        break;
      case 0xff:
        rc = "Link detected but negotiation failed";
        break;
    }

    return rc;
  }

  public boolean getTerminatorEnable()
  {
    return (getIntValue("ChannelModeFlags")&2)>0?true:false;
  }

  public int getMaxSupportSCSIID()
  {
    return getIntValue("MaxSupportedSCSIID");
  }

  public int getMaxSupportLun()
  {
    return getIntValue("MaxSupportedSCSILUNperID");
  }

  public long getIDBitmap()
  {
    return getLongValue("ChannelSCSIIDBitmap");
  }
  public long getIDBitmapScan()
  {
    return getLongValue("BitmapofSCSIIDswhicharenottobescannedbyFW");
  }

  public int getMaxTagCount()
  {
    return getIntValue("MaximumTagCount");
  }
  public int getDefaultTagCount()
  {
    return getIntValue("DefaultTagCount");
  }

  public int getMaxXferWidth()
  {
    return getIntValue("MaximumDataTransferWidthIndex");
  }

  public int getMinXferWidth()
  {
    return getIntValue("MinimumDataTransferWidthIndex");
  }

  public int getDefaultXferWidth()
  {
    return getIntValue("DefaultDataTransferWidthIndex");
  }

  public int getCurrentXferWidth()
  {
    return getIntValue("CurrentDataTransferWidthIndex");
  }

  public int getMaxXferClock()
  {
    return getIntValue("MaximumSync.TransferPeriod");
  }

  public int getMinXferClock()
  {
    return getIntValue("MininumSync.TransferPeriod");
  }

  public int getDefaultXferClock()
  {
    return getIntValue("DefaultSync.TransferPeriod");
  }

  public int getCurrentXferClock()
  {
    return getIntValue("CurrentSync.TransferPeriod");
  }

  public int getMaxXferOffset()
  {
    return getIntValue("MaximumSync.TransferOffset");
  }

  public int getMinXferOffset()
  {
    return getIntValue("MininumSync.TransferOffset");
  }

  public int getDefaultXferOffset()
  {
    return getIntValue("DefaultSync.TransferOffset");
  }

  public int getCurrentXferOffset()
  {
    return getIntValue("CurrentSync.TransferOffset");
  }

  public int getDriveId(boolean primary)
  {
    if(primary)
      return getIntValue("PrimaryControllerDrive-sideChannelSCSIID");
    else
      return getIntValue("SecondaryControllerDrive-sideSCSIID");
  }

  public int getFibreConnectionMode()
  {
    return this.getIntValue("channelmodeflags") & 0x2000;
  }

  /**
   * The base is the field shifted right by 5, times 16; a field value of 0x40 gives 2 × 16 = 32.
   */
  public int getFiberHostIDBase()
  {
    if(this.getChannelType()==FIBER)
    {
      return (this.getIntValue("FibreHostChannelIDBase")>>5)*16;
    }
    return 0;
  }

  /**
   * The primary controller uses bitmap bytes 0 and 1, the secondary uses bytes 2 and 3. Bit n of
   * the first byte is ID n, and of the second byte ID 8+n, each plus the fibre base. For example,
   * with base 0, bytes 0x05 and 0x01 give IDs 0, 2 and 8.
   */
  public int[] getHostIdList(boolean primary)
  {
    ArrayList rc = new ArrayList();
    byte b = 0;
    byte[] data=null;
    int base = 0;
    if((this.getChannelType()&0x3f)==FIBER)
    {
      base = getFiberHostIDBase();
    }

    data = this.getByteValue("ChannelSCSIIDBitmap");
    int offset = 0;
    if(primary)
      offset = 0;
    else
      offset = 2;

    for(int row=0;row<2;row++,offset++)
    {
      b=data[offset];
      for(int col=0;col<8;col++)
      {
        // Only the low bit is tested each pass, so the sign extension from shifting a byte does
        // not affect the 8 bits read.
        if((((int)b)&0x01)==0x01)
          rc.add(new Integer(col+row*8+base));
        b=(byte)(b>>1);
      }
    }

    int[] idList = new int[rc.size()];
    for(int i=0;i<rc.size();i++)
      idList[i] = ((Integer)rc.get(i)).intValue();
    return idList;
  }

  public byte[] getIDBitmapInBytes()
  {
    return this.getByteValue("ChannelSCSIIDBitmap");
  }

  /**
   * Formats the six MAC bytes as twelve uppercase hex digits with no separators; byte 0x0A becomes
   * "0A".
   */
  public String getMacHexString()
  {
    StringBuffer rc = new StringBuffer();

    byte[] mac = this.getByteValue("chipmacaddress");

    for(int i=0;i<6;i++)
    {
      rc.append(Integer.toHexString((mac[i]&0xf0)>>4));
      rc.append(Integer.toHexString(mac[i]&0x0f));
    }

    return rc.toString().toUpperCase();
  }

  public int getIPAssignMechs()
  {
    return getIntValue("SupportedDynamicIPAssignmentMechanisms");
  }

  /**
   * A dynamic assignment list takes precedence. Each of its mechanisms is one byte read from the
   * raw record and appended to the caller's list, and the returned bytes are the dynamic address
   * list. Otherwise the static entry list is returned, and without either, 12 zero bytes are
   * returned, which the formatters render as 0.0.0.0.
   */
  public byte[] getIPEntry(ArrayList mechList)
  {
    byte[] rc = null;
    int len = 0;
    int off = 0;
    if((len=getIntValue("DynamicIPAssignmentMechanismListLength")) > 0)
    {
      off = getIntValue("DynamicIPAssignmentMechanismListOffset");
      for(int i=0; i< len; i++)
        mechList.add(new Integer(Tool.getInt(source,off+i,1)));


      len = getIntValue("Dynamically-assignedIPAddressListLength");
      off = getIntValue("Dynamically-assignedIPAddressListOffset");
      rc = Tool.getByte(source, off, len);
    }
    else if((len=getIntValue("StaticIPAddressEntryListLength")) > 0)
    {
      off = getIntValue("StaticIPAddressEntryListOffset");
      len = getIntValue("StaticIPAddressEntryListLength");
      rc = Tool.getByte(source, off, len);
    }
    else
      rc = new byte[12];
    return rc;
  }

  public String getIPString(byte[] IPEntry)
  {
    return this.toIPFormat(IPEntry,0);
  }

  public String getIPMaskString(byte[] IPEntry)
  {
    return this.toIPFormat(IPEntry,4);
  }

  public String getIPGateString(byte[] IPEntry)
  {
    return this.toIPFormat(IPEntry,8);
  }

  /**
   * Entries hold address, mask and gateway as consecutive 4-byte groups at offsets 0, 4 and 8.
   * Masking with 0xff keeps bytes unsigned, so byte -64 prints as 192.
   */
  private String toIPFormat(byte[] IPEntry, int offset)
  {
    if(IPEntry == null || IPEntry.length == 0)
      return "";
    StringBuffer buf = new StringBuffer();

    for(int i=0;i<4;i++)
    {
      buf.append(Integer.toString(IPEntry[i+offset]&0xff));
      if(i!=3)
        buf.append(".");
    }

    return buf.toString();
  }

  public void setScsiId(int[] pids, int[] sids) throws AgentException,EIException
  {
    device.setChannelScsiIds(this, pids, sids);
  }

  public void setScsiIdInMap(byte[] idMap)throws AgentException,EIException
  {
    device.setChannelScsiIdInMap(this, idMap);
  }

  public void setChannelParameter(int paraType, int mask, int value)throws AgentException,EIException
  {
    device.setChannelParameter(this,paraType,mask,value);
  }

  /**
   * Takes column 1 of the first row from getHostIdentifier, and getWwpn takes column 2 of the same
   * call. Any exception or a null result gives an empty string.
   */
  public String getWwnn()
  {
    String wwnn="";
    try{
      String[][] wwn = device.getHostIdentifier(getLogicalChannelNumber(),1);
      if(wwn != null)
        wwnn = wwn[0][1];
    }catch(Exception e){
    }
    return wwnn;
  }

  public String getWwpn()
  {
    String wwpn="";
    try{
      String[][] wwn = device.getHostIdentifier(getLogicalChannelNumber(),1);
      if(wwn != null)
        wwpn = wwn[0][2];
    }catch(Exception e){
    }
    return wwpn;
  }

  public String toString()
  {
    return "Channel(L:"+getLogicalChannelNumber()+
            ",P:"+getPhysicalChannelNumber()+
            ",type:"+getChannelType()+
            ",mode:"+getChannelMode()+
            ")";
  }

  /**
   * Matches the whole mode value, so a mode with any other bit set falls to the default text.
   */
  public String getChannelModeString()
  {
    String rc="";
    switch(this.getChannelMode())
    {
      case 0: rc = "Drive";break;
      case 1: rc = "Host";break;
      case 512: rc = "Drive+RCC";break;
      case 513: rc = "RCC";break;
      default: rc = "Unknow";
    }
    return rc;
  }
}
