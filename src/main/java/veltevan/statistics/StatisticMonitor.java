/*
 * A MonitorSurface keeps up to 100 recent values of one statistic and paints them as a line graph
 * over a dark grid, newest at the right edge. setCounterCurrentValue appends a value and writes it
 * with one decimal to the given label. setPaintable starts or stops drawing, and stopping clears
 * the history and the label. The value buffer, count and grid offset are guarded by the surface's
 * lock, which paintComponent also holds.
 */
package veltevan.statistics;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.text.DecimalFormat;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Live gauge of one statistic: a graph of the latest values, scaled to the
 * statistic's maximum, whose current value is also written to a label.
 */
public class StatisticMonitor extends JPanel {
    MonitorSurface surf;

    public StatisticMonitor(JLabel valueLabel, int maxValue) {
        setLayout(new BorderLayout());
        surf = new MonitorSurface(valueLabel, maxValue);
        add(surf, BorderLayout.CENTER);
    }

    static class MonitorSurface extends JComponent {
        static final int STEP = 4;
        static final int GRID = 12;
        JLabel valueLabel;
        int maxValue;
        float[] values = new float[100];
        int count = 0;
        int gridOffset = 0;
        boolean paintable = false;
        DecimalFormat format = new DecimalFormat("0.0");

        MonitorSurface(JLabel valueLabel, int maxValue) {
            this.valueLabel = valueLabel;
            // A maximum of zero or less becomes 100, which also keeps paintComponent from dividing
            // by zero.
            this.maxValue = maxValue > 0 ? maxValue : 100;
            setOpaque(true);
            setPreferredSize(new Dimension(171, 71));
        }

        /** Adds the newest value to the graph and shows it on the label. */
        void setCounterCurrentValue(float value) {
            synchronized (this) {
                // When the buffer is full, the oldest value is dropped by shifting the rest left
                // one slot, so it keeps the latest 100 in order.
                if (count == values.length) {
                    System.arraycopy(values, 1, values, 0, values.length - 1);
                    count--;
                }
                values[count++] = value;
                gridOffset = (gridOffset + STEP) % GRID;
            }
            // One decimal: 12.34 shows as 12.3.
            valueLabel.setText(format.format(value));
        }

        /** Starts or stops the graph; a stopped graph is cleared. */
        void setPaintable(boolean paintable) {
            synchronized (this) {
                this.paintable = paintable;
                if (!paintable) {
                    count = 0;
                    gridOffset = 0;
                }
            }
            if (!paintable)
                valueLabel.setText("");
            repaint();
        }

        protected synchronized void paintComponent(Graphics g) {
            int w = getWidth();
            int h = getHeight();
            g.setColor(Color.black);
            g.fillRect(0, 0, w, h);
            g.setColor(new Color(0, 96, 0));
            // Horizontal lines run upward from the bottom every 12 pixels. Vertical lines start
            // gridOffset pixels left of the right edge, so they scroll left as values arrive.
            for (int y = h - 1; y >= 0; y -= GRID)
                g.drawLine(0, y, w, y);
            for (int x = w - 1 - gridOffset; x >= 0; x -= GRID)
                g.drawLine(x, 0, x, h);
            if (!paintable || count == 0)
                return;
            g.setColor(Color.green);
            int prevX = -1, prevY = -1;
            // Walks from the newest value leftwards 4 pixels at a time and stops at the left edge.
            // A 171-pixel-wide surface shows at most 43 values, at x = 170, 166 … 2.
            for (int i = count - 1, x = w - 1; i >= 0 && x >= 0; i--, x -= STEP) {
                float v = values[i];
                if (v < 0)
                    v = 0;
                if (v > maxValue)
                    v = maxValue;
                // Values are clamped to 0..maxValue. 0 lands on the bottom row and maxValue one
                // pixel below the top; with h 71 and maxValue 100, a value of 50 gives y = 70 - 34
                // = 36.
                int y = h - 1 - (int) (v * (h - 2) / maxValue);
                // The newest point is drawn as a small square, and each older point is joined to
                // the one drawn before it.
                if (prevX >= 0)
                    g.drawLine(prevX, prevY, x, y);
                else
                    g.fillRect(x - 1, y - 1, 2, 2);
                prevX = x;
                prevY = y;
            }
        }
    }
}
