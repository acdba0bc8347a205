/*
 * Shows controller temperature and voltage sensors in a table with current reading, low and high
 * thresholds and status, and opens ThresholdOptionDlg for the clicked sensor. jbInit and setText
 * fill the model either from the real device's sensor map through setTableData or, in dummy mode,
 * from fixed sample rows, then install MyTableRenderer. The renderer reads the live sensor objects
 * at paint time, so ThresholdThread only has to re-query each listed sensor every five seconds and
 * fire a model change. The panel's ancestor listener starts that polling when the panel is shown
 * and stops it when it is removed.
 */
package veltevan.parameter;

import jalterix.SAFTE.SAFTEDevice;
import jalterix.SAFTE.SAFTEUnit;
import jalterix.SAFTE.TemperatureSensor;
import jalterix.SAFTE.VoltageSensor;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import veltevan.MainFrame;
import veltevan.SetTextCall;

import tool.SwingWorker;

/**
 * Implements SetTextCall through setText, which rebuilds the header texts and rows from the
 * current property strings.
 */
public class ThresholdPanel extends JPanel implements SetTextCall {
    BorderLayout borderLayout1;
    MainFrame parent;
    JTableHeader tabHead;
    BorderLayout borderLayout2 = new BorderLayout();
    JTable jTable1;
    FlowLayout flowLayout1 = new FlowLayout();
    FlowLayout flowLayout2 = new FlowLayout();
    /**
     * Created and started once in jbInit; it idles on its own monitor until setStart is called.
     */
    ThresholdThread thresholdThread;
    JScrollPane systemInfoPane = new JScrollPane();
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    DefaultTableModel tableModel;
    TitledBorder titledBorder1;
    /**
     * Shared by columns 0 to 5 in real mode; dummy mode gives it only columns 0, 1, 2 and 5.
     */
    MyTableRenderer tableRenderer;
    /**
     * Recreated on every setText call, so each rebuild gets a fresh dialog bound to the parent
     * frame.
     */
    ThresholdOptionDlg thresholdDlg;
    /**
     * Header texts for the real-mode model; stays null in dummy mode.
     */
    Vector tableColumn;
    /**
     * One Vector per row, in the order unit, device, value string, two empty placeholders, status;
     * ThresholdThread reads element 1 of each row, so that slot must hold a SAFTEDevice.
     */
    Vector tableData;
    public ThresholdPanel(MainFrame mainFrame) {
        this.borderLayout1 = new BorderLayout();
        this.parent = mainFrame;
        try {
            this.jbInit();
        }catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Hands the row's device object (a SAFTEDevice, or a plain String in dummy mode) to the
     * threshold dialog.
     */
    private void editThreadhold_ActionPerformed(final Object device) {
        thresholdDlg.show(device);
    }
    /**
     * Selects the row under the pointer, replaces the main frame's command menu with one entry for
     * that sensor, and on a right-button click, a popup trigger or a click in the icon column also
     * shows the same entry as a popup menu.
     */
    void jTable1_mouseClicked(final MouseEvent e) {
        int index = jTable1.rowAtPoint(new Point(e.getX(), e.getY()));
        int col = jTable1.columnAtPoint(new Point(e.getX(), e.getY()));
        // Moves the selection to the clicked cell first so getSelectedRow below reflects this
        // click; a click below the last row gives -1 and nothing else happens.
        jTable1.changeSelection(index, col, false, false);
        if(jTable1.getSelectedRow() >= 0) {
            parent.mnuCmd.setVisible(false);
            parent.mnuCmd.removeAll();
            DefaultTableModel tableModel = (DefaultTableModel)jTable1.getModel();
            // Column 1 holds the SAFTEDevice in real mode and a sensor-name String in dummy mode,
            // which is why the label is built two ways.
            final Object selObj = tableModel.getValueAt(jTable1.getSelectedRow(), 1);
            JMenuItem mnuItem;
            // The menu text is the configurationParameterTriggerThresholdMenu property with each
            // #TriggerType# replaced by the sensor's name.
            if(!parent.dummyMode)
                mnuItem = new JMenuItem(parent.getProperty("configurationParameterTriggerThresholdMenu").replaceAll("#TriggerType#", ((SAFTEDevice)selObj).deviceString));
            else
                mnuItem = new JMenuItem(parent.getProperty("configurationParameterTriggerThresholdMenu").replaceAll("#TriggerType#", selObj.toString()));
            // selObj is final so this listener opens the dialog for the row clicked now, even if
            // the selection changes before the item is chosen.
            mnuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    editThreadhold_ActionPerformed(selObj);
                }
            });
            // The command menu is hidden, cleared and refilled, so it only ever holds the entry
            // for the latest selected row.
            parent.mnuCmd.add(mnuItem);
            parent.mnuCmd.setVisible(true);
            // Column 0 holds the unit icon, so a left click there opens the popup as well.
            if((e.getButton() == e.BUTTON3) || e.isPopupTrigger() || col == 0) {
                JPopupMenu mnu = new JPopupMenu();
                if(!parent.dummyMode)
                    mnuItem = new JMenuItem(parent.getProperty("configurationParameterTriggerThresholdMenu").replaceAll("#TriggerType#", ((SAFTEDevice)selObj).deviceString));
                else
                    mnuItem = new JMenuItem(parent.getProperty("configurationParameterTriggerThresholdMenu").replaceAll("#TriggerType#", selObj.toString()));
                mnuItem.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent ev) {
                        editThreadhold_ActionPerformed(selObj);
                    }
                });
                mnu.add(mnuItem);
    
                // The popup gets its own new menu item because a Swing component can belong to
                // only one parent menu at a time.
                mnu.show(e.getComponent(),e.getX(), e.getY());
            }
        }
    }
    /**
     * Builds the table inside a scroll pane, wires the mouse and ancestor listeners, fills the
     * model, starts the polling thread and applies the frame's table colours.
     */
    void jbInit() throws Exception {
        // The table is a ThresholdPanelClosure built around this panel; everything below
        // configures that instance.
        jTable1 = new ThresholdPanelClosure(this);
        titledBorder1 = new TitledBorder("");
        setLayout(borderLayout1);
        systemInfoPane.getViewport().setBackground(MainFrame.mainBackground);
        systemInfoPane.setBorder(null);
        systemInfoPane.setMinimumSize(new Dimension(67, 320));
        systemInfoPane.setPreferredSize(new Dimension(541, 320));
        jTable1.setBorder(BorderFactory.createRaisedBevelBorder());
        jTable1.setRowSelectionAllowed(true);
        jTable1.addMouseListener(new ThresholdPanelClosure2(this));
        jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTable1.getTableHeader().setReorderingAllowed(false);
        setBackground(MainFrame.mainBackground);
        setMinimumSize(new Dimension(226, 400));
        setPreferredSize(new Dimension(226, 400));
        // Ties polling to visibility: adding the panel to a shown hierarchy starts
        // ThresholdThread, removing it stops it; moves are ignored.
        this.addAncestorListener(new javax.swing.event.AncestorListener() {

                public void ancestorAdded(javax.swing.event.AncestorEvent e) {
                    this_ancestorAdded(e);
                }
                public void ancestorRemoved(javax.swing.event.AncestorEvent e) {
                    this_ancestorRemoved(e);
                }

                public void ancestorMoved(javax.swing.event.AncestorEvent e) {

                }
            });
        this.add(systemInfoPane, BorderLayout.CENTER);
        systemInfoPane.getViewport().add(jTable1, null);
        // Six columns: an unlabeled icon column, then name, current value, low threshold, high
        // threshold and status, with header texts taken from the frame's properties.
        String[] column = {
            " ", 
            parent.getProperty("SysInfoColumnDevName"), 
            parent.getProperty("SysInfoColumnCurrentValue"), 
            parent.getProperty("SysInfoColumnMinValue"),
            parent.getProperty("SysInfoColumnMaxValue"),
            parent.getProperty("SysInfoColumnStatus")
        };
        // Sample rows shown only in dummy mode, where no real device is queried and
        // ThresholdThread never starts polling.
        String[][] data = {{"Controller",	"CPU Temperature Sensor",	"41.5 C",	"5 C",	"90 C",	"Temperature within safe range"},
                 	{"Controller",	"Board1 Temperature Sensor",	"50.0 C",	"5 C",	"80 C",	"Temperature within safe range"},
                 	{"Controller",	"+3.3V Voltage Sensor",	"3.368 V",	"2.9 V",	"3.6 V",	"Voltage within acceptable range"},
                 	{"Controller",	"+5V Voltage Sensor",	"5.126 V",	"4.5 V",	"5.5 V",	"Voltage within acceptable range"},
                 	{"Controller",	"+12V Voltage Sensor",	"12.381 V",	"10.8 V",	"13.2 V",	"Voltage within acceptable range"}};
        tableModel = (DefaultTableModel)jTable1.getModel();
        // In real mode the header Vector is filled here and setTableData builds the rows and
        // column settings.
        if(!parent.dummyMode) {
            tableColumn = new Vector();
            tableData = new Vector();
            // Both Vectors are freshly created, so these clear calls leave them empty as they
            // already are.
            tableColumn.clear(); tableData.clear();
            for(int i = 0; i < column.length; i++){
                tableColumn.addElement(column[i]);
            }
            setTableData();
        }
        else {
            // Dummy mode uses the sample array directly; the threshold columns 3 and 4 keep the
            // default renderer and show the sample strings as is.
            tableModel.setDataVector(data, column);
            tableRenderer = new MyTableRenderer(this);
            // Max, min and preferred widths are all 32, which pins the icon column to 32 pixels.
            jTable1.getColumnModel().getColumn(0).setMaxWidth(32);
            jTable1.getColumnModel().getColumn(0).setMinWidth(32);
            jTable1.getColumnModel().getColumn(0).setPreferredWidth(32);
            jTable1.getColumnModel().getColumn(0).setCellRenderer(tableRenderer);
            jTable1.getColumnModel().getColumn(1).setCellRenderer(tableRenderer);
            jTable1.getColumnModel().getColumn(2).setCellRenderer(tableRenderer);
            jTable1.getColumnModel().getColumn(5).setCellRenderer(tableRenderer);
        }
        // Started after the model is filled; it stays waiting until ancestorAdded triggers
        // setStart.
        thresholdThread = new ThresholdThread(this);
        thresholdThread.start();
        jTable1.setRowHeight(20);
        tabHead = jTable1.getTableHeader();
        tabHead.setBackground(parent.tableHeaderBackground);
        tabHead.setForeground(parent.tableHeaderForeground);
        jTable1.setBackground(parent.tableRowBackground);
        jTable1.setForeground(parent.tableRowForeground);
        thresholdDlg = new ThresholdOptionDlg(parent);   
    }
    /**
     * Walks each unit in the device's SAFTEDevices map and appends one row per qualifying sensor
     * to tableData, then installs the model and column settings. Only units with typeCode 2 and
     * bit 1 of controllerState clear are used: controllerState 4 gives (4>>1)&1 = 0 and is kept, 6
     * gives (6>>1)&1 = 1 and is skipped.
     */
    private void setTableData() {
        // SAFTEDevices maps each SAFTEUnit key to an ArrayList of its SAFTEDevice objects.
        Iterator units = parent.device.realDevice.SAFTEDevices.keySet().iterator();
        SAFTEUnit unit;
        SAFTEDevice tmp;
        while(units.hasNext()) {
            unit = (SAFTEUnit)units.next();
            if((unit.typeCode == 2) && (((unit.controllerState >> 1) & 0x1) != 1)) {                            // Controller
                ArrayList devGroup = (ArrayList)parent.device.realDevice.SAFTEDevices.get(unit);
                Iterator devs = devGroup.iterator();
                while(devs.hasNext()) {
                    tmp = (SAFTEDevice)devs.next();
                    try {
                        // Refreshes the sensor before its value and status are read; a failure is
                        // swallowed and the row uses whatever the device object already holds.
                        parent.device.realDevice.getDeviceStatus(tmp);
                    }catch (Exception ex) {
                    }
                    // Keeps typeCode 3 sensors whose name does not start with "Temperature Sensor"
                    // and typeCode 5 sensors whose name does not start with "Voltage Sensor"; the
                    // renderer's threshold columns rely on these two types to choose between
                    // TemperatureSensor and VoltageSensor casts.
                    if(((tmp.typeCode == 3) && (!tmp.deviceString.startsWith("Temperature Sensor"))) 
                    || (tmp.typeCode == 5) && (!tmp.deviceString.startsWith("Voltage Sensor"))) {
                        // Sensors reporting an empty value string are left out of the table.
                        if(!tmp.getDeviceValueString().equals("")) {
                            // A sensor whose toString is exactly "Board2 Temp Sensor" is never
                            // listed.
                            if(!tmp.toString().equals("Board2 Temp Sensor")) {
                                Vector v = new Vector();
                                v.addElement(unit);
                                v.addElement(tmp);
                                v.addElement(tmp.getDeviceValueString());
                                // Columns 3 and 4 stay empty in the model because the renderer
                                // computes the threshold text from the sensor at paint time.
                                v.addElement("");
                                v.addElement("");
                                v.addElement(tmp.getStatusString());
                                tableData.addElement(v);
                            }
                        }
                    }
                }
            }
        }
         
        // Replacing the data vector recreates the table columns, so the renderer and widths must
        // be set again after this call.
        tableModel.setDataVector(tableData, tableColumn);
        tableRenderer = new MyTableRenderer(this);
        // Icon column fixed at 32 pixels; columns 2, 3 and 4 below are each fixed at 100 pixels,
        // leaving the rest to name and status.
        jTable1.getColumnModel().getColumn(0).setMaxWidth(32);
        jTable1.getColumnModel().getColumn(0).setMinWidth(32);
        jTable1.getColumnModel().getColumn(0).setPreferredWidth(32);
        jTable1.getColumnModel().getColumn(0).setCellRenderer(tableRenderer);
        jTable1.getColumnModel().getColumn(1).setCellRenderer(tableRenderer);
        jTable1.getColumnModel().getColumn(2).setCellRenderer(tableRenderer);
        jTable1.getColumnModel().getColumn(2).setMaxWidth(100);
        jTable1.getColumnModel().getColumn(2).setMinWidth(100);
        jTable1.getColumnModel().getColumn(2).setPreferredWidth(100);
        jTable1.getColumnModel().getColumn(3).setCellRenderer(tableRenderer);
        jTable1.getColumnModel().getColumn(3).setMaxWidth(100);
        jTable1.getColumnModel().getColumn(3).setMinWidth(100);
        jTable1.getColumnModel().getColumn(3).setPreferredWidth(100);
        jTable1.getColumnModel().getColumn(4).setCellRenderer(tableRenderer);
        jTable1.getColumnModel().getColumn(4).setMaxWidth(100);
        jTable1.getColumnModel().getColumn(4).setMinWidth(100);
        jTable1.getColumnModel().getColumn(4).setPreferredWidth(100);
        jTable1.getColumnModel().getColumn(5).setCellRenderer(tableRenderer);
    }
    /**
     * Rebuilds the header texts and rows from current property strings; tableData is replaced by a
     * new Vector, which ThresholdThread picks up on its next pass since it reads panel.tableData
     * each time.
     */
    public void setText(){
        String[] column = {
            " ", 
            parent.getProperty("SysInfoColumnDevName"), 
            parent.getProperty("SysInfoColumnCurrentValue"), 
            parent.getProperty("SysInfoColumnMinValue"),
            parent.getProperty("SysInfoColumnMaxValue"),
            parent.getProperty("SysInfoColumnStatus")
        };
        String[][] data =
                             {{"Controller",	"CPU Temperature Sensor",	"41.5 C",	"5 C",	"90 C",	"Temperature within safe range"},
                              {"Controller",	"Board1 Temperature Sensor",	"50.0 C",	"5 C",	"80 C",	"Temperature within safe range"},
                              {"Controller",	"+3.3V Voltage Sensor",	"3.368 V",	"2.9 V",	"3.6 V",	"Voltage within acceptable range"},
                              {"Controller",	"+5V Voltage Sensor",	"5.126 V",	"4.5 V",	"5.5 V",	"Voltage within acceptable range"},
                              {"Controller",	"+12V Voltage Sensor",	"12.381 V",	"10.8 V",	"13.2 V",	"Voltage within acceptable range"}};
        tableModel = (DefaultTableModel)jTable1.getModel();
        // Same branch as in jbInit; in real mode setTableData re-queries every sensor and
        // re-creates the columns.
        if(!parent.dummyMode) {
            tableColumn = new Vector();
            tableData = new Vector();
            tableColumn.clear(); tableData.clear();
            for(int i = 0; i < column.length; i++){
                tableColumn.addElement(column[i]);
            }
            setTableData();
        }
        else {
            tableModel.setDataVector(data, column);
            tableRenderer = new MyTableRenderer(this);
            jTable1.getColumnModel().getColumn(0).setMaxWidth(32);
            jTable1.getColumnModel().getColumn(0).setMinWidth(32);
            jTable1.getColumnModel().getColumn(0).setPreferredWidth(32);
            jTable1.getColumnModel().getColumn(0).setCellRenderer(tableRenderer);
            jTable1.getColumnModel().getColumn(1).setCellRenderer(tableRenderer);
            jTable1.getColumnModel().getColumn(2).setCellRenderer(tableRenderer);
            jTable1.getColumnModel().getColumn(5).setCellRenderer(tableRenderer);
        }
        jTable1.setRowHeight(20);
        tabHead = jTable1.getTableHeader();
        // A new dialog is built on each call so it is created with the current property texts.
        thresholdDlg = new ThresholdOptionDlg(parent);   
    }
    
    /**
     * setStart is synchronized while run holds the same monitor during its five-second sleep, so
     * the call runs inside a SwingWorker instead of blocking the event thread.
     */
    void this_ancestorAdded(javax.swing.event.AncestorEvent e) {
        (new SwingWorker() {
            public Object construct() {
                thresholdThread.setStart();
                return this;
            }
        }).start();
    }

    /**
     * Clears the flag only; a pass already running finishes its refresh and sleep before the loop
     * sees it and waits.
     */
    void this_ancestorRemoved(javax.swing.event.AncestorEvent e) {
        thresholdThread.setStop();
    }
    /**
     * Polling loop that refreshes every listed sensor and repaints the table while started, and
     * waits on its own monitor while stopped.
     */
    static class ThresholdThread extends Thread {
        private final ThresholdPanel panel;
        /**
         * Starts false; setStart sets it and setStop clears it.
         */
        private boolean isContinue;
        
        ThresholdThread(ThresholdPanel panel) {
            this.panel = panel;
            this.isContinue = false;
        }
        
        // refreshes the device status every 5 seconds while started, otherwise waits for setStart()
        public synchronized void run() {
            // Runs until the JVM exits; interrupts during sleep or wait are ignored and the loop
            // simply checks the flag again.
            while(true) {
                if(this.isContinue) {
                    // Element 1 of each row is the SAFTEDevice; a failed refresh is skipped so one
                    // sensor cannot stop the pass.
                    for(int i = 0; i < panel.tableData.size(); i++)
                        try {
                            panel.parent.device.realDevice.getDeviceStatus((SAFTEDevice)((Vector)panel.tableData.elementAt(i)).elementAt(1));
                        } catch(Exception ex) {
                        }
                    // The model's cells do not change; the event only makes the table repaint, and
                    // the renderer then reads the refreshed sensor values.
                    panel.tableModel.fireTableDataChanged();
                    try {
                        // Five seconds between refresh passes.
                        sleep(5000);
                    } catch(InterruptedException ex) {
                    }
                } else {
                    try {
                        // Releases the monitor until setStart calls notifyAll.
                        this.wait();
                    } catch(InterruptedException ex) {
                    }
                }
            }
        }
        
        /**
         * Does nothing when already running or in dummy mode, so in dummy mode the loop never
         * reads tableData, which is null there.
         */
        public synchronized void setStart() {
            if(!this.isContinue && !panel.parent.dummyMode) {
                this.isContinue = true;
                this.notifyAll();
            }
        }
        
        /**
         * Not synchronized, so it never waits for a refresh pass to end.
         */
        public void setStop() {
            if(this.isContinue)
                this.isContinue = false;
        }
    }
    
    /**
     * Renderer for the threshold table that sets icons, tooltips and the computed cell texts.
     */
    static class MyTableRenderer extends DefaultTableCellRenderer {
        private final ThresholdPanel panel;
        
        MyTableRenderer(ThresholdPanel panel) { this.panel = panel; }
        
        /**
         * Lets the default renderer set colours and the model's text first, then overrides icon,
         * tooltip and, in real mode, the text of each column.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // Dummy mode has only String cells, so icons are chosen by keywords in the sensor name
            // and every row gets the controller tooltip.
            if(panel.parent.dummyMode) {
                setIcon(null);
                setToolTipText(panel.parent.getProperty("SAFTEUnit_Controller"));
                if(column == 0)
                    setIcon(panel.parent.getImageIcon("SAFTEUnit_Controller"));
                if(column == 1) {
                    if(value.toString().toLowerCase().indexOf("fan") >= 0)
                            setIcon(panel.parent.getImageIcon("SAFTEDevice_Fan"));
                    else if(value.toString().toLowerCase().indexOf("temperature") >= 0)
                        setIcon(panel.parent.getImageIcon("SAFTEDevice_Temperature"));
                    else if(value.toString().toLowerCase().indexOf("voltage") >= 0)
                        setIcon(panel.parent.getImageIcon("SAFTEDevice_VoltageSensor"));
                    else if(value.toString().toLowerCase().indexOf("battery") >= 0)
                        setIcon(panel.parent.getImageIcon("SAFTEDevice_Battery"));
                }
            } else {
                // Real mode reads the unit and device back from columns 0 and 1 of the same row to
                // decide icon and text for any column.
                SAFTEUnit unit = (SAFTEUnit)panel.jTable1.getValueAt(row, 0);
                SAFTEDevice dev = (SAFTEDevice)panel.jTable1.getValueAt(row, 1);
                setIcon(null);
                // Tooltip by unit type: 2 controller, 4 SES with channel and device ID appended, 3
                // I2C, 1 SAFTE; other codes leave the tooltip unchanged.
                if(unit.typeCode == 2) {
                    setToolTipText(panel.parent.getProperty("SAFTEUnit_Controller"));
                } else if(unit.typeCode == 4) {
                    setToolTipText(new StringBuffer().append(panel.parent.getProperty("SAFTEUnit_SES")).append(" - ").append(panel.parent.getProperty("SAFTEUnit_SES_ChannelNo")).append(":").append(unit.channelNum).append(", ").append(panel.parent.getProperty("SAFTEUnit_SES_DeviceId")).append(":").append(unit.deviceID).toString());
                } else if(unit.typeCode == 3) {
                    setToolTipText(panel.parent.getProperty("SAFTEUnit_I2C"));
                } else if(unit.typeCode == 1) {
                    setToolTipText(panel.parent.getProperty("SAFTEUnit_SAFTE"));
                }
                // Column 0 shows only the unit's icon, chosen by the same unit type codes as the
                // tooltip.
                if(column == 0) {
                    if(unit.typeCode == 2) {
                        setIcon(panel.parent.getImageIcon("SAFTEUnit_Controller"));
                    } else if(unit.typeCode == 4) {
                        setIcon(panel.parent.getImageIcon("SAFTEUnit_SES"));
                    } else if(unit.typeCode == 3) {
                        setIcon(panel.parent.getImageIcon("SAFTEUnit_I2C"));
                    } else if(unit.typeCode == 1) {
                        setIcon(panel.parent.getImageIcon("SAFTEUnit_SAFTE"));
                    }
                } else if(column == 1) {
                    // "Board1 Temp Sensor" is shown as "Board Temp Sensor"; other names are shown
                    // as reported.
                    if(dev.deviceString.equals("Board1 Temp Sensor"))
                        setText("Board Temp Sensor");
                    else
                        setText(dev.deviceString);
                    if(dev.typeCode == 1) {
                        setIcon(panel.parent.getImageIcon("SAFTEDevice_PowerSupply"));
                    } else if(dev.typeCode == 2) {
                        setIcon(panel.parent.getImageIcon("SAFTEDevice_Fan"));
                    } else if(dev.typeCode == 3) {
                        setIcon(panel.parent.getImageIcon("SAFTEDevice_Temperature"));
                    } else if(dev.typeCode == 4) {
                        setIcon(panel.parent.getImageIcon("SAFTEDevice_UPS"));
                    } else if(dev.typeCode == 5) {
                        setIcon(panel.parent.getImageIcon("SAFTEDevice_VoltageSensor"));
                    } else if(dev.typeCode == 6) {
                        setIcon(panel.parent.getImageIcon("SAFTEDevice_CurrentSensor"));
                    } else if(dev.typeCode == 7) {
                        setIcon(panel.parent.getImageIcon("SAFTEDevice_TempOutOfRange"));
                    } else if(dev.typeCode == 8) {
                        setIcon(panel.parent.getImageIcon("SAFTEDevice_Door"));
                    } else if(dev.typeCode == 10) {
                        setIcon(panel.parent.getImageIcon("SAFTEDevice_Speaker"));
                    } else if(dev.typeCode == 11) {
                        setIcon(panel.parent.getImageIcon("SAFTEDevice_Battery"));
                    } else if(dev.typeCode == 17) {
                        setIcon(panel.parent.getImageIcon("SAFTEDevice_Slot"));
                    }
                } else if(column == 2) {
                    // Reads the live value from the device instead of the string stored when the
                    // row was built, so polling updates show up.
                    setText(dev.getDeviceValueString());
                } else if((column == 3)||(column == 4)) {
                    // Rows of typeCode 5 are read as VoltageSensor and all others as
                    // TemperatureSensor, which holds because setTableData only lists types 3 and
                    // 5.
                    SAFTEDevice tmp = (SAFTEDevice)table.getValueAt(row, 1);
                    float Value = 0;
                    float Default = 0;
                    boolean isDefault = false;
                    // A threshold equal to its default value is wrapped as the Default property
                    // followed by "( value )"; the comparison is exact float equality.
                    if(tmp.typeCode == 5) {
                        if(column == 3) {
                            Value = ((VoltageSensor)tmp).getCurLowVoltageThreshold();
                            if(Value == ((VoltageSensor)tmp).getDefLowVoltageThreshold())
                                isDefault = true;
                        } else if(column == 4) {
                            Value = ((VoltageSensor)tmp).getCurHighVoltageThreshold();
                            if(Value == ((VoltageSensor)tmp).getDefHighVoltageThreshold())
                                isDefault = true;
                        }
                        // A threshold of -1 is shown as the Disabled property. Voltages are cut
                        // down to one decimal: 3.368 gives floor(33.68) = 33, then 3.3, shown as
                        // "3.3 V".
                        if(Value == -1)
                            setText(panel.parent.getProperty("Disabled"));
                        else
                            setText(new StringBuffer().append(isDefault ? new StringBuffer().append(panel.parent.getProperty("Default")).append("( ").toString() : "").append(((double)Math.floor(Value*10))/10).append(" V").append(isDefault ? " )" : "").toString());
                    }
                    else {
                        // Same lookup for temperature sensors.
                        if(column == 3) {
                            Value = ((TemperatureSensor)tmp).getCurLowTemperatureThreshold();
                            if(Value == ((TemperatureSensor)tmp).getDefLowTemperatureThreshold())
                                isDefault = true;
                        } else if(column == 4) {
                            Value = ((TemperatureSensor)tmp).getCurHighTemperatureThreshold();
                            if(Value == ((TemperatureSensor)tmp).getDefHighTemperatureThreshold())
                                isDefault = true;
                        }
                        // Temperatures are cut toward zero by the int cast: 90.7 is shown as "90
                        // C", or as "Default( 90 C )" when it equals the default.
                        if(Value == -1)
                            setText(panel.parent.getProperty("Disabled"));
                        else
                            setText(new StringBuffer().append(isDefault ? new StringBuffer().append(panel.parent.getProperty("Default")).append("( ").toString() : "").append((int)Value).append(" C").append(isDefault ? " )" : "").toString());
                    } 
                
                } else if(column == 5) {
                    // Status text is read live from the device, like the value column.
                    setText(dev.getStatusString());
                }
            }
            // The same label instance is returned for every cell, so each call resets the icon it
            // does not want.
            return this;
        }
    }
}
