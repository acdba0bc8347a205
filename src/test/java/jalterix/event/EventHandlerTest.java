package jalterix.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import jalterix.Device;
import jalterix.data.DataManager;
import jalterix.data.PAGE51;

import org.junit.Test;

import tool.Tool;

public class EventHandlerTest
{
    @Test
    public void composesTheTextOfAnEventRecord()
    {
        Device device = new Device(1, 1, null);
        device.dataManager.addData(DataManager.PAGE51, new PAGE51(new byte[20], device)); // no redundancy
        EventHandler handler = new EventHandler(device);
        assertTrue(handler.init(null));

        byte[] record = new byte[152];
        record[24] = 18;                 // device operation event
        record[24 + 8] = 3;              // temperature above threshold
        record[24 + 9] = 1;              // sensor: Board1
        Tool.setValue(record, 140, 24 + 12, 4); // half degrees

        assertEquals("Controller: temperature 70 C above threshold (Board1)",
                     handler.EvtMsgCompose(record, Event.HEADLEN, new EventTime()));
    }
}
