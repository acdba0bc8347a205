/*
 * Feeds IOService a byte stream of one answer packet and one notification packet, cut into three
 * reads at points inside the second packet, and checks that each complete packet goes to its own
 * list. The sequence field decides the list here: sequence 7 lands among the answers and sequence
 * 0 among the notifications.
 */
package jalterix;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import tool.Tool;

public class IOServiceTest
{
    /**
     * Builds a 44-byte header followed by dataLength zero bytes, with the two marker bytes, the
     * sequence at offset 12 and the data length at offset 20, each written in four bytes.
     */
    static byte[] packet(int sequence, int dataLength)
    {
        byte[] p = new byte[44 + dataLength];
        p[0] = (byte) 0xFA;
        p[1] = (byte) 0xAE;
        Tool.setValue(p, sequence, 12, 4);
        Tool.setValue(p, dataLength, 20, 4);
        return p;
    }

    @Test
    public void splitsAStreamIntoAnswersAndNotificationsAcrossReads()
    {
        List answers = new ArrayList();
        List notifications = new ArrayList();
        IOService io = new IOService(null, null, answers, notifications);
        byte[] answer = packet(7, 10);
        byte[] notification = packet(0, 152);
        byte[] stream = new byte[answer.length + notification.length];
        System.arraycopy(answer, 0, stream, 0, answer.length);
        System.arraycopy(notification, 0, stream, answer.length, notification.length);

        // the first read ends inside the notification's header, the second inside its data
        io.handleReadByte(Tool.getByte(stream, 0, answer.length + 10));
        // The answer, 44 + 10 = 54 bytes, is whole after the first read, which ends 10 bytes into
        // the notification's header.
        assertEquals(1, answers.size());
        assertEquals(0, notifications.size());
        // This read ends at byte 54 + 70 = 124, that is 26 bytes into the notification's 152 data
        // bytes, so it must still be held back.
        io.handleReadByte(Tool.getByte(stream, answer.length + 10, 60));
        assertEquals(0, notifications.size());
        io.handleReadByte(Tool.getByte(stream, answer.length + 70, stream.length - answer.length - 70));

        assertEquals(1, answers.size());
        assertEquals(54, ((byte[]) answers.get(0)).length);
        assertEquals(1, notifications.size());
        assertEquals(196, ((byte[]) notifications.get(0)).length);
        // No partial packet is kept once the last read ends on a packet boundary.
        assertEquals(null, io.leftbyte);
    }
}
