/*
 * Builds an enclosure page from a title, a FrontViewPane, a second title and a device table, then
 * fills the table with a SwingWorker: readDeviceStatus gathers rows in construct, and finished
 * loads them and refreshes the front view. In dummy mode the table gets four fixed rows and the
 * pane registers for no device events. A tree listener swaps this pane into the main view when its
 * node is picked, and setText reloads the titles, node text and column names from the properties.
 */
package veltevan.view;

import jalterix.SAFTE.SAFTEDevice;
import jalterix.SAFTE.SAFTEUnit;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.view.layout.PanelTitle;

import tool.SwingWorker;

/**
 * Enclosure view: the drive trays of the controller and its JBODs, and the
 * status of the enclosure devices (SAF-TE, SES, I2C) and of the peripheral
 * device (redundant controller).
 */
public class EnvironmentPane extends JPanel implements SetTextCall {
  MainFrame parent;
  DefaultMutableTreeNode rootNode;
  NaviTreeSelectionListener treeListener;
  public FrontViewPane frontView;
  PanelTitle panTitle1;
  PanelTitle panTitle2;
  JScrollPane spanDevice = new JScrollPane();
  JTable tabDevice;
  DefaultTableModel tmodDevice = new DefaultTableModel();
  Vector colDevice = new Vector();
  VerticalFlowLayout vlayMain = new VerticalFlowLayout();

  public EnvironmentPane(MainFrame parent) {
    this.parent = parent;
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    // The listener matches this node by comparing its text with the same property, so setText must
    // keep the two in step.
    rootNode = new DefaultMutableTreeNode(parent.getProperty("arrayEnvironmentString"));
    treeListener = new NaviTreeSelectionListener();
    frontView = new FrontViewPane(parent, true);
    panTitle1 = new PanelTitle(parent, parent.getProperty("arrayEnvironmentString"));
    panTitle2 = new PanelTitle(parent, parent.getProperty("systemInfoPanelTitle"));

    setColumn();
    // A null data vector gives the columns with no rows until the worker fills the table.
    tmodDevice.setDataVector(null, colDevice);
    tabDevice = PanelTitle.createListTable(tmodDevice);
    tabDevice.setRowSelectionAllowed(false);

    vlayMain.setAlignment(0);
    vlayMain.setHorizontalFill(true);
    this.setLayout(vlayMain);
    this.setBackground(MainFrame.mainBackground);
    spanDevice.getViewport().setBackground(MainFrame.mainBackground);
    spanDevice.setPreferredSize(new Dimension(550, 160));
    spanDevice.getViewport().add(tabDevice, null);

    this.add(panTitle1, null);
    this.add(frontView, null);
    this.add(panTitle2, null);
    this.add(spanDevice, null);

    if (!parent.dummyMode) {
      parent.device.registerListenEvent(this);
    }
    // Called last because the worker's finished step uses both the table model and the front view
    // built above.
    initValue();
  }

  public DefaultMutableTreeNode getRootNode() {
    return rootNode;
  }

  public TreeSelectionListener getTreeSelectionListener() {
    return treeListener;
  }

  private void setColumn() {
    colDevice.clear();
    colDevice.add(" ");
    colDevice.add(parent.getProperty("SysInfoColumnDevName"));
    colDevice.add(parent.getProperty("SysInfoColumnValue"));
    colDevice.add(parent.getProperty("SysInfoColumnStatus"));
  }

  private String getUnitName(SAFTEUnit unit) {
    // Codes 1 to 4 get names from the properties, and code 4 also shows its channel and device ID;
    // any other code falls back to the unit's logicalUnitIDString.
    switch (unit.typeCode) {
      case 1:
        return parent.getProperty("SAFTEUnit_SAFTE");
      case 2:
        return parent.getProperty("SAFTEUnit_Controller");
      case 3:
        return parent.getProperty("SAFTEUnit_I2C");
      case 4:
        return parent.getProperty("SAFTEUnit_SES") + " ("
            + parent.getProperty("SAFTEUnit_SES_ChannelNo") + ":" + unit.channelNum + ", "
            + parent.getProperty("SAFTEUnit_SES_DeviceId") + ":" + unit.deviceID + ")";
    }
    return unit.logicalUnitIDString;
  }

  /**
   * Reads the status of every enclosure device and shows it with the drive view.
   */
  public void initValue() {
    SwingWorker worker = new SwingWorker() {
      // Filled by construct and read by finished, so it carries the rows between the two steps.
      Vector data;

      public Object construct() {
        data = readDeviceStatus();
        return data;
      }

      public void finished() {
        tmodDevice.setDataVector(data, colDevice);
        frontView.refresh();
      }
    };
    worker.start();
  }

  Vector readDeviceStatus() {
    Vector data = new Vector();
    Vector row;
    // In dummy mode the table gets these four fixed rows under the controller unit name, and no
    // device is read.
    if (parent.dummyMode) {
      String unit = parent.getProperty("SAFTEUnit_Controller");
      String[][] demo = new String[][] {
          {unit, "Power Supply 0", "", "Power supply operating normally"},
          {unit, "Cooling Fan 0", "5400 RPM", "Fan operating normally"},
          {unit, "Temperature Sensor 0", "38.0 C", "Temperature within safe range"},
          {unit, "+12V Voltage Sensor", "12.1 V", "Voltage within acceptable range"}};
      for (int i = 0; i < demo.length; i++) {
        row = new Vector();
        for (int j = 0; j < demo[i].length; j++) {
          row.add(demo[i][j]);
        }
        data.add(row);
      }
      return data;
    }
    try {
      // A nonzero redundant configuration adds one row for the redundant controller ahead of the
      // enclosure rows.
      if (parent.device.getRedundantCfg() != 0) {
        row = new Vector();
        row.add(parent.getProperty("SAFTEUnit_Controller"));
        row.add(parent.getProperty("arrayEnvironmentPanel_RedundantCtlr"));
        row.add("");
        row.add(parent.device.realDevice.getRedundantStatusString());
        data.add(row);
      }
      // Rows follow the iteration order of the SAFTEDevices map, then each unit's list order; each
      // value must be an ArrayList of SAFTEDevice.
      Iterator units = parent.device.realDevice.SAFTEDevices.keySet().iterator();
      while (units.hasNext()) {
        SAFTEUnit unit = (SAFTEUnit) units.next();
        Iterator devs = ((ArrayList) parent.device.realDevice.SAFTEDevices.get(unit)).iterator();
        while (devs.hasNext()) {
          SAFTEDevice dev = (SAFTEDevice) devs.next();
          // drive slots are shown by the drive view
          if (dev.typeCode == 17) {
            continue;
          }
          // A failed status read is ignored, so the row still shows whatever value and status the
          // device object already holds.
          try {
            parent.device.realDevice.getDeviceStatus(dev);
          }
          catch (Exception ex) {
          }
          row = new Vector();
          row.add(getUnitName(unit));
          row.add(dev.deviceString);
          row.add(dev.getDeviceValueString());
          row.add(dev.getStatusString());
          data.add(row);
        }
      }
    }
    catch (Exception ex) {
      // Any other failure ends the scan, and the rows gathered so far are still returned.
      ex.printStackTrace();
    }
    return data;
  }

  public void refresh() {
    // The front view is rebuilt first; initValue refreshes it again once the rows are in.
    frontView.reInit();
    initValue();
  }

  public void setText() {
    rootNode.setUserObject(parent.getProperty("arrayEnvironmentString"));
    panTitle1.setTitle(parent.getProperty("arrayEnvironmentString"));
    panTitle2.setTitle(parent.getProperty("systemInfoPanelTitle"));
    setColumn();
    // Only the column names change here, and the rows are kept.
    tmodDevice.setColumnIdentifiers(colDevice);
  }

  class NaviTreeSelectionListener implements TreeSelectionListener {
    public void valueChanged(TreeSelectionEvent e) {
      JTree naviTree = (JTree) e.getSource();
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) naviTree.getLastSelectedPathComponent();
      if (node == null) {
        return;
      }
      // Only the node whose text equals the current environment title switches the view.
      if (node.getUserObject().equals(parent.getProperty("arrayEnvironmentString"))) {
        // The old view is removed before this pane is added, and the status is then read again.
        parent.actionViewPane.getViewport().removeAll();
        parent.actionViewPane.getViewport().add(EnvironmentPane.this);
        initValue();
      }
    }
  }
}
