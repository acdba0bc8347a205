/*
 * Opens a VdsMain connection with the login dialog's address, port and SSL choice, and shows what
 * it read in an internal window: a navigation tree on the left and a table on the right.
 * updateView rebuilds the whole tree from vds's lists and registers each group node's table model
 * in groupModels. When a node is selected, showGroupTable looks up that model. The LUN models in
 * sys2lun and the configuration node with the three panes' subtrees carry over between rebuilds.
 * refresh reads everything again through a SwingWorker and then calls updateView; setText relabels
 * the window and rebuilds it.
 */
package veltevan;

import jalterix.data.VdsDisk;
import jalterix.data.VdsDrive;
import jalterix.data.VdsLun;
import jalterix.data.VdsLunPlex;
import jalterix.data.VdsProvider;
import jalterix.data.VdsVolume;
import jalterix.vds.VdsHostFibrePort;
import jalterix.vds.VdsHostMachine;
import jalterix.vds.VdsHostSystem;
import jalterix.vds.VdsMain;
import jalterix.vds.VdsSystem;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import veltevan.message.JOptionPanel;
import veltevan.vds.CreateLunPane;
import veltevan.vds.LunConfigPane;
import veltevan.vds.VolumeConfigPane;
import veltevan.view.layout.PanelTitle;

import tool.SwingWorker;

/**
 * The window of one VDS system: a tree of its hardware providers with their
 * subsystems, drives and LUNs, the hosts, the software providers with their
 * disks and volumes, and the LUN and volume configuration panes.
 */
public class VdsMainFrame extends JInternalFrame implements SetTextCall {
  public DesktopFrame desk;
  public VdsMain vds;
  public JOptionPanel msg;
  /**
   * Turns VDS status codes into display strings and back; being an inner class, it reads the same
   * property texts as this frame.
   */
  public StatusTool statusTool = new StatusTool();
  /** the LUN table model (DefaultTableModel) of each VdsSystem */
  public HashMap sys2lun = new HashMap();
  /**
   * The right side of the split pane; showGroupTable puts a fresh table into it and refresh
   * empties it.
   */
  public JScrollPane contentViewSP = new JScrollPane();

  JScrollPane treeViewSP = new JScrollPane();
  JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
  JTree naviTree;
  DefaultTreeModel treeModel;
  DefaultMutableTreeNode rootNode;
  /**
   * Created once and re-added to rootNode by every updateView, so the subtrees of the three
   * configuration panes hang under it and survive the rebuilds that discard all other nodes.
   */
  DefaultMutableTreeNode cfgNode;
  /** the table shown for each group node of the tree */
  HashMap groupModels = new HashMap();

  JMenuBar menuBar = new JMenuBar();
  JMenu mnuSystem = new JMenu();
  JMenuItem mnuRefresh = new JMenuItem();
  JMenuItem mnuSysLogout = new JMenuItem();

  CreateLunPane createLunPane;
  LunConfigPane lunConfigPane;
  VolumeConfigPane volumeConfigPane;

  public VdsMainFrame(DesktopFrame desk, LoginDialog dialog) {
    super("", true, true, true, true);
    this.desk = desk;
    msg = new JOptionPanel(this);
    try {
      // The port text is trimmed before parsing; a non-numeric port throws NumberFormatException,
      // which reaches the catch below like any connection or setup failure.
      vds = new VdsMain(dialog.ipTxt.getIp(), Integer.parseInt(dialog.portTxt.getText().trim()),
                        dialog.SSLCheckBox.isSelected());
      jbInit();
    }
    catch (Exception ex) {
      // vds is still null when the VdsMain constructor itself failed, so only a connection that
      // was opened is closed before the exception is rethrown with its message and cause.
      if (vds != null)
        vds.close();
      // the login dialog reports that the window could not be opened
      throw new RuntimeException(ex.getMessage(), ex);
    }
    setTitle(vds.toString());
    addInternalFrameListener(new InternalFrameAdapter() {
      public void internalFrameClosed(InternalFrameEvent e) {
        // Closing the window removes it from the desktop's frame list and window menu, then closes
        // the connection; with DISPOSE_ON_CLOSE this also runs after the logout menu item.
        desk.allFrames.remove(VdsMainFrame.this);
        desk.removeWinMenu(VdsMainFrame.this);
        vds.close();
      }
    });
    // The window starts as large as the desktop's content area.
    setSize(desk.getContentPane().getSize());
  }

  void jbInit() throws Exception {
    setFrameIcon(desk.getImageIcon("mainFrameIcon"));
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);

    // The root is labelled with the connection's text, the same text as the window title.
    rootNode = new DefaultMutableTreeNode(vds.toString());
    cfgNode = new DefaultMutableTreeNode(getProperty("configString"));
    treeModel = new DefaultTreeModel(rootNode);
    naviTree = new JTree(treeModel);
    naviTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    naviTree.setBackground(MainFrame.mainBackground);
    // Selecting a node shows the table registered for it or for its parent; the configuration
    // panes add their own listeners below.
    naviTree.addTreeSelectionListener(new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent e) {
        showGroupTable((DefaultMutableTreeNode)naviTree.getLastSelectedPathComponent());
      }
    });

    // Every subsystem gets its LUN model in sys2lun before the configuration panes are constructed
    // with this frame; updateView fills the same models again.
    for (int i = 0; i < vds.vdss.size(); i++)
      initLunModel((VdsSystem)vds.vdss.get(i));

    createLunPane = new CreateLunPane(this);
    lunConfigPane = new LunConfigPane(this);
    volumeConfigPane = new VolumeConfigPane(this);
    // The panes' root nodes are put under cfgNode only here, and cfgNode keeps them through every
    // later updateView.
    cfgNode.add(createLunPane.getRootNode());
    cfgNode.add(lunConfigPane.getRootNode());
    cfgNode.add(volumeConfigPane.getRootNode());
    naviTree.addTreeSelectionListener(createLunPane.getTreeSelectionListener());
    naviTree.addTreeSelectionListener(lunConfigPane.getTreeSelectionListener());
    naviTree.addTreeSelectionListener(volumeConfigPane.getTreeSelectionListener());
    // updateView has to run after cfgNode is filled, since it attaches cfgNode to the rebuilt root
    // and expands it.
    updateView();

    mnuSystem.setText(getProperty("menuSystem"));
    mnuRefresh.setText(getProperty("menuRefresh"));
    mnuSysLogout.setText(getProperty("menuSysLogout"));
    mnuRefresh.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        refresh();
      }
    });
    mnuSysLogout.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doDefaultCloseAction();
      }
    });
    mnuSystem.add(mnuRefresh);
    mnuSystem.add(mnuSysLogout);
    menuBar.add(mnuSystem);
    setJMenuBar(menuBar);

    contentViewSP.getViewport().setBackground(MainFrame.mainBackground);
    treeViewSP.getViewport().setBackground(MainFrame.mainBackground);
    // The tree sits in the left scroll pane, which is at least 150 pixels wide; the divider starts
    // 250 pixels from the left.
    treeViewSP.getViewport().add(naviTree, null);
    treeViewSP.setMinimumSize(new Dimension(150, 100));
    splitPane.setContinuousLayout(true);
    splitPane.setOneTouchExpandable(true);
    splitPane.add(treeViewSP, JSplitPane.LEFT);
    splitPane.add(contentViewSP, JSplitPane.RIGHT);
    splitPane.setDividerLocation(250);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(splitPane, BorderLayout.CENTER);
  }

  public String getProperty(String propName) {
    // Property texts may carry line-break markers: "#P#" becomes a blank line and "#BR#" a single
    // line break, so "a#P#b#BR#c" yields a, a blank line, b and c, each on its own line.
    return desk.getProperty(propName).replaceAll("#P#", "\n\n").replaceAll("#BR#", "\n");
  }

  /** columns of VdsDisk.toTableVector2 */
  public Vector getDiskModelCol2() {
    Vector col = new Vector();
    col.add(getProperty("VdsColumnIndex"));
    col.add(getProperty("VdsColumnFreeSize"));
    col.add(getProperty("VdsColumnUseSize"));
    return col;
  }

  /** columns of VdsDrive.toTableVector3 */
  public Vector getDriveModelCol3() {
    Vector col = new Vector();
    col.add(getProperty("VdsColumnIndex"));
    col.add(getProperty("VdsColumnName"));
    col.add(getProperty("VdsColumnSize"));
    return col;
  }

  /** columns of VdsLunPlex.toTableVector2 */
  public Vector getLunPlexModelCol2() {
    Vector col = new Vector();
    col.add(getProperty("VdsColumnIndex"));
    col.add(getProperty("VdsColumnSize"));
    return col;
  }

  /** columns of VdsVolume.toTableVector */
  public Vector getVolumeModelCol() {
    Vector col = new Vector();
    col.add(getProperty("VdsColumnIndex"));
    col.add(getProperty("VdsColumnName"));
    col.add(getProperty("VdsColumnSize"));
    return col;
  }

  /**
   * The four columns follow the order of the cells that initLunModel puts in each row: index,
   * status text, size, unmask string.
   */
  Vector getLunModelCol() {
    Vector col = new Vector();
    col.add(getProperty("VdsColumnIndex"));
    col.add(getProperty("VdsColumnStatus"));
    col.add(getProperty("VdsColumnSize"));
    col.add(getProperty("VdsColumnUnmask"));
    return col;
  }

  /** fills the LUN table model of a subsystem; the model object stays the same */
  void initLunModel(VdsSystem sys) {
    Vector rows = new Vector();
    for (int i = 0; i < sys.luns.size(); i++) {
      VdsLun lun = (VdsLun)sys.luns.get(i);
      // A LUN's size comes from its first plex, shifted right by 20 bits (divided by 1048576), so
      // 2147483648 becomes 2048; a LUN without plexes shows 0.
      long size = 0;
      if (lun.plexs.size() > 0)
        size = ((VdsLunPlex)lun.plexs.get(0)).getSize() >> 20;
      Vector row = new Vector();
      row.add(new Integer(lun.index));
      row.add(statusTool.getStatusString(lun.getStatus()));
      row.add(new Long(size));
      row.add(lun.getUnmaskString());
      rows.add(row);
    }
    // The model is created the first time a subsystem is seen, and later calls replace its rows in
    // place. The LUN group registered in updateView and any table already built on the model
    // therefore show the new data.
    DefaultTableModel model = (DefaultTableModel)sys2lun.get(sys);
    if (model == null) {
      model = new DefaultTableModel();
      sys2lun.put(sys, model);
    }
    model.setDataVector(rows, getLunModelCol());
  }

  DefaultMutableTreeNode addGroup(DefaultMutableTreeNode parentNode, String name, TableModel model) {
    DefaultMutableTreeNode node = new DefaultMutableTreeNode(name);
    // Registering the node is what lets showGroupTable find the table for the group and for its
    // direct children.
    groupModels.put(node, model);
    parentNode.add(node);
    return node;
  }

  /** rebuilds the LUN tables and the tree from the objects read last */
  public void updateView() {
    // The model map and the tree are both cleared first, because every group node and model below
    // is created anew; only cfgNode and the sys2lun models carry over.
    groupModels.clear();
    rootNode.removeAllChildren();
    // Subsystems are grouped under one node per hardware provider name, so subsystems whose
    // providers share a name appear under the same node.
    HashMap providerNodes = new HashMap();
    for (int i = 0; i < vds.vdss.size(); i++) {
      VdsSystem sys = (VdsSystem)vds.vdss.get(i);
      initLunModel(sys);
      DefaultMutableTreeNode provNode = (DefaultMutableTreeNode)providerNodes.get(sys.hwProvider.getName());
      if (provNode == null) {
        provNode = new DefaultMutableTreeNode(sys.hwProvider.getName());
        providerNodes.put(sys.hwProvider.getName(), provNode);
        rootNode.add(provNode);
      }
      DefaultMutableTreeNode sysNode = new DefaultMutableTreeNode(sys.toString());
      provNode.add(sysNode);

      // The drive table and the drive leaves come from the same list in the same order, one row
      // and one leaf per drive.
      Vector rows = new Vector();
      for (int j = 0; j < sys.drives.size(); j++)
        rows.add(((VdsDrive)sys.drives.get(j)).toTableVector3());
      DefaultMutableTreeNode group = addGroup(sysNode, getProperty("VdsNode_Drives"),
                                              new DefaultTableModel(rows, getDriveModelCol3()));
      for (int j = 0; j < sys.drives.size(); j++) {
        VdsDrive d = (VdsDrive)sys.drives.get(j);
        group.add(new DefaultMutableTreeNode("Drive " + d.index + " (" + d.getName() + ")"));
      }
      // The LUN group reuses the subsystem's model from sys2lun, which initLunModel refilled just
      // above.
      group = addGroup(sysNode, getProperty("VdsNode_Luns"), (TableModel)sys2lun.get(sys));
      for (int j = 0; j < sys.luns.size(); j++)
        group.add(new DefaultMutableTreeNode(sys.luns.get(j).toString()));
    }

    Vector rows = new Vector();
    // The hosts collection is copied into a list so its machines can be reached by index; the rows
    // and the leaves both follow the copy's order.
    ArrayList hosts = new ArrayList(vds.hosts);
    for (int i = 0; i < hosts.size(); i++) {
      VdsHostMachine h = (VdsHostMachine)hosts.get(i);
      String ports = "";
      // Port WWNs are joined with ";" with none before the first, so WWNs w1 and w2 give "w1;w2"
      // and a host without ports gets an empty cell; only the first getPortNumber entries of ports
      // are read.
      for (int j = 0; j < h.getPortNumber(); j++)
        ports += (j == 0 ? "" : ";") + ((VdsHostFibrePort)h.ports.get(j)).getWWN();
      Vector row = new Vector();
      row.add(h.getHostName());
      row.add(ports);
      rows.add(row);
    }
    Vector col = new Vector();
    col.add(getProperty("VdsColumnHost"));
    col.add(getProperty("VdsColumnPorts"));
    DefaultMutableTreeNode group = addGroup(rootNode, getProperty("VdsNode_Hosts"), new DefaultTableModel(rows, col));
    for (int i = 0; i < hosts.size(); i++)
      group.add(new DefaultMutableTreeNode(hosts.get(i).toString()));

    // Each software provider of each host system gets its own node, even when its name repeats;
    // its disks and volumes are picked out of the host's lists below.
    for (int i = 0; i < vds.vdsHosts.size(); i++) {
      VdsHostSystem host = (VdsHostSystem)vds.vdsHosts.get(i);
      for (int p = 0; p < host.providers.size(); p++) {
        VdsProvider prov = (VdsProvider)host.providers.get(p);
        DefaultMutableTreeNode provNode = new DefaultMutableTreeNode(prov.getName());
        rootNode.add(provNode);

        ArrayList disks = new ArrayList();
        rows = new Vector();
        for (int j = 0; j < host.disks.size(); j++) {
          VdsDisk d = (VdsDisk)host.disks.get(j);
          // A disk's provider is compared by reference, so each disk is listed only under the
          // provider object its pack belongs to.
          if (d.pack.provider == prov) {
            disks.add(d);
            rows.add(d.toTableVector2());
          }
        }
        group = addGroup(provNode, getProperty("VdsNode_Disks"), new DefaultTableModel(rows, getDiskModelCol2()));
        for (int j = 0; j < disks.size(); j++)
          group.add(new DefaultMutableTreeNode("Disk " + ((VdsDisk)disks.get(j)).index));

        ArrayList vols = new ArrayList();
        rows = new Vector();
        for (int j = 0; j < host.vols.size(); j++) {
          VdsVolume v = (VdsVolume)host.vols.get(j);
          if (v.pack.provider == prov) {
            vols.add(v);
            rows.add(v.toTableVector());
          }
        }
        group = addGroup(provNode, getProperty("VdsNode_Volumes"), new DefaultTableModel(rows, getVolumeModelCol()));
        for (int j = 0; j < vols.size(); j++)
          group.add(new DefaultMutableTreeNode(vols.get(j).toString()));
      }
    }
    // Re-adding cfgNode last puts the configuration subtree after all provider and host nodes.
    rootNode.add(cfgNode);
    // The nodes were changed directly rather than through the model, so reload is needed for the
    // tree to show the new structure; the configuration node is then expanded.
    treeModel.reload();
    naviTree.expandPath(new TreePath(cfgNode.getPath()));
  }

  /** shows the table of a group node, or of the group of a leaf */
  void showGroupTable(DefaultMutableTreeNode node) {
    // The selection listener passes null when the selection is cleared, and the table on the right
    // is then left as it is.
    if (node == null)
      return;
    TableModel model = (TableModel)groupModels.get(node);
    // A leaf has no model of its own and takes its parent group's model. Provider, subsystem and
    // configuration nodes have a model neither in their own entry nor in their parent's, so the
    // right side stays unchanged for them.
    if (model == null && node.getParent() != null)
      model = (TableModel)groupModels.get(node.getParent());
    if (model == null)
      return;
    // A new table is built on every selection; it allows multi-row selection and column
    // reordering.
    JTable table = PanelTitle.createListTable(model);
    table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    table.getTableHeader().setReorderingAllowed(true);
    // The old view is removed before the new table is added; the revalidate and repaint make the
    // viewport show the change.
    contentViewSP.getViewport().removeAll();
    contentViewSP.getViewport().add(table);
    contentViewSP.revalidate();
    contentViewSP.repaint();
  }

  /** reads every subsystem and host system again */
  void refresh() {
    // The reads run in construct and the tree is rebuilt in finished.
    new SwingWorker() {
      public Object construct() {
        try {
          // The first failing read stops the loop: later subsystems and all host systems keep the
          // data they had, and the exception is only printed.
          for (int i = 0; i < vds.vdss.size(); i++)
            ((VdsSystem)vds.vdss.get(i)).refresh();
          for (int i = 0; i < vds.vdsHosts.size(); i++)
            ((VdsHostSystem)vds.vdsHosts.get(i)).refresh();
        }
        catch (Exception ex) {
          ex.printStackTrace();
        }
        return null;
      }
      // The view is rebuilt even after a failure, and the right side is emptied because its table
      // may show a group model that updateView has replaced.
      public void finished() {
        updateView();
        contentViewSP.getViewport().removeAll();
        contentViewSP.repaint();
      }
    }.start();
  }

  public void setText() {
    mnuSystem.setText(getProperty("menuSystem"));
    mnuRefresh.setText(getProperty("menuRefresh"));
    mnuSysLogout.setText(getProperty("menuSysLogout"));
    cfgNode.setUserObject(getProperty("configString"));
    createLunPane.setText();
    lunConfigPane.setText();
    volumeConfigPane.setText();
    // The tree is rebuilt because its group labels and column titles are taken from getProperty
    // only when the nodes and models are created.
    updateView();
  }

  /** names of the VDS status values of subsystems, controllers, drives and LUNs */
  public class StatusTool {
    /**
     * values and keys are parallel arrays: status values[i] is shown with property keys[i], so 4
     * reads as the text of VdsStatus_Offline.
     */
    final int[] values = {0, 1, 2, 4, 5, 8};
    final String[] keys = {"VdsStatus_Unknown", "VdsStatus_Online", "VdsStatus_NotReady",
                           "VdsStatus_Offline", "VdsStatus_Failed", "VdsStatus_Removed"};

    public String getStatusString(int status) {
      for (int i = 0; i < values.length; i++) {
        if (values[i] == status)
          return getProperty(keys[i]);
      }
      // Any code not in values, such as 3, is shown with the unknown text, the same as 0.
      return getProperty("VdsStatus_Unknown");
    }

    /** the statuses an object of a type (0 subsystem, 1 controller, 2 LUN, 3 drive) can be set to: every type takes online and offline */
    public Vector getStatusStringItems(int type) {
      Vector items = new Vector();
      items.add(getProperty("VdsStatus_Online"));
      items.add(getProperty("VdsStatus_Offline"));
      return items;
    }

    /**
     * Turns a displayed status text back into its code by comparing it with the current property
     * texts; a text that matches none of them gives 0, the unknown code.
     */
    public int getStatusValue(String s) {
      for (int i = 0; i < keys.length; i++) {
        if (getProperty(keys[i]).equals(s))
          return values[i];
      }
      return 0;
    }
  }
}
