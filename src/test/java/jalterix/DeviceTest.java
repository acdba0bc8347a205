package jalterix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import jalterix.SAFTE.SAFTEDevice;
import jalterix.SAFTE.Slot;
import jalterix.data.DataManager;
import jalterix.data.Disk;
import jalterix.data.LogicalDrive;
import jalterix.data.LunPackage;
import jalterix.event.Event;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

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
        // as DummyDevice.initAllData reads it
        device.initControllerPagesData();
        device.initAllChannels();
        device.initPeripheralDevice();
        device.initAllSAFTEDevices();
        device.initAllDisks();
        device.initAllLogicalDrives();
        device.initAllLogicalVolumes();
        device.register();
    }

    @After
    public void close() throws Exception
    {
        device.close();
        standIn.stop();
    }

    ArrayList freeDisks(int count)
    {
        return new ArrayList(device.getFreeDiskList().subList(0, count));
    }

    @Test
    public void readsTheWholeConfiguration() throws Exception
    {
        assertEquals("ES F16F-R2A2A", device.getModelName());
        assertEquals("3.48F.11", device.getFWVersion());
        assertEquals(8, device.getPage61().getCurrentLuns());
        assertEquals(5, device.dataManager.getEIObjects(DataManager.CHANNELS).size());
        assertEquals(8, device.dataManager.getEIObjects(DataManager.DISKS).size());
        LogicalDrive ld = (LogicalDrive) device.dataManager.getEIObjects(DataManager.LOGICAL_DRIVES).get(0);
        assertEquals(LogicalDrive.RAID5, ld.getRaidLevel());
        assertEquals("Data", ld.getLogicalDriveName());
        assertEquals(3, ld.getDiskList().size());
        assertEquals(500000, ld.getLogicalDriveSize());
        assertEquals(0, device.dataManager.getEIObjects(DataManager.LOGICAL_VOLUMES).size());
        LunPackage lun = (LunPackage) device.getHostLun(0, 112, 0).get(0);
        assertEquals(ld.getId(), lun.getLogicalVolumeId());
        assertEquals("Server-A", ((LunPackage) device.getHostLun(255, 0, 255).get(0)).getName());

        assertEquals(2, device.SAFTEDevices.size());
        int slots = 0;
        for (Iterator i = device.SAFTEDevices.values().iterator(); i.hasNext();)
            for (Iterator j = ((ArrayList) i.next()).iterator(); j.hasNext();)
                if (j.next() instanceof Slot)
                    slots++;
        assertEquals(16, slots);
        SAFTEDevice cpu = device.getSAFTEDevice(2, 3, 0);
        assertTrue(cpu.getDeviceValueString().endsWith(" C"));

        List events = device.getAllEvents();
        String texts = "";
        for (Iterator i = events.iterator(); i.hasNext();)
            texts += ((Event) i.next()).evtString + "\n";
        assertTrue(texts, texts.indexOf("Logical drive " + Integer.toHexString(ld.getId()).toUpperCase()
                + ": initialization completed") >= 0);
    }

    @Test
    public void createsALogicalDriveThatReadsBack() throws Exception
    {
        LogicalDrive ld = device.createAndGetLogicalDrive(LogicalDrive.RAID5, 6, false, false, false, true,
                0, 0, 0, freeDisks(3), 0, 0);
        ld.setLogicalDriveName("Backup");
        ld.setWritePolicy(LogicalDrive.WRITE_BACK);

        device.initAllDisks();
        device.initAllLogicalDrives();
        LogicalDrive read = device.getLogicalDriveObject(ld.getId());
        assertEquals(LogicalDrive.RAID5, read.getRaidLevel());
        assertEquals("Backup", read.getLogicalDriveName());
        assertEquals(LogicalDrive.WRITE_BACK, read.getWritePolicy());
        assertEquals(3, read.getDiskList().size());
        assertEquals(500000, read.getLogicalDriveSize());
        assertEquals(2, device.getLogicalDriveList(0).length);
    }

    @Test
    public void mapsAPartitionToAHostLun() throws Exception
    {
        LogicalDrive ld = device.createAndGetLogicalDrive(LogicalDrive.RAID1, 6, false, false, false, true,
                0, 0, 0, freeDisks(2), 0, 0);
        ArrayList parts = new ArrayList();
        parts.add(new Vector(Arrays.asList(new Long[] { new Long(0), new Long(100000) })));
        parts.add(new Vector(Arrays.asList(new Long[] { new Long(100000), new Long(150000) })));
        ld.setPartition(parts);
        assertEquals(2, device.getPartitionAllList(ld.getId()).size());

        device.setHostLun(0, 112, 1, 0, 0, ld.getId(), 1);

        Vector map = device.getHostLun(0, 112, 1);
        assertEquals(1, map.size());
        assertEquals(ld.getId(), ((LunPackage) map.get(0)).getLogicalVolumeId());
        assertEquals(1, ((LunPackage) map.get(0)).getPartitionNo());
    }

    @Test
    public void runsAMediaScanToCompletion() throws Exception
    {
        Disk disk = (Disk) freeDisks(1).get(0);
        disk.setMediaScan(0x12, 0);   // one pass
        disk.refreshData();
        assertEquals(Disk.STATE_MEDIA_SCANING, disk.getDriveState() & Disk.STATE_MEDIA_SCANING);

        int last = 0;
        for (int[] progress; (progress = device.getLogicalMediaScanCompletedStatus(disk.getLogicalChannelNumber(),
                disk.getScsiID(), disk.getScsiLun()))[1] >= 0;)
        {
            assertTrue(progress[1] > last);
            last = progress[1];
        }
        assertEquals(100, last);
        disk.refreshData();
        assertEquals(0, disk.getDriveState() & Disk.STATE_MEDIA_SCANING);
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
        assertEquals(1, device.getLogicalDriveList(0).length);
        assertEquals(4, device.getFreeDiskList().size());
    }
}
