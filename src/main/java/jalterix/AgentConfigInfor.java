/*
 * Plain holder of the agent's settings: the constructor copies each argument into the public field
 * of the same name, storing the autoIP array reference itself.
 */
package jalterix;

/**
 * The agent's own settings, as Agent.getAgentConfig reads them.
 */
public class AgentConfigInfor
{
  public boolean ssl;
  public int listenPort;
  public byte[] autoIP;
  public int autoPort;
  public int pull;

  public AgentConfigInfor(boolean ssl, int listenPort, byte[] autoIP, int autoPort, int pull)
  {
    this.ssl = ssl;
    this.listenPort = listenPort;
    this.autoIP = autoIP;
    this.autoPort = autoPort;
    this.pull = pull;
  }
}
