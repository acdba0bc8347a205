/*
 * A modal dialog that browses the host's directory tree through the agent and returns the path of
 * the node picked. Directories are read only when first opened: each new node gets one placeholder
 * child with a null user object, which gives it an expand handle. The will-expand listener spots
 * that placeholder and calls readDir, which asks the agent for the subdirectories of the node's
 * path and replaces the children. getSelDir resets the result, shows the dialog and blocks until
 * OK or Cancel hides it.
 */
package veltevan.vds;

import jalterix.vds.VdsHostSystem;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import veltevan.VdsMainFrame;

/**
 * Browses the directories of the host the agent runs on
 * (Agent.getHostDirView) and lets one be picked. A node is read when it is
 * first opened; the path of a node is the names down to it joined by '\'.
 */
public class HostDirView extends JDialog {
  /** Agent.getHostDirView type: the directories in a directory; the empty path lists the drives */
  static final int DIR_LIST = 0;

  VdsMainFrame parent;
  DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("");
  DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
  JTree dirTree = new JTree(treeModel);
  JButton okBut = new JButton();
  JButton cancelBut = new JButton();
  /**
   * "-1" means nothing was picked; only OK with a selected node overwrites it with that node's
   * path.
   */
  String selDir = "-1";

  public HostDirView(VdsMainFrame parent, String title) {
    super(parent.desk, title, true);
    this.parent = parent;
    dirTree.setRootVisible(false);
    dirTree.setShowsRootHandles(true);
    dirTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    dirTree.addTreeWillExpandListener(new TreeWillExpandListener() {
      public void treeWillExpand(TreeExpansionEvent e) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.getPath().getLastPathComponent();
        // a node not yet read holds one empty child
        if (node.getChildCount() == 1 && ((DefaultMutableTreeNode)node.getFirstChild()).getUserObject() == null)
          readDir(node);
      }
      public void treeWillCollapse(TreeExpansionEvent e) {
      }
    });
    okBut.setText(parent.getProperty("ButOk"));
    cancelBut.setText(parent.getProperty("ButCancel"));
    okBut.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)dirTree.getLastSelectedPathComponent();
        // OK with no node selected does nothing and leaves the dialog open.
        if (node == null)
          return;
        selDir = getPath(node);
        setVisible(false);
      }
    });
    cancelBut.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setVisible(false);
      }
    });
    JPanel butPane = new JPanel();
    butPane.add(okBut);
    butPane.add(cancelBut);
    JScrollPane treeSP = new JScrollPane(dirTree);
    treeSP.setPreferredSize(new Dimension(350, 300));
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(treeSP, BorderLayout.CENTER);
    getContentPane().add(butPane, BorderLayout.SOUTH);
    pack();
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    // Centres the packed dialog on the screen.
    setLocation((screen.width - getWidth()) / 2, (screen.height - getHeight()) / 2);
  }

  /** shows the dialog; the path picked, or "-1" when none was */
  public String getSelDir() {
    // Reset before showing because the modal setVisible blocks until a button hides the dialog;
    // without the reset, a cancel would return the previous pick.
    selDir = "-1";
    setVisible(true);
    return selDir;
  }

  /** reads the drives of the host again */
  public void init(VdsHostSystem host) {
    // Clears the tree and reads the top level, the empty path, again.
    rootNode.removeAllChildren();
    readDir(rootNode);
  }

  /**
   * Skips the root (index 0) and joins the names with '\', adding none after a name that already
   * ends in '\'; e.g. "C:\", "Windows", "System32" give C:\Windows\System32, and the root itself
   * gives the empty path.
   */
  String getPath(DefaultMutableTreeNode node) {
    String path = "";
    Object[] nodes = node.getUserObjectPath();
    for (int i = 1; i < nodes.length; i++) {
      if (path.length() > 0 && path.charAt(path.length() - 1) != '\\')
        path += "\\";
      path += nodes[i];
    }
    return path;
  }

  void readDir(DefaultMutableTreeNode node) {
    // Drops the placeholder, or any children read before, ahead of the new listing.
    node.removeAllChildren();
    try {
      Vector names = parent.vds.agent.getHostDirView(getPath(node), DIR_LIST);
      for (int i = 0; i < names.size(); i++) {
        DefaultMutableTreeNode child = new DefaultMutableTreeNode(names.get(i));
        // Each child gets its own placeholder so it shows an expand handle before being read; a
        // directory with no subdirectories loses the handle only once opened.
        child.add(new DefaultMutableTreeNode(null));
        node.add(child);
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
      // On failure the node keeps no children, and the error is reported in a dialog.
      parent.msg.showMessageDialog(ex.getMessage(), parent.getProperty("MessageTitleError"), JOptionPane.ERROR_MESSAGE);
    }
    // The children were changed directly rather than through the model, so the tree has to be told
    // to redraw this node's subtree.
    treeModel.nodeStructureChanged(node);
  }
}
