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
    int size = Tool.getInt(data, 20, 4);
    int count = Tool.getInt(data, 40, 4);
    long index = Tool.getLong(data, 44, 4);
    count = Math.min(count, Math.max(0, (Math.min(size, data.length - 40) - 8) / agent.EVTSIZE));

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
