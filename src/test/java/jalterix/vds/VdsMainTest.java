package jalterix.vds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import jalterix.data.VdsDrive;
import jalterix.data.VdsExtent;
import jalterix.data.VdsHint;
import jalterix.data.VdsLun;
import jalterix.data.VdsLunPlex;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import raidagent.RaidAgentStandIn;

public class VdsMainTest
{
    RaidAgentStandIn standIn;
    VdsMain vds;
    VdsSystem sys;

    @Before
    public void start() throws Exception
    {
        System.setProperty("jalterix.hba.interface", "127.0.0.1");
        standIn = new RaidAgentStandIn(0, "", "");
        standIn.start();
        vds = new VdsMain("127.0.0.1", standIn.getPort(), false);
        sys = (VdsSystem) vds.vdss.get(0);
    }

    @After
    public void stop()
    {
        vds.close();
        standIn.stop();
    }

    @Test
    public void listsTheProvidersSubsystemDrivesLunsAndHost() throws Exception
    {
        assertEquals(2, vds.providers.size());
        assertEquals(1, vds.vdss.size());
        assertEquals("RAID subsystem", sys.subs.getName());
        assertEquals(4, sys.drives.size());
        assertEquals(1, sys.luns.size());
        VdsLun lun = (VdsLun) sys.luns.get(0);
        assertEquals(2, lun.drives.size());
        assertEquals(2, ((VdsLunPlex) lun.plexs.get(0)).extents.size());
        assertEquals(1, ((VdsHostSystem) vds.vdsHosts.get(0)).vols.size());

        for (int i = 0; i < 300 && vds.hosts.size() < 2; i++)
            Thread.sleep(10);
        VdsHostMachine host = (VdsHostMachine) vds.hosts.get(0);
        assertEquals(standIn.vds.hostName, host.getHostName());
        assertEquals(2, host.getPortNumber());
    }

    @Test
    public void aCreatedLunIsAddedAndReadsBack() throws Exception
    {
        List drives = new ArrayList();
        drives.add(sys.drives.get(2));
        drives.add(sys.drives.get(3));
        sys.createLun(drives, 1L << 30, 12, "210000E08B000002", new byte[VdsHint.VDS_HINT_SIZE]);
        sys.refresh();

        assertEquals(2, sys.luns.size());
        VdsLun lun = (VdsLun) sys.luns.get(1);
        assertEquals("210000E08B000002", lun.getUnmaskString());
        assertEquals(1L << 30, ((VdsLunPlex) lun.plexs.get(0)).getSize());
        assertEquals(3, ((VdsDrive) lun.drives.get(1)).index);
        assertEquals(1L << 29, ((VdsExtent) ((VdsLunPlex) lun.plexs.get(0)).extents.get(1)).getSize());
        sys.setLunName(lun, "data");

        for (int i = 0; i < 300 && vds.agent.curEvtIndex < 2; i++)
            Thread.sleep(10);
        assertEquals(2, vds.initAllEvents().size());
    }

    @Test
    public void aLunLargerThanItsDriveGivesItsVdsException() throws Exception
    {
        List drives = new ArrayList();
        drives.add(sys.drives.get(3));
        try
        {
            sys.createLun(drives, 1L << 50, 10, "", new byte[VdsHint.VDS_HINT_SIZE]);
            fail();
        }
        catch (VdsException e)
        {
            assertEquals(VdsCode.CMD_CREATE_LUN, e.opcode);
            assertEquals(0x8004240F, e.errorCode);
        }
        sys.refresh();
        assertEquals(1, sys.luns.size());
    }
}
