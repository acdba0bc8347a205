/*
 * Runs VdsMain against a RaidAgentStandIn server and works on the first VDS system it finds, which
 * starts with one LUN. One test creates and renames a LUN and waits for both changes to reach the
 * VDS event log; the other checks the VdsException of a LUN too large for its drive and that no
 * LUN is left behind.
 */
package jalterix.vds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import jalterix.data.VdsHint;
import jalterix.data.VdsLun;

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
        // Set before VdsMain is built, so its connection is made to the loopback address.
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
    public void aCreatedAndRenamedLunIsLoggedInTheVdsEventLog() throws Exception
    {
        List drives = new ArrayList();
        drives.add(sys.drives.get(2));
        drives.add(sys.drives.get(3));
        sys.createLun(drives, 1L << 30, 12, "210000E08B000002", new byte[VdsHint.VDS_HINT_SIZE]);
        // refresh reads the LUNs again, so the new one is found at index 1 after the one the
        // system started with.
        sys.refresh();
        sys.setLunName((VdsLun) sys.luns.get(1), "data");

        // Waits up to about three seconds for the event index to reach 2: one event for the
        // creation and one for the rename.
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
            // Size 1L << 50 on one drive; the call must throw a VdsException naming the create
            // command with error code 0x8004240F.
            sys.createLun(drives, 1L << 50, 10, "", new byte[VdsHint.VDS_HINT_SIZE]);
            fail();
        }
        catch (VdsException e)
        {
            assertEquals(VdsCode.CMD_CREATE_LUN, e.opcode);
            assertEquals(0x8004240F, e.errorCode);
        }
        // After refresh only the LUN present at the start is left.
        sys.refresh();
        assertEquals(1, sys.luns.size());
    }
}
