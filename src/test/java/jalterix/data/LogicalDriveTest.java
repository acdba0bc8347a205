/*
 * Lays out one 124-byte logical drive record by hand and checks that each getter of LogicalDrive
 * decodes its field from it. The byte at 4 packs the controller assignment, write policy and RAID
 * level together, and the name is found through a length and an offset stored in the record.
 */
package jalterix.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import tool.Tool;

public class LogicalDriveTest
{
    @Test
    public void readsItsFieldsAtTheOffsetsOfItsDefinitionFile()
    {
        byte[] b = new byte[124];
        Tool.setValue(b, 0x1A2B3C4D, 0, 4);              // LogicalDriveID
        Tool.setValue(b, 0x80 | 0x60 | LogicalDrive.RAID5, 4, 2); // secondary, write-back, RAID 5
        b[6] = (byte) (0x40 | LogicalDrive.DEGRADED);   // LogicalDriveStatus
        b[8] = 9;                                        // block size 512 bytes
        b[10] = 3;                                       // drives on line
        b[14] = 4;                                       // name length
        b[15] = 32;                                      // name offset
        Tool.setValue(b, 4L * 1024 * 2048, 16, 8);       // 4 GB in 512-byte blocks
        System.arraycopy("Data".getBytes(), 0, b, 32, 4);

        LogicalDrive ld = new LogicalDrive(b, null);

        // The four ID bytes come back as eight upper-case hex digits.
        assertEquals("1A2B3C4D", ld.getIdString());
        assertEquals(LogicalDrive.RAID5, ld.getRaidLevel());
        assertEquals(LogicalDrive.WRITE_BACK, ld.getWritePolicy());
        assertEquals(LogicalDrive.ASSIGN_SECONDARY, ld.getAssignController());
        assertEquals(LogicalDrive.DEGRADED, ld.getStatus());
        assertEquals(3, ld.getOnlineDriveCount());
        // 4 * 1024 * 2048 = 8388608 blocks of 512 bytes; the getter gives 4096, one unit per 2048
        // blocks, that is per MiB.
        assertEquals(4096L, ld.getLogicalDriveSize());
        // The name is read from offset b[15] = 32 for b[14] = 4 bytes.
        assertEquals("Data", ld.getLogicalDriveName());
    }
}
