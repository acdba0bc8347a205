/*
 * Arranges the internal frames of DesktopFrame: cascade, tile, iconify all, close all and cycle
 * selection, all working on desk.allFrames. Cascade and tile move only frames that are open, not
 * iconified and visible, as chosen by getOpenFrames. Sizes come from the desktop pane's current
 * size.
 */
package veltevan;

import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.DefaultDesktopManager;
import javax.swing.JInternalFrame;

public class DesktopMgr extends DefaultDesktopManager
{
    static final int CASCADE_OFFSET = 25;

    DesktopFrame desk;

    public DesktopMgr(DesktopFrame desk)
    {
        this.desk = desk;
    }

    public void cascadeFrame()
    {
        ArrayList frames = getOpenFrames();
        if (frames.size() == 0)
            return;

        Dimension size = desk.deskPane.getSize();
        // For example, with 3 frames the shift is 50. The frames sit at (0,0), (25,25) and
        // (50,50), each 50 pixels narrower and shorter than the pane, so the last one ends at the
        // pane's bottom-right corner.
        int shift = CASCADE_OFFSET * (frames.size() - 1);
        for (int i = 0; i < frames.size(); i++) {
            JInternalFrame f = (JInternalFrame)frames.get(i);
            setBoundsForFrame(f, i * CASCADE_OFFSET, i * CASCADE_OFFSET,
                              size.width - shift, size.height - shift);
            f.toFront();
        }
        // The last frame placed, which is on top, gets the selection.
        selectFrame((JInternalFrame)frames.get(frames.size() - 1));
    }

    public void closeAllFrame()
    {
        // A copy is iterated, so the loop is not disturbed if allFrames changes while frames
        // close.
        ArrayList frames = new ArrayList(desk.allFrames);
        for (int i = 0; i < frames.size(); i++) {
            try {
                ((JInternalFrame)frames.get(i)).setClosed(true);
            }
            catch(Exception e) {
                // A veto or failure on one frame is printed, and the remaining frames still close.
                e.printStackTrace();
            }
        }
    }

    ArrayList getOpenFrames()
    {
        ArrayList frames = new ArrayList();
        for (int i = 0; i < desk.allFrames.size(); i++) {
            JInternalFrame f = (JInternalFrame)desk.allFrames.get(i);
            if (!f.isClosed() && !f.isIcon() && f.isVisible())
                frames.add(f);
        }
        return frames;
    }

    public void hideFrame()
    {
        for (int i = 0; i < desk.allFrames.size(); i++) {
            JInternalFrame f = (JInternalFrame)desk.allFrames.get(i);
            try {
                // Frames that cannot be iconified are left as they are.
                if (!f.isClosed() && f.isIconifiable())
                    f.setIcon(true);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    void selectFrame(JInternalFrame f)
    {
        try {
            // An iconified frame is restored before it is selected.
            if (f.isIcon())
                f.setIcon(false);
            f.setSelected(true);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void showNextFrame()
    {
        ArrayList frames = desk.allFrames;
        if (frames.size() == 0)
            return;

        // This cycles over all frames, closed or iconified ones included. With none selected it
        // starts at index 0, and after the last frame the modulo wraps back to 0.
        int next = 0;
        for (int i = 0; i < frames.size(); i++) {
            if (((JInternalFrame)frames.get(i)).isSelected()) {
                next = (i + 1) % frames.size();
                break;
            }
        }
        selectFrame((JInternalFrame)frames.get(next));
    }

    public void tileFrame()
    {
        ArrayList frames = getOpenFrames();
        if (frames.size() == 0)
            return;

        Dimension size = desk.deskPane.getSize();
        // For example, 5 frames give cols = ceil(sqrt 5) = 3 and rows = (5+2)/3 = 2, each cell
        // width/3 by height/2, filled row by row. Pixels left over by the integer division stay
        // empty.
        int cols = (int)Math.ceil(Math.sqrt(frames.size()));
        int rows = (frames.size() + cols - 1) / cols;
        int w = size.width / cols;
        int h = size.height / rows;
        for (int i = 0; i < frames.size(); i++) {
            setBoundsForFrame((JInternalFrame)frames.get(i),
                              (i % cols) * w, (i / cols) * h, w, h);
        }
    }
}
