/*
 * Shows a list of SCSIDevice objects as a table with one row per device: path, SCSI ID, LUN, type,
 * vendor, product and revision. Rows are built once in the constructor from the list given. Column
 * titles come from the parent's language properties, and setText reloads them, so the headers
 * follow a language change while the rows stay.
 */
package veltevan;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import veltevan.view.layout.PanelTitle;

/**
 * Table of the SCSI devices the agent's host sees.
 */
public class DeviceMapPanel extends JPanel implements SetTextCall {
  MainFrame parent;
  List devices;
  JScrollPane spanDevice = new JScrollPane();
  JTable tabDevice;
  DefaultTableModel tmodDevice = new DefaultTableModel();
  Vector colDevice = new Vector();
  BorderLayout borderLayout1 = new BorderLayout();

  public DeviceMapPanel(MainFrame parent, List devices) {
    this.parent = parent;
    this.devices = devices;
    try {
      jbInit();
    }
    catch (Exception ex) {
      // On failure the trace is printed and the panel may be left without its table.
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    Vector data = new Vector();
    // Every entry must be an SCSIDevice; later changes to the list do not reach the table.
    for (int i = 0; i < devices.size(); i++) {
      SCSIDevice dev = (SCSIDevice) devices.get(i);
      Vector row = new Vector();
      row.add(Integer.toString(dev.path));
      row.add(Integer.toString(dev.id));
      row.add(Integer.toString(dev.lun));
      row.add(dev.getTypeString());
      row.add(dev.vendor);
      row.add(dev.product);
      row.add(dev.revision);
      data.add(row);
    }
    // The titles must be in place first, because setDataVector takes its columns from colDevice.
    setColumn();
    tmodDevice.setDataVector(data, colDevice);
    tabDevice = PanelTitle.createListTable(tmodDevice);
    tabDevice.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    this.setLayout(borderLayout1);
    this.setBackground(MainFrame.mainBackground);
    spanDevice.getViewport().setBackground(MainFrame.mainBackground);
    spanDevice.setPreferredSize(new Dimension(600, 200));
    spanDevice.getViewport().add(tabDevice, null);
    this.add(spanDevice, BorderLayout.CENTER);
  }

  private void setColumn() {
    // Clearing first makes a reload replace the seven titles instead of adding to them.
    colDevice.clear();
    colDevice.add(parent.getProperty("DeviceMapPanel_Path"));
    colDevice.add(parent.getProperty("hostLunMapTableHeader_ScsiID"));
    colDevice.add(parent.getProperty("hostLunMapTableHeader_Lun"));
    colDevice.add(parent.getProperty("DeviceMapPanel_Type"));
    colDevice.add(parent.getProperty("DeviceMapPanel_Vendor"));
    colDevice.add(parent.getProperty("DeviceMapPanel_Product"));
    colDevice.add(parent.getProperty("DeviceMapPanel_Revision"));
  }

  public void setText() {
    setColumn();
    // Only the headers change; the column count stays seven, so the existing rows keep their
    // cells.
    tmodDevice.setColumnIdentifiers(colDevice);
  }
}
