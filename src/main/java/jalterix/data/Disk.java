/*
 * Wraps one raw disk record read from a controller, decoding its fields by name through the
 * disk.def layout inherited from EIObject. It also turns the status and speed codes into display
 * strings. Field getters decode from the source bytes on each call, and only the reserve-space
 * list is cached. Cloning, copy-and-replace, spare, media-scan and reserved-space operations name
 * this disk by logical channel, SCSI ID and LUN. They hand the work to the Device given at
 * construction.
 */
package jalterix.data;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;

import tool.Tool;

public class Disk extends EIObject {
    public static final int STATE_MEDIA_SCANING = 1;
    public static final int STATE_OFF_LINE = 128;

    /**
     * Cached result of getReserveSpaceList. It stays null until a fetch from the device succeeds,
     * so a failed fetch is tried again on the next call.
     */
    private byte[] reserveSpaceList;

    /**
     * Registers under the DISK type index, so every Disk shares the layout parsed from disk.def
     * through the static cache in EIObject.
     */
    public Disk(byte[] source, Device device) {
        super(source, EIObject.DISK, "disk.def", device);
    }

    public void deleteClone() throws AgentException, EIException {
        // Aborts the copy between the drive named by this record's three cloned-drive fields, as
        // source, and this disk, as target. The device call takes the source coordinates first,
        // then the target's.
        device.setDiskCopyAndReplaceAbort(this.getLdChannelNumOfCloned(), this
                .getScsiIDOfCloned(), this.getScsiLunOfCloned(), this
                .getChannel().getLogicalChannelNumber(), this.getScsiID(),
                this.getScsiLun());
    }

    public void deleteSpare() throws AgentException, EIException {
        // Passes -1 as the logical drive id. setGlobalSpare passes 0 to the same device call and
        // setLocalSpareDrive passes a caller's id.
        device.addSpareDisk(-1, this);
    }

    public byte[] getAltPath() {
        // Offset and length come from fields of the record itself, so the path list sits at a
        // position that can differ per record. Any exception from the read is swallowed and null
        // is returned.
        int offset = getIntValue("AlternatePathListOffset");
        int length = getIntValue("AlternatePathListLength");
        byte[] altBytes = null;
        try {
            altBytes = getByteValue(offset, length);
        } catch (Exception ex) {
        }
        return altBytes;
    }

    public int getAltPathLogicalDriveNo() {
        int chlNo = -1;
        byte[] altPath = getAltPath();
        // A null result or one shorter than 16 bytes leaves the answer at -1. Otherwise only the
        // low six bits of the first byte are kept, so 0xC5 gives 5.
        if ((altPath != null) && (altPath.length >= 16)) {
            chlNo = Tool.getInt(altPath, 0, 1) & 0x3F;
        }
        return chlNo;
    }

    public long getBlockSize() {
        // BlockSizeIndex is a power-of-two exponent: an index of 9 gives a block size of 512.
        return 1 << getIntValue("BlockSizeIndex");
    }

    public Channel getChannel() {
        // Asks the device for the channel on each call, by this disk's logical channel number with
        // 0 as the second argument. getChannelType repeats the same lookup.
        return device.getChannelObject(getLogicalChannelNumber(), 0);
    }

    public int getChannelType() {
        return device.getChannelObject(getLogicalChannelNumber(), 0).getChannelType();
    }

    public int getCurDataWidth() {
        return getIntValue("CurrentDriveDataWidth");
    }

    public int getCurOffset() {
        return getIntValue("CurrentDriveOffset");
    }

    public int getCurSpeed() {
        return getIntValue("CurrentDriveSpeed");
    }

    public long getDiskSize() {
        long size = 0;
        // Converts the block count to units of 2^20 bytes. Blocks times 2^BlockSizeIndex bytes,
        // divided by 2^20, is a right shift by 20 minus the index. With index 9 and 2097152 blocks
        // the shift is 11, giving 1024.
        size = getLongValue("DriveSize") >> (20 - getIntValue("BlockSizeIndex"));
        return size;
    }

    public int getDriveState() {
        return getIntValue("DriveState");
    }

    public int getDriveStatus() {
        return getIntValue("DriveStatus");
    }

    public String getDriveStatusString() {
        // Codes missing from the table fall to the default. 0x80 to 0x8E all read as SCSI Device,
        // and any other code is shown in decimal, so 0x20 gives Unknow status (32).
        int status = getIntValue("DriveStatus");
        String strStatus = "";
        switch (status) {
            case 0x00:
                strStatus = "New Drive";
                break;
            case 0x01:
                strStatus = "On-Line Drive";
                break;
            case 0x02:
                strStatus = "Used Drive";
                break;
            case 0x03:
                strStatus = "Spare Drive";
                break;
            case 0x04:
                strStatus = "Drive Initialization in Progress";
                break;
            case 0x05:
                strStatus = "Drive Rebuild in Progress";
                break;
            case 0x06:
                strStatus = "Add Drive to Logical Drive in Progress";
                break;
            case 0x09:
                strStatus = "Global Spare Drive";
                break;
            case 0x11:
                strStatus = "Drive is in process of Cloning another Drive";
                break;
            case 0x12:
                strStatus = "Drive is a valid Clone of another Drive";
                break;
            case 0x13:
                strStatus = "Drive is in process of Copying from another Drive";
                break;
            case 0x3F:
                strStatus = "Drive Absent";
                break;
            case 0xFC:
                strStatus = "Missing Global Spare Drive";
                break;
            case 0xFD:
                strStatus = "Missing Spare Drive";
                break;
            case 0xFE:
                strStatus = "Missing Drive";
                break;
            case 0xFF:
                strStatus = "Failed Drive";
                break;
            default:
                if ((status >= 0x80) && (status <= 0x8E)) {
                    strStatus = "SCSI Device";
                } else {
                    strStatus = "Unknow status (" + status + ")";
                }
        }
        return strStatus;
    }

    public String getFWString() {
        int offset = getIntValue("FWRevStringStartingOffset");
        int length = getIntValue("FWRevStringLength");
        return getStringValue(offset, length);
    }

    public int getLdChannelNumOfCloned() {
        return getIntValue("LogicalDriveChannelnumberofdrivebeingcloned");
    }

    public int getLogicalChannelNumber() {
        return getIntValue("LogicalChannelNumber");
    }

    public int getLogicalDriveID() {
        return getIntValue("LogicalDriveID");
    }

    public String getLogicalDriveIdString() {
        // Shown in lower-case hex without a prefix, so 26 becomes 1a. An id of 0 is shown as None
        // instead.
        String id = Integer.toHexString(getLogicalDriveID());
        if (id.equals("0")) {
            id = "None";
        }
        return id;
    }

    public long getNumberOfBlock() {
        // Raw block count from DriveSize, unlike getDiskSize, which scales the same field.
        return getLongValue("DriveSize");
    }

    public int getPhysicalChannelNumber() {
        return getIntValue("PhysicalChannelNumber");
    }

    public void getReserveSpaceList() {
        // Fetched once and then kept. An exception is printed and leaves the field null.
        if (reserveSpaceList == null) {
            try {
                reserveSpaceList = device.getDiskReserveSpaceValueList(this.getLogicalChannelNumber(),
                        this.getScsiID(), this.getScsiLun());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public int getReservedSpaceSize() {
        return getIntValue("DriveReservedSpaceSize");
    }

    public int getScsiID() {
        return getIntValue("SCSIID");
    }

    public int getScsiIDOfCloned() {
        return getIntValue("SCSIIDofdrivebeingcloned");
    }

    public int getScsiLun() {
        return getIntValue("SCSILUN");
    }

    public int getScsiLunOfCloned() {
        return getIntValue("SCSILUNofdrivebeingcloned");
    }

    public String getSerialNumber() {
        int offset = getIntValue("SerialNumberStringStartingOffset");
        int length = getIntValue("SerialNumberStringLength");
        return getStringValue(offset, length);
    }

    public int getSlotNumber() {
        return getIntValue("SlotNumber");
    }

    /**
     * Builds the rate string in two steps. First it forms a value ending in " Mhz", either from a
     * fixed table of codes or by dividing a constant by the raw speed code. That number is then
     * cut to a whole value with MB appended, and on SCSI channels multiplied by the bus width
     * factor. Auto and Async contain no space and are returned unchanged.
     */
    public String getSpeedString() {
        String rc = null;
        int value = getIntValue("CurrentDriveSpeed");
        float v = (float) value;
        int type = getChannelType();
        // Fiber, a fiber type with 0x40 added, and SATA all compute 3200 divided by the code, so
        // 16 gives 200.0.
        if ((type == Channel.FIBER) || ((type - 0x40) == Channel.FIBER) || (type == Channel.SATA)) {
            v = 3200.0f / v;
        } else {
            // PATA maps its fixed codes to text and falls back to 3200 divided by the code for any
            // other value.
            if (type == Channel.PATA) {
                switch (value) {
                    case 0x15:
                        rc = new String("150 Mhz");
                        break;
                    case 0x18:
                        rc = new String("133 Mhz");
                        break;
                    case 0x20:
                        rc = new String("100 Mhz");
                        break;
                    case 0x30:
                        rc = new String("66 Mhz");
                        break;
                    case 0x48:
                        rc = new String("44 Mhz");
                        break;
                    case 0x60:
                        rc = new String("33 Mhz");
                        break;
                    case 0:
                        rc = new String("Auto");
                        break;
                    default:
                        v = 3200.0f / v;
                }
            } else {
                // Every other channel type uses its own table and falls back to 250 divided by the
                // code, so 25 gives 10.0.
                switch (value) {
                    case 0x08:
                        rc = new String("160 Mhz");
                        break;
                    case 0x09:
                        rc = new String("80 Mhz");
                        break;
                    case 0x0A:
                        rc = new String("40 Mhz");
                        break;
                    case 0x0B:
                        rc = new String("33 Mhz");
                        break;
                    case 0x0C:
                        rc = new String("20 Mhz");
                        break;
                    case 0xFA:
                        rc = new String("1 Mhz");
                        break;
                    case 0:
                        rc = new String("Async");
                        break;
                    default:
                        v = 250.0f / v;
                }
            }
        }
        if (rc == null) {
            // Truncates rather than rounds to one decimal. 3200/12 = 266.666 becomes 2666, then
            // 266.6, printed as 266.6 Mhz.
            v *= 10;
            v = ((int) v) / 10.0f;
            rc = new Float(v).toString() + " Mhz";
        }
        // Parses the number back and cuts it to an int, then keeps only the first letter of the
        // unit and appends B. So 266.6 Mhz becomes 266MB.
        int index = rc.indexOf(" ");
        if (index != -1) {
            float vv = new Float(rc.substring(0, index)).floatValue();
            if (type == Channel.SCSI) {
                // The factor is 2 raised to CurrentDriveDataWidth, so 40 Mhz with width 1 becomes
                // 80MB.
                vv = vv * (1 << getCurDataWidth());
            }
            rc = Integer.toString((int) vv) + rc.substring(index + 1, index + 2) + "B";
        }
        return rc;
    }

    public long getUnformattedCap() {
        return getLongValue("UnformattedCapacityofDrive");
    }

    public String getVendor() {
        int offset = getIntValue("DriveModelStringStartingOffset");
        int length = getIntValue("DriveModelStringLength");
        return getStringValue(offset, length);
    }

    public String getWWNName() {
        int offset = getIntValue("DeviceNodeNameWWNOffset");
        int length = getIntValue("DeviceNodeNameWWNLength");
        return getStringValue(offset, length);
    }

    public boolean isScsiChannel() {
        // Fiber channels count as SCSI here too. When the type is not SCSI, the channel is looked
        // up twice.
        if ((getChannelType() == Channel.SCSI) || (getChannelType() == Channel.FIBER)) {
            return true;
        }
        return false;
    }

    public void setClone(boolean replace, int beCopiedLogicalChannelNumber,
                         int beCopiedScsiId, int beCopiedScsiLun) throws AgentException,
            EIException {
        // This disk is the target. The replace flag and the source's channel, ID and LUN pass
        // straight through to the device.
        device.setDiskClone(replace, beCopiedLogicalChannelNumber,
                beCopiedScsiId, beCopiedScsiLun, this.getChannel()
                        .getLogicalChannelNumber(), this.getScsiID(), this
                        .getScsiLun());
    }

    public void setCopyAndReplace(int beCopiedLogicalChannelNumber,
                                  int beCopiedScsiId, int beCopiedScsiLun) throws AgentException,
            EIException {
        // Same argument order as setClone without the replace flag: the copied drive first, then
        // this disk as target.
        device.setDiskCopyAndReplace(beCopiedLogicalChannelNumber,
                beCopiedScsiId, beCopiedScsiLun, this.getChannel()
                        .getLogicalChannelNumber(), this.getScsiID(), this
                        .getScsiLun());
    }

    public void setCopyAndReplaceAbort(int beCopiedLogicalChannelNumber,
                                       int beCopiedScsiId, int beCopiedScsiLun) throws AgentException,
            EIException {
        device.setDiskCopyAndReplaceAbort(beCopiedLogicalChannelNumber, beCopiedScsiId,
                beCopiedScsiLun, this.getChannel().getLogicalChannelNumber(), this.getScsiID(), this.getScsiLun());
    }

    public void setGlobalSpare() throws AgentException, EIException {
        device.addSpareDisk(0, this);
    }

    public void setLocalSpareDrive(int logicalDriveId) throws AgentException, EIException {
        device.addSpareDisk(logicalDriveId, this);
    }

    public void setMediaScan(int mode, int priority) throws AgentException,
            EIException {
        device.setDiskMediaScan(this, mode, priority);
    }

    public void setMediaScanAbort() throws AgentException, EIException {
        device.setDiskMediaScanAbort(this);
    }

    public void setReplaceClone() throws AgentException, EIException {
        // Takes the source from this record's cloned-drive fields, as deleteClone does, rather
        // than from arguments.
        device.setReplaceClone(this.getLdChannelNumOfCloned(),
                this.getScsiIDOfCloned(), this.getScsiLunOfCloned(),
                this.getChannel().getLogicalChannelNumber(), this.getScsiID(),
                this.getScsiLun());
    }

    public void setReservedSpace(boolean remove) throws AgentException,
            EIException {
        // remove sends 0xFF and keeping sends 2; the device receives the value as is.
        int reserveSpace = 0xFF;
        if (remove == false) {
            reserveSpace = 2;
        }
        device.setDiskReserveSpace(this.getLogicalChannelNumber(),
                this.getScsiID(), this.getScsiLun(), reserveSpace);
    }

    public String toString() {
        // The format is Disk(L:logical,P:physical,id:scsi id,Slot:slot, status:code). The status
        // is the raw decimal code, not the text from getDriveStatusString.
        return new StringBuffer().append("Disk(L:").append(this.getLogicalChannelNumber())
                .append(",P:").append(this.getPhysicalChannelNumber()).append(",id:").append(
                        this.getScsiID()).append(",Slot:").append(this.getSlotNumber()).append(
                        ", status:").append(this.getDriveStatus()).append(")").toString();
    }
}
