package jalterix;

/**
 * Thrown when a SCSI command issued through the controller does not complete.
 */
public class IssueScsiCmdException extends Exception
{
  public int status;
  public int addStatus;
  public int ioOpStatus;
  public int targetStatus;

  public IssueScsiCmdException(String message)
  {
    super(message);
  }
}
