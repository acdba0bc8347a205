/*
 * Swing panel for managing the LUNs of one VDS system at a time: a combo box picks the system, a
 * table lists its LUNs, a drive-group pane draws their extents, and a tabbed pane holds eleven
 * operation tabs with an OK button. Picking a system, a LUN row or an extent block updates the
 * shared fields selVds and selLun, and then funTabPane_stateChanged refills only the tab that is
 * showing. OK reads the title of the showing tab and starts the matching operation closure with a
 * ProgressDialog. Both dispatches compare tab titles with localized properties, so setText must
 * rename the tabs by index in the same order jbInit adds them.
 */
package veltevan.vds;

import jalterix.data.VdsDrive;
import jalterix.data.VdsHint;
import jalterix.data.VdsLun;
import jalterix.data.VdsLunPlex;
import jalterix.vds.VdsSystem;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.PaneConstraints;
import com.borland.jbcl.layout.PaneLayout;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.VdsMainFrame;
import veltevan.message.JOptionPanel;
import veltevan.view.ProgressDialog;
import veltevan.view.layout.PanelTitle;

import tool.Tool;

/**
 * Implements SetTextCall so that setText can re-apply every localized string when the language
 * changes. Tab titles serve both as labels and as the keys for choosing an operation.
 */
public class LunConfigPane extends JPanel implements SetTextCall {
    /**
     * Main frame that supplies localized text through getProperty, the list of systems in
     * vds.vdss, one LUN table model per system in sys2lun, the desktop that owns the dialogs, and
     * the content scroll pane this panel is shown in.
     */
    VdsMainFrame parent;
    JOptionPanel msg;

    GridBagLayout gridBagLayout9 = new GridBagLayout();
    JPanel jPanel5 = new JPanel();
    JComboBox systemCbx = new JComboBox();
    PaneLayout paneLayout1 = new PaneLayout();
    /**
     * Built in jbInit by LunConfigPaneClosure3. Its row index is also used as an index into
     * selVds.luns, so its model must list LUNs in the same order as that list.
     */
    JTable lunTable;
    JScrollPane jScrollPane1 = new JScrollPane();
    JPanel jPanel1 = new JPanel();
    JTabbedPane funTabPane = new JTabbedPane();
    JPanel applyHintPane = new JPanel();
    JLabel jLabel4 = new JLabel();
    JLabel jLabel8 = new JLabel();
    JCheckBox wtChk = new JCheckBox();
    JLabel jLabel3 = new JLabel();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    JTextField readAlignTxt = new JTextField();
    JCheckBox mostReadChk = new JCheckBox();
    JTextField expMaxSizeTxt = new JTextField();
    GroupBox groupBox1 = new GroupBox();
    JTextField writeSizeTxt = new JTextField();
    JLabel jLabel9 = new JLabel();
    JCheckBox readbackChk = new JCheckBox();
    JCheckBox mapChk = new JCheckBox();
    JLabel jLabel7 = new JLabel();
    JComboBox rebuildPCbx = new JComboBox();
    JCheckBox yankChk = new JCheckBox();
    JTextField stripeSizeTxt = new JTextField();
    JLabel jLabel10 = new JLabel();
    JCheckBox hwsumChk = new JCheckBox();
    JCheckBox seqWriteChk = new JCheckBox();
    JCheckBox seqReadChk = new JCheckBox();
    JTextField writeAlignTxt = new JTextField();
    JTextField readSizeTxt = new JTextField();
    JLabel jLabel6 = new JLabel();
    JLabel jLabel5 = new JLabel();
    JCheckBox crashChk = new JCheckBox();
    JTextField maxDriveCountTxt = new JTextField();
    BorderLayout borderLayout1 = new BorderLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel jPanel2 = new JPanel();
    JButton cancelBut = new JButton();
    JButton okBut = new JButton();
    JPanel setStatusPane = new JPanel();
    JPanel setMaskPane = new JPanel();
    JPanel extendPane = new JPanel();
    JPanel addPlexPane = new JPanel();
    JPanel removePlexPane = new JPanel();
    JPanel recoveryPane = new JPanel();
    JPanel deletePane = new JPanel();
    JPanel shrinkPane = new JPanel();
    JLabel jLabel1 = new JLabel();
    JTextField curStatusTxt = new JTextField();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JLabel jLabel2 = new JLabel();
    GridBagLayout gridBagLayout3 = new GridBagLayout();
    JLabel jLabel11 = new JLabel();
    GridBagLayout gridBagLayout4 = new GridBagLayout();
    JLabel jLabel12 = new JLabel();
    JTextField extendSizeTxt = new JTextField();
    JLabel maxExtendSizeLab = new JLabel();
    JButton selExtDriveBut = new JButton();
    JLabel jLabel13 = new JLabel();
    GridBagLayout gridBagLayout5 = new GridBagLayout();
    JTextField shrinkSizeTxt = new JTextField();
    GridBagLayout gridBagLayout6 = new GridBagLayout();
    JLabel jLabel14 = new JLabel();
    JTextField addLunDestTxt = new JTextField();
    JLabel jLabel15 = new JLabel();
    JComboBox addLunCbx = new JComboBox();
    GridBagLayout gridBagLayout7 = new GridBagLayout();
    JScrollPane jScrollPane2 = new JScrollPane();
    /**
     * Its model is replaced on each initRemoveLunPlexPane. Column 0 of the clicked or selected row
     * is copied into removeLunPlexTxt.
     */
    JTable removeLunPlexTable;
    PanelTitle title;
    PanelTitle lunTitle;
    PanelTitle partsTitle;
    /**
     * Created in the constructor before jbInit runs, because jbInit adds it to the layout and
     * wires the parts title's Hide/Show button to it.
     */
    VdsDrivegroupPane partsPane;
    PanelTitle lunPlexTitle = new PanelTitle("");
    JPanel jPanel3 = new JPanel();
    JLabel jLabel16 = new JLabel();
    JTextField removeLunPlexTxt = new JTextField();
    VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
    JTextField delLunTxt = new JTextField();
    GridBagLayout gridBagLayout8 = new GridBagLayout();
    JLabel jLabel18 = new JLabel();
    JTextField recoverLunTxt = new JTextField();
    /**
     * Modal dialog that wraps driveSelPane. It is built once in jbInit and opened by the
     * select-drive button on the extend tab.
     */
    JDialog extDriveListDialog;
    SelectionPane driveSelPane;
    SelectionPane controllerSelPane;
    JLabel extendMaxSizeLab = new JLabel();
    /**
     * Its items come from statusTool.getStatusStringItems(2). okBut compares the selected item
     * with curStatusTxt to skip a status change that would change nothing.
     */
    JComboBox selStatusCbx;
    JPanel assocPane = new JPanel();
    GridBagLayout gridBagLayout10 = new GridBagLayout();
    GridBagLayout gridBagLayout11 = new GridBagLayout();
    UnmaskListPane maskListPane;
    JPanel replacePane = new JPanel();
    GridBagLayout gridBagLayout12 = new GridBagLayout();
    PanelTitle replaceDriveTitle = new PanelTitle("");
    JScrollPane jScrollPane3 = new JScrollPane();
    /**
     * Lists candidate replacement drives, which are drives with no LUN. A selected row fills
     * replaceDriveTxt.
     */
    JTable replaceDriveTable;
    PanelTitle replaceTarDriveTitle = new PanelTitle("");
    JScrollPane jScrollPane4 = new JScrollPane();
    JLabel jLabel20 = new JLabel();
    /**
     * Kept as a field and refilled in place with setDataVector, so the table keeps the same model
     * object instead of getting a new one.
     */
    DefaultTableModel replaceDriveTableModel = new DefaultTableModel();
    DefaultTableModel replaceTarTableModel = new DefaultTableModel();
    /**
     * Lists the drives of the selected LUN that can be replaced. A selected row fills
     * replaceTarDriveTxt.
     */
    JTable replaceTarTable;
    /**
     * Holds "Drive N" for the chosen replacement drive. okBut parses N from the text after the
     * first space, so the "Drive " prefix written by the table listener must stay in that form.
     */
    JTextField replaceDriveTxt = new JTextField();
    JTextField jTextField2 = new JTextField();
    /**
     * Holds "Drive N" for the drive being replaced, in the same format that okBut parses.
     */
    JTextField replaceTarDriveTxt = new JTextField();
    
    /**
     * Currently chosen LUN, or null when none is chosen. The tab init methods and okBut check for
     * null. It is set by initLunSelView and cleared when the system changes or when an already
     * selected block or a blank block is clicked.
     */
    VdsLun selLun;
    /**
     * System chosen in systemCbx, set by initSysSelView. The LUN list, the drives and all queries
     * come from it.
     */
    VdsSystem selVds;
    /**
     * Its label is compared by NaviTreeSelectionListener to decide when to show this panel, and
     * setText keeps it equal to the current localized text.
     */
    DefaultMutableTreeNode rootNode;
    NaviTreeSelectionListener treeListener= new NaviTreeSelectionListener();
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();

    /**
     * Builds the widgets and then fills the system combo. This order is needed because filling the
     * combo selects its first item, and the resulting action handler uses title, lunTable and
     * partsPane, which jbInit creates. Any exception from either step is printed and swallowed,
     * which leaves the panel partly built.
     */
    public LunConfigPane(VdsMainFrame parent) {
        this.parent= parent;
        msg= parent.msg;
        this.partsPane= new VdsDrivegroupPane(parent);
        try  {
            jbInit();
            initSysSelCbx();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Creates the titled sections, the selection panes and the four tables with their listeners,
     * styles them with MainFrame colours, lays out each operation tab and then stacks everything
     * vertically. Steps that depend on earlier objects, such as the dialog that needs
     * driveSelPane, are kept in dependency order.
     */
    void jbInit() throws Exception {
        rootNode = new DefaultMutableTreeNode(parent.getProperty("LunConfigPane_RootNode"));

        title= new PanelTitle(parent.getProperty("LunConfigPane_Title"));
        lunTitle= new PanelTitle(parent.getProperty("LunInforTitle"), true);
        lunTitle.setButtonText("Hide");
        // Toggles the LUN table's scroll pane and flips the button text between the fixed strings
        // "Hide" and "Show".
        lunTitle.setButtonAction(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if(jScrollPane1.isVisible()) {
                    jScrollPane1.setVisible(false);
                    lunTitle.setButtonText("Show");
                }
                else {
                    jScrollPane1.setVisible(true);
                    lunTitle.setButtonText("Hide");
                }
            }
        });

        partsTitle= new PanelTitle(parent.getProperty("ExtentInforTitle"), true);
        partsTitle.setButtonText("Hide");
        // Same toggle as above, applied to the drive-group pane with the extents.
        partsTitle.setButtonAction(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if(partsPane.isVisible()){
                    partsPane.setVisible(false);
                    partsTitle.setButtonText("Show");
                }
                else{
                    partsPane.setVisible(true);
                    partsTitle.setButtonText("Hide");
                }
            }
        });
        // Must exist before initExtDriveSelDialog, which puts this pane into the extend-drive
        // dialog.
        driveSelPane= new SelectionPane(parent, 0,
                                        parent.getProperty("SelectDrive_Left_Title"),
                                        parent.getProperty("SelectDrive_Right_Title"));
        controllerSelPane= new SelectionPane(parent, 1,
                                             parent.getProperty("SelectController_Left_Title"),
                                             parent.getProperty("SelectController_Right_Title"));

        maskListPane= new UnmaskListPane(parent);

        // Runs after driveSelPane has been created, since the dialog's content pane adds it.
        initExtDriveSelDialog();
        lunTable = new LunConfigPaneClosure3(this);

        // Single selection means that getSelectedRow names exactly one LUN for initLunSelView.
        lunTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lunTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Adjusting events are skipped so one click refreshes only once. Row -1 arrives
                // when the selection is cleared, for example by the block action or a model swap,
                // and the previous view is then left as it was.
                if(e.getValueIsAdjusting()) return;

                int index= lunTable.getSelectedRow();
                if(index==-1)
                    return;
                // Highlights the new LUN's extents first, and then refreshes the showing tab so it
                // reflects the LUN just stored in selLun.
                initLunSelView(index);
                funTabPane_stateChanged(null);
            }
        });

        JTableHeader head= lunTable.getTableHeader();
        head.setBackground(MainFrame.tableHeaderBackground);
        head.setForeground(MainFrame.tableHeaderForeground);
        lunTable.setBackground(MainFrame.tableRowBackground);
        lunTable.setForeground(MainFrame.tableRowForeground);
        lunTable.setSelectionBackground(MainFrame.selectedBackground);
        lunTable.setSelectionForeground(MainFrame.selectedForeground);

        removeLunPlexTable = new LunConfigPaneClosure5(this);

        removeLunPlexTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if(e.getValueIsAdjusting()) return;
                int index= removeLunPlexTable.getSelectedRow();
                if(index!=-1){
                    // Fills the plex field as "Lun " followed by column 0.
                    // removeLunPlexTable_mouseClicked writes the same text, so either a keyboard
                    // selection or a click fills it.
                    removeLunPlexTxt.setText("Lun "+removeLunPlexTable.getValueAt(index, 0).toString());
                }
            }
        });

        head= removeLunPlexTable.getTableHeader();
        head.setBackground(MainFrame.tableHeaderBackground);
        head.setForeground(MainFrame.tableHeaderForeground);
        removeLunPlexTable.setBackground(MainFrame.tableRowBackground);
        removeLunPlexTable.setForeground(MainFrame.tableRowForeground);
        removeLunPlexTable.setSelectionBackground(MainFrame.selectedBackground);
        removeLunPlexTable.setSelectionForeground(MainFrame.selectedForeground);
        // Adds 17 entries, "0" through "16", so a selected index equals the rebuild priority
        // value. Both initApplyHintPane and getHintByte rely on this.
        for(int i= 0; i<=16; i++)
            rebuildPCbx.addItem(String.valueOf(i));

        // The status combo has to exist before the set-status tab is laid out further down.
        selStatusCbx= new JComboBox(parent.statusTool.getStatusStringItems(2));
        replaceDriveTable = new LunConfigPaneClosure7(this);

        replaceDriveTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if(e.getValueIsAdjusting()) return;
                int index= replaceDriveTable.getSelectedRow();
                if(index!=-1){
                    // The "Drive " prefix and the single space are what okBut splits on to recover
                    // the drive index.
                    replaceDriveTxt.setText("Drive "+replaceDriveTable.getValueAt(index, 0).toString());
                }
            }
        });

        replaceDriveTable.setModel(replaceDriveTableModel);

        head= replaceDriveTable.getTableHeader();
        head.setBackground(MainFrame.tableHeaderBackground);
        head.setForeground(MainFrame.tableHeaderForeground);
        replaceDriveTable.setBackground(MainFrame.tableRowBackground);
        replaceDriveTable.setForeground(MainFrame.tableRowForeground);
        replaceDriveTable.setSelectionBackground(MainFrame.selectedBackground);
        replaceDriveTable.setSelectionForeground(MainFrame.selectedForeground);

        // The target table is styled and wired the same way as the replacement table above. Its
        // listener writes into replaceTarDriveTxt instead.
        replaceTarTable = new LunConfigPaneClosure9(this);

        replaceTarTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if(e.getValueIsAdjusting()) return;
                int index= replaceTarTable.getSelectedRow();
                if(index!=-1){
                    replaceTarDriveTxt.setText("Drive "+replaceTarTable.getValueAt(index, 0).toString());
                }
            }
        });

        replaceTarTable.setModel(replaceTarTableModel);

        head= replaceTarTable.getTableHeader();
        head.setBackground(MainFrame.tableHeaderBackground);
        head.setForeground(MainFrame.tableHeaderForeground);
        replaceTarTable.setBackground(MainFrame.tableRowBackground);
        replaceTarTable.setForeground(MainFrame.tableRowForeground);
        replaceTarTable.setSelectionBackground(MainFrame.selectedBackground);
        replaceTarTable.setSelectionForeground(MainFrame.selectedForeground);

        this.setBackground(MainFrame.mainBackground);
        this.crashChk.setBackground(MainFrame.mainBackground);
        this.mostReadChk.setBackground(MainFrame.mainBackground);
        this.seqReadChk.setBackground(MainFrame.mainBackground);
        this.seqWriteChk.setBackground(MainFrame.mainBackground);
        this.mapChk.setBackground(MainFrame.mainBackground);
        this.readbackChk.setBackground(MainFrame.mainBackground);
        this.wtChk.setBackground(MainFrame.mainBackground);
        this.hwsumChk.setBackground(MainFrame.mainBackground);
        this.yankChk.setBackground(MainFrame.mainBackground);
        this.jPanel2.setBackground(MainFrame.mainBackground);
        this.jPanel1.setBackground(MainFrame.mainBackground);

        assocPane.setLayout(gridBagLayout9);
        setMaskPane.setLayout(gridBagLayout10);
        applyHintPane.setLayout(gridBagLayout11);
        replacePane.setLayout(gridBagLayout12);
        replaceDriveTitle.setTitle(parent.getProperty("Replace_DriveTitle"));
        replaceTarDriveTitle.setTitle(parent.getProperty("Replace_Target_DriveTitle"));
        replaceTarDriveTitle.setFontSize(13);
        replaceDriveTitle.setFontSize(13);
        jLabel20.setFont(new java.awt.Font("Dialog", 1, 13));
        jLabel20.setText("< = >");
        jScrollPane3.setPreferredSize(new Dimension(250, 150));
        jScrollPane4.setPreferredSize(new Dimension(250, 150));
        jTextField2.setFont(new java.awt.Font("Dialog", 1, 15));
        jTextField2.setText(parent.getProperty("Replace_Txt"));
        replaceTarDriveTxt.setFont(new java.awt.Font("Dialog", 1, 15));
        replaceTarDriveTxt.setHorizontalAlignment(SwingConstants.CENTER);
        replaceDriveTxt.setFont(new java.awt.Font("Dialog", 1, 15));
        replaceDriveTxt.setHorizontalAlignment(SwingConstants.CENTER);
        replaceDriveTxt.setEditable(false);
        jTextField2.setEditable(false);
        replaceTarDriveTxt.setEditable(false);
        // The mask tab holds only the unmask list pane, which is filled by initSetMaskPane.
        setMaskPane.add(maskListPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // The numeric hint fields start at "0", so an untouched hint tab gives zeros in
        // getHintByte.
        expMaxSizeTxt.setText("0");
        readSizeTxt.setText("0");
        readAlignTxt.setText("0");
        writeSizeTxt.setText("0");
        writeAlignTxt.setText("0");
        maxDriveCountTxt.setText("0");
        stripeSizeTxt.setText("0");
        this.setLayout(verticalFlowLayout1);
        // The listener is registered now, but it first fires when initSysSelCbx adds items after
        // jbInit has returned.
        systemCbx.addActionListener(new LunConfigPane_systemCbx_actionAdapter(this));
        jPanel5.setLayout(paneLayout1);
        this.jScrollPane1.setPreferredSize(new Dimension(250, 200));
        funTabPane.setTabPlacement(SwingConstants.TOP);
        // Every tab switch calls funTabPane_stateChanged, which reloads the newly shown tab from
        // selLun.
        funTabPane.addChangeListener(new LunConfigPane_funTabPane_changeAdapter(this));

        jLabel4.setText("Max Drive Count");
        jLabel8.setText("Optimal Write Alignment");
        wtChk.setText("Write Through");
        jLabel3.setText("Expected Max Size");
        readAlignTxt.setColumns(5);
        mostReadChk.setText("Mostly Reads");
        expMaxSizeTxt.setColumns(5);
        groupBox1.setLayout(gridBagLayout2);
        groupBox1.setLabel("VDS_Hint");
        writeSizeTxt.setColumns(5);
        // The stripe size is entered in KB. getHintByte shifts it left by 10 bits, and
        // initApplyHintPane shifts the stored value right by 10 bits.
        jLabel9.setText("Stripe Size(KB)");
        readbackChk.setText("Readback Verify");
        mapChk.setText("ReMap");
        jLabel7.setText("Optimal Write Size");
        hwsumChk.setText("HW Checksum");
        crashChk.setText("Fast Crash Recovery");
        seqWriteChk.setText("Opt for Seq Write");
        jLabel6.setText("Optimal Read Alignment");
        seqReadChk.setText("Opt for Seq Read");
        readSizeTxt.setColumns(5);
        writeAlignTxt.setColumns(5);
        yankChk.setText("Yankable ");
        stripeSizeTxt.setColumns(5);
        jLabel10.setText("Rebuild Priority");
        jLabel5.setText("Optimal Read Size");
        maxDriveCountTxt.setColumns(5);
        cancelBut.setText(parent.getProperty("ButCancel"));
        okBut.setText(parent.getProperty("ButOk"));
        jPanel1.setLayout(borderLayout2);
        cancelBut.addActionListener(new LunConfigPane_cancelBut_actionAdapter(this));
        okBut.addActionListener(new LunConfigPane_okBut_actionAdapter(this));
        jLabel1.setText(parent.getProperty("LunStatus_Current_Lab"));
        setStatusPane.setLayout(gridBagLayout1);
        jLabel2.setText(parent.getProperty("LunStatus_SetCurrent_Lab"));
        curStatusTxt.setEditable(false);
        curStatusTxt.setColumns(10);
        removeLunPlexTable.addMouseListener(new LunConfigPane_removeLunPlexTable_mouseAdapter(this));
        deletePane.setLayout(gridBagLayout3);
        jLabel11.setFont(new java.awt.Font("Dialog", 1, 15));
        jLabel11.setText(parent.getProperty("Delete_Label"));
        extendPane.setLayout(gridBagLayout4);
        jLabel12.setText(parent.getProperty("Extend_Size_Label"));
        extendSizeTxt.setColumns(10);
        selExtDriveBut.setText(parent.getProperty("Set_SelectDrive_Button"));
        selExtDriveBut.addActionListener(new LunConfigPane_selExtDriveBut_actionAdapter(this));
        jLabel13.setText(parent.getProperty("Shrink_Size_Label"));
        shrinkPane.setLayout(gridBagLayout5);
        shrinkSizeTxt.setColumns(10);
        addPlexPane.setDebugGraphicsOptions(0);
        addPlexPane.setLayout(gridBagLayout6);
        addLunDestTxt.setEditable(false);
        addLunDestTxt.setColumns(10);
        jLabel14.setText(parent.getProperty("SelectLun_From_Label"));
        jLabel15.setText(parent.getProperty("SelectLun_Addto_Label"));
        removePlexPane.setLayout(gridBagLayout7);
        jScrollPane2.setPreferredSize(new Dimension(300, 200));
        lunPlexTitle.setFontSize(14);
        lunPlexTitle.setTitle(parent.getProperty("LunPlex_List_Title"));
        jLabel16.setText(parent.getProperty("LunPlex_Remove_Label"));
        removeLunPlexTxt.setColumns(10);
        jPanel3.setLayout(verticalFlowLayout2);
        delLunTxt.setEditable(false);
        recoveryPane.setLayout(gridBagLayout8);
        jLabel18.setFont(new java.awt.Font("Dialog", 1, 15));
        jLabel18.setText(parent.getProperty("Recovery_Label"));
        recoverLunTxt.setEditable(false);
        // "#SIZE#" is a placeholder in the localized label. It shows 0 until initExtendLunPane
        // queries a real size for a selected LUN.
        extendMaxSizeLab.setText(parent.getProperty("MaxExtend_Size_Label").replaceAll("#SIZE#", "0"));
        // The system combo fills the whole pane under the "Root" constraint of PaneLayout.
        jPanel5.add(systemCbx, new PaneConstraints("systemCbx", "systemCbx", "Root", 1.0f));
        jScrollPane1.getViewport().add(lunTable, null);
        jPanel1.add(funTabPane, BorderLayout.CENTER);
        jPanel1.add(jPanel2, BorderLayout.SOUTH);
        jPanel2.add(okBut, null);
        jPanel2.add(cancelBut, null);
        // The hint group box is a grid with labels and text fields in columns 0 to 3 and
        // checkboxes in columns 4 and 5, with the rebuild-priority combo at column 3, row 3.
        groupBox1.add(jLabel3, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
        groupBox1.add(jLabel4, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        groupBox1.add(maxDriveCountTxt, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        groupBox1.add(jLabel5, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        groupBox1.add(expMaxSizeTxt, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        groupBox1.add(readSizeTxt, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        groupBox1.add(jLabel6, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
        groupBox1.add(readAlignTxt, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        groupBox1.add(jLabel7, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        groupBox1.add(writeSizeTxt, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        groupBox1.add(jLabel8, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        groupBox1.add(writeAlignTxt, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        groupBox1.add(jLabel9, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        groupBox1.add(stripeSizeTxt, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        groupBox1.add(rebuildPCbx, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        groupBox1.add(jLabel10, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        groupBox1.add(crashChk, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
        groupBox1.add(mapChk, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        groupBox1.add(mostReadChk, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        groupBox1.add(wtChk, new GridBagConstraints(5, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        groupBox1.add(seqReadChk, new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        groupBox1.add(hwsumChk, new GridBagConstraints(5, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        groupBox1.add(readbackChk, new GridBagConstraints(4, 4, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        groupBox1.add(seqWriteChk, new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        groupBox1.add(yankChk, new GridBagConstraints(5, 3, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        applyHintPane.add(groupBox1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        setStatusPane.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 20, 10), 0, 0));
        setStatusPane.add(curStatusTxt, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 20, 0), 0, 0));
        setStatusPane.add(jLabel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        setStatusPane.add(selStatusCbx, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        extendPane.add(jLabel12, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 20), 0, 0));
        extendPane.add(extendSizeTxt, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // The select-drive button spans both columns of the row below the size field.
        extendPane.add(selExtDriveBut, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(20, 0, 0, 0), 0, 0));
        extendPane.add(extendMaxSizeLab, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        shrinkPane.add(jLabel13, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 20), 0, 0));
        shrinkPane.add(shrinkSizeTxt, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        deletePane.add(jLabel11, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 20, 0), 0, 0));

        addPlexPane.add(jLabel15, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        addPlexPane.add(addLunCbx, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 20, 0), 0, 0));
        addPlexPane.add(addLunDestTxt, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        addPlexPane.add(jLabel14, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 20, 0), 0, 0));
        removePlexPane.add(jScrollPane2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 20), 0, 0));
        jScrollPane2.getViewport().add(removeLunPlexTable, null);
        removePlexPane.add(lunPlexTitle, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 20), 0, 0));
        // The label and text field for the plex to remove sit to the right of the plex table and
        // span both of its rows.
        removePlexPane.add(jPanel3, new GridBagConstraints(1, 0, 1, 2, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel3.add(jLabel16, null);
        jPanel3.add(removeLunPlexTxt, null);
        deletePane.add(delLunTxt, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        recoveryPane.add(jLabel18, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 20, 0), 0, 0));
        recoveryPane.add(recoverLunTxt, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        assocPane.add(controllerSelPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        funTabPane.setBackground(MainFrame.mainBackground);
        setStatusPane.setBackground(MainFrame.mainBackground);
        applyHintPane.setBackground(MainFrame.mainBackground);
        setMaskPane.setBackground(MainFrame.mainBackground);
        extendPane.setBackground(MainFrame.mainBackground);
        shrinkPane.setBackground(MainFrame.mainBackground);
        addPlexPane.setBackground(MainFrame.mainBackground);
        removePlexPane.setBackground(MainFrame.mainBackground);
        recoveryPane.setBackground(MainFrame.mainBackground);
        assocPane.setBackground(MainFrame.mainBackground);
        replacePane.setBackground(MainFrame.mainBackground);
        deletePane.setBackground(MainFrame.mainBackground);
        jPanel3.setBackground(MainFrame.mainBackground);
        // The replace tab puts the replacement table on the left, the "< = >" label in the middle
        // and the target table on the right, with the chosen drive texts underneath.
        replacePane.add(jScrollPane3, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        replacePane.add(replaceTarDriveTitle, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        replacePane.add(jScrollPane4, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        replacePane.add(jLabel20, new GridBagConstraints(1, 0, 1, 2, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        replacePane.add(replaceDriveTitle, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        replacePane.add(replaceDriveTxt, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
        replacePane.add(jTextField2, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
        replacePane.add(replaceTarDriveTxt, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
        jScrollPane3.getViewport().add(replaceDriveTable, null);
        jScrollPane4.getViewport().add(replaceTarTable, null);
        // Adding the first tab selects it, which already runs funTabPane_stateChanged while selLun
        // is null, so initSetStatusPane leaves the field empty. The order of these adds fixes the
        // indices 0 to 10 that setText uses to rename the tabs.
        funTabPane.add(setStatusPane, parent.getProperty("Set_Status_Pane"));
        funTabPane.add(applyHintPane, parent.getProperty("Apply_Hint_Pane"));
        funTabPane.add(setMaskPane, parent.getProperty("Set_Mask_Pane"));
        funTabPane.add(extendPane, parent.getProperty("Extend_Pane"));
        funTabPane.add(shrinkPane, parent.getProperty("Shrink_Pane"));
        funTabPane.add(addPlexPane, parent.getProperty("Add_Plex_Pane"));
        funTabPane.add(removePlexPane, parent.getProperty("Remove_Plex_Pane"));
        funTabPane.add(recoveryPane, parent.getProperty("Recovery_Pane"));
        funTabPane.add(assocPane, parent.getProperty("Associate_Pane"));
        funTabPane.add(replacePane, parent.getProperty("Replace_Drive_Pane"));
        funTabPane.add(deletePane, parent.getProperty("Delete_Pane"));
        // VerticalFlowLayout stacks the title, the system combo, the LUN section, the extents
        // section and the operation tabs from top to bottom.
        this.add(title, null);
        this.add(jPanel5, null);
        this.add(lunTitle, null);
        this.add(jScrollPane1, null);
        this.add(partsTitle, null);
        this.add(partsPane, null);
        this.add(jPanel1, null);
    }

    /**
     * The root node and the listener below are meant for a navigation JTree outside this class.
     * The listener shows this panel when that node is picked.
     */
    public DefaultMutableTreeNode getRootNode() {
        return rootNode;
    }

    /**
     * Returns the single listener instance created with the panel.
     */
    public TreeSelectionListener getTreeSelectionListener() {
        return treeListener;
    }

    /**
     * The event argument is never read, so NaviTreeSelectionListener calls this with null. Index
     * -1 occurs when the combo is empty or its items are being removed. "#TARGET#" in the title is
     * replaced by the selected system's text.
     */
    public void systemCbx_actionPerformed(ActionEvent e) {
        int index= systemCbx.getSelectedIndex();
        if(index==-1) return;
        title.setTitle(parent.getProperty("LunConfigPane_Title").replaceAll("#TARGET#", systemCbx.getSelectedItem().toString()));
        this.initSysSelView(index);
    }

    /**
     * Clears first so a repeated call does not duplicate systems. Adding the first item to an
     * empty combo selects it and fires the action listener, which loads system 0 through
     * initSysSelView.
     */
    public void initSysSelCbx(){
        systemCbx.removeAllItems();
        // Items are added in vdss order, so a combo index is also an index into parent.vds.vdss
        // for initSysSelView.
        for(int i= 0; i<parent.vds.vdss.size(); i++){
            systemCbx.addItem(parent.vds.vdss.get(i));
        }
    }

    /**
     * Swaps in the stored LUN table model for the system, rebuilds the extents pane and clears
     * selLun, so the showing tab is refilled with nothing selected. The cast assumes sys2lun holds
     * a DefaultTableModel for every system.
     */
    public void initSysSelView(int index){
        selVds= (VdsSystem)parent.vds.vdss.get(index);
        lunTable.setModel((DefaultTableModel)parent.sys2lun.get(selVds));
        initPartsPane();
        selLun= null;
        this.funTabPane_stateChanged(null);
        this.revalidate();
        this.repaint();
    }

    public void initPartsPane() {
        partsPane.init(selVds);
        // Handles a click on an extent block in one of three ways: a block that is already
        // selected clears every selection, a blank block becomes the only selection, and a block
        // of a LUN selects that LUN's table row.
        ActionListener blockAction= new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The event source is the clicked VdsDrivePane.Block.
                VdsDrivePane.Block b = (VdsDrivePane.Block) evt.getSource();
                if(b.isSelected()){
                    partsPane.unSelectedAllPartition();
                    lunTable.clearSelection();
                    selLun= null;
                    funTabPane_stateChanged(null);
                    return;
                }

                // Blank space has no LUN, so selLun is cleared and the tabs show the no-LUN state
                // while the block stays highlighted.
                if(b.ext==null){ // it is blank space
                    partsPane.unSelectedAllPartition();
                    lunTable.clearSelection();
                    b.setSelected(true);
                    selLun= null;
                    funTabPane_stateChanged(null);
                    return;
                }
                // Selecting the row fires the LUN table's listener, which runs initLunSelView and
                // the tab refresh. A block click therefore follows the same path as a row click.
                // The LUN's index must equal its row in the table.
                lunTable.setRowSelectionInterval(b.ext.plex.lun.index, b.ext.plex.lun.index);
            }
        };
        // The action is handed to partsPane on every system change, after partsPane.init has
        // reloaded it for selVds.
        partsPane.addBlockAction(blockAction);
    }

    /**
     * Clears the old highlight before highlighting the new LUN's partitions. index must be a valid
     * position in selVds.luns.
     */
    public void initLunSelView(int index){
        partsPane.unSelectedAllPartition();
        selLun= (VdsLun)selVds.luns.get(index);
        partsPane.showPartitionByLun(selLun);
    }

    public void initSetStatusPane(){
        if(selLun!=null){
            // Shows the LUN's status code as text through statusTool. With no LUN selected the
            // previous text is left unchanged.
            curStatusTxt.setText(parent.statusTool.getStatusString(selLun.getStatus()));
        }
    }

    /**
     * Loads the LUN's hints from the system into the hint form. Any exception is printed and the
     * fields set so far keep their new values.
     */
    public void initApplyHintPane(){
        if(selLun!=null){
            try{
                VdsHint hint= selVds.getLunHints(selLun);
                expMaxSizeTxt.setText(String.valueOf(hint.getMaxSize()));
                readSizeTxt.setText(String.valueOf(hint.getOptReadSize()));
                readAlignTxt.setText(String.valueOf(hint.getOptReadAlignment()));
                writeSizeTxt.setText(String.valueOf(hint.getOptWriteSize()));
                writeAlignTxt.setText(String.valueOf(hint.getOptWriteAlignment()));
                maxDriveCountTxt.setText(String.valueOf(hint.getMaxDriveCount()));
                // The stripe size is stored in bytes and shown in KB. For example, 65536 >> 10 =
                // 64.
                stripeSizeTxt.setText(String.valueOf(hint.getStripeSize()>>10));
                // Values outside 0 to 16 make setSelectedIndex throw IllegalArgumentException. The
                // catch below handles it, and the checkboxes after this line are then not updated.
                rebuildPCbx.setSelectedIndex(hint.getRebuildPriority());
                crashChk.setSelected(hint.isFastCrashRecoveryRequired());
                mostReadChk.setSelected(hint.isMostlyReads());
                seqReadChk.setSelected(hint.isOptimizeForSequentialReads());
                seqWriteChk.setSelected(hint.isOptimizeForSequentialWrites());
                mapChk.setSelected(hint.isRemapEnabled());
                readbackChk.setSelected(hint.isReadBackVerifyEnabled());
                wtChk.setSelected(hint.isWriteThroughCachingEnabled());
                hwsumChk.setSelected(hint.isHardwareChecksumEnabled());
                yankChk.setSelected(hint.isYankable());
            }
            catch(Exception ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * The list is reset and emptied before the LUN's unmask string is loaded, so a null selLun
     * leaves an empty list and not the previous LUN's data.
     */
    public void initSetMaskPane(){
        maskListPane.reset();
        maskListPane.setUnmaskList("");
        if(selLun!=null){
            maskListPane.setUnmaskList(selLun.getUnmaskString());
        }
    }

    /**
     * The size field is reset to 0. With a LUN selected, the maximum extend size is queried with
     * an empty ArrayList as the second argument, shown in the label, and the LUN's drive table is
     * loaded into the dialog pane. Without a LUN, the label shows 0 and the drive table is
     * cleared.
     */
    public void initExtendLunPane(){
        extendSizeTxt.setText("0");
        if(selLun!=null){
            try{
                long size= selVds.queryMaxExtendSize(selLun, new ArrayList());
                // The returned size is shifted right by 20 bits before it is displayed. For
                // example, 5368709120 >> 20 = 5120.
                this.extendMaxSizeLab.setText(parent.getProperty("MaxExtend_Size_Label").replaceAll("#SIZE#", (size>>20)+""));
                driveSelPane.initTableData(selVds, selLun);
            }
            catch(Exception ex){
                ex.printStackTrace();
            }
        }
        else{
            this.extendMaxSizeLab.setText(parent.getProperty("MaxExtend_Size_Label").replaceAll("#SIZE#", "0"));
            driveSelPane.clearTableData(selVds, selLun);
        }
    }

    public void initShrinkLunPane(){
        shrinkSizeTxt.setText("0");
    }

    /**
     * The destination is the selected LUN. The source combo lists every other LUN of the system,
     * compared by index, so a LUN cannot be added to itself. With no LUN both are left empty.
     */
    public void initAddLunPane(){
        addLunDestTxt.setText("");
        addLunCbx.removeAllItems();
        if(selLun!=null){
            addLunDestTxt.setText(selLun.toString());
            for(int i= 0; i<selVds.luns.size(); i++){
                VdsLun lun= (VdsLun)selVds.luns.get(i);
                if(lun.index!=selLun.index)
                    addLunCbx.addItem(lun.toString());
            }
        }
    }

    /**
     * Builds a fresh model from the selected LUN's plexes, one row per toTableVector2. With no LUN
     * selected the table keeps its columns and has no rows.
     */
    public void initRemoveLunPlexPane(){
        removeLunPlexTxt.setText("");
        Vector plexdata= new Vector();
        if(selLun!=null){
            for(int i= 0; i< selLun.plexs.size(); i++){
                VdsLunPlex plex= (VdsLunPlex)selLun.plexs.get(i);
                plexdata.add(plex.toTableVector2());
            }
        }
        removeLunPlexTable.setModel(new DefaultTableModel(plexdata, parent.getLunPlexModelCol2()));
    }

    public void initRecoveryPane(){
        if(selLun!=null){
            // Shows "LUN " followed by the selected LUN's index, which the recovery operation
            // works on.
            recoverLunTxt.setText("LUN "+selLun.index);
        }
    }

    /**
     * The controller table is loaded only when both the system and the LUN are known.
     */
    public void initAssocControllerPane(){
        if(selLun!=null&&selVds!=null){
            controllerSelPane.initTableData(selVds, selLun);
        }
    }

    /**
     * Splits the system's drives into two lists: drives belonging to the selected LUN, which can
     * be replaced, and drives with no LUN, which are candidate replacements. Drives that belong to
     * other LUNs appear in neither list. The chosen-drive texts are cleared so okBut's empty check
     * forces a new pick.
     */
    public void initReplacePane(){
        replaceDriveTxt.setText("");
        replaceTarDriveTxt.setText("");
        Vector repDrive= new Vector();
        Vector lunDrive= new Vector();
        if(selLun!=null){
            Iterator i= selVds.drives.iterator();
            VdsDrive d;
            while(i.hasNext()){
                d= (VdsDrive)i.next();
                if(d.belongToLun(selLun.getID()))
                    lunDrive.add(d.toTableVector3());
                else if(!d.hasLun())
                    repDrive.add(d.toTableVector3());
            }
        }

        // Left table gets the unassigned candidates and right table the LUN's own drives. Both use
        // the column names from getDriveModelCol3.
        replaceDriveTableModel.setDataVector(repDrive, parent.getDriveModelCol3());
        replaceTarTableModel.setDataVector(lunDrive, parent.getDriveModelCol3());
     }

    public void initDeleteLunPane(){
        if(selLun!=null){
            delLunTxt.setText("LUN "+selLun.index);
        }
    }

    /**
     * The dialog is modal (third argument true) and owned by parent.desk. pack sizes it to
     * driveSelPane.
     */
    public void initExtDriveSelDialog(){
        extDriveListDialog= new JDialog(parent.desk, parent.getProperty("SelectExtendDriveDialog_Title"), true);
        extDriveListDialog.getContentPane().setLayout(new PaneLayout());
        extDriveListDialog.getContentPane().add(driveSelPane);
        extDriveListDialog.pack();
    }

    void selExtDriveBut_actionPerformed(ActionEvent e) {
        // Because the dialog is modal, this call blocks until the user closes it.
        extDriveListDialog.setVisible(true);
    }

    /**
     * Builds the hint buffer from the form. The array of VDS_HINT_SIZE bytes starts zero-filled,
     * so an unchecked flag or an empty field stays 0. Each Tool.setValue call gets an offset and a
     * width: the mask at 0 (8 bytes), the max size at 8 (8 bytes), five int fields at 16, 20, 24,
     * 28 and 36 (4 bytes each), the rebuild priority at 40 (2 bytes), and one byte per flag at 42
     * to 50.
     */
    final byte[] getHintByte(){
        byte[] rc= new byte[VdsHint.VDS_HINT_SIZE];
        // The mask always ORs all nine flag constants, whatever the checkboxes show, and the
        // per-flag bytes at 42 to 50 carry each on/off value.
        int mask= VdsHint.VDS_HINT_FASTCRASHRECOVERYREQUIRED|
                  VdsHint.VDS_HINT_MOSTLYREADS|
                  VdsHint.VDS_HINT_OPTIMIZEFORSEQUENTIALREADS|
                  VdsHint.VDS_HINT_OPTIMIZEFORSEQUENTIALWRITES|
                  VdsHint.VDS_HINT_READBACKVERIFYENABLED|
                  VdsHint.VDS_HINT_REMAPENABLED|
                  VdsHint.VDS_HINT_WRITETHROUGHCACHINGENABLED|
                  VdsHint.VDS_HINT_HARDWARECHECKSUMENABLED|
                  VdsHint.VDS_HINT_ISYANKABLE;

        Tool.setValue(rc, mask, 0, 8);
        // An empty field writes 0. Text that is not a number makes Long.parseLong or
        // Integer.parseInt throw NumberFormatException out of this method.
        if(expMaxSizeTxt.getText()!=null&&expMaxSizeTxt.getText().length()!=0)
            Tool.setValue(rc, Long.parseLong(expMaxSizeTxt.getText()), 8, 8);
        else
            Tool.setValue(rc, 0, 8, 8);
        if(readSizeTxt.getText()!=null&&readSizeTxt.getText().length()!=0)
            Tool.setValue(rc, Integer.parseInt(readSizeTxt.getText()), 16, 4);
        else
            Tool.setValue(rc, 0, 16, 4);
        if(readAlignTxt.getText()!=null&&readAlignTxt.getText().length()!=0)
            Tool.setValue(rc, Integer.parseInt(readAlignTxt.getText()), 20, 4);
        else
            Tool.setValue(rc, 0, 20, 4);
        if(writeSizeTxt.getText()!=null&&writeSizeTxt.getText().length()!=0)
            Tool.setValue(rc, Integer.parseInt(writeSizeTxt.getText()), 24, 4);
        else
            Tool.setValue(rc, 0, 24, 4);
        if(writeAlignTxt.getText()!=null&&writeAlignTxt.getText().length()!=0)
            Tool.setValue(rc, Integer.parseInt(writeAlignTxt.getText()), 28, 4);
        else
            Tool.setValue(rc, 0, 28, 4);
        if(maxDriveCountTxt.getText()!=null&&maxDriveCountTxt.getText().length()!=0)
            Tool.setValue(rc, Integer.parseInt(maxDriveCountTxt.getText()), 32, 4);
        else
            Tool.setValue(rc, 0, 32, 4);
        // The KB entry is turned into bytes, for example 64 << 10 = 65536. Entries of 2097152 or
        // more go past the int range after the shift and wrap.
        if(stripeSizeTxt.getText()!=null&&stripeSizeTxt.getText().length()!=0)
            Tool.setValue(rc, Integer.parseInt(stripeSizeTxt.getText())<<10, 36, 4);
        else
            Tool.setValue(rc, 0, 36, 4);
        // The selected index equals the priority because the combo holds "0" to "16" in order.
        Tool.setValue(rc, rebuildPCbx.getSelectedIndex(), 40, 2);
        // The flag bytes follow the order crash recovery, mostly reads, sequential read,
        // sequential write, remap, readback verify, write-through, hardware checksum and yankable,
        // at offsets 42 to 50.
        if(crashChk.isSelected())
            Tool.setValue(rc, 1, 42, 1);
        if(mostReadChk.isSelected())
            Tool.setValue(rc, 1, 43, 1);
        if(seqReadChk.isSelected())
            Tool.setValue(rc, 1, 44, 1);
        if(seqWriteChk.isSelected())
            Tool.setValue(rc, 1, 45, 1);
        if(mapChk.isSelected())
            Tool.setValue(rc, 1, 46, 1);
        if(readbackChk.isSelected())
            Tool.setValue(rc, 1, 47, 1);
        if(wtChk.isSelected())
            Tool.setValue(rc, 1, 48, 1);
        if(hwsumChk.isSelected())
            Tool.setValue(rc, 1, 49, 1);
        if(yankChk.isSelected())
            Tool.setValue(rc, 1, 50, 1);
        return rc;
    }

    class DriveTitle_mouseAdapter extends MouseAdapter {
        VdsDrivePane adaptee;

        DriveTitle_mouseAdapter(VdsDrivePane adaptee) {
            this.adaptee = adaptee;
        }

        public void mouseClicked(MouseEvent evt) {
            if(adaptee.isDriveSelected()){
                adaptee.showDriveSelected(false);
            }
        }
    }

    /**
     * Starts the operation of the showing tab for selLun. It does nothing when no tab is showing
     * or no LUN is selected. Each branch matches the tab title to its localized property, creates
     * a ProgressDialog with the tab's action text, and starts a closure that gets this panel and
     * that dialog.
     */
    void okBut_actionPerformed(ActionEvent e) {
        if(funTabPane.getSelectedIndex()==-1)
            return;
        if(this.selLun==null)
            return;

        if(funTabPane.getTitleAt(funTabPane.getSelectedIndex()).equals(parent.getProperty("Set_Status_Pane"))){
            // If the chosen status text equals the current one, no request is made.
            if(this.curStatusTxt.getText().equals(this.selStatusCbx.getSelectedItem())){
                return;
            }
            ProgressDialog dlgProgress= new ProgressDialog(parent, parent.getProperty("Set_Status_Pane"), parent.getProperty("Set_Status_Pane_action"), null);
            new LunConfigPaneClosure12(this, dlgProgress).start();
        }
        else if(funTabPane.getTitleAt(funTabPane.getSelectedIndex()).equals(parent.getProperty("Apply_Hint_Pane"))){
            ProgressDialog dlgProgress= new ProgressDialog(parent, parent.getProperty("Apply_Hint_Pane"), parent.getProperty("Apply_Hint_Pane_action"), null);
            new LunConfigPaneClosure13(this, dlgProgress).start();
        }
        else if(funTabPane.getTitleAt(funTabPane.getSelectedIndex()).equals(parent.getProperty("Set_Mask_Pane"))){
            ProgressDialog dlgProgress= new ProgressDialog(parent, parent.getProperty("Set_Mask_Pane"), parent.getProperty("Set_Mask_Pane_action"), null);
            new LunConfigPaneClosure14(this, dlgProgress).start();
        }
        else if(funTabPane.getTitleAt(funTabPane.getSelectedIndex()).equals(parent.getProperty("Extend_Pane"))){
            ProgressDialog dlgProgress= new ProgressDialog(parent, parent.getProperty("Extend_Pane"), parent.getProperty("Extend_Pane_action"), null);
            new LunConfigPaneClosure15(this, dlgProgress).start();
        }
        else if(funTabPane.getTitleAt(funTabPane.getSelectedIndex()).equals(parent.getProperty("Shrink_Pane"))){
            ProgressDialog dlgProgress= new ProgressDialog(parent, parent.getProperty("Shrink_Pane"), parent.getProperty("Shrink_Pane_action"), null);
            new LunConfigPaneClosure16(this, dlgProgress).start();
        }
        else if(funTabPane.getTitleAt(funTabPane.getSelectedIndex()).equals(parent.getProperty("Add_Plex_Pane"))){
            ProgressDialog dlgProgress= new ProgressDialog(parent, parent.getProperty("Add_Plex_Pane"), parent.getProperty("Add_Plex_Pane_action"), null);
            new LunConfigPaneClosure17(this, dlgProgress).start();
        }
        else if(funTabPane.getTitleAt(funTabPane.getSelectedIndex()).equals(parent.getProperty("Remove_Plex_Pane"))){
            ProgressDialog dlgProgress= new ProgressDialog(parent, parent.getProperty("Remove_Plex_Pane"), parent.getProperty("Remove_Plex_Pane_action"), null);
            new LunConfigPaneClosure18(this, dlgProgress).start();
        }
        else if(funTabPane.getTitleAt(funTabPane.getSelectedIndex()).equals(parent.getProperty("Recovery_Pane"))){
            ProgressDialog dlgProgress= new ProgressDialog(parent, parent.getProperty("Recovery_Pane"), parent.getProperty("Recovery_Pane_action"), null);
            new LunConfigPaneClosure19(this, dlgProgress).start();
        }
        else if(funTabPane.getTitleAt(funTabPane.getSelectedIndex()).equals(parent.getProperty("Associate_Pane"))){
            ProgressDialog dlgProgress= new ProgressDialog(parent, parent.getProperty("Associate_Pane"), parent.getProperty("Associate_Pane_action"), null);
            new LunConfigPaneClosure20(this, dlgProgress).start();
        }
        else if(funTabPane.getTitleAt(funTabPane.getSelectedIndex()).equals(parent.getProperty("Replace_Drive_Pane"))){
            // The dialog is created before the drive checks. On an early return it is never
            // started.
            ProgressDialog dlgProgress= new ProgressDialog(parent, parent.getProperty("Replace_Drive_Pane"), parent.getProperty("Replace_Drive_Pane_action"), null);
            // the drive fields stay empty until a row is picked in each table
            if(replaceTarDriveTxt.getText().length()==0||replaceDriveTxt.getText().length()==0){
                JOptionPane.showConfirmDialog(this.parent.desk, "Please Select Drive First", "Drive Select Error!", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                return;
            }
            // Recovers the index from text such as "Drive 7": split(" ")[1] gives "7", which is
            // parsed and looked up with getDriveByIndex.
            VdsDrive target= selVds.getDriveByIndex(Integer.parseInt(replaceTarDriveTxt.getText().split(" ")[1].trim()));
            VdsDrive replacement= selVds.getDriveByIndex(Integer.parseInt(replaceDriveTxt.getText().split(" ")[1].trim()));
            // A null lookup means that index is not among the system's drives, so the same error
            // is shown and nothing is started.
            if(target==null||replacement==null){
                JOptionPane.showConfirmDialog(this.parent.desk, "Please Select Drive First", "Drive Select Error!", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                return;
            }
            // The closure gets the LUN drive to replace (target) and the unassigned drive that
            // takes its place (replacement).
            new LunConfigPaneClosure21(this, dlgProgress, target, replacement).start();
        }
        else if(funTabPane.getTitleAt(funTabPane.getSelectedIndex()).equals(parent.getProperty("Delete_Pane"))){
            ProgressDialog dlgProgress= new ProgressDialog(parent, parent.getProperty("Delete_Pane"), parent.getProperty("Delete_Pane_action"), null);
            new LunConfigPaneClosure22(this, dlgProgress).start();
        }
    }

    /**
     * Re-reads every localized string after a language change. With no system selected, the title
     * keeps its "#TARGET#" form without a system name.
     */
    public void setText() {
        if(systemCbx.getSelectedItem()==null)
            title.setTitle(parent.getProperty("LunConfigPane_Title"));
        else
            title.setTitle(parent.getProperty("LunConfigPane_Title").replaceAll("#TARGET#", systemCbx.getSelectedItem().toString()));
        // Keeping the root node's label equal to the current property lets
        // NaviTreeSelectionListener's equality test still match after the language changes.
        rootNode.setUserObject(parent.getProperty("LunConfigPane_RootNode"));
        extDriveListDialog.setTitle(parent.getProperty("SelectExtendDriveDialog_Title"));
        driveSelPane.setTabelTitle(parent.getProperty("SelectDrive_Left_Title"), parent.getProperty("SelectDrive_Right_Title"));
        controllerSelPane.setTabelTitle(parent.getProperty("SelectController_Left_Title"), parent.getProperty("SelectController_Right_Title"));
        replaceDriveTitle.setTitle(parent.getProperty("Replace_DriveTitle"));
        replaceTarDriveTitle.setTitle(parent.getProperty("Replace_Target_DriveTitle"));
        jTextField2.setText(parent.getProperty("Replace_Txt"));
        cancelBut.setText(parent.getProperty("ButCancel"));
        okBut.setText(parent.getProperty("ButOk"));
        jLabel1.setText(parent.getProperty("LunStatus_Current_Lab"));
        jLabel2.setText(parent.getProperty("LunStatus_SetCurrent_Lab"));
        jLabel11.setText(parent.getProperty("Delete_Label"));
        jLabel12.setText(parent.getProperty("Extend_Size_Label"));
        selExtDriveBut.setText(parent.getProperty("Set_SelectDrive_Button"));
        jLabel13.setText(parent.getProperty("Shrink_Size_Label"));
        jLabel14.setText(parent.getProperty("SelectLun_From_Label"));
        jLabel15.setText(parent.getProperty("SelectLun_Addto_Label"));
        lunPlexTitle.setTitle(parent.getProperty("LunPlex_List_Title"));
        jLabel16.setText(parent.getProperty("LunPlex_Remove_Label"));
        jLabel18.setText(parent.getProperty("Recovery_Label"));
        // The max-extend label goes back to 0 even when a LUN is selected. It gets a real value
        // again the next time initExtendLunPane runs.
        extendMaxSizeLab.setText(parent.getProperty("MaxExtend_Size_Label").replaceAll("#SIZE#", "0"));
        // Indices 0 to 10 follow the order of the funTabPane.add calls in jbInit. Renaming them
        // here keeps the title-based dispatch in funTabPane_stateChanged and okBut working in the
        // new language.
        funTabPane.setTitleAt(0, parent.getProperty("Set_Status_Pane"));
        funTabPane.setTitleAt(1, parent.getProperty("Apply_Hint_Pane"));
        funTabPane.setTitleAt(2, parent.getProperty("Set_Mask_Pane"));
        funTabPane.setTitleAt(3, parent.getProperty("Extend_Pane"));
        funTabPane.setTitleAt(4, parent.getProperty("Shrink_Pane"));
        funTabPane.setTitleAt(5, parent.getProperty("Add_Plex_Pane"));
        funTabPane.setTitleAt(6, parent.getProperty("Remove_Plex_Pane"));
        funTabPane.setTitleAt(7, parent.getProperty("Recovery_Pane"));
        funTabPane.setTitleAt(8, parent.getProperty("Associate_Pane"));
        funTabPane.setTitleAt(9, parent.getProperty("Replace_Drive_Pane"));
        funTabPane.setTitleAt(10, parent.getProperty("Delete_Pane"));
        // The unmask list pane updates its own strings.
        maskListPane.setText();
    }

    /**
     * Refills only the showing tab from selVds and selLun. The other tabs are refilled when they
     * are shown. The tab change adapter calls it, and so do the LUN row listener, the block action
     * and initSysSelView, the last three with a null event, which is never read.
     */
    void funTabPane_stateChanged(ChangeEvent e) {
        if(funTabPane.getSelectedIndex()==-1)
            return;
        if(funTabPane.getTitleAt(funTabPane.getSelectedIndex()).equals(parent.getProperty("Set_Status_Pane"))){
            initSetStatusPane();
        }
        else if(funTabPane.getTitleAt(funTabPane.getSelectedIndex()).equals(parent.getProperty("Apply_Hint_Pane"))){
            initApplyHintPane();
        }
        else if(funTabPane.getTitleAt(funTabPane.getSelectedIndex()).equals(parent.getProperty("Set_Mask_Pane"))){
            initSetMaskPane();
        }
        else if(funTabPane.getTitleAt(funTabPane.getSelectedIndex()).equals(parent.getProperty("Extend_Pane"))){
            initExtendLunPane();
        }
        else if(funTabPane.getTitleAt(funTabPane.getSelectedIndex()).equals(parent.getProperty("Shrink_Pane"))){
            initShrinkLunPane();
        }
        else if(funTabPane.getTitleAt(funTabPane.getSelectedIndex()).equals(parent.getProperty("Add_Plex_Pane"))){
            initAddLunPane();
        }
        else if(funTabPane.getTitleAt(funTabPane.getSelectedIndex()).equals(parent.getProperty("Remove_Plex_Pane"))){
            initRemoveLunPlexPane();
        }
        else if(funTabPane.getTitleAt(funTabPane.getSelectedIndex()).equals(parent.getProperty("Recovery_Pane"))){
            initRecoveryPane();
        }
        else if(funTabPane.getTitleAt(funTabPane.getSelectedIndex()).equals(parent.getProperty("Associate_Pane"))){
            initAssocControllerPane();
        }
        else if(funTabPane.getTitleAt(funTabPane.getSelectedIndex()).equals(parent.getProperty("Replace_Drive_Pane"))){
            initReplacePane();
        }
        else if(funTabPane.getTitleAt(funTabPane.getSelectedIndex()).equals(parent.getProperty("Delete_Pane"))){
            initDeleteLunPane();
        }
    }

    void cancelBut_actionPerformed(ActionEvent e) {

    }

    void removeLunPlexTable_mouseClicked(MouseEvent e) {
        // rowAtPoint returns -1 for a click below the last row, and the field is then left
        // unchanged.
        JTable table= (JTable)e.getSource();
        int index= table.rowAtPoint(new Point(e.getX(), e.getY()));
        if(index!=-1)
            removeLunPlexTxt.setText("Lun "+this.removeLunPlexTable.getValueAt(index, 0).toString());
    }

    /**
     * Turns a localized LUN type label into an integer code: the eight known labels map to 1, 2, 3
     * and 10 to 14, and any other label gives 0. A null label throws NullPointerException on the
     * equals call.
     */
    public int getSelLunTypeValue(String i){
        if(i.equals(parent.getProperty("VDS_LT_DEFAULT"))){
            return 1;
        }
        else if(i.equals(parent.getProperty("VDS_LT_FAULT_TOLERANT"))){
            return 2;
        }
        else if(i.equals(parent.getProperty("VDS_LT_NON_FAULT_TOLERANT"))){
            return 3;
        }
        else if(i.equals(parent.getProperty("VDS_LT_SIMPLE"))){
            return 10;
        }
        else if(i.equals(parent.getProperty("VDS_LT_SPAN"))){
            return 11;
        }
        else if(i.equals(parent.getProperty("VDS_LT_STRIPE"))){
            return 12;
        }
        else if(i.equals(parent.getProperty("VDS_LT_MIRROR"))){
            return 13;
        }
        else if(i.equals(parent.getProperty("VDS_LT_PARITY"))){
            return 14;
        }
        else
            return 0;
    }

    /**
     * Shows this panel when the navigation tree's selected node carries the current root label.
     * Any other node and a cleared selection are ignored.
     */
    class NaviTreeSelectionListener implements TreeSelectionListener{
        public void valueChanged(TreeSelectionEvent e) {
            JTree naviTree= (JTree)e.getSource();
            DefaultMutableTreeNode node= (DefaultMutableTreeNode)naviTree.getLastSelectedPathComponent();
            if(node== null) return;
            if(node.getUserObject().equals(parent.getProperty("LunConfigPane_RootNode"))){
                // Puts this panel alone in the content viewport and then re-runs the system combo
                // handler so the title and LUN table match the current selection before revalidate
                // and repaint.
                parent.contentViewSP.getViewport().removeAll();
                parent.contentViewSP.getViewport().add(LunConfigPane.this);
                systemCbx_actionPerformed(null);
                parent.contentViewSP.revalidate();
                parent.contentViewSP.repaint();
            }
        }
    }
}

/**
 * Forwards system combo actions to systemCbx_actionPerformed. That includes the actions fired
 * while initSysSelCbx fills the combo.
 */
class LunConfigPane_systemCbx_actionAdapter implements java.awt.event.ActionListener {
    LunConfigPane adaptee;

    LunConfigPane_systemCbx_actionAdapter(LunConfigPane adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.systemCbx_actionPerformed(e);
    }
}

/**
 * Forwards OK button clicks to okBut_actionPerformed, which picks the operation from the showing
 * tab.
 */
class LunConfigPane_okBut_actionAdapter implements java.awt.event.ActionListener {
    LunConfigPane adaptee;

    LunConfigPane_okBut_actionAdapter(LunConfigPane adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.okBut_actionPerformed(e);
    }
}

/**
 * Forwards the select-drive button to selExtDriveBut_actionPerformed, which opens the modal drive
 * dialog.
 */
class LunConfigPane_selExtDriveBut_actionAdapter implements java.awt.event.ActionListener {
    LunConfigPane adaptee;
    
    LunConfigPane_selExtDriveBut_actionAdapter(LunConfigPane adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.selExtDriveBut_actionPerformed(e);
    }
}

/**
 * Forwards Cancel button clicks to cancelBut_actionPerformed.
 */
class LunConfigPane_cancelBut_actionAdapter implements java.awt.event.ActionListener {
    LunConfigPane adaptee;

    LunConfigPane_cancelBut_actionAdapter(LunConfigPane adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.cancelBut_actionPerformed(e);
    }
}

/**
 * Forwards clicks on the plex table to removeLunPlexTable_mouseClicked, which fills the
 * plex-to-remove field.
 */
class LunConfigPane_removeLunPlexTable_mouseAdapter extends java.awt.event.MouseAdapter {
    LunConfigPane adaptee;

    LunConfigPane_removeLunPlexTable_mouseAdapter(LunConfigPane adaptee) {
        this.adaptee = adaptee;
    }

    public void mouseClicked(MouseEvent e) {
        adaptee.removeLunPlexTable_mouseClicked(e);
    }
}

/**
 * Forwards every tab change to funTabPane_stateChanged, including the automatic selection of the
 * first tab while jbInit adds the tabs.
 */
class LunConfigPane_funTabPane_changeAdapter implements javax.swing.event.ChangeListener {
    LunConfigPane adaptee;

    LunConfigPane_funTabPane_changeAdapter(LunConfigPane adaptee) {
        this.adaptee = adaptee;
    }

    public void stateChanged(ChangeEvent e) {
        adaptee.funTabPane_stateChanged(e);
    }
}
