/*
 * Wraps a connection to an agent: each API method builds a request with the CreateAgentCmd held in
 * cmd, sends it through the IOService, checks the reply with chkStatus and then decodes fields at
 * fixed byte offsets of the reply data, from offset 40 onward. Session state lives on the
 * instance: login picks the protocol version and event record size, register and clearLog move the
 * event indexes, and lock, forceLock and unLock track whether the controller lock is held.
 * ndPassThrough relies on that lock state and regains the lock through a password prompt when
 * needLock flags the request. Event listeners are kept in an observable, and a multicast notify
 * can be sent apart from the agent connection.
 */
package jalterix;

import jalterix.data.EIObject;
import jalterix.data.PAGE18;
import jalterix.data.PAGE19;
import jalterix.event.Event;
import jalterix.event.EventHandler;
import jalterix.message.CreateAgentCmd;
import jalterix.message.Message;
import jalterix.vds.event.VdsEvent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.ConnectException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import tool.Tool;

/**
 * External interface of the AutoRAID SDK.
 */
public class Agent {
	
	//for protocol 3.2 , the size of data of each event is 60 bytes
	int EVTSIZE = 152;
	public boolean IO_DOWN=false;
	/**
	 * True only after lock or forceLock succeeds and until unLock succeeds; checkLockStatus loops
	 * until it is set.
	 */
	boolean HASLOCK=false;
	public String lockPWD;
	/**
	 * Password index from the last lock or forceLock call, reused when checkLockStatus has to
	 * regain the lock.
	 */
	int pwdIndex;
	/**
	 * Set once proxyKeyAuthenticate succeeds; from then on ndPassThrough skips the lock check.
	 */
	private  boolean useProxyKeyAuthenticate    = false;
	public boolean useSSL              = false;
	
	public long curEvtIndex; //index of center of event queue
	public long earliestEvtIndex; //index of earliest event in event queue
	public  String ip;
	public  int port; //the listening port
	/**
	 * Protocol version requested at login; login lowers it to 3.2 when the agent rejects 3.4 with
	 * status 347.
	 */
	byte proMaj = 3;
	byte proMin = 4;
	/**
	 * Filled from the login reply: supported protocol at bytes 40-41 and agent version at bytes
	 * 44-46.
	 */
	public byte supProMaj;
	public byte supProMin;
	public byte verMajor;
	public byte verMinor;
	public byte verEngineer;
	byte clientType;
	IOService io;
	
	public AgentConfigInfor configInfor;
	public  byte[] pwd;//for authentication to Agent
	CreateAgentCmd cmd  ;
	public EventHandler evtParsing;
	public ArrayList devices= new ArrayList();
	
	public EventObservable evtObservable = new EventObservable();
	
	Device device;
	
	/**
	 * Creates the IOService last, after cmd, ip, port and the event handler are ready; this
	 * constructor does not set device, so getDeviceUID returns 0.
	 */
	public Agent(String ip,int port, byte clientType,boolean ssl) throws IOException,ConnectException{

	  cmd= new CreateAgentCmd(ssl);
	  this.clientType =clientType;


	  useSSL=ssl;

	  this.ip = ip;
	  this.port = port;
      this.evtParsing = new EventHandler(device);
      this.evtParsing.init( null );
	  io = new IOService(this,ip,port);	  
	}
	
	/**
	 * Same as the other constructor but keeps the Device, which supplies the parent window for
	 * lock prompts and the value getDeviceUID returns.
	 */
	public Agent(String ip, int port, byte clientType,boolean ssl, Device device) throws  IOException{
		
		cmd  = new CreateAgentCmd(ssl);		  
		this.ip = ip;
		this.port = port;	
		this.clientType =clientType;	
		this.device = device;
		useSSL             = ssl;
		
	    this.evtParsing = new EventHandler(device);
	    this.evtParsing.init( null ); 
		io = new IOService(this, ip,port);	 
	}

	

	//**** following are APIs 
	
	public void addEvtListener(Observer observer)
	{
		evtObservable.addObserver(observer);
	} 
	
	public void addPrimaryIP(String ip, int port) throws AgentException
	{
		Message msg =io.sendAndReceive(cmd.addPrimary(ip, port));
		msg.chkStatus();

	}
	
	public void agentAuthenticate(String pwd) throws AgentException{		
		Message msg =  io.sendAndReceive(cmd.agentAuthenticate(pwd));	
		msg.chkStatus();
	}	
	
	public void alive() throws AgentException{			
		io.onlySend(cmd.alive());		
	}
	
	public void  authenticate(String pwd, int deviceID) throws AgentException{		
		Message msg = io.sendAndReceive(cmd.authenticate(pwd,deviceID));		
		msg.chkStatus();
	}
	
	/**
	 * Loops until HASLOCK is set: asks for a password through a dialog on device.creater when none
	 * is stored, throws status 901 if there is still none (also when the dialog is cancelled,
	 * which returns null), and prompts again when forceLock fails with status 345; any other
	 * failure is rethrown with the same status and opcode.
	 */
	private void checkLockStatus(int deviceID) throws AgentException
	{
		while(!HASLOCK)
		{
			if(lockPWD==null && device!=null && device.creater!=null)
			{
				if(device.creater instanceof JInternalFrame)
				  lockPWD = JOptionPane.showInternalInputDialog(device.creater,"You had lost the controller's lock, please Input Controller's Password:","Need to Lock the Controller for Setting!",JOptionPane.QUESTION_MESSAGE);
				else
				  lockPWD = JOptionPane.showInputDialog(device.creater,"You had lost the controller's lock, please Input Controller's Password:","Need to Lock the Controller for Setting!",JOptionPane.QUESTION_MESSAGE);
			}
			
			if(lockPWD==null){
				throw new AgentException(901,0);
			}
			
			try{
				forceLock(lockPWD,pwdIndex,deviceID);
			}catch (AgentException e) {	
				if(e.status ==345)
				{
					lockPWD =null;
					continue;
				}
				throw new AgentException(e.status, e.opcode);
			}
		}
	}
	

	public void checkVDSSupport() throws AgentException{		
		Message msg = io.sendAndReceive(cmd.vdsSupport());		
		msg.chkStatus();
	}
	
	
	/**
	 * Returns the 4-byte value at reply offset 44 and records sIndex as the earliest event index.
	 */
	public long clearLog(long sIndex,int deviceID) throws AgentException {
		
		long rc                    = 0L;
		Message msg = io.sendAndReceive(cmd.clearLog(sIndex,deviceID));		
		msg.chkStatus();
		if (sIndex == 0L) earliestEvtIndex = curEvtIndex = 0L;
		earliestEvtIndex = sIndex;
		rc = Tool.getLong(msg.data, 44,4);
		return rc;
	}
	
	public void close(){
		io.close();
	}
	
	public void forceLock(String pwd, int pwIndex, int deviceID) throws AgentException{	
		pwdIndex=pwIndex;		
		Message msg = io.sendAndReceive(cmd.forceLock(pwd,pwIndex,deviceID));				
		msg.chkStatus();
		// Set only after chkStatus passes, so a failed lock leaves the previous state.
		HASLOCK = true;
	}
	
	public  void getAgentConfig() throws AgentException{
		Message msg = io.sendAndReceive(cmd.getConfigInfor());	
		
		msg.chkStatus();
		// Reply layout after the status check: SSL flag at byte 40, listen port at 42-43, auto IP
		// at 44-47, auto port at 48-49 and pull period at 50-51.
		boolean ssl = (msg.data[40] ==1);
		int listenPort = Tool.getInt(msg.data, 42, 2);
		byte[] autoIP = new byte[4];
		System.arraycopy(msg.data, 44, autoIP, 0, 4);
		int autoPort = Tool.getInt(msg.data, 48, 2);
		int pull= Tool.getInt(msg.data, 50, 2);
		
		
		configInfor = new AgentConfigInfor(ssl,listenPort,autoIP,autoPort,pull);

	}

	public void getAllComm() throws AgentException{
		this.devices.clear();
		Message msg = io.sendAndReceive(cmd.getAllComm());	
		
		msg.chkStatus();
		
		// Records are 48 bytes from offset 40: path at +0, type at +1, device ID at +4, UID at
		// +36. With a data length of 140 the loop reads records at 40 and 88 and stops at 136,
		// because 136 is not below 140 - 4.
		for(int i=40; i<msg.data.length - 4; i+= 48)
		{
			int deviceID = Tool.getInt(msg.data, i + 4, 4);
			int uid = Tool.getInt(msg.data, i + 36, 4);
			Device device= new Device(uid,deviceID,this);
			this.devices.add(device);
			device.path = msg.data[i ];
			device.type = msg.data[i + 1];
			
		}
	}
	
	public ArrayList getAllDevices(int type) throws AgentException{
		
		ArrayList rc = new ArrayList();
		
		Message msg = io.sendAndReceive(cmd.getAllDevices(type));	
		
		msg.chkStatus();
		
		// Records are 16 bytes from offset 40: device ID, UID, IPv4 address, 2-byte port and a
		// 1-byte SSL flag.
		for(int i=40; i<msg.data.length - 4; i+= 16)
		{
			int deviceID = Tool.getInt(msg.data, i , 4);
			int uid = Tool.getInt(msg.data, i + 4, 4);
			String ip = Tool.getIPString(msg.data, i + 8);
			int port = Tool.getInt(msg.data, i + 12, 2);
			boolean ssl = Tool.getInt(msg.data,i+14, 1)==1;
			Device device= new Device(uid,deviceID,this);
			
			String modelName="";
			String ctlrName="";
			String fw="";
			// Each device costs two more round trips, for pages 1/8 and 1/9; any failure is
			// printed and leaves the fields not yet read as empty strings.
			try {
				PAGE18 p18=(PAGE18)getDevicePageData(uid,1,8);
				
				if(p18!=null){
					modelName=p18.getModelName();	
					ctlrName=p18.getControllerName();
				}
				
				PAGE19 p19=(PAGE19)getDevicePageData(uid,1,9);
				if(p19!=null){
					fw=p19.getExFwWithNoInter();
				}	
			
			} catch (Exception ex) {
				
				ex.printStackTrace();
			}


			rc.add(new DeviceEntry(ip, port, deviceID,uid,ssl,modelName,ctlrName,fw));
			device=null;
			

		}
		
		return rc;
	}
	
	public EIObject getDevicePageData(int uid, int page, int subpage) throws AgentException{
		
		Message msg  = io.sendAndReceive(cmd.getDevicePage(uid,page,subpage) );
		msg.chkStatus();
		EIObject rc = null;
		try 
		{
			// Page 1 subpage 8 gives jalterix.data.PAGE18; the page class needs an accessible
			// no-argument constructor for newInstance.
			String pageclass = "jalterix.data.PAGE" + page + subpage;
			Class cl = getClass().getClassLoader().loadClass( pageclass );
			rc = (jalterix.data.EIObject)cl.newInstance();
			// Payload starts at reply offset 48 and is cut to the smaller of the reported input
			// size minus 8 and the bytes actually received.
			byte[] soc = new byte[ Math.min( msg.getInputSize() - 8, msg.data.length - 48 ) ];
			System.arraycopy( msg.data, 48, soc, 0, soc.length );
			rc.source = soc;
        
		}
		catch (Exception e )
		{
			// Any failure is printed and rc is returned as it stands, so null when the class
			// cannot be loaded or created.
			e.printStackTrace();
		}
		return rc;
	}
	
	/*
	 * pull[0] is return value 
	 */
	public  void getDevicePullPeriod(int uid,int[] pull) throws AgentException{
		Message msg = io.sendAndReceive(cmd.getConfigInfor());
		
		msg.chkStatus();
		
		int i=52;
		
		// Entries are 8 bytes from offset 52: a 4-byte UID followed by a 2-byte period; the scan
		// stops at the first matching UID.
		for(i=52; i<msg.data.length -4; i+= 8)
		{
			int id = Tool.getInt(msg.data, i , 4);
			if(id ==uid){
				pull[0] =Tool.getInt(msg.data, i+4, 2);
				break;
			}
		}
		// i reaches the end only when no entry matched, which raises status 349 and leaves pull[0]
		// untouched.
		if(i>=msg.data.length - 4)
			throw new AgentException(349,102);
		
	}

	public int getDeviceUID(){
		if(device==null)
			return 0;
		else
			return device.uid;
	}
	public long getEvent(long sIndex, int outputSize,List evtList,int deviceID) throws AgentException {		
		byte[] ipb =  cmd.getEvent(sIndex,outputSize, deviceID);			
		Message msg =  io.sendAndReceive(ipb);		
		msg.chkStatus();
		long index= Tool.getLong(msg.data, 44,4);
		long rc = index;
		// Example: an input size of 464 gives (464 - 8) / 152 = 3 records, then the count is
		// capped by how many whole records the received data holds after offset 48.
		int count= (msg.getInputSize() -8)/EVTSIZE;
		count = Math.min(count, Math.max(0, (msg.data.length - 48) / EVTSIZE));

		int pos = 48;
		for(int i=0;i<count;i++){
			byte[] bs = Tool.getByte(msg.data, pos+i*EVTSIZE,EVTSIZE);			
			// Events are numbered consecutively from the start index at reply offset 44, which is
			// also the return value.
			evtList.add(Event.getEvent(bs,this,index++));			
		}
		return rc;		
	
	}




	public Vector getHostDirView(String dir, int type) throws AgentException{
		
		Message msg =io.sendAndReceive(cmd.getHostDirView(dir,type));		
		msg.chkStatus();
		Vector rc = new Vector();
		
		// Entries are a 2-byte length followed by that many bytes; with count 2 and names ab and
		// c, the lengths sit at 44 and 48 and the names at 46 and 50. A truncated entry ends the
		// loop early, so fewer than count names can come back.
		int count = Tool.getInt(msg.data, 40,4);
		int offset = 44;
		for(int i=0;i<count;i++){
			if (offset + 2 > msg.data.length)
				break;
			int len = Tool.getInt(msg.data, offset, 2);
			offset +=2;
			if (len < 0 || offset + len > msg.data.length)
				break;
			String name= new String(Tool.getByte(msg.data, offset,len));
			rc.add(name);
			offset += len;
		}		
		return rc;

	}

	public int[][] getHostSCSIDeviceList() throws AgentException{		
		Message msg = io.sendAndReceive(cmd.getHostSCSIDeviceList()) ;		
		msg.chkStatus();
		int count = Tool.getInt(msg.data, 40, 2) ;
		// The count at offset 40 is capped by the 4-byte entries actually received after offset
		// 44, and negatives become 0; only the first three bytes of each entry are kept,
		// sign-extended as Java bytes.
		count = Math.max(0, Math.min(count, (msg.data.length - 44) / 4));
		int[][] rc = new int[count][3];
		
		int pos =44;
		for(int i=0;i<count;i++,pos+=4){
			rc[i][0] = msg.data[pos];
			rc[i][1] = msg.data[pos+1];
			rc[i][2] = msg.data[pos+2];
		}		
		return rc;
	}
	

	public byte[] getHostSCSIDeviceQueryData(int path, int id, int lun) throws AgentException{		
		Message msg =  io.sendAndReceive(cmd.getHostSCSIDeviceInfor(path, id, lun));
		msg.chkStatus();
		// Always 256 bytes; when the reply carries fewer than 256 after offset 40, the rest stays
		// zero.
		byte[] rc = new byte[256];
		System.arraycopy(msg.data, 40, rc, 0, Math.max(0, Math.min(256, msg.data.length - 40)));
		return rc;
	}

	public IOService getIO(){
		return this.io ;
	}
	public BigInteger getProxyAuthenticateKey(String pwd, int index) throws AgentException{
		Message msg =io.sendAndReceive(cmd.getAuthenticateKey(pwd,index));
		
		msg.chkStatus();
		
		// Key length is the byte at offset 40 and the key bytes start at 44; they are reversed
		// into big-endian order for BigInteger, which reads them as a signed value.
		byte[] val = new byte[Math.max(0, Math.min(Tool.getInt(msg.data, 40, 1), msg.data.length - 44))];
		System.arraycopy(msg.data, 44, val, 0, val.length);
		val = Tool.reverse(val);
		return new BigInteger(val);
	}

	public long getVdsEvent(long sIndex, int outputSize,List evtList) throws AgentException{
		
		// Same decoding as getEvent, but the request uses device ID 0 and the records become
		// VdsEvent objects.
		Message msg =  io.sendAndReceive(cmd.getEvent(sIndex,outputSize, 0));
		msg.chkStatus();
		long index= Tool.getLong(msg.data, 44,4);
		long rc = index;
		int count= (msg.getInputSize() -8)/EVTSIZE;
		count = Math.min(count, Math.max(0, (msg.data.length - 48) / EVTSIZE));

		int pos = 48;
		for(int i=0;i<count;i++){
			byte[] bs = Tool.getByte(msg.data, pos+i*EVTSIZE,EVTSIZE);			
			evtList.add(VdsEvent.getEvent(bs,index++));
		}

		return rc;
		
	}
	public boolean isSupportedConfig(){
		// Only meaningful after login fills verMajor; before that it is 0 and this returns false.
		return verMajor>=3;
		
	}

	
	public void lock(String pwd, int pwIndex, int deviceID) throws AgentException{
		pwdIndex=pwIndex;
		Message msg =io.sendAndReceive(cmd.lock(pwd,pwIndex,deviceID));		
		msg.chkStatus();
		HASLOCK =true;
	}
	
	
	public void login() throws AgentException{

		System.out.println("Request login protocol version:"+proMaj+"."+proMin);
		// The first attempt asks for protocol 3.4, which goes with 152-byte event records.
		Message msg =io.sendAndReceive(cmd.login(clientType, proMaj, proMin,new byte[4]));		

		try 
		{
			msg.chkStatus();
		}
		catch (AgentException e) {
			// Only status 347 triggers the fallback to protocol 3.2 with 60-byte event records, so
			// later event replies are sliced at the older size; any other failure, or a failed
			// second attempt, propagates.
			if( e.status != 347 ) throw e;

			proMaj = 3;
			proMin = 2;
			EVTSIZE = 60;

			System.out.println("Request login protocol version:"+proMaj+"."+proMin);
			msg =io.sendAndReceive(cmd.login(clientType, proMaj, proMin,new byte[4]));		
			msg.chkStatus();
		}

		supProMaj= msg.data[40];
		supProMin= msg.data[41];
		verMajor = msg.data[44];
		verMinor = msg.data[45];
		verEngineer = msg.data[46];

		// The engineering version is shown as a letter: 1 prints as A.
		System.out.println("Agent version:" + this.verMajor + "." + this.verMinor + (char) (this.verEngineer + 64));
		System.out.println("Agent Support Protocol:"+supProMaj+"."+supProMin);
	
	}
	
	public void logout() throws AgentException{		
		Message msg = io.sendAndReceive(cmd.logout());
		msg.chkStatus();

	}
	
	
	public void ndPassThrough(byte[] IPB, byte[] outputData, int deviceID) throws AgentException{
		
		// The lock check is skipped once proxyKeyAuthenticate has succeeded; otherwise requests
		// that needLock flags must hold the lock before sending, and the current HASLOCK goes into
		// the request.
		if (useProxyKeyAuthenticate == false)
			if (needLock(IPB) == true) checkLockStatus(deviceID); 
		byte[] pack = cmd.ndPassThrough(IPB,outputData.length, deviceID,HASLOCK);		
		Message msg  =io.sendAndReceive(pack);		
		msg.chkStatus();
		
		
			// Copies the smallest of the reported input size, the bytes received after offset 40
			// and the caller's buffer length; the rest of outputData is left unchanged.
			System.arraycopy(msg.data, 40, outputData, 0, Math.max(0, Math.min(Math.min(msg.getInputSize(), msg.data.length - 40), outputData.length)));
		
	}

	
	private boolean needLock(byte[] IPB){
		boolean rc = false;
		ByteArrayOutputStream ops = new ByteArrayOutputStream(8);
		// The opcode is the 2-byte value at IPB offset 2 and the target ID is at offset 8; opcodes
		// 0x02 and 0x23 need the lock only for a nonzero target, while 0x35 and the other listed
		// opcodes always need it.
		int op= Tool.getInt(IPB, 2, 2);
		switch(op){
		case 0x02://writeconfig
		    int pargetID= Tool.getInt(IPB, 8,2);
			if(pargetID!=0)
			rc = true;
			break;
		case 0x12://FLASH_FIRMWARE
			rc = true;
			break;
		case 0x23://writechannel
	    case 0x35://writedrive
			 pargetID= Tool.getInt(IPB, 8,2);
			if(op==0x23 && pargetID==0)
				break;
			rc = true;
			break;
		/** cache op code **/	
		case 0x33: //writecache
		case 0x34: //flushcache
		case 0x37: //image
		case 0x63: //setcfg
		case 0x64: //setvol
		case 0x65: //setsnap
			case 0x66: //setrmt 
			rc = true;
			break;
			case 0x42: //chgbat
			rc = true;
			break;
			case 0x52: //modulestb
		case 0x53: //rebuildstb
				rc = true;
			break;
			
		
		default:
			break;
		                 
		}

		return rc;
	}
	
	
	public void proxyKeyAuthenticate(BigInteger key) throws AgentException{
		
		// The key is reversed back into the byte order getProxyAuthenticateKey read it in before
		// sending.
		Message msg  =io.sendAndReceive(cmd.proxyKeyAuthenticate(Tool.reverse(key.toByteArray())));		
		msg.chkStatus();
		useProxyKeyAuthenticate   = true;
	}
	
	public void register(int deviceID) throws AgentException{	
		Message msg = io.sendAndReceive(cmd.register(deviceID));		
		msg.chkStatus();
		// The reply gives the current event index at offset 44 and the earliest one at offset 56.
		curEvtIndex =Tool.getLong(msg.data, 44, 4);
		earliestEvtIndex =Tool.getLong(msg.data, 56, 4);
	}


	public void removeAllEvtListener() {
		evtObservable.deleteObservers();
	}
	
	public void removeEvtListener(Observer observer)
	{
		evtObservable.deleteObserver(observer);
	}
	
	public void reset(int op) throws AgentException{		
		Message msg =io.sendAndReceive(cmd.reset(op));		
msg.chkStatus();
		
		
	}
	
	public void saveAgentConfig(AgentConfigInfor infor) throws AgentException
	{
		Message msg =io.sendAndReceive(cmd.saveConfigInfor(infor));	
		msg.chkStatus();

	}

	public void sendGetAllHbaNotify() {
		byte buf[] = new byte[1024];
		// Errors are printed and not rethrown, so callers get no sign of a failed notify.
		try 
		{
		   // Port, group and interface come from system properties with the shown defaults; the
		   // packet goes to the group on the socket's own port, so it reaches listeners bound to
		   // that same port.
		   MulticastSocket so = new MulticastSocket(Integer.getInteger("jalterix.hba.notifyPort", 58631).intValue());
		   InetAddress iadr = InetAddress.getByName(System.getProperty("jalterix.hba.group", "224.224.224.224"));

		   System.out.println("sendGetAllHbaNotify -- InetAddress.getByName(\"224.224.224.224\"): " + iadr.getHostAddress());

		   so.setInterface( System.getProperty("jalterix.hba.interface") == null ? InetAddress.getLocalHost() : InetAddress.getByName(System.getProperty("jalterix.hba.interface")) );
		   System.out.println("" + InetAddress.getLocalHost().toString());
		   so.joinGroup( iadr );

		   // Only the first 4 bytes of buf are sent, as the packet length below sets.
		   Tool.setValue( buf, 0xFA, 0, 1 );  // notify type
		   Tool.setValue( buf, 0xAE, 1, 1 );  // argument
		   Tool.setValue( buf, 0x01, 2, 1 ); // jump distance
		   Tool.setValue( buf, 0, 3, 1 );     // reserved

		   DatagramPacket packet = new DatagramPacket(buf, 4, iadr, so.getLocalPort() );
		   so.send( packet );
		}
		catch (Exception Ex) { Ex.printStackTrace(); }
	}

	public void setAgentPassWD(String pwd) throws AgentException{		
		Message msg =io.sendAndReceive(cmd.setAgentPassWD(pwd));	
		msg.chkStatus();
	}

	public void setNotifyHandler(NotifyHandler handle){
		 this.handler = handle;
	}
	public void setPullPeriod(int id, int period) throws AgentException {
		Message msg =io.sendAndReceive(cmd.pullEventPeriod(id,period));		
		msg.chkStatus();
	}

	public void unLock(int deviceID) throws AgentException{		
		Message msg = io.sendAndReceive(cmd.unLock(deviceID));		
msg.chkStatus();
		// Cleared only after the agent confirms, so a failed unlock leaves HASLOCK as it was.
		HASLOCK= false;
	}
	
	public void unRegister(int deviceID) throws AgentException{		
		Message msg = io.sendAndReceive(cmd.unRegister(deviceID));		
		msg.chkStatus();
	}
	
	
	//notify handler;
	public NotifyHandler handler;
}
