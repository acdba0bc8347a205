/*
 * Builds the title strip that heads a pane: a bold label in the centre and, on request, a button
 * at the east side. Static helpers give list tables their shared look: no cell editing, a single
 * selected row, a fixed-width icon column and a right-click menu. The title colours and table
 * colours are read from MainFrame's static fields when each title or table is built, so later
 * changes to those fields don't reach components that already exist. The helpers only configure
 * the table passed in and keep no state of their own.
 */
package veltevan.view.layout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

import veltevan.MainFrame;

/**
 * The title bar at the head of a pane, with an optional button at its right.
 */
public class PanelTitle extends JPanel
{
    JLabel labTitle = new JLabel();
    /**
     * Created only when the three-argument constructor gets withButton true, and null otherwise,
     * so setButtonAction and setButtonText may only be called on a title built with a button.
     */
    JButton butTitle;

    /**
     * The parent frame is not used, and this title gets no button.
     */
    public PanelTitle(MainFrame parent, String title)
    {
        this(title, false);
    }

    public PanelTitle(String title)
    {
        this(title, false);
    }

    public PanelTitle(String title, boolean withButton)
    {
        super(new BorderLayout());
        setBackground(MainFrame.titleBackground);
        setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
        labTitle.setForeground(MainFrame.titleForeground);
        // deriveFont(int) keeps the label font's family and size and changes only its style to
        // bold.
        labTitle.setFont(labTitle.getFont().deriveFont(Font.BOLD));
        labTitle.setText(title);
        add(labTitle, BorderLayout.CENTER);
        if (withButton) {
            butTitle = new JButton();
            butTitle.setMargin(new Insets(0, 4, 0, 4));
            add(butTitle, BorderLayout.EAST);
        }
    }

    public void setButtonAction(ActionListener listener)
    {
        // Adds to the listeners already there rather than replacing them, so calling this twice
        // makes both listeners run on each click.
        butTitle.addActionListener(listener);
    }

    public void setButtonText(String text)
    {
        butTitle.setText(text);
    }

    public void setFontSize(int size)
    {
        // The float cast matters: deriveFont(int) would set the style, while deriveFont(float)
        // sets the size and keeps the bold style.
        labTitle.setFont(labTitle.getFont().deriveFont((float)size));
    }

    public void setTitle(String title)
    {
        labTitle.setText(title);
    }

    /**
     * A table that the panes list things in: read only, in the panes'
     * colours, its rows picked one at a time.
     */
    public static JTable createListTable(TableModel model)
    {
        // Overriding isCellEditable stops editing whatever the model's own isCellEditable answers.
        JTable table = new JTable(model) {
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getTableHeader().setReorderingAllowed(false);
        table.getTableHeader().setBackground(MainFrame.tableHeaderBackground);
        table.getTableHeader().setForeground(MainFrame.tableHeaderForeground);
        table.setBackground(MainFrame.tableRowBackground);
        table.setForeground(MainFrame.tableRowForeground);
        table.setSelectionBackground(MainFrame.selectedBackground);
        table.setSelectionForeground(MainFrame.selectedForeground);
        return table;
    }

    /**
     * Shows an icon in the narrow first column of a list table, another one
     * on the selected row.
     */
    public static void setIconColumn(JTable table, final MainFrame parent, final String icon,
                                     final String selectedIcon)
    {
        table.getColumnModel().getColumn(0).setCellRenderer(new DefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column) {
                // The super call sets the colours and text for the cell, and it returns this same
                // label, which is then given its icon.
                super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                // The icon is looked up through parent each time a cell of the column is painted:
                // selectedIcon on the selected row and icon on every other row.
                setIcon(parent.getImageIcon(isSelected ? selectedIcon : icon));
                return this;
            }
        });
        // With the preferred, maximum and minimum widths all set to 16, the column stays 16 pixels
        // wide in every resize mode. The table needs at least one column, or getColumn(0) throws.
        table.getColumnModel().getColumn(0).setPreferredWidth(16);
        table.getColumnModel().getColumn(0).setMaxWidth(16);
        table.getColumnModel().getColumn(0).setMinWidth(16);
    }

    /**
     * A right click on a list table selects the row under the mouse and opens
     * the menu, when the menu has commands.
     */
    public static void addPopupMenu(final JTable table, final JPopupMenu menu)
    {
        table.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                // Which event is the popup trigger differs by platform: on some it is the press,
                // not the release. The test for BUTTON3 keeps a right-button release working there
                // too.
                if (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3) {
                    int row = table.rowAtPoint(e.getPoint());
                    // rowAtPoint gives -1 below the last row. In that case the selection stays as
                    // it was, and the menu still opens.
                    if (row >= 0) {
                        // With both flags false, this replaces the selection with the row that was
                        // clicked, so menu commands that read the selection act on that row.
                        table.changeSelection(row, 0, false, false);
                    }
                    // A menu with no items is never shown.
                    if (menu.getComponentCount() > 0) {
                        menu.show(table, e.getX(), e.getY());
                    }
                }
            }
        });
    }
}
