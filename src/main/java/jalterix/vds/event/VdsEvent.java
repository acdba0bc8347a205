package jalterix.vds.event;

/**
 * One record of the VDS event log of the agent.
 */
public class VdsEvent
{
  /** Index of the event in the agent's event log. */
  public long index;
  /** The event record as the agent sent it. */
  byte[] source;

  VdsEvent(byte[] source, long index)
  {
    this.source = (byte[]) source.clone();
    this.index = index;
  }

  public static VdsEvent getEvent(byte[] source, long index)
  {
    return new VdsEvent(source, index);
  }
}
