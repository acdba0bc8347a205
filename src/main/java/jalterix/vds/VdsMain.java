/*
 * Connects to an agent and builds an in-memory model of its VDS data: hardware providers with one
 * VdsSystem per subsystem, a single VdsHostSystem built over the provider list, and a
 * priority-sorted list of host machines. The constructor fixes the order: connect, check VDS
 * support, log in, register, start the HBAListener, then load hardware, software and hosts.
 * Pass-through replies are parsed as a 2-byte count at offset 12, followed by size-prefixed
 * records from offset 14.
 */
package jalterix.vds;

import jalterix.Agent;
import jalterix.AgentException;
import jalterix.HBAListener;
import jalterix.data.SubSystem;
import jalterix.data.VdsProvider;
import jalterix.message.CreateVdsCmd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import tool.Tool;

public class VdsMain {
  public Agent  agent;
  /**
   * Both initVdsSystem and initHostSystem append here, and only the constructor clears it, so it
   * holds hardware and software providers together.
   */
  public ArrayList providers;
  public ArrayList vdss;
  public ArrayList vdsHosts;
  public ArrayList hosts;
  
  final byte[] IFTProviderID = new byte[]{(byte)0xee, (byte)0xea, (byte)0x9f, (byte)0x6c, 
    (byte)0x93, (byte)0x81, (byte)0x0b, (byte)0x40, 
    (byte)0x88, (byte)0x2c, (byte)0x49, (byte)0xa8, 
    (byte)0x3b, (byte)0x50, (byte)0xfa, (byte)0x6a};

final byte[] MSProviderID = new byte[]{(byte)0xee, (byte)0xea, (byte)0x9f, (byte)0x6c, 
  (byte)0x93, (byte)0x81, (byte)0x0b, (byte)0x40, 
  (byte)0x88, (byte)0x2c, (byte)0x49, (byte)0xa8, 
  (byte)0x3b, (byte)0x50, (byte)0xf8, (byte)0x62};
  private HBAListener hbaListener;
  /**
   * Placeholder host with priority 1, created by initHostMachine; ports of each newly added host
   * are removed from it.
   */
  private VdsHostMachine unknownHost;
  
  public VdsMain(String ip, int port, boolean isSSL)throws
    IOException, AgentException, VdsException{
    vdsHosts = new ArrayList();
    hosts = new ArrayList();
    providers = new ArrayList();
    vdss      = new ArrayList();
    
    this.agent = new Agent(ip, port, (byte) 7, isSSL);
    

    this.agent.checkVDSSupport();
    this.agent.login();
    
    this.agent.register(0);
    
    this.hbaListener = new HBAListener(this, "HBAListener");
    this.hbaListener.start();
    providers.clear();
    initVdsSystem();
    initHostSystem();
    initHostMachine();
  }
 
   public synchronized void addHostMachine(VdsHostMachine host){
    boolean exist = false;
    for(int i=0; i<hosts.size(); i++){
      VdsHostMachine h = (VdsHostMachine)hosts.get(i);
      // Names are compared ignoring case, and a duplicate is dropped rather than merged, so the
      // existing entry stays unchanged.
      if(h.getHostName().compareToIgnoreCase(host.getHostName())==0){
         exist = true;
         break; 
      }
    }
    
    if(!exist){
      if(unknownHost != null){
        // Only the first getPortNumber() entries of host.ports are taken off the placeholder, so
        // the same port is not listed under two hosts.
        for(int i=0; i<host.getPortNumber(); i++){
          VdsHostFibrePort port = (VdsHostFibrePort)host.ports.get(i);
          this.unknownHost.removePort(port);
        }
      }
      hosts.add(host);     
      sortHost();
    }
  }
  public void close(){
    agent.close();
    this.hbaListener.close();
  }
  
  public synchronized List initAllEvents() throws AgentException{
    LinkedList evtList = new LinkedList();
    long getIndex = this.agent.earliestEvtIndex;
    if(getIndex == this.agent.curEvtIndex)
      return evtList;
    
    int addSize = 0;
    try{
      // Reads in batches of up to 1024 until getIndex reaches curEvtIndex; addSize holds the list
      // size before each call. Example: with 1024 already read, a call that adds 500 sets addSize
      // to 500, getIndex to the returned index plus 500, then addSize to 1524.
      while (getIndex < this.agent.curEvtIndex) {
        long sIndex = agent.getVdsEvent(getIndex, 1024, evtList);
        addSize = evtList.size() - addSize;
        getIndex = sIndex + addSize;
        addSize = evtList.size();
      }
    }catch(AgentException agE){
      agE.printStackTrace();
      // 358: the requested events are no longer available; keep what was read
      if(agE.status != 358){
        throw agE;
      }
    }
    return evtList;
  }
  
  public void initHostMachine(){
    hosts.clear();
    
    agent.sendGetAllHbaNotify();
    
    this.unknownHost = new VdsHostMachine("Unknown Server", this);
    // Priority 1 places this placeholder after every priority-0 host once sortHost runs.
    unknownHost.setPriority(1);
    hosts.add(unknownHost);

  }
  public void initHostSystem() throws AgentException, VdsException{
    vdsHosts.clear();
    byte[] cmd = new byte[4];
    byte[] out = new byte[2048];
    Tool.setValue(cmd, VdsCode.CMD_GET_SW_PROVIDER, 2, 2);
    agent.ndPassThrough(cmd, out, 0);
    CreateVdsCmd.checkVDSStatus(out);
    // Each record starts with its 4-byte size, which covers the whole record. Example: a first
    // size of 40 makes bytes 14 to 53 the first record, and the next size is read at 54. A size of
    // 0 passes checkRecordBounds but leaves offset where it was.
    int count = Tool.getInt(out, 12, 2);
    int offset = 14;
    
    for(int i=0; i<count; i++){
      int size = Tool.getInt(out, offset, 4);
      checkRecordBounds(out, offset, size);
      byte[] data = new byte[size];
      System.arraycopy(out, offset, data, 0, data.length);
      VdsProvider provider = new VdsProvider(data, null);
      offset += size;
      Tool.printHexBytes(provider.getID(), "swProvider ID:");
      System.out.println("provider name:"+provider.getName());
      System.out.println("provider dynamic:"+provider.isDynamic());
      this.providers.add(provider);
    }
    // The whole providers list, hardware entries included, is handed to the single VdsHostSystem.
    VdsHostSystem packSys = new VdsHostSystem(this.providers, agent);

    this.vdsHosts.add(packSys);
  }
    
  public void initVdsSystem() throws AgentException, VdsException{
    vdss.clear();
    byte[] cmd = new byte[4];
    byte[] out = new byte[2048];
    Tool.setValue(cmd, VdsCode.CMD_GET_HW_PROVIDER, 2, 2);
    agent.ndPassThrough(cmd, out, 0);
    CreateVdsCmd.checkVDSStatus(out);
    int count = Tool.getInt(out, 12, 2);
    int offset = 14;
    for(int i=0; i<count; i++){
      int size = Tool.getInt(out, offset, 4);
      checkRecordBounds(out, offset, size);
      byte[] data = new byte[size];
      System.arraycopy(out, offset, data, 0, data.length);
      VdsProvider provider = new VdsProvider(data, null);
      offset += size;
      Tool.printHexBytes(provider.getID(), "Provider ID:");
      System.out.println("provider name:"+provider.getName());
      System.out.println("provider version:"+provider.getVersion());
      this.providers.add(provider);
      
      cmd = new byte[20];
   
      // A separate reply buffer keeps out intact, because the outer loop still reads provider
      // records from it.
      byte[] sout = new byte[2048];
      Tool.setValue(cmd, VdsCode.CMD_GET_ALL_SUBSYSTEM, 2, 2);
      // The 20-byte request carries the 16-byte provider ID in bytes 4 to 19, after the command
      // code.
      System.arraycopy(provider.getID(), 0, cmd, 4, 16);
      agent.ndPassThrough(cmd, sout, 0);
      CreateVdsCmd.checkVDSStatus(sout);
      int scount = Tool.getInt(sout, 12, 2);
      int soffset = 14;
      // Numbers subsystems from 0 within each provider and starts again at 0 for the next
      // provider.
      int index = 0;
      for(int j=0; j<scount; j++){
          int ssize = Tool.getInt(sout, soffset, 4);
          checkRecordBounds(sout, soffset, ssize);
          byte[] sdata = new byte[ssize];
          System.arraycopy(sout, soffset, sdata, 0, sdata.length);
          SubSystem sub = new SubSystem(sdata, null, index);
          Tool.printHexBytes(sub.getID(), "SubSystem ID:");
          System.out.println("sub name:"+sub.getName());
          System.out.println("sub identification:"+sub.getIdentification());
          soffset += ssize;
          index++;  
          
          VdsSystem vds = new VdsSystem(provider, sub, agent);
          this.vdss.add(vds);
      }
    }
  }
  
  public void sortHost(){
    ArrayList ary0 = new ArrayList();
    ArrayList ary1 = new ArrayList();
    
    Iterator iter = hosts.iterator();
    while(iter.hasNext()){
      VdsHostMachine host = (VdsHostMachine)iter.next();
      // Splits hosts in a stable way: priority-0 hosts first, then priority-1 hosts, each keeping
      // its order; a host with any other priority is dropped from hosts.
      if(host.getPriority() == 0)
        ary0.add(host);
      else if(host.getPriority() == 1)
        ary1.add(host);  
    }
    hosts.clear();
    System.out.println("ary0.size(): " + ary0.size() + ", ary1.size(): " + ary1.size());
    this.hosts.addAll(ary0);
    this.hosts.addAll(ary1);
    System.out.println("hosts.size(): " + hosts.size());
    
  }
   
  public String toString(){
    return ("VDS System(" + agent.ip + ")");
  }

  private static void checkRecordBounds(byte[] buf, int offset, int size){
    // Written as size > buf.length - offset so that no sum can overflow. For example, with a
    // 2048-byte buffer, size 2040 at offset 14 throws because 2040 > 2034.
    if(size < 0 || offset < 0 || offset > buf.length || size > buf.length - offset)
      throw new IndexOutOfBoundsException("record size " + size + " at offset " + offset);
  }
}
