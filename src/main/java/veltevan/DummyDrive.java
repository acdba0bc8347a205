/*
 * Models one drive slot for display. The data is either filled in by hand through the slot and
 * status constructors or mirrored from a jalterix Disk held in realDrive. mapping copies the
 * Disk's channel, SCSI address, logical drive and volume IDs, size, speed and raw status and state
 * into fields, then derives the coarse status code. getStatusString and getInfoString turn that
 * code into localized text through device.mainFrame. Control methods forward commands to realDrive
 * unless device.mainFrame.dummyMode is set, then adjust the local status or state bits to match.
 */
package veltevan;

import jalterix.AgentException;
import jalterix.EIException;
import jalterix.data.Disk;
import jalterix.data.LogicalDrive;

import java.util.Iterator;
import java.util.Vector;

/*
 * ドライブ状態を示すクラス（Javaローカル）
 */
public class DummyDrive {

    public long size = 20000;
    public int slot;
    public int color;
    public String speed = "100 MB";
    public int lun;
    public int logicalDriveID = 0;
    public int logicalVolumeID = 0;
    /**
     * Coarse display code: 1 good, 2 bad, 3 spare or cloned, 0 empty, -1 not used; it is derived
     * from the raw diskStatus.
     */
    public int status = 0;
    public int diskStatus = 0;       //DISKSTATを保存
    public int diskState = 0;        //DISKSTATEを保存
    public boolean selected = false;
    public int diskDirection = 0;
    public int logicalChlNum = -1;
    public int physicakChlNum = -1;
    public int scsiID = -1;
    public String vendor = "IBM DTLA 3200";
    DummyDevice device;
    public Disk realDrive;
    /**
     * Channel, SCSI ID and LUN of the drive this one is cloned or copied from; mapping sets them
     * to -1 unless diskStatus is 0x11, 0x12 or 0x13.
     */
    public int CloneSrcChNo = -1;
    public int CloneSrcScsiId = -1;
    public int CloneSrcScsiLun = -1;
    public boolean isFormated = true;

    /**
     * Builds a drive without a Disk, so realDrive stays null and mapping is not run.
     */
    public DummyDrive(int slot, DummyDevice device, int status){
	this.slot = slot;
	this.device = device;
	this.status = status;
    }

    /**
     * drive must be non-null, because mapping reads it immediately.
     */
    public DummyDrive(Disk drive, int slot, DummyDevice device){
	realDrive = drive;
	this.slot = slot;
	this.device = device;
	mapping();
    }

    public DummyDrive(int slot, DummyDevice device){
	this.slot = slot;
	this.device = device;
    }

    public int getAltPathLogicalChannelNo() {
        if (realDrive != null) {
	    return realDrive.getAltPathLogicalDriveNo();
        }
        else {
	    return -1;
        }
    }

    /**
     * Size and speed appear only for a positive status other than 2. At most one of the volume,
     * logical drive, formatted or new-drive lines is added, in that priority, and the new-drive
     * line needs an unformatted drive with status 1.
     */
    public String getInfoString(){
	String ret = "<html>" + device.mainFrame.getProperty("DriveInfor_Slot")
            + " " + slot
            + ", " + "(" + device.mainFrame.getProperty("DriveInfor_Chl") + physicakChlNum
            + "," + device.mainFrame.getProperty("DriveInfor_ID") + scsiID + ")" +
                     " " + getVendor().trim() + "<br>";
        ret += device.mainFrame.getProperty("DriveInfor_Status") + " " + getStatusString();
        if(status>0 && status != 2){
            ret += ", " + device.mainFrame.getProperty("DriveInfor_Size") +
                        " " + size + ", " + device.mainFrame.getProperty("DriveInfor_Speed") +
                        " " + speed;
	}
	if(logicalVolumeID != 0) {
            ret += "<br>" +
                    device.mainFrame.getProperty("DriveInfor_LV")
                    + " " + getLvIdString();
        }
        else if(logicalDriveID != 0) {
            ret += "<br>" +
                    device.mainFrame.getProperty("DriveInfor_LD")
                    + " " + getLdIdString();
        }
        else if (isFormated) {
            ret += "<br>" + device.mainFrame.getProperty("DriveInfor_FDrive");
        }
        else if (status == 1) {
            ret += "<br>" + device.mainFrame.getProperty("DriveInfor_NDrive");
        }
        // The alternate path line appears only when a Disk reports one, since the value is -1
        // without realDrive.
        if (this.getAltPathLogicalChannelNo() > -1) {
            ret += "<br>" + device.mainFrame.getProperty("DriveInfor_AltPath") +
                " " + this.getAltPathLogicalChannelNo();
        }
	ret += "</html>";
	return ret;
    }

    /**MediaScanを設定している動作時間による設定か判断します
    * @return true:ON
    */
    public boolean isMediaScan()
    {
        // Bit 0 of diskState is the media scan flag; setMediaScan sets it and setMediaScanAbort
        // clears it.
        if((diskState & 0x01) == 0x01)
            return true;
        else
            return false;
    }

    //ドライブ情報の更新
    public boolean isReady(){

	try{
            update();
	}
	catch (Exception e){
            //更新に失敗しても現在の状態で判定する
	}

	// Only raw status 0x0f counts as not ready, the same value that getStatusString labels
	// NotReady.
	if(diskStatus==15){
            return false;
	}


	return true;

    }

    public int getRealStatus(){

        return diskStatus;
    }

    /**
     * Derives status as mapping does, except that 0x12 is not mapped to 3 here. For example, 0x03
     * with logicalDriveID 5 gives 3, 0x03 with logicalDriveID 0 gives 1, and 0x19 gives 2.
     */
    public void setStatus(int Status){

        diskStatus = Status;
        if(Status > 0x13 )
            status = 2;		// Bad drive
        else if((Status == 0x03) && (logicalDriveID!=0) )
            status = 3;		// Local Spare Drive
        else if((Status == 0x09) && (logicalDriveID==0) )
            status = 3;		// Global Spare Drive
        else
            status = 1;		// Good drive

    }

    public int getRealState(){
        return diskState;
    }

    public void setState(int State){

        diskState = State;

    }

    //状態表示用
    public boolean isCloning()
    {
        if(diskStatus==0x11)
                return true;
        else
                return false;
    }

    //状態表示用
    public boolean isRebuilding()
    {
        if(diskStatus==0x05)
                return true;
        else
                return false;
    }

    //状態表示用
    public boolean isAdding()
    {
        if(diskStatus==0x06)
                return true;
        else
                return false;
    }

    //状態表示用
    public boolean isCopyReplace()
    {
        if(diskStatus==0x13)
                return true;
        else
                return false;
    }


    public String getLdIdString(){
        return Integer.toHexString(logicalDriveID).toUpperCase();
    }

    public String getLvIdString(){
        return Integer.toHexString(logicalVolumeID).toUpperCase();
    }

    public String getStatusString(){

	String txt="";
	// For status 1 the progress states are tested before Good, so a cloning drive reads Cloning. A
	// status outside -1 to 3 returns an empty string.
	switch(status){

            case 1:
                if(isCloning() == true){
                    txt = device.mainFrame.getProperty("DriveStatus_Cloning");
                    break;
                }
                else if(isCopyReplace() == true){
                    txt = device.mainFrame.getProperty("DriveStatus_Copying");
                    break;
                }
                else if(isAdding() == true){
                    txt = device.mainFrame.getProperty("DriveStatus_Adding");
                    break;
                }
                else if(isRebuilding() == true){
                    txt = device.mainFrame.getProperty("DriveStatus_Rebuilding");
                    break;
                }
                else if(diskStatus == 0x0f){
                    txt = device.mainFrame.getProperty("DriveStatus_NotReady");
                    break;
                }
                else {
                    txt = device.mainFrame.getProperty("DriveStatus_Good");
                    break;
                }
            case 2:
                if(diskStatus==0x19){
		    txt = device.mainFrame.getProperty("DriveStatus_FormatRwTest");
                    break;
                }
                else {
                    txt = device.mainFrame.getProperty("DriveStatus_Bad");
                    break;
                }
            case 3:
		// Raw 0x12 is checked before the spare branches, so a cloned drive is shown as Cloned
		// rather than as a spare.
		if(diskStatus==0x12){
                    txt = device.mainFrame.getProperty("DriveStatus_Cloned");
                    break;
                }
		if(logicalDriveID!=0){
                    txt = device.mainFrame.getProperty("DriveStatus_LSapre");
                    break;
                }
		else{
                    txt = device.mainFrame.getProperty("DriveStatus_GSpare");
                    break;
                }

            case -1:
                txt = device.mainFrame.getProperty("DriveStatus_NotUse");
                break;
            case 0:
                txt = device.mainFrame.getProperty("DriveStatus_Empty");
                break;
            default:
                break;

	}
	return txt;
    }

    /**
     * Slots with status 0 or below report no vendor, which keeps the info line blank there.
     */
    public String getVendor(){
	if(status<=0){
            return "";
        }
	else{
            return vendor;
        }

    }

    public String toString(){
	return slot + ":" + color + "-" + status;
    }



    public Vector toTableVector(){

	Vector rc = new Vector();
	rc.addElement(new Integer(slot));
	rc.addElement(new Long(size));
	rc.addElement(speed);
	rc.addElement(new Integer(logicalDriveID));
	rc.addElement(new Integer(logicalVolumeID));
	rc.addElement(this.getVendor());
	rc.addElement(new Integer(status));
	return rc;
    }

    /**
     * In dummy mode nothing is sent and the local status is unchanged. Otherwise both drives need
     * a realDrive, and on success the raw status becomes 0x13, which getStatusString shows as
     * Copying.
     */
    public void setCopyAndReplace(DummyDrive source) throws AgentException, EIException{

        if(device.mainFrame.dummyMode)
            return;

        Disk realSource = source.realDrive;

        realDrive.setCopyAndReplace(
            realSource.getLogicalChannelNumber(),
            realSource.getScsiID(),
            realSource.getScsiLun()
            );
        
	setStatus(0x13);
    }

    public void setCopyAndReplaceAbort(DummyDrive source) throws AgentException, EIException{

        if(device.mainFrame.dummyMode)
            return;

        Disk realSource = source.realDrive;

        realDrive.setCopyAndReplaceAbort(
            realSource.getLogicalChannelNumber(),
            realSource.getScsiID(),
            realSource.getScsiLun()
            );

	// 0x02 maps to status 1, so after the abort the drive shows as Good until the next update.
	setStatus(0x02);

    }


public void setMediaScan(int op, int priority) throws AgentException, EIException{
        if(device.mainFrame.dummyMode)
        {
            return;
        }

        realDrive.setMediaScan( op, priority );
        // The local flag is set only after realDrive accepts the command, because an exception
        // skips this line.
        setState( diskState | 0x01 );
        
        return;
}


    public void setMediaScanAbort() throws AgentException, EIException{
	if(device.mainFrame.dummyMode)
	{
            return;
         }
        // Does nothing unless a scan is flagged locally. Masking with 0xfe clears bit 0 and keeps
        // bits 1 to 7, so 0x03 becomes 0x02.
        if( ( diskState & 0x01 ) != 0x01){
	    return;
        }   

	realDrive.setMediaScanAbort();
        setState( diskState & 0xfe );

	return;
    }

    //reserved領域の初期化(0を書き込む)をするメソッド
    public void setFormat() throws AgentException, EIException{

        if(realDrive != null){
          realDrive.setReservedSpace(isFormated); //true 指定で0書込み、false指定で初期化実行
        }

        // If setReservedSpace throws, this toggle is skipped and the flag keeps its old value;
        // without a Disk, only the flag changes.
        if(isFormated == true)
          isFormated = false;
        else
          isFormated = true;
    }

    public boolean getIsFormated()
    {
        return isFormated;
    }

    /**
     * Moves this drive's logical drive ID, logical volume ID and status onto target, overwriting
     * target's values, and leaves this drive with status 1 and neither ID.
     */
    public void setReplaceClone(DummyDrive target){

        int tmpLdId;
        int tmpLvId;
        int tmpStatus;

        tmpLdId = logicalDriveID;
        logicalDriveID = 0;
        target.logicalDriveID = tmpLdId;

        tmpLvId = logicalVolumeID;
        logicalVolumeID = 0;
        target.logicalVolumeID = tmpLvId;

        tmpStatus = status;
        this.status = 1;
        target.status = tmpStatus;

    }

    /**
     * Compares this drive's logical channel, SCSI ID and LUN with the clone-source fields of each
     * drive in the device's map.
     */
    public boolean isBeenClonedOrCopyed(){

        Iterator i = this.device.drives.values().iterator();
        DummyDrive d;

        while(i.hasNext()){

            d = (DummyDrive) i.next();

            if(d.CloneSrcChNo == logicalChlNum
                    && d.CloneSrcScsiId == scsiID
                    && d.CloneSrcScsiLun == lun)
                return true;
        }

        return false;
    }

    //update diskstats information
    public void update() throws AgentException, EIException{
	//realDriveがNullなら何もしない

	if(realDrive==null){
	    return;
        }

	((Disk)realDrive).device.refreshEIObjectData(realDrive);
	mapping();
    }
    
    public void mapping(){
	//real -> dummyのマッピング

	logicalDriveID = realDrive.getLogicalDriveID();
	logicalChlNum = realDrive.getLogicalChannelNumber();
	physicakChlNum = realDrive.getPhysicalChannelNumber();
	scsiID = realDrive.getScsiID();
	lun = realDrive.getScsiLun();

        // Reset first, so a drive that no longer belongs to a logical drive does not keep a stale
        // volume ID.
        logicalVolumeID = 0;
	if(logicalDriveID != 0){
		LogicalDrive ld = ((Disk)realDrive).device.getLogicalDriveObject(logicalDriveID);
        	logicalVolumeID = ld.getLogicalVolumeID();
        }
        	
	vendor = realDrive.getVendor();

	size  = realDrive.getDiskSize();
	speed = realDrive.getSpeedString();

	diskState  = realDrive.getDriveState();

	diskStatus = realDrive.getDriveStatus();
        int sts = diskStatus;
	// For example, raw 0x12 gives 3 (cloned), 0x09 with logicalDriveID 0 gives 3, 0x14 gives 2,
	// and 0x05 gives 1.
	if(sts > 0x13 )
            status = 2;		// Bad drive
        else if((sts == 0x12) )
            status = 3;		// Cloned drive
        else if((sts == 0x03) && (logicalDriveID!=0) )
            status = 3;		// Local Spare Drive
        else if((sts == 0x09) && (logicalDriveID==0) )
            status = 3;		// Global Spare Drive
        else
            status = 1;		// Good drive

        // Clone source coordinates are read only in the cloning, cloned and copy-replace states;
        // every other state resets them to -1.
        if(diskStatus == 0x11 || diskStatus == 0x12 || diskStatus == 0x13){
            CloneSrcChNo = realDrive.getLdChannelNumOfCloned();
            CloneSrcScsiId = realDrive.getScsiIDOfCloned();
            CloneSrcScsiLun = realDrive.getScsiLunOfCloned();

        }
        else{

            CloneSrcChNo = -1;
            CloneSrcScsiId = -1;
            CloneSrcScsiLun = -1;
        }

        // reserved領域が確保されていない場合はisFormated = falseが初期値である
        if(realDrive.getReservedSpaceSize() > 0)
            isFormated = true;
        else
            isFormated = false;
    }

    /**
     * LDid 0 makes a global spare, and any other value makes a local spare for that logical drive;
     * status is not changed here but follows from the next mapping.
     */
    public void setSpare(int LDid) throws AgentException, EIException{
        if(device.mainFrame.dummyMode){
            return;
        }
	if(LDid == 0){
	    realDrive.setGlobalSpare();
        }else{            
            realDrive.setLocalSpareDrive(LDid);            
        }
        return;
    }
}
