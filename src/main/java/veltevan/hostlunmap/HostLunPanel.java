/*
 * Shows the device's host LUN mappings in three linked tables: the mapped LUNs gathered from every
 * channel's primary and secondary SCSI IDs in parent.device.HCs, the filters of the selected LUN,
 * and the WWN aliases in parent.device.WNs. Selecting a LUN row looks that LUN up again by channel
 * physical number, SCSI ID and LUN number, stores it in dummyhostchannelid, dummyscsiid and
 * dummylun, refills the filter table and highlights the matching logical drive or volume in ldView
 * and partitionpanel. Clicks and selection changes rebuild parent.mnuCmd and the shared four-item
 * popup, whose labels are localized property strings. add_actionPerformed and
 * remove_actionPerformed choose their branch by comparing the action command with those same
 * strings, then either open the reused LunMapFrame or ask for confirmation and change the device
 * model. reinit rebuilds all tables from the device, and setText re-reads every label and header
 * after a language change.
 */
package veltevan.hostlunmap;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.BoxLayout2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.DummyChannel;
import veltevan.DummyFilter;
import veltevan.DummyLD;
import veltevan.DummyLV;
import veltevan.DummyLun;
import veltevan.DummySCSIID;
import veltevan.DummyWWName;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.message.JOptionPanel;
import veltevan.partition.PartitionPanel;
import veltevan.view.LdListViewPane;
import veltevan.view.layout.PanelTitle;

/**
 * setText from SetTextCall is the hook that re-reads every localized string this panel shows; the
 * component fields below are created in the constructor but wired together only in jbInit.
 */
public class HostLunPanel extends JPanel implements SetTextCall {
    JScrollPane jScrollPane1;
    JScrollPane jScrollPane3;
    JSplitPane jSplitPane1;
    JPanel jPanel2;
    JComboBox jComboBox3;
    JComboBox jComboBox4;
    JComboBox jComboBox7;
    JSplitPane jSplitPane2;
    JScrollPane jScrollPane4;
    JPopupMenu jPopupMenu1;
    JMenuItem jMenuItem1;
    JMenuItem jMenuItem2;
    JMenuItem jMenuItem3;
    JMenuItem jMenuItem4;
    BoxLayout2 boxLayout22;
    GroupBox groupBox1;
    JPanel jPanel1;
    /**
     * Node handed out by getRootNode; its user object is the localized string that
     * NaviTreeSelectionListener compares against, and setText updates it so that comparison keeps
     * matching after a language change.
     */
    DefaultMutableTreeNode rootNode; 
    /**
     * Channel, SCSI ID and LUN last located by the LUN or filter selection listener or by reinit.
     * remove_actionPerformed reads dummyscsiid when unmapping a filter and MyCellRenderer reads
     * dummylun when drawing the selected list entry, so they must describe the LUN whose row is
     * selected; unmapping a LUN reassigns dummyscsiid to the SCSI ID it searched.
     */
    DummyChannel dummyhostchannelid = null;
    DummySCSIID dummyscsiid = null;
    DummyLun dummylun = null;
    /**
     * One SelectionListener per table; each reruns all three click handlers whenever its own
     * table's selection changes.
     */
    SelectionListener listenerLun;
    SelectionListener listenerLunFilter;
    SelectionListener listenerWwn;
    DefaultTableModel tableModel = new DefaultTableModel();
    LdListViewPane ldView;
    PartitionPanel partitionpanel; 
    /**
     * Single dialog reused for every add action; add_actionPerformed sets its title and lists,
     * then shows it with mode 0, 1 or 3.
     */
    LunMapFrame lunframe;
    ButtonGroup buttonGroup1 = new ButtonGroup();
    PanelTitle panTitle;
    PanelTitle panTitle2;
    GroupBox groupBox2;
    GroupBox groupBox3;
    
    /**
     * The three tables share one popup (jPopupMenu1) and one set of renderers; their column
     * indices are fixed by the header arrays in jbInit and are read by position throughout the
     * panel.
     */
    JTable HostLunTable;
    JTable HostLunFilterTable;
    JTable WWNTable;

    /**
     * Models behind the three tables; setText swaps their column identifiers while keeping their
     * rows.
     */
    DefaultTableModel LUNtableModels;
    DefaultTableModel FiltertableModels;
    DefaultTableModel wwnametableModels;
    GridBagLayout gridBagLayout5 = new GridBagLayout();
    Border border1,border2;
    MainFrame parent;
    BorderLayout borderLayout2 = new BorderLayout();
    BorderLayout borderLayout1 = new BorderLayout();
    BorderLayout borderLayout4 = new BorderLayout();
    
    Border border3;
    Border border4;
    TitledBorder titledBorder1;
    NaviTreeSelectionListener treeListener;
    /**
     * List renderer installed on ldView in jbInit; it reads this panel's dummylun and filter
     * selection to decide which entry to highlight.
     */
    MyCellRenderer cellRenderer= new MyCellRenderer(this);
    /**
     * Dialog helper taken from parent; every unmap asks through it and proceeds only on a yes
     * answer.
     */
    JOptionPanel msg;
    BorderLayout borderLayout3 = new BorderLayout();
    BorderLayout borderLayout10;
    BorderLayout borderLayout8 = new BorderLayout();
    JPanel jPanel3;
    BorderLayout borderLayout5 = new BorderLayout();
    JPanel jPanel4;
    BorderLayout borderLayout6 = new BorderLayout();
    BorderLayout borderLayout7 = new BorderLayout();
    BorderLayout borderLayout9 = new BorderLayout();
    
    /**
     * Creates every child component before the try block so each field is non-null by the time
     * jbInit uses it. Any exception from the setup inside the try is printed and swallowed,
     * leaving the panel built only as far as it got.
     */
    public HostLunPanel(MainFrame parent) {
    	
    	jSplitPane1 = new JSplitPane();
    	jScrollPane1 = new JScrollPane();
    	jComboBox3 = new JComboBox();
    	jComboBox4 = new JComboBox();
    	jComboBox7 = new JComboBox();
    	jSplitPane2 = new JSplitPane();
    	jScrollPane3 = new JScrollPane();
    	jScrollPane4 = new JScrollPane();
    	jPopupMenu1 = new JPopupMenu();
    	jMenuItem1 = new JMenuItem();
    	jMenuItem2 = new JMenuItem();
    	jMenuItem3 = new JMenuItem();
    	jMenuItem4 = new JMenuItem();
    	boxLayout22 = new BoxLayout2();
    	jPanel1 = new JPanel();
    	groupBox1 = new GroupBox();
    	groupBox2 = new GroupBox();
    	groupBox3 = new GroupBox();
        jPanel2 = new JPanel();
        jPanel3 = new JPanel();
        jPanel4 = new JPanel();
        borderLayout10 = new BorderLayout();
        try {
            // parent must be set first: LunMapFrame, jbInit and everything jbInit calls read
            // parent's properties and device.
            this.parent = parent;
            msg = this.parent.msg;
            // lunframe has to exist before jbInit, because jbInit calls reinit and
            // updateWwnameTable, which end by pushing the WWN list into lunframe; partitionpanel
            // likewise must exist before jbInit adds it to the layout and reinit selects
            // partitions in it.
            lunframe = new LunMapFrame(this, parent);
            partitionpanel = new PartitionPanel(parent);
            partitionpanel.setModifiable(0);
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
    }

    //LUN View & Filter Table
    void HostLunFilterTable_mouseClicked(MouseEvent e) {
        if (this.HostLunFilterTable.isEnabled() && this.HostLunTable.getSelectedRow() >= 0) {
            DefaultTableModel tableModel = (DefaultTableModel)HostLunTable.getModel();
            if(((String)tableModel.getValueAt(HostLunTable.getSelectedRow(), 8)).equals("N"))return;
            
            int index = this.HostLunFilterTable.getSelectedRow();
            int col = 0;
            // With a null event the current filter selection is kept and column 0 is assumed; no
            // popup can open later in this call.
            if (e != null) {
                index = this.HostLunFilterTable.rowAtPoint(new Point(e.getX(), e.getY()));
                col = this.HostLunFilterTable.columnAtPoint(new Point(e.getX(), e.getY()));
            }
            this.HostLunFilterTable.changeSelection(index, col, false, false);
            // The early return for -1 comes after changeSelection; everything below reads the host
            // ID from a real row.
            if (index == -1) return;
            
            // Column 4 holds the bare host ID or, when updateFilterTable found a WWN alias with
            // the same host ID, the form hostid (alias); the opening parenthesis is what the
            // checks below test to tell the two apart.
            String hostId = (String)((DefaultTableModel)HostLunFilterTable.getModel()).getValueAt(index, 4);
            // Refreshes the dialog's WWN list before searching its host ID combo box for this
            // exact text; a text not yet listed is appended.
            this.lunframe.setWwNameList();
            boolean found = false;
            int i;
            for (i = 0; i < this.lunframe.jComboBox10.getItemCount(); i++) {
                if (((String)this.lunframe.jComboBox10.getItemAt(i).toString()).equals(hostId)) {
                    found = true;
                    break;
                }
            }
            // After the search loop i is the index of the match, or the old item count when
            // nothing matched, which is exactly where addItem puts the new entry. For example,
            // with three items and no match, i ends at 3 and the appended host ID lands at index
            // 3, so setSelectedIndex(i) addresses the right entry either way.
            if (!found) {
                this.lunframe.jComboBox10.addItem(hostId);
            }
            // Only a bare host ID is preselected; an aliased entry is left unselected.
            if (hostId.indexOf("(") < 0) this.lunframe.jComboBox10.setSelectedIndex(i);
            // The command menu is rebuilt from scratch on every call: map-filter always, map-WWN
            // only for a bare host ID, and unmap-filter only while a filter row is selected. Each
            // item's label doubles as its action command, which is how add_actionPerformed and
            // remove_actionPerformed tell the items apart.
            this.parent.mnuCmd.removeAll();
            JMenuItem mnuItem = new JMenuItem(this.parent.getProperty("hostLunMapMenu_MapFilterToLun"));
            mnuItem.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    add_actionPerformed(e);
                }
            });
            this.parent.mnuCmd.add(mnuItem);
            if (hostId.indexOf("(") < 0) {
                mnuItem = new JMenuItem(this.parent.getProperty("hostLunMapMenu_MapWWN"));
                mnuItem.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        add_actionPerformed(e);
                    }
                });
                this.parent.mnuCmd.add(mnuItem);
                this.parent.mnuCmd.setVisible(true);
            }
            if (this.HostLunFilterTable.getSelectedRow() >= 0) {
                mnuItem = new JMenuItem(this.parent.getProperty("hostLunMapMenu_UnmapFilter"));
                mnuItem.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        remove_actionPerformed(e);
                    }
                });
                this.parent.mnuCmd.add(mnuItem);
                this.parent.mnuCmd.setVisible(true);
            }
            // The popup opens on a right click (button 3) or a left click in the icon column; a
            // null event, as passed by SelectionListener, never opens it.
            if (e != null && (e.getButton() == 3 ||(col == 0 && e.getButton() == 1))) {
                this.jMenuItem1.setText(this.parent.getProperty("hostLunMapMenu_MapFilterToLun"));
                this.jMenuItem2.setText(this.parent.getProperty("hostLunMapMenu_UnmapFilter"));
                this.jMenuItem3.setText(this.parent.getProperty("hostLunMapMenu_MapWWN"));
                this.jMenuItem1.setVisible(true);
                this.jMenuItem1.setEnabled(true);
                this.jMenuItem2.setVisible(true);
                this.jMenuItem2.setEnabled(true);
                // Mapping a WWN is offered only for a bare host ID, matching the command menu
                // above.
                if (hostId.indexOf('(') < 0) {
                    this.jMenuItem3.setVisible(true);
                    this.jMenuItem3.setEnabled(true);
                } else {
                    this.jMenuItem3.setVisible(false);
                    this.jMenuItem3.setEnabled(false);
                }
                this.jMenuItem4.setVisible(false);
                this.jMenuItem4.setVisible(false);
                // Without a selected filter row only the map-filter entry stays usable.
                if (this.HostLunFilterTable.getSelectedRow() < 0) {
                    this.jMenuItem2.setVisible(false);
                    this.jMenuItem2.setEnabled(false);
                    this.jMenuItem3.setVisible(false);
                    this.jMenuItem3.setEnabled(false);
                }
                this.jPopupMenu1.show(this.HostLunFilterTable, e.getX(), e.getY());
            }
        }
    }
    //LUN Table
    void HostLunTable_mouseClicked(MouseEvent e) {
        int index = this.HostLunTable.getSelectedRow();
        int col = 0;
        if (e != null) {
            index = this.HostLunTable.rowAtPoint(new Point(e.getX(), e.getY()));
            col = this.HostLunTable.columnAtPoint(new Point(e.getX(), e.getY()));
        }
        this.HostLunTable.changeSelection(index, col, false, false);
        this.parent.mnuCmd.removeAll();
        JMenuItem mnuItem;
        // Only the low three bits of getRedundantCfg are tested. All three set gives a single
        // map-LUN entry; any other value gives the map-PID-LUN entry, and a nonzero value short of
        // 7 adds map-SID-LUN as well. For example 0x0B masks to 3 and yields both the PID and SID
        // entries, while 0 yields the PID entry only.
        if ((this.parent.device.getRedundantCfg() & 7) == 7) {
            mnuItem = new JMenuItem(this.parent.getProperty("hostLunMapMenu_MapLun"));
        } else {
            mnuItem = new JMenuItem(this.parent.getProperty("hostLunMapMenu_MapPidLun"));
        }
        mnuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                add_actionPerformed(e);
            }
        });
        this.parent.mnuCmd.add(mnuItem);
        if ((this.parent.device.getRedundantCfg() & 7) != 0 && (this.parent.device.getRedundantCfg() & 7) != 7) {
            mnuItem = new JMenuItem(this.parent.getProperty("hostLunMapMenu_MapSidLun"));
            mnuItem.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    add_actionPerformed(e);
                }
            });
            this.parent.mnuCmd.add(mnuItem);
        }
        // Unmapping needs a selected row, since remove_actionPerformed reads channel, SCSI ID and
        // LUN from it.
        if (this.HostLunTable.getSelectedRow() >= 0) {
            mnuItem = new JMenuItem(this.parent.getProperty("hostLunMapMenu_UnmapLun"));
            mnuItem.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    remove_actionPerformed(e);
                }
            });
            this.parent.mnuCmd.add(mnuItem);
            this.parent.mnuCmd.setVisible(true);
        }
        // Mapping a filter is offered only for a LUN whose column 8 is Y, that is, one marked
        // extended.
        if (this.HostLunTable.getSelectedRow() >= 0) {
            DefaultTableModel tableModel = (DefaultTableModel)HostLunTable.getModel();
            if(((String)tableModel.getValueAt(HostLunTable.getSelectedRow(), 8)).equals("Y")){
            mnuItem = new JMenuItem(this.parent.getProperty("hostLunMapMenu_MapFilterToLun"));
            mnuItem.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    add_actionPerformed(e);
                }
            });
            this.parent.mnuCmd.add(mnuItem);
            this.parent.mnuCmd.setVisible(true);
            }
        }
        // The popup reuses the four shared items with texts set here; since an item's label is its
        // action command, the text chosen decides which branch of add_actionPerformed or
        // remove_actionPerformed runs. The SID entry follows the same bit test as the command
        // menu, and the unmap and filter entries are hidden without a selected row, the filter
        // entry also for an N row.
        if (e != null && (e.getButton() == 3 ||(col == 0 && e.getButton() == 1))) {
            if ((this.parent.device.getRedundantCfg() & 7) == 7) {
                this.jMenuItem1.setText(this.parent.getProperty("hostLunMapMenu_MapLun"));
            } else {
                this.jMenuItem1.setText(this.parent.getProperty("hostLunMapMenu_MapPidLun"));
            }
            this.jMenuItem2.setText(this.parent.getProperty("hostLunMapMenu_UnmapLun"));
            this.jMenuItem3.setText(this.parent.getProperty("hostLunMapMenu_MapSidLun"));
            this.jMenuItem4.setText(this.parent.getProperty("hostLunMapMenu_MapFilterToLun"));
            this.jMenuItem1.setVisible(true);
            this.jMenuItem1.setEnabled(true);
            this.jMenuItem2.setVisible(true);
            this.jMenuItem2.setEnabled(true);
            this.jMenuItem3.setVisible(false);
            this.jMenuItem3.setEnabled(false);
            this.jMenuItem4.setVisible(true);
            this.jMenuItem4.setEnabled(true);
            if ((this.parent.device.getRedundantCfg() & 7) != 0 && (this.parent.device.getRedundantCfg() & 7) != 7) {
                this.jMenuItem3.setVisible(true);
                this.jMenuItem3.setEnabled(true);
            }
            if (this.HostLunTable.getSelectedRow() < 0) {
                this.jMenuItem2.setVisible(false);
                this.jMenuItem2.setEnabled(false);
                this.jMenuItem4.setVisible(false);
                this.jMenuItem4.setEnabled(false);
            }else{
                DefaultTableModel tableModel = (DefaultTableModel)HostLunTable.getModel();
                if(((String)tableModel.getValueAt(HostLunTable.getSelectedRow(), 8)).equals("N")){
                    this.jMenuItem4.setVisible(false);
                    this.jMenuItem4.setEnabled(false);
                }
            }
            this.jPopupMenu1.show(this.HostLunTable, e.getX(), e.getY());
        }
    }
    //WWN Table
    void WWNTable_mouseClicked(MouseEvent e) {
        int index = this.WWNTable.getSelectedRow();
        int col = 0;
        if (e != null) {
            index = this.WWNTable.rowAtPoint(new Point(e.getX(), e.getY()));
            col = this.WWNTable.columnAtPoint(new Point(e.getX(), e.getY()));
        }
        this.WWNTable.changeSelection(index, col, false, false);
        // Keeps the dialog's WWN list current before either map action can open it.
        this.lunframe.setWwNameList();
        this.parent.mnuCmd.removeAll();
        JMenuItem mnuItem = new JMenuItem(this.parent.getProperty("hostLunMapMenu_MapWWN"));
        mnuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                add_actionPerformed(e);
            }
        });
        this.parent.mnuCmd.add(mnuItem);
        if (this.WWNTable.getSelectedRow() >= 0) {
            mnuItem = new JMenuItem(this.parent.getProperty("hostLunMapMenu_UnmapWWN"));
            mnuItem.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    remove_actionPerformed(e);
                }
            });
            this.parent.mnuCmd.add(mnuItem);
        }
        this.parent.mnuCmd.setVisible(true);
        if (e != null && (e.getButton() == 3 ||(col == 0 && e.getButton() == 1))) {
            this.jMenuItem1.setText(this.parent.getProperty("hostLunMapMenu_MapWWN"));
            this.jMenuItem2.setText(this.parent.getProperty("hostLunMapMenu_UnmapWWN"));
            this.jMenuItem1.setVisible(true);
            this.jMenuItem1.setEnabled(true);
            this.jMenuItem2.setVisible(true);
            this.jMenuItem2.setEnabled(true);
            this.jMenuItem3.setVisible(false);
            this.jMenuItem3.setEnabled(false);
            this.jMenuItem4.setVisible(false);
            this.jMenuItem4.setEnabled(false);
            if (this.WWNTable.getSelectedRow() < 0) {
                this.jMenuItem2.setVisible(false);
                this.jMenuItem2.setEnabled(false);
            }
            this.jPopupMenu1.show(this.WWNTable, e.getX(), e.getY());
        }
    }
    //LUN Fill Adding Panel
    void add_actionPerformed(ActionEvent e) {
        // Every branch places the dialog at the same spot before sizing and showing it.
        this.lunframe.setLocation(80,100);
        if (e.getActionCommand().equals(parent.getProperty("hostLunMapMenu_MapWWN"))) {
            this.lunframe.show(1);
            this.lunframe.setModal(true);
            this.lunframe.setTitle(this.parent.getProperty("hostLunMapFrameTitle_MapWWN"));
            this.lunframe.pack();
            this.lunframe.setVisible(true);
        }
        if (e.getActionCommand().equals(this.parent.getProperty("hostLunMapMenu_MapPidLun")) || e.getActionCommand().equals(this.parent.getProperty("hostLunMapMenu_MapLun"))) {
            this.lunframe.setTitle(this.parent.getProperty("hostLunMapFrameTitle_MapLun"));
            this.lunframe.setHostChannelList(this.parent.device.HCs, true);
            this.lunframe.pack();
            this.lunframe.setModal(true);
            this.lunframe.show(0);
            this.lunframe.setVisible(true);
        }
        if (e.getActionCommand().equals(this.parent.getProperty("hostLunMapMenu_MapSidLun"))) {
            this.lunframe.setTitle(this.parent.getProperty("hostLunMapFrameTitle_MapLun"));
            this.lunframe.setHostChannelList(this.parent.device.HCs, false);
            this.lunframe.pack();
            this.lunframe.setModal(true);
            this.lunframe.show(0);
            this.lunframe.setVisible(true);
        }
        // Requires a selected LUN row, which the menus guarantee: the map-filter entry exists only
        // when a row is selected and marked Y. Columns 1, 2 and 3 give the channel physical
        // number, SCSI ID and LUN number.
        if (e.getActionCommand().equals(this.parent.getProperty("hostLunMapMenu_MapFilterToLun"))) {
            int select = this.HostLunTable.getSelectedRow();
            int channelid = Integer.parseInt((String)this.HostLunTable.getValueAt(select, 1));
            int scsiid = Integer.parseInt((String)this.HostLunTable.getValueAt(select, 2));
            int lunno = Integer.parseInt((String)this.HostLunTable.getValueAt(select, 3));
            // Finds the channel whose mode is 1 and whose physical number matches the row; the
            // list is built from the map's values, so the scan follows the map's iteration order.
            java.util.ArrayList chls = new ArrayList(this.parent.device.HCs.values());
            DummyChannel chl = null;
            for (int i = 0;i < chls.size(); i++) {
                chl = (DummyChannel)chls.get(i);
                if (chl.getChannelMode() == 1 &&chl.getChannelPhysicalNum() == channelid)break;
            }
            // The SCSI ID counts as primary when it appears in the channel's PID array. For
            // example, with PIDs {0, 1} a SCSI ID of 1 stops the scan at i = 1, below the length
            // 2, so true is passed; a SCSI ID of 5 runs i up to 2 and false is passed.
            int[] pids = chl.getPID();
            int i;
            for (i = 0; i < pids.length; i++)if (pids[i] == scsiid)break;
            if (i < pids.length) this.lunframe.setHostChannelList(this.parent.device.HCs, true);
            else this.lunframe.setHostChannelList(this.parent.device.HCs, false);
            // Preloads the dialog's host ID list with the selected LUN's address before showing it
            // in mode 3.
            this.lunframe.setHostIdList(this.parent.device.WNs, channelid, scsiid, lunno);
            this.lunframe.setTitle(this.parent.getProperty("hostLunMapFrameTitle_MapFilter"));
            this.lunframe.pack();
            this.lunframe.setModal(true);
            this.lunframe.show(3);
            this.lunframe.setVisible(true);
        }
    }

    /**
     * Linear scan over all host channels; the first channel with the given physical number
     * supplies the result, and -1 means none matched. remove_actionPerformed uses it because the
     * table shows physical numbers while removelun and removefilter receive the logical one.
     */
    public int getChannelLogicalFromPhysicalNumber(int physical) {
        int ret = -1;
        Iterator iter = this.parent.device.HCs.values().iterator();
        while (iter.hasNext()) {
            DummyChannel ch = (DummyChannel)iter.next();
            if (ch.getChannelPhysicalNum() == physical) {
                ret = ch.getChannelLogicalNum();
                break;
            }
        }
        return ret;
    }

    /**
     * Inverse of getChannelLogicalFromPhysicalNumber with the same first-match rule and -1 for no
     * match.
     */
    public int getChannelPhysicalFromLogicalNumber(int logical) {
        int ret = -1;
        Iterator iter = this.parent.device.HCs.values().iterator();
        while (iter.hasNext()) {
            DummyChannel ch = (DummyChannel)iter.next();
            if (ch.getChannelLogicalNum() == logical) {
                ret = ch.getChannelPhysicalNum();
                break;
            }
        }
        return ret;
    }

    public DefaultMutableTreeNode getRootNode() {
        return this.rootNode;
    }

    private DummyLun getSelectLun() {
        DummyLun lun = null;
        return lun;
    }

    public TreeSelectionListener getTreeSelectionListener () {
        return this.treeListener;
    }

    /**
     * Clicks on the scroll pane outside the table rows are forwarded to the table handler, so the
     * command menu and popup also respond over empty space.
     */
    void jScrollPane1_mouseClicked(MouseEvent e) {
        HostLunTable_mouseClicked(e);
    }

    /**
     * Same forwarding for the filter table's scroll pane.
     */
    void jScrollPane3_mouseClicked(MouseEvent e) {
        HostLunFilterTable_mouseClicked(e);
    }

    /**
     * Same forwarding for the WWN table's scroll pane.
     */
    void jScrollPane4_mouseClicked(MouseEvent e) {
        WWNTable_mouseClicked(e);
    }
    //HostLun Tab Layout Set
    void jbInit() throws Exception {
    	// Header order fixes the column indices used everywhere: LUN table 0 icon, 1 channel
    	// physical number, 2 SCSI ID, 3 LUN, 4 LD/LV ID, 5 partition index, 6 partition size, 7
    	// RAID level, 8 extended flag Y or N; filter table 0 icon, 1 LD/LV ID, 2 partition, 3
    	// group, 4 host ID, 5 ID mask, 6 filter type, 7 access mode; WWN table 0 icon, 1 alias, 2
    	// host ID. setText repeats the same lists.
    	String[] luntitle = {" ",parent.getProperty("hostLunMapTableHeader_ChannelID"), parent.getProperty("hostLunMapTableHeader_ScsiID"),parent.getProperty("hostLunMapTableHeader_Lun"), parent.getProperty("hostLunMapTableHeader_LdLvID"), parent.getProperty("hostLunMapTableHeader_PartitionIndex"), parent.getProperty("hostLunMapTableHeader_PartitionSize"), parent.getProperty("hostLunMapTableHeader_RaidLevel"), parent.getProperty("hostLunMapTableHeader_ExtendedFilter")};
    	String[] filtertitle = {" ",parent.getProperty("hostLunMapTableHeader_LdLvID"), parent.getProperty("hostLunMapTableHeader_PartitionIndex"), parent.getProperty("hostLunMapTableHeader_GroupName"), parent.getProperty("hostLunMapTableHeader_HostID"), parent.getProperty("hostLunMapTableHeader_IdMask"),  parent.getProperty("hostLunMapTableHeader_FilterType"), parent.getProperty("hostLunMapTableHeader_AccessMode")};
    	String[] wwnametitle = {" ",parent.getProperty("hostLunMapTableHeader_WWNaliasName"), parent.getProperty("hostLunMapTableHeader_HostID"),};
        
        this.LUNtableModels = new DefaultTableModel(luntitle,0);
        this.FiltertableModels = new DefaultTableModel(filtertitle,0);
        this.wwnametableModels = new DefaultTableModel(wwnametitle,0);
        this.HostLunTable = new HostLunPanelClosure(this, LUNtableModels);
        
        this.HostLunFilterTable = new HostLunPanelClosure2(this, FiltertableModels);

        this.WWNTable = new HostLunPanelClosure3(this, wwnametableModels);
        this.ldView = new LdListViewPane(this.parent, this.parent.device.lstmodLdLvAll);
        
        this.HostLunFilterTable.setBackground(this.parent.tableRowBackground);
        this.HostLunFilterTable.setForeground(this.parent.tableRowForeground);
        // The filter table starts disabled and is enabled only while the selected LUN is extended;
        // its click handler ignores clicks while it is disabled.
        this.HostLunFilterTable.setEnabled(false);
        
        this.HostLunFilterTable.setMaximumSize(new Dimension(Integer.MAX_VALUE, 0));
        this.HostLunFilterTable.setMinimumSize(new Dimension(75, 90));     // Width / Height

        // reinit needs the three tables, ldView, partitionpanel and lunframe to exist already.
        reinit();
        updateWwnameTable();
        this.rootNode = new DefaultMutableTreeNode(this.parent.getProperty("configHostLunMapString"));
        this.panTitle = new PanelTitle(this.parent, this.parent.getProperty("hostLunMapPanelTitle"));
        this.panTitle2 = new PanelTitle(this.parent, this.parent.getProperty("hostLunMapPanelLdLvListTitle"));
        this.titledBorder1 = new TitledBorder("");
        border1 = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.green, this.parent.mainBackground, new Color(103, 101, 98), new Color(148, 145, 140)), BorderFactory.createEmptyBorder(6, 6, 6, 6));
        border2 = BorderFactory.createMatteBorder(6, 6, 6, 6, Color.orange);
        this.treeListener = new NaviTreeSelectionListener();
        border3 = BorderFactory.createMatteBorder(6, 6, 6, 6, Color.green);
        border4 = BorderFactory.createMatteBorder(6, 6, 6, 6, Color.orange);

        this.setLayout(borderLayout1);

        this.setBackground(this.parent.mainBackground);
        this.addAncestorListener(new HostLunPanel_this_ancestorAdapter(this));
        
        this.jPanel1.setBackground(this.parent.mainBackground);

        this.jSplitPane1.setBackground(this.parent.mainBackground);
        
        this.jScrollPane1.getViewport().setBackground(this.parent.mainBackground);
        this.jScrollPane1.addMouseListener(new HostLunPanel_jScrollPane1_mouseAdapter(this));

        this.jSplitPane2.setBackground(this.parent.mainBackground);
        this.jSplitPane2.setDebugGraphicsOptions(0);
        
        this.jScrollPane4.getViewport().setBackground(this.parent.mainBackground);
        this.jScrollPane4.setAlignmentY((float)0.5);
        this.jScrollPane4.addMouseListener(new HostLunPanel_jScrollPane4_mouseAdapter(this));

        this.WWNTable.setBackground(this.parent.tableRowBackground);
        this.WWNTable.setForeground(this.parent.tableRowForeground);
        
        this.jScrollPane3.getViewport().setBackground(this.parent.mainBackground);
        this.HostLunTable.setBackground(this.parent.tableRowBackground);
        this.HostLunTable.setForeground(this.parent.tableRowForeground);
        this.ldView.setBackground(this.parent.mainBackground);
        this.ldView.setMaximumSize(new Dimension(240, 120));
        this.ldView.setMinimumSize(new Dimension(240, 120));
        this.ldView.setPreferredSize(new Dimension(240, 120));
        this.partitionpanel.setBackground(this.parent.mainBackground);
        this.partitionpanel.setEnabled(false);
        this.groupBox1.setLayout(borderLayout6);
        this.jPanel3.setLayout(borderLayout5);
        this.jPanel3.setMinimumSize(new Dimension(760, 160));
        this.jPanel3.setPreferredSize(new Dimension(760, 160));
        this.jPanel4.setLayout(borderLayout10);
        this.jPanel4.setBackground(this.parent.mainBackground); 
        
        this.add(this.panTitle, BorderLayout.NORTH);
        HostLunTable.setMinimumSize(new Dimension(120, 100));
        HostLunTable.setRequestFocusEnabled(true);
        HostLunTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        HostLunTable.setCellSelectionEnabled(false);
        HostLunTable.setRowSelectionAllowed(true);
        HostLunTable.setShowHorizontalLines(false);
        HostLunTable.setShowVerticalLines(false);
        HostLunTable.addMouseListener(new HostLunPanel_HostLunTable_mouseAdapter(this));
        jScrollPane1.setAutoscrolls(true);
        jScrollPane1.setMinimumSize(new Dimension(715, 90));
        jScrollPane1.setRequestFocusEnabled(true);
        jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
        jSplitPane1.setMinimumSize(new Dimension(26, 63));
        jSplitPane1.setPreferredSize(new Dimension(400, 270));
        jSplitPane1.setRequestFocusEnabled(true);
        jSplitPane1.setContinuousLayout(true);
        jSplitPane1.setDividerSize(5);
        jSplitPane1.setLastDividerLocation(0);
        jSplitPane1.setOneTouchExpandable(true);
        jSplitPane1.setResizeWeight(0.5);
        this.setBorder(BorderFactory.createLineBorder(Color.black));
        this.setOpaque(true);
        HostLunFilterTable.setRequestFocusEnabled(true);
        HostLunFilterTable.setVerifyInputWhenFocusTarget(true);
        HostLunFilterTable.setShowHorizontalLines(false);
        HostLunFilterTable.setShowVerticalLines(false);
        HostLunFilterTable.addMouseListener(new HostLunPanel_HostLunFilterTable_mouseAdapter(this));
        jSplitPane2.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        jSplitPane2.setMinimumSize(new Dimension(400, 136));
        jSplitPane2.setPreferredSize(new Dimension(400, 300));
        jSplitPane2.setDividerSize(5);
        jSplitPane2.setLeftComponent(jScrollPane3);
        jSplitPane2.setOneTouchExpandable(true);
        jSplitPane2.setResizeWeight(0.7);
        jSplitPane2.setResizeWeight(0.5);
        jSplitPane2.setRightComponent(jScrollPane4);
        WWNTable.setMinimumSize(new Dimension(30, 90));
        WWNTable.setOpaque(true);
        WWNTable.setRequestFocusEnabled(true);
        WWNTable.setVerifyInputWhenFocusTarget(true);
        WWNTable.setShowHorizontalLines(false);
        WWNTable.setShowVerticalLines(false);
        WWNTable.addMouseListener(new HostLunPanel_WWNTable_mouseAdapter(this));
        jScrollPane3.addMouseListener(new HostLunPanel_jScrollPane3_mouseAdapter(this));
        // Placeholder texts; every handler sets the real label before showing the popup, and that
        // label is also the item's action command.
        jMenuItem1.setText("1");
        jMenuItem1.addActionListener(new HostLunPanel_jMenuItem1_actionAdapter(this));
        jMenuItem2.setText("2");
        jMenuItem2.addActionListener(new HostLunPanel_jMenuItem2_actionAdapter(this));
        jMenuItem3.setText("3");
        jMenuItem3.addActionListener(new HostLunPanel_jMenuItem3_actionAdapter(this));
        jMenuItem4.setText("4");
        jMenuItem4.addActionListener(new HostLunPanel_jMenuItem4_actionAdapter(this));
        jPanel1.setLayout(borderLayout4);
        jPanel1.setBorder(BorderFactory.createLoweredBevelBorder());

        this.groupBox1.setLabel(this.parent.getProperty("hostLunMapGroupTitle_HostLun"));

        //Filtere Group Box
        this.groupBox2.setFont(new java.awt.Font("SansSerif", 0, 13));
        this.groupBox2.setForeground(Color.black);
        this.groupBox2.setLabel(this.parent.getProperty("hostLunMapGroupTitle_HostLunFilter"));
        this.groupBox2.setLayout(borderLayout7);
        //Filtere Group Box Table Size
        this.jScrollPane3.setMinimumSize(new Dimension(430, 90));
        this.jScrollPane3.setRequestFocusEnabled(true);
        //WWN Group Box Title
        this.groupBox3.setFont(new java.awt.Font("SansSerif", 0, 13));
        this.groupBox3.setForeground(Color.black);
        this.groupBox3.setLabel(this.parent.getProperty("hostLunMapGroupTitle_WWNalias"));
        this.groupBox3.setOpaque(true);
        this.groupBox3.setTextureName("");
        this.groupBox3.setLayout(borderLayout9);
        //WWN Table Size
        this.jScrollPane4.setAutoscrolls(true);
        this.jScrollPane4.setMinimumSize(new Dimension(240, 90));
        this.jPanel2.setLayout(borderLayout8);
        this.jPanel2.setMinimumSize(new Dimension(400, 170));
        this.jPanel2.setPreferredSize(new Dimension(400, 170));
        
        this.jPanel2.setRequestFocusEnabled(true);
        this.groupBox1.add(this.jScrollPane1, BorderLayout.CENTER);
        this.jSplitPane1.add(this.jPanel2, JSplitPane.BOTTOM);
        this.jScrollPane1.getViewport().add(this.HostLunTable, null);
        this.add(this.jPanel1, BorderLayout.CENTER);
        this.jPanel1.add(this.jSplitPane1, BorderLayout.NORTH);
        this.jSplitPane1.add(this.groupBox1, JSplitPane.TOP);
        this.jPanel2.add(this.jSplitPane2, BorderLayout.CENTER);
        // Without any fibre channel, the LUN group box takes the top of jPanel1 on its own and the
        // split pane holding the filter and WWN tables is left out of the layout.
        if (this.parent.device.lstmodfibreChannelList.size() == 0) {
            jSplitPane1.remove(groupBox1);
            jPanel1.remove(jSplitPane1);
            jPanel1.add(groupBox1, BorderLayout.NORTH);
            groupBox1.setPreferredSize(new Dimension(200,300));
        }
        this.jSplitPane2.add(this.groupBox3, JSplitPane.BOTTOM);
        this.groupBox3.add(this.jScrollPane4, BorderLayout.CENTER);
        this.jSplitPane2.add(this.groupBox2, JSplitPane.TOP);
        this.groupBox2.add(this.jScrollPane3, BorderLayout.CENTER);

        this.jScrollPane3.getViewport().add(this.HostLunFilterTable, null);
        this.jScrollPane4.getViewport().add(this.WWNTable, null);
        // Items are added in the order 1, 3, 2, 4, so whatever text item 3 carries is listed
        // second.
        this.jPopupMenu1.add(this.jMenuItem1);
        this.jPopupMenu1.add(this.jMenuItem3);
        this.jPopupMenu1.add(this.jMenuItem2);
        this.jPopupMenu1.add(this.jMenuItem4);
        
        // One MyRenderer serves column 0 of all three tables and columns 6 and 7 of the filter
        // table, where it turns stored numbers into localized words; the two plain renderers
        // right-align columns 1 to 7 and center the Y/N flag in column 8.
        MyRenderer toolIconRender = new MyRenderer(this);
        DefaultTableCellRenderer rightaligncellrender = new DefaultTableCellRenderer();
        DefaultTableCellRenderer  centeraligncellrender = new DefaultTableCellRenderer();
        rightaligncellrender.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
        centeraligncellrender.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
        HostLunTable.getColumnModel().getColumn(0).setCellRenderer(toolIconRender);
        HostLunTable.getColumnModel().getColumn(0).setPreferredWidth(16);
        HostLunTable.getColumnModel().getColumn(0).setMaxWidth(16);
        HostLunTable.getColumnModel().getColumn(0).setMinWidth(16);
        for(int i=1; i<=7; i++){
            HostLunTable.getColumnModel().getColumn(i).setCellRenderer(rightaligncellrender);
        }
        HostLunTable.getColumnModel().getColumn(1).setMinWidth(90);
        HostLunTable.getColumnModel().getColumn(2).setMinWidth(65);
        HostLunTable.getColumnModel().getColumn(3).setMinWidth(50);
        HostLunTable.getColumnModel().getColumn(4).setMinWidth(150);
        HostLunTable.getColumnModel().getColumn(5).setMinWidth(80);
        HostLunTable.getColumnModel().getColumn(6).setMinWidth(90);
        HostLunTable.getColumnModel().getColumn(7).setMinWidth(80);
        
        HostLunTable.getColumnModel().getColumn(8).setMinWidth(70);
        HostLunTable.getColumnModel().getColumn(8).setCellRenderer(centeraligncellrender);

        HostLunTable.getTableHeader().setBackground(this.parent.tableHeaderBackground);
        HostLunTable.getTableHeader().setForeground(this.parent.tableHeaderForeground);
        HostLunTable.getTableHeader().setReorderingAllowed( false );
        HostLunTable.setSelectionBackground(this.parent.selectedBackground); 
        HostLunTable.setSelectionForeground(this.parent.selectedForeground);
        
        HostLunFilterTable.getColumnModel().getColumn(0).setCellRenderer(toolIconRender);
        HostLunFilterTable.getColumnModel().getColumn(0).setPreferredWidth(16);
        HostLunFilterTable.getColumnModel().getColumn(0).setMaxWidth(16);
        HostLunFilterTable.getColumnModel().getColumn(0).setMinWidth(16);
        for(int i=1;i<=7;i++){
            HostLunFilterTable.getColumnModel().getColumn(i).setCellRenderer(rightaligncellrender);
        }
        // Filter type and access mode hold numbers as text, so the right-align renderer set by the
        // loop is replaced here with MyRenderer.
        HostLunFilterTable.getColumnModel().getColumn(6).setCellRenderer(toolIconRender);
        HostLunFilterTable.getColumnModel().getColumn(7).setCellRenderer(toolIconRender);   
            
        HostLunTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jSplitPane1.setDividerLocation(130);
        HostLunFilterTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        HostLunFilterTable.getTableHeader().setBackground(this.parent.tableHeaderBackground);  
        HostLunFilterTable.getTableHeader().setForeground(this.parent.tableHeaderForeground);
        HostLunFilterTable.getTableHeader().setReorderingAllowed( false );
        HostLunFilterTable.setSelectionBackground(this.parent.selectedBackground); 
        HostLunFilterTable.setSelectionForeground(this.parent.selectedForeground); 
        
        WWNTable.getColumnModel().getColumn(0).setCellRenderer(toolIconRender);
        WWNTable.getColumnModel().getColumn(0).setPreferredWidth(16);
        WWNTable.getColumnModel().getColumn(0).setMaxWidth(16);
        WWNTable.getColumnModel().getColumn(0).setMinWidth(16);
        WWNTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        WWNTable.getTableHeader().setBackground(this.parent.tableHeaderBackground);  
        WWNTable.getTableHeader().setForeground(this.parent.tableHeaderForeground);
        WWNTable.getTableHeader().setReorderingAllowed( false );
        WWNTable.setSelectionBackground(this.parent.selectedBackground); 
        WWNTable.setSelectionForeground(this.parent.selectedForeground); 
        
        jSplitPane2.setDividerLocation(470);

        // Locates the DummyLun behind the selected row by walking every channel and, within it,
        // the primary SCSI IDs followed by the secondary ones, checking each LUN slot from lowlun
        // to maxlun. With no row selected, reading the row throws, the catch keeps -1 for all
        // three keys, nothing matches, and the filter table ends up cleared and disabled.
        HostLunTable.getSelectionModel().addListSelectionListener(
            new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    int rowSelectNo = HostLunTable.getSelectedRow();
                    int channelId = -1;
                    int scsiId = -1;
                    int lunNo = -1;
                    try {
                        channelId = Integer.parseInt((String)HostLunTable.getValueAt(rowSelectNo, 1));
                        scsiId = Integer.parseInt((String)HostLunTable.getValueAt(rowSelectNo, 2));
                        lunNo = Integer.parseInt((String)HostLunTable.getValueAt(rowSelectNo, 3));
                    } catch (Exception e2) {}
                    
                    DummyChannel rcChl = null;
                    DummySCSIID rcScsi = null;
                    DummyLun rcLun = null;
                    Iterator iter = parent.device.HCs.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry e1 = (Map.Entry)iter.next();
                        rcChl = (DummyChannel)e1.getValue();
                        if (rcChl.pscsiid.isEmpty() && rcChl.sscsiid.isEmpty()) continue;
                        DummySCSIID pids[] = new DummySCSIID[rcChl.pscsiid.size()];
                        DummySCSIID sids[] = new DummySCSIID[rcChl.sscsiid.size()];
                        rcChl.pscsiid.toArray(pids);
                        rcChl.sscsiid.toArray(sids);
                        // j runs over both lists as one sequence: with two primary and one
                        // secondary ID, j = 0 and 1 pick pids[0] and pids[1], and j = 2 picks
                        // sids[2 - 2].
                        for (int j = 0; j < (rcChl.pscsiid.size() + rcChl.sscsiid.size()); j++) {
                            if (j < rcChl.pscsiid.size()) rcScsi = pids[j];
                            else rcScsi = sids[j - rcChl.pscsiid.size()];
                            DummySCSIID scsiid = rcScsi;
                            for (int i = scsiid.lowlun; i <= scsiid.maxlun; i++) {
                                rcLun = rcScsi.dummylun[i];
                                if (rcChl.getChannelPhysicalNum() == channelId && rcScsi.scsiid == scsiId && rcLun.lunno == lunNo) {
                                    dummyhostchannelid = rcChl;
                                    dummyscsiid = rcScsi;
                                    dummylun = rcLun;
                                    break;
                                } else {
                                    // Clearing rcLun on a miss is what lets the two breaks below
                                    // leave the outer loops only after a real match.
                                    rcLun = null;
                                }
                            }
                            if (rcLun != null) break;
                        }
                        if (rcLun != null) break;
                    }
                    // Called even with null so a failed lookup empties the filter table.
                    updateFilterTable(rcLun);
                    if (rcLun != null) {
                        updateLdLabelPanel(rcLun);
                        // Filter rows can be clicked only for an extended LUN.
                        if (rcLun.extended) HostLunFilterTable.setEnabled(true);
                        else HostLunFilterTable.setEnabled(false);
                    } else {
                        HostLunFilterTable.setEnabled(false);
                    }
                }
            }
        );
        // Repeats the LUN lookup for the selected LUN row, then shows the drive or volume of the
        // selected filter. A selected index beyond the LUN's filter list is clamped to its last
        // entry: with three filters and row 5 selected, filter 2 is used.
        HostLunFilterTable.getSelectionModel().addListSelectionListener(
            new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    int lunselectno = HostLunTable.getSelectedRow();
                    int channelid = -1;
                    int scsiid = -1;
                    int lunno = -1;
                    try {
                        channelid = Integer.parseInt((String)HostLunTable.getValueAt(lunselectno, 1));
                        scsiid = Integer.parseInt((String)HostLunTable.getValueAt(lunselectno, 2));
                        lunno = Integer.parseInt((String)HostLunTable.getValueAt(lunselectno, 3));
                    } catch (Exception e2) {}
                    Iterator iter = parent.device.HCs.entrySet().iterator();
                    DummyChannel rc1;
                    DummySCSIID rc2;
                    DummyLun rc3 = null;
                    while (iter.hasNext()) {
                        Map.Entry e1 = (Map.Entry)iter.next();
                        rc1 = (DummyChannel)e1.getValue();
                        if (rc1.pscsiid.isEmpty() && rc1.sscsiid.isEmpty()) continue;
                        DummySCSIID pids[] = new DummySCSIID[rc1.pscsiid.size()];
                        DummySCSIID sids[] = new DummySCSIID[rc1.sscsiid.size()];
                        rc1.pscsiid.toArray(pids);
                        rc1.sscsiid.toArray(sids);
                        for (int j = 0; j < (rc1.pscsiid.size() + rc1.sscsiid.size()); j++) {
                            if (j < rc1.pscsiid.size()) rc2 = pids[j];
                            else rc2 = sids[j - rc1.pscsiid.size()];
                            DummySCSIID scsiid1 = rc2;
                            for (int i = scsiid1.lowlun; i <= scsiid1.maxlun; i++) {
                                rc3 = rc2.dummylun[i];
                                if (rc1.getChannelPhysicalNum() == channelid && rc2.scsiid == scsiid && rc3.lunno == lunno) {
                                    dummyhostchannelid = rc1;
                                    dummyscsiid = rc2;
                                    dummylun = rc3;
                                    break;
                                } else {
                                    rc3 = null;
                                }
                            }
                            if (rc3 != null) break;
                        }
                        if (rc3 != null) break;
                    }
                    int filterselectno = HostLunFilterTable.getSelectedRow();
                    if (rc3 != null && rc3.Filters.size() > 0 && filterselectno >= 0) {
                        if (rc3.Filters.size() - 1 < filterselectno)filterselectno = rc3.Filters.size() - 1;
                        DummyFilter rc4 = (DummyFilter)rc3.Filters.get(filterselectno);
                        updateLdLabelPanel(rc4);
                    }
                }
            }
        );

        // The drive list sits at the west of jPanel4 with the partition panel beside it, under the
        // second title.
        this.jPanel3.add(this.panTitle2, BorderLayout.NORTH);
        this.jPanel4.add(this.ldView, BorderLayout.WEST);
        this.jPanel4.add(this.partitionpanel, BorderLayout.CENTER);
        this.jPanel3.add(this.jPanel4, BorderLayout.CENTER);
        this.jPanel1.add(this.jPanel3, BorderLayout.CENTER);
        this.ldView.addCellRenderer(this.cellRenderer);
        this.ldView.listLd.setSelectionForeground(Color.blue);
        // Highlighting in ldView comes from updateLdLabelPanel through setSelectedLdLv, drawn by
        // MyCellRenderer.
        this.ldView.setSelectable(false);
        
        // These listeners are added after the lookup listeners above, so every table's selection
        // change also reruns the three click handlers with a null event; a null event rebuilds
        // parent.mnuCmd but never opens the popup.
        listenerLun = new SelectionListener(this.HostLunTable);
        this.HostLunTable.getSelectionModel().addListSelectionListener(listenerLun);
        this.listenerLunFilter = new SelectionListener(this.HostLunFilterTable);
        this.HostLunFilterTable.getSelectionModel().addListSelectionListener(listenerLunFilter);;
        this.listenerWwn = new SelectionListener(this.WWNTable);
        this.WWNTable.getSelectionModel().addListSelectionListener(listenerWwn);;
    }

    /**
     * Reacts only to events from its own table's selection model while row selection is allowed,
     * then calls all three click handlers in turn, each of which starts by clearing parent.mnuCmd.
     */
    public class SelectionListener implements ListSelectionListener {
        JTable table;
        SelectionListener(JTable table){
            this.table = table;
        }
        public void valueChanged(ListSelectionEvent e) {
            if(e.getSource() == table.getSelectionModel() && table.getRowSelectionAllowed()){
                HostLunTable_mouseClicked(null);
                HostLunFilterTable_mouseClicked(null);
                WWNTable_mouseClicked(null);
            }
        }
    }
    //Table Select Row
    private void reSelectLun() {
        if (this.HostLunTable.getSelectedRow() >= 0) {
            this.HostLunTable.changeSelection(this.HostLunTable.getSelectedRow(), 0, false, false);
        } else if (this.HostLunTable.getRowCount() > 0) {
            this.HostLunTable.changeSelection(0, 0, false, false);
        } else {
            this.partitionpanel.setPartition(null);
            this.ldView.unSelectLdLv();
        }
    }
    //Refresh
    public void refresh() {
        // refresh is simply a full reinit.
        reinit();
    }
    //HostLun Panel Reinit
    public void reinit() {
        Iterator iter = this.parent.device.HCs.entrySet().iterator();
        DummyChannel rc1;
        DummySCSIID rc2;
        DummyLun rc3 = null;
        while (iter.hasNext()) {
            Map.Entry e = (Map.Entry)iter.next();
            rc1 = (DummyChannel)e.getValue();
            if (rc1.pscsiid.isEmpty() && rc1.sscsiid.isEmpty()) continue;
            if (rc1.pscsiid.size() > 0) {
                DummySCSIID pids[] = new DummySCSIID[rc1.pscsiid.size()];
                rc1.pscsiid.toArray(pids);
                rc2 = pids[0];
            } else {
                DummySCSIID sids[] = new DummySCSIID[rc1.sscsiid.size()];
                rc1.sscsiid.toArray(sids);
                rc2 = sids[0];
            }
            DummySCSIID scsiid = rc2;
            for (int i = scsiid.lowlun; i <= scsiid.maxlun; i++) {
                rc3 = rc2.dummylun[i];
                if (rc3.mapped) {
                    this.dummyhostchannelid = rc1;
                    this.dummyscsiid = rc2;
                    this.dummylun = rc3;
                    if (rc3.extended) this.HostLunFilterTable.setEnabled(true);
                    break;
                }
            }
            if (rc3 == null) continue;
            else {
                // A LUN with neither a logical drive nor a logical volume has nothing to
                // highlight, so the label update is skipped.
                if (rc3.logicalDriveID == 0 && rc3.logicalVolumeID == 0) break;
                updateLdLabelPanel(rc3);
            }
            break;
        }
        updateLunTable();
        updateFilterTable(rc3);
        updateWwnameTable();
        // Selecting row 0 at the end lets the selection listeners, once installed, run their
        // lookup for the first LUN row, replacing the pick made above.
        if(this.HostLunTable.getRowCount() > 0)this.HostLunTable.changeSelection(0, 0, false, false);
    }

    //LUN UNMAP
    void remove_actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals(parent.getProperty("hostLunMapMenu_UnmapWWN"))) {
            if (msg.showConfirmDialog(parent.getProperty("hostLunMapFrameTitle_UnmapWWN"), parent.getProperty("notificationDialogTitle_Question"), JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION) {
                this.parent.device.deleteWwn(this.parent, this.WWNTable.getSelectedRow());
                updateWwnameTable();
            }
        }
        if (e.getActionCommand().equals(parent.getProperty("hostLunMapMenu_UnmapLun"))) {
            if (msg.showConfirmDialog(this.parent.getProperty("hostLunMapFrameTitle_UnmapLun"), this.parent.getProperty("notificationDialogTitle_Question"), JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION) {
                int select = this.HostLunTable.getSelectedRow();
                // The table shows the physical channel number; removelun receives the logical one,
                // so it is converted here.
                int channelPhyId = Integer.parseInt((String)this.HostLunTable.getValueAt(select, 1));
                int channelId = getChannelLogicalFromPhysicalNumber(channelPhyId);
                int scsiId = Integer.parseInt((String)this.HostLunTable.getValueAt(select, 2));
                int lunno = Integer.parseInt((String)this.HostLunTable.getValueAt(select, 3));
                // Column 5 is a blank for a LUN without a partition, so parsing fails and partNo
                // stays -1; the stack trace is printed but the unmap goes on.
                int partNo = -1;
                try {
                    partNo = Integer.parseInt((String)this.HostLunTable.getValueAt(select, 5));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Channel by physical number, then SCSI ID among the primary IDs and, failing
                // that, the secondary ones.
                DummyChannel chl = null;
                ArrayList chls = new ArrayList(this.parent.device.HCs.values());
                for (int i = 0; i < chls.size(); i++) {
                    chl = (DummyChannel)chls.get(i);
                    if (chl.getChannelPhysicalNum() == channelPhyId)
                        break;
                }
                dummyscsiid = null;
                Iterator scsis = chl.pscsiid.iterator();
                while (scsis.hasNext()) {
                    DummySCSIID id = (DummySCSIID)scsis.next();
                    if (id.getscsiid() == scsiId) {
                        dummyscsiid = id;
                        break;
                    }
                }
                if (dummyscsiid == null) {
                    scsis = chl.sscsiid.iterator();
                    while (scsis.hasNext()) {
                        dummyscsiid = (DummySCSIID)scsis.next();
                        if (dummyscsiid.getscsiid() == scsiId)break;
                    }
                }
                // Only a successful removelun touches the table: the row is deleted directly and
                // the last remaining row is selected so the views follow it; an emptied table also
                // clears the drive view and the filter table.
                if (dummyscsiid.removelun(lunno, channelId, partNo, this.parent)) {
                    DefaultTableModel tableModel = (DefaultTableModel)this.HostLunTable.getModel();
                    tableModel.removeRow(this.HostLunTable.getSelectedRow());
                    if (this.HostLunTable.getRowCount() > 0) {
                        this.HostLunTable.changeSelection(this.HostLunTable.getRowCount() - 1, 0, false, false);
                    } else {
                        this.partitionpanel.setPartition(null);
                        this.ldView.unSelectLdLv();
                        updateFilterTable(null);
                    }
                }
            }
        }
        // Unmapping a filter relies on dummyscsiid from the last LUN lookup and indexes its LUN
        // array by the LUN number shown in column 3; the filter removed is the one at the selected
        // filter row, and removefilter receives the logical channel number. If that leaves the LUN
        // unmapped, the LUN table is rebuilt as well.
        if (e.getActionCommand().equals(this.parent.getProperty("hostLunMapMenu_UnmapFilter"))) {
            if (msg.showConfirmDialog(this.parent.getProperty("hostLunMapFrameTitle_UnmapFilter"), this.parent.getProperty("notificationDialogTitle_Question"), JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION) {
                int select = this.HostLunTable.getSelectedRow();
                int chl = getChannelLogicalFromPhysicalNumber(Integer.parseInt((String)this.HostLunTable.getValueAt(select, 1)));
                int scsi = Integer.parseInt((String)this.HostLunTable.getValueAt(select, 2));
                int lunno = Integer.parseInt((String)this.HostLunTable.getValueAt(select, 3));
                DummyLun dummylun = this.dummyscsiid.dummylun[lunno];
                DummyFilter filter = (DummyFilter)dummylun.Filters.get(this.HostLunFilterTable.getSelectedRow());
                if (dummylun != null) {
                    dummylun.removefilter(chl, scsi, this.HostLunFilterTable.getSelectedRow(), filter);
                    updateFilterTable(dummylun);
                    if (!dummylun.mapped) {
                        updateLunTable();
                    }
                }
            }
        }
    }
    //Update Title
    public void setText() {
        this.rootNode.setUserObject(this.parent.getProperty("configHostLunMapString"));
        this.panTitle.setTitle(this.parent.getProperty("hostLunMapPanelTitle"));
        this.panTitle2.setTitle(this.parent.getProperty("hostLunMapPanelLdLvListTitle"));
        this.groupBox1.setLabel(this.parent.getProperty("hostLunMapGroupTitle_HostLun"));
        
        this.groupBox2.setLabel(this.parent.getProperty("hostLunMapGroupTitle_HostLunFilter"));
        this.groupBox3.setLabel(this.parent.getProperty("hostLunMapGroupTitle_WWNalias"));

        MyRenderer toolIconRender = new MyRenderer(this);
        DefaultTableCellRenderer rightaligncellrender = new DefaultTableCellRenderer();
        DefaultTableCellRenderer  centeraligncellrender = new DefaultTableCellRenderer();
//HostLun Table Default cColumn Size
        Vector colLun = new Vector();
        colLun.add(" ");
        colLun.add(this.parent.getProperty("hostLunMapTableHeader_ChannelID"));
        colLun.add(this.parent.getProperty("hostLunMapTableHeader_ScsiID"));
        colLun.add(this.parent.getProperty("hostLunMapTableHeader_Lun"));
        colLun.add(this.parent.getProperty("hostLunMapTableHeader_LdLvID"));
        colLun.add(this.parent.getProperty("hostLunMapTableHeader_PartitionIndex"));
        colLun.add(this.parent.getProperty("hostLunMapTableHeader_PartitionSize"));
        colLun.add(this.parent.getProperty("hostLunMapTableHeader_RaidLevel"));
        colLun.add(this.parent.getProperty("hostLunMapTableHeader_ExtendedFilter"));
        // Passing the model's own row data back keeps every row while only the headers change.
        LUNtableModels.setDataVector(LUNtableModels.getDataVector(), colLun);

        HostLunTable.getColumnModel().getColumn(0).setCellRenderer(toolIconRender);
        HostLunTable.getColumnModel().getColumn(0).setPreferredWidth(16);
        HostLunTable.getColumnModel().getColumn(0).setMaxWidth(16);
        HostLunTable.getColumnModel().getColumn(0).setMinWidth(16);
        for(int i=1; i<=7; i++){
            HostLunTable.getColumnModel().getColumn(i).setCellRenderer(rightaligncellrender);
        }
        HostLunTable.getColumnModel().getColumn(1).setMinWidth(90);
        HostLunTable.getColumnModel().getColumn(2).setMinWidth(65);
        HostLunTable.getColumnModel().getColumn(3).setMinWidth(50);
        HostLunTable.getColumnModel().getColumn(4).setMinWidth(150);
        HostLunTable.getColumnModel().getColumn(5).setMinWidth(80);
        HostLunTable.getColumnModel().getColumn(6).setMinWidth(90);
        HostLunTable.getColumnModel().getColumn(7).setMinWidth(80);
        
        HostLunTable.getColumnModel().getColumn(8).setMinWidth(70);
        HostLunTable.getColumnModel().getColumn(8).setCellRenderer(centeraligncellrender);

        HostLunTable.getTableHeader().setBackground(this.parent.tableHeaderBackground);
        HostLunTable.getTableHeader().setForeground(this.parent.tableHeaderForeground);
        HostLunTable.getTableHeader().setReorderingAllowed( false );
        HostLunTable.setSelectionBackground(this.parent.selectedBackground); 
        HostLunTable.setSelectionForeground(this.parent.selectedForeground);
// Filter Table Default cColumn Size        
        Vector colFilters = new Vector();
        colFilters.add(" ");
        colFilters.add(this.parent.getProperty("hostLunMapTableHeader_LdLvID"));
        colFilters.add(this.parent.getProperty("hostLunMapTableHeader_PartitionIndex"));
        colFilters.add(this.parent.getProperty("hostLunMapTableHeader_GroupName"));
        colFilters.add(this.parent.getProperty("hostLunMapTableHeader_HostID"));
        colFilters.add(this.parent.getProperty("hostLunMapTableHeader_IdMask"));
        colFilters.add(this.parent.getProperty("hostLunMapTableHeader_FilterType"));
        colFilters.add(this.parent.getProperty("hostLunMapTableHeader_AccessMode"));
        
        FiltertableModels.setDataVector(FiltertableModels.getDataVector(), colFilters);
        HostLunFilterTable.getColumnModel().getColumn(0).setCellRenderer(toolIconRender);
        HostLunFilterTable.getColumnModel().getColumn(0).setPreferredWidth(16);
        HostLunFilterTable.getColumnModel().getColumn(0).setMaxWidth(16);
        HostLunFilterTable.getColumnModel().getColumn(0).setMinWidth(16);
        for(int i=1;i<=7;i++){
            HostLunFilterTable.getColumnModel().getColumn(i).setCellRenderer(rightaligncellrender);
           
        }
        HostLunFilterTable.getColumnModel().getColumn(6).setCellRenderer(toolIconRender);
        HostLunFilterTable.getColumnModel().getColumn(7).setCellRenderer(toolIconRender);   
            
        HostLunTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jSplitPane1.setDividerLocation(130);
        HostLunFilterTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        HostLunFilterTable.getTableHeader().setBackground(this.parent.tableHeaderBackground);  
        HostLunFilterTable.getTableHeader().setForeground(this.parent.tableHeaderForeground);
        HostLunFilterTable.getTableHeader().setReorderingAllowed( false );
        HostLunFilterTable.setSelectionBackground(this.parent.selectedBackground); 
        HostLunFilterTable.setSelectionForeground(this.parent.selectedForeground); 
//WWN Table Default cColumn Size                
        Vector colWwn = new Vector();
        colWwn.add(" ");
        colWwn.add(this.parent.getProperty("hostLunMapTableHeader_WWNaliasName"));
        colWwn.add(this.parent.getProperty("hostLunMapTableHeader_HostID"));
        
        wwnametableModels.setDataVector(wwnametableModels.getDataVector(), colWwn);
       
        WWNTable.getColumnModel().getColumn(0).setCellRenderer(toolIconRender);
        WWNTable.getColumnModel().getColumn(0).setPreferredWidth(16);
        WWNTable.getColumnModel().getColumn(0).setMaxWidth(16);
        WWNTable.getColumnModel().getColumn(0).setMinWidth(16);
        WWNTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        WWNTable.getTableHeader().setBackground(this.parent.tableHeaderBackground);  
        WWNTable.getTableHeader().setForeground(this.parent.tableHeaderForeground);
        WWNTable.getTableHeader().setReorderingAllowed( false );
        WWNTable.setSelectionBackground(this.parent.selectedBackground); 
        WWNTable.setSelectionForeground(this.parent.selectedForeground);
        this.lunframe.setText();
    }

    /**
     * Reselects a LUN row whenever the panel gains an ancestor, so the dependent views follow the
     * table again.
     */
    void this_ancestorAdded(AncestorEvent e) {
        reSelectLun();
    }

    /**
     * Refills the filter table from a LUN's Filters list; null leaves it empty. LD or LV IDs are
     * written in upper-case hex, so 26 becomes 1A, and the partition column is filled only for a
     * logical drive. Filter type and access mode are stored as decimal text, which MyRenderer
     * parses back into words.
     */
    public void updateFilterTable(DummyLun rc) {
        DefaultTableModel model = (DefaultTableModel)this.HostLunFilterTable.getModel();
        for (int i = 0; i < model.getRowCount(); i++) model.removeRow(i);
        // setRowCount(0) leaves the model empty before it is refilled, whatever the loop above
        // removed.
        model.setRowCount(0);
        if (rc == null) return;
        for (int i = 0; i < rc.Filters.size(); i++) {
            DummyFilter rc1 = (DummyFilter)rc.Filters.get(i);
            model.setRowCount(model.getRowCount() + 1);
            model.setValueAt("", i, 0);
            // A positive logical drive ID wins; otherwise column 1 shows the volume ID and column
            // 2 stays empty.
            if (rc1.logicalDriveId > 0) {
                model.setValueAt(Integer.toHexString(rc1.logicalDriveId).toUpperCase(), i, 1);
                model.setValueAt(Integer.toString(rc1.partitionNo), i, 2);
            } else model.setValueAt(Integer.toHexString(rc1.logicalVolumeId).toUpperCase(), i, 1);
            model.setValueAt(rc1.groupname, i, 3);
            // Host ID text gains the alias of the first WWN entry with the same host ID, as in
            // hostid (alias); j reaching the list size means no alias matched, and the bare host
            // ID is written.
            int j;
            for (j = 0; j < this.parent.device.WNs.size(); j++) {
                DummyWWName wwn = (DummyWWName)this.parent.device.WNs.get(j);
                if (wwn.hostid.equals(rc1.hostid)) {
                    model.setValueAt(rc1.hostid + " (" + wwn.wwname + ")", i, 4);
                    break;
                }
            }
            if (j == this.parent.device.WNs.size()) model.setValueAt(rc1.hostid, i, 4);
            model.setValueAt(rc1.hostidmask, i, 5);
            model.setValueAt(Integer.toString(rc1.filtertype), i, 6);
            model.setValueAt(Integer.toString(rc1.accessmode), i, 7);
            model.fireTableRowsUpdated(i, i);
        }
        model.fireTableDataChanged();
    }
    
    /**
     * Clears the drive highlight and partition selection, then, unless the filter names neither a
     * drive nor a volume, highlights the first entry in lstmodLdLvAll that is a DummyLD with the
     * filter's drive ID or a DummyLV with its volume ID, and selects the filter's partition in it.
     */
    void updateLdLabelPanel(DummyFilter filter) {
        this.ldView.unSelectLdLv();
        this.partitionpanel.setSelectedIndex(-1);
        repaint();

        // IDs summing to zero means no drive or volume is named; the view is left cleared.
        if (filter.logicalDriveId + filter.logicalVolumeId == 0) return;
        for (int i = 0; i < this.parent.device.lstmodLdLvAll.size(); i++) {
            Object obj = this.parent.device.lstmodLdLvAll.elementAt(i);
            if (obj instanceof DummyLD) {
                DummyLD ld = (DummyLD)obj;
                if (ld.getId() == filter.logicalDriveId) {
                    this.ldView.setSelectedLdLv(ld);
                    this.partitionpanel.setPartition(ld);
                    this.partitionpanel.setSelectedIndex(filter.partitionNo);
                    break;
                }
            } else if (obj instanceof DummyLV) {
                DummyLV ld = (DummyLV)obj;
                if (ld.getId() == filter.logicalVolumeId) {
                    this.ldView.setSelectedLdLv(ld);
                    this.partitionpanel.setPartition(ld);
                    this.partitionpanel.setSelectedIndex(filter.partitionNo);
                    break;
                }
            }
        }
        repaint();
    }
    
    /**
     * Same lookup for a mapped LUN, using its logicalDriveID, logicalVolumeID and partitionno;
     * unlike the filter version it does not repaint after selecting.
     */
    void updateLdLabelPanel(DummyLun lun) {
        this.ldView.unSelectLdLv();
        this.partitionpanel.setSelectedIndex(-1);
        repaint();

        if (lun.logicalDriveID + lun.logicalVolumeID == 0) return;
        for (int i = 0; i < this.parent.device.lstmodLdLvAll.size(); i++) {
            Object obj = this.parent.device.lstmodLdLvAll.elementAt(i);
            if (obj instanceof DummyLD) {
                DummyLD rc1 = (DummyLD)obj;
                if (rc1.getId() == lun.logicalDriveID) {
                    this.ldView.setSelectedLdLv(rc1);
                    this.partitionpanel.setPartition(rc1);
                    this.partitionpanel.setSelectedIndex(lun.partitionno);
                    break;
                }
            } else if (obj instanceof DummyLV) {
                DummyLV rc1 = (DummyLV)obj;
                if (rc1.getId() == lun.logicalVolumeID) {
                    this.ldView.setSelectedLdLv(rc1);
                    this.partitionpanel.setPartition(rc1);
                    this.partitionpanel.setSelectedIndex(lun.partitionno);
                    break;
                }
            }
        }
    }

    /**
     * Writes one row per mapped LUN, walking channels, then primary followed by secondary SCSI
     * IDs, then LUN slots from lowlun to maxlun. Rows are not cleared first: each mapped LUN grows
     * the model by one and overwrites row count, and the final setRowCount trims the leftovers.
     * For example, a model holding three rows with two mapped LUNs grows to four and then five
     * rows, has rows 0 and 1 rewritten, and ends at two rows.
     */
    public void updateLunTable() {
        DefaultTableModel model = (DefaultTableModel)this.HostLunTable.getModel();
        Iterator chls = this.parent.device.HCs.entrySet().iterator();
        int count = 0;
        while (chls.hasNext()) {
            DummyChannel chl;
            Map.Entry e = (Map.Entry)chls.next();
            chl = (DummyChannel)e.getValue();
            if (chl.pscsiid.isEmpty() && chl.sscsiid.isEmpty()) continue;
            DummySCSIID pids[] = new DummySCSIID[chl.pscsiid.size()];
            DummySCSIID sids[] = new DummySCSIID[chl.sscsiid.size()];
            chl.pscsiid.toArray(pids);
            chl.sscsiid.toArray(sids);
            for (int j = 0; j < (chl.pscsiid.size() + chl.sscsiid.size()); j++) {
                DummySCSIID scsi;
                if (j < chl.pscsiid.size()) scsi = pids[j];
                else scsi = sids[j - chl.pscsiid.size()];
                DummySCSIID scsiid = scsi;
                for (int i = scsiid.lowlun; i <= scsiid.maxlun; i++) {
                    DummyLun lun = scsi.dummylun[i];
                    if (lun.mapped) {
                        model.setRowCount(model.getRowCount() + 1);
                        model.setValueAt("", count, 0);
                        model.setValueAt(Integer.toString(chl.getChannelPhysicalNum()), count, 1);
                        model.setValueAt(Integer.toString(scsi.scsiid), count, 2);
                        model.setValueAt(Integer.toString(lun.lunno), count, 3);
                        // A LUN on a logical drive shows the drive's ID and RAID level; one with a
                        // positive logical volume ID shows the volume ID and a blank RAID level.
                        // An extended LUN leaves the ID column blank.
                        if (lun.logicalDriveID != 0) {
                            DummyLD ld = this.parent.device.getLd(lun.logicalDriveID);
                            if (!lun.extended) model.setValueAt(ld.getIdString(), count, 4);
                            else model.setValueAt(" ", count, 4);
                            model.setValueAt(DummyLD.getRaidLvString(lun.raidlvl), count, 7);
                        } else if (lun.logicalVolumeID > 0) {
                            DummyLV lv = this.parent.device.getLv(lun.logicalVolumeID);
                            if (!lun.extended) model.setValueAt(lv.getIdString(), count, 4);
                            else model.setValueAt(" ", count, 4);
                            model.setValueAt(" ", count, 7);
                        }
                        // A negative partitionno leaves partition index and size blank;
                        // remove_actionPerformed reads column 5 back and falls back to -1 on the
                        // blank.
                        if (lun.partitionno >= 0) {
                            model.setValueAt(Integer.toString(lun.partitionno), count, 5);
                            model.setValueAt(Long.toString(lun.size), count, 6);
                        } else {
                            model.setValueAt(" ", count, 5);
                            model.setValueAt(" ", count, 6);
                        }
                        // Column 8 is the Y/N flag that the click handlers and the filter menu
                        // entries test.
                        if (lun.extended) model.setValueAt("Y", count, 8);
                        else model.setValueAt("N", count, 8);
                        model.fireTableRowsUpdated(count, count);
                        count++;
                    }
                }
            }
        }
        model.setRowCount(count);
    }

    /**
     * Rebuilds the WWN table from parent.device.WNs in list order, removing old rows from the end
     * so the indices stay valid, then hands the same list to lunframe so its host ID choices
     * match.
     */
    public void updateWwnameTable() {
        DefaultTableModel model = (DefaultTableModel)this.WWNTable.getModel();
        for (int i = model.getRowCount() - 1; i >= 0; i--) model.removeRow(i);
        model.setRowCount(0);
        for (int i = 0; i < this.parent.device.WNs.size(); i++) {
            DummyWWName dummywwname = (DummyWWName)this.parent.device.WNs.get(i);
            model.setRowCount(model.getRowCount() + 1);
            model.setValueAt("", i, 0);
            model.setValueAt(dummywwname.wwname, i, 1);
            model.setValueAt(dummywwname.hostid, i, 2);
        }
        model.fireTableDataChanged();
        this.lunframe.setHostIdList(this.parent.device.WNs, 0, 0, 0);
    }

    /**
     * When the navigation tree selects the node labelled with the current host-LUN string, puts
     * this panel into the main action view and rebuilds it from the device; a null selection or
     * any other node is ignored.
     */
    class NaviTreeSelectionListener implements TreeSelectionListener {
        public void valueChanged(TreeSelectionEvent e) {
            JTree naviTree = (JTree)e.getSource();
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)naviTree.getLastSelectedPathComponent();
            if (node != null && node.getUserObject().equals(HostLunPanel.this.parent.getProperty("configHostLunMapString"))) {
                HostLunPanel.this.parent.actionViewPane.getViewport().removeAll();
                HostLunPanel.this.parent.actionViewPane.getViewport().add(HostLunPanel.this);
                reinit();
                repaint();
            }
        }
    }

    /**
     * Left-click handler for a drive list: shows the partitions of the clicked logical drive or,
     * for any other entry, of the logical volume, and sets partitionpanel's modifiable setting
     * back to 0 as the constructor does.
     */
    static class MouseListenerOnDrives extends MouseInputAdapter {
        private final HostLunPanel panel;
        MouseListenerOnDrives(HostLunPanel panel) {
            this.panel = panel;
        }
        public void mouseClicked(MouseEvent e) {
            JList table = (JList)e.getSource();
            if (e.getButton() == MouseEvent.BUTTON1 && table.getSelectedIndex() >= 0) {
                if (table.getSelectedValue() instanceof DummyLD) {
                    DummyLD ld = (DummyLD)table.getSelectedValue();
                    this.panel.partitionpanel.setPartition(ld);
                } else {
                    DummyLV lv = (DummyLV)table.getSelectedValue();
                    this.panel.partitionpanel.setPartition(lv);
                }
                this.panel.partitionpanel.setModifiable(0);
                this.panel.ldView.repaint();
            }
        }
    }
    
    /**
     * One instance renders several columns, and the same component is returned for every cell, so
     * columns 6 and 7 clear the icon a column-0 cell may have left on it.
     */
    static class MyRenderer extends DefaultTableCellRenderer {
        private final HostLunPanel panel;
        MyRenderer(HostLunPanel panel) {
            this.panel = panel;
        }
        
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // Column 0 shows the list icon, with the selected variant on the selected row.
            if(column==0){
                if(isSelected){
                    this.setIcon(panel.parent.getImageIcon("listViewSelectedIcon"));
                }else{
                    this.setIcon(panel.parent.getImageIcon("listViewIcon"));
                }
            }
            else if ( column == 6 ){
                if ( Integer.parseInt( value.toString() ) == 0 ){
                    this.setText(panel.parent.getProperty("hostLunMapFrameFilterType_Include"));
                }else {
                    this.setText(panel.parent.getProperty("hostLunMapFrameFilterType_Exclude"));
                }
                this.setIcon(null);
            }
            else if ( column == 7 ){
                if ( Integer.parseInt( value.toString() ) == 0 ){
                    this.setText(panel.parent.getProperty("hostLunMapFrameAccessMode_ReadWrite"));
                }else {
                    this.setText(panel.parent.getProperty("hostLunMapFrameAccessMode_ReadOnly"));
                }
                this.setIcon(null);
            }
            return this;
        }
    }

    /**
     * Renders each ldView entry as its ID and size in MB with a drive or volume icon, in the
     * list's normal colours and a plain font. A selected entry is drawn highlighted, blue, bold
     * and italic only when it is the target of the current LUN or, for an extended LUN, the target
     * of the selected filter row; otherwise it stays plain.
     */
    static class MyCellRenderer extends JLabel implements ListCellRenderer {
        private final HostLunPanel panel;
        MyCellRenderer(HostLunPanel panel) {
            this.panel = panel;
        }
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            if (value != null) {
                if (value instanceof DummyLD) {
                    DummyLD ld = (DummyLD)value;
                    this.setText(this.panel.parent.getProperty("IdLabel") + ": " + ld.getIdString() + ", " + this.panel.parent.getProperty("SizeLabel") + ": " + ld.getSize() + this.panel.parent.getProperty("SizeUnitLabel_MB"));
                } else {
                    DummyLV lv = (DummyLV)value;
                    this.setText(this.panel.parent.getProperty("IdLabel") + ": " + lv.getIdString() + ", " + this.panel.parent.getProperty("SizeLabel") + ": " + lv.getSize() + this.panel.parent.getProperty("SizeUnitLabel_MB"));
                }
                if (value instanceof DummyLD) this.setIcon(this.panel.parent.getImageIcon("logicalDriveListIcon"));
                else if (value instanceof DummyLV) this.setIcon(this.panel.parent.getImageIcon("logicalVolumeListIcon"));
                this.setBackground(this.panel.ldView.listLd.getBackground());
                this.setForeground(this.panel.ldView.listLd.getForeground());
                this.setFont(this.getFont().deriveFont(Font.PLAIN));
                if (isSelected) {
                    // No current LUN, or no selected filter row for an extended LUN, means the
                    // selected entry is drawn plain.
                    if (this.panel.dummylun == null) return this;
                    if (!this.panel.dummylun.extended) {
                        if (value instanceof DummyLD) {
                            if (this.panel.dummylun.logicalDriveID != ((DummyLD)value).getId()) return this;
                            this.setIcon(this.panel.parent.getImageIcon("logicalDriveListSelectedIcon"));
                        } else {
                            if (this.panel.dummylun.logicalVolumeID != ((DummyLV)value).getId()) return this;
                            this.setIcon(this.panel.parent.getImageIcon("logicalVolumeListSelectedIcon"));
                        }
                    } else {
                        if (this.panel.HostLunFilterTable.getSelectedRow() < 0) return this;
                        // The filter row index is used directly as an index into dummylun.Filters,
                        // so the table rows must stay in the list's order, as updateFilterTable
                        // writes them.
                        DummyFilter dummyfilter = (DummyFilter)this.panel.dummylun.Filters.get(this.panel.HostLunFilterTable.getSelectedRow());
                        if (value instanceof DummyLD) {
                            if (dummyfilter.logicalDriveId != ((DummyLD)value).getId()) return this;
                            this.setIcon(this.panel.parent.getImageIcon("logicalDriveListSelectedIcon"));
                        } else {
                            if (dummyfilter.logicalVolumeId != ((DummyLV)value).getId()) return this;
                            this.setIcon(this.panel.parent.getImageIcon("logicalVolumeListSelectedIcon"));
                        }
                    }
                    this.setBackground( this.panel.ldView.listLd.getSelectionBackground());
                    this.setForeground( Color.blue );
                    this.setFont(this.getFont().deriveFont(Font.ITALIC + Font.BOLD));
                }
            }
            return this;
        }
    }

}
