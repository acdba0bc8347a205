package veltevan;

import javax.swing.JInternalFrame;

public class FrameUpdate implements Runnable
{
    protected JInternalFrame frame;

    public FrameUpdate(JInternalFrame frame)
    {
        this.frame = frame;
    }

    public void run()
    {
        ((SetTextCall)frame).setText();
    }
}
