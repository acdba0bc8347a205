package veltevan;

import javax.swing.JInternalFrame;

/** Work on one internal frame of the desktop, to be run later. */
public abstract class FrameUpdate implements Runnable
{
    protected JInternalFrame frame;

    public FrameUpdate(JInternalFrame frame)
    {
        this.frame = frame;
    }
}
