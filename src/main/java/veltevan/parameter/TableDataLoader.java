/*
 * Fills the system-information table of a SystemInfoPane. construct gathers one row per controller
 * setting and per SAFTE device into pane.tableData, then queues a job that swaps that vector into
 * pane.tableModel and sets up the column renderers. Each row holds four cells: a leading object
 * (null for controller rows, the SAFTEUnit for device rows), a label or device, a value string and
 * a status string. Device rows come from pane.parent.device.realDevice.SAFTEDevices, walked once
 * per unit type code in the order 2, 3, 4, 1, so rows are grouped by type whatever the map's own
 * order. The pane's tableData field is shared between construct and the queued job.
 */
package veltevan.parameter;

import jalterix.SAFTE.SAFTEDevice;
import jalterix.SAFTE.SAFTEUnit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.SwingUtilities;

import tool.SwingWorker;

class TableDataLoader extends SwingWorker {
    /**
     * The only state the loader keeps; every read and write goes through this pane's fields, so a
     * loader serves just the pane it was built with.
     */
    private final SystemInfoPane pane;

    TableDataLoader(SystemInfoPane pane) {
        this.pane = pane;
    }

    /**
     * Builds rows in a fixed order, the five controller settings first and then the four device
     * passes, and hands the table update to invokeLater.
     */
    public Object construct() {
        Vector v;
        ArrayList list;
        SAFTEUnit unit = null;
        SAFTEDevice tmp = null;
        Iterator units, devs;

        // the rows are read into a new vector; the shown one stays until the table takes it
        pane.tableData = new Vector();
        // Controller rows put null in the first cell and an empty status in the fourth; the label
        // comes from the parent's property text and the value from controllerParam.
        v = new Vector();
        v.addElement(null);
        v.addElement(pane.parent.getProperty("ControllerSetting_CpuType"));
        v.addElement(pane.parent.device.ctlrParameter.controllerParam.getCputype());
        v.addElement("");
        pane.tableData.addElement(v);
        v = new Vector();
        v.addElement(null);
        v.addElement(pane.parent.getProperty("ControllerSetting_CacheSize"));
        v.addElement(pane.parent.device.ctlrParameter.controllerParam.getCacheSize());
        v.addElement("");
        pane.tableData.addElement(v);
        v = new Vector();
        v.addElement(null);
        v.addElement(pane.parent.getProperty("ControllerSetting_FwVersion"));
        v.addElement(pane.parent.device.ctlrParameter.controllerParam.getFwVersion());
        v.addElement("");
        pane.tableData.addElement(v);
        v = new Vector();
        v.addElement(null);
        v.addElement(pane.parent.getProperty("ControllerSetting_BrVersion"));
        v.addElement(pane.parent.device.ctlrParameter.controllerParam.getBrVersion());
        v.addElement("");
        pane.tableData.addElement(v);
        v = new Vector();
        v.addElement(null);
        v.addElement(pane.parent.getProperty("ControllerSetting_SerialNo"));
        v.addElement(pane.parent.device.ctlrParameter.controllerParam.getSerialNumber());
        v.addElement("");
        pane.tableData.addElement(v);

        try {
            // First pass: only units whose typeCode is 2. Any exception here ends this pass but
            // keeps the rows it already added, and the later passes still run.
            units = pane.parent.device.realDevice.SAFTEDevices.keySet().iterator();
            while (units.hasNext()) {
                unit = (SAFTEUnit) units.next();
                if (unit.typeCode != 2) {
                    continue;
                }
                list = (ArrayList) pane.parent.device.realDevice.SAFTEDevices.get(unit);
                devs = list.iterator();
                while (devs.hasNext()) {
                    tmp = (SAFTEDevice) devs.next();
                    // A device with typeCode 17 ends the walk of this unit's list, so it and every
                    // device after it in that list get no row.
                    if (tmp.typeCode == 17) {
                        break;
                    }
                    try {
                        // The status refresh is best effort: if it throws, the row is still added,
                        // using whatever value and status strings the device already holds.
                        pane.parent.device.realDevice.getDeviceStatus(tmp);
                    } catch (Exception ex) {
                    }
                    // Same four-cell layout as the controller rows: unit, device, value string,
                    // status string.
                    v = new Vector();
                    v.addElement(unit);
                    v.addElement(tmp);
                    v.addElement(tmp.getDeviceValueString());
                    v.addElement(tmp.getStatusString());
                    pane.tableData.addElement(v);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            units = pane.parent.device.realDevice.SAFTEDevices.keySet().iterator();
            while (units.hasNext()) {
                unit = (SAFTEUnit) units.next();
                // Second pass, with the same steps and failure handling as the first, for typeCode
                // 3.
                if (unit.typeCode != 3) {
                    continue;
                }
                list = (ArrayList) pane.parent.device.realDevice.SAFTEDevices.get(unit);
                devs = list.iterator();
                while (devs.hasNext()) {
                    tmp = (SAFTEDevice) devs.next();
                    if (tmp.typeCode == 17) {
                        break;
                    }
                    try {
                        pane.parent.device.realDevice.getDeviceStatus(tmp);
                    } catch (Exception ex) {
                    }
                    v = new Vector();
                    v.addElement(unit);
                    v.addElement(tmp);
                    v.addElement(tmp.getDeviceValueString());
                    v.addElement(tmp.getStatusString());
                    pane.tableData.addElement(v);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            units = pane.parent.device.realDevice.SAFTEDevices.keySet().iterator();
            while (units.hasNext()) {
                unit = (SAFTEUnit) units.next();
                // Third pass, for typeCode 4.
                if (unit.typeCode != 4) {
                    continue;
                }
                list = (ArrayList) pane.parent.device.realDevice.SAFTEDevices.get(unit);
                devs = list.iterator();
                while (devs.hasNext()) {
                    tmp = (SAFTEDevice) devs.next();
                    if (tmp.typeCode == 17) {
                        break;
                    }
                    try {
                        pane.parent.device.realDevice.getDeviceStatus(tmp);
                    } catch (Exception ex) {
                    }
                    v = new Vector();
                    v.addElement(unit);
                    v.addElement(tmp);
                    v.addElement(tmp.getDeviceValueString());
                    v.addElement(tmp.getStatusString());
                    pane.tableData.addElement(v);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            units = pane.parent.device.realDevice.SAFTEDevices.keySet().iterator();
            while (units.hasNext()) {
                unit = (SAFTEUnit) units.next();
                // Last pass, for typeCode 1; these rows end up at the bottom of the table.
                if (unit.typeCode != 1) {
                    continue;
                }
                list = (ArrayList) pane.parent.device.realDevice.SAFTEDevices.get(unit);
                devs = list.iterator();
                while (devs.hasNext()) {
                    tmp = (SAFTEDevice) devs.next();
                    if (tmp.typeCode == 17) {
                        break;
                    }
                    try {
                        pane.parent.device.realDevice.getDeviceStatus(tmp);
                    } catch (Exception ex) {
                    }
                    v = new Vector();
                    v.addElement(unit);
                    v.addElement(tmp);
                    v.addElement(tmp.getDeviceValueString());
                    v.addElement(tmp.getStatusString());
                    pane.tableData.addElement(v);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // the table is changed on the event thread
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Rows are removed from the last index down, so each removal leaves the indices
                // still to be visited in place; counting upward would skip every other row.
                for (int i = pane.tableModel.getRowCount() - 1; i >= 0; i--) {
                    pane.tableModel.removeRow(i);
                }
                // Installs the freshly built rows together with the pane's column identifiers.
                pane.tableModel.setDataVector(pane.tableData, pane.tableColumn);
                // A new renderer is made for each load and set on all four columns below.
                pane.tableRenderer = new SystemInfoPane.MyTableRenderer(pane);
                // Equal max, min and preferred widths pin column 0 at 32 pixels.
                pane.jTable1.getColumnModel().getColumn(0).setMaxWidth(32);
                pane.jTable1.getColumnModel().getColumn(0).setMinWidth(32);
                pane.jTable1.getColumnModel().getColumn(0).setPreferredWidth(32);
                pane.jTable1.getColumnModel().getColumn(0).setCellRenderer(pane.
                        tableRenderer);
                pane.jTable1.getColumnModel().getColumn(1).setCellRenderer(pane.
                        tableRenderer);
                pane.jTable1.getColumnModel().getColumn(2).setCellRenderer(pane.
                        tableRenderer);
                pane.jTable1.getColumnModel().getColumn(3).setCellRenderer(pane.
                        tableRenderer);
            }
        });
        // Returns the loader itself; the rows reach the table through the queued job, not through
        // this value.
        return this;
    }
}
