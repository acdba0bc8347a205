package jalterix.data;

import jalterix.Device;

/**
 * A task of the controller's schedule: when it runs and the task it runs,
 * named by its identifier string ("MediaScan") with its parameter block.
 */
public class ScheduleDescriptor extends EIObject {
    public ScheduleDescriptor(byte[] buf, Device device) {
        super(buf, EIObject.SCHEDULE_DESCRIPTOR, "scheduleDescriptor.def", device);
    }

    public int getIdentifier() {
        return getIntValue("ScheduleIdentifier");
    }

    public String getIdentifierString() {
        return getStringValue(getIntValue("TaskIdentifierStringOffset"),
                getIntValue("TaskIdentifierStringLength"));
    }

    public boolean getIsExeOnCtlrInit() {
        return getIntValue("ExecuteOnControllerInit") != 0;
    }

    /** The task's parameter block; for a media scan as CreateEICmd.setMediaScanSchedule builds it. */
    public byte[] getParameter() {
        return getByteValue(getIntValue("TaskParameterOffset"),
                getIntValue("TaskParameterLength"));
    }

    /** Seconds between two runs */
    public int getPeriod() {
        return getIntValue("Period");
    }

    /** Start time in seconds since 1970 */
    public long getStartingTime() {
        return getLongValue("StartingTime");
    }
}
