/*
 * Wraps one logical volume record and reads its operating-mode bits, its size and the IDs of its
 * member logical drives. Those IDs sit as 4-byte integers in the raw source buffer starting at
 * byte 20, one per drive, up to LogicalDriveCount. LogicalDrive.getLogicalVolumeID calls
 * isLdIncluded on each volume, and getExpandableSize looks up member drives through
 * device.dataManager by hex ID string. Changes go to the Device by volume ID, except expansion,
 * which passes this object and its block size index.
 */
package jalterix.data;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;

import java.util.ArrayList;

import tool.Tool;

public class LogicalVolume extends EIObject{
	
    final public static int WRITE_THROUGH=2;
    final public static int WRITE_BACK=3;
    final public static int WRITE_POLICY_DEFAULT=0;
    
    final public static int ASSIGN_PRIMARY=0;
    final public static int ASSIGN_SECONDARY=1;
    
    public LogicalVolume(byte[] buf, Device device)
    {
        super(buf, 13, "logicalVolume.def", device);
    }
    
    public int getAssignController(){
        int assign=getIntValue("LogicalVolumeOperatingModes");
        // Reads bit 7 of the operating modes, decoded the same way as
        // LogicalDrive.getAssignController.
        assign=(assign & 0x80 )>>7;
        return assign;
    }
    
   public long getBlockSize()
    {
        return 1L<<getIntValue("BlockSizeIndex");
    }
    
    public long getExpandableSize(){
        long freeSize=0;
        long defSize=0;
        long curSize=0;
        
        ArrayList ld_all = device.dataManager.getEIObjects(DataManager.LOGICAL_DRIVES);
        ArrayList lds= new ArrayList();
        
        String []lds_id=this.getLdsIdString();
        
        // defSize becomes the size of the smallest member drive, matched by comparing upper-case
        // hex ID strings.
        for(int i=0;i<ld_all.size();i++){  
            LogicalDrive ld=(LogicalDrive)ld_all.get(i);  
            for(int j=0;j<lds_id.length;j++)
            if(ld.getIdString().equals(lds_id[j]))
                if(defSize==0||ld.getLogicalDriveSize()<defSize)
                    defSize=ld.getLogicalDriveSize();
        }
        
        // Splits the volume size evenly over its drives. A 2400 MB volume on drives of 1000, 1200
        // and 1500 MB gives curSize 800 and 1000 - 800 = 200 free. A negative difference is
        // returned as 0.
        curSize=getSize()/lds_id.length;
        
        freeSize=(defSize-curSize)>0?(defSize-curSize):0;
        
        return freeSize;
    }
    
    public int getId(){
        return getIntValue("LogicalVolumeID")&0xffffffff;
    }
    public String getIdString(){
        return Integer.toHexString(getId()).toUpperCase();       	
    }
    
    /**返回此LV中的LD数目*/
    public int getLdCount()
    {
    	return (getIntValue("LogicalDriveCount"));
    }
    
    /**取此逻辑卷里所有逻辑驱动器的ID*/
    public int[] getLdsId()
    {
    	int count=getLdCount();
    	int[] lds=new int[count];
    	
    	
    	for(int i=0;i<count;i++){
    		// Entry i is read at byte 20 + 4i, so the third drive ID sits at bytes 28-31.
    		lds[i]=Tool.getInt(this.source,(20+i*4),4);
    	}


    	return (lds);
    }
    
    /**取此逻辑卷里所有逻辑驱动器的ID HEX string*/
    public String[] getLdsIdString()
    {
    	int count=getLdCount();
    	String[] lds=new String[count];
    	int id;
    	
    	for(int i=0;i<count;i++){
    		id=Tool.getInt(this.source,(20+i*4),4);
    		lds[i]=Integer.toHexString(id).toUpperCase();
    	}

    	return (lds);
    }
    
    public int getMode()
    {
        return getIntValue("LogicalVolumeOperatingModes");
    }

    public long getNumberOfBlock()
    {
        return getLongValue("LogicalVolumeSize");
    }

    public long getSize(){
        // Multiplies blocks by two to the BlockSizeIndex and shifts by 20 to get megabytes, as in
        // LogicalDrive.getLogicalDriveSize.
        long lvSize=getLongValue("LogicalVolumeSize")*
        (1<<getIntValue("BlockSizeIndex"))>>20;
    
        return lvSize;
    }
    /**取得写策略*/
    public int getWritePolicy(){
        byte[] status=getByteValue("LogicalVolumeOperatingModes");
        return (status[0]&0x60)>>5;
    }   
    
    /**是否包含某个逻辑驱动器 */
    public boolean isLdIncluded(int id)
    {
    	// Compares numeric IDs, while isLdStringIncluded compares hex strings such as "1A"; both
    	// re-read the ID list from the buffer on each call.
    	int[] lds = getLdsId();
    	
    	for( int i = 0; i < lds.length; i++ )
    	{
    		if( id == lds[i] )
    			return true;
    	}
    	
    	return false;
    }
    
    /**是否包含某个逻辑驱动器 */
    public boolean isLdStringIncluded(String id)
    {
    	String[] lds = getLdsIdString();
    	
    	for( int i = 0; i < lds.length; i++ )
    	{
    		if( id.equals(lds[i]) )
    			return true;
    	}
    	
    	return false;
    }

    public void setAssignController(int assign) throws AgentException,EIException{        
        device.setLogicalVolumeAssignController(getId(),assign);    
    }
    
    public void setLogicalVolumeExpand(long expandSize) throws AgentException,EIException{
        // Sizes of zero or less return without a device call.
        if(expandSize<=0)
            return;

        device.setLogicalVolumeExpandSize(this,getIntValue("BlockSizeIndex"),expandSize);
        
        
    }
    public void setPartition(ArrayList partData)throws AgentException,EIException{
        if(partData.size()==0)
            return ;
        device.setPartition(getId(), partData);
    }
    
    
    public void setWritePolicy(int writePolicy) throws AgentException,EIException {
        device.setLogicalVolumeWritePolicy(getId(),writePolicy);
    }
    
    public String toString(){
        // Prints the ID in decimal, unlike LogicalDrive.toString, which uses hex.
        return "LV: "+getId();
    }        
    
}
