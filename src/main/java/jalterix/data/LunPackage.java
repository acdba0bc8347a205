/*
 * Carries the arguments of one LUN operation in one of three shapes chosen by the constructor: a
 * plain LUN mapping, a host WWN entry with a name, or a filter that combines both with a mode and
 * an optional mask. Getters return null or -1 for fields that do not belong to the package's type.
 * Host ID and mask are stored in upper case and left-padded with zeros to 16 characters.
 */
package jalterix.data;

/**用于对LUN操作时，传递参数*/
public class LunPackage{
	public static final int TYPE_LUN=0;
	public static final int TYPE_WWN=1;
	public static final int TYPE_FILTER=2;
	
	/**
	 * -1 marks a field that the chosen constructor leaves unset.
	 */
	int lvId=-1;
	int partitionNo=-1;
	int mode=-1;
	int chlNum=-1;
	int scsiid=-1;
	int lunNo=-1;
	String hostId=null,idMask=null,name=null;
	int entryIndex=-1;	

	int type=-1;
	
	public LunPackage(String id,StringBuffer name,int entryIndex){
		type=TYPE_WWN;
		hostId=id.toUpperCase();
		this.entryIndex=entryIndex;
		
		// Left-pads to 16 characters: "ABC" becomes "0000000000000000ABC".substring(3, 19) =
		// "0000000000000ABC". IDs of 16 or more characters are kept whole.
		if(hostId.length()<16)
			hostId=("0000000000000000"+hostId).substring(hostId.length(),(16+hostId.length()));
		this.name=name.toString().trim();		
	}
	
	public LunPackage(int logicalVolumeId,int partitionNo, int chl,int scsiid,int lunNo,int entryIndex){
		type=TYPE_LUN;
		lvId=logicalVolumeId;
		this.partitionNo=partitionNo;
		this.lunNo=lunNo;
		this.chlNum=chl;
		this.scsiid=scsiid;
		this.entryIndex=entryIndex;
	}	
	
   public LunPackage(int logicalVolumeId,int partitionNo, int chl,int scsiid,int lunNo,int mode,String id,String mask,StringBuffer name,int entryIndex){
	   	type=TYPE_FILTER;
	   
        lvId=logicalVolumeId;
        this.partitionNo=partitionNo;
        this.mode=mode;
        this.hostId=id.toUpperCase();
        this.lunNo=lunNo;
        this.chlNum=chl;
        this.scsiid=scsiid;

        this.entryIndex=entryIndex;
        
        if(hostId.length()<16)
            hostId=("0000000000000000"+hostId).substring(hostId.length(),(16+hostId.length()));
                    
        // The mask and name are optional here, and a null leaves the field null.
        if(mask!=null){
            idMask=mask.toUpperCase();
            if(idMask.length()<16)
            	idMask=("0000000000000000"+idMask).substring(idMask.length(),(16+idMask.length()));
        }        
        
        if(name!=null)
            this.name=name.toString().trim();              
    }

	public int getEntryIndex(){
		return this.entryIndex;
	}
	
	public String getHostId(){
		if(type==TYPE_LUN)
			return null;
		
		return hostId;
	}
	
	public String getIdMask(){
		return idMask;
	}
	
	public int getIncludeMode(){
		if(type!=TYPE_FILTER)
			return -1;
		
		// Bit 1 of mode is the include flag; bit 2 is the protect flag read by getProtectMode.
		return (this.mode&0x02)>>1;	
	}
	
	public int getLogicalChlNum(){
		return this.chlNum;
	}	
	
	public int getLogicalVolumeId(){	
		if(type==TYPE_WWN)
			return -1;
		
		return this.lvId;
	}
	
	public int getLunNo(){
		return this.lunNo;
	}
	
	public String getName(){
		if(type==TYPE_LUN)
			return null;

		return this.name;		
	}
	
	public int getPackageType(){
		return this.type;
	}
	
    public int getPartitionNo(){
        if(type==TYPE_WWN)
            return -1;
        
    	return this.partitionNo;
    }

	public int getProtectMode(){
		if(type!=TYPE_FILTER)
			return -1;
		return (this.mode&0x04)>>2;
	}
	
	public int getScsiID(){
		return this.scsiid;		
	}
	
	public boolean isSameSetting(LunPackage lun){
		
		// Only FILTER and LUN packages can match, and WWN packages never do. Name, mask and entry
		// index are not compared.
		if(lun.type==this.type &&
		   lun.type==TYPE_FILTER && 
		   lun.lvId ==this.lvId  &&
		   lun.chlNum ==this.chlNum &&
		   lun.scsiid ==this.scsiid &&
		   lun.lunNo  ==this.lunNo &&
           lun.partitionNo  ==this.partitionNo &&
		   lun.hostId.equals(this.hostId) &&
		   lun.getProtectMode()==this.getProtectMode() &&
		   lun.getIncludeMode()==this.getIncludeMode())
			return true;
		
		if(lun.type==this.type &&
		   lun.type==TYPE_LUN && 
		   lun.lvId ==this.lvId  &&
		   lun.chlNum ==this.chlNum &&
           lun.scsiid ==this.scsiid &&
		   lun.lunNo  ==this.lunNo &&
		   lun.partitionNo  ==this.partitionNo)			
			return true;
		
		return false;
	}
	
	public void setHostID(String id){	
		hostId=id.toUpperCase();
		
		if(hostId.length()<16)
			hostId=("0000000000000000"+hostId).substring(hostId.length(),(16+hostId.length()));
	}
	
	public void setMode(int include, int rw){
		// 0xf9 clears bits 1 and 2 and keeps the rest. Mode 0x06 with setMode(1, 0) becomes 0x02,
		// so getIncludeMode returns 1 and getProtectMode returns 0.
		this.mode=this.mode&0xf9;
		
		if(include==1)
			this.mode |=0x02;
		
		if(rw==1)
			this.mode |=0x04;
	}
	
	public void setType(int type){
		// Changes only the type tag; the getters then filter fields by the new type without
		// resetting them.
		this.type=type;
	}
}
