package veltevan.job;

import veltevan.DummyDrive;

/**
 * Names a job of the job pool: what it works on and what it does. Two keys
 * are equal when they name the same work, so a job found again on the
 * controller is not added twice.
 */
public class JobKeyObject {
    // 0 the controller, 1 a logical drive, 2 physical drives
    int targetType;
    // 16 initialisation, 17 rebuild, 18 parity check, 19 expand,
    // 20 add drives, 21 media scan, 22 clone or copy and replace,
    // 48 to 53 firmware and NVRAM functions
    int actionType;
    // the controller event that reports the end of the job
    int stopCode;
    int logicalDriveID = 0;
    // of the target drive, and of the source drive of a clone
    int scsiChannelNumber = -1;
    int scsiID = -1;
    int scsiLun = -1;
    int srcScsiChannelNumber = -1;
    int srcScsiID = -1;
    int srcScsiLun = -1;
    Object userObject;
    public JobCreater creater;

    public JobKeyObject(int targetType, int actionType, JobCreater creater) {
        this.targetType = targetType;
        this.actionType = actionType;
        this.creater = creater;
    }

    public JobKeyObject(int targetType, int actionType, int stopCode,
                        int logicalDriveID, JobCreater creater) {
        this(targetType, actionType, creater);
        this.stopCode = stopCode;
        this.logicalDriveID = logicalDriveID;
    }

    // extraInfo: for an initialisation {online (1) or not (0), 0}, for an
    // expand {0, size to add}
    public JobKeyObject(int targetType, int actionType, int stopCode,
                        int logicalDriveID, Integer[] extraInfo,
                        JobCreater creater) {
        this(targetType, actionType, stopCode, logicalDriveID, creater);
        userObject = extraInfo;
    }

    // userObject: the drives of the job, DummyDrive[] {target, source}
    public JobKeyObject(int targetType, int actionType, int stopCode,
                        Object userObject, JobCreater creater) {
        this(targetType, actionType, creater);
        this.stopCode = stopCode;
        this.userObject = userObject;
        if (userObject instanceof DummyDrive[]) {
            DummyDrive[] disks = (DummyDrive[]) userObject;
            if (disks.length > 0 && disks[0] != null) {
                scsiChannelNumber = disks[0].logicalChlNum;
                scsiID = disks[0].scsiID;
                scsiLun = disks[0].lun;
            }
            if (disks.length > 1 && disks[1] != null) {
                srcScsiChannelNumber = disks[1].logicalChlNum;
                srcScsiID = disks[1].scsiID;
                srcScsiLun = disks[1].lun;
            }
        }
    }

    public int getActionType() {
        return actionType;
    }

    public int getStopCode() {
        return stopCode;
    }

    public int getLogicalDriveID() {
        return logicalDriveID;
    }

    public Object getUserObject() {
        return userObject;
    }

    public int getScsiChannelNumber() {
        return scsiChannelNumber;
    }

    public int getScsiID() {
        return scsiID;
    }

    public int getScsiLun() {
        return scsiLun;
    }

    public int getSrcScsiChannelNumber() {
        return srcScsiChannelNumber;
    }

    public int getSrcScsiID() {
        return srcScsiID;
    }

    public int getSrcScsiLun() {
        return srcScsiLun;
    }

    public boolean equals(Object o) {
        if (!(o instanceof JobKeyObject)) {
            return false;
        }
        JobKeyObject key = (JobKeyObject) o;
        return key.targetType == targetType && key.actionType == actionType &&
                key.stopCode == stopCode &&
                key.logicalDriveID == logicalDriveID &&
                key.scsiChannelNumber == scsiChannelNumber &&
                key.scsiID == scsiID && key.scsiLun == scsiLun &&
                key.srcScsiChannelNumber == srcScsiChannelNumber &&
                key.srcScsiID == srcScsiID && key.srcScsiLun == srcScsiLun;
    }

    public int hashCode() {
        return (targetType + "," + actionType + "," + logicalDriveID + "," +
                scsiChannelNumber + "," + scsiID + "," + scsiLun).hashCode();
    }
}
