/*
 * Builds a Swing panel that lists the device's channels on the left and shows a Parameter tab and
 * an ID tab for the channel that was clicked, filled from that DummyChannel. A left click on the
 * channel list goes through MouseListenerOnChannelList to SetSelectedChannelIndex. That method
 * sets selChl and runs the init methods and setChannelIdPanel, which read selChl and take labels,
 * colors and device settings from the shared MainFrame parent. Clicks on the ID lists go through
 * MouseListenerOnIDList, which toggles the JCheckBox items held in pidListModel and sidListModel
 * and narrows or restores those lists. The Apply button asks for confirmation and then starts
 * HostChannelPanelClosure, while setText reloads the localized labels and
 * NaviTreeSelectionListener puts this panel into the main view.
 */
package veltevan.channel;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.DummyChannel;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.message.JOptionPanel;
import veltevan.view.ChannelListViewPane;
import veltevan.view.layout.PanelTitle;

import tool.SwingWorker;

public class HostChannelPanel extends JPanel implements SetTextCall {
    BorderLayout borderLayout1;

    BorderLayout borderLayout2;

    JButton btn_apply;

    JComboBox cbb_defTxClock;

    JComboBox cbb_defTxWidth;

    ChannelListViewPane chlView;

    JLabel l_curTxClock;

    JLabel l_curTxWidth;

    JLabel l_defTxClock;

    JLabel l_defTxWidth;

    JLabel l_termination;

    JLabel l_nodeName;

    JLabel l_fibreNodeName;

    JLabel l_fibrePortName;

    JLabel l_portName;

    JPanel jPanel1;

    JPanel jPanel10;

    JPanel jPanel11;

    JPanel paramPane;

    MyCellRenderer cellRenderer;

    MouseListenerOnChannelList channelListListener;

    /**
     * Filled once by init at construction. setChannelIdPanel and MouseListenerOnIDList index this
     * array with the channel list's selected row, while selChl is read from chlView's list model,
     * so both must hold the channels in the same order.
     */
    DummyChannel[] channelList;

    JPanel pidPane;

    JPanel sidPane;

    JPanel panWnn;

    JPanel panWpn;

    JScrollPane jScrollPane1;

    JPanel jPanel3;

    JList list_pid;

    JList list_sid;

    JPanel jPanel6;

    JPanel jPanel7;

    GroupBox groupBox1;

    GroupBox groupBox2;

    /**
     * These models hold JCheckBox objects rather than strings. Each box's text is a decimal ID
     * that is read back with Integer.parseInt, and MyIdCellRenderer returns the box itself as the
     * cell.
     */
    DefaultListModel pidListModel;

    DefaultListModel sidListModel;

    GridLayout gridLayout1;

    JScrollPane jScrollPane2;

    JPanel panDefTxClock;

    JPanel panDefTxWidth;

    FlowLayout flowLayout1;

    JRadioButton rbutParityDisable;

    JRadioButton rbutParityEnable;

    /**
     * These groups make each Enabled/Disabled pair mutually exclusive. initParity and
     * initTerminator still set both buttons of a pair explicitly.
     */
    ButtonGroup groupParity = new ButtonGroup();

    ButtonGroup groupTerm = new ButtonGroup();

    JPanel panParity;

    JLabel jLabel1;

    /**
     * These five radio-state icons are loaded in jbInit and shared by all four radio buttons.
     */
    Icon rb;

    Icon rbp;

    Icon rbr;

    Icon rbrs;

    Icon rbs;

    /**
     * Font color inserted into the HTML of the current clock and width labels. The constructor
     * sets it to blue.
     */
    String color;

    MouseListenerOnIDList idListListener;

    MyIdCellRenderer idListRenderer;

    JTabbedPane tabPaneChannelInfo;

    JPanel panTermination;

    JRadioButton rb_termDisable;

    JRadioButton rb_termEnable;

    TitledBorder titledBorder1;

    TitledBorder titledBorder2;

    FlowLayout flowLayout2;

    FlowLayout flowLayout3;

    FlowLayout flowLayout4;

    FlowLayout flowLayout5;

    FlowLayout flowLayout6;

    FlowLayout flowLayout8;

    FlowLayout flowLayout9;

    FlowLayout flowLayout10;

    FlowLayout flowLayout11;

    FlowLayout flowLayout12;

    FlowLayout flowLayout13;

    PanelTitle panTitle;

    MainFrame parent;

    /**
     * Both stay at -1 unless jbInit reads them from the device's page 52, which happens only when
     * parent.dummyMode is false.
     */
    int supportRccType;

    int rccCount;

    FlowLayout flowLayout14;

    VerticalFlowLayout verticalFlowLayout1;

    VerticalFlowLayout verticalFlowLayout2;

    VerticalFlowLayout verticalFlowLayout3;

    VerticalFlowLayout verticalFlowLayout4;

    /**
     * Created in jbInit and handed to the navigation tree through getTreeSelectionListener.
     */
    NaviTreeSelectionListener treeListener;

    DefaultMutableTreeNode rootNode;

    BorderLayout borderLayout3;

    /**
     * The channel shown in the detail tabs. It stays null until the first valid selection and is
     * read by every init method and by MouseListenerOnIDList.
     */
    public DummyChannel selChl = null;

    /**
     * Panel-wide flag that jbInit clears when any channel matches the lock rule there. While it is
     * false, the channel-mode row is hidden for every channel, not just the one that matched.
     */
    boolean canChangeChlMode = true;

    FlowLayout flayChlMode;

    JPanel panChlMode;

    JLabel labChlMode;

    JComboBox cboxChlMode;

    JOptionPanel msg;

    /**
     * Creates every component first, then stores parent and takes its dialog helper. init copies
     * the channel array and jbInit lays out and wires the panel. An exception from either call is
     * printed and swallowed, so construction still returns but the panel may be only partly built.
     */
    public HostChannelPanel(MainFrame parent) {
        super();
        cellRenderer = new MyCellRenderer(this);
        gridLayout1 = new GridLayout();
        channelListListener = new MouseListenerOnChannelList(this);
        tabPaneChannelInfo = new JTabbedPane();
        paramPane = new JPanel();
        pidPane = new JPanel();
        sidPane = new JPanel();
        verticalFlowLayout1 = new VerticalFlowLayout();
        jPanel1 = new JPanel();
        panDefTxClock = new JPanel();
        jPanel3 = new JPanel();
        panDefTxWidth = new JPanel();
        panTermination = new JPanel();
        l_curTxClock = new JLabel();
        flowLayout2 = new FlowLayout();
        flowLayout3 = new FlowLayout();
        flowLayout4 = new FlowLayout();
        flowLayout5 = new FlowLayout();
        flowLayout6 = new FlowLayout();
        l_defTxClock = new JLabel();
        cbb_defTxClock = new JComboBox();
        l_curTxWidth = new JLabel();
        l_defTxWidth = new JLabel();
        cbb_defTxWidth = new JComboBox();
        rb_termDisable = new JRadioButton();
        rb_termEnable = new JRadioButton();
        l_termination = new JLabel();
        jScrollPane1 = new JScrollPane();
        jScrollPane2 = new JScrollPane();
        pidListModel = new DefaultListModel();
        sidListModel = new DefaultListModel();
        list_pid = new JList(pidListModel);
        list_sid = new JList(sidListModel);
        flowLayout8 = new FlowLayout();
        idListRenderer = new MyIdCellRenderer(this);
        idListListener = new MouseListenerOnIDList(this);
        jPanel6 = new JPanel();
        groupBox1 = new GroupBox();
        groupBox2 = new GroupBox();
        flowLayout9 = new FlowLayout();
        flowLayout10 = new FlowLayout();
        flowLayout11 = new FlowLayout();
        borderLayout1 = new BorderLayout();
        panWnn = new JPanel();
        panWpn = new JPanel();
        flowLayout12 = new FlowLayout();
        flowLayout13 = new FlowLayout();
        l_nodeName = new JLabel();
        l_portName = new JLabel();
        l_fibreNodeName = new JLabel();
        l_fibrePortName = new JLabel();
        jPanel10 = new JPanel();
        flowLayout14 = new FlowLayout();
        verticalFlowLayout2 = new VerticalFlowLayout();
        jPanel11 = new JPanel();
        borderLayout2 = new BorderLayout();
        btn_apply = new JButton();
        jPanel7 = new JPanel();
        panParity = new JPanel();
        jLabel1 = new JLabel();
        flowLayout1 = new FlowLayout();
        rbutParityDisable = new JRadioButton();
        rbutParityEnable = new JRadioButton();
        panChlMode = new JPanel();
        flayChlMode = new FlowLayout();
        labChlMode = new JLabel();
        cboxChlMode = new JComboBox();
        // These -1 values remain in dummy mode, where jbInit does not query the device.
        supportRccType = -1;
        rccCount = -1;
        color = "blue";
        cmbPidDrvId = new JComboBox();
        cmbSidDrvId = new JComboBox();
        verticalFlowLayout3 = new VerticalFlowLayout();
        verticalFlowLayout4 = new VerticalFlowLayout();
        borderLayout3 = new BorderLayout();
        // parent must be assigned before init and jbInit run, because both read device data,
        // properties, colors and icons through it.
        this.parent = parent;
        msg = this.parent.msg;
        try {
            init();
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts HostChannelPanelClosure with this panel as its argument through the worker's start
     * method. It then revalidates and repaints chlView.spanMain so the channel view lays itself
     * out again.
     */
    private boolean ApplySetting() {
        boolean reset = false;

        SwingWorker worker = new HostChannelPanelClosure(this);
        worker.start();

        chlView.spanMain.revalidate();
        chlView.spanMain.repaint();

        return reset;
    }

    /**
     * Called by the channel-list listener and by refresh. An index that passes the bounds check
     * loads selChl from chlView's list model, shows the detail area and fills both tabs. The
     * selChl assignment must come first because every init method reads it. A negative index, such
     * as the -1 passed by refresh, only hides the detail area.
     */
    public void SetSelectedChannelIndex(int selectedIdx) {
        if (selectedIdx >= 0 && selectedIdx <= channelList.length) {
            selChl = (DummyChannel) chlView.list.getModel().getElementAt(
                    selectedIdx);
            jPanel11.setVisible(true);
            setParameterPanel(selectedIdx);
            setChannelIdPanel(selectedIdx);
        } else {
            jPanel11.setVisible(false);
        }

    }

    /**
     * ApplySetting starts only when the confirm dialog returns 0. Any other answer closes the
     * dialog and changes nothing.
     */
    void btn_apply_actionPerformed(ActionEvent e) {
        if (0 == msg.showConfirmDialog(parent
                .getProperty("hostChannelListPanelApplyConfirmMsg"), parent
                .getProperty("notificationDialogTitle_Question"), JOptionPane.YES_NO_OPTION)) {
            ApplySetting();
        }
    }

    /**
     * The tree node is labeled with the configChannelString text. setText retitles it, and
     * NaviTreeSelectionListener matches on that same text.
     */
    public DefaultMutableTreeNode getRootNode() {
        return rootNode;
    }

    public TreeSelectionListener getTreeSelectionListener() {
        return treeListener;
    }

    /**
     * Copies the element references from parent.device.lstmodChannelList into channelList once.
     * Later changes to that list model do not reach this array. An empty model gives a zero-length
     * array.
     */
    private void init() {
        channelList = new DummyChannel[parent.device.lstmodChannelList.size()];
        for (int i = 0; i < parent.device.lstmodChannelList.size(); i++) {
            channelList[i] = (DummyChannel) parent.device.lstmodChannelList
                    .elementAt(i);
        }
    }

    /**
     * Refills the mode combo with localized names and selects the entry matching
     * selChl.getChannelMode(): mode 0 picks index 0 and mode 1 picks index 1. The two RCC entries
     * are added only when isSupportRCC is true. Mode 513 selects index 2 and mode 512 selects
     * index 3, and these selections happen after the extra items are added because those indexes
     * do not exist before. Any other mode keeps the combo's default selection after the refill.
     */
    void initChlMode() {
        if (canChangeChlMode) {
            panChlMode.setVisible(true);
            int mode = selChl.getChannelMode();

            cboxChlMode.removeAllItems();
            cboxChlMode.addItem(parent.getProperty("ChannelModeDrive"));
            cboxChlMode.addItem(parent.getProperty("ChannelModeHost"));

            if (mode == 0) {
                cboxChlMode.setSelectedIndex(0);
            } else if (mode == 1) {
                cboxChlMode.setSelectedIndex(1);
            }

            if (selChl.isSupportRCC()) {
                cboxChlMode.addItem(parent.getProperty("ChannelModeRcc"));
                cboxChlMode.addItem(parent.getProperty("ChannelModeRccDrive"));

                if (mode == 513) {
                    cboxChlMode.setSelectedIndex(2);
                } else if (mode == 512) {
                    cboxChlMode.setSelectedIndex(3);
                }
            }
        } else {
            panChlMode.setVisible(false);
        }
    }

    /**
     * The parity row starts hidden and stays hidden for fixed redundant-comm channels. It is shown
     * only for channel type 0, where parity 0 checks Disabled and any other value checks Enabled.
     */
    void initParity() {
        panParity.setVisible(false);
        if (selChl.getFixedRedundantCommChannel() > 0)
            return;

        switch (selChl.getChannelType()) {
        case 0:
            panParity.setVisible(true);
            if (selChl.getParity() == 0) {
                rbutParityDisable.setSelected(true);
                rbutParityEnable.setSelected(false);
            } else {
                rbutParityEnable.setSelected(true);
                rbutParityDisable.setSelected(false);
            }
            break;
        }
    }

    /**
     * Follows the same visibility rule as initParity: hidden by default, hidden for fixed
     * redundant-comm channels, and shown only for type 0. The radio pair mirrors isTermEnable.
     */
    void initTerminator() {

        panTermination.setVisible(false);
        if (selChl.getFixedRedundantCommChannel() > 0)
            return;

        switch (selChl.getChannelType()) {
        case 0:
            panTermination.setVisible(true);
            if (selChl.isTermEnable()) {
                rb_termEnable.setSelected(true);
                rb_termDisable.setSelected(false);
            } else {
                rb_termDisable.setSelected(true);
                rb_termEnable.setSelected(false);
            }
            break;
        }
    }

    /**
     * Shows the node-name and port-name rows only when four conditions all hold: type 2, not a
     * fixed redundant-comm channel, mode exactly 1, and both fibre names non-empty. In every other
     * case both rows stay hidden, so names left from an earlier channel are not shown.
     */
    void initWpnn() {
        panWnn.setVisible(false);
        panWpn.setVisible(false);

        switch (selChl.getChannelType()) {
        case 2:
            if (selChl.getFixedRedundantCommChannel() == 0
                    && selChl.getChannelMode() == 1
                    && selChl.getFibreNodeName().compareTo("") != 0
                    && selChl.getFibrePortName().compareTo("") != 0) {
                l_nodeName
                        .setText("<html><font color=\"blue\">"
                                + selChl.getFibreNodeName()
                                + "</font></html>");
                l_portName
                        .setText("<html><font color=\"blue\">"
                                + selChl.getFibrePortName()
                                + "</font></html>");
                panWnn.setVisible(true);
                panWpn.setVisible(true);
            }

            break;
        }
    }

    /**
     * Writes the current clock into an HTML label. Type 0 uses the _scsi label keys, types 2, 3
     * and 4 share the _fibre keys, and type 32 uses the _iScsi key. Type 32 also hides the
     * default-clock row and skips the combo rebuild below. Types not listed in the switch keep the
     * label text from the previous selection.
     */
    void initXferClock() {

        panDefTxClock.setVisible(true);
        switch (selChl.getChannelType()) {
        case 0:
            l_curTxClock
            	.setText("<html>" + parent
                        .getProperty("hostChannelListPanelCurTxClockLabel_scsi")
                        + ": <font color=\"" + color + "\">" + selChl
                        .getSyncTransferClockString() + "</font></html>");
            l_defTxClock
                    .setText(parent
                            .getProperty("hostChannelListPanelDefTxClockLabel_scsi")
                            + ":");
            break;
        case 2:
            l_curTxClock
            	.setText("<html>" + parent
                        .getProperty("hostChannelListPanelCurTxClockLabel_fibre")
                        + ": <font color=\"" + color + "\">" + selChl
                        .getSyncTransferClockString() + "</font></html>");
            l_defTxClock
                    .setText(parent
                            .getProperty("hostChannelListPanelDefTxClockLabel_fibre")
                            + ":");
            break;
        case 3:
            l_curTxClock
            	.setText("<html>" + parent
                        .getProperty("hostChannelListPanelCurTxClockLabel_fibre")
                        + ": <font color=\"" + color + "\">" + selChl
                        .getSyncTransferClockString() + "</font></html>");
            l_defTxClock
                    .setText(parent
                            .getProperty("hostChannelListPanelDefTxClockLabel_fibre")
                            + ":");
            break;
        case 4:
            l_curTxClock
            	.setText("<html>" + parent
                        .getProperty("hostChannelListPanelCurTxClockLabel_fibre")
                        + ": <font color=\"" + color + "\">" + selChl
                        .getSyncTransferClockString() + "</font></html>");
            l_defTxClock
                    .setText(parent
                            .getProperty("hostChannelListPanelDefTxClockLabel_fibre")
                            + ":");
            break;
        case 32:
            l_curTxClock
            	.setText("<html>" + parent
                            .getProperty("hostChannelListPanelCurTxClockLabel_iScsi")
                            + ": <font color=\"" + color + "\">" + selChl
                            .getSyncTransferClockString() + "</font></html>");
            panDefTxClock.setVisible(false);
            break;
        }

        // The combo takes the model of a throwaway JComboBox built from getTransferClockList. The
        // combo is disabled when it holds one item or none. Because the combo is non-editable,
        // setSelectedItem selects the stored default only if that text is among the items;
        // otherwise the selection does not change.
        if (selChl.getChannelType() != 32) {
            cbb_defTxClock.setEditable(false);
            cbb_defTxClock.removeAllItems();
            cbb_defTxClock.setModel(new JComboBox(selChl
                    .getTransferClockList(parent)).getModel());
            if (cbb_defTxClock.getItemCount() <= 1) {
                cbb_defTxClock.setEnabled(false);
            }
            cbb_defTxClock.setSelectedItem(selChl
                    .getDefSyncTransferClockString());
        }
    }

    /**
     * Hides both width rows and returns early for fixed redundant-comm channels. Types 0, 2, 3 and
     * 4 then show the current width. Only type 0 also gets the default-width combo, which is
     * rebuilt the same way as the clock combo.
     */
    void initXferWidth() {
        panDefTxWidth.setVisible(false);
        jPanel3.setVisible(false);
        if (selChl.getFixedRedundantCommChannel() > 0)
            return;

        switch (selChl.getChannelType()) {
        case 0:
            jPanel3.setVisible(true);
            l_curTxWidth
            	.setText("<html>" + parent
                        .getProperty("hostChannelListPanelCurTxWidthLabel")
                        + ": <font color=\"" + color + "\">" + selChl
                        .getTransferWidthString() + "</font></html>");

            panDefTxWidth.setVisible(true);
            cbb_defTxWidth.removeAllItems();
            cbb_defTxWidth.setModel(new JComboBox(selChl
                    .getTransferWideList(parent)).getModel());
            if (cbb_defTxWidth.getItemCount() <= 1) {
                cbb_defTxWidth.setEnabled(false);
            }
            cbb_defTxWidth.setSelectedItem(selChl.getDefTransferWidthString());
            break;
        case 2:
            jPanel3.setVisible(true);
            l_curTxWidth
            	.setText("<html>" + parent
                        .getProperty("hostChannelListPanelCurTxWidthLabel")
                        + ": <font color=\"" + color + "\">" + selChl
                        .getTransferWidthString() + "</font></html>");
            break;
        case 3:
            jPanel3.setVisible(true);
            l_curTxWidth
            	.setText("<html>" + parent
                        .getProperty("hostChannelListPanelCurTxWidthLabel")
                        + ": <font color=\"" + color + "\">" + selChl
                        .getTransferWidthString() + "</font></html>");
            break;
        case 4:
            jPanel3.setVisible(true);
            l_curTxWidth
            	.setText("<html>" + parent
                        .getProperty("hostChannelListPanelCurTxWidthLabel")
                        + ": <font color=\"" + color + "\">" + selChl
                        .getTransferWidthString() + "</font></html>");
            break;
        }
    }

    /**
     * Builds the layout, installs renderers and listeners, reads RCC data from the device when not
     * in dummy mode, adds both tabs, and sets canChangeChlMode by scanning all channels. It runs
     * once from the constructor after init.
     */
    private void jbInit() throws Exception {
        rootNode = new DefaultMutableTreeNode(parent
                .getProperty("configChannelString"));
        panTitle = new PanelTitle(parent, parent
                .getProperty("configChannelString"));
        treeListener = new NaviTreeSelectionListener();
        chlView = new ChannelListViewPane(parent, this);
        titledBorder1 = new TitledBorder("");
        titledBorder2 = new TitledBorder("");
        chlView.addCellRenderer(cellRenderer);

        // The vertical flow stacks the title above jPanel10. jPanel10 places the channel view on
        // the west and the detail area, jPanel11, in the center.
        this.setLayout(verticalFlowLayout2);
        chlView.setBorder(BorderFactory.createEtchedBorder());
        chlView.setMinimumSize(new Dimension(350, 360));
        chlView.setPreferredSize(new Dimension(350, 360));
        tabPaneChannelInfo.setTabPlacement(JTabbedPane.TOP);
        tabPaneChannelInfo.setBackground(parent.secondBackground);
        tabPaneChannelInfo.setFont(new java.awt.Font("Dialog", 1, 13));
        tabPaneChannelInfo.setForeground(SystemColor.textHighlight);
        tabPaneChannelInfo.setMinimumSize(new Dimension(300, 300));
        tabPaneChannelInfo.setPreferredSize(new Dimension(300, 300));
        paramPane.setLayout(verticalFlowLayout1);
        paramPane.setBackground(parent.secondBackground);
        paramPane.setBorder(BorderFactory.createEtchedBorder());
        pidPane.setLayout(verticalFlowLayout3);
        sidPane.setLayout(verticalFlowLayout4);
        l_curTxClock
        	.setText(parent
                .getProperty("hostChannelListPanelCurTxClockLabel_scsi")
                + ":");

        jPanel1.setLayout(flowLayout2);
        flowLayout2.setAlignment(FlowLayout.LEFT);
        flowLayout2.setHgap(5);

        panDefTxClock.setLayout(flowLayout3);
        flowLayout3.setAlignment(FlowLayout.LEFT);
        flowLayout3.setHgap(5);

        jPanel3.setLayout(flowLayout4);
        flowLayout4.setAlignment(FlowLayout.LEFT);
        flowLayout4.setHgap(5);

        panDefTxWidth.setLayout(flowLayout5);
        flowLayout5.setAlignment(FlowLayout.LEFT);
        flowLayout5.setHgap(5);

        panTermination.setLayout(flowLayout6);
        flowLayout6.setAlignment(FlowLayout.LEFT);
        flowLayout6.setHgap(5);
        l_defTxClock.setMaximumSize(new Dimension(150, 17));
        l_defTxClock.setMinimumSize(new Dimension(150, 17));
        l_defTxClock.setPreferredSize(new Dimension(150, 17));
        l_defTxClock
        		.setText(parent
                        .getProperty("hostChannelListPanelDefTxClockLabel_scsi")
                        + ":");

        cbb_defTxClock.setMinimumSize(new Dimension(80, 26));
        cbb_defTxClock.setPreferredSize(new Dimension(80, 26));
        l_curTxWidth.setMaximumSize(new Dimension(280, 17));
        l_curTxWidth.setMinimumSize(new Dimension(280, 17));
        l_curTxWidth.setPreferredSize(new Dimension(280, 17));
        l_curTxWidth.setIconTextGap(4);
        l_curTxWidth
        .setText(parent
            .getProperty("hostChannelListPanelCurTxWidthLabel")
            + ":");

        l_defTxWidth.setMaximumSize(new Dimension(150, 17));
        l_defTxWidth.setMinimumSize(new Dimension(150, 17));
        l_defTxWidth.setPreferredSize(new Dimension(150, 17));
        l_defTxWidth
                .setText(parent.getProperty("hostChannelListPanelDefTxWidthLabel")
                        + ":");

        cbb_defTxWidth.setMinimumSize(new Dimension(80, 26));
        cbb_defTxWidth.setPreferredSize(new Dimension(80, 26));
        cbb_defTxWidth.setEditable(false);

        rb_termDisable.setBackground(parent.secondBackground);
        rb_termDisable.setAlignmentY((float) 0.5);
        rb_termDisable.setText(parent.getProperty("Disabled"));
        rb_termEnable.setBackground(parent.secondBackground);
        rb_termEnable.setAlignmentY((float) 0.5);
        rb_termEnable.setSelected(true);
        rb_termEnable.setText(parent.getProperty("Enabled"));
        l_termination.setMaximumSize(new Dimension(150, 17));
        l_termination.setMinimumSize(new Dimension(150, 17));
        l_termination.setPreferredSize(new Dimension(150, 17));
        l_termination.setHorizontalAlignment(SwingConstants.LEADING);
        l_termination.setText(parent
                .getProperty("hostChannelListPanelTerminationLabel")
                + ":");
        jScrollPane1.getViewport().setBackground(parent.mainBackground);
        jScrollPane1.setBorder(BorderFactory.createLineBorder(Color.black));
        jScrollPane1.setMinimumSize(new Dimension(80, 220));
        jScrollPane1.setPreferredSize(new Dimension(80, 220));
        list_sid.setBackground(parent.secondBackground);
        list_sid.setBorder(null);
        jScrollPane2.getViewport().setBackground(parent.mainBackground);
        jScrollPane2.setBorder(BorderFactory.createLineBorder(Color.black));
        jScrollPane2.setMinimumSize(new Dimension(80, 220));
        jScrollPane2.setPreferredSize(new Dimension(80, 220));
        flowLayout8.setAlignment(FlowLayout.LEFT);
        groupBox1.setLabel(parent.getProperty("hostChannelListPanelPidLabel"));
        groupBox1.setLayout(flowLayout10);
        groupBox2.setLabel(parent.getProperty("hostChannelListPanelSidLabel"));
        groupBox2.setLayout(flowLayout11);
        jPanel6.setBackground(parent.secondBackground);
        panChlMode.setBackground(parent.secondBackground);
        labChlMode.setBackground(parent.secondBackground);

        jPanel6.setBorder(BorderFactory.createEtchedBorder());
        jPanel6.setDebugGraphicsOptions(0);
        jPanel6.setLayout(flowLayout9);
        flowLayout9.setAlignment(FlowLayout.LEFT);
        flowLayout10.setHgap(0);
        flowLayout10.setVgap(0);
        flowLayout11.setHgap(0);
        flowLayout11.setVgap(0);
        pidPane.setBackground(parent.secondBackground);
        pidPane.setBorder(null);
        sidPane.setBackground(parent.secondBackground);
        sidPane.setBorder(null);
        list_pid.setBackground(parent.secondBackground);
        list_pid.setBorder(null);
        panWpn.setLayout(flowLayout12);
        panWnn.setLayout(flowLayout13);
        l_nodeName.setMaximumSize(new Dimension(160, 20));
        l_nodeName.setMinimumSize(new Dimension(160, 20));
        l_nodeName.setPreferredSize(new Dimension(160, 20));
        l_nodeName.setText("");
        l_portName.setMaximumSize(new Dimension(160, 20));
        l_portName.setMinimumSize(new Dimension(160, 20));
        l_portName.setPreferredSize(new Dimension(160, 20));
        flowLayout13.setAlignment(FlowLayout.LEFT);
        flowLayout13.setHgap(5);
        flowLayout13.setVgap(5);
        flowLayout12.setAlignment(FlowLayout.LEFT);
        flowLayout12.setHgap(5);
        flowLayout12.setVgap(5);
        l_fibreNodeName.setMaximumSize(new Dimension(80, 20));
        l_fibreNodeName.setMinimumSize(new Dimension(80, 20));
        l_fibreNodeName.setPreferredSize(new Dimension(80, 20));
        l_fibreNodeName.setText(parent
                .getProperty("hostChannelListPanelFibreNodeNameLabel")
                + ":");
        l_fibrePortName.setMaximumSize(new Dimension(80, 20));
        l_fibrePortName.setMinimumSize(new Dimension(80, 20));
        l_fibrePortName.setPreferredSize(new Dimension(80, 20));
        l_fibrePortName.setText(parent
                .getProperty("hostChannelListPanelFibrePortNameLabel")
                + ":");
        jPanel10.setLayout(borderLayout3);
        setBackground(parent.mainBackground);
        flowLayout14.setAlignment(FlowLayout.LEFT);
        jPanel11.setLayout(borderLayout2);
        jPanel11.setBackground(parent.mainBackground);
        jPanel11.setMinimumSize(new Dimension(300, 360));
        jPanel11.setPreferredSize(new Dimension(300, 360));
        jPanel1.setBackground(parent.secondBackground);
        panDefTxClock.setBackground(parent.secondBackground);
        jPanel3.setBackground(parent.secondBackground);
        jPanel3.setPreferredSize(new Dimension(281, 27));
        panDefTxWidth.setBackground(parent.secondBackground);
        panTermination.setBackground(parent.secondBackground);
        panWnn.setBackground(parent.secondBackground);
        panWpn.setBackground(parent.secondBackground);

        jPanel10.setBackground(parent.mainBackground);
        btn_apply.setBackground(parent.buttonColor);
        btn_apply.setMaximumSize(new Dimension(67, 30));
        btn_apply.setMinimumSize(new Dimension(67, 30));
        btn_apply.setPreferredSize(new Dimension(67, 30));
        btn_apply.setText(parent.getProperty("applyButtonString"));
        btn_apply
                .addActionListener(new HostChannelPanel_btn_apply_actionAdapter(
                        this));
        jPanel7.setPreferredSize(new Dimension(77, 40));
        jPanel7.setBackground(parent.mainBackground);
        jPanel7.setMinimumSize(new Dimension(45, 35));
        jPanel7.setPreferredSize(new Dimension(45, 35));
        jLabel1.setMaximumSize(new Dimension(150, 17));
        jLabel1.setMinimumSize(new Dimension(150, 17));
        jLabel1.setOpaque(false);
        jLabel1.setPreferredSize(new Dimension(150, 17));
        jLabel1.setText(parent.getProperty("hostChannelListPanelParityCheckLabel")
                + ":");
        panParity.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.LEFT);
        rbutParityDisable.setText(parent.getProperty("Disabled"));
        rbutParityEnable.setText(parent.getProperty("Enabled"));
        rbutParityDisable.setBackground(parent.secondBackground);
        rbutParityEnable.setBackground(parent.secondBackground);

        panChlMode.setLayout(flayChlMode);
        flayChlMode.setAlignment(FlowLayout.LEFT);
        labChlMode.setMaximumSize(new Dimension(150, 17));
        labChlMode.setMinimumSize(new Dimension(150, 17));
        labChlMode.setPreferredSize(new Dimension(150, 17));
        labChlMode.setRequestFocusEnabled(true);
        labChlMode.setText("Channel Mode:");
        cboxChlMode.setPreferredSize(new Dimension(120, 26));

        groupParity.add(rbutParityDisable);
        groupParity.add(rbutParityEnable);
        panParity.setBackground(parent.secondBackground);

        this.add(panTitle, null);
        jPanel10.add(chlView, BorderLayout.WEST);
        jPanel10.add(jPanel11, BorderLayout.CENTER);
        // jPanel11 holds the tab pane in its center and the Apply button row at its south edge.
        jPanel11.add(tabPaneChannelInfo, BorderLayout.CENTER);
        panChlMode.add(labChlMode, null);
        panChlMode.add(cboxChlMode, null);
        paramPane.add(panChlMode, null);
        paramPane.add(jPanel1, null);
        jPanel1.add(l_curTxClock, null);
        paramPane.add(panDefTxClock, null);
        paramPane.add(jPanel3, null);
        jPanel3.add(l_curTxWidth, null);
        paramPane.add(panDefTxWidth, null);
        panDefTxWidth.add(l_defTxWidth, null);
        panDefTxWidth.add(cbb_defTxWidth, null);
        paramPane.add(panTermination, null);
        panTermination.add(l_termination, null);
        panTermination.add(rb_termEnable, null);
        panTermination.add(rb_termDisable, null);

        paramPane.add(panParity, null);
        panParity.add(jLabel1, null);
        panParity.add(rbutParityEnable, null);
        panParity.add(rbutParityDisable, null);
        this.paramPane.add(panWnn, null);
        this.panWnn.add(l_fibreNodeName, null);
        this.panWnn.add(l_nodeName, null);
        this.paramPane.add(panWpn, null);
        this.panWpn.add(l_fibrePortName, null);
        this.panWpn.add(l_portName, null);
        jPanel6.add(groupBox1, null);
        jPanel6.add(groupBox2, null);
        groupBox1.add(pidPane, null);
        pidPane.add(cmbPidDrvId, null);
        pidPane.add(jScrollPane1, null);
        jScrollPane1.getViewport().add(list_pid, null);
        groupBox2.add(sidPane, null);
        sidPane.add(cmbSidDrvId, null);
        sidPane.add(jScrollPane2, null);
        jScrollPane2.getViewport().add(list_sid, null);
        jPanel11.add(jPanel7, BorderLayout.SOUTH);
        jPanel7.add(btn_apply, null);
        panDefTxClock.add(l_defTxClock, null);

        panDefTxClock.add(cbb_defTxClock, null);
        // Clicks on the channel list reach SetSelectedChannelIndex through this listener.
        chlView.addMouseListenerOnChannelList(channelListListener);
        groupTerm.add(rb_termEnable);
        groupTerm.add(rb_termDisable);

        this.add(jPanel10, null);
        // Each icon is looked up by name through the parent. The same five icons replace the
        // look-and-feel radio icons on all four radio buttons.
        rb = parent.getImageIcon("radioButton_none");
        rbs = parent.getImageIcon("radioButton_select");
        rbp = parent.getImageIcon("radioButton_press");
        rbr = parent.getImageIcon("radioButton_mouseIn");
        rbrs = parent.getImageIcon("radioButton_mouseInAndSelect");

        rb_termEnable.setIcon(rb);
        rb_termEnable.setPressedIcon(rbp);
        rb_termEnable.setRolloverIcon(rbr);
        rb_termEnable.setRolloverSelectedIcon(rbrs);
        rb_termEnable.setSelectedIcon(rbs);

        rb_termDisable.setIcon(rb);
        rb_termDisable.setPressedIcon(rbp);
        rb_termDisable.setRolloverIcon(rbr);
        rb_termDisable.setRolloverSelectedIcon(rbrs);
        rb_termDisable.setSelectedIcon(rbs);

        rbutParityEnable.setIcon(rb);
        rbutParityEnable.setPressedIcon(rbp);
        rbutParityEnable.setRolloverIcon(rbr);
        rbutParityEnable.setRolloverSelectedIcon(rbrs);
        rbutParityEnable.setSelectedIcon(rbs);

        rbutParityDisable.setIcon(rb);
        rbutParityDisable.setPressedIcon(rbp);
        rbutParityDisable.setRolloverIcon(rbr);
        rbutParityDisable.setRolloverSelectedIcon(rbrs);
        rbutParityDisable.setSelectedIcon(rbs);

        // Both ID lists share one renderer and one listener. The listener tells the two lists
        // apart through the event source.
        list_pid.setCellRenderer(idListRenderer);

        list_sid.setCellRenderer(idListRenderer);

        list_pid.addMouseListener(idListListener);
        list_sid.addMouseListener(idListListener);

        // The detail area stays hidden until SetSelectedChannelIndex receives an index that passes
        // its check.
        jPanel11.setVisible(false);

        if (!parent.dummyMode) {
            supportRccType = parent.device.realDevice.getPage52()
                    .getRccBitmap();
            rccCount = parent.device.realDevice.getPage52().getNumOfRcc();
        }

        tabPaneChannelInfo.add(paramPane, parent
                .getProperty("hostChannelListPanelParameterTab"));
        tabPaneChannelInfo.add(jPanel6, parent
                .getProperty("hostChannelListPanelIdTab"));

        // Mode changes are locked for the whole panel if any channel has mode bit 0 clear together
        // with type 3 or 4, or has type 32 in any mode, since && binds before ||. For example,
        // mode 0 with type 3 locks the panel, but mode 1 with type 3 does not. The loop stops at
        // the first match.
        DefaultListModel chlModel = (DefaultListModel) chlView.list.getModel();
        for (int i = 0; i < chlModel.size(); i++) {
            DummyChannel chl = (DummyChannel) chlModel.getElementAt(i);
            if (((chl.getChannelMode() & 1) == 0)
                    && ((chl.getChannelType() == 3) || (chl
                            .getChannelType() == 4))
                    || chl.getChannelType() == 32) {
                canChangeChlMode = false;
                break;
            }
        }

        cmbPidDrvId.setBackground(parent.mainBackground);
        cmbSidDrvId.setBackground(parent.mainBackground);
    }

    /**
     * Passing -1 fails the bounds check in SetSelectedChannelIndex, so the detail area is hidden
     * until the next channel click.
     */
    public void refresh() {
        SetSelectedChannelIndex(-1);
    }

    /**
     * Rebuilds the ID tab for the channel at selectedIdx. The tab is removed and re-added only
     * when selChl.canChangeId(), which also puts it after the Parameter tab. Channels whose mode
     * has bit 0 clear get PID and SID combo boxes. Other channels get lists of JCheckBox items,
     * with a separate SID list when the redundant configuration is neither 0 nor has bits 0 to 2
     * all set.
     */
    private void setChannelIdPanel(int selectedIdx) {
        tabPaneChannelInfo.remove(jPanel6);

        if (selChl.canChangeId()) {
            tabPaneChannelInfo.add(jPanel6, parent
                    .getProperty("hostChannelListPanelIdTab"));
        }

        int[] pids = channelList[selectedIdx].getPID();
        int[] sids = channelList[selectedIdx].getSID();
        DummyChannel chl = channelList[selectedIdx];

        // The default window is 16 IDs starting at 0. For type 2 it widens to 126 IDs when no PID
        // or SID is set, or when the mode is 0 and the first PID is 127. When mode bit 0 is set,
        // the window starts at getFibreIdBase; otherwise it starts at the block holding the first
        // PID. Example: pids[0] = 37 gives 37 / 16 = 2 by integer division, so idStart is 32 and
        // IDs 32 to 47 are listed.
        int idStart = 0, idCount = 16;
        if (chl.getChannelType() == 2) {
            if ((pids.length == 0 && sids != null && sids.length == 0)
                    || selChl.getChannelMode() == 0
                    && pids.length > 0 && pids[0] == 127) {
                idCount = 126;
            } else if ((selChl.getChannelMode() & 1) == 1) {
                idStart = chl.getFibreIdBase();
            } else if (pids.length > 0) {
                idStart = 16 * (int) Math.ceil(pids[0] / 16);
            }
        }

        // the last block only holds IDs 112-125
        if (idStart == 112) {
            idCount = 14;
        }

        // Resets the group labels, hides the SID group and empties both list models, so no entries
        // from the previous channel remain.
        groupBox1.setLabel("ID");
        groupBox2.setVisible(false);
        pidListModel.removeAllElements();
        sidListModel.removeAllElements();

        // In the combo branch the window computed above is discarded. The combos list IDs 0 to 15,
        // or 0 to 125 for type 2.
        if ((selChl.getChannelMode() & 1) == 0) {
            cmbPidDrvId.removeAllItems();
            cmbPidDrvId.setVisible(true);
            groupBox1.setVisible(true);
            cmbSidDrvId.removeAllItems();
            cmbSidDrvId.setVisible(true);
            groupBox2.setVisible(false);

            idStart = 0;
            idCount = 16;

            if (selChl.getChannelType() == 2) {
                idCount = 126;
            }

            // selId is the text to select: the auto entry for PID 127, otherwise the number
            // itself. With no PID it stays empty and matches no item, so the combo keeps its first
            // item.
            String selId = "";
            if (pids != null && pids.length > 0) {
                if (pids[0] == 127) {
                    selId = parent.getProperty("hostChannelListPanelIdAuto");
                } else {
                    selId = Integer.toString(pids[0]);
                }
            }

            // j counts the entries placed before the numeric ones: 1 for type 2 and 0 otherwise,
            // so ID i sits at index i + j. Example: type 2 with pids[0] = 5 builds [auto, 0, 1,
            // ...] and selects index 6.
            int j = 0;
            // Add "auto" to combobox
            if (selChl.getChannelType() == 2) {
                cmbPidDrvId.addItem(parent
                        .getProperty("hostChannelListPanelIdAuto"));
                ++j;
            }

            for (int i = 0; i < idCount; i++) {
                cmbPidDrvId.addItem(Integer.toString(i));
                if (Integer.toString(i).equals(selId)) {
                    cmbPidDrvId.setSelectedIndex(i + j);
                }
            }

            // Using redundant id
            if (parent.device.getRedundantCfg() == 0
                    || (parent.device.getRedundantCfg() & 7) == 7) {
            } else {
                // Reached when the redundant configuration is neither 0 nor has bits 0 to 2 all
                // set. The first group is relabeled PID and the SID group is shown.
                groupBox1.setLabel("PID");
                groupBox2.setVisible(true);

                // SID 255 selects the disable entry; no numeric item matches it, so that entry
                // keeps index 0. The SID loop reuses j, which is 1 exactly when the disable entry
                // is prepended for type 2, so the same i + j offset applies.
                if (sids != null && sids.length > 0) {
                    if (sids[0] == 255) {
                        selId = parent
                                .getProperty("hostChannelListPanelIdDisable");
                    } else {
                        selId = Integer.toString(sids[0]);
                    }
                }

                if (selChl.getChannelType() == 2) {
                    cmbSidDrvId.addItem(parent
                            .getProperty("hostChannelListPanelIdDisable"));
                }

                for (int i = 0; i < idCount; i++) {
                    cmbSidDrvId.addItem(Integer.toString(i));
                    if (Integer.toString(i).equals(selId)) {
                        cmbSidDrvId.setSelectedIndex(i + j);
                    }
                }
            }
        } else {
            // target mode
            cmbPidDrvId.setVisible(false);
            groupBox1.setVisible(true);
            cmbSidDrvId.setVisible(false);
            groupBox2.setVisible(false);

            // Adds one checkbox per ID from idStart to idStart + idCount - 1, each unchecked and
            // enabled; for example, base 32 with 16 IDs gives 32 to 47. In the split redundant
            // configuration a SID box is built at the same index, so row i of both lists names the
            // same ID.
            for (int i = 0; i < idCount; i++) {
                pidListModel.addElement(new JCheckBox(Integer.toString(i
                        + idStart)));
                ((JCheckBox) pidListModel.elementAt(i)).setSelected(false);
                ((JCheckBox) pidListModel.elementAt(i)).setEnabled(true);

                if (parent.device.getRedundantCfg() == 0
                        || (parent.device.getRedundantCfg() & 7) == 7) {
                } else {
                    groupBox1.setLabel("PID");
                    groupBox2.setVisible(true);
                    sidListModel
                            .addElement(new JCheckBox(Integer.toString(i
                                    + idStart)));
                    ((JCheckBox) sidListModel.elementAt(i)).setSelected(false);
                    ((JCheckBox) sidListModel.elementAt(i)).setEnabled(true);

                    // A stored SID checks its row and disables the PID box in that row, so the
                    // same ID cannot also be picked as a PID.
                    for (int j = 0; sids != null && j < sids.length; j++) {
                        if (Integer.parseInt(((JCheckBox) sidListModel
                                .elementAt(i)).getText()) == sids[j]) {
                            ((JCheckBox) sidListModel.elementAt(i))
                                    .setSelected(true);
                            ((JCheckBox) pidListModel.elementAt(i))
                                    .setEnabled(false); // can't select pid

                        }
                    }
                }

                // Stored PIDs are checked and kept enabled. In the split configuration with mode
                // bit 0 set, the SID box in the same row is disabled.
                for (int j = 0; j < pids.length; j++) {
                    if (Integer.parseInt(((JCheckBox) pidListModel.elementAt(i))
                            .getText()) == pids[j]) {
                        ((JCheckBox) pidListModel.elementAt(i)).setSelected(true);
                        ((JCheckBox) pidListModel.elementAt(i)).setEnabled(true);
                        if (parent.device.getRedundantCfg() != 0
                                && (parent.device.getRedundantCfg() & 7) != 7
                                && (selChl.getChannelMode() & 1) == 1) {
                            ((JCheckBox) sidListModel.elementAt(i))
                                    .setEnabled(false); // can't select sid
                        }
                    }
                }

                // The SID pass runs again after the PID pass. An ID found in both arrays therefore
                // ends with its SID checked and enabled and its PID still checked but disabled.
                if (parent.device.getRedundantCfg() == 0
                        || (parent.device.getRedundantCfg() & 7) == 7) {
                } else {
                    for (int j = 0; sids != null && j < sids.length; j++) {
                        if (Integer.parseInt(((JCheckBox) sidListModel
                                .elementAt(i)).getText()) == sids[j]) {
                            ((JCheckBox) sidListModel.elementAt(i))
                                    .setSelected(true);
                            ((JCheckBox) sidListModel.elementAt(i))
                                    .setEnabled(true);
                            ((JCheckBox) pidListModel.elementAt(i))
                                    .setEnabled(false); // can't select pid

                        }
                    }
                }
            }
        }

        // The lists and the ID tab change size from channel to channel, so they are laid out again
        // and repainted.
        jScrollPane1.revalidate();
        jScrollPane1.repaint();
        jScrollPane2.revalidate();
        jScrollPane2.repaint();
        jPanel6.revalidate();
        jPanel6.repaint();
    }

    /**
     * Does nothing while no channel is selected. Otherwise each init method shows or hides its own
     * Parameter-tab row and fills it from selChl.
     */
    private void setParameterPanel(int selectedIdx) {
        if (selChl == null) {
            return;
        }

        initChlMode();
        initXferClock();
        initXferWidth();
        initTerminator();
        initParity();
        initWpnn();
    }

    /**
     * Reloads the localized texts after a language change, including the tree node's user object
     * that NaviTreeSelectionListener compares against. The clock and width labels fall back to
     * their bare captions until a channel is selected again.
     */
    public void setText() {
        rootNode.setUserObject(parent.getProperty("configChannelString"));
        panTitle.setTitle(parent.getProperty("configChannelString"));
        l_curTxClock
        		.setText(parent
                        .getProperty("hostChannelListPanelCurTxClockLabel_scsi")
                        + ":");
        l_defTxClock
        		.setText(parent
                        .getProperty("hostChannelListPanelDefTxClockLabel_scsi")
                        + ":");
        l_curTxWidth
        		.setText(parent.getProperty("hostChannelListPanelCurTxWidthLabel")
                        + ":");
        l_defTxWidth
        		.setText(parent.getProperty("hostChannelListPanelDefTxWidthLabel")
                        + ":");
        rb_termDisable.setText(parent.getProperty("Disabled"));
        l_termination
        		.setText(parent.getProperty("hostChannelListPanelTerminationLabel")
                        + ":");
        groupBox1.setLabel(parent.getProperty("hostChannelListPanelPidLabel"));
        groupBox2.setLabel(parent.getProperty("hostChannelListPanelSidLabel"));
        l_fibreNodeName
        		.setText(parent
                        .getProperty("hostChannelListPanelFibreNodeNameLabel")
                        + ":");
        l_fibrePortName
        		.setText(parent
                        .getProperty("hostChannelListPanelFibrePortNameLabel")
                        + ":");
        btn_apply.setText(parent.getProperty("applyButtonString"));

        jLabel1
        		.setText(parent.getProperty("hostChannelListPanelParityCheckLabel")
                        + ":");
        rbutParityDisable.setText(parent.getProperty("Disabled"));
        rbutParityEnable.setText(parent.getProperty("Enabled"));

        // Adding a component that the JTabbedPane already holds removes its old tab first. These
        // calls therefore retitle both tabs in the current language and leave them in Parameter,
        // ID order.
        tabPaneChannelInfo.add(paramPane, parent
                .getProperty("hostChannelListPanelParameterTab"));
        tabPaneChannelInfo.add(jPanel6, parent
                .getProperty("hostChannelListPanelIdTab"));
    }

    /**
     * ID pickers used instead of the checkbox lists when the selected channel's mode has bit 0
     * clear. setChannelIdPanel refills them on each selection.
     */
    JComboBox cmbPidDrvId;

    JComboBox cmbSidDrvId;

    /**
     * Makes the checkbox lists respond to clicks. List cells are only painted by the renderer, so
     * this listener toggles the JCheckBox when a left click lands on a non-null, enabled entry.
     * For type 2 channels, the first box checked narrows both lists to its block of IDs, and
     * clearing the last checked box restores all 126. The PID and SID enable rules are then
     * applied again.
     */
    static class MouseListenerOnIDList extends MouseInputAdapter {
        private final HostChannelPanel panel;

        MouseListenerOnIDList(HostChannelPanel panel) {
            this.panel = panel;
        }

        public void mouseClicked(MouseEvent e) {
            JList list = (JList) e.getSource();
            if (list.getSelectedValue() == null)
                return;
            if (e.getButton() == MouseEvent.BUTTON1) {
                int selectedIdx = list.getSelectedIndex();
                int selectedId = Integer.parseInt(((JCheckBox) list
                        .getSelectedValue()).getText());
                boolean checked = false;
                if (selectedIdx >= 0) {
                    JCheckBox chk = (JCheckBox) list.getSelectedValue();

                    // Boxes disabled by the rules below ignore clicks, and nothing is redrawn.
                    if (!chk.isEnabled())
                        return;
                    // The channel comes from channelList at the channel list's selected row, which
                    // must be the same channel as selChl.
                    DummyChannel chl = panel.channelList[panel.chlView.list
                            .getSelectedIndex()];

                    chk.setSelected(!chk.isSelected());
                    checked = chk.isSelected();
                    // Each loop stops at the first checked box, so pHasChecked and sHasChecked are
                    // each 0 or 1. They only tell whether that list has any box checked after the
                    // toggle.
                    int pHasChecked = 0;
                    for (int i = 0; i < panel.pidListModel.getSize(); i++) {
                        JCheckBox tmpChk = (JCheckBox) panel.pidListModel
                                .getElementAt(i);
                        if (tmpChk.isSelected()) {
                            ++pHasChecked;
                            break;
                        }
                    }
                    int sHasChecked = 0;
                    for (int i = 0; i < panel.sidListModel.getSize(); i++) {
                        JCheckBox tmpChk = (JCheckBox) panel.sidListModel
                                .getElementAt(i);
                        if (tmpChk.isSelected()) {
                            ++sHasChecked;
                            break;
                        }
                    }

                    // Narrowing and restoring apply only to type 2 channels, whose IDs run from 0
                    // to 125. Other types keep their 16-row list.
                    if (chl.getChannelType() == 2) {
                        int idStart = 0, idCount = 0;
                        // A sum of 0 after unchecking means the last box was cleared, which
                        // restores all 126 IDs. A sum of 1 after checking means this is the only
                        // checked box, which narrows the lists to its block. Example: checking 37
                        // gives idStart 32 with 16 IDs, and checking 115 gives idStart 112 with 14
                        // IDs (112 to 125). Any other click leaves idCount at 0 and the lists
                        // unchanged.
                        if (!chk.isSelected() && pHasChecked + sHasChecked == 0) {
                            idStart = 0;
                            idCount = 126;
                        } else if (chk.isSelected()
                                && pHasChecked + sHasChecked == 1) {
                            idStart = 16 * (int) Math.ceil(selectedId / 16);
                            idCount = 16;
                            if (idStart == 112) {
                                idCount = 14;
                            }
                        }

                        // narrow the lists to the ID block of the selection
                        if (idCount > 0 && idCount < 126) {
                            // Row i is overwritten with the box for ID idStart + i. A list of more
                            // than 16 entries is still the full list starting at 0, so that box is
                            // found at i + idStart; a list of 16 or fewer is already a block and
                            // is read at i. Inserting at i and then removing i + 1 replaces slot i
                            // with the same JCheckBox object, so existing checks survive.
                            for (int i = 0; i < idCount; i++) {
                                JCheckBox tmpChk = null;
                                if (panel.pidListModel.size() > 16)
                                    tmpChk = (JCheckBox) panel.pidListModel
                                            .getElementAt(i + idStart);
                                else
                                    tmpChk = (JCheckBox) panel.pidListModel
                                            .getElementAt(i);

                                panel.pidListModel.add(i, tmpChk);
                                panel.pidListModel.removeElementAt(i + 1);

                                // With mode bit 0 clear and a PID checked, the moved PID boxes are
                                // disabled here; the enable pass below sets their final state.
                                if ((panel.selChl.getChannelMode() & 1) == 0
                                        && pHasChecked > 0) {
                                    tmpChk.setEnabled(false);
                                }
                                if (panel.groupBox2.isVisible()) {
                                    if (panel.sidListModel.size() > 16)
                                        tmpChk = (JCheckBox) panel.sidListModel
                                                .getElementAt(i + idStart);
                                    else
                                        tmpChk = (JCheckBox) panel.sidListModel
                                                .getElementAt(i);
                                    if ((panel.selChl.getChannelMode() & 1) == 0) {
                                        tmpChk.setEnabled(false);
                                    }
                                    panel.sidListModel.add(i, tmpChk);
                                    panel.sidListModel.removeElementAt(i + 1);
                                }
                            }

                            // Entries past idCount are removed from the end, so the indexes still
                            // to be removed stay valid. Example: 126 entries narrowed to 16
                            // removes indexes 125 down to 16.
                            for (int i = panel.pidListModel.size() - 1; i >= idCount; i--) {
                                panel.pidListModel.removeElementAt(i);
                                if (panel.groupBox2.isVisible()) {
                                    panel.sidListModel.removeElementAt(i);
                                }
                            }

                            selectedIdx = selectedIdx % 16;
                        } else if (idCount == 126) {
                            // Restoring uses fresh, unchecked, enabled boxes for IDs 0 to 125. SID
                            // boxes are added only while the SID group is visible.
                            panel.pidListModel.removeAllElements();
                            panel.sidListModel.removeAllElements();
                            for (int i = 0; i < idCount; i++) {
                                panel.pidListModel.addElement(new JCheckBox(
                                        Integer.toString(i)));
                                ((JCheckBox) panel.pidListModel.elementAt(i))
                                        .setSelected(false);
                                ((JCheckBox) panel.pidListModel.elementAt(i))
                                        .setEnabled(true);

                                if (panel.groupBox2.isVisible()) {
                                    panel.sidListModel.addElement(new JCheckBox(
                                            Integer.toString(i)));
                                    ((JCheckBox) panel.sidListModel
                                            .elementAt(i)).setSelected(false);
                                    ((JCheckBox) panel.sidListModel
                                            .elementAt(i)).setEnabled(true);
                                }
                            }
                        }
                    }

                    // With mode bit 0 clear only one PID may be checked: once any PID is checked,
                    // every unchecked PID is disabled, and when none is checked all are enabled
                    // again. Otherwise every PID is enabled and, while the SID list is shown, each
                    // row allows only one of PID and SID. A checked PID disables its SID, and a
                    // checked SID disables its PID.
                    if ((panel.selChl.getChannelMode() & 1) == 0) {
                        for (int i = 0; i < panel.pidListModel.size(); i++) {
                            JCheckBox tmpChk = (JCheckBox) panel.pidListModel
                                    .elementAt(i);

                            if (pHasChecked == 0) {
                                tmpChk.setEnabled(true);
                            } else {
                                tmpChk.setEnabled(tmpChk.isSelected());
                            }
                        }
                    } else {
                        for (int i = 0; i < panel.pidListModel.size(); i++) {
                            JCheckBox tmpChk = (JCheckBox) panel.pidListModel
                                    .elementAt(i);
                            tmpChk.setEnabled(true);

                            if (panel.groupBox2.isVisible()) {
                                JCheckBox sChk = (JCheckBox) panel.sidListModel
                                        .elementAt(i);
                                sChk.setEnabled(true);
                                if (tmpChk.isSelected()) {
                                    sChk.setEnabled(false);
                                } else if (sChk.isSelected()) {
                                    tmpChk.setEnabled(false);
                                }
                            }
                        }
                    }

                    // The checkboxes change state without the list models firing events, so the
                    // scroll panes are repainted to show the new state.
                    panel.jScrollPane1.repaint();
                    panel.jScrollPane2.repaint();
                }
            }
        }
    }

    /**
     * Loads a channel when a left click leaves a row selected in the channel list. Clicks with
     * other buttons, or with no row selected, are ignored.
     */
    static class MouseListenerOnChannelList extends MouseInputAdapter {
        private final HostChannelPanel panel;

        MouseListenerOnChannelList(HostChannelPanel panel) {
            this.panel = panel;
        }

        public void mouseClicked(MouseEvent e) {
            JList list = (JList) e.getSource();
            if (e.getButton() == MouseEvent.BUTTON1) {
                int selectedIdx = -1;
                if ((selectedIdx = list.getSelectedIndex()) >= 0) {
                    panel.SetSelectedChannelIndex(selectedIdx);
                }
            }
        }
    }

    /**
     * Returns the list's own JCheckBox as the cell instead of this label, so the cell shows the
     * box's real state. Colors follow whether the box is checked, not the list's selection:
     * checked boxes get the selected colors and a bold italic font. Only the font is derived from
     * this label.
     */
    static class MyIdCellRenderer extends JLabel implements ListCellRenderer {
        private final HostChannelPanel panel;

        MyIdCellRenderer(HostChannelPanel panel) {
            this.panel = panel;
        }

        public Component getListCellRendererComponent(JList list, Object value, // value
                                                                                // to
                                                                                // display
                int index, // cell index
                boolean isSelected, // is the cell selected
                boolean cellHasFocus)
        // the list and the cell have the focus
        {
            JCheckBox chk = (JCheckBox) value;

            chk.setBackground(panel.parent.mainBackground);
            if (chk.isSelected()) {
                chk.setForeground(panel.parent.selectedForeground);
                chk.setBackground(panel.parent.selectedBackground);
                chk.setFont(getFont().deriveFont(Font.BOLD | Font.ITALIC));
            } else {
                chk.setForeground(panel.parent.mainForeground);
                chk.setBackground(panel.parent.secondBackground);
                chk.setFont(getFont().deriveFont(Font.PLAIN));
            }

            return (JComponent) value;
        }
    }

    /**
     * Renders each DummyChannel as one label, in the form "<channel label> <physical number>
     * (<mode>, <type>, <speed label>: <clock>)", built from localized properties and the channel's
     * getters. The icon and colors follow the list's selection state, and the colors are taken
     * from chlView's list. A value that is not a DummyChannel gets no new text or icon, so this
     * reused label keeps what it showed last.
     */
    static class MyCellRenderer extends JLabel implements ListCellRenderer {
        private final HostChannelPanel panel;

        MyCellRenderer(HostChannelPanel panel) {
            this.panel = panel;
        }

        public Component getListCellRendererComponent(JList list, Object value, // value
                                                                                // to
                                                                                // display
                int index, // cell index
                boolean isSelected, // is the cell selected
                boolean cellHasFocus)
        // the list and the cell have the focus
        {
            if (value != null && value instanceof DummyChannel) {
                DummyChannel chl = (DummyChannel) value;

                String text = panel.parent
                        .getProperty("hostChannelListChannelLabel")
                        + " "
                        + chl.getChannelPhysicalNum()
                        + " ("
                        + chl.getChannelModeString()
                        + ", "
                        + chl.getChannelTypeString() + ", ";

                text += panel.parent.getProperty("hostChannelListSpeedLabel")
                        + ": " + chl.getSyncTransferClockString();
                text += ")";
                setText(text);
            }

            if (isSelected) {
                if (value instanceof DummyChannel)
                    setIcon(panel.parent
                            .getImageIcon("channelListSelectedIcon"));

                setBackground(panel.chlView.list.getSelectionBackground());
                setForeground(panel.chlView.list.getSelectionForeground());

                setFont(getFont().deriveFont(Font.BOLD | Font.ITALIC));
            } else {
                if (value instanceof DummyChannel)
                    setIcon(panel.parent.getImageIcon("channelListIcon"));

                setBackground(panel.chlView.list.getBackground());
                setForeground(panel.chlView.list.getForeground());

                setFont(getFont().deriveFont(Font.PLAIN));
            }

            return this;

        }
    }

    /**
     * Responds to the main navigation tree. When the selected node's user object equals the
     * current configChannelString text, this panel replaces the contents of the parent's action
     * view and its help id is set. Empty selections and other nodes are ignored. The match stays
     * valid after a language change because setText updates rootNode to the same property.
     */
    class NaviTreeSelectionListener implements TreeSelectionListener {
        public void valueChanged(TreeSelectionEvent e) {
            JTree naviTree = (JTree) e.getSource();
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) naviTree
                    .getLastSelectedPathComponent();
            if (node == null)
                return;
            if (node.getUserObject().equals(parent.getProperty("configChannelString"))) {
                parent.actionViewPane.getViewport().removeAll();
                parent.actionViewPane.getViewport().add(HostChannelPanel.this);
                repaint();
                parent.setHelpId(HostChannelPanel.this, "hostChannelPanel");
            }
        }
    }
}
