/*
 * Builds and shows at once a non-modal dialog holding an action label with an icon and an
 * indeterminate progress bar, owned by the frame of the given component. The dialog never closes
 * itself, so the caller disposes it, as VdsPaneJob.finished does.
 */
package veltevan.view;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Shows, while a long operation runs, what it does; whoever runs the
 * operation disposes the dialog when it ends.
 */
public class ProgressDialog extends JDialog
{
    JPanel panMain = new JPanel(new BorderLayout(0, 10));
    JLabel labAction = new JLabel();
    JProgressBar barProgress = new JProgressBar();

    public ProgressDialog(Component parent, String title, String action, Icon icon)
    {
        super(JOptionPane.getFrameForComponent(parent), title, false);
        labAction.setText(action);
        labAction.setIcon(icon);
        barProgress.setIndeterminate(true);
        barProgress.setPreferredSize(new Dimension(300, 20));
        panMain.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panMain.add(labAction, BorderLayout.CENTER);
        panMain.add(barProgress, BorderLayout.SOUTH);
        getContentPane().add(panMain);
        pack();
        setLocationRelativeTo(parent);
        // Because the dialog is shown from the constructor, creating it is enough to display it;
        // being non-modal, the constructor returns and the caller goes on.
        setVisible(true);
    }
}
