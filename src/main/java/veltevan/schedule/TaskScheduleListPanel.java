/*
 * A panel listing the controller's scheduled tasks in a table over the device's task list model.
 * New and Delete buttons sit below the table, and under them a TaskScheduleView edits the selected
 * task or, with no selection, an empty one. Selection changes reach showSelectedTask, which
 * enables Delete only while a row is selected and gives the view the id from the first column, or
 * -1. The panel also supplies a navigation tree node and its listener. Selecting a node whose text
 * equals the localized list title puts this panel into the main frame's action view. setText
 * renews all captions.
 */
package veltevan.schedule;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.DummyScheduleDescriptor;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.view.layout.PanelTitle;

/**
 * The list of the controller's scheduled tasks; the selected task (or a new
 * one) is shown for editing below the list.
 */
public class TaskScheduleListPanel extends JPanel implements SetTextCall {
  MainFrame parent;
  DefaultMutableTreeNode rootNode;
  NaviTreeSelectionListener treeListener;
  PanelTitle panTitle;
  JScrollPane spanTaskList = new JScrollPane();
  JTable tabTaskList;
  JPanel panButton = new JPanel();
  JButton butNew = new JButton();
  JButton butDelete = new JButton();
  FlowLayout flayButton = new FlowLayout();
  VerticalFlowLayout vlayMain = new VerticalFlowLayout();
  TaskScheduleView taskView;

  /**
   * An exception while building the layout is only printed, and the panel is returned as far as it
   * got.
   */
  public TaskScheduleListPanel(MainFrame parent) {
    this.parent = parent;
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    // The listener recognises this node by its localized text, so setText must keep the node and
    // the title in step.
    rootNode = new DefaultMutableTreeNode(parent.getProperty("configTaskListString"));
    treeListener = new NaviTreeSelectionListener();
    panTitle = new PanelTitle(parent, parent.getProperty("configTaskListString"));
    tabTaskList = PanelTitle.createListTable(parent.device.tmodTaskList);
    tabTaskList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        // refilling the list clears the selection: the task being edited stays shown
        if (!e.getValueIsAdjusting() && tabTaskList.getSelectedRow() >= 0) {
          showSelectedTask();
        }
      }
    });
    taskView = new TaskScheduleView(parent, this);

    butNew.setBackground(MainFrame.buttonColor);
    butNew.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // New clears the selection, so the view shows an empty task to add.
        setListSelectRow( -1);
      }
    });
    butDelete.setBackground(MainFrame.buttonColor);
    butDelete.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        butDelete_actionPerformed();
      }
    });
    setButtonText();

    vlayMain.setAlignment(0);
    vlayMain.setHorizontalFill(true);
    this.setLayout(vlayMain);
    this.setBackground(MainFrame.mainBackground);
    spanTaskList.getViewport().setBackground(MainFrame.mainBackground);
    spanTaskList.setPreferredSize(new Dimension(550, 120));
    spanTaskList.getViewport().add(tabTaskList, null);
    panButton.setLayout(flayButton);
    panButton.setBackground(MainFrame.mainBackground);
    flayButton.setAlignment(FlowLayout.LEFT);
    panButton.add(butNew, null);
    panButton.add(butDelete, null);

    this.add(panTitle, null);
    this.add(spanTaskList, null);
    this.add(panButton, null);
    this.add(taskView, null);
    // Starts with no selection and the empty new-task view.
    setListSelectRow( -1);
  }

  public DefaultMutableTreeNode getRootNode() {
    return rootNode;
  }

  public TreeSelectionListener getTreeSelectionListener() {
    return treeListener;
  }

  private void setButtonText() {
    butNew.setText(parent.getProperty("panAddTitle"));
    butDelete.setText(parent.getProperty("Delete_Label"));
  }

  /** The identifier of the task in a row of the list (first column). */
  private int getTaskId(int row) {
    // Column 0 holds the id as text, so it is trimmed before parsing: " 12 " gives 12. Text that
    // is not a number throws NumberFormatException.
    return Integer.parseInt(parent.device.tmodTaskList.getValueAt(row, 0).toString().trim());
  }

  void showSelectedTask() {
    int row = tabTaskList.getSelectedRow();
    // -1 tells the view to show an empty task instead of an existing one.
    butDelete.setEnabled(row >= 0);
    taskView.show(row >= 0 ? getTaskId(row) : -1);
  }

  /**
   * Selects a row of the list and shows its task; -1 clears the selection
   * and shows an empty task to add.
   */
  public void setListSelectRow(int row) {
    // A row out of range, including -1 or a row past the end after the list shrank, clears the
    // selection instead. showSelectedTask is then called directly, because the selection listener
    // ignores the cleared state.
    if (row >= 0 && row < tabTaskList.getRowCount()) {
      tabTaskList.setRowSelectionInterval(row, row);
    }
    else {
      tabTaskList.clearSelection();
    }
    showSelectedTask();
  }

  void butDelete_actionPerformed() {
    int row = tabTaskList.getSelectedRow();
    if (row < 0) {
      return;
    }
    // The task is looked up by id, and if the device no longer has it, nothing is deleted.
    DummyScheduleDescriptor task = parent.device.getScheduledTask(getTaskId(row));
    if (task == null) {
      return;
    }
    if (parent.msg.showConfirmDialog(parent.getProperty("ScheduleMsg_deleteConfirm"),
                                     parent.getProperty("notificationDialogTitle_Question"),
                                     JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
      return;
    }
    try {
      // After the delete, the device's task list is reloaded. A failure is only printed, and the
      // panel still returns to the new-task state.
      task.delMe(true);
      parent.device.initTasks();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    setListSelectRow( -1);
  }

  /**
   * The view is refreshed first, then the panel resets to no selection and an empty task.
   */
  public void refresh() {
    taskView.refresh();
    setListSelectRow( -1);
  }

  public void setText() {
    // Renaming the node keeps it matching the title the tree listener compares against.
    rootNode.setUserObject(parent.getProperty("configTaskListString"));
    panTitle.setTitle(parent.getProperty("configTaskListString"));
    setButtonText();
    taskView.setText();
  }

  class NaviTreeSelectionListener implements TreeSelectionListener {
    public void valueChanged(TreeSelectionEvent e) {
      JTree naviTree = (JTree) e.getSource();
      // Null when the tree's selection has been cleared.
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) naviTree.getLastSelectedPathComponent();
      if (node == null) {
        return;
      }
      // Nodes with any other text are ignored here.
      if (node.getUserObject().equals(parent.getProperty("configTaskListString"))) {
        parent.actionViewPane.getViewport().removeAll();
        parent.actionViewPane.getViewport().add(TaskScheduleListPanel.this);
        // Re-applies the current row, or clears it when there is none, so the view matches the
        // table when the panel is shown again.
        setListSelectRow(tabTaskList.getSelectedRow());
      }
    }
  }
}
