/*
 * Stands in for a RAID controller behind the RAID agent: one controller held
 * in memory, answering the EI command blocks that jalterix.Device sends
 * through ND_PASS_THROUGH. Not the real firmware: a plain stand-in so that
 * RAIDWatch runs.
 */
package raidagent;

public class Controller
{
    /** the controller's device ID and UID as the agent lists them */
    public int deviceId = 1;
    public int uid = 0x1234567;

    final RaidAgentStandIn agent;
    /** the password that lock, force lock and authenticate check */
    final String password;

    public Controller(RaidAgentStandIn agent, String password)
    {
        this.agent = agent;
        this.password = password;
    }

    /** the data of a GET_DEVICE_PAGE answer after its 8-byte head, as jalterix.data.PAGExy reads it */
    public synchronized byte[] page(int page, int subpage)
    {
        return new byte[0];
    }

    /**
     * Answers one EI command block.
     * @return the output of the command, at most outSize bytes
     * @throws Refusal with the agent status to answer
     */
    public synchronized byte[] passThrough(byte[] ipb, int outSize) throws Refusal
    {
        throw new Refusal(1);
    }
}
