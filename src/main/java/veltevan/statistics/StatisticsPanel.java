/*
 * Builds a Swing panel with one table row per entry of desStat. Each row holds a start checkbox, a
 * localized name, a value label and a graphical monitor. createStatistics fills the table model
 * owned by the device and creates one StatisticsThread per row, choosing the simulated or the
 * page-based constructor by the frame's dummy mode. A click on column 0 resumes or pauses that
 * row's thread according to its checkbox, and a click on column 3 opens a MonitorDialog. A
 * navigation-tree listener swaps this panel into the frame's view pane, and setText rebuilds the
 * title and rows after a language change.
 */
package veltevan.statistics;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.DummyDevice;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.view.MonitorDialog;
import veltevan.view.layout.PanelTitle;

public class StatisticsPanel extends JPanel implements SetTextCall{
  JScrollPane scpanMain = new JScrollPane();

  JTable tabStatistics;
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  PanelTitle panTitle;
  MyTableCellRenderer tableRender = new MyTableCellRenderer();
  MainFrame parent;
  DummyDevice device;
  /**
   * Property keys for the row names; their order fixes the row index, which is also the index into
   * labStat, maxVal, pageStat and thread.
   */
  final String[] desStat = {"statisticsRwPerformance","statisticsCacheDirty"};
  JLabel[] labStat = new JLabel[2];
  /**
   * Monitor scale per row; it is static, so overwriting entry 0 in jbInit with the device's
   * maximum drive speed affects every instance.
   */
  public static int[] maxVal={200,100};


  /**
   * Installed only on columns 2 and 3, whose cells hold components rather than plain values.
   */
  static class MyTableCellRenderer extends DefaultTableCellRenderer {
    public MyTableCellRenderer() {
    }

   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      // For the label column the label's text is copied into the renderer so the default selection
      // and colour handling apply; other columns return the stored component itself, so the
      // StatisticMonitor in column 3 is painted as it is.
      if (column == 2) {
        JLabel lab = (JLabel)value;
        setText(lab.getText());
        return this;
      }
      return (JComponent)value;
    }
  }
  StatisticsThread thread[] = new StatisticsThread[2];
  /**
   * Page numbers handed to the real-device threads, matched by the switch in
   * StatisticsThread.getStatisticsPageValue: 2, and 0x104, which is 260.
   */
  public static final int[] pageStat={2, 0x104};

  public StatisticsPanel(MainFrame parent) {
    this.parent = parent;
    device = parent.device;
    try {
      jbInit();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  private void createStatistics() {
    Vector tabData=new Vector();
    Vector rowData;
    // Each row holds, in column order, the unchecked start flag, the localized name, the value
    // label and the monitor bound to that label.
    for ( int i=0;i<desStat.length;i++) {
      rowData = new Vector();
      rowData.add(new Boolean(false));
      rowData.add(parent.getProperty(desStat[i]));
      labStat[i] = new JLabel();
      rowData.add(labStat[i]);
      StatisticMonitor monitor =new StatisticMonitor(labStat[i], maxVal[i]);
      rowData.add(monitor);
      tabData.add(rowData);
      // Row i's thread gets the key "i", which the thread parses back into the row index it
      // refreshes; in dummy mode it gets no page number and reads the simulated pool.
      if(parent.dummyMode)  thread[i] = new StatisticsThread(parent,Integer.toString(i),monitor);
      else thread[i] = new StatisticsThread(parent,Integer.toString(i),pageStat[i],monitor);
    }
    // The table was bound to this device-owned model in jbInit, so replacing the data vector here
    // changes what the table shows.
    device.tmodStatistics.setDataVector(tabData, device.tmodStatisticsColumn);
    tabStatistics.setRowHeight(71);
    // Widths are pinned by equal preferred, minimum and maximum values, and they and the renderers
    // are set after setDataVector because that call makes the table rebuild its columns.
    tabStatistics.getColumnModel().getColumn(0).setPreferredWidth(16);
    tabStatistics.getColumnModel().getColumn(0).setMinWidth(16);
    tabStatistics.getColumnModel().getColumn(0).setMaxWidth(16);
    tabStatistics.getColumnModel().getColumn(2).setCellRenderer(tableRender);
    tabStatistics.getColumnModel().getColumn(2).setPreferredWidth(200);
    tabStatistics.getColumnModel().getColumn(2).setMinWidth(200);
    tabStatistics.getColumnModel().getColumn(2).setMaxWidth(200);
    tabStatistics.getColumnModel().getColumn(3).setCellRenderer(tableRender);
    tabStatistics.getColumnModel().getColumn(3).setPreferredWidth(171);
    tabStatistics.getColumnModel().getColumn(3).setMinWidth(171);
    tabStatistics.getColumnModel().getColumn(3).setMaxWidth(171);
    tabStatistics.getTableHeader().setBackground(parent.tableHeaderBackground);
    tabStatistics.getTableHeader().setForeground(parent.tableHeaderForeground);
    tabStatistics.setBackground(parent.tableRowBackground);
    tabStatistics.setForeground(parent.tableRowForeground);
    tabStatistics.setSelectionBackground(parent.selectedBackground);
    tabStatistics.setSelectionForeground(parent.selectedForeground);
  }

  DefaultMutableTreeNode rootNode;
  public DefaultMutableTreeNode getRootNode() {
    return rootNode;
  }

  NaviTreeSelectionListener treeListener;
  public TreeSelectionListener getTreeSelectionListener() {
    return treeListener;
  }

  class NaviTreeSelectionListener implements TreeSelectionListener {
    public void valueChanged(TreeSelectionEvent e) {
      JTree naviTree = (JTree)e.getSource();
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)
                                    naviTree.getLastSelectedPathComponent();

      /* if nothing is selected */
      if (node == null) return;

      // Compares against the current localized text, which setText keeps in step by updating
      // rootNode's user object.
      if (node.getUserObject() .equals(parent.getProperty("arrayStatisticString"))) {
        parent.actionViewPane.getViewport().removeAll();
        parent.actionViewPane.getViewport().add(StatisticsPanel.this);
        initValue();
      }
    }
  }

  private void initValue() {

  }

  private void jbInit() throws Exception {
    // Must run before createStatistics so that row 0's monitor is built with the device's speed
    // limit.
    maxVal[0]=parent.device.getMaxDriveSpeed();
    tabStatistics = new JTable(device.tmodStatistics);
    // A fixed column order keeps the indices 0, 2 and 3 used by the click handler and the renderer
    // pointing at the intended columns.
    tabStatistics.getTableHeader().setReorderingAllowed(false);
    panTitle = new PanelTitle(parent,parent.getProperty("statisticPaneltitle"));
    rootNode = new DefaultMutableTreeNode( parent.getProperty(
                 "arrayStatisticString"));
    treeListener = new NaviTreeSelectionListener();
    this.setLayout(verticalFlowLayout1);
    this.setBackground(parent.mainBackground);
    scpanMain.getViewport().setBackground(parent.mainBackground);
    verticalFlowLayout1.setVerticalFill(true);
    this.add(panTitle, null);
    tabStatistics.addMouseListener(new StatisticsPanel_tabStatistics_mouseAdapter(this));
    this.add(scpanMain, null);
    scpanMain.getViewport().add(tabStatistics, null);
    createStatistics();
    initValue();
  }

  public void setText(){
    panTitle.setTitle(parent.getProperty("statisticPaneltitle"));
    rootNode.setUserObject(parent.getProperty( "arrayStatisticString"));
    // Recreates the rows so their names use the new language; this also builds new monitors and
    // threads.
    createStatistics();
  }

  void tabStatistics_mouseClicked(MouseEvent e) {
   // rowAtPoint gives -1 when the click falls below the last row, hence the check that follows.
   int row = tabStatistics.rowAtPoint(new Point(e.getX(),e.getY()));
   int col = tabStatistics.columnAtPoint(new Point(e.getX(),e.getY()));
    if(row<0) return;
    if(e.getButton()!=e.BUTTON1) return;

	switch(col){
	  case 0:
		// The model value decides: true resumes this row's thread, false pauses it.
		Boolean op= (Boolean)device.tmodStatistics.getValueAt(row,0);
		if (op.booleanValue())
		  thread[row].setContinue();
		else
		  thread[row].setStop();
		break;
	  case 3:
		// The dialog receives the row index and the row's name from column 1.
		MonitorDialog dlg=new MonitorDialog(parent,row,(String)parent.device.tmodStatistics.getValueAt(row,1));
		dlg.show();
	}
  }

}
