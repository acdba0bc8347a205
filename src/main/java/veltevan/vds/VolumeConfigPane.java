/*
 * Builds a Swing panel for managing the volumes of one VDS host. The panel has a volume table, a
 * disk-and-partition view (partsPane), and a tabbed set of operation forms with Ok and Cancel
 * buttons. Selecting a table row sets selVol and clicking a block in the parts view sets selBlk;
 * both then re-run funTabPane_stateChanged, which finds the visible tab's init method by comparing
 * the tab title with localized property strings. Each init method resets the parts view
 * highlighting and refills its form from selVol, and Ok reads the same tab title, checks that
 * form's required selections and starts the matching operation with a ProgressDialog. Two nested
 * table models hold the disks chosen for creating or extending a volume, clamp each disk's size to
 * its free space and total the resulting volume size in MB.
 */
package veltevan.vds;

import jalterix.data.VdsDisk;
import jalterix.data.VdsDiskExtent;
import jalterix.data.VdsVolume;
import jalterix.data.VdsVolumePlex;
import jalterix.vds.VdsHostSystem;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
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

public class VolumeConfigPane
    extends JPanel implements SetTextCall {
	/**
	 * Owning frame; it supplies localized texts through getProperty, the host list, the message
	 * panel, table colors and the content viewport this pane is placed into.
	 */
	VdsMainFrame parent;

  /**
   * Host this pane works on; the constructor takes element 0 of the parent's vdsHosts list, and it
   * feeds the volume list, access path queries and the directory chooser.
   */
  VdsHostSystem host;
  DefaultMutableTreeNode rootNode;
  /**
   * Single listener instance handed out by getTreeSelectionListener so the navigation tree can
   * bring this pane into the main content area.
   */
  NaviTreeSelectionListener treeListener=new NaviTreeSelectionListener();

  JOptionPanel     msg;

  /**
   * Disk and partition view shared by all tabs; each init method clears its disk and partition
   * selection and recolors it before highlighting the extents of selVol.
   */
  VdsDiskgroupPane partsPane;
  /**
   * Flags shown in flagVolFlagList; the Add and Remove buttons move items between this vector and
   * flagVolFlagCbx so a flag sits in one of the two, and initFlagVolPane rebuilds it from the
   * selected volume.
   */
  Vector     volFlag;

  /**
   * Block last clicked in the parts view, or null; set by the block action in initPartsPane and
   * read by the break and remove tabs and their Ok branches, which require it.
   */
  VdsDiskPane.Block selBlk;

  /**
   * Volume chosen in volTable, or null when none is chosen; initVolSelView sets it, initView and
   * initCreateVolPane clear it, and most tab init methods and Ok branches test it before use.
   */
  VdsVolume    selVol;
  /**
   * Access paths last returned by queryAccessPath for selVol; the list shows and edits the copy in
   * accessPathVolListData.
   */
  Vector   selVolPath;
  PanelTitle title;
  PanelTitle volumeTitle;
  PanelTitle partTitle;
  JTable volTable;
  JScrollPane jScrollPane1 = new JScrollPane();
  BorderLayout borderLayout1;
  JPanel jPanel1;
  JPanel jPanel2;
  JButton cancelBut;
  JButton okBut;
  JTabbedPane funTabPane;
  JPanel createVolPane;
  JPanel addVolPane;
  JPanel breakVolPane;
  JPanel removeVolPane;
  JPanel extendVolPane;
  JPanel delVolPane;
  GridBagLayout gridBagLayout1;
  JLabel jLabel1;
  JTextField addVolSelectTxt;
  JLabel jLabel2;
  JComboBox addVolCbx;
  GridBagLayout gridBagLayout2;
  GridBagLayout gridBagLayout3;
  JLabel jLabel3;
  JTextField breakVolSelectTxt;
  JLabel jLabel4;
  JTextField breakVolPlexTxt;
  GridBagLayout gridBagLayout4;
  JLabel jLabel5;
  JTextField removeVolPlexTxt;
  JTextField removeVolSelectTxt;
  JLabel jLabel6;
  GridBagLayout gridBagLayout5;
  JLabel jLabel7;
  JTextField delVolSelectTxt;
  GridBagLayout gridBagLayout6;
  PanelTitle createVolListTitle;
  JScrollPane jScrollPane2;
  PanelTitle createVolTypeTitle;
  JComboBox createVolTypeCbx;
  PanelTitle createVolSizeTitle;
  JTextField createVolSizeTxt;
  PanelTitle extendVolListTitle;
  JScrollPane jScrollPane3;
  PanelTitle extendVolSizeTitle;
  JTextField extendVolSizeTxt;
  /**
   * Rows of disks picked for a new volume, filled by clicking disk titles while the create tab is
   * shown.
   */
  CreateVolDiskTableModel createVolDiskModel;
  /**
   * Rows of disks picked to extend selVol, filled the same way while the extend tab is shown.
   */
  ExtendVolDiskTableModel extendVolDiskModel;
  JTable createVolDiskTable;
  JTable extendVolDiskTable;
  JPanel shrinkVolPane;

  GridBagLayout gridBagLayout7;
  JPanel flagVolPane;
  GridBagLayout gridBagLayout8;
  JLabel jLabel8;
  JTextField shrinkVolSelectTxt;
  JLabel jLabel9;
  JTextField shrinkVolSizeTxt;
  JLabel shrinkVolCurSizeLab;

  PanelTitle flagVolListTitle;
  JComboBox flagVolFlagCbx;
  JList flagVolFlagList;
  JButton flagVolAddBut;
  JButton flagVolRemoveBut;

  JPanel letterVolPane;
  GridBagLayout gridBagLayout9;
  JLabel jLabel10;
  JTextField letterVolCurTxt;
  JLabel jLabel11;
  JComboBox letterVolCbx;

  JPanel accessPathVolPane;
  GridBagLayout gridBagLayout10;
  PanelTitle accessPathVolListTitle;
  JList accessPathVolList;

  /**
   * Backing data of accessPathVolList; setListData is called again after each change so the list
   * reflects the edit.
   */
  Vector accessPathVolListData;
  JButton accessPathVolRemoveBut;
  JButton accessPathVolAddBut;
  /**
   * Directory chooser used by the access path Add button; it is initialized with host again before
   * each use.
   */
  HostDirView dirView;

  JList jList1;
  JScrollPane jScrollPane4;
  JScrollPane jScrollPane5;

  VerticalFlowLayout verticalFlowLayout1 = new
      VerticalFlowLayout();
  /**
   * All child components are created before jbInit runs, because jbInit places them into layouts
   * and tabs.
   */
  public VolumeConfigPane(VdsMainFrame p) {
    jPanel1 = new JPanel();
    jPanel2 = new JPanel();
    borderLayout1 = new BorderLayout();
    cancelBut = new JButton();
    okBut = new JButton();
    funTabPane = new JTabbedPane();
    createVolPane = new JPanel();
    addVolPane = new JPanel();
    breakVolPane = new JPanel();
    removeVolPane = new JPanel();
    extendVolPane = new JPanel();
    delVolPane = new JPanel();
    gridBagLayout1 = new GridBagLayout();
    jLabel1 = new JLabel();
    addVolSelectTxt = new JTextField();
    jLabel2 = new JLabel();
    addVolCbx = new JComboBox();
    gridBagLayout2 = new GridBagLayout();
    gridBagLayout3 = new GridBagLayout();
    jLabel3 = new JLabel();
    breakVolSelectTxt = new JTextField();
    jLabel4 = new JLabel();
    breakVolPlexTxt = new JTextField();
    gridBagLayout4 = new GridBagLayout();
    jLabel5 = new JLabel();
    removeVolPlexTxt = new JTextField();
    removeVolSelectTxt = new JTextField();
    jLabel6 = new JLabel();
    gridBagLayout5 = new GridBagLayout();
    jLabel7 = new JLabel();
    delVolSelectTxt = new JTextField();
    gridBagLayout6 = new GridBagLayout();
    createVolListTitle = new PanelTitle("");
    jScrollPane2 = new JScrollPane();
    createVolTypeTitle = new PanelTitle("");
    createVolTypeCbx=new JComboBox();
    createVolSizeTitle = new PanelTitle("");
    createVolSizeTxt = new JTextField();
    extendVolListTitle = new PanelTitle("");
    jScrollPane3 = new JScrollPane();
    extendVolSizeTitle = new PanelTitle("");
    extendVolSizeTxt = new JTextField();
    shrinkVolPane = new JPanel();
    gridBagLayout7 = new GridBagLayout();
    flagVolPane = new JPanel();
    gridBagLayout8 = new GridBagLayout();
    jLabel8 = new JLabel();
    shrinkVolSelectTxt = new JTextField();
    jLabel9 = new JLabel();
    shrinkVolSizeTxt = new JTextField();
    shrinkVolCurSizeLab = new JLabel();

    flagVolListTitle = new PanelTitle("");
    jScrollPane4 = new JScrollPane();
    flagVolFlagList = new JList();
    flagVolFlagCbx = new JComboBox();
    flagVolAddBut = new JButton();
    flagVolRemoveBut = new JButton();

    volFlag = new Vector();

    letterVolPane = new JPanel();
    gridBagLayout9 = new GridBagLayout();
    jLabel10 = new JLabel();
    letterVolCurTxt = new JTextField();
    jLabel11 = new JLabel();

    accessPathVolPane = new JPanel();
    gridBagLayout10 = new GridBagLayout();
    accessPathVolListTitle = new PanelTitle("");
    jList1 = new JList();
    jScrollPane5 = new JScrollPane();
    accessPathVolList = new JList();

    accessPathVolListData=new Vector();
    accessPathVolRemoveBut = new JButton();
    accessPathVolAddBut = new JButton();

    letterVolCbx = new JComboBox();

  	// parent must be set before anything below, since host, msg, partsPane, dirView and jbInit all
  	// read from it.
  	parent=p;
    // Needs a non-empty host list whose first element is a VdsHostSystem; the pane works with that
    // one host only.
    this.host=(VdsHostSystem)parent.vds.vdsHosts.get(0);
    this.msg=parent.msg;

    partsPane=new VdsDiskgroupPane(parent);

    dirView=new HostDirView(parent,"Select a Path from the Directory List");
    // An exception from jbInit is printed and swallowed, so the constructor returns a panel
    // holding whatever layout was built before the failure.
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  /**
   * Opens the directory chooser on the current host and appends the chosen directory to the access
   * path list data; nothing is sent to the host here.
   */
  void accessPathVolAddBut_actionPerformed(ActionEvent e) {
    dirView.init(this.host);
    String name=dirView.getSelDir();
    // A result of "-1" or an empty string counts as no selection and leaves the list untouched.
    if(name.equals("-1")||name.length()==0) return;

    // Paths are kept with a trailing backslash, so a chosen C:\mnt is stored as C:\mnt\ while
    // C:\mnt\ stays as it is.
    if(name.charAt(name.length()-1)!='\\') name=name+"\\";
    accessPathVolListData.add(name);
    accessPathVolList.setListData(accessPathVolListData);
  }

  /**
   * Removes the selected paths from the list data; nothing happens while no volume is selected.
   */
  void accessPathVolRemoveBut_actionPerformed(ActionEvent e) {
    if(this.selVol==null) return;
    Vector remove=new Vector();

    // The selected values are gathered first and removed with removeAll, which also drops any
    // duplicate entries equal to a selected one.
    Object[] rs=accessPathVolList.getSelectedValues();
    for(int i=0;i<rs.length;i++) remove.add(rs[i]);
    accessPathVolListData.removeAll(remove);
    accessPathVolList.setListData(accessPathVolListData);
  }

  /**
   * Cancel discards pending edits by rebuilding the whole view, which also clears selVol and
   * selBlk.
   */
  void cancelBut_actionPerformed(ActionEvent e) {
    this.initView();
  }
  /**
   * Moves the chosen flag out of the combo box into the assigned list; with an empty combo the
   * selection is null and nothing changes.
   */
  void flagVolAddBut_actionPerformed(ActionEvent e) {
    Object item=this.flagVolFlagCbx.getSelectedItem();
    if(item!=null) {
      this.flagVolFlagCbx.removeItem(item);
      this.volFlag.add(item);
      this.flagVolFlagList.setListData(this.volFlag);
    }
  }
  /**
   * Reverse of the Add button: the selected assigned flag goes back into the combo box so it can
   * be chosen again.
   */
  void flagVolRemoveBut_actionPerformed(ActionEvent e) {
    Object item=this.flagVolFlagList.getSelectedValue();
    if(item!=null) {
      this.volFlag.remove(item);
      this.flagVolFlagCbx.addItem(item);
      this.flagVolFlagList.setListData(this.volFlag);
    }
  }

	/**
	 * Dispatches to the visible tab's init method by matching its title against localized
	 * properties, so titles and properties must agree, as setText keeps them. The event argument
	 * is not read, which lets other code pass null to refresh the current tab.
	 */
	void funTabPane_stateChanged(ChangeEvent e) {
	  // Index -1 means no tab is selected, and getTitleAt would throw for it.
	  if(this.funTabPane.getSelectedIndex()==-1) return;
	  if(this.funTabPane.getTitleAt(this.funTabPane.getSelectedIndex()).equals(parent.getProperty("Create_Volume_Pane"))) {
	    initCreateVolPane();
	  } else if(this.funTabPane.getTitleAt(this.funTabPane.getSelectedIndex()).equals(parent.getProperty("Add_Volume_Pane"))) {
	    initAddVolPane();
	  } else if(this.funTabPane.getTitleAt(this.funTabPane.getSelectedIndex()).equals(parent.getProperty("Extend_Volume_Pane"))) {
	    initExtendVolPane();
	  } else if(this.funTabPane.getTitleAt(this.funTabPane.getSelectedIndex()).equals(parent.getProperty("Break_Volume_Pane"))) {
	    initBreakVolPane();
	  } else if(this.funTabPane.getTitleAt(this.funTabPane.getSelectedIndex()).equals(parent.getProperty("Remove_Volume_Pane"))) {
	    initRemoveVolPane();
	  } else if(this.funTabPane.getTitleAt(this.funTabPane.getSelectedIndex()).equals(parent.getProperty("Shrink_Volume_Pane"))) {
	    initShrinkVolPane();
	  } else if(this.funTabPane.getTitleAt(this.funTabPane.getSelectedIndex()).equals(parent.getProperty("Flag_Volume_Pane"))) {
	    initFlagVolPane();
	  } else if(this.funTabPane.getTitleAt(this.funTabPane.getSelectedIndex()).equals(parent.getProperty("Delete_Volume_Pane"))) {
	    initDelVolPane();
	  } else if(this.funTabPane.getTitleAt(this.funTabPane.getSelectedIndex()).equals(parent.getProperty("Access_Volume_Pane"))) {
	    initAccessPathVolPane();
	  } else if(this.funTabPane.getTitleAt(this.funTabPane.getSelectedIndex()).equals(parent.getProperty("Letter_Volume_Pane"))) {
	    initLetterVolPane();
	  }
	}

  /**
   * Root node for the navigation tree; setText resets its text to the localized root name, which
   * NaviTreeSelectionListener compares against.
   */
  public DefaultMutableTreeNode getRootNode() {
    return this.rootNode;
  }
  public TreeSelectionListener getTreeSelectionListener() {
    return treeListener;
  }

	// maps a localized type name to its VDS volume type code
	int getVolumeTypeByString(String s) {
		// A string matching none of the properties yields 0, the same code as the unknown type;
		// for example the localized simple name gives 10 and the span name gives 11.
		int rc=0;
		if(s.equals(parent.getProperty("VDS_VT_UNKNOWN"))) {
			rc=0;
		} else if(s.equals(parent.getProperty("VDS_VT_SIMPLE"))) {
			rc=10;
		} else if(s.equals(parent.getProperty("VDS_VT_STRIPE"))) {
			rc=12;
		} else if(s.equals(parent.getProperty("VDS_VT_MIRROR"))) {
			rc=13;
		} else if(s.equals(parent.getProperty("VDS_VT_PARITY"))) {
			rc=14;
		} else if(s.equals(parent.getProperty("VDS_VT_SPAN"))) {
			rc=11;
		}
		return rc;
	}
  /**
   * Loads the selected volume's access paths from the host into the editable list and highlights
   * the volume's extents; without a selection the list is shown empty.
   */
  public void initAccessPathVolPane() {
    this.partsPane.setColorByVol();
    this.partsPane.unSelectedAllPartition();
    this.partsPane.unSelectedAllDisk();
    accessPathVolListData.clear();

    if(this.selVol!=null) {
      // If queryAccessPath throws, the trace is printed and the list stays empty, since it was
      // cleared above and addAll never ran.
      try {
        this.selVolPath=this.host.queryAccessPath(this.selVol);
        accessPathVolListData.addAll(this.selVolPath);
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      // Each extent of each plex is shown as selected on the disk pane found by the extent's disk
      // index, so getDiskPane must accept disk.index values.
      for(int i=0;i<this.selVol.plexs.size();i++) {
        VdsVolumePlex plex=(VdsVolumePlex)this.selVol.plexs.get(i);
        for(int j=0;j<plex.extents.size();j++) {
          VdsDiskExtent ext=(VdsDiskExtent)plex.extents.get(j);
          VdsDiskPane pane=this.partsPane.getDiskPane(ext.disk.index);
          pane.showSelectedExtent(ext);
        }
      }
    }
    accessPathVolList.setListData(this.accessPathVolListData);
  }
  /**
   * Fills the combo with the names of the host's other volumes and highlights selVol's extents;
   * the combo holds toString values, not volume objects.
   */
  public void initAddVolPane() {
    this.addVolCbx.removeAllItems();
    this.partsPane.setColorByVol();
    this.partsPane.unSelectedAllPartition();
    this.partsPane.unSelectedAllDisk();

    if(this.selVol!=null) {
      addVolSelectTxt.setText(selVol.toString());
      for(int i=0;i<this.host.vols.size();i++) {
        VdsVolume vol=(VdsVolume)this.host.vols.get(i);
        // The skip compares by reference, so only the very object held in selVol is left out.
        if(vol==this.selVol) continue;
        this.addVolCbx.addItem(vol.toString());
      }
      for(int i=0;i<this.selVol.plexs.size();i++) {
        VdsVolumePlex plex=(VdsVolumePlex)this.selVol.plexs.get(i);
        for(int j=0;j<plex.extents.size();j++) {
          VdsDiskExtent ext=(VdsDiskExtent)plex.extents.get(j);
          VdsDiskPane pane=this.partsPane.getDiskPane(ext.disk.index);
          pane.showSelectedExtent(ext);
        }
      }
    } else addVolSelectTxt.setText("");
  }
  /**
   * Prepares the break tab: colors the parts view by plex of selVol and, when a block is selected,
   * shows that block's plex name and the partitions of that plex.
   */
  public void initBreakVolPane() {
    this.partsPane.unSelectedAllPartition();
    this.partsPane.unSelectedAllDisk();

    // Losing the volume also drops selBlk, so the break Ok branch, which needs both, does nothing.
    if(this.selVol==null) {
      this.breakVolSelectTxt.setText("");
      this.breakVolPlexTxt.setText("");
      this.selBlk=null;
    } else {
      this.partsPane.setColorByVolumePlex(this.selVol);
      this.breakVolSelectTxt.setText(this.selVol.toString());
      this.partsPane.setColorByVolumePlex(this.selVol);
    }

    if(this.selBlk==null) {
      this.breakVolPlexTxt.setText("");
    } else {
      // A block whose extent belongs to no plex leaves the plex field blank but keeps selBlk set.
      if(this.selBlk.ext.plex==null) this.breakVolPlexTxt.setText("");
      else {
        this.breakVolPlexTxt.setText(this.selBlk.ext.plex.toString());
        this.partsPane.showPartitionByVolPlex(this.selBlk.ext.plex);
      }
    }
  }
  /**
   * Starts a fresh create form: clears selVol, the chosen disks and the size, and refills the type
   * combo with the localized names from VdsVolume.getAvailableTypeStrings.
   */
  public void initCreateVolPane() {
    this.selVol=null;
    this.partsPane.unSelectedAllDisk();
    this.partsPane.unSelectedAllPartition();
    this.partsPane.setColorByVol();
    // The disk model is cleared before the type combo is refilled; the combo's action listener
    // recomputes sizes only with more than one row, so adding items here leaves no stale rows to
    // touch.
    this.createVolDiskModel.clear();
    this.createVolSizeTxt.setText("0");

    // The type strings are property keys; getProperty turns each into the text that
    // getVolumeTypeByString later maps back to a code.
    Vector types=VdsVolume.getAvailableTypeStrings();
    this.createVolTypeCbx.removeAllItems();
    for(int i=0;i<types.size();i++) {
      this.createVolTypeCbx.addItem(parent.getProperty(types.get(i).toString()));
    }

    if(this.selVol!=null) {
      for(int i=0;i<this.selVol.plexs.size();i++) {
        VdsVolumePlex plex=(VdsVolumePlex)this.selVol.plexs.get(i);
        for(int j=0;j<plex.extents.size();j++) {
          VdsDiskExtent ext=(VdsDiskExtent)plex.extents.get(j);
          VdsDiskPane pane=this.partsPane.getDiskPane(ext.disk.index);
          pane.showSelectedExtent(ext);
        }
      }
    }
  }
  /**
   * Shows the selected volume's name and highlights its extents; the delete Ok branch needs only
   * selVol.
   */
  public void initDelVolPane() {
    this.partsPane.setColorByVol();
    this.partsPane.unSelectedAllPartition();
    this.partsPane.unSelectedAllDisk();

    if(this.selVol!=null) {
      delVolSelectTxt.setText(selVol.toString());
      for(int i=0;i<this.selVol.plexs.size();i++) {
        VdsVolumePlex plex=(VdsVolumePlex)this.selVol.plexs.get(i);
        for(int j=0;j<plex.extents.size();j++) {
          VdsDiskExtent ext=(VdsDiskExtent)plex.extents.get(j);
          VdsDiskPane pane=this.partsPane.getDiskPane(ext.disk.index);
          pane.showSelectedExtent(ext);
        }
      }
    } else delVolSelectTxt.setText("");
  }
  /**
   * Resets the extend form to the current volume size in MB; the chosen disks are cleared, and the
   * total changes only when a disk is added or a size is edited.
   */
  public void initExtendVolPane() {
    this.partsPane.unSelectedAllDisk();
    this.partsPane.unSelectedAllPartition();
    this.partsPane.setColorByVol();
    this.extendVolDiskModel.clear();
    this.extendVolSizeTxt.setText("0");

    if(this.selVol!=null) {
      // Shifting the byte size right by 20 gives whole MB, rounding down; for example 1073741824
      // bytes shows as 1024.
      this.extendVolSizeTxt.setText((this.selVol.getSize()>>20)+"");
      for(int i=0;i<this.selVol.plexs.size();i++) {
        VdsVolumePlex plex=(VdsVolumePlex)this.selVol.plexs.get(i);
        for(int j=0;j<plex.extents.size();j++) {
          VdsDiskExtent ext=(VdsDiskExtent)plex.extents.get(j);
          VdsDiskPane pane=this.partsPane.getDiskPane(ext.disk.index);
          pane.showSelectedExtent(ext);
        }
      }
    }
  }
  /**
   * Splits flag names into those set on selVol, shown in the list, and the remaining available
   * ones, offered in the combo box.
   */
  public void initFlagVolPane() {
    this.partsPane.setColorByVol();
    this.partsPane.unSelectedAllPartition();
    this.partsPane.unSelectedAllDisk();

    volFlag.clear();
    this.flagVolFlagCbx.removeAllItems();

    if(this.selVol!=null) {
      // getFlagStringByValue turns the flag bits into names; removeAll then leaves in selflags
      // only the names not yet set, keeping list and combo disjoint.
      int flag=this.selVol.getFlag();
      Vector selflags=VdsVolume.getAvailableFlag();
      volFlag.addAll(VdsVolume.getFlagStringByValue(flag));
      selflags.removeAll(volFlag);
      for(int i=0;i<selflags.size();i++) {
        this.flagVolFlagCbx.addItem(selflags.get(i));
      }
      for(int i=0;i<this.selVol.plexs.size();i++) {
        VdsVolumePlex plex=(VdsVolumePlex)this.selVol.plexs.get(i);
        for(int j=0;j<plex.extents.size();j++) {
          VdsDiskExtent ext=(VdsDiskExtent)plex.extents.get(j);
          VdsDiskPane pane=this.partsPane.getDiskPane(ext.disk.index);
          pane.showSelectedExtent(ext);
        }
      }
    }
    this.flagVolFlagList.setListData(this.volFlag);
  }
  /**
   * Empties the letter combo and highlights selVol's extents; the current letter field is cleared
   * when no volume is selected and otherwise left as it was.
   */
  public void initLetterVolPane() {
    this.partsPane.setColorByVol();
    this.partsPane.unSelectedAllPartition();
    this.partsPane.unSelectedAllDisk();

    letterVolCbx.removeAllItems();
    if(this.selVol!=null) {
      for(int i=0;i<this.selVol.plexs.size();i++) {
        VdsVolumePlex plex=(VdsVolumePlex)this.selVol.plexs.get(i);
        for(int j=0;j<plex.extents.size();j++) {
          VdsDiskExtent ext=(VdsDiskExtent)plex.extents.get(j);
          VdsDiskPane pane=this.partsPane.getDiskPane(ext.disk.index);
          pane.showSelectedExtent(ext);
        }
      }
    } else letterVolCurTxt.setText("");
  }

  /**
   * Rebuilds the parts view and attaches this pane's handlers: a block action that records the
   * clicked block, and a mouse listener on each disk title for picking disks.
   */
  public void initPartsPane() {
    partsPane.init();
    ActionListener blockAction=new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        VdsDiskPane.Block b=(VdsDiskPane.Block)evt.getSource();
        // A click on a block that already reports itself selected clears selBlk; any other clicked
        // block becomes selBlk.
        if(b.isSelected()) selBlk=null;
        else selBlk=b;
        // Refreshes the current tab so that break and remove show the clicked block's plex right
        // away.
        funTabPane_stateChanged(null);
      }
    };
    partsPane.addBlockAction(blockAction);
    // One DiskTitle_mouseAdapter per disk pane, each bound to its own pane so a click knows which
    // disk it concerns.
    for(int i=0;i<partsPane.getDiskCount();i++) {
      VdsDiskPane pane=partsPane.getDiskPane(i);
      DiskTitle_mouseAdapter diskTitleAction=
          new DiskTitle_mouseAdapter(this,pane);
      pane.diskTitle.addMouseListener(diskTitleAction);
    }
  }

  /**
   * Same steps as initBreakVolPane, applied to the remove fields, including dropping selBlk when
   * no volume is selected.
   */
  public void initRemoveVolPane() {
    this.partsPane.unSelectedAllPartition();
    this.partsPane.unSelectedAllDisk();

    if(this.selVol==null) {
      this.removeVolSelectTxt.setText("");
      this.removeVolPlexTxt.setText("");
      this.selBlk=null;
    } else {
      this.partsPane.setColorByVolumePlex(this.selVol);
      this.removeVolSelectTxt.setText(this.selVol.toString());
      this.partsPane.setColorByVolumePlex(this.selVol);
    }

    if(this.selBlk==null) {
      this.removeVolPlexTxt.setText("");
    } else {
      if(this.selBlk.ext.plex==null) this.removeVolPlexTxt.setText("");
      else {
        this.removeVolPlexTxt.setText(this.selBlk.ext.plex.toString());
        this.partsPane.showPartitionByVolPlex(this.selBlk.ext.plex);
      }
    }
  }
  /**
   * Shows the selected volume and its current size in MB in the label, whose property text carries
   * a #SIZE# placeholder; without a volume the size reads 0 and both text fields are blank.
   */
  public void initShrinkVolPane() {
    this.partsPane.setColorByVol();
    this.partsPane.unSelectedAllPartition();
    this.partsPane.unSelectedAllDisk();

    if(this.selVol==null) {
      this.shrinkVolSelectTxt.setText("");
      this.shrinkVolCurSizeLab.setText(parent.getProperty("ShrinkVolCurSizeLab_Txt").replaceAll("#SIZE#","0"));
      this.shrinkVolSizeTxt.setText("");
    } else {
      this.shrinkVolSelectTxt.setText(this.selVol.toString());
      // replaceAll takes a regular expression, but #SIZE# has no special characters so it matches
      // literally; a 2048 MB volume puts 2048 in place of the placeholder.
      this.shrinkVolCurSizeLab.setText(parent.getProperty("ShrinkVolCurSizeLab_Txt").
      		replaceAll("#SIZE#",String.valueOf(selVol.getSize()>>20)));
      for(int i=0;i<this.selVol.plexs.size();i++) {
        VdsVolumePlex plex=(VdsVolumePlex)this.selVol.plexs.get(i);
        for(int j=0;j<plex.extents.size();j++) {
          VdsDiskExtent ext=(VdsDiskExtent)plex.extents.get(j);
          VdsDiskPane pane=this.partsPane.getDiskPane(ext.disk.index);
          pane.showSelectedExtent(ext);
        }
      }
    }
  }

  /**
   * Full reset used by Cancel, setText and the navigation tree: reloads the volume table, rebuilds
   * the parts view, then drops selVol and selBlk.
   */
  public void initView() {
    initVolView();
    initPartsPane();
    // The selections are cleared after the rebuild, and no tab init runs here, so the forms keep
    // their text until the next tab change or selection.
    selVol=null;
    selBlk=null;
    this.revalidate();
    this.repaint();
  }

  /**
   * Maps a table row to host.vols by position, which holds because initVolView builds the rows in
   * host.vols order; it then refreshes the visible tab for the new volume.
   */
  public void initVolSelView(int index) {
    selVol=(VdsVolume)host.vols.get(index);
    funTabPane_stateChanged(null);
  }
  /**
   * Replaces the table model with one row per host volume, in list order, under the parent's
   * column names; a new model also drops any table selection.
   */
  public void initVolView() {
    Vector row=new Vector();
    for(int i=0;i<host.vols.size();i++) {
      VdsVolume vol=(VdsVolume)host.vols.get(i);
      row.add(vol.toTableVector());
    }
    volTable.setModel(new DefaultTableModel(row,parent.getVolumeModelCol()));
  }

  /**
   * Builds the titles and the navigation root from properties, sets up the tables and their
   * listeners, applies colors and layouts, and adds the tabs and sections in display order.
   */
  void jbInit() throws Exception {
  	title=new PanelTitle(parent.getProperty("VolumeConfigPane_Title"));
  	rootNode=new DefaultMutableTreeNode(parent.getProperty("VolumeConfigPane_RootNode"));
    volumeTitle=new PanelTitle(parent.getProperty("Volume_Title"),true);
    volumeTitle.setButtonText("Hide");
    // Toggles the volume table's visibility and flips the button text between Hide and Show to
    // match.
    volumeTitle.setButtonAction(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        if(jScrollPane1.isVisible()) {
          jScrollPane1.setVisible(false);
          volumeTitle.setButtonText("Show");
        } else {
          jScrollPane1.setVisible(true);
          volumeTitle.setButtonText("Hide");
        }
      }
    });
    partTitle=new PanelTitle(parent.getProperty("Part_Title"),true);
    partTitle.setButtonText("Hide");
    // Same toggle for the parts view.
    partTitle.setButtonAction(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        if(partsPane.isVisible()) {
          partsPane.setVisible(false);
          partTitle.setButtonText("Show");
        } else {
          partsPane.setVisible(true);
          partTitle.setButtonText("Hide");
        }
      }
    });

    // Single selection gives the listener one row index; adjusting events are skipped so that a
    // drag triggers one refresh.
    volTable=new VolumeConfigPaneClosure4(this);
    volTable.getSelectionModel().setSelectionMode(ListSelectionModel.
        SINGLE_SELECTION);
    volTable.getSelectionModel().addListSelectionListener(
        new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting()) {
          return;
        }
        int index = volTable.getSelectedRow();
        // An empty selection only clears partition highlighting and keeps selVol as it was.
        if (index == -1) {
          partsPane.unSelectedAllPartition();
        } else {
          initVolSelView(index);
        }
      }
    });
    // Both disk models start empty with the columns from getDiskModelCol2; the models read column
    // 0 as disk index, column 1 as free MB and column 2 as MB to use.
    createVolDiskModel=new CreateVolDiskTableModel(this,null,parent.getDiskModelCol2());

    createVolDiskTable=new VolumeConfigPaneClosure6(this,createVolDiskModel);
    createVolDiskTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Changing the volume type levels the disk sizes again; the null check covers the moments when
    // the combo is emptied or refilled.
    createVolTypeCbx.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if(createVolTypeCbx.getSelectedItem()==null) return;
        // With -1, checkCreateVolDiskSize lowers each row to the smallest size in use when the
        // type needs equal sizes; a single row has nothing to level.
        if(createVolDiskModel.getRowCount()>1) createVolDiskModel.checkCreateVolDiskSize(-1);
      }
    });

    extendVolDiskModel=new ExtendVolDiskTableModel(this,null,parent.getDiskModelCol2());
    extendVolDiskTable=new VolumeConfigPaneClosure8(this,extendVolDiskModel);
    extendVolDiskTable.getSelectionModel().setSelectionMode(ListSelectionModel.
        SINGLE_SELECTION);

    // The three tables share the frame's header, row and selection colors.
    JTableHeader head=volTable.getTableHeader();
    head.setBackground(MainFrame.tableHeaderBackground);
    head.setForeground(MainFrame.tableHeaderForeground);
    volTable.setBackground(MainFrame.tableRowBackground);
    volTable.setForeground(MainFrame.tableRowForeground);
    volTable.setSelectionBackground(MainFrame.selectedBackground);
    volTable.setSelectionForeground(MainFrame.selectedForeground);
    head = createVolDiskTable.getTableHeader();
    head.setBackground(MainFrame.tableHeaderBackground);
    head.setForeground(MainFrame.tableHeaderForeground);
    createVolDiskTable.setBackground(MainFrame.tableRowBackground);
    createVolDiskTable.setForeground(MainFrame.tableRowForeground);
    createVolDiskTable.setSelectionBackground(MainFrame.selectedBackground);
    createVolDiskTable.setSelectionForeground(MainFrame.selectedForeground);
    head = extendVolDiskTable.getTableHeader();
    head.setBackground(MainFrame.tableHeaderBackground);
    head.setForeground(MainFrame.tableHeaderForeground);
    extendVolDiskTable.setBackground(MainFrame.tableRowBackground);
    extendVolDiskTable.setForeground(MainFrame.tableRowForeground);
    extendVolDiskTable.setSelectionBackground(MainFrame.selectedBackground);
    extendVolDiskTable.setSelectionForeground(MainFrame.selectedForeground);

    this.setLayout(verticalFlowLayout1);
    this.setBackground(MainFrame.mainBackground);
    jScrollPane1.setPreferredSize(new Dimension(400, 200));
    jPanel1.setLayout(borderLayout1);
    cancelBut.setText("Cancel");
    cancelBut.addActionListener(new
                                VolumeConfigPane_cancelBut_actionAdapter(this));
    okBut.setText("Ok");
    okBut.addActionListener(new VolumeConfigPane_okBut_actionAdapter(this));
    addVolPane.setLayout(gridBagLayout1);
    jLabel1.setText("Selected Volume: ");
    addVolSelectTxt.setEditable(false);
    addVolSelectTxt.setColumns(15);
    jLabel2.setText("Volume to be Added: ");
    extendVolPane.setLayout(gridBagLayout2);
    breakVolPane.setLayout(gridBagLayout3);
    jLabel3.setText("Selected Volume: ");
    breakVolSelectTxt.setEditable(false);
    breakVolSelectTxt.setColumns(15);
    jLabel4.setText("Selected Volume Plex to be Break: ");
    breakVolPlexTxt.setEditable(false);
    breakVolPlexTxt.setColumns(15);
    removeVolPane.setLayout(gridBagLayout4);
    jLabel5.setText("Selected Volume Plex to be Removed: ");
    removeVolPlexTxt.setColumns(15);
    removeVolPlexTxt.setEditable(false);
    removeVolSelectTxt.setColumns(15);
    removeVolSelectTxt.setEditable(false);
    jLabel6.setText("Selected Volume: ");
    delVolPane.setLayout(gridBagLayout5);
    jLabel7.setText("Selected Volume: ");
    delVolSelectTxt.setEditable(false);
    delVolSelectTxt.setColumns(15);
    funTabPane.addChangeListener(new VolumeConfigPane_funTabPane_changeAdapter(this));
    createVolPane.setLayout(gridBagLayout6);
    createVolListTitle.setTitle("Selected Disks List ");
    createVolListTitle.setFontSize(14);
    jScrollPane2.setPreferredSize(new Dimension(350, 100));
    createVolTypeTitle.setTitle("Type of the Volume: ");
    createVolTypeTitle.setFontSize(14);
    createVolSizeTitle.setTitle("Volume Size(MB): ");
    createVolSizeTitle.setFontSize(14);
    extendVolListTitle.setTitle("Selected Disk List ");
    extendVolListTitle.setFontSize(14);
    jScrollPane3.setPreferredSize(new Dimension(350, 100));
    extendVolSizeTitle.setTitle("Volume Size(MB):");
    extendVolSizeTitle.setFontSize(14);
    extendVolSizeTxt.setEditable(false);
    createVolSizeTxt.setEditable(false);
    shrinkVolPane.setLayout(gridBagLayout7);
    flagVolPane.setLayout(gridBagLayout8);
    jLabel8.setText("Selected Volume: ");
    jLabel9.setText("Size to be Shinked(MB): ");
    shrinkVolSelectTxt.setEditable(false);
    shrinkVolSelectTxt.setColumns(15);
    shrinkVolCurSizeLab.setText(parent.getProperty("ShrinkVolCurSizeLab_Txt").replaceAll("#SIZE#","0"));
    flagVolListTitle.setTitle("Set Flag List");
    flagVolListTitle.setFontSize(14);
    jScrollPane4.setPreferredSize(new Dimension(350, 200));
    flagVolAddBut.setText("Add");
    flagVolAddBut.addActionListener(new
                                    VolumeConfigPane_flagVolAddBut_actionAdapter(this));
    flagVolRemoveBut.setText("Remove");
    flagVolRemoveBut.addActionListener(new
        VolumeConfigPane_flagVolRemoveBut_actionAdapter(this));
    letterVolPane.setLayout(gridBagLayout9);
    jLabel10.setText("Current Drive Letter: ");
    letterVolCurTxt.setEditable(false);
    letterVolCurTxt.setColumns(5);
    jLabel11.setText("Assign Drive Letter to: ");
    accessPathVolPane.setLayout(gridBagLayout10);
    accessPathVolListTitle.setTitle("Access Path List");
    accessPathVolListTitle.setFontSize(14);
    jScrollPane5.setPreferredSize(new Dimension(350, 200));
    accessPathVolRemoveBut.setText("Remove");
    accessPathVolRemoveBut.addActionListener(new
        VolumeConfigPane_accessPathVolRemoveBut_actionAdapter(this));
    accessPathVolAddBut.setText("Add");
    accessPathVolAddBut.addActionListener(new
                                          VolumeConfigPane_accessPathVolAddBut_actionAdapter(this));
    jScrollPane1.getViewport().add(volTable, null);
    jPanel1.add(funTabPane, BorderLayout.CENTER);
    jPanel1.add(jPanel2, BorderLayout.SOUTH);
    jPanel2.add(okBut, null);
    jPanel2.add(cancelBut, null);
    this.flagVolFlagCbx.setPreferredSize(new Dimension(250, 25));
    // GridBagConstraints here take column, row, width, height, weights, anchor, fill, insets and
    // padding; the add form is two label-and-value rows.
    addVolPane.add(jLabel1,
                   new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                          , GridBagConstraints.WEST,
                                          GridBagConstraints.NONE,
                                          new Insets(0, 0, 0, 0), 0, 0));
    addVolPane.add(jLabel2,
                   new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                          , GridBagConstraints.WEST,
                                          GridBagConstraints.NONE,
                                          new Insets(10, 0, 0, 15), 0, 0));
    addVolPane.add(addVolCbx,
                   new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                                          , GridBagConstraints.CENTER,
                                          GridBagConstraints.HORIZONTAL,
                                          new Insets(10, 0, 0, 0), 0, 0));
    addVolPane.add(addVolSelectTxt,
                   new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                                          , GridBagConstraints.CENTER,
                                          GridBagConstraints.NONE,
                                          new Insets(0, 0, 0, 0), 0, 0));
    breakVolPane.add(jLabel3,
                     new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                            , GridBagConstraints.WEST,
                                            GridBagConstraints.NONE,
                                            new Insets(0, 0, 0, 0), 0, 0));
    breakVolPane.add(breakVolSelectTxt,
                     new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                                            , GridBagConstraints.CENTER,
                                            GridBagConstraints.NONE,
                                            new Insets(0, 0, 0, 0), 0, 0));
    breakVolPane.add(jLabel4,
                     new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                            , GridBagConstraints.WEST,
                                            GridBagConstraints.NONE,
                                            new Insets(10, 0, 0, 15), 0, 0));
    breakVolPane.add(breakVolPlexTxt,
                     new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                                            , GridBagConstraints.CENTER,
                                            GridBagConstraints.NONE,
                                            new Insets(10, 0, 0, 0), 0, 0));
    removeVolPane.add(jLabel5,
                      new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                             , GridBagConstraints.WEST,
                                             GridBagConstraints.NONE,
                                             new Insets(10, 0, 0, 15), 0, 0));
    removeVolPane.add(removeVolPlexTxt,
                      new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                                             , GridBagConstraints.CENTER,
                                             GridBagConstraints.NONE,
                                             new Insets(10, 0, 0, 0), 0, 0));
    removeVolPane.add(removeVolSelectTxt,
                      new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                                             , GridBagConstraints.CENTER,
                                             GridBagConstraints.NONE,
                                             new Insets(0, 0, 0, 0), 0, 0));
    removeVolPane.add(jLabel6,
                      new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                             , GridBagConstraints.WEST,
                                             GridBagConstraints.NONE,
                                             new Insets(0, 0, 0, 0), 0, 0));
    delVolPane.add(jLabel7,
                   new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                          , GridBagConstraints.CENTER,
                                          GridBagConstraints.NONE,
                                          new Insets(0, 0, 0, 0), 0, 0));
    delVolPane.add(delVolSelectTxt,
                   new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                                          , GridBagConstraints.CENTER,
                                          GridBagConstraints.NONE,
                                          new Insets(0, 15, 0, 0), 0, 0));
    createVolPane.add(createVolListTitle,
                      new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                             , GridBagConstraints.CENTER,
                                             GridBagConstraints.HORIZONTAL,
                                             new Insets(0, 0, 0, 15), 0, 0));
    createVolPane.add(jScrollPane2,
                      new GridBagConstraints(0, 1, 1, 3, 0.0, 0.0
                                             , GridBagConstraints.CENTER,
                                             GridBagConstraints.HORIZONTAL,
                                             new Insets(0, 0, 0, 15), 0, 0));
    createVolPane.add(createVolTypeTitle,
                      new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                                             , GridBagConstraints.CENTER,
                                             GridBagConstraints.HORIZONTAL,
                                             new Insets(0, 0, 0, 0), 0, 0));
    createVolPane.add(createVolTypeCbx,
                      new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                                             , GridBagConstraints.CENTER,
                                             GridBagConstraints.HORIZONTAL,
                                             new Insets(0, 0, 0, 0), 0, 0));
    createVolPane.add(createVolSizeTitle,
                      new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
                                             , GridBagConstraints.CENTER,
                                             GridBagConstraints.HORIZONTAL,
                                             new Insets(15, 0, 0, 0), 0, 0));
    createVolPane.add(createVolSizeTxt,
                      new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
                                             , GridBagConstraints.NORTH,
                                             GridBagConstraints.HORIZONTAL,
                                             new Insets(0, 0, 0, 0), 0, 0));
    jScrollPane2.getViewport().add(createVolDiskTable, null);
    extendVolPane.add(jScrollPane3,
                      new GridBagConstraints(0, 1, 1, 2, 0.0, 0.0
                                             , GridBagConstraints.CENTER,
                                             GridBagConstraints.NONE,
                                             new Insets(0, 0, 0, 15), 0, 0));
    extendVolPane.add(extendVolSizeTitle,
                      new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                                             , GridBagConstraints.CENTER,
                                             GridBagConstraints.HORIZONTAL,
                                             new Insets(0, 0, 0, 0), 0, 0));
    extendVolPane.add(extendVolListTitle,
                      new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                             , GridBagConstraints.CENTER,
                                             GridBagConstraints.HORIZONTAL,
                                             new Insets(0, 0, 0, 15), 0, 0));
    extendVolPane.add(extendVolSizeTxt,
                      new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
                                             , GridBagConstraints.NORTH,
                                             GridBagConstraints.HORIZONTAL,
                                             new Insets(0, 0, 0, 0), 0, 0));
    jScrollPane3.getViewport().add(extendVolDiskTable, null);
    shrinkVolPane.add(jLabel8,
                      new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                             , GridBagConstraints.WEST,
                                             GridBagConstraints.NONE,
                                             new Insets(0, 0, 0, 15), 0, 0));
    shrinkVolPane.add(shrinkVolSelectTxt,
                      new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                                             , GridBagConstraints.CENTER,
                                             GridBagConstraints.HORIZONTAL,
                                             new Insets(0, 0, 0, 0), 0, 0));
    shrinkVolPane.add(jLabel9,
                      new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                             , GridBagConstraints.WEST,
                                             GridBagConstraints.NONE,
                                             new Insets(10, 0, 0, 15), 0, 0));
    shrinkVolPane.add(shrinkVolSizeTxt,
                      new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                                             , GridBagConstraints.CENTER,
                                             GridBagConstraints.HORIZONTAL,
                                             new Insets(10, 0, 0, 0), 0, 0));
    shrinkVolPane.add(shrinkVolCurSizeLab,
                      new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                                             , GridBagConstraints.CENTER,
                                             GridBagConstraints.NONE,
                                             new Insets(0, 15, 0, 0), 0, 0));

    flagVolPane.add(flagVolListTitle,
                    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                           , GridBagConstraints.WEST,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(0, 0, 0, 30), 0, 0));
    flagVolPane.add(jScrollPane4,
                    new GridBagConstraints(0, 1, 1, 3, 0.0, 0.0
                                           , GridBagConstraints.CENTER,
                                           GridBagConstraints.NONE,
                                           new Insets(0, 0, 0, 30), 0, 0));
    flagVolPane.add(flagVolFlagCbx,
                    new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
                                           , GridBagConstraints.CENTER,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(0, 0, 0, 10), 0, 0));
    flagVolPane.add(flagVolAddBut,
                    new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
                                           , GridBagConstraints.CENTER,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(0, 0, 0, 0), 0, 0));
    flagVolPane.add(flagVolRemoveBut,
                    new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
                                           , GridBagConstraints.SOUTH,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(0, 0, 0, 0), 0, 0));
    jScrollPane4.getViewport().add(flagVolFlagList, null);
    letterVolPane.add(jLabel10,
                      new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                             , GridBagConstraints.WEST,
                                             GridBagConstraints.HORIZONTAL,
                                             new Insets(0, 0, 15, 10), 0, 0));
    letterVolPane.add(letterVolCurTxt,
                      new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                                             , GridBagConstraints.CENTER,
                                             GridBagConstraints.NONE,
                                             new Insets(0, 0, 15, 0), 0, 0));
    letterVolPane.add(jLabel11,
                      new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                             , GridBagConstraints.WEST,
                                             GridBagConstraints.HORIZONTAL,
                                             new Insets(0, 0, 0, 10), 0, 0));
    letterVolPane.add(letterVolCbx,
                      new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                                             , GridBagConstraints.CENTER,
                                             GridBagConstraints.HORIZONTAL,
                                             new Insets(0, 0, 0, 0), 0, 0));
    accessPathVolPane.add(accessPathVolListTitle,
                          new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                                 , GridBagConstraints.CENTER,
                                                 GridBagConstraints.HORIZONTAL,
                                                 new Insets(15, 0, 0, 15), 0,
                                                 0));
    accessPathVolPane.add(jScrollPane5,
                          new GridBagConstraints(0, 1, 1, 3, 0.0, 0.0
                                                 , GridBagConstraints.CENTER,
                                                 GridBagConstraints.NONE,
                                                 new Insets(0, 0, 15, 15), 0,
                                                 0));
    accessPathVolPane.add(accessPathVolRemoveBut,
                          new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
                                                 , GridBagConstraints.SOUTH,
                                                 GridBagConstraints.HORIZONTAL,
                                                 new Insets(0, 0, 0, 0), 0, 0));
    accessPathVolPane.add(accessPathVolAddBut,
                          new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
                                                 , GridBagConstraints.CENTER,
                                                 GridBagConstraints.HORIZONTAL,
                                                 new Insets(0, 0, 0, 0), 0, 0));
    jScrollPane5.getViewport().add(accessPathVolList, null);
    // The order here sets only the display order, since dispatch matches titles rather than
    // indices.
    funTabPane.add(createVolPane, parent.getProperty("Create_Volume_Pane"));
    funTabPane.add(addVolPane, parent.getProperty("Add_Volume_Pane"));
    funTabPane.add(extendVolPane, parent.getProperty("Extend_Volume_Pane"));
    funTabPane.add(breakVolPane,parent.getProperty("Break_Volume_Pane"));
    funTabPane.add(removeVolPane,parent.getProperty("Remove_Volume_Pane"));
    funTabPane.add(shrinkVolPane,parent.getProperty("Shrink_Volume_Pane"));
    funTabPane.add(flagVolPane,parent.getProperty("Flag_Volume_Pane"));
    funTabPane.add(delVolPane,parent.getProperty("Delete_Volume_Pane"));
    funTabPane.add(accessPathVolPane,parent.getProperty("Access_Volume_Pane"));
    // Sections stack top to bottom under verticalFlowLayout1: title, volume table with its header,
    // parts view with its header, then the tabs and buttons.
    this.add(title,null);
    this.add(volumeTitle, null);
    this.add(jScrollPane1, null);
    this.add(partTitle,null);
    this.add(partsPane, null);
    this.add(jPanel1, null);
  }
  /**
   * Runs the operation of the visible tab: each branch returns early when its required input is
   * missing, and otherwise builds a ProgressDialog titled from properties and starts the tab's
   * closure object with this pane and that dialog.
   */
  void okBut_actionPerformed(ActionEvent e) {
    if(this.funTabPane.getSelectedIndex()==-1) return;
    if(this.funTabPane.getTitleAt(this.funTabPane.getSelectedIndex()).equals(parent.getProperty("Create_Volume_Pane"))) {
      // Creating needs at least one chosen disk.
      if(createVolDiskModel.getRowCount()==0) return;
      ProgressDialog dlgProgress=new ProgressDialog(parent,
      		parent.getProperty("Create_Volume_Pane"),
      		parent.getProperty("Create_Volume_Pane_action"),null);
      new VolumeConfigPaneClosure9(this,dlgProgress).start();
    } else if(this.funTabPane.getTitleAt(this.funTabPane.getSelectedIndex()).equals(parent.getProperty("Add_Volume_Pane"))) {
      // Adding needs a selected volume and a second volume picked in the combo box.
      if(selVol==null||this.addVolCbx.getSelectedItem()==null) return;
      ProgressDialog dlgProgress=new ProgressDialog(parent,
      		parent.getProperty("Add_Volume_Pane"),
      		parent.getProperty("Add_Volume_Pane_action"),null);
      new VolumeConfigPaneClosure10(this,dlgProgress).start();
    } else if(this.funTabPane.getTitleAt(this.funTabPane.getSelectedIndex()).equals(parent.getProperty("Break_Volume_Pane"))) {
      // Break and remove need both a volume and a clicked block in selBlk.
      if(selVol==null||selBlk==null) return;
      ProgressDialog dlgProgress=new ProgressDialog(parent,
      		parent.getProperty("Break_Volume_Pane"),
      		parent.getProperty("Break_Volume_Pane_action"),null);
      new VolumeConfigPaneClosure11(this,dlgProgress).start();
    } else if(this.funTabPane.getTitleAt(this.funTabPane.getSelectedIndex()).equals(parent.getProperty("Remove_Volume_Pane"))) {
      if(selVol==null||selBlk==null) return;
      ProgressDialog dlgProgress=new ProgressDialog(parent,
      		parent.getProperty("Remove_Volume_Pane"),
      		parent.getProperty("Remove_Volume_Pane_action"),null);
      new VolumeConfigPaneClosure12(this,dlgProgress).start();
    } else if(this.funTabPane.getTitleAt(this.funTabPane.getSelectedIndex()).equals(parent.getProperty("Delete_Volume_Pane"))) {
      if(selVol==null) return;
      ProgressDialog dlgProgress=new ProgressDialog(parent,
      		parent.getProperty("Delete_Volume_Pane"),
      		parent.getProperty("Delete_Volume_Pane_action"),null);
      new VolumeConfigPaneClosure13(this,dlgProgress).start();
    } else if(this.funTabPane.getTitleAt(this.funTabPane.getSelectedIndex()).equals(parent.getProperty("Extend_Volume_Pane"))) {
      // Extending needs a selected volume and at least one chosen disk.
      if(selVol==null||extendVolDiskModel.getRowCount()==0) return;
      ProgressDialog dlgProgress=new ProgressDialog(parent,
      		parent.getProperty("Extend_Volume_Pane"),
      		parent.getProperty("Extend_Volume_Pane_action"),null);
      new VolumeConfigPaneClosure14(this,dlgProgress).start();
    } else if(this.funTabPane.getTitleAt(this.funTabPane.getSelectedIndex()).equals(parent.getProperty("Shrink_Volume_Pane"))) {
      // Shrink, flag, delete and access path need only selVol before they start.
      if(selVol==null) return;
      ProgressDialog dlgProgress=new ProgressDialog(parent,
      		parent.getProperty("Shrink_Volume_Pane"),
      		parent.getProperty("Shrink_Volume_Pane_action"),null);
      new VolumeConfigPaneClosure15(this,dlgProgress).start();
    } else if(this.funTabPane.getTitleAt(this.funTabPane.getSelectedIndex()).equals(parent.getProperty("Flag_Volume_Pane"))) {
      if(selVol==null) return;
      ProgressDialog dlgProgress=new ProgressDialog(parent,
      		parent.getProperty("Flag_Volume_Pane"),
      		parent.getProperty("Flag_Volume_Pane_action"),null);
      new VolumeConfigPaneClosure16(this,dlgProgress).start();
    } else if(this.funTabPane.getTitleAt(this.funTabPane.getSelectedIndex()).equals(parent.getProperty("Access_Volume_Pane"))) {
      if(selVol==null) return;
      ProgressDialog dlgProgress=new ProgressDialog(parent,
      		parent.getProperty("Access_Volume_Pane"),
      		parent.getProperty("Access_Volume_Pane_action"),null);
      new VolumeConfigPaneClosure17(this,dlgProgress).start();
    } else if(this.funTabPane.getTitleAt(this.funTabPane.getSelectedIndex()).equals(parent.getProperty("Letter_Volume_Pane"))) {
    }

  }
  /**
   * Applies the localized texts again; tabs are found with indexOfComponent, so their order does
   * not matter, and the view is reset at the end, which clears selVol and selBlk.
   */
  public void setText() {
  	title.setTitle(parent.getProperty("VolumeConfigPane_Title"));
  	partTitle.setTitle(parent.getProperty("Part_Title"));
    funTabPane.setTitleAt(funTabPane.indexOfComponent(createVolPane),parent.getProperty("Create_Volume_Pane"));
    funTabPane.setTitleAt(funTabPane.indexOfComponent(addVolPane),parent.getProperty("Add_Volume_Pane"));
    funTabPane.setTitleAt(funTabPane.indexOfComponent(extendVolPane),parent.getProperty("Extend_Volume_Pane"));
    funTabPane.setTitleAt(funTabPane.indexOfComponent(breakVolPane),parent.getProperty("Break_Volume_Pane"));
    funTabPane.setTitleAt(funTabPane.indexOfComponent(removeVolPane),parent.getProperty("Remove_Volume_Pane"));
    funTabPane.setTitleAt(funTabPane.indexOfComponent(shrinkVolPane),parent.getProperty("Shrink_Volume_Pane"));
    funTabPane.setTitleAt(funTabPane.indexOfComponent(flagVolPane),parent.getProperty("Flag_Volume_Pane"));
    funTabPane.setTitleAt(funTabPane.indexOfComponent(delVolPane),parent.getProperty("Delete_Volume_Pane"));
    funTabPane.setTitleAt(funTabPane.indexOfComponent(accessPathVolPane),parent.getProperty("Access_Volume_Pane"));

  	// Keeping the root node's text in step with the property lets NaviTreeSelectionListener
  	// recognize the node after the texts change.
  	rootNode.setUserObject(parent.getProperty("VolumeConfigPane_RootNode"));

    initView();
  }

  /**
   * Reacts to navigation tree clicks: when the chosen node's text equals the localized root name,
   * this pane replaces the content of the parent's content viewport and is reset.
   */
  class NaviTreeSelectionListener implements TreeSelectionListener {
    public void valueChanged(TreeSelectionEvent e) {
      JTree naviTree=(JTree)e.getSource();
      DefaultMutableTreeNode node=(DefaultMutableTreeNode)naviTree.getLastSelectedPathComponent();
      // The node is null when the tree selection has been cleared.
      if(node==null) return;
      if(node.getUserObject().equals(parent.getProperty("VolumeConfigPane_RootNode"))) {
        // The viewport's children are removed first so that only this pane is shown; revalidate
        // and repaint then lay out and redraw the new content.
        parent.contentViewSP.getViewport().removeAll();
        parent.contentViewSP.getViewport().add(VolumeConfigPane.this);
        initView();
        parent.contentViewSP.revalidate();
        parent.contentViewSP.repaint();
      }
    }
  }

  /**
   * Toggles a disk in the create or extend disk list when its title is clicked, keeping the disk
   * pane's selected look and the table rows in step; on other tabs a click does nothing.
   */
  static class DiskTitle_mouseAdapter
      extends MouseAdapter {
    private VolumeConfigPane pane;
  	VdsDiskPane adaptee;
    DiskTitle_mouseAdapter(VolumeConfigPane pane,VdsDiskPane adaptee) {
      this.pane=pane;
      this.adaptee = adaptee;
    }

    public void mouseClicked(MouseEvent evt) {
      if(pane.funTabPane.getTitleAt(pane.funTabPane.getSelectedIndex()).equals(pane.parent.getProperty("Create_Volume_Pane"))) {
        if(adaptee.isDiskSelected()) {
          adaptee.showDiskSelected(false);
          pane.createVolDiskModel.removeDisk(adaptee.disk);
        } else {
          // A disk joins only if it has free extent space; a full disk with free size 0 stays
          // unselected and is not added.
          if(adaptee.disk.getFreeExtentSize()>0) {
            adaptee.showDiskSelected(true);
            pane.createVolDiskModel.addDisk(adaptee.disk);
          }
        }
      } else if(pane.funTabPane.getTitleAt(pane.funTabPane.getSelectedIndex()).equals(pane.parent.getProperty("Extend_Volume_Pane"))) {
        // Same toggle for the extend model, whose rows add onto selVol's size.
        if(adaptee.isDiskSelected()) {
          adaptee.showDiskSelected(false);
          pane.extendVolDiskModel.removeDisk(adaptee.disk);
        } else {
          if(adaptee.disk.getFreeExtentSize()>0) {
            adaptee.showDiskSelected(true);
            pane.extendVolDiskModel.addDisk(adaptee.disk);
          }
        }
      }
    }
  }

  /**
   * Table model for the disks used to extend a volume; column 2 holds the MB to take from each
   * disk, and each change updates the total shown in extendVolSizeTxt.
   */
  static class ExtendVolDiskTableModel extends DefaultTableModel {
		private VolumeConfigPane pane;
    /**
     * Disks in the same order as the table rows; getDiskInputData pairs them by position, so adds
     * and removals must keep both in step.
     */
    ArrayList disks;
    public ExtendVolDiskTableModel(VolumeConfigPane pane,Vector data,Vector columns){
      super(data,columns);
      this.pane=pane;
      disks=new ArrayList();
    }
    public void addDisk(VdsDisk disk) {
      disks.add(disk);
      // The row goes at the end to match the order of disks, and insertRow fires the insert event
      // before the total is updated.
      this.insertRow(this.getRowCount(),disk.toTableVector2());
      setExtendVolSize();
    }
    public void clear() {
      disks.clear();
      // The row vector is cleared directly, so the explicit fire is what tells the table its rows
      // are gone.
      dataVector.clear();
      this.fireTableDataChanged();
    }
    /**
     * Builds one input record per disk for the extend request, each tagged with the given plex id;
     * sizes go from MB to bytes by shifting left 20, so 500 becomes 524288000.
     */
    public byte[][] getDiskInputData(byte[] plexid) {
      // Each inner array allocated here is replaced by the getInputDiskData result stored below.
      byte[][] rc=new byte[disks.size()][VdsDisk.VDS_INPUT_DISK_SIZE];
      for(int i=0;i<disks.size();i++) {
        VdsDisk d=(VdsDisk)disks.get(i);
        long size=Long.parseLong(this.getValueAt(i,2).toString())<<20;
        rc[i]=d.getInputDiskData(size,plexid,0);
      }
      return rc;
    }
    /**
     * Removes the disk from disks by equality and the first row whose column 0 parses to the
     * disk's index, then updates the total.
     */
    public void removeDisk(VdsDisk disk) {
      disks.remove(disk);
      for(int i=0;i<this.getRowCount();i++) {
        if(Integer.parseInt(this.getValueAt(i,0).toString())==disk.index) {
          this.removeRow(i);
          break;
        }
      }
      setExtendVolSize();
    }
    /**
     * Shows selVol's size in MB plus the MB taken from each chosen disk; a 2048 MB volume with
     * rows of 500 and 300 shows 2848, and with no volume selected the field is left as it is.
     */
    public void setExtendVolSize() {
    	if(pane.selVol==null) return;
      long size=0;
      for(int i=0;i<this.getRowCount();i++) {
        size+=Long.parseLong(this.getValueAt(i,2).toString());
      }
      long orisize=pane.selVol.getSize()>>20;
      pane.extendVolSizeTxt.setText(Long.toString(size+orisize));
    }

    /**
     * Clamps an edited size: text that is not a number counts as 0, and 0 or more than the row's
     * free size becomes the free size, so with 1000 free, both 1500 and abc store 1000.
     */
    public void setValueAt(Object o,int row,int col) {
      long usesize;
      try{
        usesize=Long.parseLong(o.toString());
      } catch(Exception e) {
        usesize=0;
      }
      long freesize=Long.parseLong(this.getValueAt(row,1).toString());
      if(usesize==0||usesize>freesize)
        usesize=freesize;
      // Stored as a Long, whose text parses back cleanly wherever column 2 is read; the total is
      // refreshed after the store.
      super.setValueAt(new Long(usesize),row,col);
      setExtendVolSize();
    }

  }
  /**
   * Table model for the disks of a new volume; for types other than simple and span it keeps all
   * rows at one common size and writes the usable capacity into createVolSizeTxt.
   */
  static class CreateVolDiskTableModel
      extends DefaultTableModel {
		private VolumeConfigPane pane;
    ArrayList disks;
    public CreateVolDiskTableModel(VolumeConfigPane pane,Vector data,Vector columns){
      super(data,columns);
      this.pane=pane;
      disks=new ArrayList();
    }
    public void addDisk(VdsDisk disk) {
      disks.add(disk);
      Vector row=disk.toTableVector2();
      // Adding to dataVector directly fires no event; checkCreateVolDiskSize ends with
      // fireTableDataChanged, which makes the table show the new row.
      this.dataVector.add(row);
      checkCreateVolDiskSize(-1);
    }

    /**
     * row -1 levels all rows to the smallest size in use; a row index spreads that row's size to
     * all rows, capped by the smallest free size. A type must be selected in the combo box, since
     * its text is read here.
     */
    public void checkCreateVolDiskSize(int row) {
      int volType=pane.getVolumeTypeByString(pane.createVolTypeCbx.getSelectedItem().toString());
      // simple and spanned volumes allow a different size on each disk
      if(volType!=10&&volType!=11) {
        long setsize;
        // Starting from Long.MAX_VALUE lets the first row's size win the first comparison.
        if(row==-1) setsize=Long.MAX_VALUE;
        else setsize=Long.parseLong(this.getValueAt(row,2).toString());
        for(int i=0;i<this.dataVector.size();i++) {
          long freesize=Long.parseLong(this.getValueAt(i,1).toString());
          long usesize=Long.parseLong(this.getValueAt(i,2).toString());
          // Example with -1: rows using 400 and 600 both become 400; with an edited row of 800 and
          // free sizes 1000 and 700, both become 700.
          if(row==-1) {
            setsize=usesize>setsize?setsize:usesize;
          } else {
            setsize=freesize>setsize?setsize:freesize;
          }
        }
        for(int i=0;i<this.dataVector.size();i++) {
          Vector rowdata=(Vector)this.dataVector.get(i);
          rowdata.setElementAt(new Long(setsize),2);
        }
      }
      // The fire and total run for every type, so a direct edit on a simple or span volume also
      // refreshes the table and the size field.
      this.fireTableDataChanged();
      setCreateVolSize();
    }
    public void clear() {
      disks.clear();
      dataVector.clear();
      this.fireTableDataChanged();
    }
    /**
     * Same record building as the extend model but with no plex id, one record per chosen disk in
     * row order.
     */
    public byte[][] getDiskInputData() {
      byte[][] rc=new byte[disks.size()][VdsDisk.VDS_INPUT_DISK_SIZE];
      for(int i=0;i<disks.size();i++) {
        VdsDisk d=(VdsDisk)disks.get(i);
        long size=Long.parseLong(this.getValueAt(i,2).toString())<<20;
        rc[i]=d.getInputDiskData(size,null,0);
      }
      return rc;
    }

    /**
     * Removing a disk does not level the remaining rows again; it only recalculates the total.
     */
    public void removeDisk(VdsDisk disk) {
      disks.remove(disk);
      for(int i=0;i<this.getRowCount();i++) {
        if(Integer.parseInt(this.getValueAt(i,0).toString())==disk.index) {
          this.removeRow(i);
          break;
        }
      }
      setCreateVolSize();
    }
    /**
     * Sums column 2, then applies the type rule to get the usable size in MB.
     */
    public void setCreateVolSize() {
      long size=0;
      for(int i=0;i<this.getRowCount();i++) {
        size+=Long.parseLong(this.getValueAt(i,2).toString());
      }
      int volType=pane.getVolumeTypeByString(pane.createVolTypeCbx.getSelectedItem().toString());
      // mirror keeps half the space, parity loses one disk's share
      if(volType==13) size=size/2;
      // Division runs before multiplication, so three rows totalling 1000 give 1000/3 = 333, times
      // 2 = 666; the row-count check prevents dividing by zero.
      if(volType==14&&this.getRowCount()>0) size=size/this.
          getRowCount()*(this.getRowCount()-1);
      pane.createVolSizeTxt.setText(Long.toString(size));
    }

    /**
     * The column argument is not used: the clamped value goes to column 2 of the row, and then
     * checkCreateVolDiskSize(row) spreads it for types that need equal sizes.
     */
    public void setValueAt(Object o,int row,int col) {
      long usesize;
      try{
        usesize=Long.parseLong(o.toString());
      } catch(Exception e) {
        usesize=0;
      }
      long freesize=Long.parseLong(this.getValueAt(row,1).toString());
      if(usesize==0||usesize>freesize)
        usesize=freesize;
      // Writing into the row vector bypasses DefaultTableModel's own change event; the fire in
      // checkCreateVolDiskSize updates the table instead.
      Vector rowdata=(Vector)this.dataVector.get(row);
      rowdata.setElementAt(new Long(usesize),2);
      checkCreateVolDiskSize(row);
    }
  }

}
