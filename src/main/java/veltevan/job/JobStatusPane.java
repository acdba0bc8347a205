/*
 * Swing panel that lists the device's jobs in a table, with a title, an abort menu item and a
 * renderer that shows icons and embedded components. The constructor saves the parent frame, then
 * init builds the navigation tree root and its listener, and jbInit lays out the table over
 * parent.device.JobPool.jobTableModel. When a navigation tree selects the node whose label matches
 * the job-status property, the listener swaps this pane into the parent's action view. Showing the
 * pane calls parent.createPreviousJob; hiding it hides the command menu and stops the poll thread,
 * so reInitJobPanel must have run before the pane is removed. setText reapplies localized labels
 * and rebuilds the table layout.
 */
package veltevan.job;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.AncestorEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.view.layout.PanelTitle;

public class JobStatusPane extends JPanel implements SetTextCall {
    PanelTitle panTitle;
    JScrollPane scpanJob = new JScrollPane();
    JTableHeader theadJob;
    JTable JobTableList;
    DefaultMutableTreeNode rootNode;
    MainFrame parent;
    NaviTreeSelectionListener treeListener;
    MyRenderer myTableRenderer;
    JobThread thread;
    JobStatusPollThread pollThread;

    BorderLayout borderLayout1 = new BorderLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    static Class objectClass;
    JPopupMenu popupMenu = new JPopupMenu();
    JMenuItem popupItem = new JMenuItem();
    JMenuItem actionItem = new JMenuItem();
    VerticalFlowLayout vlayMain = new VerticalFlowLayout();
    /**
     * Key of the job that the abort handler acts on; it starts as null.
     */
    Object selectedJobKey = null;

    /**
     * parent is stored before init and jbInit because both read properties from it; any exception
     * they throw is only printed, so a failure leaves a partly built pane.
     */
    public JobStatusPane(MainFrame parent) {
        try {
            this.parent = parent;
            init();
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void JobGroupBox_ancestorRemoved(AncestorEvent e) {

    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError that carries
     * the same message.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }//end of method classForName(String)


    public DefaultMutableTreeNode getRootNode() {
        return rootNode;
    }//end of accessor getRootNode()

    public TreeSelectionListener getTreeSelectionListener() {
        return treeListener;
    }//end of accessor getTreeSelectionListener()

    /**
     * The root node holds the same localized label that NaviTreeSelectionListener compares
     * against, and setText updates both, so tree selection still matches after a language change.
     */
    private void init() {
        rootNode = new DefaultMutableTreeNode(parent.getProperty(
                "arrayJobStatusString"));

        treeListener = new NaviTreeSelectionListener();

    }//end of method init()

    private void jbInit() throws Exception {
        panTitle = new PanelTitle(parent, parent.getProperty(
                "jobStatusPanelTitle"));
        add(panTitle, null);

        JobTableList = new JobStatusPaneClosure(this, parent.device.JobPool.jobTableModel);
        JobTableList.getTableHeader().setReorderingAllowed(false);

        // Removal of the table from its hierarchy is forwarded to JobGroupBox_ancestorRemoved,
        // which does nothing.
        JobTableList.addAncestorListener(new javax.swing.event.AncestorListener() {
            public void ancestorAdded(AncestorEvent event) {
            }

            public void ancestorMoved(AncestorEvent event) {
            }

            public void ancestorRemoved(AncestorEvent event) {
                JobGroupBox_ancestorRemoved(event);
            }
        });
        scpanJob.setBorder(BorderFactory.createRaisedBevelBorder());
        setBackground(parent.mainBackground);

        this.addAncestorListener(new javax.swing.event.AncestorListener() {
            public void ancestorAdded(AncestorEvent event) {
                this_ancestorAdded(event);
            }

            public void ancestorMoved(AncestorEvent event) {
            }

            public void ancestorRemoved(AncestorEvent event) {
                this_ancestorRemoved(event);
            }
        });
        this.setLayout(vlayMain);
        popupItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                popupItem_actionPerformed(e);
            }
        });
        // Both menu items share one handler, so either one aborts the selected job.
        actionItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                popupItem_actionPerformed(e);
            }
        });
        vlayMain.setHorizontalFill(true);
        vlayMain.setVerticalFill(true);
        JobTableList.setBorder(BorderFactory.createRaisedBevelBorder());
        this.add(scpanJob, null);
        scpanJob.getViewport().add(JobTableList, null);
        myTableRenderer = new MyRenderer();
        // Rows are 74 pixels high; column 0 is fixed at 32 pixels and column 2 at 80, because min,
        // max and preferred width are set to the same value.
        JobTableList.setRowHeight(74);
        JobTableList.getColumnModel().getColumn(0).setCellRenderer(
                myTableRenderer);
        JobTableList.getColumnModel().getColumn(0).setPreferredWidth(32);
        JobTableList.getColumnModel().getColumn(0).setMaxWidth(32);
        JobTableList.getColumnModel().getColumn(0).setMinWidth(32);

        JobTableList.getColumnModel().getColumn(2).setCellRenderer(
                myTableRenderer);
        JobTableList.getColumnModel().getColumn(2).setPreferredWidth(80);
        JobTableList.getColumnModel().getColumn(2).setMaxWidth(80);
        JobTableList.getColumnModel().getColumn(2).setMinWidth(80);
        JobTableList.getColumnModel().getColumn(2).setWidth(80);

        JobTableList.getTableHeader().addMouseListener(new JobStatusPaneClosure6(this));
        JobTableList.addMouseListener(new JobStatusPaneClosure7(this));

        // Only popupItem is put in popupMenu; actionItem gets its label and handler but is not
        // added to any menu in this class.
        popupItem.setText(parent.getProperty("jobStatusPanelMenuAbort"));
        actionItem.setText(parent.getProperty("jobStatusPanelMenuAbort"));
        popupMenu.add(popupItem);
        theadJob = JobTableList.getTableHeader();
        theadJob.setBackground(parent.tableHeaderBackground);
        theadJob.setForeground(parent.tableHeaderForeground);

        JobTableList.setBackground(parent.tableRowBackground);
        JobTableList.setForeground(parent.tableRowForeground);
        JobTableList.setSelectionBackground(parent.selectedBackground);
        JobTableList.setSelectionForeground(parent.selectedForeground);

        scpanJob.getViewport().setBackground(parent.mainBackground);

    }//end of method jbInit()

    /**
     * Runs when a row is selected or when no key is set; with no row selected (getSelectedRow
     * gives -1) and a non-null key, nothing happens. Otherwise the key is removed from the job
     * pool, and if it is a JobKeyObject its creater is also told to abort that job.
     */
    void popupItem_actionPerformed(ActionEvent e) {
        if (JobTableList.getSelectedRow() >= 0 || selectedJobKey == null) {
            parent.device.JobPool.removeJob(selectedJobKey);
            if (selectedJobKey instanceof JobKeyObject) {
                ((JobKeyObject) selectedJobKey).creater.jobAbort(
                        (JobKeyObject) selectedJobKey);
            }
        }
    }

    /**
     * Each call creates and starts a new poll thread and overwrites the field, so
     * this_ancestorRemoved can only stop the most recent one.
     */
    public void reInitJobPanel() {
        pollThread = new JobStatusPollThread(parent);
        pollThread.start();
    }
    /**
     * Source must be a JTree whose nodes are DefaultMutableTreeNode; the selected node is null
     * when the selection is cleared, so that case returns early.
     */
    class NaviTreeSelectionListener implements TreeSelectionListener {
        public void valueChanged(TreeSelectionEvent e) {
            JTree naviTree = (JTree) e.getSource();
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)
                                          naviTree.
                                          getLastSelectedPathComponent();
            if (node == null) {
                return;
            }
            if (node.getUserObject().equals(
                    parent.getProperty("arrayJobStatusString"))) {
                // The viewport is emptied first so that it shows only this pane.
                parent.actionViewPane.getViewport().removeAll();
                parent.actionViewPane.getViewport().add(JobStatusPane.this);
                JobStatusPane.this.repaint();
            }

        }
    }

    /**
     * The model is set again and the renderers and widths are reapplied, because JTable.setModel
     * rebuilds the columns by default and would drop the column settings made in jbInit.
     */
    public void setText() {
        panTitle.setTitle(parent.getProperty("jobStatusPanelTitle"));
        popupItem.setText(parent.getProperty("jobStatusPanelMenuAbort"));
        actionItem.setText(parent.getProperty("jobStatusPanelMenuAbort"));
        rootNode.setUserObject(parent.getProperty("arrayJobStatusString"));

        JobTableList.setModel(parent.device.JobPool.jobTableModel);

        JobTableList.setRowHeight(74);
        JobTableList.getColumnModel().getColumn(0).setCellRenderer(
                myTableRenderer);
        JobTableList.getColumnModel().getColumn(0).setPreferredWidth(32);
        JobTableList.getColumnModel().getColumn(0).setMaxWidth(32);
        JobTableList.getColumnModel().getColumn(0).setMinWidth(32);

        JobTableList.getColumnModel().getColumn(2).setCellRenderer(
                myTableRenderer);
        JobTableList.getColumnModel().getColumn(2).setPreferredWidth(80);
        JobTableList.getColumnModel().getColumn(2).setMaxWidth(80);
        JobTableList.getColumnModel().getColumn(2).setMinWidth(80);
        JobTableList.getColumnModel().getColumn(2).setWidth(80);
    }//end of set text

    /**
     * Fires each time the pane joins a showing hierarchy, such as when the tree listener puts it
     * into the viewport.
     */
    void this_ancestorAdded(AncestorEvent e) {
        parent.createPreviousJob();

    }

    /**
     * Stops polling while the pane is not shown; pollThread is null until reInitJobPanel has run.
     */
    void this_ancestorRemoved(AncestorEvent e) {
        //Hiden the Menu
        parent.mnuCmd.setVisible(false);
        pollThread.setThreadStop();

    }
    /**
     * Installed for columns 0 and 2, and it also handles column 3; any other column falls through
     * to the default text rendering.
     */
    class MyRenderer extends DefaultTableCellRenderer {

        MyRenderer() {
            super();
        }

        public Component getTableCellRendererComponent(JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int row, int column) {
            super.getTableCellRendererComponent(table,
                                                value,
                                                isSelected, hasFocus, row,
                                                column);

            // Column 0 values are parsed as integers, for example "1" picks maintainPhyDriveIcon.
            // Any value other than 0, 1 or 2 leaves the icon null, so the cell is blank, and a
            // non-numeric value throws NumberFormatException.
            if (column == 0) {
                ImageIcon icon = null;
                if (Integer.parseInt(value.toString()) == 0) {
                    //RAID
                    icon = parent.getImageIcon("maintainLogicalDriveIcon");
                } else if (Integer.parseInt(value.toString()) == 1) {
                    //PHY
                    icon = parent.getImageIcon("maintainPhyDriveIcon");
                } else if (Integer.parseInt(value.toString()) == 2) {
                    //ENCLOSURE
                    icon = parent.getImageIcon("arrayEnvironmentIcon");
                }
                // Text is cleared so that only the icon shows in the type column.
                setText("");
                setIcon(icon);

            } else if (column == 2) {
                // Cells in columns 2 and 3 hold ready-made components that are returned as they
                // are, so the work of the super call is discarded; a value that is not a
                // JComponent fails the cast.
                return (JComponent) value;
            }else if(column == 3){
                return (JComponent) value;
            }
            return this;
        }
        /**
         * Always returns true and never repaints, so image updates keep arriving but the renderer
         * ignores them.
         */
        @Override
        public boolean imageUpdate(Image img, int infoflags, int x, int y, int w,
                                   int h) {
            return true;
        }

    }
}
