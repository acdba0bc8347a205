/*
 * Shows the device's configuration as a tree that InfoTreeNodeList builds under a root node, with
 * refresh, save and load offered in a popup menu. initTree clears the tree and builds a new node
 * list each time, and the save and load actions go through that current list. Saving writes the
 * list's text or XML bytes to a chosen file. Loading reads a chosen XML file into the list and
 * then refreshes the main frame.
 */
package veltevan.message;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import veltevan.MainFrame;
import veltevan.SetTextCall;

/**
 * The device configuration list: the controller's whole configuration as a
 * tree, which can be saved as text or XML and set from an XML file.
 */
public class InfoTreePanel extends JPanel implements SetTextCall {
  MainFrame parent;
  DefaultMutableTreeNode rootNode;
  DefaultTreeModel treeModel;
  InfoTreeNodeList nodeList;
  JTree infoTree;
  JScrollPane spanTree = new JScrollPane();
  BorderLayout borderLayout1 = new BorderLayout();

  public InfoTreePanel(MainFrame parent) {
    this.parent = parent;
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    rootNode = new DefaultMutableTreeNode();
    treeModel = new DefaultTreeModel(rootNode);
    infoTree = new JTree(treeModel);
    infoTree.setBackground(MainFrame.mainBackground);
    infoTree.addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        // Opens the menu on release when the platform marks the event as the popup trigger or the
        // right button was used.
        if (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3) {
          showPopup(e);
        }
      }
    });
    this.setLayout(borderLayout1);
    this.setBackground(MainFrame.mainBackground);
    spanTree.getViewport().setBackground(MainFrame.mainBackground);
    spanTree.getViewport().add(infoTree, null);
    this.add(spanTree, BorderLayout.CENTER);
    initTree();
  }

  /**
   * Reads the configuration from the device into the tree.
   */
  void initTree() {
    // Old nodes are removed first, so each rebuild starts from an empty root.
    rootNode.removeAllChildren();
    rootNode.setUserObject(new CfgInfoObject(null, parent.device.toString(), "XML_TAG_Root"));
    nodeList = new InfoTreeNodeList(parent, rootNode);
    try {
      // If reading fails, the error is only printed and the tree shows whatever nodes were added
      // before the failure.
      nodeList.initTreeData();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    // Reload tells the tree that its structure changed; without it the view keeps the old nodes.
    // Only the root's row is then expanded.
    treeModel.reload();
    infoTree.expandRow(0);
  }

  void showPopup(MouseEvent e) {
    JPopupMenu popup = new JPopupMenu();
    JMenuItem item = new JMenuItem(parent.getProperty("menuRefresh"));
    item.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        initTree();
      }
    });
    popup.add(item);
    item = new JMenuItem(parent.getProperty("InfoTreePanelSaveAsText"));
    item.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The bytes are produced when the item is clicked, before the file dialog opens, so they
        // are made even if the user cancels.
        saveToFile("txt", "Text Files", nodeList.outputAsByteArray_Text());
      }
    });
    popup.add(item);
    item = new JMenuItem(parent.getProperty("InfoTreePanelSaveAsXml"));
    item.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        saveToFile("xml", "XML Files", nodeList.outputAsByteArray_XML());
      }
    });
    popup.add(item);
    // Loading is not offered in dummy mode.
    if (!parent.dummyMode) {
      item = new JMenuItem(parent.getProperty("InfoTreePanelLoadXml"));
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          loadFromXml();
        }
      });
      popup.add(item);
    }
    popup.show(e.getComponent(), e.getX(), e.getY());
  }

  void saveToFile(String ext, String description, byte[] data) {
    JFileChooser fc = new JFileChooser(".");
    fc.setFileFilter(new OutputFileFilter(ext, description));
    if (fc.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION) {
      return;
    }
    String name = fc.getSelectedFile().toString();
    // Adds the extension if it is missing, ignoring case: "cfg" becomes "cfg.xml", while "cfg.XML"
    // is kept as it is.
    if (!name.toLowerCase().endsWith("." + ext)) {
      name += "." + ext;
    }
    try {
      BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(new File(name)));
      out.write(data);
      out.close();
    }
    catch (IOException ex) {
      ex.printStackTrace();
    }
  }

  void loadFromXml() {
    JFileChooser fc = new JFileChooser(".");
    fc.setFileFilter(new OutputFileFilter("xml", "XML Files"));
    if (fc.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) {
      return;
    }
    nodeList.readXmlAndSetting(fc.getSelectedFile().toString());
    parent.refresh();
  }

  public void setText() {
    // Rebuilds the whole tree instead of relabeling its nodes.
    initTree();
  }
}
