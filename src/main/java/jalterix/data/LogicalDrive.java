/*
 * Wraps one logical drive record that the inherited EIObject accessors decode by field name. Its
 * raw bit fields are turned into RAID level, status, write policy, controller assignment and sizes
 * in megabytes. Queries that span objects, such as member disks, free disks and the owning logical
 * volume, scan the lists held by device.dataManager, so they reflect whatever that manager last
 * loaded. Each change (expand, rebuild, rename, spare, partition, write policy, offline) is
 * forwarded to the Device with this object or its ID, and no field of this record is written here.
 */
package jalterix.data;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;

import java.util.ArrayList;
import java.util.Iterator;

public class LogicalDrive extends EIObject{
    
    /**
     * Status codes 0 through 7 fit in the three low bits that getStatus keeps.
     */
    final public static int GOOD=0;
    final public static int REBUILDING=1;
    final public static int INITIALIZING=2;
    final public static int DEGRADED=3;
    final public static int DEAD=4;
    final public static int INVALID=5;
    final public static int INCOMPLETE=6;
    final public static int DRIVE_MISSING=7;

    /**
     * These progress values are powers of two, so several can be set at once as bit flags.
     */
    final public static int IN_REBUILDING=1;
    final public static int IN_EXPANDING=2;
    final public static int IN_ADDING=4;
    final public static int PAUSE_ADDING=0x40;
 
    final public static int SINGLE_DRIVE=0;
    
    /**
     * RAID level codes, read from the low four bits of LogicalDriveOperatingModes by getRaidLevel.
     */
    final public static int NON_RAID=1;
    final public static int RAID0=2;
    final public static int RAID1=3;
    final public static int RAID3=4;
    final public static int RAID4=5;
    final public static int RAID5=6;
    final public static int RAID_UNKNOW=0xf;
    
    /**
     * Controller assignment is bit 7 of the operating modes (see getAssignController), and the
     * write policy values match bits 5-6 returned by getWritePolicy.
     */
    final public static int ASSIGN_PRIMARY=0;
    final public static int ASSIGN_SECONDARY=1;
    final public static int WRITE_POLICY_DEFAULT=0;
    final public static int WRITE_THROUGH=2;
    final public static int WRITE_BACK=3;
    
    public LogicalDrive(byte[] buf, Device device)
    {
        super(buf, 12, "logicalDrive.def", device);
    }
    
    public void AddDisks(ArrayList disks) throws AgentException,EIException{
        // An empty list returns before any device call.
        if(disks.size()<=0)
            return;
        
        device.setLogicalDriveAddDisks(this, disks);
    }
    
    public void AddSpareDisks(ArrayList disks) throws AgentException,EIException{
        if(disks.size()<=0)
            return;
        
        // Makes one setLocalSpareDrive call per disk, each with this drive's ID; if one call
        // throws, the disks after it are not processed.
        for(int i=0;i<disks.size();i++){            
            Disk disk=(Disk)disks.get(i);            
            disk.setLocalSpareDrive(this.getLogicalDriveID());
        }            
    }
    
    public void abortRegenerateParity()throws AgentException,EIException{
        device.setLogicalDriveRegenerateParityAbort(this);
    }
    
    public int getAssignController(){
        int assign=getIntValue("LogicalDriveOperatingModes");
        // Keeps bit 7 only: modes 0x86 give 1 (ASSIGN_SECONDARY) and 0x06 give 0 (ASSIGN_PRIMARY).
        assign=(assign & 0x80 )>>7;
        return assign;
    }
    
   
    public long getBlockSize()
    {
        // The block size is two to the power of its index, so index 9 gives 512.
        return 1L<<getIntValue("StripeBlockSizeIndex");
    }
    
    public ArrayList getDiskList(){
        ArrayList retDisks=new ArrayList();
         
        ArrayList disks=device.dataManager.getEIObjects(DataManager.DISKS);
        int j=0;
        // Membership is by logical drive ID, checked against every disk the data manager holds;
        // adding at j++ keeps the manager's order.
        for(int i=0;i<disks.size();i++){            
            Disk disk=(Disk)disks.get(i);            
            if(disk.getLogicalDriveID()==this.getLogicalDriveID())
                retDisks.add(j++,disk);
        }        

        return retDisks;
    }
    
    /**最小磁盘的大小，减去该逻辑驱动器每个磁盘的大小，就能的出可用于扩充逻辑驱动的大小*/
    public long getExpandableSize(){
        long freeSize=0;
        long defSize=0;
        long curSize=0;        
        
        // defSize becomes the smallest positive size among member disks. Disks reporting zero or
        // less are skipped, and defSize stays 0 if none qualify.
        ArrayList disks=getDiskList();
        
        for(int i=0;i<disks.size();i++){            
            Disk dsk=(Disk)disks.get(i);
            if(dsk.getDiskSize()>0)
                if(defSize==0||dsk.getDiskSize()<defSize)
                    defSize=dsk.getDiskSize();
        }              
        int onlineDisk=this.getIntValue("On-LineSCSIDriveCount");
        if(onlineDisk>0)
        {

            // curSize is the space each disk already gives this drive. For RAID5 with 4 online
            // disks and a 3000 MB drive it is 3000/3 = 1000, so a smallest disk of 2000 leaves
            // 1000 free. RAID1 doubles the size before dividing, and other levels leave curSize at
            // 0, so the whole smallest disk counts as free.
            switch(this.getRaidLevel()){
            case RAID0:
                curSize=this.getLogicalDriveSize()/onlineDisk;
                break;
            case RAID1:
                curSize=this.getLogicalDriveSize()*2/onlineDisk;
                break;
            case RAID3:
            case RAID5:
                if(disks.size()>1)
                    curSize=this.getLogicalDriveSize()/(onlineDisk-1);
                else
                    curSize=0;
                break;
            }
            
            freeSize=defSize-curSize;           
        }
        else
            freeSize=0;
        
        return freeSize;
    }    
    
    public int getFailedDriveCount(){
        return getIntValue("FailedSCSIDriveCount");
    }    
    
    public ArrayList getFreeDiskList(){
        ArrayList retDisks=new ArrayList();
         
        ArrayList disks=device.dataManager.getEIObjects(DataManager.DISKS);
        int j=0;
        for(int i=0;i<disks.size();i++){            
            Disk disk=(Disk)disks.get(i);            
            // A free disk has a logical drive ID equal to SINGLE_DRIVE (0) and a drive status of
            // 0.
            if(disk.getLogicalDriveID()==LogicalDrive.SINGLE_DRIVE && 
               disk.getDriveStatus()==0)
                retDisks.add(j++,disk);
        }        

        return retDisks;
    }
    
    /**返回LD的全状态*/
    public int getFullStatus(){
        byte[] status=getByteValue("LogicalDriveStatus");
        // Mask 0xc7 keeps bits 0-2 and 6-7 of the first status byte and drops bits 3-5, while
        // getStatus keeps only bits 0-2.
        return status[0] & 0xc7;
    }
    
    /**取逻辑驱动器ID*/
    public int getId(){
        return getIntValue("LogicalDriveID");
    }    
    
    public String getIdString(){
        // Gives the ID in upper-case hex, so ID 26 gives "1A"; LogicalVolume.getExpandableSize
        // matches member drives by this string.
        return Integer.toHexString(getId()).toUpperCase();    
    }
 
    /**取逻辑驱动器ID*/
    public int getLogicalDriveID()
    {
        return getIntValue("LogicalDriveID")&0xffffffff;
    }
    public int getLogicalDriveMode()
    {
        return 	getIntValue("LogicalDriveOperatingModes");
    }
    /**取得逻辑驱动器名称*/

    public String getLogicalDriveName(){
        // The name is read at an offset and length stored in the record itself, so its position
        // can differ from record to record.
        int nameOffset=getIntValue("LogicalDriveNameStartingOffset");
        int nameLength=getIntValue("LogicalDriveNameCurrentLength");
        
        return getStringValue(nameOffset,nameLength);        
    }
    
    /**逻辑驱动器的大小,单位为MB*/
    public long getLogicalDriveSize(){
        // Multiplies the block count by the block size, then shifts right by 20 to get megabytes:
        // 2097152 blocks at index 9 give 2097152 * 512 >> 20 = 1024. Multiplication binds tighter
        // than the shift, so the full byte count is formed first as a long.
        long ldSize=getLongValue("CurrentUsableLogicalDriveSize")*
                     (1<<getIntValue("StripeBlockSizeIndex"))>>20;

        return ldSize;
    }
    
    public int getLogicalDriveState(){
        return getIntValue("LogicalDriveState");
    }
    
    public int getLogicalDriveStatus(){
        return getIntValue("LogicalDriveStatus");
    }  
    
    /**找到拥有本逻辑驱动器的LV ID*/
    public int getLogicalVolumeID()
    {
    	// Stays 0 when no logical volume lists this drive, so a caller gets 0 both in that case
    	// and for a volume whose ID is 0.
    	int rc = 0;
    	int ldid = this.getId();
    	
    	Iterator lvs = device.dataManager.getEIObjects(DataManager.LOGICAL_VOLUMES).iterator();
    	// Stops at the first volume that includes this drive's ID.
    	while( lvs.hasNext() )
    	{
    		LogicalVolume lv = (LogicalVolume)lvs.next();
    		if( lv.isLdIncluded(ldid) )
    		{
    			rc = lv.getId();
    			break;
    		}
    	}
    	
    	return (rc);
    }
    
    public int[] getMapCfg()
    {
    	int		map_cfg[] = null;
    	
    	ArrayList chlList=device.dataManager.getEIObjects(DataManager.CHANNELS);
    	
    	for(int i=0; i < (chlList.size()); ++i)
        {
            Channel chl=(Channel)chlList.get(i);
            int chlMode=(((chl.getIntValue("ChannelModeFlags"))&0xff)&0x01);
            if(chlMode == Channel.HOST )
            	; // FIXME: 看看如何解释这个
        }
    	
    	return map_cfg;
    }
    
    public int getMaxLogicalDriveName(){
        return getIntValue("LogicalDriveNameMaximumLength");
    }   

    public long getNumberOfBlock()
    {
        return getLongValue("CurrentUsableLogicalDriveSize");
    }       
    
    /**在线磁盘数目*/
    public int getOnlineDriveCount(){
        return getIntValue("On-LineSCSIDriveCount");
    }
    
    /**返回RAID 等级*/
    public int getRaidLevel(){
        int lv=0;
        // Takes the low nibble of the operating modes; 0xf means RAID_UNKNOW.
        lv=getIntValue("LogicalDriveOperatingModes")&0xf;
        
        return lv;
    }
     
    public long getSizeToBeSize()
    {
    	// Applies the same blocks-to-megabytes conversion as getLogicalDriveSize to the target
    	// size of an expansion.
    	long toBeSize = getLongValue("Size-to-beofLogicalDrive")*(1<<getIntValue("StripeBlockSizeIndex"))>>20;
    	return (toBeSize);
    }
    
    public int getSpareDriveCount()
    {
    	return getIntValue("SpareSCSIDriveCount");
    }
    
    /**返回LD的状态字*/
    public int getState(){
        byte[] state=getByteValue("LogicalDriveState");
        // Returns the first state byte as a signed Java byte, so values of 0x80 and above come
        // back negative.
        return state[0];
    }
    
    public int getStatus(){
        byte[] status=getByteValue("LogicalDriveStatus");
        return status[0]&0x07;
    }
    
    public int getStripeIndex(){
        return getIntValue("StripeBlockSizeIndex"); 
    }
    
    public int getTolDriveCount(){
        return getIntValue("TotalSCSIDriveCount");        
    }

    /**取得写策略*/
    public int getWritePolicy(){
        byte[] status=getByteValue("LogicalDriveOperatingModes");
        // Reads bits 5-6: 0x60 gives 3 (WRITE_BACK), 0x40 gives 2 (WRITE_THROUGH) and 0 gives
        // WRITE_POLICY_DEFAULT.
        return (status[0]&0x60)>>5;
    }

    /**设置LD所属LC*/
    public void setAssignController(int assign) throws AgentException,EIException{        
        device.setLogicalDriveAssignController(this,assign);        
    }
    
    /**Expand 指的是LD级的扩充*/
    public void setLogicalDriveExpand(long expandSize,boolean online) throws AgentException,EIException{
        // Sizes of zero or less return without contacting the device.
        if(expandSize<=0)
            return;
        device.setLogicalDriveExpand(this,expandSize,online);
        
    }
    public void setLogicalDriveExpandAbort() throws AgentException,EIException{
        device.setLogicalDriveExpandAbort(this);        
    }

    /**设置逻辑驱动器的名称*/
    public void setLogicalDriveName(String name)     throws AgentException,EIException{
        device.setLogicalDriveName(this,name);        
    }
    public void setLogicalDriveRebuild() throws AgentException, EIException{
        device.setLogicalDriveRebuild(this);
    }
    public void setLogicalDriveRebuildAbort() throws AgentException,EIException{
        device.setLogicalDriveRebuildAbort(this);
    }    
    
    /**此逻辑驱动的partition*/
    public void setPartition(ArrayList partData)throws AgentException,EIException{
        // An empty partition list returns without a device call.
        if(partData.size()==0)
            return ;

        device.setPartition(this.getLogicalDriveID(), partData);
    }     
    
    public void setRebuildAddConti() throws AgentException, EIException{
        device.setRebuildAddConti(this);
    }
    public void setRegenerateParity(int flag)throws AgentException,EIException{
        device.setLogicalDriveRegenerateParity(this,flag);
    }    

    public  void setWritePolicy(int writePolicy) throws AgentException,EIException {
        device.setLogicalDriveWritePolicy(this,writePolicy);
    }
    
    /**关闭逻辑驱动器*/
    public int shutdownLogicalDrive() throws AgentException, EIException
    {    	
    	// Returns the device's result code unchanged.
    	return device.setLogicalDriveOffline(getLogicalDriveID()); 
    }
    
    public String toString(){
        String name = getLogicalDriveName();
        // An empty name drops the parentheses, giving "LD: 1A" instead of "LD: (Data) 1A".
        if (!name.equals(""))
            name = "(" + name + ") ";
        
        return "LD: "+ name + Long.toString(this.getLogicalDriveID(), 16 ).toUpperCase();
    }    
}
