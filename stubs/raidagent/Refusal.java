/* Part of the RAID agent stand-in: a command the stand-in refuses, with the status it answers. */
package raidagent;

public class Refusal extends Exception
{
    public final int status;

    public Refusal(int status)
    {
        super("status " + status);
        this.status = status;
    }
}
