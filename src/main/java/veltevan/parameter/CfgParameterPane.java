/*
 * Builds a tabbed pane of the controller's parameter panels under a title and puts it in the main
 * frame's view area when its navigation-tree node is chosen. The host-side panel is wrapped with
 * an apply button that asks for confirmation and then calls the panel's ApplySetting. setText
 * relabels the tree node, the title, the six tabs by index and all six panels. Because of that,
 * the tab order set in jbInit and the indices used in setText must stay in step.
 */
package veltevan.parameter;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.view.layout.PanelTitle;

/**
 * Configuration parameters of the controller, one tab a group: communication,
 * controller, host side, redundancy, system functions and thresholds.
 */
public class CfgParameterPane extends JPanel implements SetTextCall {
  MainFrame parent;
  DefaultMutableTreeNode rootNode;
  NaviTreeSelectionListener treeListener;
  PanelTitle panTitle;
  JTabbedPane tpanParam = new JTabbedPane();
  BorderLayout borderLayout1 = new BorderLayout();
  CommunicationParamPanel panCommunication;
  ControllerParamPanel panController;
  HostSideParamPanel panHostSide;
  JPanel panHostSideTab = new JPanel();
  JPanel panHostSideButton = new JPanel();
  JButton butHostSideApply = new JButton();
  RedundantParameterPanel panRedundant;
  SystemFunctionPanel panSystemFunction;
  ThresholdPanel panThreshold;

  public CfgParameterPane(MainFrame parent) {
    this.parent = parent;
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    // The node's label also serves as its key: the tree listener finds this pane by comparing a
    // node's label with the same property.
    rootNode = new DefaultMutableTreeNode(parent.getProperty("configParameterString"));
    treeListener = new NaviTreeSelectionListener();
    panTitle = new PanelTitle(parent, parent.getProperty("configParameterString"));
    panCommunication = new CommunicationParamPanel(parent);
    panController = new ControllerParamPanel(parent);
    panHostSide = new HostSideParamPanel(parent);
    panRedundant = new RedundantParameterPanel(parent);
    panSystemFunction = new SystemFunctionPanel(parent);
    panThreshold = new ThresholdPanel(parent);

    this.setLayout(borderLayout1);
    this.setBackground(MainFrame.mainBackground);
    // Tabs use the second background, while the pane itself uses the main one.
    tpanParam.setBackground(MainFrame.secondBackground);
    tpanParam.add(panCommunication, parent.getProperty("cfgParaPaneCommunicate"));
    tpanParam.add(panController, parent.getProperty("CtlrParaPaneCtlr"));
    // the host-side panel has no button of its own
    panHostSideTab.setLayout(new BorderLayout());
    panHostSideTab.setBackground(MainFrame.secondBackground);
    panHostSideButton.setBackground(MainFrame.secondBackground);
    butHostSideApply.setText(parent.getProperty("ButApply"));
    butHostSideApply.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        butHostSideApply_actionPerformed();
      }
    });
    panHostSideButton.add(butHostSideApply, null);
    // The panel sits at the top of the tab, and the button row below it fills the rest.
    panHostSideTab.add(panHostSide, BorderLayout.NORTH);
    panHostSideTab.add(panHostSideButton, BorderLayout.CENTER);
    // This is the third tab, index 2 in setText.
    tpanParam.add(panHostSideTab, parent.getProperty("HostSidePara"));
    tpanParam.add(panRedundant, parent.getProperty("cfgParaPaneRedundant"));
    tpanParam.add(panSystemFunction, parent.getProperty("SysFun"));
    tpanParam.add(panThreshold, parent.getProperty("cfgParaPaneThreshold"));
    this.add(panTitle, BorderLayout.NORTH);
    this.add(tpanParam, BorderLayout.CENTER);

    // the controller tab shows the controller's clock
    if (parent.device.isSupportDateTime()) {
      // The clock thread is started once, here, and only when the device supports date and time.
      panController.getDateThread.start();
    }
  }

  void butHostSideApply_actionPerformed() {
    // 0 is the Yes answer; because of the short-circuit, ApplySetting runs only after Yes, and the
    // success message appears only when it returns true.
    if (0 == parent.msg.showConfirmDialog(parent.getProperty("MessageContentApply"),
        parent.getProperty("MessageTitleQuestion"), JOptionPane.YES_NO_OPTION)
        && panHostSide.ApplySetting()) {
      parent.msg.showMessageDialog(parent.getProperty("cfgParaPaneMsg_2"));
    }
  }

  public DefaultMutableTreeNode getRootNode() {
    return rootNode;
  }

  public TreeSelectionListener getTreeSelectionListener() {
    return treeListener;
  }

  public void setText() {
    // Keeps the node's label equal to the property that the tree listener compares against after a
    // language change.
    rootNode.setUserObject(parent.getProperty("configParameterString"));
    panTitle.setTitle(parent.getProperty("configParameterString"));
    tpanParam.setTitleAt(0, parent.getProperty("cfgParaPaneCommunicate"));
    tpanParam.setTitleAt(1, parent.getProperty("CtlrParaPaneCtlr"));
    tpanParam.setTitleAt(2, parent.getProperty("HostSidePara"));
    tpanParam.setTitleAt(3, parent.getProperty("cfgParaPaneRedundant"));
    tpanParam.setTitleAt(4, parent.getProperty("SysFun"));
    tpanParam.setTitleAt(5, parent.getProperty("cfgParaPaneThreshold"));
    panCommunication.setText();
    panController.setText();
    panHostSide.setText();
    // The apply button is labelled here because it belongs to this pane, not to the host-side
    // panel.
    butHostSideApply.setText(parent.getProperty("ButApply"));
    panRedundant.setText();
    panSystemFunction.setText();
    panThreshold.setText();
  }

  class NaviTreeSelectionListener implements TreeSelectionListener {
    public void valueChanged(TreeSelectionEvent e) {
      JTree naviTree = (JTree) e.getSource();
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) naviTree.getLastSelectedPathComponent();
      if (node == null) {
        return;
      }
      // Matches by label text, then swaps this pane into the frame's view area in place of
      // whatever it held.
      if (node.getUserObject().equals(parent.getProperty("configParameterString"))) {
        parent.actionViewPane.getViewport().removeAll();
        parent.actionViewPane.getViewport().add(CfgParameterPane.this);
        repaint();
      }
    }
  }
}
