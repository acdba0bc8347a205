package jalterix;

import java.util.List;
import java.util.Observable;

/**
 * Hands the events that the agent notifies to the observers that
 * Agent.addEvtListener registered; each observer gets the List of new Events.
 */
public class EventObservable extends Observable
{
  public void notifyEvents(List evtList)
  {
    setChanged();
    notifyObservers(evtList);
  }
}
