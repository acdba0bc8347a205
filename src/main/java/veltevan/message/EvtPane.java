/*
 * Shows a device's event log as a Swing table inside a scroll pane, with filtering, multi-level
 * sorting, text export and log clearing. evtList holds every event row; applyView copies the rows
 * that pass the severity, type and time filters into the table model and sorts them through the
 * model's index array. New events arrive through notify, which appends them to evtList and
 * re-applies the view. The constructor must run init before jbInit, because jbInit and the filter
 * defaults act on the table that init builds.
 */
package veltevan.message;

import jalterix.event.Event;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import veltevan.MainFrame;
import veltevan.SetTextCall;

import tool.Debug;

public class EvtPane
    extends
        JScrollPane
    implements
        EventFilter,
        SetTextCall
{
    /**
     * Column visibility bitmask: 0x01 index, 0x02 severity, 0x04 type, 0x08 time. The description
     * column is not covered and stays visible.
     */
    private int columnFilter;

    /**
     * Severity bitmask: bit 1 is information (code 1), bit 2 is warning (code 2), bit 4 is
     * critical (code 3).
     */
    private int severityFilter;

    /**
     * Type bitmask, mapped in isShowEvent: code 1 to 1, 17 to 2, 18 to 4, 33 to 8, 63 to 16.
     */
    private int typeFilter;

    /**
     * Two-element time range in which index 0 is the lower bound and index 1 the upper bound. A
     * null element leaves that side open.
     */
    private Date[] timeFilter;

    MainFrame parent;

    EvtTableModel evtTableModel;

    /**
     * Every event row received, unfiltered, in arrival order. Each row is a Vector of index,
     * severity code, type code, time in milliseconds as a Long, and description. clearViewLog
     * relies on the indexes rising through the list.
     */
    Vector evtList = new Vector();

    JTable evtTable;

    /**
     * If init or jbInit throws, the stack trace is printed and the pane stays partly built. For
     * example, a failure in jbInit leaves the table with no mouse listeners and no filter
     * defaults.
     */
    public EvtPane(MainFrame parent)
    {
        this.parent = parent;
        try
        {
            init();
            jbInit();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Columns whose bit is clear are hidden by pinning min, max, preferred and current width to 0;
     * all four must be set or the table would stretch the column again. For example, columnFilter
     * 5 (0x01|0x04) shows index and type and hides severity and time.
     */
    public void applyView()
    {
        // set columns
        int width = 0;
        TableColumn tc = evtTable.getColumnModel().getColumn(0);
        if ((columnFilter & 0x01) > 0) width = COLUMN_WIDTH_INDEX;
        tc.setMinWidth(width);
        tc.setMaxWidth(width);
        tc.setPreferredWidth(width);
        tc.setWidth(width);

        width = 0;
        tc = evtTable.getColumnModel().getColumn(1);
        if ((columnFilter & 0x02) > 0) width = COLUMN_WIDTH_SEVERITY;
        tc.setMinWidth(width);
        tc.setMaxWidth(width);
        tc.setPreferredWidth(width);
        tc.setWidth(width);

        width = 0;
        tc = evtTable.getColumnModel().getColumn(2);
        if ((columnFilter & 0x04) > 0) width = COLUMN_WIDTH_TYPE;
        tc.setMinWidth(width);
        tc.setMaxWidth(width);
        tc.setPreferredWidth(width);
        tc.setWidth(width);

        width = 0;
        tc = evtTable.getColumnModel().getColumn(3);
        if ((columnFilter & 0x08) > 0) width = COLUMN_WIDTH_TIME;
        tc.setMinWidth(width);
        tc.setMaxWidth(width);
        tc.setPreferredWidth(width);
        tc.setWidth(width);

        // rebuild the rows that pass the filter
        Vector newData = new Vector();
        // Only row references are copied, so the model shares row Vectors with evtList but gets
        // its own filtered list. Replacing the model's data also resets its index array to the
        // identity order.
        for (int i = 0; i < evtList.size(); i++)
            if (isShowEvent((Vector) evtList.elementAt(i))) newData.add(evtList
                .elementAt(i));

        ((EvtTableModel) evtTable.getModel()).setDataVector(newData);
        
        // The index array was just reset, so an active sort has to be applied again or the rows
        // would appear in arrival order.
        if (sortingFilter.size() > 0)
            ((EvtTableModel) evtTable.getModel()).sort();
        
        ((EvtTableModel) evtTable.getModel()).fireTableDataChanged();

        revalidate();
        repaint();
    }

    /**
     * An index of 0 empties the whole list. Otherwise rows are removed from the front until the
     * first row whose index is at least the given one. For example, with indexes 1 to 8 and index
     * 5, rows 1 to 4 go and 5 to 8 stay.
     */
    private void clearViewLog(final long index)
    {
        // clear event log
        if (index == 0) evtList.clear();
        else
            synchronized(evtList)
            {
                // Vector methods lock on the Vector itself, so holding its monitor here keeps
                // other Vector calls, such as an add from notify, from changing the list
                // mid-iteration.
                for(Iterator i = evtList.iterator(); i.hasNext(); ) {
                    Vector evt = (Vector)i.next();
                    if (Long.parseLong(evt.get(0).toString()) < index) 
                        i.remove();
                    else 
                        break;
                }
            }

        // The model first gets the full list; applyView then replaces it with the filtered, sorted
        // rows.
        evtTableModel.setDataVector(evtList);
        applyView();
        evtTableModel.fireTableDataChanged();
    }

    /**
     * 15 is 0x01|0x02|0x04|0x08, so all four switchable columns are shown.
     */
    public void defaultColumn()
    {
        columnFilter = 15;
    }

    /**
     * 7 accepts all three severities and 31 all five types. The empty two-element array puts no
     * bound on time, and both sort lists are emptied so no sort is applied.
     */
    public void defaultFilter()
    {
        severityFilter = 7;
        typeFilter = 31;
        sortingFilter.clear();
        sortingDescendFilter.clear();
        timeFilter = new Date[2];
    }

    void evtTable_mousePressed(MouseEvent e)
    {
        // A right click first selects the row under the pointer, so the clear-log menu built in
        // maybeShowPopup sees that row as selected.
        if (e.getButton() == MouseEvent.BUTTON3)
        {
            int index = evtTable.rowAtPoint(new Point(e.getX(), e.getY()));
            evtTable.changeSelection(index, 0, false, false);
            maybeShowPopup(e);
        }
    }

    void evtTable_mouseReleased(MouseEvent e)
    {

    }

    public int getColumnFilter()
    {
        return columnFilter;
    }

    public int getSeverityFilter()
    {
        return severityFilter;
    }

    public Date[] getTimeFilter()
    {
        return timeFilter;
    }

    public int getTypeFilter()
    {
        return typeFilter;
    }

    private void init()
    {
        // In dummy mode, four sample rows with the current time are used instead of the device,
        // and no listener is registered.
        if (parent.dummyMode)
        {
            Date now = new Date();

            Vector rowData = new Vector();
            rowData.add(new Integer(1));
            rowData.add(new Integer(1));
            rowData.add(new Integer(33));
            rowData.add(new Long(now.getTime()));
            rowData.add("Logical Drive init.");
            evtList.add(rowData);

            rowData = new Vector();
            rowData.add(new Integer(2));
            rowData.add(new Integer(1));
            rowData.add(new Integer(33));
            rowData.add(new Long(now.getTime()));
            rowData.add("Logical Drive init.");
            evtList.add(rowData);

            rowData = new Vector();
            rowData.add(new Integer(3));
            rowData.add(new Integer(3));
            rowData.add(new Integer(63));
            rowData.add(new Long(now.getTime()));
            rowData.add("Fan 0 failed.");
            evtList.add(rowData);

            rowData = new Vector();
            rowData.add(new Integer(4));
            rowData.add(new Integer(2));
            rowData.add(new Integer(63));
            rowData.add(new Long(now.getTime()));
            rowData.add("Temperature over limit.");
            evtList.add(rowData);
        }
        else
        {
            // The pane is registered before the existing events are read, so later events reach
            // notify.
            parent.device.registerListenEvent(this);
    		try {
    			for(Iterator i = parent.device.getAllEvents().iterator(); i.hasNext(); ) {
    				Event evt = (Event)i.next();
    				// A failure while reading events is printed, and the table starts with
    				// whatever rows were added before it.
    				evtList.add(evt.toTableVector2());
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
        }

        // fix column head with language
        column.add(parent.getProperty("EvtPaneColumnIndex"));
        column.add(parent.getProperty("EvtPaneColumnSeverity"));
        column.add(parent.getProperty("EvtPaneColumnType"));
        column.add(parent.getProperty("EvtPaneColumnTime"));
        column.add(parent.getProperty("EvtPaneColumnDescript"));

        // The model keeps a reference to evtList, and the headers come from the language
        // properties.
        evtTableModel = new EvtTableModel(this);
        evtTableModel.setDataVector(evtList, column);
        evtTable = new JTable(evtTableModel);
        
        evtTable.setSelectionBackground(MainFrame.selectedBackground);
        evtTable.setSelectionForeground(MainFrame.selectedForeground);
        evtTable.setBackground(MainFrame.tableRowBackground);
        evtTable.setForeground(MainFrame.tableRowForeground);
        evtTable.getTableHeader().setBackground(MainFrame.tableHeaderBackground);
        evtTable.getTableHeader().setForeground(MainFrame.tableHeaderForeground);
        
        evtTable.setRowHeight(24);

        TableColumn tc = evtTable.getColumnModel().getColumn(0);
        tc.setMinWidth(COLUMN_WIDTH_INDEX);
        tc.setPreferredWidth(COLUMN_WIDTH_INDEX);
        tc = evtTable.getColumnModel().getColumn(1);
        tc.setPreferredWidth(COLUMN_WIDTH_SEVERITY);
        tc.setMinWidth(COLUMN_WIDTH_SEVERITY);
        tc.setCellRenderer(new EvtTableCellRender(this));
        tc = evtTable.getColumnModel().getColumn(2);
        tc.setPreferredWidth(COLUMN_WIDTH_TYPE);
        tc.setMinWidth(COLUMN_WIDTH_TYPE);
        tc.setCellRenderer(new EvtTableCellRender(this));
        tc = evtTable.getColumnModel().getColumn(3);
        // If the device reports no date/time support, the time column is collapsed to zero width.
        if (!parent.device.isSupportDateTime())
        {
            tc.setMinWidth(0);
            tc.setMaxWidth(0);
            tc.setPreferredWidth(0);
        }
        else
        {
            tc.setPreferredWidth(COLUMN_WIDTH_TIME);
            tc.setMinWidth(COLUMN_WIDTH_TIME);
        }
        tc.setCellRenderer(new EvtTableCellRender(this));
        tc = evtTable.getColumnModel().getColumn(4);
        tc.setCellRenderer(new EvtTableCellRender(this));
        tc.setMinWidth(COLUMN_WIDTH_DESCRIPTION);
    }

    /**
     * Returns whether a row passes all three filters. A severity code other than 1 to 3 leaves chk
     * at 0, so the row is rejected. For example, severity 3 gives chk 4; with severityFilter 3
     * (info and warning), 4 & 3 is 0 and the row is hidden.
     */
    private boolean isShowEvent(Vector evt)
    {
        boolean rc = true;
        int chk = 0;
        // severity
        switch (((Integer) evt.get(1)).intValue())
        {
            case 1:
            chk = 1;
            break;
            case 2:
            chk = 2;
            break;
            case 3:
            chk = 4;
            break;
        }
        if ((chk & severityFilter) == 0) return false;

        // type
        switch (((Integer) evt.get(2)).intValue())
        {
            case 1:
            chk = 1;
            break;
            case 17:
            chk = 2;
            break;
            case 18:
            chk = 4;
            break;
            case 33:
            chk = 8;
            break;
            case 63:
            chk = 16;
            break;
        }
        
        if ((chk & typeFilter) == 0) return false;

        // time
        try
        {
            // If timeFilter is null or the time cell is not a Long, the exception is caught and
            // the row is shown.
            if (timeFilter[0] != null
                && (Long) evt.get(3) < timeFilter[0].getTime()) return false;
            if (timeFilter[1] != null
                && (Long) evt.get(3) > timeFilter[1].getTime()) return false;
        }
        catch (Exception e)
        {
            return rc;
        }
        return rc;
    }

    void jbInit() throws Exception
    {
        ada = new EvtPane_evtTable_mouseAdapter(this);
        // Removing the listener before adding it ensures this adapter is attached only once.
        evtTable.removeMouseListener(ada);
        evtTable.addMouseListener(ada);
        
        evtTable.getTableHeader().addMouseListener(new EvtPaneClosure(this));
        // Blocking column reordering keeps view column numbers equal to model column numbers. The
        // cell renderer's switch and applyView's getColumn calls both depend on that.
        evtTable.getTableHeader().setReorderingAllowed(false);
        
        getViewport().setBackground(MainFrame.mainBackground);

        addMouseListener(new EvtPaneClosure2(this));
        getViewport().add(evtTable);

        // The filter defaults are set here, after init has filled the table, so the initial view
        // is unfiltered.
        defaultFilter();
        defaultColumn();
        
        // scroll to end
        Rectangle rect = evtTable.getCellRect(evtTable.getRowCount() - 1, 0,
            true);
        evtTable.scrollRectToVisible(rect);

        revalidate();
        repaint();
    }

    /**
     * Builds a new popup on each right click. Export and filter options are always present; the
     * clear-log submenu appears only when the model has rows and the selected row is past the
     * first one.
     */
    final void maybeShowPopup(MouseEvent e) 
    {
        if (e.getButton() == MouseEvent.BUTTON3)
        {
            JPopupMenu popup = new JPopupMenu();
    
            // export
            JMenuItem output = new JMenuItem(parent.getProperty("EvtPaneMnuEvtToFile"));
            output.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // export to file
                    JFileChooser fc = new JFileChooser(".");
                    OutputFileFilter filter = new OutputFileFilter("txt",
                        "Text Files");
                    fc.setFileFilter(filter);
                    int rc = fc.showSaveDialog(parent);
    
                    // only when the user approved the save dialog
                    if (rc == JFileChooser.APPROVE_OPTION)
                    {
                        String name = fc.getSelectedFile().toString();
                        // The extension check ignores case: "log" becomes "log.txt", while "A.TXT"
                        // is kept as is.
                        if (!name.toLowerCase().endsWith(".txt")) name += ".txt";
                        File f = new File(name);
                        try
                        {
                            BufferedOutputStream out = new BufferedOutputStream(
                                new FileOutputStream(f));
                            // The bytes written are those from the model's outputAsByteArray.
                            out.write(evtTableModel.outputAsByteArray());
                            out.close();
                        }
                        catch (IOException ee)
                        {
                            ee.printStackTrace();
                        }
                    }
                }
            });
            popup.add(output);
    
            // filter
            output = new JMenuItem(parent.getProperty("EvtPaneMnuFilterOpt"));
            output.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Passes this pane to the filter dialog; the pane is an EventFilter and
                    // exposes the filter getters and setters.
                    parent.desk.evtOp.setEventFilter(EvtPane.this, parent);
                }
            });
            popup.add(output);
    
            // clear log sub menu
            if (evtTableModel != null
                && evtTableModel.getRowCount() > 0
                && evtTable.getSelectedRow() > 0)
            {
                JMenu logMenu = new JMenu(parent
                    .getProperty("EvtPaneMnuClearLogOpt"));
                JMenuItem item11 = new JMenuItem(parent
                    .getProperty("EvtPaneMnuClearAllLogOpt"));
                item11.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        try
                        {
                            // clear all log warning!
                            if (!parent.dummyMode) parent.device.realDevice.clearAgentEventLog(0L);
                            // In dummy mode only the displayed list is cleared. Otherwise the
                            // device's log is cleared first, and if that throws, the view is left
                            // unchanged.
                            clearViewLog(0L);
                        }
                        catch (Exception ee)
                        {
                            ee.printStackTrace();
                        }
                    }
                });
                logMenu.add(item11);
                // The event index is read from column 0 of the selected row when the menu is
                // built, and the menu label shows it. For example, with event 12 selected, the
                // item clears the events before 12.
                final long index = Long.parseLong(evtTableModel.getValueAt(
                    evtTable.getSelectedRow(), 0).toString());
                JMenuItem item21 = new JMenuItem(parent
                    .getProperty("EvtPaneMnuClearIndexLogOpt")
                    + index);
                item21.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        try
                        {
                            if (!parent.dummyMode) parent.device.realDevice.clearAgentEventLog(index);
                            clearViewLog(index);
                        }
                        catch (Exception ee)
                        {
                            ee.printStackTrace();
                        }
                    }
                });
                logMenu.add(item21);
                popup.add(logMenu);
            }
    
            popup.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    /**
     * Each Event is turned into a row with toTableVector2 and appended. The view is rebuilt with
     * the current filters and sort, then scrolled to the last row so the newest event is visible.
     */
    public void notify(List newEvt)
    {
        for (Iterator i = newEvt.iterator(); i.hasNext(); )
        {
            Event evt = (Event)i.next();
            evtList.add(evt.toTableVector2());
        }

        applyView();

        // scroll to end
        Rectangle rect = evtTable.getCellRect(evtTable.getRowCount() - 1, 0,
            true);

        getViewport().scrollRectToVisible(rect);
        getViewport().revalidate();
        getViewport().repaint();

        revalidate();
        repaint();
    }

    public void setColumnFilter(int s)
    {
        columnFilter = s;
    }

    public void setSeverityFilter(int s)
    {
        severityFilter = s;
    }

    /**
     * Refreshes the headers after a language change. setColumnIdentifiers makes JTable rebuild its
     * TableColumns, so the widths and renderers set in init are lost and must be applied again.
     */
    public void setText()
    {
        // fix column head with language
        column.clear();
        column.add(parent.getProperty("EvtPaneColumnIndex"));
        column.add(parent.getProperty("EvtPaneColumnSeverity"));
        column.add(parent.getProperty("EvtPaneColumnType"));
        column.add(parent.getProperty("EvtPaneColumnTime"));
        column.add(parent.getProperty("EvtPaneColumnDescript"));

        evtTableModel.setColumnIdentifiers(column);

        TableColumn tc = evtTable.getColumnModel().getColumn(0);
        tc.setPreferredWidth(COLUMN_WIDTH_INDEX);
        tc.setMinWidth(COLUMN_WIDTH_INDEX);

        tc = evtTable.getColumnModel().getColumn(1);
        tc.setPreferredWidth(COLUMN_WIDTH_SEVERITY);
        tc.setMinWidth(COLUMN_WIDTH_SEVERITY);
        tc.setCellRenderer(new EvtTableCellRender(this));

        tc = evtTable.getColumnModel().getColumn(2);
        tc.setPreferredWidth(COLUMN_WIDTH_TYPE);
        tc.setMinWidth(COLUMN_WIDTH_TYPE);
        tc.setCellRenderer(new EvtTableCellRender(this));

        tc = evtTable.getColumnModel().getColumn(3);
        tc.setPreferredWidth(COLUMN_WIDTH_TIME);
        tc.setMinWidth(COLUMN_WIDTH_TIME);
        tc.setCellRenderer(new EvtTableCellRender(this));

        tc = evtTable.getColumnModel().getColumn(4);
        tc.setCellRenderer(new EvtTableCellRender(this));
        tc.setMinWidth(COLUMN_WIDTH_DESCRIPTION);
    }

    public void setTimeFilter(Date[] time)
    {
        timeFilter = time;
    }

    public void setTypeFilter(int s)
    {
        typeFilter = s;
    }

    void this_mousePressed(MouseEvent e)
    {
        if (e.getButton() == MouseEvent.BUTTON3) maybeShowPopup(e);
    }

    void this_mouseReleased(MouseEvent e)
    {

    }

    /**
     * The index, severity, type and time widths are also the widths applyView restores when a
     * column is shown again; the description width is only a minimum.
     */
    final int COLUMN_WIDTH_INDEX = 50;

    final int COLUMN_WIDTH_SEVERITY = 70;

    final int COLUMN_WIDTH_TYPE = 70;

    final int COLUMN_WIDTH_TIME = 140;

    final int COLUMN_WIDTH_DESCRIPTION = 600;

    Vector column = new Vector();

    EvtPane_evtTable_mouseAdapter ada;

    /**
     * Draws icons instead of codes for the severity and type columns, formats the time column, and
     * shows text with a matching tooltip for the description. Each column gets its own instance,
     * so an icon set for one column does not carry into another.
     */
    static class EvtTableCellRender
        extends
            DefaultTableCellRenderer
    {
        EvtTableCellRender(EvtPane pane)
        {
            this.pane = pane;
        }

        public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row,
            int column)
        {
            super.getTableCellRendererComponent(table, value, isSelected,
                hasFocus, row, column);

            try
            {
                // Switches on the view column, which matches the model column because reordering
                // is disabled.
                switch (column)
                {
                    case 1:// severity
                    setHorizontalAlignment(JLabel.CENTER);
                    switch (Integer.parseInt(value.toString()))
                    {
                        case 1:
                        setIcon(pane.parent.getImageIcon("eventInfoIcon"));
                        setToolTipText(pane.parent
                            .getProperty("EvtOptSeverityInformation"));
                        break;
                        case 2:
                        setIcon(pane.parent.getImageIcon("eventWarningIcon"));
                        setToolTipText(pane.parent
                            .getProperty("EvtOptSeverityWarning"));
                        break;
                        case 3:
                        setIcon(pane.parent.getImageIcon("eventErrorIcon"));
                        setToolTipText(pane.parent
                            .getProperty("EvtOptSeverityCritical"));
                        break;
                    }
                    setText("");
                    break;
                    case 2:// type
                    setHorizontalAlignment(JLabel.CENTER);
                    switch (Integer.parseInt(value.toString()))
                    {
                        case 1:
                        setIcon(pane.parent
                            .getImageIcon("arrayInfoOverIcon"));
                        setToolTipText("Controller Event");
                        break;
                        case 17:
                        setIcon(pane.parent
                            .getImageIcon("maintainPhyDriveIcon"));
                        setToolTipText("Drive Event");
                        break;
                        case 18:
                        setIcon(pane.parent
                            .getImageIcon("configHostChannelIcon"));
                        setToolTipText("Channel Event");
                        break;
                        case 33:
                        setIcon(pane.parent
                            .getImageIcon("maintainLogicalDriveIcon"));
                        setToolTipText("Logical Drive Event");
                        break;
                        case 63:
                        setIcon(pane.parent
                            .getImageIcon("arraySystemInfoIcon"));
                        setToolTipText("System Event");
                        break;
                        // An unknown type code falls back to the system icon, with a general
                        // tooltip.
                        default:
                        setIcon(pane.parent
                            .getImageIcon("arraySystemInfoIcon"));
                        setToolTipText("General Event");
                    }
                    // When Debug.debug is set, the raw type code is appended to the tooltip, for
                    // example "Drive Event:17".
                    if (Debug.debug)
                        setToolTipText(getToolTipText() + ":"
                            + value.toString());
                    setText("");
                    break;
                    case 3:// time
                    SimpleDateFormat sdf = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                    // Milliseconds are shown as local date and time, for example 2024-01-05
                    // 13:04:09.
                    setText(sdf.format(new Date(((Long) value).longValue())));
                    break;
                    default:
                    setToolTipText(value.toString());
                    setText(value.toString());
                    break;
                }
            }
            catch (Exception ex)
            {
            }
            
            return this;
        }

        EvtPane pane;
    }

    /**
     * Table model of the event list; rows are sorted through an index array.
     */
    static class EvtTableModel
        extends
            DefaultTableModel
    {
        /**
         * Holds the pane so it can read properties and device details for export. Sorting starts
         * ascending.
         */
        EvtTableModel(EvtPane pane)
        {
            this.pane = pane;
            descending = false;
        }

        /**
         * Multi-level comparison: the levels in sortingFilter are checked in order, and the first
         * non-zero result decides, negated if that level's flag in sortingDescendFilter is true.
         * For example, with levels (severity ascending, time descending), two rows of equal
         * severity are ordered newest first.
         */
        public int compare(int row1, int row2) 
        {
            for (int level = 0; level < sortingFilter.size(); level++)
            {
                int result = compareRowsByColumn(row1, row2, ((Integer)sortingFilter.get(level)).intValue());
                boolean descend = ((Boolean)sortingDescendFilter.get(level)).booleanValue();
                
                if (result != 0)
                {
                    return descend ? -result : result;
                }
            }
            return 0;
        }
        
        /**
         * Compares raw rows, not sorted view rows, because the sort passes entries of the index
         * array. Null sorts below everything, numbers are compared as longs, and anything else is
         * compared as a string. The result is reduced to -1, 0 or 1.
         */
        public int compareRowsByColumn(int row1, int row2, int column) 
        {
            getColumnClass(column);
            Object o1 = getViewValueAt(row1, column);
            Object o2 = getViewValueAt(row2, column);

            // If both values are null, return 0.
            if (o1 == null && o2 == null) {
                return 0; 
            } else if (o1 == null) { // Define null less than everything. 
                return -1;
            } else if (o2 == null) {
                return 1;
            }
            long result = 0;
            if (o1 instanceof Number) {
                long n1 = ((Number)o1).longValue();
                long n2 = (long)((Number)o2).longValue();
                result =n1-n2;
            } 
            else 
            {
                String s1 = o1.toString();
                String s2 = o2.toString();
                result = s1.compareTo(s2);
            }

            if (result < 0) {
                return -1;
            } else if (result > 0) {
                return 1;
            } else {
                return 0;
            }
        }
        
        public Vector getDataVector()
        {
            return dataVector;
        }
        
        /**
         * Maps the view row through the index array to the stored row. Any error, such as a row
         * past the end after the data changed, yields null instead of an exception.
         */
        public Object getValueAt(int row, int column)
        {
            Object obj = null;
            try
            {
                Vector rowVector = (Vector) dataVector.elementAt(indexes[row]);
                obj = rowVector.elementAt(column);
            }
            catch (Exception ex)
            {
            }
            return obj;
        }
        
        public Object getViewValueAt(int row, int column)
        {
            Vector rowVector = (Vector) dataVector.elementAt(row);
            return rowVector.elementAt(column);
        }

        public boolean isCellEditable(int row, int column)
        {
            return false;
        }

        /**
         * Builds the text export: header lines for export time, model name, serial number and
         * controller name (the N/A text if the name is empty), then tab-separated index, severity,
         * time and description. The type column is left out. Rows follow dataVector order, not the
         * sorted view order.
         */
        public byte[] outputAsByteArray()
        {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            PrintWriter out = new PrintWriter(buf);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            // output head info
            out.write(pane.parent.getProperty("Time") + ":"
                + sdf.format(new Date()) + "\r\n");

            out.write(pane.parent.getProperty("EvtPaneLogFileModelName") + ":"
                + pane.parent.device.getModelName() + "\r\n");

            out.write(pane.parent.getProperty("EvtPaneLogFileSN") + ":"
                + pane.parent.device.getSerialNumber() + "\r\n");

            out.write(pane.parent.getProperty("EvtPaneLogFileCtlrName") + ":"
                    + (pane.parent.device.ctlrParameter.controllerParam.getControllerName().compareTo("") == 0 ? pane.parent.getProperty("N/A") : pane.parent.device.ctlrParameter.controllerParam.getControllerName()) + "\r\n\r\n");

            // output column name
            out.write(columnIdentifiers.get(0).toString() + "\t");
            out.write(columnIdentifiers.get(1).toString() + "\t");
            out.write(columnIdentifiers.get(3).toString() + "\t");
            out.write(columnIdentifiers.get(4).toString() + "\r\n");

            // output data
            for (int i = 0; i < dataVector.size(); i++)
            {
                Vector row = (Vector) dataVector.get(i);

                out.write(row.get(0).toString() + "\t");
                // The severity code is written as its localized label. A code other than 1 to 3
                // writes nothing for that field.
                if (row.get(1).toString().equals("1"))
                    out.write(pane.parent
                        .getProperty("EvtOptSeverityInformation")
                        + "\t");
                else if (row.get(1).toString().equals("2"))
                    out.write(pane.parent.getProperty("EvtOptSeverityWarning")
                        + "\t");
                else if (row.get(1).toString().equals("3"))
                    out.write(pane.parent
                        .getProperty("EvtOptSeverityCritical")
                        + "\t");
                out.write(sdf.format(new Date(((Long) row.get(3)).longValue()))
                    + "\t");
                out.write(row.get(4).toString() + "\r\n");
            }
            // The PrintWriter buffers its output, so it must be flushed before the bytes are read
            // or the array may be incomplete.
            out.flush();
            return buf.toByteArray();
        }

        /**
         * Resets the view order to the stored order; for example, 3 rows give indexes {0, 1, 2}.
         * This must run after every data change so that no index points past the end.
         */
        public void reallocateIndexes()
        {
            int rowCount = getRowCount();

            // Set up a new array of indexes with the right number of elements
            // for the new data model.
            indexes = new int[rowCount];

            // Initialise with the identity mapping.
            for (int row = 0; row < rowCount; row++)
                indexes[row] = row;
        }

        /**
         * Assigns the field directly instead of calling the superclass. The column identifiers
         * stay as they are and no event is fired, so callers fire fireTableDataChanged themselves.
         */
        public void setDataVector(Vector evtList)
        {
            this.dataVector = evtList;
            reallocateIndexes();
        }

        public void setDataVector(Vector evtList, Vector column)
        {
            super.setDataVector(evtList, column);
            reallocateIndexes();
        }

        /**
         * Merge sort of the range from low to high, excluding high. Each recursion level swaps the
         * roles of the two arrays, so both must start with the same contents, which is why sort
         * passes a clone. Taking from the left half on ties (<= 0) keeps equal rows in their prior
         * order.
         */
        public void shuttlesort(int from[], int to[], int low, int high) {
            if (high - low < 2) {
                return;
            }
            int middle = (low + high)/2;
            shuttlesort(to, from, low, middle);
            shuttlesort(to, from, middle, high);

            int p = low;
            int q = middle;

            /* Shortcut: for four or more elements whose two halves are
            already in order, the range is copied instead of merged. */
            if (high - low >= 4 && compare(from[middle-1], from[middle]) <= 0) {
                for (int i = low; i < high; i++) {
                    to[i] = from[i];
                }
                return;
            }
            // A normal merge. 
            for(int i = low; i < high; i++) {
                if (q >= high || (p < middle && compare(from[p], from[q]) <= 0)) {
                    to[i] = from[p++];
                }
                else {  
                    to[i] = from[q++];
                }
            }
        }
        /**
         * Sorts with the current sortingFilter levels without changing the direction toggle and
         * without firing an event; applyView fires the event afterwards.
         */
        public void sort()
        {
            shuttlesort(indexes.clone(), indexes, 0, indexes.length);
        }
        
        /**
         * Replaces all sort levels with one column. The direction flips on every call whatever the
         * column, so the first call sorts ascending, the next descending, and so on.
         */
        public void sort1(int column)
        {
            sortingFilter.clear();
            sortingDescendFilter.clear();

            sortingFilter.add(new Integer(column));
            sortingDescendFilter.add(new Boolean(descending));
            descending = !descending;
            
            shuttlesort(indexes.clone(), indexes, 0, indexes.length);
            fireTableDataChanged();
        }

        final EvtPane pane;
        /**
         * The direction the next sort1 call will use.
         */
        boolean descending;
        /**
         * Maps each view row to a row in dataVector; rebuilt by reallocateIndexes.
         */
        int[] indexes;
    }
}
