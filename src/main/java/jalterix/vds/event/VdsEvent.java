package jalterix.vds.event;

/**
 * One record of the VDS event log of the agent; the program only counts
 * them (VdsMain.initAllEvents), so a record keeps nothing of its content.
 */
public class VdsEvent
{
  public static VdsEvent getEvent(byte[] source, long index)
  {
    return new VdsEvent();
  }
}
