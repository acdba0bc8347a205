package jalterix;

/**
 * Receives what happens to the connection and the controller outside of
 * the events: 902 when the connection to the agent is lost, 65537 when the
 * set of SAF-TE/SES units changed (from and to are then the old and new counts).
 */
public interface NotifyHandler
{
  public void notifyCall(int eventCode, int from, int to);
}
