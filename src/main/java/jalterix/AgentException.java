package jalterix;

/**
 * Thrown when the agent answers a command with a status other than 0,
 * or when the connection to the agent fails.
 */
public class AgentException extends Exception
{
  /** Status the agent answered (9xx: raised on this side, see below). */
  public int status;
  /** Opcode of the command that failed. */
  public int opcode;

  public AgentException(int status, int opcode)
  {
    super(getStatusString(status) + " (status " + status + ", opcode " + opcode + ")");
    this.status = status;
    this.opcode = opcode;
  }

  public AgentException(int status, String message)
  {
    super(message);
    this.status = status;
  }

  static String getStatusString(int status)
  {
    switch (status)
    {
      case 345:
        return "Password incorrect";
      case 347:
        return "Protocol version not supported";
      case 349:
        return "Device not found";
      case 354:
        return "Device not available";
      case 355:
        return "Record must be sent again";
      case 358:
        return "Event no longer in the log";
      case 901:
        return "Operation cancelled";
      case 902:
        return "Connection to the agent lost";
      default:
        return "Agent error";
    }
  }
}
