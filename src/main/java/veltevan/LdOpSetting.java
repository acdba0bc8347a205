package veltevan;

/**
 * Which operation on a logical drive the controller refuses while another
 * job runs on that drive.
 */
public class LdOpSetting
{
    // operations asked for (rows of REFUSED)
    static final String[] OPS = {"rebuild", "add", "parity", "expand", "scan", "spare"};

    // running jobs (columns): rebuild, add drive, parity check, expand, media scan, initialize
    static final boolean[][] REFUSED = {
        {false, true,  true,  true,  true,  true},
        {true,  true,  true,  true,  true,  true},
        {true,  true,  false, true,  true,  true},
        {true,  true,  true,  false, true,  true},
        {true,  true,  true,  true,  false, true},
        {false, false, false, false, false, true}
    };

    public boolean notPermit(String op, DummyLD ld)
    {
        boolean[] running = {
            ld.isRebuild(), ld.isAdddrive(), ld.isParity(),
            ld.isExpand(), ld.isMediaScan(), ld.isInit()
        };

        for (int i = 0; i < OPS.length; i++) {
            if (!OPS[i].equalsIgnoreCase(op))
                continue;
            for (int j = 0; j < running.length; j++) {
                if (running[j] && REFUSED[i][j])
                    return true;
            }
        }
        return false;
    }
}
