/*
 * Shows a four-column table of controller settings and enclosure device readings, with an icon
 * column, inside a titled scroll pane that a navigation tree node opens. In dummy mode the table
 * holds fixed sample rows; otherwise jbInit starts a TableDataLoader that fills the shared
 * tableData and tableColumn vectors and installs the renderer. A background SystemInfoThread waits
 * until started, then every five seconds re-queries each device row and fires a table change so
 * MyTableRenderer redraws values read from the devices. setText reapplies localized labels, and
 * the tree listener swaps this pane into the parent's action view.
 */
package veltevan.parameter;

import jalterix.SAFTE.SAFTEDevice;
import jalterix.SAFTE.SAFTEUnit;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.view.layout.PanelTitle;

import tool.SwingWorker;

/**
 * Implements SetTextCall so setText can relabel the pane; the parent supplies properties, colors,
 * icons, the dummyMode flag and device access throughout.
 */
public class SystemInfoPane extends JPanel implements SetTextCall {
	
	/**
	 * Created once in jbInit and paused or resumed through its flag rather than recreated.
	 */
	SystemInfoThread sysInfoThread;
	Thread thread;
	/**
	 * Set only when not in dummy mode: tableColumn holds the four header strings and tableData one
	 * four-element Vector per row (unit, label or device, value, status), shared with the loader
	 * and the refresher.
	 */
	Vector tableColumn, tableData;
	MainFrame parent;
	PanelTitle panTitle;	
	DefaultTableModel tableModel;
    /**
     * Created by the loader in real mode or by jbInit in dummy mode; setText reinstalls this same
     * instance on all four columns.
     */
    MyTableRenderer tableRenderer;	
    JTableHeader tabHead;
    NaviTreeSelectionListener treeListener;
    /**
     * Tree node whose user object is the localized label; the selection listener matches on that
     * label.
     */
    DefaultMutableTreeNode rootNode;
	
	/**
	 * init runs before jbInit; any exception is only printed, so a failure leaves the pane partly
	 * built.
	 */
	public SystemInfoPane(MainFrame parent) {
		this.parent = parent;
		try {
			init();
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public DefaultMutableTreeNode getRootNode(){
		return rootNode;
	}
	
	public TreeSelectionListener getTreeSelectionListener(){
		return treeListener;
	}
	
	/**
	 * Builds the tree node and listener that the navigation tree obtains through the two getters.
	 */
	public void init(){
		rootNode = new DefaultMutableTreeNode(parent.getProperty("arraySystemInfoString"));
		treeListener = new NaviTreeSelectionListener();
	}
	
	//Component initialization
	BorderLayout borderLayout2 = new BorderLayout();
	JScrollPane systemInfoPane = new JScrollPane();
	JTable jTable1 = new JTable();
	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
	BorderLayout borderLayout1 = new BorderLayout();
	TitledBorder titledBorder1 = new TitledBorder("");
	FlowLayout flowLayout1 = new FlowLayout();
	FlowLayout flowLayout2 = new FlowLayout();
	
	/**
	 * Lays out the title and the scrolling table, then loads rows and starts the refresher thread;
	 * it runs in both modes, though the thread returns at once in dummy mode.
	 */
	void jbInit() throws Exception {
		setLayout(borderLayout1);
		panTitle = new PanelTitle(parent, parent.getProperty("systemInfoPanelTitle"));
		systemInfoPane.getViewport().setBackground(parent.mainBackground);
		systemInfoPane.setBorder(null);
		systemInfoPane.setMinimumSize(new Dimension(67, 320));
		systemInfoPane.setPreferredSize(new Dimension(541, 320));
		// Disabled and non-selectable because the table is display only.
		jTable1.setEnabled(false);
		jTable1.setBorder(BorderFactory.createRaisedBevelBorder());
		jTable1.setRowSelectionAllowed(false);
		
		setBackground(parent.mainBackground);
		setMinimumSize(new Dimension(226, 400));
		setPreferredSize(new Dimension(226, 400));
		
		// Adding the pane to a hierarchy creates and starts a SystemInfoPaneClosure3; removing it
		// clears the refresher's flag so polling pauses after its current cycle.
		addAncestorListener(new AncestorListener(){
			public void ancestorAdded(AncestorEvent e){
				this_ancestorAdded(e);
			}
			public void ancestorMoved(AncestorEvent e){}
			public void ancestorRemoved(AncestorEvent e){
				this_ancestorRemoved(e);
			}
		});
		this.add(panTitle, BorderLayout.NORTH);
		
		add(systemInfoPane, BorderLayout.CENTER);
		systemInfoPane.getViewport().add(jTable1, null);
		
		// Column 0 has a blank header because it shows only the unit icon.
		String[] column = new String[]{" ", parent.getProperty("SysInfoColumnDevName"),parent.getProperty("SysInfoColumnValue"),  parent.getProperty("SysInfoColumnStatus")};
		// Sample rows for dummy mode; the first five must stay the controller settings because
		// setText rewrites column 1 of rows 0 to 4 by index.
		String[][] data = new String[][]{{"Controller", parent.getProperty("ControllerSetting_CpuType"), "PPC750", ""}, 
				{"Controller", parent.getProperty("ControllerSetting_CacheSize"), "512MB SDRAM(ECC)", ""}, 
				{"Controller", parent.getProperty("ControllerSetting_FwVersion"), "3.31F", ""}, 
				{"Controller", parent.getProperty("ControllerSetting_BrVersion"), "1.31H", ""}, 
				{"Controller", parent.getProperty("ControllerSetting_SerialNo"), "123456", ""}, 
				{"Controller", "Controller Fan 0", "", "Fan Failure"}, 
				{"Controller", "Controller Fan 1", "17743.0 RPM", "Operation Normally"}, 
				{"Controller", "CPU Temperature Sensor", "41.5 C", "Temperature within safe range"}, 
				{"Controller", "Board1 Temperature Sensor", "50.0 C", "Temperature within safe range"}, 
				{"Controller", "+3.3V Voltage Sensor", "3.368 V", "Voltage within acceptable range"}, 
				{"Controller", "+5V Voltage Sensor", "5.126 V", "Voltage within acceptable range"}, 
				{"Controller", "+12V Voltage Sensor", "12.381 V", "Voltage within acceptable range"}, 
				{"Controller", "Battery-Backup Battery", "", "Battery-Backup is disabled"},
		};
		
		tableModel = ((DefaultTableModel)jTable1.getModel());
		// In real mode the table is filled by a background loader, so the renderer and column
		// widths appear only after it finishes.
		if(!parent.dummyMode){
			tableColumn = new Vector();
			tableData = new Vector();
			tableColumn.clear();
			tableData.clear();
			for(int i=0;i<column.length;i++){
				tableColumn.addElement(column[i]);
			}
			setTableData();
		}
		else{
			// setDataVector makes the table rebuild its columns, so widths and renderers are set
			// after it; the fixed 32-pixel column 0 holds only the icon.
			tableModel.setDataVector(data, column);
			tableRenderer = new MyTableRenderer(this);
			jTable1.getColumnModel().getColumn(0).setMaxWidth(32);
			jTable1.getColumnModel().getColumn(0).setMinWidth(32);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(32);
			jTable1.getColumnModel().getColumn(0).setCellRenderer(tableRenderer);
			jTable1.getColumnModel().getColumn(1).setCellRenderer(tableRenderer);
			jTable1.getColumnModel().getColumn(2).setCellRenderer(tableRenderer);
			jTable1.getColumnModel().getColumn(3).setCellRenderer(tableRenderer);
		}
		jTable1.setRowHeight(20);
		tabHead = jTable1.getTableHeader();		
		tabHead.setBackground(parent.tableHeaderBackground);
		tabHead.setForeground(parent.tableHeaderForeground);
		jTable1.setBackground(parent.tableRowBackground);
		jTable1.setForeground(parent.tableRowForeground);
		// Column order is fixed because setText and the renderer address columns by index.
		jTable1.getTableHeader().setReorderingAllowed(false);
		
		// The SystemInfoThread object is run as a plain Runnable inside thread; its own Thread
		// identity is never started.
		sysInfoThread = new SystemInfoThread(this);
		thread = new Thread(sysInfoThread);
		thread.start();
	}
	
	/**
	 * Starts a background load; rows are appended to tableData, which jbInit empties once before
	 * the first call.
	 */
	public void setTableData(){
		SwingWorker worker = new TableDataLoader(this);
		worker.start();
	}
	
	/**
	 * Relabels after a language change. The root node's user object is updated so the tree
	 * listener's equality check matches the new string, and because setColumnIdentifiers rebuilds
	 * the columns, the width and renderer setup is repeated.
	 */
	public void setText(){
		rootNode.setUserObject(parent.getProperty("arraySystemInfoString"));
		panTitle.setTitle(parent.getProperty("systemInfoPanelTitle"));
		
		String[] column = new String[]{" ", parent.getProperty("SysInfoColumnDevName"),parent.getProperty("SysInfoColumnValue"), parent.getProperty("SysInfoColumnStatus")};
		tableModel.setColumnIdentifiers(column);
		tableModel.setValueAt(parent.getProperty("ControllerSetting_CpuType"), 0, 1);
		tableModel.setValueAt(parent.getProperty("ControllerSetting_CacheSize"), 1, 1);
		tableModel.setValueAt(parent.getProperty("ControllerSetting_FwVersion"), 2, 1);
		tableModel.setValueAt(parent.getProperty("ControllerSetting_BrVersion"), 3, 1);
		tableModel.setValueAt(parent.getProperty("ControllerSetting_SerialNo"), 4, 1);
		jTable1.getColumnModel().getColumn(0).setMaxWidth(32);
		jTable1.getColumnModel().getColumn(0).setMinWidth(32);
		jTable1.getColumnModel().getColumn(0).setPreferredWidth(32);
		jTable1.getColumnModel().getColumn(0).setCellRenderer(tableRenderer);
		jTable1.getColumnModel().getColumn(1).setCellRenderer(tableRenderer);
		jTable1.getColumnModel().getColumn(2).setCellRenderer(tableRenderer);
		jTable1.getColumnModel().getColumn(3).setCellRenderer(tableRenderer);
	}
	
	/**
	 * Creates and starts a new SystemInfoPaneClosure3 for each add event.
	 */
	synchronized void this_ancestorAdded(AncestorEvent e) {
		SystemInfoPaneClosure3 starter = new SystemInfoPaneClosure3(this);
		starter.start();
	}
	
	/**
	 * Clears the refresh flag; any exception is ignored.
	 */
	void this_ancestorRemoved(AncestorEvent e) {
		try{
			sysInfoThread.setStop();
		}catch(Exception ex){}
	}
	
	// Refreshes the device status of every table row every 5 seconds while started
	static class SystemInfoThread extends Thread {
        /**
         * Gate for the loop: false makes run wait on this object's monitor, true lets it poll. It
         * starts false, so nothing polls until setStart.
         */
        private boolean isContinue;
        private final SystemInfoPane pane;

        SystemInfoThread(SystemInfoPane pane) {
            this.pane = pane;
            isContinue = false;
        }

        /**
         * Returns at once in dummy mode, where tableData is null. Otherwise the loop has no break:
         * with the flag set it sleeps 5000 ms and refreshes, with it clear it waits for setStart's
         * notifyAll.
         */
        public synchronized void run() {
            if (pane.parent.dummyMode) {
                return;
            }
            while (true) {
                // The flag is checked only here, so clearing it still lets a sleeping cycle finish
                // its refresh.
                if (isContinue) {
					try{
						sleep(5000);
					}catch(InterruptedException e){
						
					}
                    
					// Only rows whose column 1 holds a SAFTEDevice are re-queried; the
					// controller-setting rows hold Strings and are skipped. Per-device failures
					// are ignored so one bad device does not stop the rest.
					for (int i = 0; i < pane.tableData.size(); i ++) {
						try {
							Object dev = ((Vector)pane.tableData.elementAt(i)).elementAt(1);
							if (dev instanceof SAFTEDevice) {
								pane.parent.device.realDevice.getDeviceStatus((SAFTEDevice)dev);
							}
						} catch (Exception ex) {
						}
					}
                    // The stored value and status strings are not updated; the change event makes
                    // the renderer read fresh text from each device object.
                    pane.tableModel.fireTableDataChanged();
					
                } else {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
			}
        }

        /**
         * Acts only when stopped and not in dummy mode, so repeated calls do nothing; notifyAll
         * wakes the wait in run.
         */
        public synchronized void setStart() {
            if (!isContinue && !pane.parent.dummyMode) {
                isContinue = true;
                notifyAll();
            }
        }
        /**
         * Only clears the flag; it neither interrupts the sleep nor notifies.
         */
        public void setStop() {
        	if (isContinue) {
        		isContinue = false;
        	}
        }
    }

    /**
     * One label component is reused for every cell, so each branch resets the icon or text it
     * needs before returning.
     */
    static class MyTableRenderer extends DefaultTableCellRenderer {
        private final SystemInfoPane pane;

        MyTableRenderer(SystemInfoPane pane) {
            this.pane = pane;
        }

        /**
         * Dummy rows are Strings matched by keyword; real rows carry a SAFTEUnit in column 0, null
         * for controller settings, and a SAFTEDevice in column 1 for device rows.
         */
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {
            super.getTableCellRendererComponent(table, value, isSelected,
                    hasFocus, row, column);
            // Icon cleared first because the reused component keeps the previous cell's icon.
            if (pane.parent.dummyMode) {
                setIcon(null);
                setToolTipText(pane.parent.getProperty("SAFTEUnit_Controller"));
                if (column == 0) {
                    setIcon(pane.parent.getImageIcon(
                            "SAFTEUnit_Controller"));
                }
                if (column == 1) {
                    // Case-insensitive and first keyword wins: "CPU Temperature Sensor" matches
                    // "temperature"; labels with no keyword, such as the CPU type row, get no
                    // icon.
                    if (value.toString().toLowerCase().indexOf("fan") >= 0) {
                        setIcon(pane.parent.getImageIcon(
                                "SAFTEDevice_Fan"));
                    } else if (value.toString().toLowerCase().indexOf(
                            "temperature") >= 0) {
                        setIcon(pane.parent.getImageIcon(
                                "SAFTEDevice_Temperature"));
                    } else if (value.toString().toLowerCase().indexOf(
                            "voltage") >= 0) {
                        setIcon(pane.parent.getImageIcon(
                                "SAFTEDevice_VoltageSensor"));
                    } else if (value.toString().toLowerCase().indexOf(
                            "battery") >= 0) {
                        setIcon(pane.parent.getImageIcon(
                                "SAFTEDevice_Battery"));
                    }
                }
            } else {
                // Rows from the loader's controller-setting block have null here, which selects
                // the string branch.
                SAFTEUnit unit = (SAFTEUnit) pane.jTable1.getValueAt(row, 0);
                if (unit == null) {
                    setToolTipText(pane.parent.getProperty(
                            "SAFTEUnit_Controller"));
                    if (column == 0) {
                        setIcon(pane.parent.getImageIcon(
                                "SAFTEUnit_Controller"));
                    } else if (column == 1) {
                        String dev = (String) pane.jTable1.getValueAt(row, 1);
                        setText(dev);
                        setIcon(null);
                    } else if (column == 2) {
                        String devValue = (String) pane.jTable1.getValueAt(row,
                                2);
                        setText(devValue);
                    } else if (column == 3) {
                        setText("");
                    }
                } else {
                    // For unit rows the stored strings are ignored and text comes straight from
                    // the SAFTEDevice, which is how the refresher's status queries reach the
                    // screen.
                    SAFTEDevice dev = (SAFTEDevice) pane.jTable1.getValueAt(
                            row, 1);
                    setIcon(null);
                    // Tooltip chosen by unit type code 2, 4, 3 or 1; code 4 also lists the channel
                    // number and device ID. Other codes leave the previous cell's tooltip.
                    if (unit.typeCode == 2) {
                        setToolTipText(
                                pane.parent.getProperty("SAFTEUnit_Controller"));
                    } else if (unit.typeCode == 4) {
                        setToolTipText(new StringBuffer().append(
                                pane.parent.getProperty("SAFTEUnit_SES")).append(
                                " - ").append(pane.parent.getProperty(
                                "SAFTEUnit_SES_ChannelNo")).append(
                                ":").append(unit.channelNum).append(
                                ", ").append(pane.parent.getProperty(
                                "SAFTEUnit_SES_DeviceId")).append(
                                ":").append(unit.deviceID).toString());
                    } else if (unit.typeCode == 3) {
                        setToolTipText(pane.parent.getProperty("SAFTEUnit_I2C"));
                    } else if (unit.typeCode == 1) {
                        setToolTipText(
                                pane.parent.getProperty("SAFTEUnit_SAFTE"));
                    }
					
                    if (column == 0) {
                        if (unit.typeCode == 2) {
                            setIcon(pane.parent.getImageIcon(
                                    "SAFTEUnit_Controller"));
                        } else if (unit.typeCode == 4) {
                            setIcon(pane.parent.getImageIcon(
                                    "SAFTEUnit_SES"));
                        } else if (unit.typeCode == 3) {
                            setIcon(pane.parent.getImageIcon(
                                    "SAFTEUnit_I2C"));
                        } else if (unit.typeCode == 1) {
                            setIcon(pane.parent.getImageIcon(
                                    "SAFTEUnit_SAFTE"));
                        }
                    } else if (column == 1) {
                        setText(dev.deviceString);
                        // Bit 1 of controllerState adds the suffix: controllerState 2 gives
                        // (2>>1)&1 = 1, so "(Redundant)" is appended; 1 gives 0 and the plain name
                        // shows. Only unit type 2 is tested.
                        if ((unit.typeCode == 2) && (((unit.controllerState >>
                                1) & 0x01) == 1)) {
                            setText(new StringBuffer().append(
                                    dev.deviceString).append(
                                    "(Redundant)").toString());
                        } else {
                            setText(dev.deviceString);
                        }
						
                        // The device type code selects the icon; codes not listed here get none.
                        if (dev.typeCode == 1) {
                            setIcon(pane.parent.getImageIcon(
                                    "SAFTEDevice_PowerSupply"));
                        } else if (dev.typeCode == 2) {
                            setIcon(pane.parent.getImageIcon(
                                    "SAFTEDevice_Fan"));
                        } else if (dev.typeCode == 3) {
                            setIcon(pane.parent.getImageIcon(
                                    "SAFTEDevice_Temperature"));
                        } else if (dev.typeCode == 4) {
                            setIcon(pane.parent.getImageIcon(
                                    "SAFTEDevice_UPS"));
                        } else if (dev.typeCode == 5) {
                            setIcon(pane.parent.getImageIcon(
                                    "SAFTEDevice_VoltageSensor"));
                        } else if (dev.typeCode == 6) {
                            setIcon(pane.parent.getImageIcon(
                                    "SAFTEDevice_CurrentSensor"));
                        } else if (dev.typeCode == 7) {
                            setIcon(pane.parent.getImageIcon(
                                    "SAFTEDevice_TempOutOfRange"));
                        } else if (dev.typeCode == 8) {
                            setIcon(pane.parent.getImageIcon(
                                    "SAFTEDevice_Door"));
                        } else if (dev.typeCode == 10) {
                            setIcon(pane.parent.getImageIcon(
                                    "SAFTEDevice_Speaker"));
                        } else if (dev.typeCode == 11) {
                            setIcon(pane.parent.getImageIcon(
                                    "SAFTEDevice_Battery"));
                        } else if (dev.typeCode == 17) {
                            setIcon(pane.parent.getImageIcon(
                                    "SAFTEDevice_Slot"));
                        }
                    } else if (column == 2) {
                        setText(dev.getDeviceValueString());
                    } else if (column == 3) {
                        setText(dev.getStatusString());
                    }
                }
            }
			
            return this;
        }
    }
	
	/**
	 * Shows this pane when the selected node's user object equals the current localized label, so
	 * setText must keep rootNode's label current; other nodes are ignored.
	 */
	class NaviTreeSelectionListener implements TreeSelectionListener{
		public void valueChanged(TreeSelectionEvent e){
			JTree naviTree = (JTree) e.getSource();
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) naviTree.getLastSelectedPathComponent();
			if (node != null){
				if (node.getUserObject().equals(parent.getProperty("arraySystemInfoString"))){
					// The viewport is emptied first so this pane replaces whatever view was
					// showing.
					parent.actionViewPane.getViewport().removeAll();					
					parent.actionViewPane.getViewport().add(SystemInfoPane.this);
					SystemInfoPane.this.repaint();
				}
				
			}
		}
	}

}
