/*
 * Checks the English text EvtMsgCompose builds from hand-made 152-byte event records whose body
 * fields begin at byte 24. Each test gets a new EventHandler over a Device holding only the pages
 * it needs: a PAGE51 of zero bytes and a list of one channel made of zero bytes. A record names
 * its kind at byte 24 and the event code and details at fixed places after it.
 */
package jalterix.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import jalterix.Device;
import jalterix.data.Channel;
import jalterix.data.DataManager;
import jalterix.data.PAGE51;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import tool.Tool;

public class EventHandlerTest
{
    private static EventHandler handler()
    {
        Device device = new Device(1, 1, null);
        device.dataManager.addData(DataManager.PAGE51, new PAGE51(new byte[20], device)); // no redundancy
        device.dataManager.addData(DataManager.CHANNELS, new ArrayList(Arrays.asList(new Channel(new byte[124], device)))); // drive channel 0
        EventHandler handler = new EventHandler(device);
        // init must succeed on these pages alone, or every test fails here before composing any
        // text.
        assertTrue(handler.init(null));
        return handler;
    }

    @Test
    public void composesTheTextOfAnEventRecord()
    {
        byte[] record = new byte[152];
        record[24] = 18;                 // device operation event
        record[24 + 8] = 3;              // temperature above threshold
        record[24 + 9] = 1;              // sensor: Board1
        // 140 half degrees gives the 70 C of the expected text.
        Tool.setValue(record, 140, 24 + 12, 4); // half degrees

        assertEquals("Controller: temperature 70 C above threshold (Board1)",
                     handler().EvtMsgCompose(record, Event.HEADLEN, new EventTime()));
    }

    @Test
    public void namesTheOffLineModeOfAnInitializationEvent()
    {
        byte[] record = new byte[152];
        record[24] = 33;                 // logical drive operation event
        // The four ID bytes appear in the text as upper-case hex.
        Tool.setValue(record, 0x7D1538ED, 24 + 4, 4);
        record[24 + 8] = (byte) 0x81;    // initialization started
        record[24 + 9] = (byte) 0x81;    // by the user, off-line mode

        assertEquals("Logical drive 7D1538ED: initialization started(off-line mode) by the user",
                     handler().EvtMsgCompose(record, Event.HEADLEN, new EventTime()));
    }

    @Test
    public void printsASectorNumberAboveTwoToTheThirtyFirstUnsigned()
    {
        byte[] record = new byte[152];
        record[24] = 17;                 // drive event
        record[24 + 12] = 4;             // media error
        // 0x80000000 is 2 to the 31st; the text must show 2147483648, so the four bytes have to be
        // read as unsigned and not as a negative int.
        Tool.setValue(record, 0x80000000L, 24 + 16, 4);

        String text = handler().EvtMsgCompose(record, Event.HEADLEN, new EventTime());
        assertTrue(text, text.endsWith("media error at sector 2147483648"));
    }
}
