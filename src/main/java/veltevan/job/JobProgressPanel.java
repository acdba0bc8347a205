package veltevan.job;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The progress of a job as its row in the job table shows it.
 */
public class JobProgressPanel extends JPanel {
    public JComponent surface;
    long startTime = System.currentTimeMillis();

    public JobProgressPanel(LineAnim lineAnim) {
        super(new BorderLayout());
        surface = lineAnim;
        setOpaque(false);
        add(surface, BorderLayout.CENTER);
    }

    public int getProgressPercentage() {
        return ((LineAnim) surface).getProgressValue();
    }

    public void setProgressPercentage(int percentage) {
        ((LineAnim) surface).setProgressValue(percentage);
    }

    /** When the job started, in milliseconds. */
    public long getStartTime() {
        return startTime;
    }
}
