package jalterix;

/**
 * Address of an agent.
 */
public class IPEntry
{
  public String ip;
}
