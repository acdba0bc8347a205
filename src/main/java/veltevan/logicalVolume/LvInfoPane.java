/*
 * Swing panel that lists the device's logical volumes in a table and, for the selected row, shows
 * that volume's member drives, its partition view and a table of event messages. Selecting a row,
 * by click or by a selection event, runs initValue. initValue looks up the volume in the device,
 * sets which sections are visible and then rebuilds the message table through initMsg and notify.
 * jbInit builds and styles every component once, registers the pane with the device for events
 * unless the frame is in dummy mode, and ends with an initial initValue. setText re-reads every
 * localized string after a language change. The tree listener swaps this pane into the main
 * frame's view when the tree node labelled with this pane's string is chosen.
 */
package veltevan.logicalVolume;

import jalterix.event.Event;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.DummyDevice;
import veltevan.DummyLD;
import veltevan.DummyLV;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.partition.PartitionPanel;
import veltevan.view.LdListViewPane;
import veltevan.view.layout.PanelTitle;

public class LvInfoPane extends JPanel implements SetTextCall{
    VerticalFlowLayout vlayMain = new VerticalFlowLayout();
    DummyDevice device;
    JScrollPane spanLvList = new JScrollPane();
    public JTable tabLvList;
    JScrollPane scpanMsg;
    JTable tabMsg;
    PartitionPanel panPartition;
    DefaultTableModel tmodMsg;
    PanelTitle paneTitle1;
    PanelTitle paneTitle2;
    PanelTitle paneTitle3;
    JPanel panInfo;
    LdListViewPane ldView;
    /**
     * Row-selection listener on tabLvList; it is added at the end of jbInit so that setup does not
     * trigger refreshes.
     */
    SelectionListener listener;
    DefaultMutableTreeNode rootNode;
    NaviTreeSelectionListener treeListener;
    /**
     * Volume currently shown in the detail sections. It is null until a row has been selected, and
     * it keeps its last value when the selection is cleared.
     */
    DummyLV lv;
    MainFrame parent;
    ArrayList lvs;
    /**
     * Both renderers keep a reference to this pane so they can reach the frame's icons and
     * properties through parent.
     */
    MyCellRenderer cellRenderer = new MyCellRenderer(this);
    MyListRenderer listRenderer = new MyListRenderer(this);

    /**
     * Header vector for the message table. setText clears and refills this same vector in place,
     * then hands it back to tmodMsg.
     */
    Vector msgColName = new Vector();

    GridLayout gridLayout1 = new GridLayout();
    BorderLayout borderLayout1 = new BorderLayout();


    /**
     * The device is copied from the frame before jbInit, because jbInit reads device.tabmodLvs. If
     * jbInit throws, the exception is only printed and the pane is left partly built.
     */
    public LvInfoPane(MainFrame frmMain) {
        super();
        
        parent = frmMain;
        device = frmMain.device;
        try {
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        this.validate();
        this.repaint();
    }
    
    public DefaultMutableTreeNode getRootNode(){
        return rootNode;
    }
    
    public TreeSelectionListener getTreeSelectionListener(){
        return treeListener;
    }
    
    /**
     * In dummy mode two fixed sample rows go into a new model that only tabMsg uses. The local
     * variable shadows the field, so the tmodMsg field that notify and setText use is not
     * replaced. Otherwise the rows are rebuilt by notify, and only once a volume has been
     * resolved.
     */
    private void initMsg(){
        if(parent.dummyMode){
            Vector tabData = new Vector();
            Vector rowData = new Vector();
            rowData.add("3F744216");
            rowData.add("2004-02-05");
            rowData.add("11:21:31");
            rowData.add("Expand Size Start");
            tabData.add(rowData);
            rowData = new Vector();
            rowData.add("3F744216");
            rowData.add("2004-02-05");
            rowData.add("11:21:33");
            rowData.add("Expand Size Finish");
            tabData.add(rowData);
            DefaultTableModel tmodMsg = new DefaultTableModel(tabData,msgColName);
            tabMsg.setModel(tmodMsg);
        }else{
        	if(lv!=null){
                    notify(null);
        	}
        }
    }
    
    public void initTabLvList(){
        
    }

    /**
     * Reads the selected row and parses column 1 as a hexadecimal string, so "1A" becomes 26,
     * which is passed to device.getLv. A negative row means nothing is selected, and then the
     * member, partition and message sections are hidden. initMsg runs in both branches.
     */
    public void initValue(){
    	
        if(tabLvList.getSelectedRow()>=0){
            lv = device.getLv(Integer.parseInt((String)tabLvList.getModel().getValueAt(tabLvList.getSelectedRow(),1), 16));
            
            
                paneTitle2.setVisible(true);
                panInfo.setVisible(true);
                ldView.setListModel(lv.getLdListModel());
                panPartition.setPartition(lv);
                panPartition.setModifiable(0);
                
                scpanMsg.setVisible(true);
                paneTitle3.setVisible(true);
        }else{
                paneTitle2.setVisible(false);
                panInfo.setVisible(false);
                scpanMsg.setVisible(false);
                paneTitle3.setVisible(false);
        }
        initMsg();
        // Visibility changes alter the vertical layout, so the pane is revalidated before
        // repainting.
        this.revalidate();
        this.repaint();
    }
    

    
    /**
     * Component construction and styling. The statements must stay in order, because later calls
     * rely on earlier ones: columns are sized after their tables exist, and listeners are added
     * before the final initValue.
     */
    private void jbInit() throws Exception {
    	
        tabLvList = new LvInfoPaneClosure(this, device.tabmodLvs);
        panInfo = new JPanel();
        panInfo.setDebugGraphicsOptions(0);
        scpanMsg = new JScrollPane();
        msgColName.add(parent.getProperty("arrayLvInfoPanel_LvMsgTableHeader_ID"));
        msgColName.add(parent.getProperty("arrayLvInfoPanel_LvMsgTableHeader_Time"));
        msgColName.add(parent.getProperty("arrayLvInfoPanel_LvMsgTableHeader_Description"));
        tmodMsg = new DefaultTableModel(null,msgColName);
        tabMsg = new LvInfoPaneClosure2(this, tmodMsg);
        tabMsg.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The ID and time columns get fixed widths of 100 and 150 pixels; the description column
        // takes the remaining width.
        tabMsg.getColumnModel().getColumn(0).setPreferredWidth(100);
        tabMsg.getColumnModel().getColumn(0).setMaxWidth(100);
        tabMsg.getColumnModel().getColumn(0).setMinWidth(100);
        tabMsg.getColumnModel().getColumn(1).setPreferredWidth(150);
        tabMsg.getColumnModel().getColumn(1).setMaxWidth(150);
        tabMsg.getColumnModel().getColumn(1).setMinWidth(150);
        
        ldView = new LdListViewPane(parent);
        panPartition = new PartitionPanel(parent);
        
        //tree init
        rootNode = new DefaultMutableTreeNode(parent.getProperty("arrayLvInfoString"));
        treeListener = new NaviTreeSelectionListener();
        
        vlayMain.setAlignment(0);
        vlayMain.setHorizontalFill(true);
    
        

        this.setLayout(vlayMain);
        tabLvList.getTableHeader().setBackground(parent.tableHeaderBackground);
        tabLvList.getTableHeader().setForeground(parent.tableHeaderForeground);
        tabLvList.getTableHeader().setReorderingAllowed(false);
        tabLvList.setBackground(parent.tableRowBackground);
        tabLvList.setForeground(parent.tableRowForeground);
        tabLvList.setSelectionBackground(parent.selectedBackground);
        tabLvList.setSelectionForeground(parent.selectedForeground);
        
        tabMsg.getTableHeader().setBackground(parent.tableHeaderBackground);
        tabMsg.getTableHeader().setForeground(parent.tableHeaderForeground);
        tabMsg.setBackground(parent.tableRowBackground);
        tabMsg.setForeground(parent.tableRowForeground);
        tabMsg.setSelectionBackground(parent.selectedBackground);
        tabMsg.setSelectionForeground(parent.selectedForeground);
        
        this.setBackground(parent.mainBackground);
        // A height of 32767 leaves vertical growth effectively unlimited while capping the width
        // at 550.
        this.setMaximumSize(new Dimension(550, 32767));
        spanLvList.getViewport().setBackground(parent.mainBackground);
        
        panInfo.setBackground(parent.mainBackground);
        panInfo.setLayout(borderLayout1);
        scpanMsg.getViewport().setBackground(parent.mainBackground);
        
        gridLayout1.setColumns(2);
        panPartition.setBackground(parent.mainBackground);
        paneTitle1 = new PanelTitle(parent,parent.getProperty("arrayLvInfoPanel_LvListLable"));
        paneTitle2 = new PanelTitle(parent,parent.getProperty("arrayLvInfoPanel_LdMemberListLable"));
        paneTitle3 = new PanelTitle(parent,parent.getProperty("arrayLvInfoPanel_LvMsg"));
        
        spanLvList.setMaximumSize(new Dimension(280, 100));
        spanLvList.setMinimumSize(new Dimension(280, 100));
        spanLvList.setPreferredSize(new Dimension(280, 100));
        // A click on the scroll pane, for example in the empty area below the last row, goes to
        // the same handler as a click on the table.
        spanLvList.addMouseListener(new LvPane_spanLvList_mouseAdapter(this,this));
        
        scpanMsg.setMaximumSize(new Dimension(280, 120));
        scpanMsg.setMinimumSize(new Dimension(280, 120));
        scpanMsg.setPreferredSize(new Dimension(280, 120));
        panInfo.setMaximumSize(new Dimension(280, 160));
        panInfo.setMinimumSize(new Dimension(280, 160));
        panInfo.setPreferredSize(new Dimension(556, 160));
        spanLvList.getViewport().add(tabLvList, null);
        panInfo.add(ldView, BorderLayout.WEST);
        panInfo.add(panPartition, BorderLayout.CENTER);
        scpanMsg.getViewport().add(tabMsg, null);
        
        // Only mouseClicked is used. It selects the cell under the pointer and refreshes the
        // details.
        tabLvList.addMouseListener( new MouseListener(){
            public void mouseClicked(MouseEvent e) {
                tabLvList_MouseClicked(e);
            }
            public void mouseEntered(MouseEvent e) {}
            public void mouseExited(MouseEvent e) {}
            public void mousePressed(MouseEvent e) {}  
            public void mouseReleased(MouseEvent e) {}
        });
        // With JTable's default auto-created columns, setting the model rebuilds the column model.
        // This is why the column-0 renderer and widths are applied only after this call.
        tabLvList.setModel(device.tabmodLvs);
        tabLvList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tabLvList.getColumnModel().getColumn(0).setCellRenderer(cellRenderer);
        tabLvList.getColumnModel().getColumn(0).setPreferredWidth(16);
        tabLvList.getColumnModel().getColumn(0).setMaxWidth(16);
        tabLvList.getColumnModel().getColumn(0).setMinWidth(16);
        ldView.addCellRenderer(listRenderer);
        this.add(paneTitle1, null);
        this.add(spanLvList, null);
        this.add(paneTitle2, null);
        this.add(panInfo, null);
        this.add(paneTitle3,null);
        this.add(scpanMsg,null);
        
        // Device events are subscribed to only in live mode; in dummy mode initMsg supplies sample
        // rows instead.
        if(!parent.dummyMode)
            parent.device.registerListenEvent(this);
        listener = new SelectionListener(tabLvList);
        tabLvList.getSelectionModel().addListSelectionListener(listener);
        // At this point nothing is normally selected, so this call starts the pane with the detail
        // sections hidden.
        initValue();
    }
    
    /**
     * changeSelection can fire the selection listener, which already calls initValue, so one click
     * may refresh the details twice.
     */
    private void tabLvList_MouseClicked(MouseEvent e) {
        int index = tabLvList.rowAtPoint(new Point(e.getX(), e.getY()));
        int col = tabLvList. columnAtPoint (new Point(e.getX(), e.getY()));
        tabLvList.changeSelection (index, col, false, false);
        initValue();
    }
    /**
     * Ignores its argument and rebuilds the whole message table from every event the device holds.
     * It keeps only events of type 33 whose LD id is a member of lv. Any exception, such as one
     * raised while lv is still null, is swallowed and leaves the table as far as it got.
     */
    public void notify(List newEvts){
        try{
            // Rows are removed from the last to the first so that the remaining indexes do not
            // shift during the loop.
            for(int i=tmodMsg.getRowCount()-1;i>=0;i--){
                tmodMsg.removeRow(i);
            }
        	Iterator i = parent.device.getAllEvents().iterator();
        	while(i.hasNext()){
        	Event evt = (Event)i.next();
                
        		int targetId = evt.LD_getLDId();
                	
        		// 33: logical drive event type
        		if(evt.evtType==33 && lv.getIsMyMember(targetId)){

        			Vector rowData = new Vector();
                                // The id is shown in uppercase hexadecimal: 26 appears as "1A",
                                // matching the hex form parsed back in initValue.
                                rowData.add(Integer.toHexString(targetId).toUpperCase());
                                rowData.add(evt.getDate()+" "+evt.getTime());
                                rowData.add(evt.evtString);
                                tmodMsg.addRow(rowData);
                                
        		}
        	}
        	// Scrolls the last appended row, which is the last matching event in the device's
        	// list, into view.
        	Rectangle rect = tabMsg.getCellRect(tabMsg.getRowCount()-1,0,true);
        	tabMsg.scrollRectToVisible(rect);
        	this.revalidate();
            this.repaint();
        }catch(Exception e){
        	//do nothing
        }
    }

        /**
         * setColumnIdentifiers rebuilds tabMsg's columns, so the fixed widths from jbInit must be
         * applied again. rootNode's label is also refreshed, because the tree listener compares
         * against the current property value.
         */
        public void setText(){
            rootNode.setUserObject(parent.getProperty("arrayLvInfoString"));
            msgColName.clear();
            msgColName.add(parent.getProperty("arrayLvInfoPanel_LvMsgTableHeader_ID"));
            msgColName.add(parent.getProperty("arrayLvInfoPanel_LvMsgTableHeader_Time"));
            msgColName.add(parent.getProperty("arrayLvInfoPanel_LvMsgTableHeader_Description"));
            tmodMsg.setColumnIdentifiers(msgColName);
            tabMsg.getColumnModel().getColumn(0).setPreferredWidth(100);
            tabMsg.getColumnModel().getColumn(0).setMaxWidth(100);
            tabMsg.getColumnModel().getColumn(0).setMinWidth(100);
            tabMsg.getColumnModel().getColumn(1).setPreferredWidth(150);
            tabMsg.getColumnModel().getColumn(1).setMaxWidth(150);
            tabMsg.getColumnModel().getColumn(1).setMinWidth(150);
            paneTitle1.setTitle(parent.getProperty("arrayLvInfoPanel_LvListLable"));
            paneTitle2.setTitle(parent.getProperty("arrayLvInfoPanel_LdMemberListLable"));
            paneTitle3.setTitle(parent.getProperty("arrayLvInfoPanel_LvMsg"));
            // The icon renderer and the 16-pixel width of the first list column are reapplied with
            // the same values as in jbInit.
            tabLvList.getColumnModel().getColumn(0).setCellRenderer(cellRenderer); 
            tabLvList.getColumnModel().getColumn(0).setPreferredWidth(16);
            tabLvList.getColumnModel().getColumn(0).setMaxWidth(16);
            tabLvList.getColumnModel().getColumn(0).setMinWidth(16);
        };
    void spanLvList_mouseClicked(MouseEvent e) {
        tabLvList_MouseClicked(e);
    }
    
    /**
     * Both owner and adaptee receive this pane. Here it is only added as a mouse listener, and its
     * ancestor callbacks just print to standard output.
     */
    static class LvPane_spanLvList_mouseAdapter extends MouseAdapter implements AncestorListener{
        LvInfoPane adaptee;
        private final LvInfoPane owner;
        LvPane_spanLvList_mouseAdapter(LvInfoPane owner,LvInfoPane adaptee) {
            this.owner = owner;
                this.adaptee = adaptee;
        }
        public void ancestorAdded(AncestorEvent event) {
            System.out.println("show2");
        }
        public void ancestorMoved(AncestorEvent event) {
        }
        public void ancestorRemoved(AncestorEvent event) {
            System.out.println("hide2");
        }
        public void mouseClicked(MouseEvent e) {
            adaptee.spanLvList_mouseClicked(e);
        }

    }
    /**
     * Renders the cell as the default renderer does, then adds a fixed icon from the frame beside
     * the value.
     */
    static class MyCellRenderer extends DefaultTableCellRenderer {
        private final LvInfoPane owner;

        MyCellRenderer(LvInfoPane owner) {
            super();
            this.owner = owner;
        }
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            setIcon(owner.parent.getImageIcon("listViewOnlyIcon"));
            return this;
        }
    }
    
    /**
     * Renders each member drive as "Id: x, Size: n MB, raid", with the labels and unit taken from
     * properties.
     */
    static class MyListRenderer extends JLabel implements ListCellRenderer {
        private final LvInfoPane owner;

        MyListRenderer(LvInfoPane owner) {
            super();
            this.owner = owner;
        }
        public Component getListCellRendererComponent(JList list, Object value, int index,boolean isSelected,boolean cellHasFocus){
            // The value is cast before the instanceof test, so only null or DummyLD values get
            // past this line. For null, the label keeps whatever text it showed last.
            DummyLD ld = (DummyLD)value;
            if(value != null && value instanceof DummyLD){
                setText(owner.parent.getProperty("IdLabel") + ": " + ld.getIdString()+ ", "+ owner.parent.getProperty("SizeLabel")+ ": " + ld.getSize()+ owner.parent.getProperty("SizeUnitLabel_MB")+ ", "+ ld.getRaidLvString());
            }
            setIcon(owner.parent.getImageIcon("logicalDriveListIcon"));
            // Colours are copied from the member list itself, so selected entries are drawn like
            // unselected ones.
            setBackground(owner.ldView.listLd.getBackground());
            setForeground(owner.ldView.listLd.getForeground());
            return this;
        }
    }

    /**
     * Matches the selected node by its user object against the current localized string. It
     * replaces the main frame's view content with this pane and then refreshes it.
     */
    class NaviTreeSelectionListener implements TreeSelectionListener{
        public void valueChanged(TreeSelectionEvent e) {
            JTree naviTree = (JTree)e.getSource();
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)naviTree.getLastSelectedPathComponent();
            if(node == null)
                return;
            
            if(node.getUserObject().equals(parent.getProperty("arrayLvInfoString"))){
                parent.actionViewPane.getViewport().removeAll();
                parent.actionViewPane.getViewport().add(LvInfoPane.this);
                initValue();
            }
        }
    }
    
    /**
     * Refreshes the details when the row selection of the given table changes.
     */
    public class SelectionListener implements ListSelectionListener {

        JTable table;

        // It is necessary to keep the table since it is not possible
        // to determine the table from the event's source
        SelectionListener(JTable table) {
            this.table = table;
        }
        public void valueChanged(ListSelectionEvent e) {
            // If cell selection is enabled, both row and column change events are fired
            if (e.getSource() == table.getSelectionModel()
                    && table.getRowSelectionAllowed()) {
            	initValue();
            }
        }
    }

}
