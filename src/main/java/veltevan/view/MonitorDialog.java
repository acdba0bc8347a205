/*
 * Opens a non-modal dialog that listens to the device's statistics table. Each time an update
 * covers its row, it parses a number from the JLabel in column 2, appends it to a history of at
 * most MAX_POINTS values, and repaints a line graph scaled to the larger of the row's
 * StatisticsPanel.maxVal and the highest value seen. Closing the dialog disposes it and removes
 * the listener.
 */
package veltevan.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import veltevan.MainFrame;
import veltevan.statistics.StatisticsPanel;

/**
 * Draws the course of one statistic of the statistics table over time: each
 * time the table updates the statistic's row, its value is added to the graph.
 */
public class MonitorDialog extends JDialog implements TableModelListener
{
    static final int MAX_POINTS = 120;

    MainFrame parent;
    int row;
    ArrayList history = new ArrayList();
    GraphPanel panGraph = new GraphPanel();

    public MonitorDialog(MainFrame parent, int row, String title)
    {
        super(parent.desk, title, false);
        this.parent = parent;
        this.row = row;
        panGraph.setPreferredSize(new Dimension(500, 250));
        getContentPane().add(panGraph, BorderLayout.CENTER);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                MonitorDialog.this.parent.device.tmodStatistics
                    .removeTableModelListener(MonitorDialog.this);
            }
        });
        parent.device.tmodStatistics.addTableModelListener(this);
        pack();
        setLocationRelativeTo(parent);
    }

    static float parseValue(String text)
    {
        // Takes the first run of digits, allowing dots or commas only after the first digit; e.g.
        // "Read 1,5 MB/s" gives 1.5, and text without digits gives -1, which means no value.
        int start = -1, end = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isDigit(c) || ((c == '.' || c == ',') && start >= 0)) {
                if (start < 0)
                    start = i;
                end = i + 1;
            }
            else if (start >= 0)
                break;
        }
        if (start < 0)
            return -1;
        return Float.parseFloat(text.substring(start, end).replace(',', '.'));
    }

    public void tableChanged(TableModelEvent e)
    {
        // Events whose row range misses this row are ignored; a whole-table data change spans rows
        // 0 to Integer.MAX_VALUE, so it passes.
        if (e.getFirstRow() > row || e.getLastRow() < row)
            return;
        // The row may no longer exist after rows are removed, so it is checked before reading.
        if (row >= parent.device.tmodStatistics.getRowCount())
            return;
        Object value = parent.device.tmodStatistics.getValueAt(row, 2);
        if (!(value instanceof JLabel))
            return;
        float v = parseValue(((JLabel)value).getText());
        if (v < 0)
            return;
        history.add(new Float(v));
        // The oldest point is dropped, so at most MAX_POINTS values are kept.
        if (history.size() > MAX_POINTS)
            history.remove(0);
        panGraph.repaint();
    }

    class GraphPanel extends JPanel
    {
        protected void paintComponent(Graphics g)
        {
            int w = getWidth(), h = getHeight();
            g.setColor(Color.BLACK);
            g.fillRect(0, 0, w, h);

            float max = StatisticsPanel.maxVal[row];
            for (int i = 0; i < history.size(); i++)
                max = Math.max(max, ((Float)history.get(i)).floatValue());
            // When nothing positive is available to scale by, 1 prevents a division by zero below.
            if (max <= 0)
                max = 1;

            g.setColor(new Color(0, 96, 0));
            for (int i = 1; i < 10; i++) {
                g.drawLine(0, h * i / 10, w, h * i / 10);
                g.drawLine(w * i / 10, 0, w * i / 10, h);
            }

            g.setColor(Color.GREEN);
            g.drawString(Float.toString(max), 4, 14);
            g.drawString("0", 4, h - 4);
            int prevX = -1, prevY = -1;
            for (int i = 0; i < history.size(); i++) {
                // The newest point sits at x = w - 1 and each older point is one 119th of the
                // width further left; e.g. with w = 500 the point before it lands at 500 - 4 - 1 =
                // 495.
                int x = w - (history.size() - 1 - i) * w / (MAX_POINTS - 1) - 1;
                // Value 0 maps to the bottom row h - 1 and value max maps to the top row 0.
                int y = h - 1 - (int)(((Float)history.get(i)).floatValue() * (h - 1) / max);
                if (prevX >= 0)
                    g.drawLine(prevX, prevY, x, y);
                prevX = x;
                prevY = y;
            }
        }
    }
}
