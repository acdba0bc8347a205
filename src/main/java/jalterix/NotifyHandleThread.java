package jalterix;

import jalterix.event.Event;

import java.util.ArrayList;
import java.util.List;

import tool.Tool;

/**
 * Takes the notifications that IOService puts in notifyBuf and hands the
 * events they carry to the observers of the agent. A notification carries
 * what an answer to a GET_EVENT command does: from offset 40 the number of
 * events, the index of the first one and the event records.
 */
public class NotifyHandleThread implements Runnable
{
  Agent agent;
  List notifyBuf;
  EventObservable evtObservable;

  public NotifyHandleThread(Agent agent, List notifyBuf, EventObservable evtObservable)
  {
    this.agent = agent;
    this.notifyBuf = notifyBuf;
    this.evtObservable = evtObservable;
  }

  public void run()
  {
    while (true)
    {
      if (notifyBuf.size() == 0)
      {
        if (agent.IO_DOWN)
          break;
        try
        {
          Thread.sleep(50);
        }
        catch (InterruptedException ie)
        {
          break;
        }
        continue;
      }
      byte[] data = (byte[]) notifyBuf.remove(0);
      try
      {
        handle(data);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  void handle(byte[] data)
  {
    // IOService hands on whole packets, so the data length bounds the records
    int count = Math.min(Tool.getInt(data, 40, 4), (Tool.getInt(data, 20, 4) - 8) / agent.EVTSIZE);
    long index = Tool.getLong(data, 44, 4);

    List evtList = new ArrayList();
    for (int i = 0; i < count; i++)
    {
      byte[] bs = Tool.getByte(data, 48 + i * agent.EVTSIZE, agent.EVTSIZE);
      evtList.add(Event.getEvent(bs, agent, index++));
    }
    if (index > agent.curEvtIndex)
      agent.curEvtIndex = index;
    if (evtList.size() > 0)
      evtObservable.notifyEvents(evtList);
  }
}
