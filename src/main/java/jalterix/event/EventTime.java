package jalterix.event;

/**
 * The head of an event record: when and where the event happened.
 */
public class EventTime
{
  public int state;
  public int severity;
  public int proMaj;
  public int proMin;
  public long controllerIndex;
  public int source;
  public int year;
  public int month;
  public int day;
  public int hour;
  public int minute;
  public int second;
  /** UID of the controller. */
  public int serial;
  /** Address of the agent. */
  public String ip;

  public String toString()
  {
    return year + "/" + month + "/" + day + " " + hour + ":" + minute + ":" + second;
  }
}
