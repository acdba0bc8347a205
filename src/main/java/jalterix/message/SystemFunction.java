/*
 * Thin wrapper that forwards configuration, firmware, beeper and reset requests to the Device
 * given at construction and returns its results unchanged; the only added logic is a retry on one
 * agent status when sending subsequent firmware records.
 */
package jalterix.message;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;

public class SystemFunction
{
    Device device;

    /**
     * Every method delegates to this Device, and within this class it is set only here.
     */
    public SystemFunction(Device d)
    {
        device = d;
    }

    public int[] DownloadCfgDataRecord(byte[] cfgData, int offset, int count) throws
            AgentException, EIException
    {
        return device.miscDownloadCfgDataRecord(cfgData, offset, count);
    }

    public int[] DownloadFirmwareBootRecordFirstRecord(int sizeOfBr, int sizeOfFw,
                                                       int sizeOfBios)
            throws AgentException, EIException
    {
        return device.miscDownloadFirmwareFirstRecord(sizeOfBr, sizeOfFw,
                sizeOfBios);
    }

    public int[] DownloadFirmwareBootRecordSubsequentRecord(byte[] record,
                                                            int nOffset, int nLength) throws AgentException, EIException
    {
        // Loops until the device returns a result. Status 355 resends the same record, offset and
        // length at once, with no limit on attempts; any other AgentException, and any
        // EIException, leaves the method.
        for (; ; )
        {
            try
            {
                return device.miscDownloadFirmwareSubsequentRecord(
                        record, nOffset, nLength);
            }
            catch (AgentException aEx)
            {
                // The trace is printed for every failure, including the ones that are retried,
                // before the status is checked.
                aEx.printStackTrace();
                // 355: the agent asks for the record to be sent again
                if (aEx.status == 355)
                    continue;
                else
                    throw aEx;
            }

        }
    }

    public byte[] GetUploadCfgDataRecord(int maxSize, int startOffset)
            throws AgentException, EIException
    {
        byte[] rc = null;
        rc = device.miscGetUploadCfgDataRecord(maxSize, startOffset);
        return rc;
    }

    public void InitDownloadCfgData(int recordSize) throws AgentException,
            EIException
    {
        device.miscInitDownloadCfgData(recordSize);
    }

    public int InitUploadCfgData() throws AgentException, EIException
    {
        int rc = device.miscInitUploadCfgData();
        return rc;
    }

    public void MuteBeeper() throws AgentException, EIException
    {
        device.miscMuteBeeper();
    }

    public void ResetShutDownEngageController(int option)
            throws AgentException, EIException
    {
        device.miscResetShutdownController(option);
    }

    public void RestoreFactoryDefault(int resetOption) throws
            AgentException, EIException
    {
        device.miscRestoreFactoryDefault(resetOption);
    }

    public int[] SaveRestoreCfgData(int restoreCfgData)
            throws AgentException, EIException
    {
        int[] rc = null;
        rc = device.miscSaveRestoreCfgData(restoreCfgData);
        return rc;
    }
}
