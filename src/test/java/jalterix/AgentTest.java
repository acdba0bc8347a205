/*
 * Runs the Agent client over TCP against a RaidAgentStandIn server that each test starts before
 * and stops after. The tests cover login and the device list, reading logged events and being
 * pushed new ones, the status carried by a refused password, and what the agent reports when the
 * server goes away.
 */
package jalterix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import jalterix.event.Event;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import raidagent.RaidAgentStandIn;

public class AgentTest
{
    RaidAgentStandIn standIn;

    @Before
    public void startStandIn() throws Exception
    {
        // Port 0 is given here and each test connects to whatever getPort reports, so no fixed
        // port is needed.
        standIn = new RaidAgentStandIn(0, "agent", "controller");
        standIn.start();
    }

    @After
    public void stopStandIn()
    {
        standIn.stop();
    }

    @Test
    public void readsEventsAndIsNotifiedOverTcp() throws Exception
    {
        Agent agent = new Agent("127.0.0.1", standIn.getPort(), (byte) 4, false);
        try
        {
            agent.login();
            // login must leave supProMin at the 4 passed to the constructor.
            assertEquals(4, agent.supProMin);
            agent.getAllComm();
            assertEquals(1, agent.devices.size());
            Device device = (Device) agent.devices.get(0);
            assertEquals(standIn.controller.uid, device.uid);

            agent.register(device.deviceID);
            List events = new ArrayList();
            // Asks for up to 1024 events from the earliest index; the next check needs every event
            // between earliest and current index back, e.g. earliest 0 and current 3 give three
            // events.
            agent.getEvent(agent.earliestEvtIndex, 1024, events, device.deviceID);
            assertEquals(agent.curEvtIndex - agent.earliestEvtIndex, events.size());
            assertEquals(1, ((Event) events.get(0)).Controller_getCode()); // initialization completed

            // A synchronized Vector, because the observer may be called on a thread other than the
            // one polling isEmpty below.
            final List notified = new Vector();
            agent.addEvtListener(new Observer() {
                public void update(Observable o, Object evtList)
                {
                    notified.addAll((List) evtList);
                }
            });
            // The pushed event must take the current index, after which the agent's index must
            // have moved on by exactly one.
            long next = agent.curEvtIndex;
            byte[] body = new byte[128];
            body[0] = 18;                  // device event: cooling fan 2 failure
            body[8] = 1;
            body[9] = 2;
            // The first argument is the severity the event comes back with, checked as 3 below.
            standIn.logEvent(3, body);
            // Polls at most 500 times at 10 ms, about five seconds; if nothing arrives the size
            // check fails with 0.
            for (int i = 0; i < 500 && notified.isEmpty(); i++)
                Thread.sleep(10);

            assertEquals(1, notified.size());
            Event event = (Event) notified.get(0);
            assertEquals(next, event.index);
            assertEquals(18, event.evtType);
            assertEquals(3, event.evtTime.severity);
            assertEquals(next + 1, agent.curEvtIndex);
        }
        finally
        {
            agent.close();
        }
    }

    @Test
    public void aWrongPasswordGivesTheAgentsStatus() throws Exception
    {
        Agent agent = new Agent("127.0.0.1", standIn.getPort(), (byte) 4, false);
        try
        {
            agent.login();
            agent.getAllComm();
            agent.authenticate("wrong", ((Device) agent.devices.get(0)).deviceID);
            // fail throws an AssertionError, which the catch below does not take, so a successful
            // authenticate ends the test as a failure.
            fail();
        }
        catch (AgentException e)
        {
            assertEquals(345, e.status);
        }
        finally
        {
            agent.close();
        }
    }

    @Test
    public void aClosedConnectionReachesTheNotifyHandler() throws Exception
    {
        Agent agent = new Agent("127.0.0.1", standIn.getPort(), (byte) 4, false);
        // One-element array, so the anonymous handler can store a code that the test thread then
        // reads.
        final int[] code = new int[1];
        agent.setNotifyHandler(new NotifyHandler() {
            public void notifyCall(int eventCode, int from, int to)
            {
                code[0] = eventCode;
            }
        });
        agent.login();
        // Stopping the server drops the connection; the agent must report code 902 to the handler
        // and set IO_DOWN.
        standIn.stop();
        for (int i = 0; i < 500 && code[0] == 0; i++)
            Thread.sleep(10);

        assertEquals(902, code[0]);
        assertTrue(agent.IO_DOWN);
        try
        {
            // Once the connection is gone, logout must throw with the same 902 status.
            agent.logout();
            fail();
        }
        catch (AgentException e)
        {
            assertEquals(902, e.status);
        }
        agent.close();
    }
}
