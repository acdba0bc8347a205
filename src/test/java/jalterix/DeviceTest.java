/*
 * Reads a whole controller into a Device from a RaidAgentStandIn server started with a password,
 * then checks that a refused logical drive leaves the drive and free disk lists as they were. Each
 * test gets a fresh server and Device, closed again in the reverse order.
 */
package jalterix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import jalterix.data.LogicalDrive;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import raidagent.RaidAgentStandIn;

public class DeviceTest
{
    RaidAgentStandIn standIn;
    Device device;

    @Before
    public void readTheController() throws Exception
    {
        standIn = new RaidAgentStandIn(0, "", "password");
        standIn.start();
        device = new Device(null, "127.0.0.1", standIn.getPort(), (byte) 4, false);
        device.forceLock("password", 0);
        device.initControllerPagesData();
        device.initAllChannels();
        device.initAllDisks();
        device.initAllLogicalDrives();
    }

    @After
    public void close() throws Exception
    {
        device.close();
        standIn.stop();
    }

    ArrayList freeDisks(int count)
    {
        // Copies the first count free disks, so the request is not handed a subList view of the
        // device's own list.
        return new ArrayList(device.getFreeDiskList().subList(0, count));
    }

    @Test
    public void refusesALogicalDriveWithTooFewDrives() throws Exception
    {
        try
        {
            device.createAndGetLogicalDrive(LogicalDrive.RAID5, 6, false, false, false, true, 0, 0, 0, freeDisks(2), 0, 0);
            fail("a RAID 5 of two drives was made");
        }
        catch (EIException e)
        {
        }
        // Still the one starting logical drive and four free disks: the refused request must not
        // have taken the two disks.
        assertEquals(1, device.getLogicalDriveList(0).length);
        assertEquals(4, device.getFreeDiskList().size());
    }
}
