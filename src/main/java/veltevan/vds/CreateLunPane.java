/*
 * Builds the panel for creating a LUN on one of the parent frame's VDS systems. The user picks a
 * system, drives, size, type, unmask entries and the hint values, and the OK button starts a
 * CreateLunPaneClosure worker with a progress dialog. Choosing a system, pressing Cancel and
 * selecting this panel's navigation-tree root all run systemCbx_actionPerformed, which reloads the
 * per-system controls. getHintByte and getSelLunTypeValue turn the form's hint and type entries
 * into the byte block and numeric code used for creation. setText re-reads every localized caption
 * from the parent's properties when the language changes.
 */
package veltevan.vds;

import jalterix.data.VdsHint;
import jalterix.vds.VdsSystem;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.PaneConstraints;
import com.borland.jbcl.layout.PaneLayout;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.VdsMainFrame;
import veltevan.message.JOptionPanel;
import veltevan.view.ProgressDialog;
import veltevan.view.layout.PanelTitle;

import tool.Tool;

public class CreateLunPane extends JPanel implements SetTextCall{
  DefaultMutableTreeNode rootNode;
  PanelTitle title;
  VdsMainFrame parent;
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  /**
   * System last loaded by initCreateInfor; it is the entry of parent.vds.vdss at the combo index
   * picked in systemCbx.
   */
  VdsSystem selVds;
  SelectionPane driveSelPane;
  UnmaskListPane maskListPane;
  JDialog maskDialog;
  JPanel jPanel1;
  GridBagLayout gridBagLayout1;
  GroupBox groupBox1;
  GridBagLayout gridBagLayout2;
  JLabel jLabel3;
  JTextField maxDriveCountTxt;
  JLabel jLabel4;
  JTextField expMaxSizeTxt;
  JLabel jLabel5;
  JTextField readSizeTxt;
  JLabel jLabel6;
  JTextField readAlignTxt;
  JLabel jLabel7;
  JTextField writeSizeTxt;
  JLabel jLabel8;
  JTextField writeAlignTxt;
  JLabel jLabel9;
  JTextField stripeSizeTxt;
  JComboBox rebuildPCbx;
  JLabel jLabel10;
  JCheckBox crashChk;
  JCheckBox mapChk;
  JCheckBox seqWriteChk;
  JCheckBox mostReadChk;
  JCheckBox wtChk;
  JCheckBox yankChk;
  JCheckBox seqReadChk;
  JCheckBox hwsumChk;
  JCheckBox readbackChk;
  JPanel jPanel3;
  GridBagLayout gridBagLayout3;
  JLabel jLabel1;
  JTextField sizeTxt;
  JLabel jLabel2;
  JComboBox typeCbx;
  JPanel jPanel4;
  JButton cancelBut;
  JButton okBut;
  JPanel jPanel5;
  JComboBox systemCbx;
  PaneLayout paneLayout1;
  JButton unmaskBut;

  JOptionPanel msg;
  /**
   * One listener instance, handed out by getTreeSelectionListener so the navigation tree can show
   * this panel.
   */
  NaviTreeSelectionListener treeListener = new NaviTreeSelectionListener();

  public CreateLunPane(VdsMainFrame parent){
    jPanel1 = new JPanel();
    gridBagLayout1 = new GridBagLayout();
    groupBox1 = new GroupBox();
    gridBagLayout2 = new GridBagLayout();
    jLabel3 = new JLabel();
    maxDriveCountTxt = new JTextField();
    jLabel4 = new JLabel();
    expMaxSizeTxt = new JTextField();
    jLabel5 = new JLabel();
    readSizeTxt = new JTextField();
    jLabel6 = new JLabel();
    readAlignTxt = new JTextField();
    jLabel7 = new JLabel();
    writeSizeTxt = new JTextField();
    jLabel8 = new JLabel();
    writeAlignTxt = new JTextField();
    jLabel9 = new JLabel();
    stripeSizeTxt = new JTextField();
    rebuildPCbx = new JComboBox();
    jLabel10 = new JLabel();
    crashChk = new JCheckBox();
    mapChk = new JCheckBox();
    seqWriteChk = new JCheckBox();
    mostReadChk = new JCheckBox();
    wtChk = new JCheckBox();
    yankChk = new JCheckBox();
    seqReadChk = new JCheckBox();
    hwsumChk = new JCheckBox();
    readbackChk = new JCheckBox();
    jPanel3 = new JPanel();
    gridBagLayout3 = new GridBagLayout();
    jLabel1 = new JLabel();
    sizeTxt = new JTextField();
    jLabel2 = new JLabel();
    typeCbx = new JComboBox();
    jPanel4 = new JPanel();
    cancelBut = new JButton();
    okBut = new JButton();
    jPanel5 = new JPanel();
    systemCbx = new JComboBox();
    paneLayout1 = new PaneLayout();
    unmaskBut = new JButton();
    // parent must be set before jbInit runs, because jbInit reads every caption through
    // parent.getProperty and builds the child panes with it.
    this.parent = parent;
    msg = parent.msg;

    // jbInit attaches the systemCbx listener before initSysSelCbx fills the combo, so adding the
    // first system selects it and loads its drive table right away.
    try {
      jbInit();
      initSysSelCbx();
    }
    catch(Exception e) {
      // Failures are only printed, so the panel can be left partly built without the caller
      // knowing.
      e.printStackTrace();
    }
  }
  void cancelBut_actionPerformed(ActionEvent e) {
    // Cancel does not close anything; it reloads the current system's type list, drive table,
    // unmask list and size as if the system had just been picked.
    systemCbx_actionPerformed(null);
  }

  /**
   * Packs the hint form into a block of VdsHint.VDS_HINT_SIZE bytes: flag mask at 0–7, expected
   * max size at 8–15, four-byte read size, read alignment, write size, write alignment, max drive
   * count and stripe size at 16–39, rebuild priority at 40–41, and one byte per checkbox at 42–50.
   * An empty field is written as 0, and non-numeric text throws NumberFormatException to the
   * caller.
   */
  final byte[] getHintByte(){
  	  byte[] rc = new byte[VdsHint.VDS_HINT_SIZE];
  	  // The mask always has all nine hint flags set, whatever the checkboxes show, so every hint
  	  // field in the block is marked as given.
  	  int  	 mask = VdsHint.VDS_HINT_FASTCRASHRECOVERYREQUIRED|
  	  				VdsHint.VDS_HINT_MOSTLYREADS |
  	  				VdsHint.VDS_HINT_OPTIMIZEFORSEQUENTIALREADS |
  	  				VdsHint.VDS_HINT_OPTIMIZEFORSEQUENTIALWRITES |
  	  				VdsHint.VDS_HINT_READBACKVERIFYENABLED |
  	  				VdsHint.VDS_HINT_REMAPENABLED |
  	  				VdsHint.VDS_HINT_WRITETHROUGHCACHINGENABLED |
  	  				VdsHint.VDS_HINT_HARDWARECHECKSUMENABLED |
  	  				VdsHint.VDS_HINT_ISYANKABLE;
  	  Tool.setValue(rc, mask, 0, 8);

  	  // Expected max size is parsed as a long and takes 8 bytes; the other numeric fields are
  	  // parsed as int into 4 bytes.
  	  if((expMaxSizeTxt.getText()==null)||(expMaxSizeTxt.getText().length()==0))
  	  	Tool.setValue(rc, 0, 8, 8);
  	  else
  	  	Tool.setValue(rc, Long.parseLong(expMaxSizeTxt.getText()), 8, 8);
  	  if((readSizeTxt.getText()==null)||(readSizeTxt.getText().length()==0))
  	  	Tool.setValue(rc, 0, 16, 4);
  	  else
  	  	Tool.setValue(rc, Integer.parseInt(readSizeTxt.getText()), 16, 4);
  	  if((readAlignTxt.getText()==null)||(readAlignTxt.getText().length()==0))
  	  	Tool.setValue(rc, 0, 20, 4);
  	  else
  	  	Tool.setValue(rc, Integer.parseInt(readAlignTxt.getText()), 20, 4);
  	  if((writeSizeTxt.getText()==null)||(writeSizeTxt.getText().length()==0))
  	  	Tool.setValue(rc, 0, 24, 4);
  	  else
  	  	Tool.setValue(rc, Integer.parseInt(writeSizeTxt.getText()), 24, 4);
  	  if((writeAlignTxt.getText()==null)||(writeAlignTxt.getText().length()==0))
  	  	Tool.setValue(rc, 0, 28, 4);
  	  else
  	  	Tool.setValue(rc, Integer.parseInt(writeAlignTxt.getText()), 28, 4);
  	  if((maxDriveCountTxt.getText()==null)||(maxDriveCountTxt.getText().length()==0))
  	  	Tool.setValue(rc, 0, 32, 4);
  	  else
  	  	Tool.setValue(rc, Integer.parseInt(maxDriveCountTxt.getText()), 32, 4);
  	  if((stripeSizeTxt.getText()==null)||(stripeSizeTxt.getText().length()==0))
  	  	Tool.setValue(rc, 0, 36, 4);
  	  else
  	  	Tool.setValue(rc, Integer.parseInt(stripeSizeTxt.getText()), 36, 4);
  	  // The combo holds "0" to "16" in order, so the selected index equals the chosen priority;
  	  // picking "5" writes 5 into bytes 40–41.
  	  Tool.setValue(rc, rebuildPCbx.getSelectedIndex(), 40, 2);

  	  // Unchecked boxes write nothing; their bytes stay 0 from the new array.
  	  if(crashChk.isSelected()) Tool.setValue(rc, 1, 42, 1);
  	  if(mostReadChk.isSelected()) Tool.setValue(rc, 1, 43, 1);
  	  if(seqReadChk.isSelected()) Tool.setValue(rc, 1, 44, 1);
  	  if(seqWriteChk.isSelected()) Tool.setValue(rc, 1, 45, 1);
  	  if(mapChk.isSelected()) Tool.setValue(rc, 1, 46, 1);
  	  if(readbackChk.isSelected()) Tool.setValue(rc, 1, 47, 1);

  	  if(wtChk.isSelected()) Tool.setValue(rc, 1, 48, 1);
  	  if(hwsumChk.isSelected()) Tool.setValue(rc, 1, 49, 1);
  	  if(yankChk.isSelected()) Tool.setValue(rc, 1, 50, 1);

  	  return rc;
  }

  public DefaultMutableTreeNode getRootNode(){
    return rootNode;
  }
  /**
   * Maps a type label back to its numeric code by comparing it with the current localized strings,
   * in the order initTypeCbx lists them. The codes run 1–3 for the general types and 10–14 for the
   * layouts; for example the VDS_LT_STRIPE label gives 12. Text that matches no label returns 0,
   * and the labels must come from the same language that filled typeCbx.
   */
  public int getSelLunTypeValue(String text){
    int     rc = 0;

    if(text.equals(parent.getProperty("VDS_LT_DEFAULT")))
      rc = 1;
    else if(text.equals(parent.getProperty("VDS_LT_FAULT_TOLERANT")))
      rc = 2;
    else if(text.equals(parent.getProperty("VDS_LT_NON_FAULT_TOLERANT")))
      rc = 3;
    else if(text.equals(parent.getProperty("VDS_LT_SIMPLE")))
      rc = 10;
    else if(text.equals(parent.getProperty("VDS_LT_SPAN")))
      rc = 11;
    else if(text.equals(parent.getProperty("VDS_LT_STRIPE")))
      rc = 12;
    else if(text.equals(parent.getProperty("VDS_LT_MIRROR")))
      rc = 13;
    else if(text.equals(parent.getProperty("VDS_LT_PARITY")))
      rc = 14;

    return rc;
  }

  public TreeSelectionListener getTreeSelectionListener(){
      return treeListener;
    }
  /**
   * index is a systemCbx index; it addresses parent.vds.vdss directly because initSysSelCbx adds
   * the systems in list order. The hint fields and checkboxes are not touched here and keep their
   * values.
   */
  public void initCreateInfor(int index){
    selVds = (VdsSystem)parent.vds.vdss.get(index);

    initTypeCbx();
    // Passing null as the second argument loads the table for the chosen system alone.
    driveSelPane.initTableData(selVds, null);
    maskListPane.reset();
    sizeTxt.setText("0");
  }
  public void initSysSelCbx(){
    systemCbx.removeAllItems();
    // The combo holds the VdsSystem objects, so each shows its toString and the selected index
    // lines up with parent.vds.vdss.
    for(int i=0; i<parent.vds.vdss.size(); i++)
      systemCbx.addItem(parent.vds.vdss.get(i));
  }
    /**
     * The order here must match the comparison order in getSelLunTypeValue. Rebuilding the list
     * clears the current type selection, which also happens on every setText call.
     */
    public void initTypeCbx(){
        typeCbx.removeAllItems();
        typeCbx.addItem(parent.getProperty("VDS_LT_DEFAULT"));
        typeCbx.addItem(parent.getProperty("VDS_LT_FAULT_TOLERANT"));
        typeCbx.addItem(parent.getProperty("VDS_LT_NON_FAULT_TOLERANT"));
        typeCbx.addItem(parent.getProperty("VDS_LT_SIMPLE"));
        typeCbx.addItem(parent.getProperty("VDS_LT_SPAN"));
        typeCbx.addItem(parent.getProperty("VDS_LT_STRIPE"));
        typeCbx.addItem(parent.getProperty("VDS_LT_MIRROR"));
        typeCbx.addItem(parent.getProperty("VDS_LT_PARITY"));
    }

  void jbInit() throws Exception {
   rootNode = new DefaultMutableTreeNode(parent.getProperty("CreateLunPane_RootNode"));
   title = new PanelTitle(parent.getProperty("CreateLunPane_Title"));
   driveSelPane = new SelectionPane(parent, 0, parent.getProperty("SelectDrive_Left_Title"), parent.getProperty("SelectDrive_Right_Title"));
   maskListPane = new UnmaskListPane(parent);
   // The unmask dialog is modal and lives for the life of this panel, so entries kept in
   // maskListPane survive between openings until initCreateInfor resets them.
   maskDialog = new JDialog(parent.desk, parent.getProperty("UnmaskDialog_Title"), true);
   maskDialog.getContentPane().add(maskListPane);
   // pack must come before the centering so the dialog's size is known; a 400-pixel-wide dialog on
   // a 1024-pixel screen gets x = 312.
   maskDialog.pack();
   Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
   maskDialog.setBounds((screen.width-maskDialog.getSize().width)/2, (screen.height-maskDialog.getSize().height)/2, maskDialog.getSize().width, maskDialog.getSize().height);

   // 17 entries, 0 through 16 inclusive, which getHintByte reads back by index.
   for(int i=0; i<=16; i++)
    rebuildPCbx.addItem(String.valueOf(i));
   // Defaults of "0" make getHintByte write zeros until the user types a value.
   expMaxSizeTxt.setText("0");
   readSizeTxt.setText("0");
   readAlignTxt.setText("0");
   writeSizeTxt.setText("0");
   writeAlignTxt.setText("0");
   maxDriveCountTxt.setText("0");
   stripeSizeTxt.setText("0");
   sizeTxt.setText("0");

   this.setLayout(verticalFlowLayout1);
   jPanel1.setLayout(gridBagLayout1);
   // The hint group's labels are fixed English strings, so setText does not change them.
   groupBox1.setLabel("VDS_Hint");
   groupBox1.setLayout(gridBagLayout2);
   jLabel3.setText("Expected Max Size");
   maxDriveCountTxt.setColumns(5);
   jLabel4.setText("Max Drive Count");
   jLabel5.setText("Optimal Read Size");
   readSizeTxt.setColumns(5);
   jLabel6.setText("Optimal Read Alignment");
   jLabel7.setText("Optimal Write Size");
   jLabel8.setText("Optimal Write Alignment");
   jLabel9.setText("Stripe Size");
   stripeSizeTxt.setColumns(5);
   jLabel10.setText("Rebuild Priority");
   crashChk.setText("Fast Crash Recovery");
   mapChk.setText("ReMap");
   seqWriteChk.setText("Opt for Seq Write");
   mostReadChk.setText("Mostly Reads");
   wtChk.setText("WriteThrough");
   yankChk.setText("Yankable ");
   seqReadChk.setText("Opt for Seq Read");
   hwsumChk.setText("HW Checksum");
   readbackChk.setText("Readback Verify");
   jPanel3.setDebugGraphicsOptions(0);
   jPanel3.setLayout(gridBagLayout3);
   jLabel1.setText(parent.getProperty("SizeTxt"));
   jLabel2.setText(parent.getProperty("TypeTxt"));
   sizeTxt.setColumns(10);
   cancelBut.setText(parent.getProperty("ButCancel"));
   okBut.setText(parent.getProperty("ButOk"));
   cancelBut.addActionListener(new CreateLunPane_cancelBut_actionAdapter(this));
   okBut.addActionListener(new CreateLunPane_okBut_actionAdapter(this));
   expMaxSizeTxt.setColumns(5);
   writeSizeTxt.setColumns(5);
   readAlignTxt.setColumns(5);
   writeAlignTxt.setColumns(5);

   setBackground(MainFrame.mainBackground);
   groupBox1.setBackground(MainFrame.mainBackground);
   jPanel1.setBackground(MainFrame.mainBackground);
   jPanel3.setBackground(MainFrame.mainBackground);
   jPanel4.setBackground(MainFrame.mainBackground);
   crashChk.setBackground(MainFrame.mainBackground);
   mostReadChk.setBackground(MainFrame.mainBackground);
   seqReadChk.setBackground(MainFrame.mainBackground);
   seqWriteChk.setBackground(MainFrame.mainBackground);
   mapChk.setBackground(MainFrame.mainBackground);
   readbackChk.setBackground(MainFrame.mainBackground);
   wtChk.setBackground(MainFrame.mainBackground);
   hwsumChk.setBackground(MainFrame.mainBackground);
   yankChk.setBackground(MainFrame.mainBackground);

   systemCbx.addActionListener(new CreateLunPane_systemCbx_actionAdapter(this));
   jPanel5.setLayout(paneLayout1);
   unmaskBut.setText("UnMasking Set");
   unmaskBut.addActionListener(new CreateLunPane_unmaskBut_actionAdapter(this));
   // In the hint box the label and text pairs fill columns 0–3 and rows 0–3, and the checkboxes
   // fill columns 4–5; readbackChk sits alone on row 4.
   jPanel1.add(groupBox1,         new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                     ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
   groupBox1.add(jLabel3,      new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                     ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0,0,0,10), 0,0));
   groupBox1.add(jLabel4,                     new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
               ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
   groupBox1.add(maxDriveCountTxt,      new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
                     ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
   groupBox1.add(jLabel5,         new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                     ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
   groupBox1.add(expMaxSizeTxt,   new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                     ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
   groupBox1.add(readSizeTxt,   new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                     ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
   groupBox1.add(jLabel6,            new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
               ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
   groupBox1.add(readAlignTxt,        new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0
               ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
   groupBox1.add(jLabel7,         new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                     ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
   groupBox1.add(writeSizeTxt,         new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
               ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
   groupBox1.add(jLabel8,              new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
               ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
   groupBox1.add(writeAlignTxt,         new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0
               ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
   groupBox1.add(jLabel9,         new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                     ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
   groupBox1.add(stripeSizeTxt,    new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
                     ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
   groupBox1.add(rebuildPCbx,           new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0
               ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
   groupBox1.add(jLabel10,            new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
               ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
   groupBox1.add(crashChk,   new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0
               ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
   groupBox1.add(mapChk,       new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0
                     ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
   groupBox1.add(mostReadChk,     new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0
                     ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
   groupBox1.add(wtChk,        new GridBagConstraints(5, 1, 1, 1, 0.0, 0.0
                     ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
   groupBox1.add(seqReadChk,     new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0
                     ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
   groupBox1.add(hwsumChk,        new GridBagConstraints(5, 2, 1, 1, 0.0, 0.0
                     ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
   groupBox1.add(readbackChk,      new GridBagConstraints(4, 4, 1, 1, 0.0, 0.0
                     ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
   groupBox1.add(seqWriteChk,     new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0
                     ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
   groupBox1.add(yankChk,         new GridBagConstraints(5, 3, 1, 1, 0.0, 0.0
                     ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
   jPanel3.add(sizeTxt,      new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                     ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
   jPanel3.add(jLabel1,    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                     ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0,0,0,10), 0,0));
   jPanel3.add(jLabel2,        new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                     ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0,20, 0,10), 0, 0));
   jPanel3.add(typeCbx,                    new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
               ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
   jPanel3.add(unmaskBut,          new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0
                     ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0,30,0, 0), 0, 0));

   jPanel4.add(okBut, null);
   jPanel4.add(cancelBut, null);
   // systemCbx fills the whole pane as its root component at full weight.
   jPanel5.add(systemCbx,   new PaneConstraints("systemCbx", "systemCbx", "Root", 1.0f));

   // VerticalFlowLayout stacks these top to bottom in the order added: title, system chooser,
   // drive selection, size and type row, hint box, buttons.
   add(title, null);
   add(jPanel5, null);
   add(driveSelPane, null);
   add(jPanel3, null);
   add(jPanel1,                       null);
   add(jPanel4, null);

  }
  void okBut_actionPerformed(ActionEvent e) {
    // The dialog is handed to the worker so it can report progress and close it when creation
    // ends.
    ProgressDialog dlgProgress = new ProgressDialog(parent, parent.getProperty("CreateLunPane_RootNode"), parent.getProperty("CreateLunPane_LunCreating"), null);

    // LUN creation runs on a worker thread
    new CreateLunPaneClosure(this, dlgProgress).start();
  }
  /**
   * Called through SetTextCall when the language changes, and refreshes every property-driven
   * caption. Replacing #TARGET# with the selected system's text matches what
   * systemCbx_actionPerformed shows in the title.
   */
  public void setText() {
    title.setTitle(parent.getProperty("CreateLunPane_Title").replaceAll("#TARGET#", systemCbx.getSelectedItem().toString()));
    // The root node's user object is updated too, so the comparison in NaviTreeSelectionListener
    // still matches after a language change.
    rootNode.setUserObject(parent.getProperty("CreateLunPane_RootNode"));
    driveSelPane.setTabelTitle(parent.getProperty("SelectDrive_Left_Title"), parent.getProperty("SelectDrive_Right_Title"));
    maskDialog.setTitle(parent.getProperty("UnmaskDialog_Title"));

    cancelBut.setText(parent.getProperty("ButCancel"));
    okBut.setText(parent.getProperty("ButOk"));

    jLabel1.setText(parent.getProperty("SizeTxt"));
    jLabel2.setText(parent.getProperty("TypeTxt"));
    initTypeCbx();
  }
  /**
   * Also called with a null event from Cancel and the tree listener, so e is never read.
   */
  public void systemCbx_actionPerformed(ActionEvent e) {
    int index = systemCbx.getSelectedIndex();

    // An index of -1 means nothing is selected, such as while the combo is empty or being cleared,
    // and then nothing is reloaded.
    if(index != -1){
      title.setTitle(parent.getProperty("CreateLunPane_Title").replaceAll("#TARGET#", systemCbx.getSelectedItem().toString()));
      initCreateInfor(index);
    }
  }
  void unmaskBut_actionPerformed(ActionEvent e) {
    // The dialog is modal, so this call blocks until the user closes the unmask list.
    maskDialog.setVisible(true);
  }
  class NaviTreeSelectionListener implements TreeSelectionListener{
    /**
     * Shows this panel in the main content view when the selected tree node is this panel's root
     * node, and ignores any other node.
     */
    public void valueChanged(TreeSelectionEvent e) {
      JTree naviTree = (JTree)e.getSource();
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)naviTree.
                                      getLastSelectedPathComponent();

      // A null node occurs when the selection is cleared, so there is nothing to show.
      if (node == null)
        return;
      // Matching is by the current localized root title, which setText keeps in step with
      // rootNode's user object.
      if (node.getUserObject().equals(parent.getProperty("CreateLunPane_RootNode"))){
        parent.contentViewSP.getViewport().removeAll();
        parent.contentViewSP.getViewport().add(CreateLunPane.this);
        // Reloading the selected system's data each time the panel is shown resets the drive
        // table, unmask list and size.
        systemCbx_actionPerformed(null);
        // revalidate and repaint are needed after swapping viewport children or the old view stays
        // on screen.
        parent.contentViewSP.revalidate();
        parent.contentViewSP.repaint();

      }
    }
  }
}
