package veltevan;

import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;

/**
 * Glass pane laid over a frame while a modal InternalDialog of it shows:
 * it takes the frame's mouse and key input and brings the dialog forward.
 */
public class DialogBlocker extends JComponent
{
    JInternalFrame dialog;

    public DialogBlocker(JInternalFrame frame)
    {
        setOpaque(false);
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (dialog == null)
                    return;
                dialog.toFront();
                try {
                    dialog.setSelected(true);
                }
                catch(Exception ex) {
                }
            }
        });
        addMouseMotionListener(new MouseMotionAdapter() {
        });
        addKeyListener(new KeyAdapter() {
        });
        frame.setGlassPane(this);
    }

    public void block(JInternalFrame dialog)
    {
        this.dialog = dialog;
        setVisible(true);
        requestFocus();
    }

    public void unblock()
    {
        dialog = null;
        setVisible(false);
    }
}
