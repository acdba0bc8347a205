/*
 * Drives one storage controller through an Agent connection. Each request method packs a byte
 * block (often with the CreateEICmd or CreateGeneralTargetCmd builders), sends it with
 * agent.ndPassThrough for this deviceID, checks the reply header (chkStatus, or
 * chkIssueScsiCmdStatus for issued SCSI commands) and reads fields at fixed offsets after an 8, 12
 * or 20-byte header. The init methods fill dataManager with controller pages, channels, disks,
 * logical drives, volumes and the peripheral status, and the plain getters read that cache without
 * sending anything; create and delete methods keep the cached lists in step, and
 * refreshEIObjectData re-reads an object in place. Order matters: log in through a connecting
 * constructor, then load the pages, because channel counts and partition sizes come from the
 * cached PAGE00, and load channels before the SAFTE devices, which consult them. Most request
 * methods are synchronized, so requests from different threads do not interleave on one Device.
 */
package jalterix;

import jalterix.SAFTE.SAFTEDevice;
import jalterix.SAFTE.SAFTEUnit;
import jalterix.data.Channel;
import jalterix.data.DataManager;
import jalterix.data.Disk;
import jalterix.data.EIObject;
import jalterix.data.HostDriveStatisticsPage_RWCount;
import jalterix.data.LogicalDrive;
import jalterix.data.LogicalVolume;
import jalterix.data.LunMap;
import jalterix.data.LunPackage;
import jalterix.data.PAGE00;
import jalterix.data.PAGE18;
import jalterix.data.PAGE19;
import jalterix.data.PAGE21;
import jalterix.data.PAGE24;
import jalterix.data.PAGE31;
import jalterix.data.PAGE41;
import jalterix.data.PAGE51;
import jalterix.data.PAGE52;
import jalterix.data.PAGE61;
import jalterix.data.PAGE62;
import jalterix.data.PAGE69;
import jalterix.data.PeripheralDevice;
import jalterix.data.ScheduleDescriptor;
import jalterix.data.ValidValueList;
import jalterix.data.WWNLabel;
import jalterix.event.Event;
import jalterix.message.CreateEICmd;
import jalterix.message.CreateGeneralTargetCmd;
import jalterix.message.SetPageData;
import jalterix.message.SystemFunction;

import java.awt.Component;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Observer;
import java.util.Vector;

import tool.Tool;

public class Device
{
	final int BLOCK_SIZE = 9 ;
	
    /**
     * Keyed by SAFTEUnit, each value an ArrayList of SAFTEDevice; initAllSAFTEDevices() clears and
     * refills this map and getSAFTEDevice searches it.
     */
    public HashMap SAFTEDevices = new HashMap ();
	Agent agent;

	/**
	 * Each row is {page, subpage, reply size without header}. getControllerPagesData and
	 * initControllerPagesData walk every row and build the class and field name from the first two
	 * numbers, so row {5,2,64} becomes PAGE52 read into a 76-byte buffer; getPageSize also looks
	 * sizes up here.
	 */
	public static final int[][] cfgPages = new int[][]{
	  		{0,0,96},{1,8,108},{1,9,16},{2,1,24} ,{3,1,24},
			{4,1,20},{5,1,24},{5,2,64},{6,1,20},{6,2,56},
			{6,9,8} 
	  	};
	
	/**
	 * Cached Class object for jalterix.data.EIObject, loaded through classForName on first use in
	 * initControllerPagesData and reused afterwards to look up the static PAGEnn fields that give
	 * the dataManager keys.
	 */
	static Class eiObjectClass;
	//	 UID of the device
	public int uid;
	// Name of the device
	public String name;
	// deviceID of device to be managed.
	public int deviceID;
	public int path;
	public int type;
	public String modelName;
	
	public SystemFunction systemFunction = new SystemFunction(this);
	public DataManager dataManager = new DataManager();
	
	/**
	 * Request builders: cmd for the EI commands and tcmd for the general target commands that
	 * travel through controller page 1/1. Every constructor except the one taking an Agent creates
	 * both, and setAgent recreates them.
	 */
	CreateEICmd cmd ;
	CreateGeneralTargetCmd tcmd;
	public static String codeBase= "";
	//parent component
	Component creater;

	/**
	 * Logs in and loads the agent's communication data, then adopts the uid and deviceID of the
	 * first entry in agent.devices, so the agent must report at least one device before this
	 * constructor can finish.
	 */
	public Device(Component creater,String ip,int port,byte clientType,boolean ssl) throws AgentException, IOException
	{
		agent = new Agent(ip,port,clientType,ssl,this);
		agent.login();
		agent.getAllComm();
		cmd = new CreateEICmd();
		tcmd=new CreateGeneralTargetCmd();
		this.uid = ((Device)agent.devices.get(0)).uid;
		this.deviceID = ((Device)agent.devices.get(0)).deviceID;
		this.creater = creater;	
	}
	
	/**
	 * Unlike the other connecting constructors, the login happens last, after the ids are set, and
	 * no parent component is stored.
	 */
	public Device(String ip,int port,int uid,int deviceID,byte clientType,boolean ssl) throws AgentException, IOException
	{
		agent = new Agent(ip,port,clientType,ssl,this);
		cmd = new CreateEICmd();
		tcmd=new CreateGeneralTargetCmd();
		this.uid = uid;
		this.deviceID = deviceID;
		agent.login();
	}
	
	/**
	 * Same work as the previous constructor, but the login follows the Agent creation directly and
	 * the parent component is kept in creater.
	 */
	public Device(Component creater,String ip,int port,int uid,int deviceID,byte clientType,boolean ssl) throws AgentException, IOException
	{
		agent = new Agent(ip,port,clientType,ssl,this);
		agent.login();
		cmd = new CreateEICmd();
		tcmd=new CreateGeneralTargetCmd();
		this.uid = uid;
		this.deviceID = deviceID;
		this.creater = creater;
	}
	
	/**
	 * Wraps an existing Agent without logging in. cmd and tcmd stay null here, so setAgent has to
	 * be called before any request method that builds a command.
	 */
	public Device(int uid, int deviceID, Agent agent)
	{
		this.uid = uid;
		this.deviceID = deviceID;
		this.agent = agent;
	}
	/**
	 * Add a observer to listen the event happened
	 * in the storage the managed by the device object.
	 * @param observer
	 */
	public synchronized void addEvtListener(Observer observer)
	{
		agent.addEvtListener(observer);
	}
	
	/**
	 * Add a host LUN filter Descriptor to attached to host LUN. 
	 * @param chlLogicalNum
	 * @param scsiId
	 * @param lun
	 * @param filterType
	 * @param writeMode
	 * @param LdLvId
	 * @param partitionNo
	 * @param strMask
	 * @param strId
	 * @param strName
	 * @throws AgentException
	 * @throws EIException
	 */
	public synchronized void addHostLunFilter(int chlLogicalNum,int scsiId, 
			int lun,int filterType,int writeMode,int LdLvId,int partitionNo,String strMask,String strId,
			String strName)throws AgentException,EIException{
		
			// Hex strings are parsed two characters at a time from the end, so the last pair lands
			// in byte 0: "0011223344556677" becomes 77 66 55 44 33 22 11 00. Both strMask and
			// strId need at least 16 hex characters, otherwise substring or parseInt throws before
			// anything is sent.
			byte[] mask =new byte[8];
			for(int i =7;i>=0;i--){
				mask[7-i]=(byte)Integer.parseInt(strMask.substring(2*i,2*(i+1)),16);
			}
			
			byte[] id =new byte[8];
			for(int i =7; i>=0; i--){
				id[7-i]=(byte)Integer.parseInt(strId.substring(2*i,2*(i+1)),16);
			}
			
			// first descriptor
			int descriptor = strMask.toLowerCase().equals("ffffffffffffffff")? 0:1;
			// descriptor counts the 20-byte blocks after the first one: one for the mask unless
			// the mask is all F, plus one per started 8-character chunk of the name.
			// startDescriptor remembers where the name chunks begin.
			int startDescriptor =descriptor;
			if (strName!= null && strName.length()>0){
				// Example: a mask that is not all F and a 10-character name give 1 + 1 + 1 = 3, so
				// four 20-byte blocks (80 bytes) are sent with a block count of 4.
				descriptor += (int)Math.floor(strName.length()/8);
				if((strName.length() % 8) != 0){
					descriptor++;
				}
			}
			 byte[] dataBlock = new byte[20 * (descriptor+1)];
			 byte[] outputData = new byte[8];
			 // Byte 0 of the first block packs filterType at bit 1 and writeMode at bit 2, and
			 // adds 8 when more blocks follow; filterType 1 and writeMode 1 with a name give 2 | 4
			 // | 8 = 14.
			 Tool.setValue(dataBlock, filterType <<1 | writeMode <<2 |(descriptor == 0? 0:8), 0 ,1);
			 Tool.setValue(dataBlock, 0,1,3);
			 Tool.setValue(dataBlock, LdLvId,4,4);
			 Tool.setValue(dataBlock, partitionNo,8,1);
			 Tool.setValue(dataBlock, 0,9,3);
			 Tool.setValue(dataBlock, id,12,8);
			 
			 // The mask block is the second 20-byte block: its first byte is 8 only when name
			 // blocks follow it, and the 8 mask bytes start at offset 32.
			 if(!strMask.toLowerCase().equals("ffffffffffffffff"))			
			 {
			 	Tool.setValue(dataBlock,(strName != null && strName.length() > 0)? 8:0,20,1);
			 	Tool.setValue(dataBlock,0,21,11);
			 	Tool.setValue(dataBlock,mask,32,mask.length);
			 }
			 
			 // Name blocks carry 9 in their first byte while another block follows and 1 on the
			 // last, then up to 8 name bytes at offset 12 of the block. With startDescriptor 1 and
			 // a 10-character name, block 2 takes characters 0 to 7 and block 3 characters 8 and
			 // 9.
			 for (int i = startDescriptor + 1 ; i<= descriptor;  i++){
			 	if(i==descriptor)
			 	{
			 		Tool.setValue(dataBlock,1,20*i,1);
				}
				else{
					Tool.setValue(dataBlock,9,20*i,1);
				}
				Tool.setValue(dataBlock,0,20*i +1, 11);
				
				int startIdx = (i - startDescriptor - 1)*8;
				int endIdx = startIdx + 8;
				endIdx = strName.length()>endIdx? endIdx:strName.length();
				byte[] nameBlock = strName.substring(startIdx, endIdx).getBytes();
				Tool.setValue(dataBlock, nameBlock, 20*i+12, endIdx - startIdx);
			  }
		
				// 0xFFFF goes in as the start index and descriptor + 1 as the block count;
				// chkStatus then throws EIException if the reply status is not zero.
				agent.ndPassThrough(cmd.setScsiLunDef(chlLogicalNum,scsiId,lun,0xFFFF,descriptor+1,dataBlock),outputData,this.deviceID);
				chkStatus(outputData);
	}
	
	/**
	 * Add a disk to be a spare disk.
	 * @param logicalDriveId
	 * @param disk
	 * @throws AgentException
	 * @throws EIException
	 */
	public synchronized void addSpareDisk(int logicalDriveId,Disk disk) throws AgentException,EIException
	{
		// The disk is addressed by its logical channel, SCSI ID and SCSILUN field; the 8-byte
		// reply holds only the header that chkStatus inspects.
		byte[] outputData = new byte[8];
		agent.ndPassThrough(cmd.AddSpareDisk(logicalDriveId,
				disk.getLogicalChannelNumber(),disk.getScsiID(),disk.getIntValue("SCSILUN"))
				,outputData,this.deviceID);
				chkStatus(outputData);
	}
	
	/**
	 * Add a WWN to the controller's WWN table.
	 * @param strId
	 * @param strName
	 * @throws AgentException
	 * @throws EIException
	 */
	public synchronized void addWwn(String strId, String strName) throws AgentException, EIException
	{
		// Same byte-reversed parsing as in addHostLunFilter, so strId must hold at least 16 hex
		// characters.
		byte[] id =new byte[8];
		for(int i =7; i>=0; i--){
			id[7-i]=(byte)Integer.parseInt(strId.substring(2*i,2*(i+1)),16);
		}
		// first descriptor
		
		int descriptor = (int)Math.floor(strName.length()/8);
		// One name block per started 8-character chunk: a 6-character name gives 1, a 16-character
		// name 2, and an empty name 0, in which case only the 12-byte ID block is sent with a
		// count of 1.
		if((strName.length() % 8) != 0) descriptor++;
		byte[] dataBlock = new byte[12 * (descriptor+1)];
		byte[] outputData = new byte[8];
		// First 12-byte block: the bytes 8, 0, 255 and 0, then the 8 ID bytes at offset 4.
		Tool.setValue(dataBlock, 8, 0 ,1);
		Tool.setValue(dataBlock, 0,1,1);
		Tool.setValue(dataBlock, 255,2,1);
		Tool.setValue(dataBlock, 0,3,1);
		Tool.setValue(dataBlock, id,4,8);
		// subsequent descriptor
		for (int i = 1 ; i<= descriptor;  i++)
		{
			// The first byte is 9 while more name blocks follow and 1 on the last; a 16-character
			// name gives block 1 with 9 and characters 0 to 7, and block 2 with 1 and characters 8
			// to 15, each at offset 4 of its block.
			if(i==descriptor)
			{
				Tool.setValue(dataBlock,1,12*i,1);
			}
			else
			{
				Tool.setValue(dataBlock,9,12*i,1);
			}
			Tool.setValue(dataBlock,0,12*i+1, 3);
			int startIdx = (i - 1) * 8;
			int endIdx = startIdx + 8;
			endIdx = strName.length() > endIdx? endIdx : strName.length();
			byte[] nameBlock =  strName.substring(startIdx, endIdx).getBytes();
			Tool.setValue(dataBlock, nameBlock, 12 * i + 4, endIdx - startIdx);
		}
		
		// descriptor + 1 counts the ID block plus all name blocks.
		agent.ndPassThrough(cmd.addWwn(descriptor + 1,dataBlock),outputData,this.deviceID);
		chkStatus(outputData);	
	}
	
	/**
	 * Authenticate access to the agent interface with the controller password.
	 * @param pwd
	 * @throws AgentException
	 */
	public synchronized void authenticateAgentByControllerPwd(String pwd) throws AgentException
	{
		agent.authenticate(pwd,deviceID);
	}
	
	/**
	 * Check if a IssueScsiCmd is successful.
	 * @param source
	 * @throws IssueScsiCmdException
	 */
	private void chkIssueScsiCmdStatus(byte[] source) throws IssueScsiCmdException
	{
		// Reply layout: command status at bytes 4-5, additional status at 6-7, and the
		// sub-operation code in byte 8, read as a signed byte. The text chosen below becomes the
		// exception message.
		int status = Tool.getInt(source,4,2);
		int addStatusCode = Tool.getInt(source,6,2);
		int ioOpStatus = 0;
		int targetStatus = 0;
		int opCode = source[8];
		String strStatus = "";
		if (status == 0x0000) {
			strStatus = "Command/Operation completed successfully.";
		} else if (status == 0x0001) {
			// Status 1 reads as in progress only for sub-operation 3, the one issueScsiCmdRecv
			// sends; for every other sub-operation it reads as busy.
			if (opCode == 0x03) {
				strStatus = "Command-in-progress.";
			} else {
				strStatus = "Busy";
			}
		} else if (status == 0xFFFF) {
			switch (addStatusCode) {
			case 0x0000:
				strStatus = "General invalid parameter.";
				break;
			case 0x0001:
				strStatus = "Command tag not found (may hava timed out).";
				break;
			case 0x0002:
				strStatus = "Invalid Operation. Command tag was found but current command inconsistent with operation corresponding to command tag.";
				break;
			case 0x0003:
				strStatus = "Command parameter error.";
				break;
			default:
				strStatus = "Not defined, status: " + status
						+ " additional status: " + addStatusCode;
				break;
			}
		} else if (status == 0xFFFD) {
			// Additional codes other than 0, 1 and 2 leave the message empty for this status.
			if (addStatusCode == 0x0000) {
				strStatus = "General insufficient resources.";
			} else if (addStatusCode == 0x0001) {
				strStatus = "Maximum number of concurrent operations exceeded.";
			} else if (addStatusCode == 0x0002) {
				strStatus = "For \"Issue Simple Command\" or \"Post Data\" Set data length exceeds maximum supported length.";
			}
		} else if(status == 0xFFFC) {
			strStatus = "Not ready.";
		} else {
			strStatus = "Unknown issue";
		}

		// For sub-operation 4, sent by issueScsiCmdGetResp, the I/O status at bytes 20-21 and the
		// target status at byte 22 replace the message; an I/O status missing from the switch
		// keeps the earlier text, and a target status of 0xFF is not appended.
		if (opCode == 0x04) {
			ioOpStatus = Tool.getInt(source, 20, 2);
			targetStatus = source[22] & 0xFF;
			switch (ioOpStatus) {
			case 0:
				strStatus = "OK";
				if (targetStatus != 0xFF)
					strStatus += ", and Target Status is " + targetStatus;
				break;
            
			case 1:
				strStatus = "Select timeout";
				break;

			case 2:
				strStatus = "Gross Target Error";
				break;

			case 3:
				strStatus = "Unexpected Disconnet";
				break;

			case 9:
				strStatus = "Parity Error";
				break;

			case 17:
				strStatus = "Command Timeout";
				break;

			case 18:
				strStatus = "Command Abort";
				break;

			case 24:
				strStatus = "Command Should be retried";
				break;

			case 31:
				strStatus = "Command was cleared from queue (e.q., due to other command failure). Can be retried.";
				break;

			case 33:
				strStatus = "Data Underrun encountered";
				break;

			case 34:
				strStatus = "Data Overrun encountered";
				break;

			case 35:
				strStatus = "Data Under/Overrun encountered";
				break;

			case 127:
				strStatus = "Undefined error";
				break;

			case 65535:
				strStatus = "Command in progress.";
				break;
			}
		}

		// Success needs a zero command status and, for sub-operation 4, a zero I/O status; for
		// other sub-operations ioOpStatus stays 0, so only the command status decides. Status 0
		// with I/O status 17 still throws, with "Command Timeout" as its message.
		if (status == 0 && ioOpStatus == 0)
			return;

		IssueScsiCmdException excp = new IssueScsiCmdException(strStatus);
		excp.status = status;
		excp.addStatus = addStatusCode;

		// The I/O and target fields of the exception are set only for sub-operation 4; otherwise
		// they keep the values IssueScsiCmdException starts with.
		if (opCode == 0x04) {
			excp.ioOpStatus = ioOpStatus;
			excp.targetStatus = targetStatus;
		}
		throw excp;	
	}
	
	/**
	 * Check a password.
	 * @param idx
	 * @param password
	 * @throws AgentException
	 * @throws EIException
	 */
	public synchronized void chkPassword(int idx,String password)throws AgentException,EIException
	{
		// The operation word holds the password index from bit 4 up with bit 0 clear; setPassword
		// sends the same word with bit 0 set, so index 2 gives 0x20 here and 0x21 there.
		byte[] outputData = new byte[16];
		int operation = idx << 4;
		agent.ndPassThrough(cmd.miscCheckOrSetPassword(operation,password),outputData,deviceID);
		chkStatus(outputData);
	}
	
	/**
	 * Check if a agent command is executed successfully.
	 * @param source
	 * @throws EIException
	 */
	private void chkStatus(byte[] source) throws EIException
	{
		// Reads the operation code at bytes 2-3 and the status at 4-5 of the reply header. Any
		// nonzero status throws EIException built from the operation code, so a caller never goes
		// on to parse a failed reply.
		int op = Tool.getInt(source, 2,2);
		int status = Tool.getInt(source, 4,2);
		if (status != 0 )
		{ 
			throw new EIException(op);
		}
	}
	
	/**
	 * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, so the
	 * lookup can sit inside the caching conditional expressions in the initControllerPagesData
	 * methods.
	 */
	static Class classForName(String className) {
  		try {
  			return (Class.forName(className));
  		}
  		catch (ClassNotFoundException e) {
  			throw new NoClassDefFoundError(e.getMessage());
  		}
    }
	
	public synchronized long clearAgentEventLog(long sIndex) throws AgentException
	{
		return agent.clearLog(sIndex,deviceID);
	}
	
	public synchronized void clearScheduledTask(int seqNum, int identifier
			) throws AgentException, EIException{
		// Scheduled-task sub-operation 3 with the sequence number in bytes 0-3 and the task
		// identifier in bytes 4-7; getScheduledTaskList sends sub-operation 0 and
		// getScheduleValueList sub-operation 2 through the same command.
		byte[] dataBlock = new byte[8];
		byte[] output = new byte[8];
		Tool.setValue(dataBlock, seqNum,0,4);
		Tool.setValue(dataBlock, identifier,4,4);
		agent.ndPassThrough(cmd.getScheduledTask(3,dataBlock),output,this.deviceID);
		chkStatus(output);
 	}

	/**
	 * Logs out before closing the connection; forceClose closes without the logout.
	 */
	public void close() throws AgentException
	{
		agent.logout();
		agent.close();
	}
	
	/**
	 * Create a logical drive with parameters shown as below.
	 * @param raidLev
	 * @param stripeIdx
	 * @param mapLun
	 * @param mapSpare
	 * @param mapVolume
	 * @param initOnLine
	 * @param writePolicy
	 * @param assignCtlr
	 * @param drvSize
	 * @param disks
	 * @param spareCount
	 * @param reserve
	 * @return
	 * @throws AgentException
	 * @throws EIException
	 */
	public synchronized LogicalDrive createAndGetLogicalDrive(int raidLev, int stripeIdx,
			boolean mapLun, boolean mapSpare, boolean mapVolume, boolean initOnLine,
			int writePolicy, int assignCtlr,long drvSize, ArrayList disks, int spareCount, int reserve) 
	throws AgentException,EIException
	{		
		// Request layout: a 16-byte header, then 4 bytes per member disk (channel, SCSI ID, LUN,
		// 0), so two disks give a 24-byte block. The 12-byte reply carries the new drive ID at
		// offset 8.
		byte[] outputData = new byte[12];
		byte[] dataBlock = new byte[16 + 4 * disks.size()];
		Tool.setValue(dataBlock,0,0,4); // reserve
		Tool.setValue(dataBlock,raidLev,4,1); // RaidLevel
		Tool.setValue(dataBlock, (byte)stripeIdx,5,1); //StripeIndex
		// Flag bits: 1 map LUN, 2 map spare, 4 map volume, 0x10 online initialization, write
		// policy from bit 5 and controller assignment from bit 7. mapLun and initOnLine with
		// writePolicy 1 and assignCtlr 1 give 1 | 0x10 | 0x20 | 0x80 = 0xB1.
		int flg = 0;
		if(mapLun){
			flg |=1;
		}
		// The member count byte is the size of the disk list; spareCount is written as its own
		// byte at offset 13.
		int onlineDrvCount = disks.size();
		
		if(mapSpare){
			flg |= 2;
		}
		
		if(mapVolume){
			flg |= 4;
		}
		
		if(initOnLine){
			flg |= 0x10;
		}
		flg |= writePolicy << 5;
		flg |= assignCtlr << 7;
		
		Tool.setValue(dataBlock,flg,6,2); // flag
		// drvSize is multiplied by 2048 (a shift by 11) into a 4-byte field, the same scaling that
		// getPartitionAllList divides out again; a size of 100 is sent as 204800.
		Tool.setValue(dataBlock,drvSize << 11,8,4);
		Tool.setValue(dataBlock,onlineDrvCount,12,1);
		Tool.setValue(dataBlock,spareCount,13,1);
		Tool.setValue(dataBlock,0,14,1);
		Tool.setValue(dataBlock,reserve,15,1);
		
		int offset =16;
		for (int i = 0; i < disks.size(); i++) {
			Disk disk = (Disk) disks.get(i);

			Tool.setValue(dataBlock, disk.getLogicalChannelNumber(), offset
					+ i * 4, 1);
			Tool.setValue(dataBlock, disk.getScsiID(), offset + 1 + i * 4, 1);

			Tool.setValue(dataBlock, disk.getByteValue("SCSILUN"), offset + 2
					+ i * 4, 1);
			Tool.setValue(dataBlock, 0, offset + 3 + i * 4, 1);
		}
		
		agent.ndPassThrough(cmd.setNewLogicalDrive(dataBlock),outputData,this.deviceID);
						
		chkStatus(outputData);
		
		// ID of the created drive, used to read its full record back.
		long ldID =  Tool.getLong(outputData,8,4);
		
		// The new drive is read again into a 132-byte buffer, and the part after the 8-byte reply
		// header becomes the LogicalDrive object.
		outputData = new byte[132];
	
		this.getLogicalDrive(ldID, outputData);
		
		chkStatus(outputData);
		
		LogicalDrive logicaldrive = new LogicalDrive(Tool.shiftByte(outputData,8), this);
		
		// The object is appended to the cached LOGICAL_DRIVES list, so cache readers see the new
		// drive without a call to initAllLogicalDrives; that list must already exist in
		// dataManager.
		ArrayList logicalDrives =(ArrayList)this.dataManager.getEIObjects(DataManager.LOGICAL_DRIVES);
		

		logicalDrives.add(logicaldrive);
		
		return logicaldrive;

	}
	
	/**
	 * Create a logical volume from the given logical drives.
	 * @param lds
	 * @param writePolicy
	 * @param assign
	 * @return
	 * @throws AgentException
	 * @throws EIException
	 */
	public synchronized LogicalVolume createAndGetLogicalVolume(ArrayList lds, int writePolicy, int assign) 
	throws AgentException,EIException{
		// 8-byte header with the member count at byte 4 and the write policy at bit 5 and
		// controller at bit 7 of byte 6, then each member drive ID in 4 bytes; two drives give 16
		// bytes. The ID returned at offset 8 is read back as a 108-byte volume record and cached
		// in LOGICAL_VOLUMES.
		byte[] dataBlock = new byte[8 + 4 * lds.size()];
		byte[] outputData = new byte[12];
		Tool.setValue(dataBlock, 0,0, 4);
		Tool.setValue(dataBlock, lds.size(),4, 1);
		Tool.setValue(dataBlock, 0, 5, 1);
		Tool.setValue(dataBlock, writePolicy << 5 | assign << 7, 6, 1);
		Tool.setValue(dataBlock, 0, 7, 1);
		
		for(int i = 0 ; i < lds.size(); i++){
			LogicalDrive ld = (LogicalDrive)lds.get(i);
			Tool.setValue(dataBlock, ld.getLogicalDriveID(), 8 + 4 * i, 4);
		}
		
		agent.ndPassThrough(cmd.setLogicalVolume(dataBlock),outputData,this.deviceID);
		chkStatus(outputData);
		long id = Tool.getLong(outputData,8,4);
		byte[] data = new byte[108];
		this.getLogicalVolume(id, data);
		LogicalVolume lv = new LogicalVolume(Tool.shiftByte(data,8), this);
		((ArrayList)this.dataManager.getEIObjects(DataManager.LOGICAL_VOLUMES)).add(lv);
		return lv;
	}
	
	/**
	 * Delete a Host LUN descriptor from attached LUN.
	 * @param chlLogicalNum
	 * @param scsiId
	 * @param lunNum
	 * @throws AgentException
	 * @throws EIException
	 */
	public synchronized void deleteHostLun(int chlLogicalNum,int scsiId, int lunNum) throws AgentException,EIException
	{
		byte[] outputData = new byte[8];
		agent.ndPassThrough(cmd.deleteScsiLun(chlLogicalNum,scsiId,lunNum),outputData,this.deviceID);
		chkStatus(outputData);
	}
	
	/**
	 * The cached object is removed only after chkStatus passes, so a failed delete leaves the
	 * cache unchanged; ArrayList.remove matches by equals, so the argument should be the cached
	 * instance.
	 */
	public synchronized void deleteLogicalDrive(LogicalDrive LD) throws AgentException, EIException
	{
		byte[] outputData = new byte[8];
		agent.ndPassThrough(cmd.deleteLogicalDrive(LD.getLogicalDriveID()),outputData,deviceID);
		chkStatus(outputData);
		((ArrayList)this.dataManager.getEIObjects(DataManager.LOGICAL_DRIVES)).remove(LD);
	}
	
	public synchronized void deleteLogicalVolume(LogicalVolume LV) throws AgentException, EIException{
		byte[] outputData = new byte[8];
		agent.ndPassThrough(cmd.deleteLogicalVolume(LV.getId()),outputData,deviceID);
		chkStatus(outputData);
		((ArrayList)this.dataManager.getEIObjects(DataManager.LOGICAL_VOLUMES)).remove(LV);
	}
	
	public synchronized void deleteWwn(int entryIndex) throws AgentException,EIException{
		byte[] outputData = new byte[8];
		agent.ndPassThrough(cmd.deleteWwn(entryIndex),outputData,this.deviceID);
		chkStatus(outputData);
	}
	
	/**
	 * Builds a fixed 27-byte block. dataLength is split with its low byte at index 9 and the next
	 * byte at index 11, so 512 gives 0x00 and 0x02 and any bits above 16 are dropped. The loop
	 * writes 1 to 7 into the even indexes 6 to 18 and into indexes 20 to 26, leaving the length
	 * bytes untouched.
	 */
	public  byte[] fillATA_PassthroughCmdCDB(int dataLength){
		byte[] b= new byte[27];
		Arrays.fill(b,(byte)0);
		b[2]=2;
		b[4]=7;
		b[5]=7;
		b[7]=7;
		b[9]=(byte)(dataLength&0xff);
		b[11]=(byte)((dataLength>>8)&0xff);
		b[19]=(byte)(0x92);
		for(int i=0;i<7;i++)
		{
			b[6+i*2]=(byte)(i+1);
			b[20+i]=(byte)(i+1);
		}
		return b;
	}
	
	/**
	 * Closes the agent connection without the logout that close performs.
	 */
	public void forceClose()
	{
		agent.close();
	}
	
	public synchronized void forceLock(String pw,int pwIndex)throws AgentException{
		agent.forceLock(pw,pwIndex,this.deviceID);
	}
	
	public Agent getAgent()
	{
		return agent;
	}
	
	/**
	 * 
	 * @return a List of entries of AgentEventLog.
	 * @throws AgentException
	 */
	public synchronized List getAllEvents() throws AgentException
	{
		// Reads the agent log from earliestEvtIndex up to curEvtIndex in requests of up to 1024
		// entries; when both indexes are equal the log holds nothing and an empty list comes back
		// at once.
		LinkedList evtList = new LinkedList ();
		long getIndex = this.agent.earliestEvtIndex;
		int addSize = 0;
		if(getIndex == agent.curEvtIndex)
		{
			return evtList;
		}
		try{
			while(getIndex < agent.curEvtIndex)
			{
				long sIndex = this.agent.getEvent(getIndex,1024,evtList,this.deviceID);
				// addSize holds the list size from before the call, so the difference is how many
				// entries this call appended; the next read starts at the returned start index
				// plus that count. A read starting at 0 that returns 1024 entries makes the next
				// one begin at 1024.
				addSize = evtList.size()-addSize;
				getIndex = sIndex + addSize;
				addSize = evtList.size();
			}
		}
		catch(AgentException agE)
		{
			agE.printStackTrace();
			// An AgentException with status 0x0166 ends the loop and the events gathered so far
			// are returned; any other status is rethrown after its stack trace is printed.
			if(agE.status != 0x0166)
			{
				throw agE;
			}
		}
		return evtList;
	}
	
	/**
	 * Get one entry of AgentEventLog with a specific index.
	 * @param index
	 * @return
	 * @throws AgentException
	 */
	public synchronized Event getAnEvent(long index) throws AgentException
	{
		// Asks for up to 200 entries starting at index but keeps only the first one; null when the
		// agent returns none.
		ArrayList evtList = new ArrayList ();
		agent.getEvent(index,200,evtList,this.deviceID);
		if(evtList.size() > 0)
		{
			return (Event)evtList.get(0);
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Get a disk from the agent and add it to the disk list.
	 * @param logicalChlNum
	 * @param scsiid
	 * @param lun
	 * @return
	 * @throws AgentException
	 * @throws EIException
	 */
	public synchronized Disk getAndSetNewDisk(int logicalChlNum, int scsiid, int lun )
				throws AgentException,EIException
	{
		// Reads the disk record, wraps the part after the 8-byte header and appends it to the
		// cached DISKS list without looking for an existing entry, so two calls for one address
		// leave two objects in the list.
		byte[] data = new byte[132];
		getSCSIDriveDevice(logicalChlNum, scsiid, lun, data);
		Disk dsk = new Disk(Tool.shiftByte(data,8), this);
		((ArrayList)this.dataManager.getEIObjects(DataManager.DISKS)).add(dsk);
		return dsk;
	}

	/**
	 * Same pattern for a logical drive: a 132-byte read, the 8-byte header dropped, the object
	 * appended to LOGICAL_DRIVES.
	 */
	public synchronized LogicalDrive getAndSetNewLogicalDrive(int logicalID) throws AgentException, EIException {
		byte[] data = new byte[132];
		getLogicalDrive(logicalID, data);
		LogicalDrive ld = new LogicalDrive(Tool.shiftByte(data, 8), this);
		 ((ArrayList)this.dataManager.getEIObjects(DataManager.LOGICAL_DRIVES)).add(ld);
		return ld;
	}
	
	public synchronized LogicalVolume getAndSetNewLogicalVolume(int logicalID) throws AgentException, EIException {
		byte[] data = new byte[108];
		getLogicalVolume(logicalID, data);
		LogicalVolume lv = new LogicalVolume(Tool.shiftByte(data, 8), this);
		 ((ArrayList)this.dataManager.getEIObjects(DataManager.LOGICAL_VOLUMES)).add(lv);
		 return lv;
	}
	/**
	 * These getters read the PAGE00, PAGE18 or PAGE19 object cached by initControllerPagesData;
	 * they send nothing, so the values are only as fresh as the last page read or
	 * refreshEIObjectData call.
	 */
	public String getBRVersion()
	{
		PAGE00 p00 = (PAGE00)(dataManager.getEIObject(DataManager.PAGE00));
		return p00.getBRVersion();
	}
	public String getCPUType()
	{
		PAGE00 p00 = (PAGE00)(dataManager.getEIObject(DataManager.PAGE00));
		return p00.getCPUType();
	}
	public int getCachesize() {
		PAGE00 p00 = (PAGE00)dataManager.getEIObject(DataManager.PAGE00);
		return p00.getCacheSize();
	}
	
	/**
	 * Get the data of a channel.
	 * @param logicalChannelNum
	 * @param type
	 * @param proMajVer
	 * @param proMinVer
	 * @param outputData
	 * @throws AgentException
	 * @throws EIException
	 */
	public synchronized void getChannelData(int logicalChannelNum,int type, 
			int proMajVer,int proMinVer,byte[] outputData)
	throws AgentException,EIException
	{
		// type selects which channel record is read; initAllChannels passes 2 for its host-channel
		// loop and 0 for its loop over all channels, and the protocol version pair goes into the
		// command unchanged.
		agent.ndPassThrough(cmd.getChannelData(logicalChannelNum,type, 
				proMajVer, proMinVer), outputData
				,deviceID);
		chkStatus(outputData);
	}
	
	/**
	 * Returns the first cached channel with the given logical number whose mode bit 0 equals
	 * driveOrhostMode, skipping network channels; null when none matches, which
	 * transferLogicalChannelToPhysical turns into -1.
	 */
	public Channel getChannelObject(int logicalID, int driveOrhostMode) {
		Channel chl = null;
		ArrayList chls = (ArrayList) dataManager.getEIObjects(DataManager.CHANNELS);
		Iterator i = chls.iterator();
		while (i.hasNext()) {
			Channel tt = (Channel) i.next();
			if (tt.getLogicalChannelNumber() == logicalID &&
					//Do not return network channel.
					tt.getChannelType() != Channel.Network&&
					//Compare mode bit 0 of channel object with the parameter.
					(tt.getChannelMode() & 0x01) == driveOrhostMode) {
				chl = tt;
				break;
			}
		}
		return chl;
	}

	/**
	 * Read a controller configuration page into outputData.
	 * @param page
	 * @param subpage
	 * @param outputData
	 */
	public synchronized void getControllerConfiguration(int page, int subpage,
			byte[] outputData)					
	throws AgentException,EIException
	{
		// The reply starts with a 12-byte header, which is why callers size their buffers as page
		// size + 12 and drop the first 12 bytes.
		agent.ndPassThrough(cmd.getControllerConfig(page,subpage),outputData,this.deviceID);
		chkStatus(outputData);
	}
	
	public synchronized void getControllerConfiguration(int page, int subpage,byte[] inputData,
			byte[] outputData)					
	throws AgentException,EIException
	{
		// Variant that sends an input block: pages 2/4 and 2/1 use it to pick a sub-record through
		// byte 0, and the general target commands built by tcmd travel through page 1/1 here.
		agent.ndPassThrough(cmd.getControllerConfig(page,subpage,inputData),
				outputData,this.deviceID);
		chkStatus(outputData);
	}
	
	public String getControllerName()
	{
		PAGE18 p18 = (PAGE18)(dataManager.getEIObject(DataManager.PAGE18));
		return p18.getControllerName();
	}
	
	public synchronized HashMap getControllerPagesData(int[][] cfgPages)
					throws AgentException,EIException {
			// Reads every row of the given table into a new map keyed by page * 10 + subpage, so
			// row {6,9} is stored under 69; unlike initControllerPagesData it leaves dataManager
			// untouched.
			HashMap pages = new HashMap();
			for (int i = 0; i < cfgPages.length; i++) {
				String pageclass = "jalterix.data.PAGE" + cfgPages[i][0]
						+ cfgPages[i][1];
		
				int size = cfgPages[i][2];
				byte[] data = new byte[size + 12];
				Integer key = new Integer(cfgPages[i][0] * 10 + cfgPages[i][1]);
				try {
					// Page 2/4 is read with input byte 0 set to 0 and always built as PAGE24; a
					// failure is printed and that page is left out of the map.
					if (cfgPages[i][0] == 2 && cfgPages[i][1] == 4) {
						try{
							byte[] inBlock = new byte[4];
							inBlock[0]=(byte)0;
							Tool.setValue(inBlock,0,1,3);
							getControllerConfiguration(cfgPages[i][0],	cfgPages[i][1],inBlock,data);
							PAGE24 p24 = new PAGE24(Tool.shiftByte(data, 12), this);
							pages.put(key, p24);
							}
							catch(Exception ex){
								ex.printStackTrace();
							}
					} else {
						getControllerConfiguration(cfgPages[i][0],cfgPages[i][1],
									data);
		
						// Other pages are created by class name (row {3,1} loads PAGE31), so each
						// class needs a no-argument constructor; reflection failures are printed
						// and the page is skipped while the loop goes on.
						Class cl = this.getClass().getClassLoader().loadClass(
								pageclass);
		
						EIObject o = (EIObject) cl.newInstance();
		
						o.source = Tool.shiftByte(data, 12);
		
						o.setDevice(this);
		
						pages.put(key, o);
		
						// Page 2/1 gets a second read with input byte 0 set to 1, into the same
						// buffer, passed to setSource2; a failure there is ignored and the object
						// from the first read stays in the map.
						if (cfgPages[i][0] == 2 && cfgPages[i][1] == 1) {
							try {
								byte[] inBlock = new byte[4];
								inBlock[0] = (byte) 1;
								Tool.setValue(inBlock, 0, 1, 3);
								getControllerConfiguration(cfgPages[i][0],cfgPages[i][1], inBlock,data);
								((PAGE21) o).setSource2(Tool.shiftByte(data, 12));
							} catch (Exception ex) {
							}
						}
					}
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
			return pages;
		}
	
	public int getControllerSlot()
	{
		// Key 14 is where initPeripheralDevice stores the PeripheralDevice, so this and the other
		// key-14 getters depend on that call.
		return ((PeripheralDevice)dataManager.getEIObject(14))
				.getControllerSlot();	
	}
	
	public synchronized void getDeviceConfiguration(int descriptor,
			byte[] outputData) throws AgentException,EIException {
		// The reply is read 12 bytes longer than the caller's buffer and the 12 header bytes are
		// dropped, so outputData receives exactly outputData.length bytes; the target type comes
		// from the public type field.
		byte[] out = new byte[outputData.length + 12];
		getControllerConfiguration(1,1,this.tcmd.getDeviceConfiguration(type, descriptor), out);
		System.arraycopy(out, 12, outputData, 0, outputData.length);
	}
	
	public synchronized int[] getDeviceDescriptor(int unitDescriptor)
		throws AgentException, EIException {
		int[] rc = null;
		int type = 1;
		byte[] output = new byte[524];
		this.getControllerConfiguration(1, 1, this.tcmd.getDeviceDescriptor(type,unitDescriptor),output);	
		// count and descriptors follow the response headers
		int count = Tool.getInt(output, 14 + 8 + 12, 2);	
		// The count sits at byte 34 (14 + 8 + 12) and descriptor i at 36 + 8 * i, so two
		// descriptors are read from 36 and 44 of the 524-byte reply; a count of 0 yields an empty
		// array.
		rc = new int[count];
		for (int i = 0 ; i < count ; i++) {
			rc[i] = Tool.getInt(output, 16 + 8 * i + 8 + 12, 4);
		}
		return rc;
	}
	
	public synchronized void getDeviceStatus(SAFTEDevice device)
		throws AgentException, EIException {
		// Sends the descriptor and data format revision stored on the device, and the status after
		// the 12-byte header is parsed into that same SAFTEDevice, so the method updates its
		// argument instead of returning data.
		byte[] out = new byte[268];
		this.getControllerConfiguration(1,1,
			this.tcmd.getDeviceStatus(device.descriptor,
				device.dataFormatRevMaj,
				device.dataFormatRevMin),out);
		byte[] output = Tool.shiftByte(out,12);
		device.parseStatus(output);
	}
	
	public synchronized int getDirtyCacheBlock()
		throws AgentException,EIException
	{
		// Reads page 3/1 fresh instead of using the cached PAGE31, so the value reflects the
		// controller at call time.
		byte[] outputData = new byte[32];
		getControllerConfiguration(3,1,outputData);
		final PAGE31 page31 = new PAGE31(Tool.shiftByte(outputData,12),this);
		int rc=page31.getDirtyCacheBlock();
		return rc;
	}
	
	public Disk getDiskObject(int logicalChlID,int scsiID)
	{
		// First cached disk on that channel and SCSI ID, with the LUN not compared; null when
		// initAllDisks stored no match.
		Disk rc = null;
		ArrayList disks = (ArrayList)dataManager.getEIObjects(DataManager.DISKS);
		Iterator i = disks.iterator();
		while (i.hasNext()) {
			Disk dsk = (Disk) i.next();
			if (dsk.getLogicalChannelNumber() == logicalChlID && dsk.getScsiID() == scsiID)
			{
				rc = dsk;
				break;
			}
		}
		return rc;
	}

	public synchronized byte[] getDiskReserveSpaceValueList(int chlLogicalNumber, int scsiId, int scsiLun)
	throws AgentException,EIException
	{
		// Sends the same 0x12 code that setDiskReserveSpace puts in its first field, but with no
		// value; the whole 512-byte reply, header included, goes back to the caller.
		byte[] outputData = new byte[512];
		byte[] dataBlock = new byte[] { 0x12, 0x00, 0x00, 0x00 };
		agent.ndPassThrough(cmd.setDisk(chlLogicalNumber, scsiId, scsiLun, dataBlock),
				outputData, deviceID);
		chkStatus(outputData);
		return outputData;
	}
	
	
	public int getDiskSlotNum(int logicalChlID,int scsiID)
	{
		// -1 when no cached disk matches the channel and SCSI ID.
		int rc = -1;
		Disk dsk = getDiskObject(logicalChlID, scsiID);
		if(dsk != null)
		{
			rc = dsk.getSlotNumber();
		}
		return rc;
	}
	
	public Channel[] getDriveChannel() {
		// Keeps cached channels whose mode bit 0 equals Channel.DRIVE, in list order, without
		// excluding network channels.
		Vector chs = new Vector();
		Channel[] ch = null;
		ArrayList chls = (ArrayList) dataManager.getEIObjects(DataManager.CHANNELS);
		Iterator i = chls.iterator();
		while (i.hasNext()) {
			Channel tt = (Channel) i.next();
			if ((tt.getChannelMode() & 0x01)==Channel.DRIVE)
			{
				chs.addElement(tt);
			}
		}
		ch = new Channel[chs.size()];
		chs.toArray(ch);
		return ch;
	}
	
	public String getFWVersion()
	{
		PAGE19 p19 = (PAGE19)(dataManager.getEIObject(DataManager.PAGE19));
		return p19.getExFwVersion();
	}
	
	/**
	 * Get the summary list of disk which status is displayed 
	 * 0(Transparent) or 2(Spare) and don't associate logical drive.
	 * @return
	 */
	public synchronized ArrayList getFreeDiskList()
	{
		//Return the disk list.
		ArrayList retDisks=new ArrayList();
		//This is the whole disk list.
		ArrayList disks=(ArrayList)this.dataManager.getEIObjects(DataManager.DISKS);
		
		for(int i=0;i<disks.size();i++)
		{
			Disk disk=(Disk)disks.get(i);
			if(	disk.getLogicalDriveID() == 0&&// It's not in any logical drive.
					//Transparent (0) or spare (2) status.
					(disk.getDriveStatus() == 0||
					disk.getDriveStatus() == 2))
			{
				retDisks.add(disk);
			}
		}
		return retDisks;
	}
	
	/**
	 * 
	 * @return a list of logical drive which is fresh without any volume and partition, 
	 * or one of it's volume is deleted.
	 * @throws AgentException
	 * @throws EIException
	 */
	public synchronized ArrayList getFreeLogicalDriveList() throws AgentException,EIException
	{
		//A list contain LD without partition created. It will be returned.
		ArrayList retLds=new ArrayList();
		//A list of all LD in the dataManager
		ArrayList lds=(ArrayList)this.dataManager.getEIObjects(DataManager.LOGICAL_DRIVES);
		// Sends one partition query per cached drive, passing the logical drive ID where
		// getPartitionAllList expects a volume ID; a drive reporting fewer than two partition rows
		// is returned. j only tracks the insertion position, which equals appending.
		int j=0;
		for(int i=0;i<lds.size();i++)
		{
			LogicalDrive ld=(LogicalDrive)lds.get(i);
			
			ArrayList partList=this.getPartitionAllList(ld.getLogicalDriveID());
			if(partList.size() < 2)
			{
				retLds.add(j++,ld);
			}
		}
		return retLds;	
	}
	
	public synchronized HostDriveStatisticsPage_RWCount getHostDriveStatisticPages_RWCount(boolean isHost)
	throws AgentException,EIException{
		
		// Reply buffer: a 20-byte header plus 256 bytes of statistics, and the parsed page starts
		// after the header.
		byte outputData[] = new byte[20+256];
		
		byte parameterTargetQualifier[] = new byte[8];
		byte dataQualifier[];
		int pageNum;
		
		// Host statistics use page 2 with the first four target qualifier bytes set to 0xFF; drive
		// statistics use page 3 with the last four set, and the data qualifiers differ in their
		// first two bytes. Both requests use mode 8 and page qualifier 1.
		if(isHost){
			pageNum=2;
			parameterTargetQualifier = new byte []{(byte)0xFF,(byte)0xFF,(byte)0xFF,(byte)0xFF,
					(byte)0    ,(byte)0    ,(byte)0    ,(byte)0    };
			dataQualifier= new byte []{(byte)0xe0,(byte)0x01,(byte)0x000,(byte)0x00,
					(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00 };
		}
		else{
			pageNum=3;
			parameterTargetQualifier = new byte []{
					(byte)0    ,(byte)0    ,(byte)0    ,(byte)0    ,
					(byte)0xFF,(byte)0xFF,(byte)0xFF,(byte)0xFF
			 };
			dataQualifier= new byte []{(byte)0xF0,(byte)0x00,(byte)0x00,(byte)0x00,
					(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00 };
		}
		
		this.getStatistics(pageNum,
				8,
				1,parameterTargetQualifier,dataQualifier,outputData);
		
		HostDriveStatisticsPage_RWCount count =
			new HostDriveStatisticsPage_RWCount(Tool.shiftByte(outputData,20),isHost);
		
		return count;
	}

	/**
	 * To get Host Node Id
	 * @param logicalChlNum
	 * @param nodeType
	 * @return one row of three identifier strings per host
	 * @throws AgentException
	 * @throws EIException
	 */
	public synchronized String[][] getHostIdentifier(int logicalChlNum,int nodeType)
	throws AgentException, EIException
	{
		// Two requests: the first asks for no entries and gets a sequence number at offset 8 and
		// an entry count at offset 12; the second passes both back with a buffer of 20 + 20 *
		// count bytes.
		byte[] output = new byte[20];
		agent.ndPassThrough(cmd.getHostIdList(logicalChlNum,nodeType,0,0,0),
			output,deviceID);
		this.chkStatus(output);
		// An additional status of 0xFFFE at bytes 6-7 is turned into EIException 89 even though
		// the status itself passed chkStatus.
		if(Tool.getInt(output, 6,2) == 0xFFFE)
		{
			throw new EIException(89);
		}
		int seq = Tool.getInt(output,8,4);
		int count = Tool.getInt(output,12,4);
		output = new byte[20 + 20 * count];
		agent.ndPassThrough(cmd.getHostIdList(logicalChlNum,nodeType,seq,count,0),
				output,deviceID);
		this.chkStatus(output);
		String[][] rc = new String[count][3];
		// Each 20-byte entry after the header yields a 3-byte little-endian value at +1 as decimal
		// text and two 8-byte little-endian values at +4 and +12 as upper-case hex; entry 1 reads
		// from bytes 41, 44 and 52.
		for(int i = 0; i < count ; i++)
		{
			rc[i][0] = String.valueOf(Tool.getIntInLittle(output, i *20 + 20 + 1, 3)).toUpperCase();
			rc[i][1] = Long.toHexString(Tool.getLongInLittle(output,i *20 + 20 + 4, 8)).toUpperCase();
			rc[i][2] = Long.toHexString(Tool.getLongInLittle(output,i *20 + 20 + 12, 8)).toUpperCase();
		}
		
		return rc;
	}
	
	/**
	 * To get Host LUN entries to the specify host node.
	 * @param logicalChlNum
	 * @param scsiID
	 * @param lun
	 * @return
	 * @throws AgentException
	 * @throws EIException
	 */
	public synchronized Vector getHostLun(int logicalChlNum,int scsiID,int lun)
	throws AgentException, EIException
	{
		// The first request asks for zero descriptors to learn the count at bytes 10-11; the same
		// additional-status check as getHostIdentifier follows.
		Vector rc = new Vector();
		byte[] output = new byte[24];
		agent.ndPassThrough(cmd.getScsiLunDef(logicalChlNum,scsiID,lun,0,0),
			output,deviceID);
		this.chkStatus(output);
		if(Tool.getInt(output, 6,2) == 0xFFFE)
		{
			throw new EIException(89);
		}

		int count = Tool.getInt(output,10,2);
		// Descriptors are 12 bytes for LUN 0xFF, the WWN list, and 20 bytes otherwise. With a
		// count of 0 the reply holds one mapping instead, volume ID at 12 and partition at 16, and
		// an ID of 0 means an empty result.
		int extendSize = lun == 0xFF? 0x0C : 0x14;
		if(count == 0)
		{
			//No descriptor list, a single mapping follows.
			int id = Tool.getInt(output,12,4);
			if(id == 0) return rc;
			rc.add(new LunPackage(id, Tool.getInt(output, 16, 1),
					logicalChlNum, scsiID, lun, 0));
			return rc;
		}
		
		output = new byte[12 + count * extendSize];
		agent.ndPassThrough(cmd.getScsiLunDef(logicalChlNum,scsiID,lun,0,count),
			output,deviceID);
		this.chkStatus(output);
		
		if(lun == 0xFF) //WWN list
		{
			int entryIndex = 0;
			count = Tool.getInt(output, 10,2);
			output = Tool.shiftByte(output, 12);
			int j = 0;
			// An entry spans consecutive 12-byte descriptors until hasMoreDescriptor is false: the
			// first gives the host ID as hex and the rest append name bytes. j walks descriptors
			// across all entries while i counts entries.
			for(int i = 0 ; i < count  ; i ++ ){
				WWNLabel wwn = null;
				String hostId = null;
				StringBuffer name = new StringBuffer();
				int block = 0;
				do{
					byte[] wwnBytes = Tool.getByte(output,j * 12, 12);
					wwn = new WWNLabel(wwnBytes,this);
					if(block == 0)
					{
						hostId = Long.toHexString(Tool.getLong(wwn.getHostIdBytes(),0,8));
					}
					else
					{
						name.append(new String(wwn.getNameBytes()));
					}
					block ++;
					j++;
				}while(wwn.hasMoreDescriptor());
				rc.add(new LunPackage(hostId,name,entryIndex++));
			}
			return rc;
		}
		
		int entryIndex = 0;
		//more than one Host LUN entry
		count = Tool.getInt(output,10,2);
		//shift to first selected Entry
		output = Tool.shiftByte(output,12);	
		int j = 0;
		// Each entry takes 20-byte descriptors while mode bit 0x08 is set. The first gives volume
		// ID, partition, mode and host ID template; a later one with mode bit 0 clear gives the
		// mask, otherwise trimmed name bytes. Modes 0x08, 0x08, 0x01 read as header, mask, then
		// name, and end the entry.
		for(int i = 0 ; i < count ; i ++ )
		{
			LunMap lunmap = null;
			int lvId = 0;
			int partNo = 0;
			int mode = 0;
			String hostId = null;
			String mask = null;
			StringBuffer name = new StringBuffer();
			int block = 0;
			do{
				byte[] lunBytes= Tool.getByte(output,j * 20, 20);
				lunmap = new LunMap(lunBytes,this);
			
				if(block == 0) 
					{
						lvId = lunmap.getLogicalVolumeID();
						partNo = lunmap.getPartitionIndex();
						mode = lunmap.getMode();
						hostId = Long.toHexString(Tool.getLong(lunmap.getIdTemplateBytes(),0,8));
				}
				else if((lunmap.getMode() & 0x01 ) == 0) 
					{
						mask = Long.toHexString(Tool.getLong(
							lunmap.getIDMaskBytes(),0,8));
				}
					else
				{
					 name.append(new String(
						lunmap.getNameBytes()).trim());
				}
				block++;
				j++;
			}
			while((lunmap.getMode()&0x08)>0);//more descriptors follow
			rc.add(new LunPackage(lvId, partNo,
					logicalChlNum, scsiID, lun, mode,
					hostId, mask, name, entryIndex++));
		}
		return rc;
	}
	
	public synchronized void getLogicalDrive(long logicalDriveId, byte[] outputData ) 
	throws AgentException,EIException
	{
		// ID 0 is rejected with EIException 50 before anything is sent; callers pass a 132-byte
		// buffer whose first 8 bytes are the reply header.
		if (logicalDriveId == 0) {
            throw new EIException(50);
        }
		agent.ndPassThrough(cmd.getLogicalDrive(logicalDriveId),
				outputData,this.deviceID);
		chkStatus(outputData);
	}
	
	// Get the completed percentage of Logical Drive Add Disks.
	public synchronized int getLogicalDriveAddDisksCompletedStatus(LogicalDrive ld)
	throws AgentException, EIException
	{
		// A reply status of 1 returns -1 instead of throwing. The counters start at byte 8 and
		// move 8 bytes further for each of bits 0 and 1 of byte 7; with both set the total is at
		// 24 and the done count at 28, the end of the 32-byte buffer.
		byte[] outputData = new byte[32];
		agent.ndPassThrough(cmd.completedLogicalDrive(ld.getLogicalDriveID()),
				outputData,deviceID);
		if(Tool.getInt(outputData, 4,2) == 1)
		{
			return -1;
		}
		chkStatus(outputData);
		int offset = 8;
		if((Tool.getInt(outputData, 7,1) & 1) > 0)
		{
			offset += 8;
		}
		if((Tool.getInt(outputData, 7,1) & 2) > 0)
		{
			offset += 8;
		}
		
		int total = Tool.getInt(outputData,offset, 4);
		// A total of 0 becomes 1 so the division cannot fail. The percentage uses integer division
		// before Math.floor, so 37 done of 200 gives 3700 / 200 = 18.
		total = total ==0 ? 1 : total;
		int completed = Tool.getInt(outputData,offset + 4, 4);
		int percentage = (int)Math.floor(100 * completed /total);
		return percentage;
	}
	
	// Get the completed percentage of Logical Drive Add Spare.
	public synchronized int getLogicalDriveAddSpareCompletedStatus(LogicalDrive ld)
	throws AgentException, EIException
	{
		// Same offsets as the add-disks query, but here a status of 1 is not treated specially and
		// goes through chkStatus.
		byte[] outputData = new byte[32];
		agent.ndPassThrough(cmd.completedLogicalDrive(ld.getLogicalDriveID()),
				outputData,deviceID);
		chkStatus(outputData);
		int offset = 8;
		if((Tool.getInt(outputData,7,1) & 1) > 0)
		{
			offset += 8;
		}
		if((Tool.getInt(outputData,7,1) & 2) > 0)
		{
			offset += 8;
		}
		int total = Tool.getInt(outputData,offset,4);
		total = total ==0 ? 1 : total;
		int completed = Tool.getInt(outputData,offset + 4,4);
		int percentage = (int)Math.floor(100 * completed /total);
		return percentage;
	} 

	// Get the completed percentage of Clone progress
	public synchronized int getLogicalDriveCloneCompletedStatus(int logicalChannelId, int scsiId, int scsiLun)
	throws AgentException, EIException
	{
		// Uses the disk media-scan progress query for the clone: status 1 gives -1, otherwise
		// total at 8 and done count at 12 with the same zero guard and integer percentage.
		byte[] outputData = new byte[32];
		int ret;
		
		agent.ndPassThrough(cmd.completedDiskMediaScan(logicalChannelId,scsiId,scsiLun),
				outputData,deviceID);
		
		if(Tool.getInt(outputData,4,2) == 1)
		{
			return -1;
		}
		
		chkStatus(outputData);
		int total = Tool.getInt(outputData,8,4);
		total = total ==0 ? 1 : total;
		int completed = Tool.getInt(outputData,12,4);
		ret = (int)Math.floor(100 * completed /total);
		
		return ret;
	}
	
	// Get the completed percentage of Logical Drive Expand.
	public synchronized int getLogicalDriveExpandCompletedStatus(LogicalDrive ld)
	throws AgentException, EIException
	{
		// Only bit 0 of byte 7 moves the counters by 8 bytes here; bit 1 is not consulted.
		byte[] outputData = new byte[32];
		agent.ndPassThrough(cmd.completedLogicalDrive(ld.getLogicalDriveID()),
			outputData,deviceID);
		if(Tool.getInt(outputData,4,2) == 1)
		{
			return -1;
		}
		chkStatus(outputData);
		int offset = 8;
		if((Tool.getInt(outputData,7,1) & 1) > 0)
		{
			offset += 8;
		}
		int total = Tool.getInt(outputData,offset,4);
		total = total ==0 ? 1 : total;
		int completed = Tool.getInt(outputData,offset + 4,4);
		int percentage = (int)Math.floor(100 * completed /total);
		return percentage;
	}
	 

	// Get the completed percentage of Logical Drive Initialization.
	public synchronized int getLogicalDriveInitializationCompletedStatus(LogicalDrive ld)
	throws AgentException, EIException
	{
		// The counters move by 8 only when the low three bits of byte 6 are zero and bit 0 of byte
		// 7 is set; byte 6 = 0x02 keeps them at offset 8 whatever byte 7 holds.
		byte[] outputData = new byte[32];
		agent.ndPassThrough(cmd.completedLogicalDrive(ld.getLogicalDriveID()),
			outputData,deviceID);
		if(Tool.getInt(outputData,4,2) == 1)
		{
			return -1;
		}
		chkStatus(outputData);
		int offset = 8;
		if((Tool.getInt(outputData,6,1) & 7) == 0 &&
			(Tool.getInt(outputData,7,1) & 1) > 0)
		{
			offset += 8;
		}
		int total = Tool.getInt(outputData,offset,4);
		total = total ==0 ? 1 : total;
		int completed = Tool.getInt(outputData,offset + 4,4);
		int percentage = (int)Math.floor(100 * completed /total);
		return percentage;
	}
	
	// Get List of Logical Drives.
	public synchronized long[] getLogicalDriveList(int logicalVolumeId) throws AgentException, EIException
	{
		// The count is one byte at offset 8 and the IDs follow as 4-byte values from 12;
		// initAllLogicalDrives passes 0 as logicalVolumeId.
		byte[] outputData = new byte[1024];
		agent.ndPassThrough(cmd.getLogicalDriveList( logicalVolumeId),
				outputData,deviceID);
		chkStatus(outputData);
		int count = Tool.getInt(outputData,8,1);
		long[] rc = new long[count];
		for(int i = 0 ; i < count ; i++)
		{
			rc[i] = Tool.getInt(outputData,12 + i * 4,4);
		}
		return rc;
	}
	
	
	/**
	 *Return the Logical Drive  object who's id equals the parameter id.
	 */
	public LogicalDrive getLogicalDriveObject(int id)
	{
		// Compares getId, not getLogicalDriveID; null when no cached drive matches.
		LogicalDrive rc = null;
		Iterator lds = dataManager.getEIObjects(DataManager.LOGICAL_DRIVES).iterator();
		while (lds.hasNext()) {
			LogicalDrive ld = (LogicalDrive) lds.next();
			if (ld.getId() == id)
			{
				rc = ld;
				break;
			}
		}
		return rc;
	}
	
	// Get the completed percentage of Logical Drive Rebuilding.
	public synchronized int getLogicalDriveRebuildingCompletedStatus(LogicalDrive ld)
	throws AgentException, EIException
	{
		// No flag-dependent offset here: the total is at 8 and the done count at 12.
		byte[] outputData = new byte[32];
		agent.ndPassThrough(cmd.completedLogicalDrive(ld.getLogicalDriveID()),
			outputData,deviceID);
		if(Tool.getInt(outputData, 4,2) == 1)
		{
			return -1;
		}
		chkStatus(outputData);
		int total = Tool.getInt(outputData,8,4);
		total = total ==0 ? 1 : total;
		int completed = Tool.getInt(outputData,12,4);
		int percentage = (int)Math.floor(100 * completed /total);
		return percentage;
	}
	
	public synchronized int getLogicalDriveRegenerateParityCompletedStatus(LogicalDrive ld)
	throws AgentException, EIException
	{
		byte[] outputData = new byte[32];
		agent.ndPassThrough(cmd.completedLogicalDrive(ld.getLogicalDriveID()),
				outputData,deviceID);
		if(Tool.getInt(outputData, 4,2) == 1)
		{
			return -1;
		}
		chkStatus(outputData);
		int total = Tool.getInt(outputData,8,4);
		total = total ==0 ? 1 : total;
		int completed = Tool.getInt(outputData,12,4);
		int percentage = (int)Math.floor(100 * completed /total);
		return percentage;
	}
	
	/**
	 * 
	 * @return a list Strip Value List corresponding to RAID Level 2,3,4,5,6
	 * @throws AgentException
	 * @throws EIException
	 */
	public ValidValueList[] getLogicalDriveStripeValueList() 
		throws AgentException, EIException
	{
		// Five requests, one per RAID level from 2 to 6 (i + 2), each parsed after the 8-byte
		// header, so element 0 belongs to level 2 and element 4 to level 6. The first failure
		// throws and no partial array is returned.
		ValidValueList[] rc = new ValidValueList[5];
		for(int i=0; i<5; i++){
			byte[] outputData = new byte[52];
			agent.ndPassThrough(cmd.getLogicalDriveStripValueList(i+2),
					outputData,deviceID);
			chkStatus(outputData);
			ValidValueList value = new ValidValueList(
				Tool.shiftByte(outputData,8), this);
			rc[i]=value;
		}
		return rc;
	}
	
	// Get the media scan status of a physical disk
	public synchronized int[] getLogicalMediaScanCompletedStatus(int logicalChannelId, int scsiId, int scsiLun)
	throws AgentException, EIException
	{
		// Returns {value, percent}, and a reply status of 1 gives {-1, -1}. When byte 6 equals
		// 0x11 the counters move from 8 to 16, and ret[0] is the 4-byte value right after them, at
		// 16 or 24.
		byte[] outputData = new byte[32];
		agent.ndPassThrough(cmd.completedDiskMediaScan(logicalChannelId,scsiId,scsiLun),
				outputData, deviceID);
		if(Tool.getInt(outputData,4,2) == 1)
		{
			int[] ret = new int[2];
			ret[0] = -1;
			ret[1] = -1;
			return ret;
		}
		chkStatus(outputData);
		int offset = 8;
		if(Tool.getInt(outputData,6,1) == 0x11)
		{
			offset += 8;
		}
		int[] ret = new int[2];
		int total = Tool.getInt(outputData,offset,4);
		total = total ==0 ? 1 : total;
		int completed = Tool.getInt(outputData,offset + 4,4);
		ret[0] = Tool.getInt(outputData, offset + 8,4);
		ret[1] = (int)Math.floor(100 * completed /total);
		return ret;
	}
	
	public synchronized void getLogicalUnitConfiguration(int descriptor,
			byte[] outputData) throws AgentException, EIException {
		// Same header handling as getDeviceConfiguration: 12 extra bytes are read and dropped, and
		// the target type comes from the type field.
		byte[] out = new byte[outputData.length + 12];
		getControllerConfiguration(1, 1, this.tcmd.getLogicalUnitConfiguration(type, descriptor), out);
		System.arraycopy(out, 12, outputData, 0, outputData.length);
	}
	
	public synchronized int[] getLogicalUnitDescriptor()
		throws AgentException, EIException {
		int[] rc = null;
		int type = 1;
		int classQualifier = 0;
		byte[] output = new byte[268];
		this.getControllerConfiguration(1, 1,
			this.tcmd.getLogicalUnitDescriptor(type, classQualifier),
			output);	
		// count and descriptors follow the response headers
		int count = Tool.getInt(output, 10 + 8 + 12, 2);	
		// The count sits at byte 30 (10 + 8 + 12) and descriptor i at 32 + 8 * i, with target type
		// 1 and class qualifier 0 fixed; a count of 0 yields an empty array.
		rc = new int[count];
		for (int i = 0; i < count; i++) {
			rc[i] = Tool.getInt(output, 12 + 8 * i + 8 + 12, 4);
		}
		return rc;
	}
	
	public synchronized void getLogicalVolume(long logicalVolumeId, byte[] outputData) 
	throws AgentException,EIException
	{
		// ID 0 is rejected with EIException 50 before sending; volume records are read into
		// 108-byte buffers that start with an 8-byte header.
		if (logicalVolumeId == 0) {
            throw new EIException(50);
        }
		agent.ndPassThrough(cmd.getLogicalVolume(logicalVolumeId),
				outputData,this.deviceID);
		chkStatus(outputData);
	}
	
	// Get List of Logical Volumes.
	public synchronized long[] getLogicalVolumeList() throws AgentException, EIException
	{
		// One-byte count at offset 8, then the volume IDs as 4-byte values from offset 12.
		byte[] outputData = new byte[1024];
		agent.ndPassThrough(cmd.getLogicalVolumeList(),
			outputData,deviceID);
		chkStatus(outputData);
		int count = Tool.getInt(outputData, 8, 1);
		long[] lv_id = new long[count];
		for(int i = 0 ; i < count; i++)
		{
			lv_id[i] = Tool.getLong(outputData, 12 + i * 4, 4);
		}
		return lv_id;
	}
	
	public LogicalVolume getLogicalVolumeObject(int id)
	{
		LogicalVolume rc = null;
		Iterator lvs = dataManager.getEIObjects(DataManager.LOGICAL_VOLUMES).iterator();
		while (lvs.hasNext()) {
			LogicalVolume lv = (LogicalVolume) lvs.next();
			if (lv.getId() == id)
			{
				rc = lv;
				break;
			}
		}
		return rc;
	}
	
	public String getLogoName()
	{
		PAGE18 p18 = (PAGE18)(dataManager.getEIObject(DataManager.PAGE18));
		return p18.getLogoName();
	}
	
	public int getMemoryType() {
		PAGE00 p00 = (PAGE00)dataManager.getEIObject(DataManager.PAGE00);
		return p00.getMemoryType();
	}

	public String getModelName()
	{
		PAGE18 p18 = (PAGE18)(dataManager.getEIObject(DataManager.PAGE18));
		return p18.getModelName();
	}
	
	/**
	 * Masking the mode with 0x0201 and rejecting exactly 0x01 drops network channels with bit 0
	 * set and bit 9 clear: mode 0x0001 is skipped while 0x0201 and 0x0000 are kept.
	 * initAllChannels keeps host-loop channels that pass the opposite test.
	 */
	public Channel[] getNetworkChannel() {
		Vector chs = new Vector();
		Channel[] ch = null;
		ArrayList chls = (ArrayList) dataManager.getEIObjects(DataManager.CHANNELS);
		Iterator i = chls.iterator();
		while (i.hasNext()) {
			Channel tt = (Channel) i.next();
			//Network channel and not iSCSI data port.
			if (tt.getChannelType() == Channel.Network&&
					(tt.getChannelMode()&0x0201)!=0x01)
			{
				chs.addElement(tt);
			}
		}
		ch = new Channel[chs.size()];
		chs.toArray(ch);
		return ch;

	}
	
	/**
	 * Each page getter casts the object stored under its DataManager key; the cache is filled by
	 * initControllerPagesData and re-read through refreshEIObjectData.
	 */
	public PAGE00 getPage00()
	{
		return (PAGE00)dataManager.getEIObject(DataManager.PAGE00);
	}
	
	public PAGE18 getPage18()
	{
		return (PAGE18)dataManager.getEIObject(DataManager.PAGE18);
	}
	
	public PAGE21 getPage21()
	{
		return (PAGE21)dataManager.getEIObject(	DataManager.PAGE21);
	}

	public PAGE24 getPage24()
	{
		return (PAGE24)dataManager.getEIObject(DataManager.PAGE24);
	}

	public PAGE31 getPage31()
	{
		return (PAGE31)dataManager.getEIObject(DataManager.PAGE31);
	}
	
	public PAGE41 getPage41()
	{
		return (PAGE41) (dataManager.getEIObject(DataManager.PAGE41));
	}

	public PAGE51 getPage51()
	{
		return (PAGE51) (dataManager.getEIObject(DataManager.PAGE51));
	}
	
	public PAGE52 getPage52()
	{
		return (PAGE52) (dataManager.getEIObject(DataManager.PAGE52));
	}
	
	public PAGE61 getPage61()
	{
		return (PAGE61) (dataManager.getEIObject(DataManager.PAGE61));
	}
	public PAGE62 getPage62()
	{
		return (PAGE62) (dataManager.getEIObject(DataManager.PAGE62));
	}
	
	public PAGE69 getPage69()
	{
		return (PAGE69) (dataManager.getEIObject(DataManager.PAGE69));
	}
	
	/**
	 * The reply echoes the spec block after a 16-byte header, so the list is parsed from 16 + spec
	 * length: a 4-byte spec gives a 108-byte buffer read from offset 20. A null spec counts as
	 * length 0.
	 */
	public ValidValueList getPageDataValueList(int page, int subpage, byte[]spec, int index, int bit)
		throws AgentException,EIException
	{
		int specLength = 0;
		if(spec != null)
		{
			specLength = spec.length;
		}
		byte[] outputData = new byte[104 + specLength];
		agent.ndPassThrough(cmd.getPageValidValueList(page,subpage,spec,index,bit),
				outputData,this.deviceID);
		chkStatus(outputData);
		ValidValueList rc = new ValidValueList(
			Tool.shiftByte(outputData,16 + specLength),this);
		return rc;
	}
	
	public ValidValueList getPageDataValueList(int page, int subpage,int index) throws AgentException, EIException
	{
		byte[] outputData = new byte[104 ];
		agent.ndPassThrough(cmd.getPageValidValueList(page,subpage,index),
				outputData,this.deviceID);
		chkStatus(outputData);
		ValidValueList rc = new ValidValueList(
			Tool.shiftByte(outputData,16 ),this);
		return rc;
	}
	
	public int getPageSize(int page,int subpage)
	{
		// Falls back to 120 bytes for a page and subpage pair missing from cfgPages;
		// updatePageData adds the 12-byte header to this size.
		int rc = 120;//init size
		for(int i = 0; i < cfgPages.length; i++)
		{
			if(cfgPages[i][0] == page && cfgPages[i][1]==subpage)
			{
				rc = cfgPages[i][2];
				break;
			}
		}
		return rc;
	}
	
	public synchronized ArrayList getPartitionAllList(long logicalVolumeId)
	throws AgentException,EIException 
	{
		ArrayList partitionList = new ArrayList();
		// The buffer size comes from the maximum partition count in the cached PAGE00, so the
		// pages must be loaded first: 16 header bytes plus 16 bytes per partition.
		PAGE00 page = (PAGE00)(dataManager.getEIObject(DataManager.PAGE00));
		int maxPartCount = page.getIntValue("MaxSupportedPartitionCountPerLogicalVolume");
		byte[] outputData = new byte[16 + 16 * maxPartCount];
		agent.ndPassThrough(cmd.getPartitionAllData(logicalVolumeId),
				outputData,deviceID);
		chkStatus(outputData);
		int totalPartCount = Tool.getInt(outputData,8,1);
		int offset = 16;
		// Each 16-byte row holds two 8-byte values, each divided by 2048 (a shift by 11) and
		// stored as a Vector of two Longs; setPartition takes the same shape and multiplies back,
		// so 204800 reads as 100.
		for(int i=0;i<totalPartCount;i++)
		{
			Vector rowData=new Vector();
		    rowData.add(new Long(Tool.getLong(outputData,offset+i*16,8)>>11));
			rowData.add(new Long(Tool.getLong(outputData,offset+8+i*16,8)>>11));
			partitionList.add(rowData);
		} 
		return partitionList;
	}
	
	public PeripheralDevice getPeripheralDeviceStatus()
	{
		return (PeripheralDevice)dataManager.getEIObject(14);
	}
	
	public synchronized void getPeripheralStatusStructure(byte[] outputData) throws AgentException, EIException
	{
		agent.ndPassThrough(cmd.getPeripheralDevice(),
				outputData,deviceID);
		chkStatus(outputData);
	}
	
	public int getRedundantCfg()
	{
		PAGE51 p51 = (PAGE51)(dataManager.getEIObject(DataManager.PAGE51));
		return p51.getRControllerConfig();
	}
	
	public int getRedundantStatus()
	{
		return ((PeripheralDevice)dataManager.getEIObject(14))
				.getRedundantStatus();
	}
	
	public String getRedundantStatusString()
	{
		return ((PeripheralDevice)dataManager.getEIObject(14))
		.getRedundantStatusString();	
	}
	
	/**
	 * Scans units with the requested type code, then their devices for a matching type and, unless
	 * index is -1, a matching index. pri true matches units whose controllerState has bit 1 clear
	 * and false those with it set, so state 0x02 is found only with pri false. The first match is
	 * returned, null otherwise, with HashMap order deciding which unit is tried first.
	 */
	public SAFTEDevice getSAFTEDevice(int unitType, int type, int index, boolean pri) {
		SAFTEDevice dev = null;
		for (Iterator units = SAFTEDevices.keySet().iterator(); units.hasNext();) {
			SAFTEUnit unit = (SAFTEUnit)units.next();
			if (unit.typeCode == unitType) {
				for (Iterator devs = ((ArrayList)SAFTEDevices.get(unit)).iterator(); devs.hasNext();) {
					SAFTEDevice temp = (SAFTEDevice)devs.next();
					
					if (index == -1) {
						if (temp.typeCode == type && (((temp.safteUnit.controllerState >> 1) & 0x01) == 1) == !pri) 
						{
						dev = temp;
						return dev;
						}
					} else {
						if (temp.typeCode == type && temp.index == index && (((temp.safteUnit.controllerState >> 1) & 0x01) == 1) == !pri)
						{
							dev = temp;
							return dev;
						}
					}
					
				}
			}
		}
		return dev;
	}
	
	/**
	 * Defaults to units whose controllerState has bit 1 clear.
	 */
	public SAFTEDevice getSAFTEDevice(int unitType, int type, int index) {
		return getSAFTEDevice(unitType, type, index,true);
	}
	
	public synchronized void getSCSIDriveDevice(int logicalChl, int scsiID, int lun, byte[] outputData) 
	throws AgentException, EIException{
		agent.ndPassThrough(cmd.getSCSIDriveDevice(logicalChl,scsiID,lun),
				outputData,this.deviceID);
		chkStatus(outputData);
	}
	
	/**
	 * The count is two bytes at offset 8; each 4-byte entry from offset 12 is copied as signed
	 * bytes, so a byte 0xFF arrives as -1, which initAllDisks uses to skip entries by their fourth
	 * value.
	 */
	public synchronized int[][] getSCSIDriveDeviceList(int logicalChl, int type, int logicalDriveID) 
	throws AgentException, EIException {
		byte[] outputData = new byte[1024];
		agent.ndPassThrough(cmd.getSCSIDriveDeviceList(logicalChl,type, logicalDriveID),
				outputData,this.deviceID);
		chkStatus(outputData);
		int count = Tool.getInt(outputData, 8, 2);
		int rc[][] = new int[count][4];
		for (int i = 0; i < count; i++){
			rc[i][0] = outputData[i * 4 + 12];
			rc[i][1] = outputData[i * 4 + 13];
			rc[i][2] = outputData[i * 4 + 14];
			rc[i][3] = outputData[i * 4 + 15];
		}
		return rc;
	}
	
	/**
	 * Fields 0 and 12 send the text "MediaScan" as task identifier: length 9 at bytes 0-1, offset
	 * 20 at bytes 2-3 and the text at block offset 8 (20 - 12), a 17-byte block. Other fields send
	 * an 8-byte block with both values 0.
	 */
	public synchronized int[] getScheduleValueList(int field) throws AgentException, EIException
	{
		byte[] output = new byte[1024];
		final int TISL;
		final int TISO;
		byte[] dataBlock  ;
		switch(field){
			case 0:	
			case 12:
				TISL ="MediaScan".length();
				TISO = 20;
				dataBlock=new byte[8+TISL];
				Tool.setValue(dataBlock, "MediaScan".getBytes(),
						TISO-12,TISL);
				break;
			default: TISL = 0 ; TISO = 0; dataBlock = new byte[8]; break;
		}
		
		Tool.setValue(dataBlock, TISL, 0, 2);
		Tool.setValue(dataBlock, TISO, 2,2);
		Tool.setValue(dataBlock,field,4,1);
		Tool.setValue(dataBlock,0,5,3);
		
		agent.ndPassThrough(cmd.getScheduledTask(2,dataBlock),
				output,this.deviceID);
		
		chkStatus(output);
		
		int count = 0;
		int bytes = 0;
		int[] valueList = null;
		
		// The result depends on field: 0 gives one value from byte 12; 12 gives {count, bytes per
		// value, byte 16, values from 20}; 20 gives {count, bytes, two 2-byte values, a 4-byte
		// value, values from 24}; any other field returns null. Field 12 with count 3 and width 2
		// reads values at 20, 22 and 24.
		switch(field){
			case 0:
				valueList = new int[1];
				valueList[0] = Tool.getInt(output,12,1);
				break;
			case 12:
				count = Tool.getInt(output,12,2);
				bytes = Tool.getInt(output,14,1);
				valueList = new int[3 + count];
				for(int i = 0 ; i < count ; i++){
					valueList [3 + i] = Tool.getInt(output, 20 + i * bytes, bytes);
				}
				valueList[0] = count;
				valueList[1] = bytes;
				valueList[2] = Tool.getInt(output, 16,1);
				break;
			case 20:
				count = Tool.getInt(output,12,2);
				bytes = Tool.getInt(output,14,1);
				valueList = new int[5 + count];
				for(int i = 0 ; i < count ; i++){
					valueList [5 + i] = Tool.getInt(output, 24 + i * bytes, bytes);
				}
				valueList[0] = count;
				valueList[1] = bytes;
				valueList[2] = Tool.getInt(output, 16,2);
				valueList[3] = Tool.getInt(output, 18,2);
				valueList[4] = Tool.getInt(output, 20,4);
				break;
		}
		return valueList;
	}
	
	/**
	 * Element 0 of the result is the sequence number as an Integer, and ScheduleDescriptor objects
	 * follow from index 1, so callers skip the first element. The first request only learns the
	 * sequence number and the task count.
	 */
	public synchronized Vector getScheduledTaskList() throws AgentException, EIException
	{
		Vector tasks = new Vector();
		byte[] output = new byte[16];
		byte[] dataBlock = new byte[12];
		
		Tool.setValue(dataBlock, 0,0,4);
		Tool.setValue(dataBlock, 0,4,4);
		Tool.setValue(dataBlock, 0,8,4);
		
		agent.ndPassThrough(cmd.getScheduledTask(0,dataBlock),
				output,this.deviceID);
		
		chkStatus(output);
		
		int seqNum = Tool.getInt(output,8,4);
		tasks.add(new Integer(seqNum));
		int count = Tool.getInt(output,12,4);
		if(count > 0 ){
			output=new byte[2048];
			dataBlock = new byte[12];
			Tool.setValue(dataBlock, seqNum,0,4);
			Tool.setValue(dataBlock, count,4,4);
			Tool.setValue(dataBlock, 0,8,4);
			agent.ndPassThrough(cmd.getScheduledTask(0,dataBlock),
					output,this.deviceID);
			chkStatus(output);
			
			// Descriptors have variable length: byte 2 of each gives its size and the next one
			// starts right after it, beginning at offset 20 of the second reply.
			int offset = 20;
			
			for(int i = 0 ; i < count ; i++)
			{
				int length = Tool.getInt(output, offset + 2,1);
				tasks.add(new ScheduleDescriptor(Tool.getByte(output, offset, length), 
						this));	
				offset += length;
			}
			
			return tasks;
		}else{
			return tasks;
		}
	}

	public int getSerialNum() {
		PAGE00 p00 = (PAGE00)dataManager.getEIObject(DataManager.PAGE00);
		return p00.getSerialNum();
	}
	
	public synchronized void getStatistics(int pageNum, int mode, int pageQualifier, byte[] parameterTargetQualifier, byte[] dataQualifier, byte[] outputData) throws AgentException, EIException
	{
		agent.ndPassThrough(cmd.getStatistic(pageNum, mode, pageQualifier,parameterTargetQualifier,dataQualifier),
				outputData,this.deviceID);
		chkStatus(outputData);
	}
	
	/**
	 * The capability word is two bytes at offset 32 (12 + 8 + 12) of the 44-byte reply;
	 * initAllSAFTEDevices tests bit 0 of the value for type 0.
	 */
	public synchronized int getTargetCapabilities(int type)
		throws AgentException, EIException {
		int rc = 0;
		byte[] output = new byte[44];
		getControllerConfiguration(1, 1, this.tcmd.getTargetConfiguration(type),
				output);
		rc = Tool.getInt(output, 12 + 8 + 12, 2);
		return rc;
	}
	
	/**
	 * The time is a 4-byte value at offset 16 and the zone a signed byte at 20, returned as a Long
	 * then an Integer. A successful call sets supportDateTime, so isSupportDateTime reports false
	 * until the first successful read.
	 */
	public Vector getTime() throws AgentException,EIException{
		Vector rc = new Vector();
		byte[] outputData = new byte[28];
		agent.ndPassThrough(cmd.getDateTime(),
				outputData,this.deviceID);
		chkStatus(outputData);
		Long time = new Long(Tool.getLong(outputData,16,4));
		Integer zone = new Integer(outputData[20]);
		rc.add(time);
		rc.add(zone);
		supportDateTime = true;
		return rc;
	}
	private boolean supportDateTime = false;

	public long getUID()
	{
		PAGE18 p18 = (PAGE18)(dataManager.getEIObject(DataManager.PAGE18));
		return p18.getUID();
	}

	public String getUIDName()
	{
		PAGE18 p18 = (PAGE18)(dataManager.getEIObject(DataManager.PAGE18));
		return p18.getUIDName();
	}

	public String getVendorName()
	{
		PAGE18 p18 = (PAGE18)(dataManager.getEIObject(DataManager.PAGE18));
		return p18.getVendorName();
	}
	
	/**
	 * Read all channels into the data manager.
	 * @throws AgentException
	 * @throws EIException
	 */
	public synchronized void initAllChannels() throws AgentException, EIException
	{
		// Needs the cached PAGE00 for the channel counts. The first loop reads the host-channel
		// indexes with type 2 and keeps network channels whose mode has bit 0 set and bit 9 clear;
		// the second reads every index below the total with type 0. Reads that throw EIException
		// are skipped, and the list replaces CHANNELS.
		PAGE00 p00 = this.getPage00();
		int tolCount = p00.getIntValue("totalchannelcount"); 
		int hostCount = p00.getIntValue("hostchannelcount");
		p00.getIntValue("drivechannelcount");
		ArrayList channels = new ArrayList();
		// One buffer serves every read; each Channel is built from the bytes after the 8-byte
		// header.
		byte[] data = new byte[132];
		//Host channel
		for(int i = 0;i<hostCount; i++){
			try{
				getChannelData(i, 2, 0, 2, data);
			}catch(EIException e){
				continue;
			}
			EIObject chl = (EIObject) new Channel(Tool.shiftByte(data, 8), this);
			//Add iSCSI network channel
			if(((Channel)chl).getChannelType()==Channel.Network
					&&(((Channel)chl).getChannelMode()&0x0201)==0x01){
				channels.add(chl);
			}
		}
		//other channel  
		for(int i = 0; i < tolCount; i++)
	 	{
	 		try{
	 			getChannelData(i,0,0,2,data);
	 		}catch(EIException e){
	 			continue;
	 		}
	 		EIObject chl = new Channel(Tool.shiftByte(data,8),this);
	 		channels.add(chl);
	 	}
		
		this.dataManager.addData(DataManager.CHANNELS,channels);
	}
	
	/**
	 * Read all disks into the data manager.
	 * @throws AgentException
	 * @throws EIException
	 */
	public synchronized void initAllDisks() throws AgentException,EIException
	{
		// Lists every drive with 0xFF for channel and type and drive ID 0, then reads each entry
		// whose fourth byte is not negative; entries with 0x80 or more in that byte, or whose read
		// throws EIException, are left out, and the list replaces DISKS.
		ArrayList disks = new ArrayList();
		int[][] list = getSCSIDriveDeviceList(0xFF,0xFF,0);
		byte[] data = new byte[132];
		for(int i = 0; i < list.length; i++)
	 	{
	 		EIObject dsk = null;
	 		if(list[i][3] >= 0)
	 		{
	 			try{
					getSCSIDriveDevice(list[i][0], list[i][1], list[i][2], data);
	 			}catch(EIException e){
	 				continue;
	 			}
	 			dsk = new Disk(Tool.shiftByte(data,8), this);
	 		}
	 		else 
	 		{
	 			continue;
	 		}
	 		disks.add(dsk);
	 	}
		this.dataManager.addData(DataManager.DISKS,disks);
	}
	
	/**
	 * Gets the drive ID list with volume argument 0, then one 132-byte read per ID; IDs whose read
	 * throws EIException are skipped, and the list replaces LOGICAL_DRIVES.
	 */
	public synchronized void initAllLogicalDrives() throws AgentException, EIException
	{
		ArrayList logicalDrives = new ArrayList();
		long[] list = getLogicalDriveList(0);
		byte[] data = new byte[132];
		for(int i = 0; i < list.length; i++)
	 	{
			try{
				getLogicalDrive(list[i], data);
			}catch(EIException e){
				continue;
			}
	 		EIObject logicaldrive = new LogicalDrive(Tool.shiftByte(data,8), this);
	 		logicalDrives.add(logicaldrive);
	 	}
		this.dataManager.addData(DataManager.LOGICAL_DRIVES,logicalDrives);
	}
	
	public synchronized void initAllLogicalVolumes() throws AgentException, EIException{
			
			ArrayList logicalVolumes = new ArrayList();
			long[] list = getLogicalVolumeList();
			for(int i = 0 ; i < list.length; i++)
		 	{
				// A fresh 108-byte buffer is made for every volume, and failing IDs are skipped as
				// in initAllLogicalDrives.
				byte[] data = new byte[108];
				try{
					getLogicalVolume(list[i], data);
				}catch(EIException e){
					continue;
				}
		 		EIObject lv = new LogicalVolume(Tool.shiftByte(data, 8),this);
		 		logicalVolumes.add(lv);
		 	}
			dataManager.addData(DataManager.LOGICAL_VOLUMES, logicalVolumes);
		}
	    
	public synchronized void initAllSAFTEDevices(HashMap SAFTEDevices)
		throws AgentException,EIException
		{
			// Clears the map and stops unless bit 0 of the type-0 target capabilities is set. Then
			// for each logical unit it reads the configuration, numbers type-3 units through
			// I2CIndex and type-4 units through SESIndex, skips device reads for type codes above
			// 4, and stores each device with its fresh status under its unit.
			int I2CIndex = 0;
			int SESIndex = 0;
			SAFTEDevices.clear();
			if ((getTargetCapabilities(0) &1) == 1)
			{
				int[] unitDescriptor;
				if ((unitDescriptor = getLogicalUnitDescriptor()) == null) return;
				for (int i = 0 ; i < unitDescriptor.length ; i++)
				{
					byte[] unitConfig = new byte[512];
					getLogicalUnitConfiguration(unitDescriptor[i],
						unitConfig);
					SAFTEUnit unit = new SAFTEUnit(unitConfig,unitDescriptor[i]);
					if(unit.typeCode == 3)
					{
						unit.I2CIndex = I2CIndex;
						I2CIndex ++;
					}
					else if(unit.typeCode == 4)
					{
						// A type-4 unit counts as an enclosure when a cached channel with its
						// physical number is SATA or PATA; without cached channels none does. Such
						// a unit takes SES index 0 once others are numbered, and type-4 units
						// already in the map move up one: a plain unit then an enclosure gives the
						// enclosure 0 and the first unit 1.
						ArrayList chls = (ArrayList)dataManager.getEIObjects(DataManager.CHANNELS);
						boolean isEnclosure = false;
						for(int c = 0; chls != null && c < chls.size() ; c++)
						{
							Channel chl = (Channel)chls.get(c);
							if(chl.getPhysicalChannelNumber() == unit.channelNum)
							{
								int chlType = ((Channel)chl).getChannelType();
								if(chlType == Channel.SATA||
								   chlType == Channel.PATA)
								{
									isEnclosure = true;
									break;
								}
							}
						}
						unit.SESIndex = SESIndex;
						if(isEnclosure && SESIndex > 0)
						{
							unit.SESIndex = 0;
							for(Iterator units = SAFTEDevices.keySet().iterator(); 
							units.hasNext();)
							{
								SAFTEUnit myUnit = (SAFTEUnit)units.next();
								if(myUnit.typeCode == 4)
								{
									myUnit.SESIndex ++;								
								}
							}
							
						}
						SESIndex++;
					}
					int[] deviceDescriptor;
					if(unit.typeCode > 4)
					{
						continue;
					}
					// Device descriptors are requested per unit; an empty array adds no devices
					// for that unit.
					if((deviceDescriptor = getDeviceDescriptor(unitDescriptor[i]))==null) continue;
					for (int j = 0; j < deviceDescriptor.length; j++)
					{
						byte[] deviceConfig = new byte[512];
						getDeviceConfiguration(deviceDescriptor[j],
								deviceConfig);
						SAFTEDevice device = new SAFTEDevice(deviceConfig, deviceDescriptor[j], unit).getDevice();
						getDeviceStatus(device);
						ArrayList values; 
						// A unit gets its device list on first use; exceptions while storing are
						// swallowed.
						try {
							if ((values = (ArrayList)SAFTEDevices.get(unit)) == null)
							{
								values = new ArrayList();
								SAFTEDevices.put(unit, values);
							}
							values.add(device);
						}
						catch(Exception ex)
						{}
					}
				}
			}		
		}
	
	/**
	 * Refills the shared SAFTEDevices field that getSAFTEDevice searches.
	 */
	public synchronized void initAllSAFTEDevices() throws AgentException,EIException
	{
			initAllSAFTEDevices(SAFTEDevices);
	}
	
	/**
	 * Stores each page in dataManager under the value of the static EIObject field named PAGEnn
	 * (row {1,8} looks up EIObject.PAGE18), so every table row needs such a field; a missing one
	 * prints NoSuchFieldException and that page is skipped.
	 */
	public synchronized void initControllerPagesData(int[][] cfgPages)
	 				throws AgentException, EIException {
	 		for (int i = 0; i < cfgPages.length; i++) {
	 			String page = "PAGE" + cfgPages[i][0] + cfgPages[i][1];
	 			String pageclass = "jalterix.data.PAGE" + cfgPages[i][0]
	 					+ cfgPages[i][1];
	 	
	 			int size = cfgPages[i][2];
	 			byte[] data = new byte[size + 12];
	 	
	 			try {
	 				// Same special handling as getControllerPagesData: page 2/4 is read with input
	 				// byte 0 set to 0 into PAGE24, and page 2/1 is read twice with the second
	 				// record passed to setSource2.
	 				if (cfgPages[i][0] == 2 && cfgPages[i][1] == 4) {
	 					try{
	 					byte[] inBlock = new byte[4];
	 					inBlock[0]=(byte)0;
	 					Tool.setValue(inBlock,0,1,3);
	 					getControllerConfiguration(cfgPages[i][0],	cfgPages[i][1],inBlock,data);
	 					PAGE24 p24 = new PAGE24(Tool.shiftByte(data, 12), this);
	 					dataManager.addData(((eiObjectClass == null ?
	 							(eiObjectClass = classForName("jalterix.data.EIObject")) : eiObjectClass))
			   					.getField(page).getInt(null), p24);
	 					}
	 					catch(Exception ex){
	 						ex.printStackTrace();
	 					}
	 				} else {
	 					getControllerConfiguration(cfgPages[i][0],	cfgPages[i][1],data);
	 			
	 					Class cl = this.getClass().getClassLoader().loadClass(
	 							pageclass);
	 			
	 					EIObject o = (EIObject) cl.newInstance();
	 			
	 					o.source = Tool.shiftByte(data, 12);
	 			
	 					o.setDevice(this);
	 			
	 					dataManager.addData(((eiObjectClass == null ?
	 							(eiObjectClass = classForName("jalterix.data.EIObject")) : eiObjectClass))
						   					.getField(page).getInt(null), o);
	 			
	 					if (cfgPages[i][0] == 2 && cfgPages[i][1] == 1) {
	 						try {
	 							byte[] inBlock = new byte[4];
	 							inBlock[0] = (byte) 1;
	 							Tool.setValue(inBlock, 0, 1, 3);
	 							getControllerConfiguration(cfgPages[i][0], cfgPages[i][1], inBlock, data);
	 									((PAGE21) o).setSource2(Tool.shiftByte(data, 12));
	 						} catch (Exception ex) {
	 						}
	 					}
	 				}
	 			} catch (ClassNotFoundException e) {
	 				e.printStackTrace();
	 			} catch (InstantiationException e) {
	 				e.printStackTrace();
	 			} catch (IllegalAccessException e) {
	 				e.printStackTrace();
	 			}catch (NoSuchFieldException e) {
	 				e.printStackTrace();
				}
	 		}
	 	}
	
	/**
	 * Uses the built-in cfgPages table and catches failures per page so the remaining pages still
	 * load: page 2/4 errors are silent, others print the page number and stack trace, and the
	 * PAGE21 second read ignores its errors.
	 */
	public synchronized void initControllerPagesData() throws AgentException, EIException {
		for (int i = 0; i < cfgPages.length; i++) {
			String page = "PAGE" + cfgPages[i][0] + cfgPages[i][1];
			String pageclass = "jalterix.data.PAGE" + cfgPages[i][0]
					+ cfgPages[i][1];
	
			int size = cfgPages[i][2];
			byte[] data = new byte[size + 12];
			if(cfgPages[i][0]==2&&cfgPages[i][1]==4){
				try{
		 					// Page 2/4 gets a buffer of size + 20 here instead of size + 12.
		 					data = new byte[20 + cfgPages[i][2]];
		 					byte[] inBlock = new byte[4];
		 					inBlock[0]=(byte)0;
		 					Tool.setValue(inBlock,0,1,3);
		 					getControllerConfiguration(cfgPages[i][0],	cfgPages[i][1],inBlock,data);
		 					PAGE24 p24 = new PAGE24(Tool.shiftByte(data, 12), this);
		 					this.dataManager.addData(((eiObjectClass == null ?
		 							(eiObjectClass = classForName("jalterix.data.EIObject")) : eiObjectClass))
				   					.getField(page).getInt(null), p24);	
				}catch(Exception ex){
				}
			}
			else{
				EIObject o = null;
				try{
					getControllerConfiguration(cfgPages[i][0],	cfgPages[i][1],data);
		
					Class cl = this.getClass().getClassLoader().loadClass(pageclass);
		
					o = (EIObject) cl.newInstance();
		
					o.source = Tool.shiftByte(data, 12);
		
					o.setDevice(this);
		
					this.dataManager.addData(((eiObjectClass == null ?
							(eiObjectClass = classForName("jalterix.data.EIObject")) : eiObjectClass))
		   					.getField(page).getInt(null), o);
				}catch(Exception e){
					System.out.println("error no: " + cfgPages[i][0] +
							cfgPages[i][1]);
					e.printStackTrace();
				}
		
				if(cfgPages[i][0]==2&&cfgPages[i][1]==1){
					try{
					byte[] inBlock = new byte[4];
					inBlock[0]=(byte)1;
					Tool.setValue(inBlock,0,1,3);
					getControllerConfiguration(cfgPages[i][0],	cfgPages[i][1],inBlock,data);
					((PAGE21)o).setSource2(Tool.shiftByte(data, 12));
					}catch(Exception ex){
				}
			}
		}
	}
	}
	
	//0-IPv4; 1-IPv6
	public synchronized byte[] initNetworkProtocal(int protocalIdx)
	throws AgentException,EIException
	{
		// Reads page 2/4 with input byte 0 set to the protocol index and returns the record after
		// the 12-byte header, without changing the cached PAGE24.
		byte[] outputData = new byte[256];
		byte[] inBlock= new byte[4];
		inBlock[0] =(byte)protocalIdx;
		Tool.setValue(inBlock, 0,1, 3);
		getControllerConfiguration(2,4,inBlock,outputData);
		
		return Tool.shiftByte(outputData,12);
	}
	
	/**
	 * Read the peripheral device status into the data manager.
	 * @throws AgentException
	 * @throws EIException
	 */
	public synchronized void initPeripheralDevice() throws AgentException, EIException
	{
		// The 28-byte peripheral status reply is wrapped after its 8-byte header and stored under
		// key 14, the key that getControllerSlot, getRedundantStatus and getPeripheralDeviceStatus
		// read.
		byte[] outputData = new byte[28];
		getPeripheralStatusStructure(outputData);
		
		EIObject peri = new PeripheralDevice(Tool.shiftByte(outputData,8), this);
	 	dataManager.addData(14,peri);
	 	
	}
	
	public synchronized void isAlive() throws AgentException
	{
		agent.alive();
	}
	
	public boolean isSupportDateTime()
	{
		return supportDateTime;
		
	}
	/**
	 * Free the resources get by IssueScsiCmdIssueCmd command.
	 * @param cmdTag
	 * @throws AgentException
	 * @throws IssueScsiCmdException
	 */
	public synchronized void issueScsiCmdFreeResource(long cmdTag)
	throws AgentException,IssueScsiCmdException
	{
		// Sub-operation 11 with the command tag in bytes 8-15 and the first 8 bytes left zero; a
		// failure throws IssueScsiCmdException from chkIssueScsiCmdStatus.
		byte[] dataBlock = new byte[16];
		byte[] outputData = new byte[20];
		Tool.setValue(dataBlock,cmdTag,8,8);
		agent.ndPassThrough(cmd.setIssueSCSICmd(11,dataBlock),
				outputData,deviceID);
		chkIssueScsiCmdStatus(outputData);
	}
		
	/**
	 * Get the response of an issued command; sense data, if any, is copied
	 * into senseData.
	 * @param cmdTag
	 * @param timeout
	 * @param senseData
	 * @throws AgentException
	 * @throws IssueScsiCmdException
	 */
	public synchronized void issueScsiCmdGetResp(long cmdTag,int timeout,
			byte[] senseData) throws AgentException,IssueScsiCmdException
	{
		// Sub-operation 4 with the tag at offset 8 and the wait time at 16. The reply has 24 bytes
		// plus room for sense data, copied from 24 into senseData after the status check; a null
		// array means nothing is copied. Status 0 with a nonzero I/O status still throws.
		int senseLen = senseData != null? senseData.length: 0;
		byte[] dataBlock = new byte[20];
		byte[] outputData = new byte[24 + senseLen];
		Tool.setValue(dataBlock,cmdTag,8,8);
		Tool.setValue(dataBlock,timeout,16,4);
		agent.ndPassThrough(cmd.setIssueSCSICmd(4,dataBlock),
				outputData,deviceID);
		chkIssueScsiCmdStatus(outputData);
		
		if(senseLen != 0) System.arraycopy(outputData,24,senseData,0,senseLen);
		
	}
	
	/**
	 * Issue a SCSI command to a device on a channel. Data is transferred
	 * separately with the send and receive commands, and the resources
	 * must be freed with the free resource command afterwards.
	 * @param cmdTag
	 * @param offset
	 * @param logChlNo
	 * @param deviceId
	 * @param deviceLUN
	 * @param Options
	 * @param senseDataLen
	 * @param dataTransferLen
	 * @param cmdTomeout
	 * @param CDB_data
	 * @throws AgentException
	 * @throws IssueScsiCmdException
	 */
	public synchronized void issueScsiCmdIssueCmd(long cmdTag, int offset,
			int logChlNo, int deviceId, int deviceLUN, int Options,
			int senseDataLen, int dataTransferLen, int cmdTomeout,
			byte[] CDB_data) throws AgentException, IssueScsiCmdException {
		// Block layout: tag 8-15, offset 16-19, channel, device ID and LUN at 20-22, options at
		// 24, CDB length at 26, sense length at 27, transfer length 28-31, timeout 32-35 and the
		// CDB from 36. A 10-byte CDB gives a 46-byte block, and the one-byte fields keep only the
		// low 8 bits.
		byte[] dataBlock = new byte[36 + CDB_data.length];
		byte[] outputData = new byte[20];
		Arrays.fill(dataBlock,(byte)0);
		Tool.setValue(dataBlock, cmdTag, 8, 8);
		Tool.setValue(dataBlock, offset, 16, 4);
		dataBlock[20] = (byte) logChlNo;
		dataBlock[21] = (byte) deviceId;
		dataBlock[22] = (byte) deviceLUN;
		//reserved
		dataBlock[24] = (byte) Options;
		//reserved
		dataBlock[26] = (byte) CDB_data.length;
		dataBlock[27] = (byte) senseDataLen;
		Tool.setValue(dataBlock, dataTransferLen, 28, 4);
		Tool.setValue(dataBlock, cmdTomeout, 32, 4);
		System.arraycopy(CDB_data, 0, dataBlock, 36, CDB_data.length);
		agent.ndPassThrough(cmd.setIssueSCSICmd(10, dataBlock), outputData,
				deviceID);
		chkIssueScsiCmdStatus(outputData);
	}
	
	/**
	 * Post the length of the data to be transferred for an issued command.
	 * @param postDataLength
	 * @return the command tag
	 * @throws AgentException
	 * @throws IssueScsiCmdException
	 */
	public synchronized long issueScsiCmdPost(long postDataLength)
	throws AgentException,IssueScsiCmdException
	{
		// Sub-operation 9 posts the data length; the 8-byte command tag read from offset 12 of the
		// reply is returned for the later calls that take a tag.
		byte[] dataBlock = new byte[12];
		byte[] outputData = new byte[20];
		Tool.setValue(dataBlock,postDataLength,8,4);
		agent.ndPassThrough(cmd.setIssueSCSICmd(9,dataBlock),
				outputData,deviceID);
		chkIssueScsiCmdStatus(outputData);
		long cmdTag = Tool.getLong(outputData,12,8);
		return cmdTag;
	}
	
	/**
	 * Receive data from the device for an issued command.
     * @param cmdTag
	 * @param offset
	 * @param recvData
	 * @return offset and copied length
	 * @throws AgentException
	 * @throws IssueScsiCmdException
	 */
	public synchronized int[] issueScsiCmdRecv(long cmdTag, int offset,
			byte[] recvData) throws AgentException, IssueScsiCmdException {
		// Sub-operation 3 asks for up to recvData.length bytes from offset. The reply gives the
		// offset at 20 and the copied length at 24, and all recvData.length bytes from 28 are
		// copied, so the returned length tells how many of them are valid.
		int maxLength=recvData!=null?recvData.length:0;
		byte[] dataBlock = new byte[24];
		byte[] outputData = new byte[28+maxLength];
		Tool.setValue(dataBlock, cmdTag, 8, 8);
		Tool.setValue(dataBlock, offset, 16, 4);
		Tool.setValue(dataBlock, maxLength, 20, 4);
		agent.ndPassThrough(cmd.setIssueSCSICmd(3, dataBlock), outputData, deviceID);
		chkIssueScsiCmdStatus(outputData);
		int[] offsetAndCopiedLen= new int[2];
		offsetAndCopiedLen[0]=Tool.getInt(outputData,20,4);
		offsetAndCopiedLen[1]=Tool.getInt(outputData,24,4);
		if(maxLength!=0) System.arraycopy(outputData,28,recvData,0,maxLength);
		return offsetAndCopiedLen;
	}

	/**
	 * Send data to the device for an issued command.
	 * The command tag must be the one returned by the command issuance.
	 * @param cmdTag
	 * @param offset
	 * @param dataLen
	 * @param data
	 * @param dataOffset
	 * @return offset and copied length
	 * @throws AgentException
	 * @throws IssueScsiCmdException
	 */
	public synchronized int[] issueScsiCmdSend(long cmdTag, int offset,
			int dataLen, byte[] data, int dataOffset) throws AgentException,
			IssueScsiCmdException {
		// Sub-operation 2: dataLen bytes taken from data at dataOffset follow a 24-byte header; a
		// zero length or null data sends the header with no payload. The reply gives the offset
		// and copied length at 20 and 24.
		byte[] dataBlock = new byte[24 + dataLen];
		byte[] outputData = new byte[28];
		Tool.setValue(dataBlock, cmdTag, 8, 8);
		Tool.setValue(dataBlock, offset, 16, 4);
		Tool.setValue(dataBlock, dataLen, 20, 4);
		if (dataLen != 0 && data != null)
			System.arraycopy(data, dataOffset, dataBlock, 24, dataLen);
		agent.ndPassThrough(cmd.setIssueSCSICmd(2, dataBlock), outputData,
				deviceID);
		chkIssueScsiCmdStatus(outputData);
		int[] offsetAndCopiedLen = new int[2];
		offsetAndCopiedLen[0] = Tool.getInt(outputData, 20, 4);
		offsetAndCopiedLen[1] = Tool.getInt(outputData, 24, 4);
		return offsetAndCopiedLen;
	}
	
	/**
	 * Send a SCSI command to a device on a channel without a data transfer.
	 * @param logChlNo
	 * @param deviceId
	 * @param deviceLUN
	 * @param Options
	 * @param senseDataLen
	 * @param dataTransferLen
	 * @param cmdTomeout
	 * @param CDB_data
	 * @return the command tag
	 * @throws AgentException
	 * @throws IssueScsiCmdException
	 */
	public synchronized long issueSimpleCmd(int logChlNo, int deviceId,
			int deviceLUN, int Options, int senseDataLen, int dataTransferLen,
			int cmdTomeout, byte[] CDB_data) throws AgentException,
			IssueScsiCmdException {
		// Sub-operation 1 with the fields of issueScsiCmdIssueCmd but no tag or offset, so
		// everything sits 12 bytes earlier: channel at 8, CDB length at 14, CDB from 24. A 6-byte
		// CDB makes a 30-byte block, and the returned tag comes from reply offset 12.
		byte[] dataBlock = new byte[24 + CDB_data.length];
		byte[] outputData = new byte[20];
		Arrays.fill(dataBlock,(byte)0);
		dataBlock[8] = (byte) logChlNo;
		dataBlock[9] = (byte) deviceId;
		dataBlock[10] = (byte) deviceLUN;
		// reserved
		dataBlock[12] = (byte) Options;
		// reserved
		dataBlock[14] = (byte) CDB_data.length;
		dataBlock[15] = (byte) senseDataLen;
		Tool.setValue(dataBlock, dataTransferLen, 16, 4);
		Tool.setValue(dataBlock, cmdTomeout, 20, 4);
		System.arraycopy(CDB_data, 0, dataBlock, 24, CDB_data.length);
		
		agent.ndPassThrough(cmd.setIssueSCSICmd(1, dataBlock), outputData,
				deviceID);
		chkIssueScsiCmdStatus(outputData);
		long cmdTag = Tool.getLong(outputData, 12, 8);
		return cmdTag;
	}

	public synchronized void lock(String pw,int pwIndex)throws AgentException 
	{
		agent.lock(pw,pwIndex,this.deviceID);
	}
	
	/**
	 * The miscDownloadCfgDataRecord command downloads a partial record of 
	 * binary configuration data in which an offset and byte length is specified.
	 * @param dataBlock
	 * @param offset
	 * @param length
	 * @throws AgentException
	 * @throws EIException
	 */
	public synchronized int[] miscDownloadCfgDataRecord(byte[] dataBlock,int offset,int length)
	throws AgentException,EIException
	{	
		// Returns {status, additional status}. An additional status of 1 triggers controller
		// operation 1 through miscResetShutdownController and skips chkStatus; otherwise a nonzero
		// status throws EIException.
		byte[] outputData = new byte[8];
		agent.ndPassThrough(cmd.miscDownloadCfgDataRecord(dataBlock,offset,length),
				outputData,this.deviceID);
		
		int[] status = new int[2];
		status[0] = Tool.getInt(outputData,4,2);
		status[1] = Tool.getInt(outputData,6,2);
		if (status[1] == 1) // RESET_REQUIRED
		{
			this.miscResetShutdownController(1);
		}
		else if (status[1] != 1)
		{
			chkStatus(outputData);
		}
		return status;
	}	
	
	/**
	 * downloads the binary firmware image into non-volatile memory
	 * @param bootLength
	 * @param firmwareLength
	 * @param biosLength
	 * @throws AgentException
	 * @throws EIException
	 */
	public synchronized int[] miscDownloadFirmwareFirstRecord(int bootLength,int firmwareLength,int biosLength) 
	throws AgentException,EIException
	{
		// Same reply handling as miscDownloadCfgDataRecord: the pair is returned, additional
		// status 1 triggers operation 1, other failures throw.
		byte[] outputData = new byte[8];
		int[] status = new int [2];
		agent.ndPassThrough(cmd.miscDownloadFirmwareFirstRecord(bootLength,firmwareLength,biosLength),
				outputData,this.deviceID);
		status[0] = Tool.getInt(outputData,4,2);
		status[1] = Tool.getInt(outputData,6,2);
		if (status[1] == 1) // RESET_REQUIRED
		{
			this.miscResetShutdownController(1);
		}
		else if (status[1] != 1)
		{
			chkStatus(outputData);
		}
		
		return status;
	}

	/**
	 * downloads the binary firmware image into non-volatile memory
	 * after an operation.
	 * @param dataBlock
	 * @param offset
	 * @param length
	 * @throws AgentException
	 * @throws EIException
	 */
	public synchronized int[] miscDownloadFirmwareSubsequentRecord(byte[] dataBlock, int offset, int length) 
	throws AgentException,EIException
	{
		byte[] outputData =new byte[8];
		int[] status = new int [2];
		agent.ndPassThrough(cmd.miscDownloadFirmwareSubsequentRecord(dataBlock,offset,length),
				outputData,this.deviceID);
		status[0] = Tool.getInt(outputData,4,2);
		status[1] = Tool.getInt(outputData,6,2);
		if (status[1] == 1) // RESET_REQUIRED
		{
			this.miscResetShutdownController(1);
		}
		else if (status[1] != 1)
		{
			chkStatus(outputData);
		}
		return status;
	}
	
	/**
	 * uploads a partial record of binary configuration data in which an offset
	 * and byte length is specified.
	 * @param maxRecordLength
	 * @param offset
	 * @return
	 * @throws AgentException
	 * @throws EIException
	 */
	public synchronized byte[] miscGetUploadCfgDataRecord(int maxRecordLength,int offset)
	throws AgentException,EIException
	{
		// The reply has a 16-byte header; the record length at bytes 10-11 decides how many bytes
		// from 16 are returned, so a shorter record gives a shorter array than maxRecordLength.
		byte[] outputData = new byte[maxRecordLength + 16];
		agent.ndPassThrough(cmd.miscGetUploadCfgDataRecord(maxRecordLength,offset),
				outputData,this.deviceID);
		chkStatus(outputData);
		int len = Tool.getInt(outputData,10,2);
		byte[] rc = new byte[len];
		rc = Tool.getByte(outputData,16,len);
		return rc;
	}

	/**
	 * initializes the download process of binary configuration data by
	 * setting up the download buffer and preparing to receive data.
	 * @param length
	 * @throws AgentException
	 * @throws EIException
	 */
	public synchronized void miscInitDownloadCfgData(int length) 
	throws AgentException,EIException
	{
		byte[] outputData = new byte[8];
		agent.ndPassThrough(cmd.miscInitDownloadCfgData(length),
				outputData,this.deviceID);
		chkStatus(outputData);
	}

	/**
	 * initializes the upload process of binary configuration data by setting up the
	 * upload buffer with current data and return the record length.
	 * @return
	 * @throws AgentException
	 * @throws EIException
	 */
	public synchronized int miscInitUploadCfgData()
	throws AgentException,EIException
	{
		// Returns the 4-byte length found at offset 12 of the 16-byte reply after the status
		// check.
		byte[] outputData = new byte[16];
		agent.ndPassThrough(cmd.miscInitUploadCfgData(),
				outputData,this.deviceID);
		chkStatus(outputData);
		return Tool.getInt(outputData,12,4);
	}
	
	/**
	 * halt beeper,the alarm will turn on again.
	 * @throws AgentException
	 * @throws EIException
	 */

	public synchronized void miscMuteBeeper()
	throws AgentException,EIException
	{
		byte[] outputData = new byte[8];
		agent.ndPassThrough(cmd.miscMuteBeeper(),
				outputData,this.deviceID);
		chkStatus(outputData);
	}
	
	/**
	 * 0x0003 Engage firmware download and wait for the result;
	 * other operations are sent without waiting.
	 */
	public synchronized void miscResetShutdownController(int operation)
	throws AgentException, EIException
	{
		// Operation 3 first queries with operation 4: status 1 or 2 throws and 3 returns at once.
		// Otherwise it sends operation 3, throws on a nonzero status, then repeats the query with
		// 4 and no pause while the status is 1 or 2; only a final 3 counts as success. Other
		// operations are sent once and their reply is not checked.
		byte[] outputData = new byte[8];
		if(operation == 3)
		{
			//Query the current status first.
			agent.ndPassThrough(cmd.miscResetCtlrOrEngageFirmware(
					4),
					outputData,deviceID);
			
			int opCode = Tool.getInt(outputData,2,2);
			int status = Tool.getInt(outputData,4,2);
			int adStatus = Tool.getInt(outputData,6,2);
			if(status == 0x01 || status == 0x02)
			{
				throw new EIException(status,adStatus,opCode);
			}
			else if(status == 0x03) 
			{
				return;
			}
			
			agent.ndPassThrough(cmd.miscResetCtlrOrEngageFirmware(operation),
					outputData,this.deviceID);
			opCode = Tool.getInt(outputData,2,2);
			status = Tool.getInt(outputData,4,2);
			adStatus = Tool.getInt(outputData,6,2);
			
			if(status != 0x00)
			{
				throw new EIException(status,adStatus,opCode);
			}
			//Poll the status until it changes.
			do{
				agent.ndPassThrough(cmd.miscResetCtlrOrEngageFirmware(
						4),
				outputData,this.deviceID);
				opCode = Tool.getInt(outputData,2,2);
				status = Tool.getInt(outputData,4,2);
				adStatus = Tool.getInt(outputData,6,2);
		
			}while(status == 0x01 || status == 0x02);
			
			if(status != 0x03) 
			{
				throw new EIException(status,adStatus,opCode);
			}
		}else{
			agent.ndPassThrough(cmd.miscResetCtlrOrEngageFirmware(operation),
					outputData,this.deviceID);
		}
	}
	
	
	/**
	 * 0x0001 delete all logical drives 
     * 0x0002 delete all logical drives and restore special NVRAM data 
     * 0x0003 delete all logical drives and all NVRAM data 
	 */
	public synchronized void miscRestoreFactoryDefault(int mode)
	throws AgentException,EIException
	{
		byte[] outputData = new byte[8];
		agent.ndPassThrough(cmd.miscRestoreFactoryDefault(mode),
				outputData,this	.deviceID);
		chkStatus(outputData);
	}

	/**
	 *  0x01 save configuration data into a configurationfile
	 *  0x02 restore configuration data from a configuration file
	 *  0x03 DRAM data to flash
	 */
	public synchronized int[] miscSaveRestoreCfgData(int operation)
	throws AgentException,EIException
	{
		// Returns {status, additional status}; a nonzero start status returns at once with -1 as
		// the second value. Otherwise the poll command repeats while the status is 0 and the
		// additional status 1, and the final pair is returned without throwing.
		byte outputData[] =new byte[16];
		int rc[] = new int[2];
		agent.ndPassThrough(
				cmd.miscSaveRestoreCfgData(operation),
				outputData,
				this.deviceID);
		int status = Tool.getInt(outputData,4,2);
		int adStatus = -1;
		rc[0] = status;
		rc[1] = adStatus;
		if(status != 0)
		{
			return rc;
		}
		
		do{	agent.ndPassThrough(
				cmd.miscSaveRestoreCfgDataPollStatus(),
				outputData,
				this.deviceID);
			status = Tool.getInt(outputData,4,2);
			adStatus = Tool.getInt(outputData,6,2);
		}while(status == 0x0000 && adStatus == 1);
		
		rc[0] = status;
		rc[1] = adStatus;
		return rc;
	}

	/**
	 * To read the detail description of the event getting by CreateEICmd.getEvent.
	 * @param source
	 * @param severity
	 * @param index
	 * @throws AgentException
	 * @throws EIException
	 */
	public synchronized void readEvent(int source,int severity,int index)
	throws AgentException,EIException
	{
		byte[] outputData = new byte[256];
		agent.ndPassThrough(cmd.readEvent(source,severity,index),
				outputData,deviceID);
		chkStatus(outputData);
	}
	
	public synchronized EIObject refreshEIObjectData(EIObject old)
	throws AgentException,EIException
	{
		// Picks the re-read by dataIndex: 1 to 9 and 17 are controller pages (2 is page 1/8, 17 is
		// page 2/4), and 10 to 14 are channel, disk, drive, volume and peripheral records. Each
		// updater replaces source on the object passed in and returns it, so existing references
		// see the new data; other indexes return null and send nothing.
		EIObject newOne = null;
		switch(old.dataIndex)
		{
			case 1: newOne = updatePageData(old,0,0);  break; 
			case 2: newOne = updatePageData(old,1,8);break; 
			case 3: newOne = updatePageData(old,2,1);break; 
			case 4: newOne = updatePageData(old,3,1);break; 
			case 5: newOne = updatePageData(old,4,1);break; 
			case 6: newOne = updatePageData(old,5,1);break; 
			case 7: newOne = updatePageData(old,5,2);break; 
			case 8: newOne = updatePageData(old,6,1);break; 
			case 9: newOne = updatePageData(old,6,2);break; 
			case 10: newOne = updateChannelData((Channel)old);break;
			case 11: newOne = updateDiskData((Disk)old);break;
			case 12: newOne = updateLogicalDriveData((LogicalDrive)old);break;
			case 13: newOne = updateLogicalVolumeData((LogicalVolume)old);break;
			case 14: newOne = updatePeripheralDeviceData((PeripheralDevice)old);break;
			case 17:  newOne = updatePageData(old,2,4);break;
		}
		return newOne;
		
	}
	
	/**
	 * registers the agent to the specified device for event notification purpose
	 * @throws AgentException
	 */
	public synchronized void register() throws AgentException
	{
		agent.register(deviceID);
	}
	
	public synchronized void removeAllEvtListener()
	{
		agent.removeAllEvtListener();
	}

	public synchronized void removeEvtListener(Observer observer)
	{
		agent.removeEvtListener(observer);
	}
	
	/**
	 * Scan the SCSI devices of a channel.
	 * @param logicalChannelNumber
	 * @param scsiId
	 * @param scisLun
	 * @param operation
	 * @throws AgentException
	 * @throws EIException
	 */
	public synchronized void scanScsiDevice(int logicalChannelNumber, int scsiId, int scisLun, int operation)
	throws AgentException,EIException
	{
		byte[] outputData = new byte[8];
		agent.ndPassThrough(cmd.scanScsiDevice(logicalChannelNumber,scsiId,scisLun,operation),
				outputData,this.deviceID);
		chkStatus(outputData);
	}
	
	public void setAgent(Agent agent)
	{
		// Replaces the connection and rebuilds both command builders; the data cached in
		// dataManager is kept.
		this.agent = agent;
		cmd = new CreateEICmd();
		tcmd=new CreateGeneralTargetCmd();
	}
	
	/**
	 * Create a logical drive made of the single given disk.
	 * @param logicalDriveId
	 * @param writePolicy
	 * @param assignCtlr
	 * @param disk
	 * @throws AgentException
	 * @throws EIException
	 */
	public synchronized void setAssociateSingleDrive(int logicalDriveId,
			int writePolicy, int assignCtlr, Disk disk) throws AgentException,
			EIException {
		// Reuses the new-drive command with the caller's drive ID in bytes 0-3, RAID level 0,
		// stripe 0, write policy at bit 5 and controller at bit 7 of the flag, a member count of 1
		// at byte 12 and the disk's channel, SCSI ID and LUN at 16-18. The reply is printed before
		// it is checked.
		byte[] dataBlock = new byte[20];
		byte[] outputData = new byte[12];
		Tool.setValue(dataBlock,logicalDriveId,0,4);
		Tool.setValue(dataBlock,0,4,1); // RaidLevel
		Tool.setValue(dataBlock, (byte)0,5,1); //StripeIndex
		int flg = 0;
		flg |= writePolicy << 5;
		flg |= assignCtlr << 7;
		
		Tool.setValue(dataBlock,flg,6,2); // flag
		Tool.setValue(dataBlock,0 ,8,4);
		dataBlock[12] = (byte) 0x01;
		dataBlock[13] = (byte) 0x0;
		dataBlock[14] = (byte) 0x0;
		dataBlock[15] = (byte) 0;
		
		dataBlock[16] = (byte) disk.getLogicalChannelNumber();
		dataBlock[17] = (byte)disk.getScsiID();
		dataBlock[18] = (byte)disk.getScsiLun();
		dataBlock[19] = (byte)0;

		agent.ndPassThrough(cmd.setNewLogicalDrive(dataBlock), outputData,
				deviceID);
		Tool.printHexBytes(outputData, "setNewLD o:");
		chkStatus(outputData);
	}
	
	/**
	 * Sets the bits specified by "value" of "mask" of the parameter specified
	 * by "index" and retains the bits specified by"0".
	 * @param chl
	 * @param index
	 * @param mask
	 * @param value
	 * @throws AgentException
	 * @throws EIException
	 */
	public synchronized void setChannelParameter(Channel chl, int index,
			int mask, int value) throws AgentException, EIException {
		// Three 4-byte fields: parameter index, mask and value; per the description above, mask
		// 0x0C with value 0x04 sets bit 2 and clears bit 3. The channel is addressed by its
		// physical number, whereas setChannelScsiIdInMap uses the logical one.
		byte[] dataBlock = new byte[12];
		byte[] outputData = new byte[8];
		Tool.setValue(dataBlock, index, 0, 4);
		Tool.setValue(dataBlock, mask, 4, 4);
		Tool.setValue(dataBlock, value, 8, 4);
		agent.ndPassThrough(cmd.setChannelData(chl.getPhysicalChannelNumber(),0,
				0,1,dataBlock), outputData,deviceID);
		chkStatus(outputData);
	}

	/**
	 * Set the SCSI ID map of a channel.
	 * @param chl
	 * @param idMap
	 * @throws AgentException
	 * @throws EIException
	 */
	public void setChannelScsiIdInMap(Channel chl, byte[] idMap) throws AgentException, EIException{
		byte[] dataBlock = null;
		byte[] outputData = new byte[8];
		// With mode bit 0 clear, one ID goes in a 12-byte entry with code 4 at bytes 0-3 and the
		// ID at 8-11; a two-byte map adds a leading entry with code 5 and idMap[1], making 24
		// bytes with the code-4 entry at 12. With the bit set the map bytes are copied from byte
		// 8.
		if((chl.getChannelMode() & 0x01) == 0 ){
			int offset = 0;
			if(idMap.length == 2){
				dataBlock =new byte[24];
				Tool.setValue(dataBlock,5,0,4);
				Tool.setValue(dataBlock,0,4,4);
				Tool.setValue(dataBlock,idMap[1],8,4);
				offset = 12;
			}else{
				dataBlock = new byte[12];	
			}
			
			Tool.setValue(dataBlock,4,offset,4);//Map
			Tool.setValue(dataBlock, 0, offset + 4, 4);//Reserved
			Tool.setValue(dataBlock, idMap[0], offset + 8, 4);//SCSI_ID
		}else{
			dataBlock = new byte[12];
			Tool.setValue(dataBlock,4,0,4);//Map
			Tool.setValue(dataBlock, 0, 4, 4);//Reserved
			Tool.setValue(dataBlock, idMap, 8, idMap.length);//SCSI_ID
		}
		// 1 - drive; 2 - host
		int type = (chl.getChannelMode() & 0x01) + 1;
		agent.ndPassThrough(cmd.setChannelData(chl.getLogicalChannelNumber(),type,
				1,1,dataBlock), outputData,deviceID);
		chkStatus(outputData);
	}
	
	public synchronized void setChannelScsiIds(Channel chl, 
			int[] pids, int[] sids)
	throws AgentException, EIException {
		// Mode bit 0 clear: only pids[0] and, if present, sids[0] are sent, in the entry layout of
		// setChannelScsiIdInMap, so pids needs at least one element. Mode bit 0 set: the IDs
		// become bit maps within groups of 16.
		int pidMap = 0;
		int sidMap = 0;
		int base = 0;
		byte[] dataBlock = null;
		byte[] outputData = new byte[8];
		
		if((chl.getChannelMode() & 0x01) == 0 ){
			int offset = 0;
			if(sids!= null && sids.length > 0){
				dataBlock =new byte[24];
				Tool.setValue(dataBlock,5,0,4);
				Tool.setValue(dataBlock,0,4,4);
				Tool.setValue(dataBlock,sids[0],8,4);
				offset = 12;
			}else{
				dataBlock = new byte[12];	
			}
			
			Tool.setValue(dataBlock,4,offset,4);//Map
			Tool.setValue(dataBlock, 0, offset + 4, 4);//Reserved
			Tool.setValue(dataBlock, pids[0], offset + 8, 4);//SCSI_ID
		}else{
			for (int i = 0; pids!= null && i < pids.length; i++){
				// pids[i] / 16 is integer division, so base is the group and the bit is the ID
				// minus 16 times it: ID 18 gives base 1 and bit 2, adding 0x0004. Both maps take
				// two bytes at 8 and 10, and Fibre channels add three 4-byte fields, the last
				// being base shifted left by 5 (32 for base 1) from the last ID handled.
				base = (int)Math.ceil(pids[i]/16);
				pidMap |=(1 << (pids[i] - base * 16));
			}
		
			for (int i = 0 ; sids!= null &&  i < sids.length; i++){
				base = (int)Math.ceil(sids[i] / 16);
				sidMap |=(1 << (sids[i] - base * 16));
			}
			
			if(chl.getChannelType() == Channel.FIBER){
				dataBlock = new byte[24];
			}
			else{
				dataBlock = new byte[12];
			}
			
			Tool.setValue(dataBlock,4,0,4);//Map
			Tool.setValue(dataBlock, 0, 4, 4);//Reserved
			Tool.setValue(dataBlock, pidMap, 8, 2);//PID_MAP
			Tool.setValue(dataBlock, sidMap, 10, 2);//SID_MAP
			
			if(chl.getChannelType() == Channel.FIBER){
				Tool.setValue(dataBlock, 0x03, 12, 4);//FibreLoopOptionLevel
				Tool.setValue(dataBlock, 0, 16, 4);//FibreLoopReserved
				Tool.setValue(dataBlock, base << 5, 20, 4);//LoopIdResv#
			}
		}
		// 1 - drive; 2 - host
		int type = (chl.getChannelMode() & 0x01) + 1;
		agent.ndPassThrough(cmd.setChannelData(chl.getLogicalChannelNumber(),type,
				1,1,dataBlock), outputData,deviceID);
		Tool.printHexBytes(outputData, "set channel");
		chkStatus(outputData);
	}

	public synchronized void setDateTime(byte[] dataBlock) throws AgentException, EIException{
		byte[] outputData = new byte[8];
		agent.ndPassThrough(cmd.setDateTime(dataBlock),
				outputData,this.deviceID);
		chkStatus(outputData);
	}
	
	public synchronized void setDeviceConfiguration(
			int type,				//Type of target
			int descriptor, 		//Target Descriptor
			int index, 				//Target Connect Status allowed operation
			long value)				//Target Connect Status
		throws AgentException, EIException {
		// Sent as a general target command through page 1/1, whose outer header
		// getControllerConfiguration already checked. The inner status is read at offset 16 of the
		// 24-byte reply and accepted when it is 0 or equals index; any other value throws
		// EIException 1.
		byte[] out = new byte[24];
		this.getControllerConfiguration(1,1,this.tcmd.setDeviceConfiguration(
				type,//type 1
				descriptor,//descriptor
				index,//Allowed Operation
				value),//value
				out);	
				int status = Tool.getInt(out, 16, 2);
				if (status != 0 
						&& status != index) {
					throw new EIException(1,"General Targent Set Cmd Error");
				}
	}
	
	/**
	 * Disassociates a disk from a single drive. When this operation is
	 * requested, The specified logical drive is deleted and the disk is
	 * not reset to a transparent device.
	 * @param LD
	 * @throws AgentException
	 * @throws EIException
	 */
	public synchronized void setDisassociateSingleDrive(LogicalDrive LD) throws AgentException, EIException{
		// Same command and field layout as setAssociateSingleDrive, but with the drive's ID, a
		// zero flag, a member count of 0 and no disk address after byte 15.
		byte[] dataBlock = new byte[16];
		byte[] outputData = new byte[12];
		Tool.setValue(dataBlock,LD.getId(),0,4);
		Tool.setValue(dataBlock,0,4,1); // RaidLevel
		Tool.setValue(dataBlock, (byte)0,5,1); //StripeIndex
		
		Tool.setValue(dataBlock,0,6,2); // flag
		Tool.setValue(dataBlock,0 ,8,4);
		dataBlock[12] = (byte) 0x00;
		dataBlock[13] = (byte) 0x0;
		dataBlock[14] = (byte) 0x0;
		dataBlock[15] = (byte) 0x0;

		agent.ndPassThrough(cmd.setNewLogicalDrive(dataBlock), outputData,
				deviceID);
		Tool.printHexBytes(outputData, "setNewLD o:");
		chkStatus(outputData);
	}

	public synchronized void setDiskClone(boolean replace, 
			int beClonedLogicalChannelNumber, int beClonedScsiId, int beClonedScsiLun,
			int freeDiskLogicalChannelNumber, int freeDiskScsiId, int freeDiskScsiLun)
		throws AgentException, EIException
	{
		// Rebuild command variant 0 with an opcode byte of 1 when replace is true and 0 otherwise,
		// the source disk at bytes 4-6 and the target disk at 8-10; the copy, abort and
		// replace-clone variants below use 12-byte blocks with opcode bytes 3, 129 and 128.
		byte[] outputData = new byte[8];
		byte[] dataBlock = new byte[15];
		if(replace){
			Tool.setValue(dataBlock,	1,			    0,	1);
		}
		else{
			Tool.setValue(dataBlock,	0,			    0,	1);
		}
		
		Tool.setValue(dataBlock,	    0,			    1,	3);
		
		Tool.setValue(dataBlock,	beClonedLogicalChannelNumber,			4,	1);
		Tool.setValue(dataBlock,				beClonedScsiId,	5,	1);
		Tool.setValue(dataBlock,			    beClonedScsiLun,  	6,	1);
		Tool.setValue(dataBlock,	    0,			    7,	1);

		Tool.setValue(dataBlock,	 freeDiskLogicalChannelNumber,           8,	1);
		Tool.setValue(dataBlock,				   freeDiskScsiId,	9,	1);
		Tool.setValue(dataBlock,			   freeDiskScsiLun,  	10,	1);
		Tool.setValue(dataBlock,	    0,			    11,	1);
		agent.ndPassThrough(cmd.setLogicalDiskRebuild(0,dataBlock),
							outputData,deviceID);
		chkStatus(outputData);
	}
	
	public synchronized void setDiskCopyAndReplace(
			int beCopiedLogicalChannelNumber, int beCopiedScsiId, int beCopiedScsiLun,
			int freeDiskLogicalChannelNumber, int freeDiskScsiId, int freeDiskScsiLun)
		throws AgentException, EIException
	{
		byte[] outputData = new byte[8];
		byte[] dataBlock = new byte[12];
		Tool.setValue(dataBlock,	3,  		    0,	1);
		Tool.setValue(dataBlock,	0,			    1,	3);
		Tool.setValue(dataBlock,	beCopiedLogicalChannelNumber,			4,	1);
		Tool.setValue(dataBlock,				beCopiedScsiId,	5,	1);
		Tool.setValue(dataBlock,			    beCopiedScsiLun,  	6,	1);
		Tool.setValue(dataBlock,	0,				7,	1);

		Tool.setValue(dataBlock,	 freeDiskLogicalChannelNumber,           8,	1);
		Tool.setValue(dataBlock,				   freeDiskScsiId,	9,	1);
		Tool.setValue(dataBlock,			   freeDiskScsiLun,  	10,	1);
		Tool.setValue(dataBlock,	0,				11,	1);
		agent.ndPassThrough(cmd.setLogicalDiskRebuild(0,dataBlock),
							outputData, deviceID);
		chkStatus(outputData);
	}
	
	public synchronized void setDiskCopyAndReplaceAbort(
			int beCopiedLogicalChannelNumber, int beCopiedScsiId, int beCopiedScsiLun,
			int freeDiskLogicalChannelNumber, int freeDiskScsiId, int freeDiskScsiLun)
		throws AgentException, EIException
	{
		byte[] outputData = new byte[8];
		byte[] dataBlock = new byte[12];
		Tool.setValue(dataBlock,	129,			    0,	1);
		Tool.setValue(dataBlock,	0,			    1,	3);
		Tool.setValue(dataBlock,	beCopiedLogicalChannelNumber,			4,	1);
		Tool.setValue(dataBlock,				beCopiedScsiId,	5,	1);
		Tool.setValue(dataBlock,			    beCopiedScsiLun,  	6,	1);
		Tool.setValue(dataBlock,	0,				7,	1);

		Tool.setValue(dataBlock,	 freeDiskLogicalChannelNumber,           8,	1);
		Tool.setValue(dataBlock,				   freeDiskScsiId,	9,	1);
		Tool.setValue(dataBlock,			   freeDiskScsiLun,  	10,	1);
		Tool.setValue(dataBlock,	0,				11,	1);
		agent.ndPassThrough(cmd.setLogicalDiskRebuild(0,dataBlock),
							outputData,	deviceID);
		chkStatus(outputData);
	}
	
	/**
	 * Start a media scan on the specified disk.
	 * @param disk
	 * @param mode
	 * @param priority
	 * @throws AgentException
	 * @throws EIException
	 */
	public synchronized void setDiskMediaScan(Disk disk, int mode, int priority)
	throws AgentException,EIException
	{
		byte[] outputData = new byte[8];
		agent.ndPassThrough(cmd.DiskMediaScan(mode,priority,disk.getLogicalChannelNumber(),
				disk.getScsiID(),disk.getIntValue("SCSILUN")),
				outputData,deviceID);
		chkStatus(outputData);
	}	
	
	public synchronized void setDiskMediaScanAbort(Disk disk)
	throws AgentException,EIException
	{
		byte[] outputData = new byte[8];
		agent.ndPassThrough(cmd.DiskMediaScanAbort(disk.getLogicalChannelNumber(),
				disk.getScsiID(),disk.getIntValue("SCSILUN")),
				outputData,deviceID);
		chkStatus(outputData);
	}
	
	/**
	 * Walks the cached disks, so their state must be current: each disk of the given drive with
	 * bit 0 of its drive state set gets its own abort request, and the first failure throws,
	 * leaving later disks untouched.
	 */
	public synchronized void setDiskMediaScanAbort(int logicalDriveId)
	throws AgentException,EIException
	{
		Iterator i = ((ArrayList)dataManager.getEIObjects(DataManager.DISKS)).iterator();
		while (i.hasNext()) {
			Disk dsk = (Disk) i.next();
			if (dsk.getLogicalDriveID() == logicalDriveId && (dsk.getDriveState() & 0x01) != 0)
				setDiskMediaScanAbort(dsk);
		}
	}
	
	public synchronized void setDiskReserveSpace(int logicalChannelNumber, int scsiId, int scsiLun, int reserveSpace)
	throws AgentException,EIException
	{
		// Three 4-byte fields: code 0x12, 0, then the reserve value; getDiskReserveSpaceValueList
		// sends the same code alone.
		byte[] outputData = new byte[8];
		byte[] dataBlock = new byte[12];
		Tool.setValue(dataBlock, 0x12, 0,4);
		Tool.setValue(dataBlock, 0,    4,4);
		Tool.setValue(dataBlock, reserveSpace, 8,4);
		agent.ndPassThrough(cmd.setDisk(logicalChannelNumber,scsiId,scsiLun,dataBlock),
				outputData,deviceID);
		chkStatus(outputData);
	}
	
	public synchronized void setHostLun(int chlLogicalNum,int scsiId, int lunNum,
			int startIdx, int desCount, int LdLvId, int partNum)
	throws AgentException,EIException
	{	
		// One 8-byte mapping: drive or volume ID, partition number and three zero bytes; startIdx
		// and desCount tell the command where the mapping goes.
		byte[] dataBlock = new byte[8];
		byte[] outputData = new byte[8];
		Tool.setValue(dataBlock,LdLvId,0,4);
		Tool.setValue(dataBlock,partNum,4,1);
		Tool.setValue(dataBlock,0,5,3);
		agent.ndPassThrough(cmd.setScsiLunDef(chlLogicalNum,scsiId,lunNum,startIdx,desCount,dataBlock),
				outputData,this.deviceID);
		chkStatus(outputData);
	}
	
	public synchronized void setLogicalDriveAddDisks(LogicalDrive ld, ArrayList disks)
	throws AgentException,EIException
	{
		byte[] outputData = new byte[8];
		agent.ndPassThrough(cmd.LogicalDriveAddDisks(ld.getLogicalDriveID(),disks),
				outputData,deviceID);
		chkStatus(outputData);
	}
	
	public synchronized void setLogicalDriveAssignController(LogicalDrive ld,int assign)
	throws AgentException,EIException
	{
		// Three 4-byte fields: parameter code 4, mask 0x80 and value assign << 7, so only bit 7
		// changes and assign 1 sends 0x80; setLogicalDriveWritePolicy uses the same code with mask
		// 0x60.
		byte[] dataBlock = new byte[12];
		byte[] outputData = new byte[8];
		Tool.setValue(dataBlock,4,0,4);
		Tool.setValue(dataBlock,0x0080,4,4);
		Tool.setValue(dataBlock,assign << 7,8,4);
		agent.ndPassThrough(cmd.setLogicalDrive(ld.getLogicalDriveID(),dataBlock),
				outputData,deviceID);
		chkStatus(outputData);
	}
	
	
	public synchronized void setLogicalDriveExpand(LogicalDrive ld,
			long expand, boolean online) throws AgentException, EIException {
		// expand is multiplied by 2048 like the drive size in createAndGetLogicalDrive, so 10 is
		// sent as 20480.
		byte[] outputData = new byte[8];		
		agent.ndPassThrough(cmd.expandLogicalDrive(ld.getLogicalDriveID(),
				expand << 11, online),
				outputData,this.deviceID);
				chkStatus(outputData);
	}
	
	public synchronized void setLogicalDriveExpandAbort(LogicalDrive ld)
	throws AgentException,EIException
	{
		byte[] outputData = new byte[8];
		agent.ndPassThrough(cmd.LogicalDriveExpandAbort(ld.getLogicalDriveID()),
				outputData,deviceID);
				chkStatus(outputData);
	}
	
	public synchronized void setLogicalDriveName(LogicalDrive ld, String logicalDriveName) throws AgentException, EIException
	{
		// The length limit comes from the drive's own LogicalDriveNameMaximumLength field, and a
		// longer name throws AgentException 51 before anything is sent. Block: code 8, 0, the name
		// length, then the name bytes from offset 12.
		int maxLen = ld.getIntValue("LogicalDriveNameMaximumLength");
		if (logicalDriveName.length() > maxLen) {
            throw new AgentException(51,"Size of LogicalDrive Name has exceeds "
                  						+ maxLen + " characters.");
		}
		byte[] dataBlock = new byte[12 + logicalDriveName.length()];
			byte[] outputData = new byte[8];
			Tool.setValue(dataBlock, 0x08, 0, 4);
			Tool.setValue(dataBlock, 0x0, 4, 4);
			Tool.setValue(dataBlock, logicalDriveName.length(), 8, 4);
			Tool.setValue(dataBlock, logicalDriveName.getBytes(), 12, logicalDriveName.length());
			agent.ndPassThrough(cmd.setLogicalDrive(ld.getLogicalDriveID(), dataBlock), outputData,
					this.deviceID);
			chkStatus(outputData);
	}
	
	public synchronized int setLogicalDriveOffline(int id)throws AgentException, EIException
	{
		// Parameter code 5 with mask and value 0x80. The reply status at bytes 4-5 is returned
		// instead of checked, so the caller decides what a nonzero status means.
		byte[] dataBlock = new byte[12];
		byte[] outputData = new byte[8];
		Tool.setValue(dataBlock,5,0,4);
		Tool.setValue(dataBlock,0x0080,4,4);
		Tool.setValue(dataBlock,0x0080,8,4);
		
		agent.ndPassThrough(cmd.setLogicalDrive(id,dataBlock),
				outputData,this.deviceID);
		
		return Tool.getInt(outputData,4,2);
	}
	
	public synchronized void setLogicalDriveRebuild(LogicalDrive ld)
	throws AgentException,EIException
	{
		byte[] outputData = new byte[8];
		agent.ndPassThrough(cmd.LogicalDriveRebuild(ld.getLogicalDriveID()),
				outputData,deviceID);
				chkStatus(outputData);
	}
	
	public synchronized void setLogicalDriveRebuildAbort(LogicalDrive ld)
	throws AgentException,EIException
	{
		byte[] outputData = new byte[8];
		agent.ndPassThrough(cmd.LogicalDriveRebuildAbort(ld.getLogicalDriveID()),
				outputData,this.deviceID);
				chkStatus(outputData);
	}
	
	public synchronized void setLogicalDriveRegenerateParity(LogicalDrive ld, 
			int flag)
	throws AgentException,EIException	//flag:0:resume;1:stop;2:restart
	{
		byte[] outputData = new byte[8];
		agent.ndPassThrough(cmd.LogicalDriveRegenerateParity(ld.getLogicalDriveID(),flag),
				outputData,deviceID);
		chkStatus(outputData);
	}
	
	public synchronized void setLogicalDriveRegenerateParityAbort(LogicalDrive ld)
	throws AgentException,EIException
	{
		byte[] outputData = new byte[8];
		agent.ndPassThrough(cmd.LogicalDriveRegenerateParityAbort(ld.getLogicalDriveID()),
				outputData,deviceID);
		chkStatus(outputData);
	}
	
	public synchronized void setLogicalDriveWritePolicy(LogicalDrive ld, int writePolicy)
			throws AgentException, EIException {
		// Mask 0x60 covers bits 5 and 6, so writePolicy 2 sends 0x40 and the other bits of the
		// parameter keep their values.
		byte[] dataBlock = new byte[12];
		byte[] outputData = new byte[8];
		Tool.setValue(dataBlock, 4, 0, 4);
		Tool.setValue(dataBlock, 0x0060, 4, 4);
		Tool.setValue(dataBlock, writePolicy << 5, 8, 4);
		agent.ndPassThrough(cmd.setLogicalDrive(ld.getLogicalDriveID(), dataBlock), outputData,
				this.deviceID);
		chkStatus(outputData);
	}
	
	public synchronized void setLogicalVolumeAssignController(int id, int assign)
	throws AgentException,EIException
	{
		// Volumes use parameter code 8 where drives use 4, with the same 0x80 mask for the
		// controller bit.
		byte[] dataBlock = new byte[12];
		byte[] outputData = new byte[8];
		Tool.setValue(dataBlock,8,0,4);
		Tool.setValue(dataBlock,0x0080,4,4);
		Tool.setValue(dataBlock,assign << 7,8,4) ;
		agent.ndPassThrough(cmd.setLogicalVolume(id,dataBlock),
				outputData,deviceID);
		chkStatus(outputData);
	}
	
	public synchronized void setLogicalVolumeExpandSize(LogicalVolume lv,int index, 
			long size)throws AgentException, EIException {
		// size is shifted left by 20 - index: index 0 multiplies by 1048576, index 10 by 1024, and
		// index 20 leaves it unchanged.
		byte[] outputData = new byte[8];
		agent.ndPassThrough(cmd.setLogicalVolume(lv.getId(), size << (20 - index)),
				outputData,this.deviceID);
		chkStatus(outputData);
	}
	
	public synchronized void setLogicalVolumeOnOffline(int id,boolean online)
	throws AgentException,EIException
	{
		byte[] outputData = new byte[8];
		if(online)
		{
			agent.ndPassThrough(cmd.setLogicalVolumeOnline(id),
				outputData,deviceID);
		}
		else
		{
			agent.ndPassThrough(cmd.setLogicalVolumeOffline(id),
					outputData,deviceID);
		}
		chkStatus(outputData);
	}
	
	public synchronized void setLogicalVolumeWritePolicy(int id, int writePolicy)
	throws AgentException, EIException
	{
		byte[] dataBlock = new byte[12];
		byte[] outputData = new byte[8];
		Tool.setValue(dataBlock, 8, 0, 4);
		Tool.setValue(dataBlock, 0x0060, 4, 4);
		Tool.setValue(dataBlock, writePolicy << 5, 8, 4);
		agent.ndPassThrough(cmd.setLogicalVolume(id, dataBlock), outputData,
				this.deviceID);
		chkStatus(outputData);
	}
	
	
	public synchronized void setMediaScanSchedule(
			int seqNum, int id, boolean isExeOnCtlrInit,
			long startDate, int period, boolean isExeConcurrent, 
			int priority, int idType, int[] argv)
	throws AgentException,EIException
	{
		// The media scan parameters are built first and embedded in the scheduled task request
		// together with the sequence number, ID, start date, period and run-at-init flag.
		byte[] mediaScanParameter = cmd.setMediaScanSchedule(
				priority, idType, isExeConcurrent, argv);
		byte[] output = new byte[8];
		agent.ndPassThrough(
			cmd.setScheduledTask(seqNum,id,isExeOnCtlrInit,startDate,period,
					mediaScanParameter),output,this.deviceID);
		
		chkStatus(output);
	}
	
	public synchronized void setNetworkChannel(String ip,String mask,String gateway,int phyChNo
			,int ipType)//ipType 0-IPv4; 1-IPv6_Stateless; 2-IPv6_DHCP; 3-IPv6_Static
	throws AgentException, EIException
	{
		byte[] outputData = new byte[12];
		Channel[] lan = this.getNetworkChannel();
		int curIpType = -1;
		for(int i=0;i<lan.length;i++){
			if(lan[i].getPhysicalChannelNumber()==phyChNo){
				ArrayList mechList = new ArrayList();
				if(mechList.size()>1){
					curIpType = 0;
				}
				else if(mechList.size()==1){
					int type = (Integer)mechList.get(0);
					if(type == 1){
						curIpType = 1;
					}
					else if(type == 2){
						curIpType = 2;
					}
					else if(type == 3){
						curIpType = 3;
					}
				}
			}
		}
		agent.ndPassThrough(cmd.setNetChannel(
				Tool.getIpByte(ip),Tool.getIpByte(mask),Tool.getIpByte(gateway),phyChNo,
				ipType,curIpType),
				outputData,deviceID);
		chkStatus(outputData);
	}

	public void setNotifyHandler(NotifyHandler handler)
	{
		agent.handler = handler;
	}
	
	public synchronized void setPageData(SetPageData page)
	throws AgentException,EIException
	{
		// The reply is 12 header bytes plus the page's specific block; only after a good status is
		// page.updatePageData called with this Device.
		byte[] outputData = new byte[12 + page.getSpecificBlockLength()]; 
		agent.ndPassThrough(page.getDataBlock(),
				outputData,this.deviceID);
		chkStatus(outputData);
		page.updatePageData(this);
	}
	
	//set the partition info of a logical volume
	public synchronized void setPartition(long logicalVolumeId,ArrayList partList)
	throws AgentException, EIException 
	{
		// Each list element is a Vector of two Longs, written as two 8-byte values multiplied by
		// 2048 into a 16-byte row, so two partitions make 32 bytes; offset stays 0, so row i
		// starts at 16 * i. The reply is printed before it is checked.
		byte[] outputData = new byte[8];
		byte[] dataBlock = new byte[16 * partList.size()];
		
		int offset = 0;
		for(int i=0; i< partList.size() ; i ++)
		{
			Vector v = (Vector)partList.get(i);
	  		Long[] part = new Long[v.size()];
	  		v.toArray(part);
	  				  		
	  		Tool.setValue(dataBlock,part[0].longValue() << 11,offset + 16 * i,8);
	  		Tool.setValue(dataBlock,part[1].longValue() << 11,offset + 8 + 16 * i,8);
		}
		
		agent.ndPassThrough(cmd.setPartitionData(logicalVolumeId,dataBlock),
				outputData,this.deviceID);
		Tool.printHexBytes(outputData,"setPartitionData o " + Long.toHexString(logicalVolumeId).toUpperCase());
		chkStatus(outputData);
	}
	
	/**
	 * Set the password with the given index, then refresh page 00.
	 * @param idx
	 * @param password
	 * @throws AgentException
	 * @throws EIException
	 */
	public synchronized void setPassword(int idx,String password)throws AgentException,EIException
	{
		byte[] outputData = new byte[16];
		// Bit 0 set marks a set operation rather than the check chkPassword sends; after a good
		// status the cached PAGE00 is re-read through refreshEIObjectData.
		int operation =  0x0001 | ( idx << 4);
		agent.ndPassThrough(cmd.miscCheckOrSetPassword(operation,password),
				outputData,deviceID);
		chkStatus(outputData);
		refreshEIObjectData(getPage00());
	}
	
	public synchronized void setRebuildAddConti(LogicalDrive ld)
	throws AgentException,EIException
	{
		byte[] outputData = new byte[8];
		agent.ndPassThrough(cmd.LogicalDriveRebuildAddConti(ld.getLogicalDriveID()),
				outputData,deviceID);
		chkStatus(outputData);
	}
	
	public synchronized void setReplaceClone(
			int beClonedLogicalChannelNumber, int beClonedScsiId, int beClonedScsiLun,
			int freeDiskLogicalChannelNumber, int freeDiskScsiId, int freeDiskScsiLun)
		throws AgentException, EIException
	{
		byte[] outputData = new byte[8];
		byte[] dataBlock = new byte[12];
		Tool.setValue(dataBlock,	128,			    0,	1);
		Tool.setValue(dataBlock,	0,			    1,	3);
		Tool.setValue(dataBlock,	beClonedLogicalChannelNumber,			4,	1);
		Tool.setValue(dataBlock,				beClonedScsiId,	5,	1);
		Tool.setValue(dataBlock,			    beClonedScsiLun,  	6,	1);
		Tool.setValue(dataBlock,	    0,			    7,	1);

		Tool.setValue(dataBlock,	 freeDiskLogicalChannelNumber,           8,	1);
		Tool.setValue(dataBlock,				   freeDiskScsiId,	9,	1);
		Tool.setValue(dataBlock,			   freeDiskScsiLun,  	10,	1);
		Tool.setValue(dataBlock,	    0,				11,	1);
		agent.ndPassThrough(cmd.setLogicalDiskRebuild(0,dataBlock),
							outputData,deviceID);
		chkStatus(outputData);
	}
	
	/**
	 * Reset statistics related to host drive and drive channels.
	 * @throws AgentException
	 * @throws EIException
	 */
	public synchronized void setResetStatistics(int pageNum,int mode)throws AgentException,EIException
	{
		byte[] outputData = new byte[8];
		agent.ndPassThrough(cmd.setResetStatistic(pageNum,mode),
				outputData,deviceID);
		chkStatus(outputData);
	}	
	
	public synchronized void setRs232Baudrate(int portIndex, int baudrateIndex)
	throws AgentException, EIException
	{
		byte[] outputData = new byte[12];
		agent.ndPassThrough(cmd.setRs232Baudrate(portIndex,baudrateIndex),
				outputData,deviceID);
		chkStatus(outputData);
	}
	
	public synchronized void setRs232Termination(int portIndex, int enable) 
	throws AgentException, EIException 
	{
		byte[] outputData = new byte[12];
		agent.ndPassThrough(cmd.setRs232Termination(portIndex, enable),
				outputData, deviceID);
		chkStatus(outputData);
	}

	/**
	 * Enable/Disable statistics related to host drive and drive channels.
	 * @param enable
	 */
	public synchronized void setStatistics(boolean enable) 
		throws AgentException, EIException {
		// Sends page 0 through setResetStatistics with mode 0x42, or 0xC2 when enabling.
		int mode = 0x42;
		if (enable) mode |= 0x80;
		setResetStatistics(0,mode);
	}
	
	/**
	 * Shut down an existing logical drive.
	 * @param logicalDriveId
	 * @throws AgentException
	 * @throws EIException
	 */
	public synchronized void shutdownLogicalDrive(int logicalDriveId)
	throws AgentException, EIException
	{
		// Same three-field block as setLogicalDriveOffline (code 5, mask and value 0x80), but sent
		// through the shutdown command and with the status checked.
		byte[] dataBlock = new byte[12];
		byte[] outputData = new byte[8];
		Tool.setValue(dataBlock,5,0,4);
		Tool.setValue(dataBlock,0x0080,4,4);
		Tool.setValue(dataBlock,0x0080,8,4);
		agent.ndPassThrough(cmd.shutdownLogicalDrive(logicalDriveId,dataBlock),
				outputData,this.deviceID);
				chkStatus(outputData);
	}	

	public String toString()
	{
		return "Device(UID:" + uid  +", Name:" + name + ", Model:" + 
					this.modelName + ")" ;
	}
	
	public int transferLogicalChannelToPhysical(int logicalID, int driveOrhostMode)
	{
		// -1 when getChannelObject finds no cached channel.
		int rc = -1;
		Channel chl;
		if ((chl = getChannelObject(logicalID,driveOrhostMode)) != null) rc = chl.getPhysicalChannelNumber();
		return rc;
	}
	public int transferPhysicalChannelToLogical(int physicalID){
		// Returns the logical number of the first cached channel with that physical number,
		// network channels included; -1 when none matches.
		int rc = -1;
		ArrayList chls = (ArrayList) dataManager.getEIObjects(DataManager.CHANNELS);
		Iterator i = chls.iterator();
		while (i.hasNext()) {
			Channel tt = (Channel) i.next();
			if (tt.getPhysicalChannelNumber() == physicalID) {
				rc = tt.getLogicalChannelNumber();
				break;
			}
		}
		return rc;
	}
	
	public synchronized void unLock()throws AgentException 
	{
		agent.unLock(this.deviceID);
	}
	
	/**
	 * unregisters the agent from the device.
	 * @throws AgentException
	 */
	public synchronized void unRegister() throws AgentException
	{
		agent.unRegister(this.deviceID);
	}
	
	
	private synchronized Channel updateChannelData(Channel oldchannel)
			throws AgentException, EIException {
		// Re-reads with the choice initAllChannels made: iSCSI ports on network channels by
		// logical number with type 2, every other channel by physical number with type 0. The new
		// bytes replace source on the object passed in.
		byte[] data = new byte[132];
		if((oldchannel.getChannelMode()&0x0201)==0x01
				&&oldchannel.getChannelType()==Channel.Network)
		{//iSCSI on Network Channel
			getChannelData(oldchannel.getLogicalChannelNumber(),2,0,2,data);
		}
		else//Other channels
			getChannelData(oldchannel.getPhysicalChannelNumber(),0,0,2,data);
		oldchannel.source = Tool.shiftByte(data,8);
		return oldchannel;
	}

	private synchronized Disk updateDiskData(Disk olddisk) throws AgentException, EIException {
		byte[] data = new byte[132];
		// Uses the cached channel, SCSI ID and LUN; if the read throws, source keeps its old bytes
		// because the assignment is never reached.
		getSCSIDriveDevice(olddisk.getLogicalChannelNumber(), olddisk.getScsiID(), olddisk.getScsiLun(), data);
		olddisk.source = Tool.shiftByte(data,8);
		return olddisk;
	}

	private synchronized LogicalDrive updateLogicalDriveData(LogicalDrive oldLd)
			throws AgentException, EIException {
		byte[] data = new byte[132];
		getLogicalDrive(oldLd.getId(), data);
		oldLd.source = Tool.shiftByte(data, 8);
		return oldLd;
		
	}
	private synchronized LogicalVolume updateLogicalVolumeData(LogicalVolume oldLv)
			throws AgentException, EIException {
		byte[] data = new byte[108];
		getLogicalVolume(oldLv.getId(), data);
		oldLv.source = Tool.shiftByte(data, 8);
		return oldLv;			
	}
	private synchronized EIObject updatePageData(EIObject old, int page, int subpage)
					throws AgentException, EIException {
		// The buffer is the cfgPages size plus the 12-byte header, or 132 bytes for a page not
		// listed; the part after the header replaces source.
		byte[] data = new byte[getPageSize(page, subpage) + 12];

		getControllerConfiguration(page, subpage, data);
		old.source = Tool.shiftByte(data, 12);
		return old;
	}

	private synchronized PeripheralDevice updatePeripheralDeviceData(PeripheralDevice oldPeri)
			throws AgentException, EIException {
		byte[] outputData = new byte[28];
		getPeripheralStatusStructure(outputData);

		oldPeri.source = Tool.shiftByte(outputData,8);
		return oldPeri;
	}
}
