package jalterix.message;

import jalterix.AgentException;

import tool.Tool;

/**
 * One packet from the agent (layout: see CreateAgentCmd).
 */
public class Message
{
  /** The whole packet, header included; answer fields start at offset 40. */
  public byte[] data;

  public Message(byte[] data)
  {
    this.data = data;
  }

  /** Length of the answer data that starts at offset 40. */
  public int getInputSize()
  {
    return Tool.getInt(data, 20, 4);
  }

  /** Throws the agent's status if it is not 0. */
  public void chkStatus() throws AgentException
  {
    int status = Tool.getInt(data, 16, 4);
    if (status != 0)
      throw new AgentException(status, Tool.getInt(data, 4, 4));
  }
}
