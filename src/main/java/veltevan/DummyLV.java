/*
 * Models one logical volume built from logical drives for the device's Swing views. It keeps the
 * volume's member drives, its ordered partition sizes and its partition-to-channel/target/LUN
 * mappings in memory. When the owning frame is not in dummy mode, creation, expansion, controller
 * assignment, write-policy changes, partition splits and merges, and deletion are also sent to the
 * wrapped real volume or device, and a failed split or merge restores the earlier local lists. The
 * volume registers itself in the device's LVs map under its uppercase hex id, and initModels keeps
 * its entry in the device's shared list model and its row in the volume table current.
 */
package veltevan;

import jalterix.AgentException;
import jalterix.EIException;
import jalterix.data.DataManager;
import jalterix.data.LogicalVolume;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;

public class DummyLV{

	DummyDevice device;
	/**
	 * Capacity used on every member drive, so the volume size is this times the drive count.
	 */
	long usedSizePerLd=0;
	
	int id;
	int assignCtlr=0;
	int writePolicy=0;
    private DefaultListModel lstmodLd = new DefaultListModel();

	public ArrayList LDs = new ArrayList();
	/**
	 * Partition sizes as Long values, in on-disk order, so list index is the partition number.
	 */
	public ArrayList partition = new ArrayList();
	/**
	 * Each entry is an int[4] of partition number, channel id, target id and LUN; the partition
	 * number is shifted whenever partitions are inserted or removed.
	 */
	public ArrayList partitionMapped = new ArrayList();

	public boolean canUse=false;
	public LogicalVolume realLV;
	
	boolean dummyMode=false;
	
	
    public DummyLV(int id,int size, List newLDs, int assignCtlr, int writePolicy, DummyDevice device) throws AgentException, EIException{
    	
    	this.dummyMode = true;

    	this.id = id;
    	LDs.addAll(newLDs);
    	this.device = device;
    	this.assignCtlr =  assignCtlr;
    	// Stores the policy one lower than the caller's value except for zero (2 becomes 1, 0
    	// stays 0), and setPolicy adds the one back.
    	this.writePolicy = (writePolicy==0?writePolicy:writePolicy-1);
    
		if (!device.mainFrame.dummyMode){
			ArrayList realLDs = new ArrayList();
			for (int i=0; i<LDs.size();i++){
				DummyLD ld = (DummyLD)LDs.get(i);
				realLDs.add(ld.realLD);
			}
			// The real volume receives the caller's policy value unchanged, and its id replaces
			// the id passed in.
			this.realLV = device.realDevice.createAndGetLogicalVolume(realLDs,writePolicy,assignCtlr);
			this.id = realLV.getId();
		}		
		
		usedSizePerLd = 0;
		for (int i=0; i<LDs.size();i++){
			DummyLD ld = (DummyLD)LDs.get(i);
			ld.setLvId(this.id);
			lstmodLd.addElement(ld);
			// Takes the smallest member size, with zero meaning not yet set: drives of 100, 80 and
			// 120 give 80, a volume size of 240 and one initial partition of 240.
			if (usedSizePerLd==0 || ld.getSize()<usedSizePerLd)
				usedSizePerLd=ld.getSize();
		}
		device.LVs.put(Integer.toHexString(this.id).toUpperCase(),this);
		addPartition(usedSizePerLd*LDs.size());
		
		initModels();
    }
    
    /**
     * Builds the wrapper from an existing real volume, taking id, drives, policy and partitions
     * from it through mapping.
     */
    public DummyLV(LogicalVolume lv, DummyDevice device){
    	this.realLV = lv;
    	this.device = device;
    	mapping();

		usedSizePerLd = 0;
		for (int i=0; i<LDs.size();i++){
			DummyLD ld = (DummyLD)LDs.get(i);
			ld.setLvId(this.id);
			lstmodLd.addElement(ld);
		}
		usedSizePerLd = lv.getSize()/LDs.size();
		initModels();

    	if (!device.mainFrame.dummyMode)
    		device.LVs.put(Integer.toHexString(this.id).toUpperCase(),this);
    }
    
    /**
     * Rereads the real volume. Member drives are the device drives whose ids the volume reports as
     * included. The partition list is rebuilt from the partition-size column of the device's list,
     * and a read failure is printed and leaves the partitions read so far. Existing mappings are
     * not touched.
     */
    private void mapping(){
    	this.id = realLV.getId();
    	canUse=true;
    	writePolicy = (realLV.getWritePolicy()==0?realLV.getWritePolicy():realLV.getWritePolicy()-1);
    	assignCtlr = realLV.getAssignController();
    	LDs.clear();
    	for (Iterator i =device.LDs.values().iterator(); i.hasNext();){
    		DummyLD dld = (DummyLD)i.next();
    		if (realLV.isLdIncluded(dld.getId())){
    			LDs.add(dld);
    		}
    	}
		usedSizePerLd = (realLV.getSize()/LDs.size());
		
		partition.clear();
		try {
			for (Iterator j = device.realDevice.getPartitionAllList(realLV.getId()).iterator(); j.hasNext();){
				java.util.Vector vec = (java.util.Vector)j.next();
				long size = Long.parseLong(vec.get(1).toString());
				partition.add(new Long(size));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    }
    
	/**
	 * Two volumes are equal when their hex id strings match.
	 */
	public boolean equals(Object obj){
		if (obj instanceof DummyLV){
			DummyLV lv = (DummyLV)obj;
			if (lv.getIdString().equals(getIdString()))
				return true;
			else
				return false;
		}else{
			return false;
		}
	}
    
    public long getSize(){
    	return usedSizePerLd*LDs.size();
    }
    
    /**
     * Headroom is the smallest member drive minus what is already used per drive, floored at zero:
     * drives of 100 and 80 with 50 used give 30.
     */
    public long getExpandableSize(){
    	
    	long size=0;
    	long minSize = 0;
    	for (int i=0; i<LDs.size(); i++){
    		DummyLD ld = (DummyLD)LDs.get(i);
    		if (minSize==0 || minSize>ld.getSize())
    			minSize = ld.getSize();
    	}
    	
    	size = minSize - usedSizePerLd;
    	if (size<0)
    		size=0;

    	return size;
    }
    
    public long getUsedSize(){
    	return usedSizePerLd;
    }
    
    /**
     * Growth is per drive, and the added space becomes a new last partition: expanding by 10 on
     * three drives adds a partition of 30.
     */
    public void setExpand(long expandSize)throws AgentException,EIException{
    	if (!device.mainFrame.dummyMode)
    		realLV.setLogicalVolumeExpand(expandSize);
    	
    	usedSizePerLd += expandSize;
    	addPartition(expandSize*LDs.size());
    }
    
    public int getAssign(){
    	return assignCtlr;
    }
    
    public void setAssign(int assignment)throws AgentException,EIException{
    	// The real controller is only contacted when the value actually changes.
    	if (!device.mainFrame.dummyMode && assignCtlr!=assignment)
    		realLV.setAssignController(assignment);
    	assignCtlr=assignment;
    }

    public int getPolicy(){
    	return writePolicy;
    }
    
    public void setPolicy(int pol)throws AgentException,EIException{
    	if (!device.mainFrame.dummyMode && writePolicy!=pol)
    		realLV.setWritePolicy(pol==0?pol:pol+1);
    	writePolicy=pol;
    }
    
    public String getIdString(){
    	return Integer.toHexString(id).toUpperCase();
    }
    
	public int getId(){
		return id;
	}
    
    public boolean getIsMyMember(int ldId){
    	for (int i=0; i<LDs.size(); i++){
    		DummyLD ld = (DummyLD)LDs.get(i);
    		if (ld.getId()==ldId)
    			return true;
    	}
    	return false;
    }
    
    /**
     * The volume reports the highest status code among its drives, or 0 when it has none.
     */
    public int getStatus(){
    	int status=0;
    	for (int i=0; i<LDs.size();i++){
    		DummyLD ld = (DummyLD)LDs.get(i);
    		if (status<ld.getStatus())
    			status=ld.getStatus();		
    	}
    	return status;
    }
    
    /**
     * Codes outside 0 to 7 produce an empty string.
     */
    public String getStatusString(){
    	String ret = "";    	
    	switch (getStatus()){
    		case 0:
    			ret = device.mainFrame.getProperty("LogicalDriveStatus_Good");
    			break;
    		case 1:
    			ret = device.mainFrame.getProperty("LogicalDriveStatus_Rebuild");
    			break;
    		case 2:
    			ret = device.mainFrame.getProperty("LogicalDriveStatus_OffLineInit");
    			break;
    		case 3:
    			ret = device.mainFrame.getProperty("LogicalDriveStatus_DriveFail");
    			break;
    		case 4:
    			ret = device.mainFrame.getProperty("LogicalDriveStatus_Dead");
    			break;
    		case 5:
    			ret = device.mainFrame.getProperty("LogicalDriveStatus_Invalid");
    			break;
    		case 6:
    			ret = device.mainFrame.getProperty("LogicalDriveStatus_Incomplete");
    			break;
    		case 7:
    			ret = device.mainFrame.getProperty("LogicalDriveStatus_DriveAbsent");
    	}
    	return ret;
    }
    
    public boolean getIsMap(int c, int t, int l, int partition){
    	for (int i=0; i< partitionMapped.size(); i++){
    		int[] map = (int [])partitionMapped.get(i);
    		if (map[0]==partition){
				if (map[1]==c && map[2]==t && map[3]==l)
					return true;
    		}
    		
    	}
    	return false;    	
    }
    
    public int getMapCount(){
    	return partitionMapped.size();
    }
    
	public boolean isPartitionMapped(int partNo){
		
		for (int i=0; i<partitionMapped.size();i++){
			int [] map = (int [])partitionMapped.get(i);
			if (map[0]==partNo)
				return true;
		}
		return false;
	}

	public boolean canDoPartition(){
		boolean canDo = false;
		return canDo;
	}
    
    /**
     * Only an exact duplicate of all four values is refused, with false, so one partition may be
     * mapped to several addresses.
     */
    public boolean setMap(int partitionNo, int channelId, int targetId, int lunNo){
		for (int i=0; i<partitionMapped.size();i++){
			int [] map = (int [])partitionMapped.get(i);
				if (map[0]==partitionNo){
					if (map[1]==channelId && map[2]==targetId && map[3]==lunNo)
						return false;
				}
		}
		int [] newmap = new int[4];
		newmap[0]= partitionNo;
		newmap[1]= channelId;
		newmap[2]= targetId;
		newmap[3]= lunNo;    		
		partitionMapped.add(newmap);

    	return true;
    }
    
    /**
     * Only the first matching mapping is removed, even if more match.
     */
    public void delMap(int partitionNo, int channelId, int targetId, int lunNo){
    	for (int i=0; i<partitionMapped.size();i++){
    		int [] map = (int [])partitionMapped.get(i);
    		
    		// a negative partition number matches any partition
    		if (partitionNo>=0){
    			if (map[0]==partitionNo && map[1]==channelId && map[2]==targetId && map[3]==lunNo){
    				partitionMapped.remove(i);
    				return;
    			}
    		}else{
    			if (map[1]==channelId && map[2]==targetId && map[3]==lunNo){
    				partitionMapped.remove(i);
    				return;
    			}
    		}

    	}    		
    }

	/**
	 * Turns the ordered sizes into offset and size pairs: sizes 100 and 50 are sent as [0,100] and
	 * [100,50].
	 */
	public void setRealPartition()throws AgentException,EIException{
		long base=0;
		ArrayList partData = new ArrayList();
		for (Iterator i = partition.iterator();i.hasNext();){
			Vector vec = new Vector();
			Long s = (Long)i.next();
			vec.add(new Long(base));
			vec.add(s); 
			base+=s.longValue();
			partData.add(vec);
		}  	
		realLV.setPartition(partData);  	
	}
	
	public void addPartition(long size){
		int idx = partition.size();
		addPartition(idx, size);
	}

	/**
	 * Mappings on partition idx or later move up one so that they still point at the same space.
	 */
	public void addPartition(int idx, long size){

		partition.add(idx,new Long(size));		
		for (int i=0; i< partitionMapped.size();i++){
			int [] oldMap = (int [])partitionMapped.get(i);
			if (oldMap[0]>=idx)
				oldMap[0]++;
		}		
		
		initModels();
	}
    
	/**
	 * Out-of-range numbers are ignored. Mappings of the removed partition are dropped, and i is
	 * stepped back so the entry sliding into slot i is still checked; later partitions' mappings
	 * move down one.
	 */
	public void delPartition(int partitionNo){
		if (partitionNo < partition.size()){   
			partition.remove(partitionNo);
			for (int i=0; i< partitionMapped.size();i++){
				int [] oldMap = (int [])partitionMapped.get(i);
				if (oldMap[0]==partitionNo)
					partitionMapped.remove(i--);
				else if (oldMap[0]>partitionNo)
					oldMap[0]--;
			}
			initModels();
		}
	}       
	
	/**
	 * A partition of 100 split at 30 becomes 30 then 70, and a requested size above the original
	 * keeps it whole. Both lists are copied first, the mapping arrays deeply because addPartition
	 * edits them in place, so a rejected real update can restore them.
	 */
	public void splitPartition(int partitionNo, int newSize){

		ArrayList oldPats = (ArrayList)partition.clone();
		ArrayList oldMaps = copyMaps(partitionMapped);
		if (partitionNo < partition.size()){   
			int oriSize = ((Long)partition.get(partitionNo)).intValue();
    	
			if (newSize>oriSize)
				newSize=oriSize;
    	
			partition.set(partitionNo, new Long(newSize));
			if (oriSize-newSize>0)
				addPartition(partitionNo+1,oriSize-newSize);

			if (!device.mainFrame.dummyMode){
				try {
					setRealPartition();
				} catch (Exception e) {
					e.printStackTrace();
					partition =oldPats;
					partitionMapped = oldMaps;
					initModels();
				}
			}
		}
	}
	
	/**
	 * Joins a partition with the one before it, treating 0 as 1: sizes 10, 20, 30 merged at 2 give
	 * 10, 50.
	 */
	public void mergePartition(int partitionNo){
		
		ArrayList oldPats = (ArrayList)partition.clone();
		ArrayList oldMaps = copyMaps(partitionMapped);
		if (partition.size()>1){
			if (partitionNo==0)
				partitionNo=1;
			
			int newSize = ((Long)partition.get(partitionNo)).intValue() + 
							((Long)partition.get(partitionNo-1)).intValue(); 

			partition.set(partitionNo-1, new Long(newSize));
			// Mappings of the absorbed partition move onto the merged one first, so delPartition
			// shifts later mappings down instead of dropping these.
			for (int i=0; i< partitionMapped.size();i++){
				int [] oldMap = (int [])partitionMapped.get(i);
				if (oldMap[0]==partitionNo)
					oldMap[0]--;
			}
			delPartition(partitionNo);
    			
    		if (!device.mainFrame.dummyMode){
    			try {
    				setRealPartition();
    			} catch (Exception e) {
    				e.printStackTrace();
					partition = oldPats;
					partitionMapped = oldMaps;
					initModels();
    			}
    		}
		}
	}

	static ArrayList copyMaps(ArrayList maps){
		ArrayList copy = new ArrayList();
		for (int i=0; i< maps.size();i++)
			copy.add(((int [])maps.get(i)).clone());
		return copy;
	}

	/**
	 * An empty list is filled lazily with one partition covering the whole volume.
	 */
	public ArrayList getPartition(){
		if (partition.size()==0){
			partition.add(new Long(getSize()));
		}
		return partition;
	}
	
    public DefaultListModel getLdListModel(){
    	return lstmodLd;
    }
		
	/**
	 * The real object is refreshed before mapping so the copied fields reflect the device's
	 * current state.
	 */
	public void update()throws AgentException,EIException{
		((LogicalVolume)realLV).device.refreshEIObjectData(realLV);
		mapping();
		initModels();
	}

	/**
	 * Removes the volume from drives, views, the LVs map and the data manager's volume list
	 * without asking the device to delete it.
	 */
	public void forceDelMe(){
		// relation
		for (int i=0; i<LDs.size();i++){
			DummyLD ld = (DummyLD)LDs.get(i);
			ld.setLvId(0);
		}
		
		// model
		for (int i=0; i<device.tabmodLvs.getRowCount(); i++){
			String rowLvId = (String)device.tabmodLvs.getValueAt(i,1);
			if (rowLvId.equals(getIdString())){
				device.tabmodLvs.removeRow(i);
				device.tabmodLvs.fireTableDataChanged();
				break;
			}
		}
			
		device.lstmodLdLvAll.removeElement(this);
		device.LVs.remove(Integer.toHexString(id).toUpperCase());
		
    	Object real = realLV;
    	((LogicalVolume)real).device.dataManager.getEIObjects(DataManager.LOGICAL_VOLUMES).remove(real);				
	}
	
	/**
	 * Returns a message when mappings prevent deletion, a single space when the real delete throws
	 * (leaving local state untouched), and an empty string otherwise. With delNow false, only the
	 * mapping check runs.
	 */
	public String delMe(boolean delNow){
		
		if (getMapCount()>0){
			return "LV("+getIdString()+") has been mapped, "+
					"so it cannot be deleted.";
		}else if (delNow==true){
    		if (!device.mainFrame.dummyMode){
    			try {
    				device.realDevice.deleteLogicalVolume(realLV);
    			} catch (Exception e) {
					e.printStackTrace();
					return " ";
    			}
    		}
    		
    		// relation
			for (int i=0; i<LDs.size();i++){
				DummyLD ld = (DummyLD)LDs.get(i);
				ld.setLvId(0);
			}
    		
	    	// model
			for (int i=0; i<device.tabmodLvs.getRowCount(); i++){
				String rowLvId = (String)device.tabmodLvs.getValueAt(i,1);
				if (rowLvId.equals(getIdString())){
					device.tabmodLvs.removeRow(i);
					device.tabmodLvs.fireTableDataChanged();
					break;
				}
			}
				
			device.lstmodLdLvAll.removeElement(this);
			device.LVs.remove(Integer.toHexString(id).toUpperCase());
		}
		return "";
		
	}
	
	/**
	 * Adds the volume to the shared list once. Its table row is found by the hex id in column 1,
	 * and its size in column 2 is updated; when no row matches, the loop ends at the row count and
	 * a new row is appended.
	 */
	public void initModels(){
		
		if (!device.lstmodLdLvAll.contains(this))
			device.lstmodLdLvAll.addElement(this);
		
		int i=0;
		for (i=0; i<device.tabmodLvs.getRowCount(); i++){
			String rowLdId = (String)device.tabmodLvs.getValueAt(i,1);
			if (rowLdId.equals(getIdString())){
				device.tabmodLvs.setValueAt(Long.toString(getSize()),i,2);
				break;
			}
		}
		if (i==device.tabmodLvs.getRowCount()){
			Vector rowData = new Vector();
			rowData.add(" ");
			rowData.add(getIdString());
			rowData.add(Long.toString(getSize()));				
			device.tabmodLvs.insertRow(i,rowData);
			device.tabmodLvs.fireTableDataChanged();
		}	
	}
}
