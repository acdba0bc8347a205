/*
 * Gives named read access to a controller settings page laid out by "page62.def". It exposes
 * current, default, minimum and maximum values of drive-side settings such as SCSI I/O timeout,
 * check periods, tag counts, spin-down delay and first-access delay. Each value comes straight
 * from the inherited integer or long accessors, with no range checks here.
 */
package jalterix.data;

import jalterix.Device;

public class PAGE62 extends EIObject{
    /**
     * Sets the layout file and data index itself and then calls initKeys, with no source buffer or
     * device given.
     */
    public PAGE62()
    {
        defFile="page62.def";
        dataIndex=9;
        initKeys();
    }

    public PAGE62(byte[] buf, Device device)
    {
        // Uses the same layout and index as the no-argument form, passed through the EIObject
        // constructor together with the record and its device.
        super(buf,9,"page62.def",device);
    }


    public int getCurrentAutoDetectFailedDrivePeriod(){
        return getIntValue("CurrentAuto-detectFailedDriveSwappedCheckPeriod");
    }

    public int getCurrentDriveSpindownIdlePeriod(){
        return  getIntValue("CurrentDrive-SpindownIdleDelay");
    }
    public int getCurrentGlobalSCSITags(){
        int v=getIntValue("CurrentGlobalMaximumDrive-sideSCSITagsperDrive");
        return v;
    }

    public int getCurrentSAFTEPollingPeriod(){
        return getIntValue("CurrentSAF-TEPollingPeriod");
    }
    public int getCurrentSCSICheckPeriod(){
       return getIntValue("CurrentDrive-sideSCSIDriveCheckPeriod");
    }

    public int getCurrentSCSIIOTimeout(){
        return getIntValue("CurrentDrive-sideSCSIIOTimeout");
    }
    public int getCurrentTimeDelayToAccess(){
        return getIntValue("CurrentTimetoDelaypriortofirstdiskaccess");
    }
    public int getDefaultAutoDetectFailedDrivePeriod(){
        return getIntValue("DefaultAuto-detectFailedDriveSwappedCheckPeriod");
    }
    public int getDefaultDelayToAccess(){
        return getIntValue("DefaultTimetoDelaypriortofirstdiskaccess");
    }

    public int getDefaultDriveSpindownIdlePeriod(){
        return  getIntValue("DefaultDrive-SpindownIdleDelay");
    }

    public int getDefaultGlobalSCSITags(){
        int v=getIntValue("DefaultGlobalMaximumDrive-sideSCSITagsperDrive");
        return v;
    }

    public int getDefaultSAFTEPollingPeriod(){
        return getIntValue("DefaultSAF-TEPollingPeriodd");
    }
    public int getDefaultSCSICheckPeriod(){
       return getIntValue("DefaultDrive-sideSCSIDriveCheckPeriod");
    }

    public int getDefaultSCSIIOTimeout(){
        return getIntValue("DefaultDrive-sideSCSIIOTimeout");
    }

    public int getMaxGlobalSCSITags(){
        int v=getIntValue("MaximumGlobalMaximumDrive-sideSCSITagsperDrive");
        return v;
    }

    public int getMaxTimeDelayToAccess(){
        return getIntValue("MaximumTimetoDelaypriortofirstdiskaccess");
    }




    public int getMinGlobalSCSITags(){
        int v=getIntValue("MinimumGlobalMaximumDrive-sideSCSITagsperDrive");
        return v;
    }

    public int getMinTimeDelayToAccess(){
        return getIntValue("MinimumTimetoDelaypriortofirstdiskaccess");
    }

    /**
     * Returns the mode flags as a long, unlike the int getters above.
     */
    public long getMode(){
        return getLongValue("ModeFlags");
    }
}
