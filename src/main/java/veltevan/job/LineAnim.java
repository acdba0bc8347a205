package veltevan.job;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * The progress bar of a job: the done part of the bar, with lines that move
 * along it each time it is painted, and the percentage.
 */
public class LineAnim extends JComponent {
    static final int LINE_GAP = 8;
    static final int LINE_SPEED = 100; // milliseconds a line needs per pixel

    int progressValue = 0;

    public LineAnim() {
        setPreferredSize(new Dimension(80, 74));
    }

    /** The done part is filled plainly: the program gives no texture. */
    public void setTexture(BufferedImage texture) {
    }

    public int getProgressValue() {
        return progressValue;
    }

    public void setProgressValue(int percentage) {
        if (percentage < 0) {
            percentage = 0;
        }
        if (percentage > 100) {
            percentage = 100;
        }
        progressValue = percentage;
        repaint();
    }

    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        int w = getWidth();
        int h = getHeight();
        int barH = Math.min(14, h / 3);
        int x = 4;
        int y = (h - barH) / 2 - 6;
        int barW = w - 2 * x - 1;
        if (barW <= 0 || barH <= 0) {
            return;
        }
        int doneW = barW * progressValue / 100;

        g2.setColor(Color.white);
        g2.fillRect(x, y, barW, barH);
        g2.setColor(new Color(0, 102, 204));
        g2.fillRect(x, y, doneW, barH);

        // the moving lines
        g2.setColor(new Color(153, 204, 255));
        int phase = (int) (System.currentTimeMillis() / LINE_SPEED % LINE_GAP);
        Shape clip = g2.getClip();
        g2.clipRect(x, y, doneW, barH);
        for (int lx = x - barH + phase; lx < x + doneW; lx += LINE_GAP) {
            g2.drawLine(lx, y + barH, lx + barH, y);
        }
        g2.setClip(clip);

        g2.setColor(Color.gray);
        g2.drawRect(x, y, barW, barH);

        String text = progressValue + "%";
        FontMetrics fm = g2.getFontMetrics();
        g2.setColor(getForeground() == null ? Color.black : getForeground());
        g2.drawString(text, (w - fm.stringWidth(text)) / 2,
                y + barH + fm.getAscent() + 2);
    }
}
