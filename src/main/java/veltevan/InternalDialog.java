package veltevan;

import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;

/**
 * A dialog shown as an internal frame in the desktop, above the MainFrame it
 * belongs to; while a modal one shows, its MainFrame takes no input.
 */
public class InternalDialog extends JInternalFrame
{
    MainFrame owner;
    boolean modal;

    public InternalDialog(MainFrame owner, String title, boolean modal, boolean resizable)
    {
        super(title, resizable, true, false, false);
        this.owner = owner;
        this.modal = modal;
    }

    public void setModal(boolean modal)
    {
        this.modal = modal;
    }

    public void setVisible(boolean b)
    {
        if (b) {
            if (getParent() == null)
                owner.getDesktopPane().add(this, JLayeredPane.MODAL_LAYER);
            if (modal) {
                if (owner.blocker == null)
                    owner.blocker = new DialogBlocker(owner);
                owner.blocker.block(this);
            }
        }
        else if (owner != null && owner.blocker != null
                 && owner.blocker.dialog == this) {
            owner.blocker.unblock();
        }
        super.setVisible(b);
        if (b) {
            toFront();
            try {
                setSelected(true);
            }
            catch(Exception e) {
            }
        }
    }
}
