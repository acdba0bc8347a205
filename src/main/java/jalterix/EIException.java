package jalterix;

/**
 * Thrown when an EI (External Interface) command comes back from the
 * controller with a status other than 0, or cannot be sent as asked.
 */
public class EIException extends Exception
{
  public EIException(int code)
  {
    super("EI command error " + code);
  }

  public EIException(int status, int adStatus, int opcode)
  {
    super("EI command 0x" + Integer.toHexString(opcode) + " returned status "
          + status + ", additional status " + adStatus);
  }

  public EIException(int status, String message)
  {
    super(message + " (status " + status + ")");
  }
}
