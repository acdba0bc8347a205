/*
 * Runs Device against a RaidAgentStandIn agent on the loopback address. Each test starts the
 * agent, connects a Device, takes the lock with the agent's password and reads pages, channels,
 * disks and logical drives; afterwards both are closed. One test checks that a RAID 5 with too few
 * members is refused and the configuration left as it was. The other checks that aborting a media
 * scan stops every member's scan while the logical drive stays.
 */
package jalterix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import jalterix.data.DataManager;
import jalterix.data.Disk;
import jalterix.data.LogicalDrive;

import java.util.ArrayList;
import java.util.Iterator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import raidagent.RaidAgentStandIn;

public class DeviceTest
{
    RaidAgentStandIn standIn;
    Device device;

    /**
     * The agent is started first so that getPort gives the port it listens on. The init calls then
     * fill the Device's data from the controller, and the tests read that data.
     */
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

    /**
     * Copies the first count free disks into a new list, apart from the subList view; subList
     * throws if fewer than count disks are free.
     */
    ArrayList freeDisks(int count)
    {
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
        // Nothing changed: the one logical drive stays, and all four free disks are still free.
        assertEquals(1, device.getLogicalDriveList(0).length);
        assertEquals(4, device.getFreeDiskList().size());
    }

    /** The members of a logical drive that are scanning their media, read again from the controller. */
    int scanning(long id) throws Exception
    {
        device.initAllDisks();
        int count = 0;
        for (Iterator i = ((ArrayList) device.dataManager.getEIObjects(DataManager.DISKS)).iterator(); i.hasNext();)
        {
            Disk disk = (Disk) i.next();
            if (disk.getLogicalDriveID() == id && (disk.getDriveState() & 1) != 0)
                count++;
        }
        return count;
    }

    @Test
    public void abortsTheMediaScanOfALogicalDriveAndKeepsTheDrive() throws Exception
    {
        // Marks each member of the first logical drive as scanning on the Device's Disk objects.
        // scanning() reads the disks again from the controller, so a count of three shows the
        // marks reached it.
        long id = device.getLogicalDriveList(0)[0];
        for (Iterator i = ((ArrayList) device.dataManager.getEIObjects(DataManager.DISKS)).iterator(); i.hasNext();)
        {
            Disk disk = (Disk) i.next();
            if (disk.getLogicalDriveID() == id)
                disk.setMediaScan(17, 0);
        }
        assertEquals(3, scanning(id));
        device.setDiskMediaScanAbort((int) id);
        assertEquals(1, device.getLogicalDriveList(0).length);
        assertEquals(0, scanning(id));
    }
}
