/*
 * Holds a snapshot of controller settings as plain fields, filled either from a real Device or
 * from fixed sample values when none is given. The Device constructor copies hardware data through
 * mapping() and then reads the clock through updateTime(); update() and updateTime() can be called
 * again later to refresh. The getters package the fields into Vectors of strings or int pairs for
 * display. The Page52 redundancy queries go straight to the device, or return fixed defaults
 * without one. The inner ControllerParameter reads the outer fields directly, so it always sees
 * the latest refresh.
 */
package veltevan;

import jalterix.Device;
import jalterix.data.Channel;
import jalterix.message.SetPageData;

import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

public class DummyParameter {
    int rs232PortCnt = 2;
    int lanPortCnt = 2;

    String CtlrName, CpuType, BrVersion, FwVersion;
    String SerialNo, CacheSize;
    int curOptimizeOption, maxNameLen, sdramECC;
    int curWriteOption;

    int curJumboFrame, curLoginAuth, curFibreOpt, curLunPerID, curMaxQueue, curNetTypeOfLan1, curNetTypeOfLan0, curBaudOfCom2, curBaudOfCom1, curEmulationOfCom2, curEmulationOfCom1;
    /**
     * Each row is one LAN port, with columns in this order: IP type, IP, subnet mask, gateway, MAC
     * string and physical channel number. The sample constructor sets the channel to "-1".
     */
    String[][] lanPortParam; //port | Type | IP | Subnet | Gateway | MacAddress | Physical Channel
    /**
     * Both arrays have one entry per RS-232 port, index 0 being COM1. Their length must match
     * rs232PortCnt, because getRs232Parameter loops up to that count.
     */
    int[] rs232Emulation, rs232BuadIndex;
    public SetPageData setPageData = new SetPageData();
    long dateTime;
    int timeZone;
    String uniqueID;

    Device realDevice;
    public ControllerParameter controllerParam = new ControllerParameter();

    /**
     * dev must be non-null, because mapping() dereferences it without a check. mapping() replaces
     * most of the defaults set just above, and updateTime() then overwrites dateTime and timeZone
     * with the controller's clock.
     */
    public DummyParameter(Device dev)
    {
        timeZone = 33;
        dateTime = (new Date()).getTime();
        sdramECC = 1;
        uniqueID = "";
        CtlrName = "";
        CpuType = "";
        BrVersion = "";
        FwVersion = "";
        CacheSize = "";
        SerialNo = "";
        curWriteOption = 1;
        curOptimizeOption = 1;
        maxNameLen = 16;
        rs232PortCnt = 2;
        lanPortCnt = 2;
        curBaudOfCom1 = 7;
        curBaudOfCom2 = 6;
        curEmulationOfCom1 = 1;
        curEmulationOfCom2 = 0;
        curNetTypeOfLan0 = 0;
        curNetTypeOfLan1 = 1;
        curMaxQueue = 9;
        curLunPerID = 8;
        curFibreOpt = 0;
        curLoginAuth = 0;
        curJumboFrame = 0;
        realDevice = dev;
        // mapping() also allocates the RS-232 and LAN arrays, which this constructor never creates
        // itself.
        mapping();
        updateTime();
    }

    /**
     * Leaves realDevice null, so the redundancy getters return their fixed defaults and
     * updateTime() uses the local clock with zone 0.
     */
    public DummyParameter()
    {
        timeZone = 33;
        dateTime = (new Date()).getTime();
        sdramECC = 1;
        uniqueID = "";
        CtlrName = "";
        CpuType = "";
        BrVersion = "";
        FwVersion = "";
        CacheSize = "";
        SerialNo = "";
//Configuration
        curWriteOption = 1;
        curOptimizeOption = 1;
        maxNameLen = 16;
        rs232PortCnt = 2;
        lanPortCnt = 2;
        curBaudOfCom1 = 7;
        curBaudOfCom2 = 6;
        curEmulationOfCom1 = 1;
        curEmulationOfCom2 = 0;
        curNetTypeOfLan0 = 0;
        curNetTypeOfLan1 = 1;
        curMaxQueue = 9;
        curLunPerID = 8;
        curFibreOpt = 0;
        curLoginAuth = 0;
        curJumboFrame = 0;
        // The arrays are sized from the port counts set above; the fixed index assignments below
        // rely on both counts being 2.
        rs232BuadIndex = new int[rs232PortCnt];
        rs232Emulation = new int[rs232PortCnt];
        rs232BuadIndex[0] = curBaudOfCom1;
        rs232BuadIndex[1] = curBaudOfCom2;
        rs232Emulation[0] = curEmulationOfCom1;
        rs232Emulation[1] = curEmulationOfCom2;
        String curIpAddressOfLan0, curIpAddressOfLan1;
        String curSubnetOfLan0, curSubnetOfLan1;
        String curGatewayOfLan0, curGatewayOfLan1;
        String macAddrOfLan0, macAddrOfLan1;
        curIpAddressOfLan0 = "192.168.199.249";
        curIpAddressOfLan1 = "10.10.105.111";

        curSubnetOfLan0 = "255.255.0.0";
        curSubnetOfLan1 = "255.255.255.0";

        curGatewayOfLan0 = "192.168.1.254";
        curGatewayOfLan1 = "10.10.105.254";

        macAddrOfLan0 = "00:D0:23:04:B3:63";
        macAddrOfLan1 = "00:D0:87:CE:54:CA";
        lanPortParam = new String[lanPortCnt][6];
        lanPortParam[0][0] = Integer.toString(curNetTypeOfLan0);
        lanPortParam[0][1] = curIpAddressOfLan0;
        lanPortParam[0][2] = curSubnetOfLan0;
        lanPortParam[0][3] = curGatewayOfLan0;
        lanPortParam[0][4] = macAddrOfLan0;
        lanPortParam[0][5] = "-1";
        lanPortParam[1][0] = Integer.toString(curNetTypeOfLan1);
        lanPortParam[1][1] = curIpAddressOfLan1;
        lanPortParam[1][2] = curSubnetOfLan1;
        lanPortParam[1][3] = curGatewayOfLan1;
        lanPortParam[1][4] = macAddrOfLan1;
        lanPortParam[1][5] = "-1";
    }

    /**
     * Returns five strings in a fixed order: max queue, LUNs per ID, fibre option, login auth and
     * jumbo frame. Callers read them by position.
     */
    public Vector getHostSideParameter()
    {
        Vector v = new Vector();
        v.addElement(Integer.toString(curMaxQueue));
        v.addElement(Integer.toString(curLunPerID));
        v.addElement(Integer.toString(curFibreOpt));
        v.addElement(Integer.toString(curLoginAuth));
        v.addElement(Integer.toString(curJumboFrame));
        return v;
    }

    /**
     * Adds the row arrays themselves, not copies, so changing a returned row changes this object's
     * lanPortParam.
     */
    public Vector getNetworkParameter()
    {
        Vector v = new Vector();
        for (int i = 0; i < lanPortCnt; i++)
            v.addElement(lanPortParam[i]);
        return v;
    }

    /**
     * With no device, every mode is reported as configurable.
     */
    public boolean getRedundantCfgConfigurable(int mode)
    {
        if (realDevice != null)
        {
            return realDevice.getPage52().getModeConfigurable(mode);
        }
        else
            return true;
    }

    public int getRedundantParameterModeFlags()
    {
        if (realDevice != null)
        {
            return realDevice.getPage52().getCurrentRedundantConMode();
        }
        else
            return 0;
    }

    public int getRedundantParameterRccType()
    {
        if (realDevice != null)
        {
            return realDevice.getPage52().getCurrentRedundantConRccChannelType();
        }
        else
            return 2;
    }

    /**
     * Each element is a fresh int[2] of {emulation, baud index} for one port, in port order.
     */
    public Vector getRs232Parameter()
    {
        Vector v = new Vector();
        int[][] temp = new int[rs232PortCnt][2];
        for (int i = 0; i < rs232PortCnt; i++)
        {
            temp[i][0] = rs232Emulation[i];
            temp[i][1] = rs232BuadIndex[i];
            v.addElement(temp[i]);
        }
        return v;
    }

    /**
     * Copies identity, cache, mode and port settings from realDevice into the fields. It rebuilds
     * the RS-232 and LAN arrays with the counts the device reports.
     */
    private void mapping()
    {
        CtlrName = realDevice.getControllerName();
        CpuType = realDevice.getCPUType();
        int cacheSize = realDevice.getCachesize(),
                memType = realDevice.getMemoryType();
        // A size of zero or less gives an empty string rather than "0MB".
        if (cacheSize <= 0)
        {
            CacheSize = "";
        }
        else
        {
            // Each set bit adds a word plus a trailing space, and the last space is cut off below.
            // For example, cacheSize 256 with memType 5 (bits 0x01 and 0x04) gives "256MB (ECC
            // DDR)".
            String mType = "";
            if ((memType & 0x01) > 0)
            {
                mType += "ECC ";
            }
            if ((memType & 0x04) > 0)
            {
                mType += "DDR ";
            }
            if ((memType & 0x02) > 0)
            {
                mType += "SDRAM ";
            }
            if (mType.length() > 0)
            {
                mType = " (" + mType.substring(0, mType.length() - 1) + ")";
            }
            CacheSize = cacheSize + "MB" + mType;
        }
        FwVersion = realDevice.getFWVersion();
        BrVersion = realDevice.getBRVersion();
        SerialNo = "" + realDevice.getSerialNum();
        uniqueID = Long.toHexString(realDevice.getUID()).toUpperCase();
        sdramECC = realDevice.getPage00().getECCFun();
        // Bit 0 of the Page31 mode is the write option and bit 8 is the optimize option. For
        // example, mode 0x101 gives 1 for both.
        long mode = realDevice.getPage31().getMode();
        curWriteOption = (((int) mode) & 0x00000001);
        curOptimizeOption = (((int) mode) & 0x00000100) >> 8;
//Configuration
        rs232PortCnt = realDevice.getPage21().getRs232Count();
        rs232BuadIndex = new int[rs232PortCnt];
        rs232Emulation = new int[rs232PortCnt];
        for (int i = 0; i < rs232PortCnt; i++)
        {
            rs232BuadIndex[i] = realDevice.getPage21().getCurrentBaudRateIndex(i);
            rs232Emulation[i] = (((int) realDevice.getPage21().getMode(i)) & 0x00000001);
        }
        maxNameLen = realDevice.getPage18().getControllerNameMaxLength();
        curMaxQueue = realDevice.getPage61().getCurrentHostQueCount();
        curLunPerID = realDevice.getPage61().getCurrentLuns();
        curFibreOpt = realDevice.getPage61().getFibreConnOpt();
        // Page69 may be absent; the login-auth and jumbo-frame values then keep whatever they held
        // before.
        if (realDevice.getPage69() != null)
        {
            curLoginAuth = realDevice.getPage69().getMode() & 0x00000001;
            curJumboFrame = (realDevice.getPage69().getMode() & 0x00000002) >> 1;
        }
        Channel[] lans = realDevice.getNetworkChannel();
        lanPortCnt = lans.length;
        lanPortParam = new String[lanPortCnt][6];
        for (int i = 0; i < lanPortCnt; i++)
        {
            ArrayList mechList = new ArrayList();
            byte[] IPEntry = lans[i].getIPEntry(mechList);
            int iptype = 0;
            // More than one reported mechanism gives type 0, and so does a single mechanism
            // outside 1 to 3. Only a single mechanism of 1, 2 or 3 is copied through.
            if (mechList.size() > 1)
                iptype = 0;
            else if (mechList.size() == 1)
            {
                int type = ((Integer) mechList.get(0)).intValue();
                if (type == 1)
                    iptype = 1;
                else if (type == 2)
                    iptype = 2;
                else if (type == 3)
                    iptype = 3;
            }
            lanPortParam[i][0] = Integer.toString(iptype);
            // The same IPEntry bytes feed the IP, mask and gateway strings.
            lanPortParam[i][1] = lans[i].getIPString(IPEntry);
            lanPortParam[i][2] = lans[i].getIPMaskString(IPEntry);
            lanPortParam[i][3] = lans[i].getIPGateString(IPEntry);
            lanPortParam[i][4] = lans[i].getMacHexString();
            lanPortParam[i][5] = Integer.toString(lans[i].getPhysicalChannelNumber());
        }
    }

    /**
     * Re-reads all mapped settings; the time is refreshed separately by updateTime().
     */
    public void update()
    {
        mapping();
    }

    /**
     * The device reports seconds, which are multiplied by 1000 to get milliseconds. If the read or
     * the casts fail, the stack trace is printed and dateTime and timeZone keep their earlier
     * values.
     */
    public void updateTime()
    {
        try
        {
            if (realDevice != null)
            {
                Vector data = realDevice.getTime();
                dateTime = ((Long) data.get(0)).longValue() * 1000;
                timeZone = ((Integer) data.get(1)).intValue();
            }
            else
            {
                dateTime = (new Date()).getTime();
                timeZone = 0;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Read-only view used by callers through controllerParam; every getter returns the outer field
     * as it stands now.
     */
    public class ControllerParameter
    {
        ControllerParameter()
        {

        }

        public String getBrVersion()
        {
            return BrVersion;
        }

        public int getCacheOptimization()
        {
            return curOptimizeOption;
        }

        public String getCacheSize()
        {
            return CacheSize;
        }

        public String getControllerName()
        {
            return CtlrName;
        }

        public String getCputype()
        {
            return CpuType;
        }

        /**
         * Returns in milliseconds how far the controller's zone is ahead of the local default
         * zone. Both offsets are taken at epoch 0, so the daylight-saving rules of the current
         * date play no part.
         */
        public int getCtlrTimeOffset()
        {
            String timeZone = "GMT" + getTimeZoneString(getTimeZone());
            TimeZone tzRemote = TimeZone.getTimeZone(timeZone);
            TimeZone tzLocal = TimeZone.getDefault();
            return tzRemote.getOffset(0) - tzLocal.getOffset(0);
        }

        /**
         * Adding the offset shifts the controller's instant, so that formatting it in the local
         * zone shows the controller's own clock time.
         */
        public long getDateTime()
        {
            return dateTime + getCtlrTimeOffset();
        }

        public String getFwVersion()
        {
            return FwVersion;
        }

        public int getNameMaxLength()
        {
            return maxNameLen;
        }

        public int getSdramEcc()
        {
            return sdramECC;
        }

        public String getSerialNumber()
        {
            return SerialNo;
        }

        public int getTimeZone()
        {
            return timeZone;
        }

        /**
         * tz counts quarter-hours from GMT. For example, -22 gives hours 22/4 = 5 and remainder 2
         * → 30 minutes, so the result is "-05:30". Values of 0 to 3 give "+00:00" to "+00:45".
         */
        public String getTimeZoneString(int tz)
        {
            String timeZone = "";
            if (tz < 0)
            {
                timeZone = "-";
                tz *= -1;
            }
            else
            {
                timeZone = "+";
            }
            timeZone += ((tz / 4 < 10) ? "0" : "") + Integer.toString(tz / 4) + ":" +
                    (((tz % 4) == 0) ? "00" : Integer.toString((tz % 4) * 15));
            return timeZone;
        }

        public String getUniqueID()
        {
            return uniqueID;
        }

        public int getWriteBackStatus()
        {
            return curWriteOption;
        }
    }
}
