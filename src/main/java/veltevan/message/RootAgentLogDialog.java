/*
 * Shows the event logs of every device that an agent at one IP entry reports, with one tab and
 * table per device, and keeps them current. Construction fetches every event for each device and
 * builds the tabs, tables and renderers. A poll thread, set up when the frame gains an ancestor,
 * fetches newer events every 20 seconds and appends them on the Swing event thread. Each tab's
 * model shows a filtered and optionally sorted subset of that device's full row list in evts,
 * chosen by the severity, type, time and column filters held here; the sort keys live in the
 * static lists EventFilter.sortingFilter and sortingDescendFilter. applyView must run after
 * filters change, and only rebuilds the selected tab.
 */
package veltevan.message;

import jalterix.Agent;
import jalterix.AgentException;
import jalterix.DeviceEntry;
import jalterix.IPEntry;
import jalterix.event.Event;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.ImageObserver;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import veltevan.DesktopFrame;
import veltevan.MainFrame;
import veltevan.SetTextCall;

import tool.SwingWorker;

public class RootAgentLogDialog extends JInternalFrame implements EventFilter,SetTextCall,Runnable{
	Agent agent;
	IPEntry entry;
	/**
	 * One unfiltered list of row vectors per device, indexed like devices and the tabs; each row
	 * holds a Long index, Integer severity, Integer type, Long time in milliseconds and a
	 * description.
	 */
	Vector evts[];
	ArrayList devices;
	/**
	 * The poll loop in run keeps going only while the running thread is this one, so replacing it
	 * retires an older poll thread.
	 */
	volatile Thread evtThread;
	boolean threadContinue=true;
	JPanel logPanes[];
	JScrollPane logScrolls[];
	JTable logTables[];
	LogTableModel logModels[];
	BorderLayout borderLayouts[];

	/**
	 * Bit masks: severity bits 1, 2, 4 stand for codes 1, 2, 3; type bits 1, 2, 4, 8, 16 stand for
	 * codes 1, 17, 18, 33, 63; column bits are the COLUMN_ constants.
	 */
	private int severityFilter;
	private int typeFilter;
	private int columnFilter;
	/**
	 * Lower and upper time bounds, either of which may be null for no limit.
	 */
	private Date timeFilter[];

	DesktopFrame parent;
	/**
	 * Bits in columnFilter; a cleared bit makes applyView squeeze that column to zero width.
	 */
	final int COLUMN_INDEX=1;
	final int COLUMN_SEVERITY=2;
	final int COLUMN_TYPE=4;
	final int COLUMN_TIME=8;
	/**
	 * Header texts for the five columns, reloaded from the parent's properties by setText.
	 */
	String col[]=new String[5];

	static final int COLUMN_WIDTH_INDEX=50;
	static final int COLUMN_WIDTH_SEVERITY=70;
	static final int COLUMN_WIDTH_TYPE=50;
	static final int COLUMN_WIDTH_TIME=140;
	static final int COLUMN_WIDTH_DESCRIPTION=600;

	BorderLayout borderLayout1 = new BorderLayout();
	JLabel jLabel1 = new JLabel();
	myJTabbedPane jTabbedPane1 = new myJTabbedPane(this);

	static class myJTabbedPane extends JTabbedPane implements ImageObserver{
		private final RootAgentLogDialog owner;
		myJTabbedPane(RootAgentLogDialog owner){
			this.owner=owner;
		}

        /**
         * Returning true asks the image producer to keep sending updates; nothing is repainted
         * here.
         */
        public boolean imageUpdate(Image img,int flags,int x,int y,int w,int h){
			return true;
		}
	}

	JPanel jPanel1 = new JPanel();
	JButton viewBut = new JButton();

	public RootAgentLogDialog(DesktopFrame parent,IPEntry entry) throws AgentException,IOException {
		super("",true,true,true,true);
		this.entry=entry;
		this.parent=parent;
		// Runs before the try, so agent and IO failures propagate out of the constructor, while UI
		// setup failures below are only printed; it must come first because its devices and evts
		// size the pane arrays.
		initLogList();
		try {
			initLogPane();
			jbInit();
			this.setTitle(parent.getProperty("rootLogTableTitle")+"("+entry.ip+")");
			pack();
			parent.addLogFrame(this);
			setVisible(true);
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Each column gets its own instance in initTableModel, so an icon set for severity or type
	 * never shows up in the time or description columns.
	 */
	static class LogTableCellRender extends DefaultTableCellRenderer{
		private final RootAgentLogDialog owner;

		LogTableCellRender(RootAgentLogDialog owner){
			this.owner=owner;
		}

        public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column){
			super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
			switch(column){
			case 1:
				setHorizontalAlignment(SwingConstants.CENTER);
				// Severity codes 1, 2, 3 become info, warning and error icons; the text is blanked
				// below so only the icon shows.
				switch(Integer.parseInt(value.toString())){
				case 1:
					setIcon(owner.parent.getImageIcon("eventInfoIcon"));
					setToolTipText("Information");
					break;
				case 2:
					setIcon(owner.parent.getImageIcon("eventWarningIcon"));
					setToolTipText("Warning");
					break;
				case 3:
					setIcon(owner.parent.getImageIcon("eventErrorIcon"));
					setToolTipText("Error");
					break;
				}
				this.setText("");
				break;
			case 2:
				setHorizontalAlignment(SwingConstants.CENTER);
				// Type codes map to icons; any code other than 1, 17, 18, 33 or 63 gets the system
				// icon with a general tooltip.
				switch(Integer.parseInt(value.toString())){
				case 1:
					setIcon(owner.parent.getImageIcon("arrayInfoOverIcon"));
					setToolTipText("Controller Event");
					break;
				case 17:
					setIcon(owner.parent.getImageIcon("maintainPhyDriveIcon"));
					setToolTipText("Drive Event");
					break;
				case 18:
					setIcon(owner.parent.getImageIcon("configHostChannelIcon"));
					setToolTipText("Channel Event");
					break;
				case 33:
					setIcon(owner.parent.getImageIcon("maintainLogicalDriveIcon"));
					setToolTipText("Logical Drive Event");
					break;
				case 63:
					setIcon(owner.parent.getImageIcon("arraySystemInfoIcon"));
					setToolTipText("System Event");
					break;
				default:
					setIcon(owner.parent.getImageIcon("arraySystemInfoIcon"));
					setToolTipText("General Event");
				}
				this.setText("");
				break;
			case 3:
			    SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// The time column holds a Long of epoch milliseconds.
				this.setText(sdf.format(new Date(((Long)value).longValue())));
				break;
			case 4:
				{
					String des=value.toString();
					// An empty description is shown, and offered as tooltip, as a placeholder
					// message.
					if(des.length()==0) des="No Device Information for Translation...";
					setToolTipText(des);
					this.setText(des);
				}
				break;
			}
			return this;
		}
	}

	static class LogTableModel extends DefaultTableModel{
		boolean descending;
		/**
		 * Maps each view row to a row of dataVector; sorting rearranges this array and never the
		 * data itself.
		 */
		int indexes[];
		int index;
		int uid;

		private final RootAgentLogDialog owner;

		public LogTableModel(RootAgentLogDialog owner,int index,int uid){
			this.owner=owner;
			descending=false;
			this.index=index;
			this.uid=uid;
		}

		/**
		 * Compares by each sort key in order, letting the first nonzero result decide, negated
		 * when that key is flagged descending; equal on all keys gives 0.
		 */
		public int compare(int row1,int row2){
			for(int level=0;level<EventFilter.sortingFilter.size();level++){
				int result=compareRowsByColumn(row1,row2,((Integer)EventFilter.sortingFilter.get(level)).intValue());
				boolean descend=((Boolean)EventFilter.sortingDescendFilter.get(level)).booleanValue();
				if(result!=0)
					return descend ? -result : result;
			}
			return 0;
		}

		/**
		 * Reads rows by their position in dataVector, not through indexes, because shuttlesort
		 * passes data row numbers; nulls sort first, Numbers by the sign of their long difference,
		 * anything else by string order.
		 */
		public int compareRowsByColumn(int row1,int row2,int column){
			getColumnClass(column);
			Object o1=getViewValueAt(row1,column);
			Object o2=getViewValueAt(row2,column);

			if(o1==null && o2==null)
				return 0;
			else if(o1==null)
				return -1;
			else if(o2==null)
				return 1;

			long result=0;
			if(o1 instanceof Number){
				long n1=((Number)o1).longValue();
				long n2=((Number)o2).longValue();
				result=n1-n2;
			}
			else {
				String s1=o1.toString();
				String s2=o2.toString();
				result=s1.compareTo(s2);
			}

			if(result<0)
				return -1;
			else if(result>0)
				return 1;
			else
				return 0;
		}

		/**
		 * Goes through indexes; any failure, such as a row beyond the array, yields null instead
		 * of throwing.
		 */
		public Object getValueAt(int row,int column){
			Object obj=null;
			try{
				Vector rowVector=(Vector)dataVector.elementAt(indexes[row]);
			    obj=rowVector.elementAt(column);
			}
			catch(Exception ex){}
			return obj;
		}

		public Object getViewValueAt(int row,int column){
			Vector rowVector=(Vector)dataVector.elementAt(row);
			return rowVector.elementAt(column);
		}

		public boolean isCellEditable(int row,int col){
			return false;
		}

		/**
		 * Resets to the identity order, e.g. three rows give {0, 1, 2}; getRowCount follows
		 * dataVector's size.
		 */
		public void reallocateIndexes(){
			int rowCount=getRowCount();

			indexes=new int[rowCount];

			for(int row=0;row<rowCount;row++)
				indexes[row]=row;
		}

		/**
		 * Swaps in the rows without firing an event; callers fire fireTableDataChanged afterwards.
		 */
		public void setDataVector(Vector evtList){
			dataVector=evtList;
			reallocateIndexes();
		}

		public void setDataVector(Vector allEvts,Object col[]){
			dataVector=allEvts;

			Vector v=new Vector();
			for(int i=0;i<col.length;i++)
				v.add(col[i]);
			columnIdentifiers=v;

			reallocateIndexes();
			// Structure change makes the JTable rebuild its columns, dropping widths and
			// renderers, which is why initTableModel sets them after this call.
			fireTableStructureChanged();
		}

		/**
		 * Merge sort that alternates the roles of from and to at each level; both must start with
		 * the same contents, since ranges under two entries are left in place rather than copied.
		 */
		public void shuttlesort(int from[],int to[],int low,int high){
			if(high-low<2)
				return;

			int middle=(low+high)/2;
			shuttlesort(to,from,low,middle);
			shuttlesort(to,from,middle,high);

			int p=low;
			int q=middle;

			// If the two sorted halves already follow each other, e.g. the lower half ends no
			// later than the upper one starts, the range is copied without merging.
			if(high-low>=4 && compare(from[middle-1],from[middle])<=0){
				for(int i=low;i<high;i++)
					to[i]=from[i];
				return;
			}
			for(int i=low;i<high;i++){
				// Takes from the lower half on ties, which keeps equal rows in their earlier
				// order.
				if(q>=high || (p<middle && compare(from[p],from[q])<=0))
					to[i]=from[p++];
				else
					to[i]=from[q++];
			}
		}

		/**
		 * Sorts indexes by the current shared sort keys, using a clone as the scratch array.
		 */
		public void sort(){
			shuttlesort((int[])indexes.clone(),indexes,0,indexes.length);
		}

		/**
		 * Makes byColumn the only sort key, in the direction stored in descending, then flips that
		 * flag so the next call on this model sorts the other way.
		 */
		public void sort1(int byColumn){
			EventFilter.sortingFilter.clear();
			EventFilter.sortingDescendFilter.clear();
			EventFilter.sortingFilter.add(new Integer(byColumn));
			EventFilter.sortingDescendFilter.add(new Boolean(descending));
			descending=!descending;

			shuttlesort((int[])indexes.clone(),indexes,0,indexes.length);
			fireTableDataChanged();
		}
	}
	
    public void applyView(){
		int index=jTabbedPane1.getSelectedIndex();

		TableColumn tc=logTables[index].getColumnModel().getColumn(0);
		int width=0;
		// Each of the four leading columns is pinned at its constant width when its bit is set and
		// at zero width when cleared; the description column is never hidden.
		if((columnFilter&COLUMN_INDEX)>0){
			width=COLUMN_WIDTH_INDEX;
		}

		tc.setMinWidth(width);
		tc.setMaxWidth(width);
		tc.setWidth(width);

		tc=logTables[index].getColumnModel().getColumn(1);
		width=0;
		if((columnFilter&COLUMN_SEVERITY)>0){
			width=COLUMN_WIDTH_SEVERITY;
		}

		tc.setMinWidth(width);
		tc.setMaxWidth(width);
		tc.setWidth(width);

		tc=logTables[index].getColumnModel().getColumn(2);
		width=0;
		if((columnFilter&COLUMN_TYPE)>0){
			width=COLUMN_WIDTH_TYPE;
		}

		tc.setMinWidth(width);
		tc.setMaxWidth(width);
		tc.setWidth(width);

		tc=logTables[index].getColumnModel().getColumn(3);
		width=0;
		if((columnFilter&COLUMN_TIME)>0){
			width=COLUMN_WIDTH_TIME;
		}

		tc.setMinWidth(width);
		tc.setMaxWidth(width);
		tc.setWidth(width);

		// The filtered list holds the same row vectors as evts, so only the selection and order
		// differ from the full log.
		Vector newData=new Vector();
		for(int i=0;i<evts[index].size();i++){
			if(isShowEvent((Vector)evts[index].get(i)))
				newData.add(evts[index].get(i));
		}
		((LogTableModel)logTables[index].getModel()).setDataVector(newData);
		// With no sort keys the rows stay in fetch order.
		if(EventFilter.sortingFilter.size()>0)
			((LogTableModel)logTables[index].getModel()).sort();
		((LogTableModel)logTables[index].getModel()).fireTableDataChanged();
		logTables[index].repaint();
	}

	public void defaultColumn(){
		// Sets all four column bits, 1+2+4+8, so every column is shown.
		columnFilter=15;
	}

	public void defaultFilter(){
		// 7 sets all three severity bits and 31 all five type bits, so nothing is filtered out.
		severityFilter=7;
		typeFilter=31;
		EventFilter.sortingFilter.clear();
		EventFilter.sortingDescendFilter.clear();
		// Two null bounds mean no time limit.
		timeFilter=new Date[2];
	}

	public int getColumnFilter(){
		return columnFilter;
	}

	public int getSeverityFilter(){
		return severityFilter;
	}

	public Date[] getTimeFilter(){
		return timeFilter;
	}

	public int getTypeFilter(){
		return typeFilter;
	}

	void initLogList() throws AgentException,IOException{
		agent=new Agent(entry.ip,58699,(byte)0x04,false);
		devices=agent.getAllDevices(255);
		evts=new Vector[devices.size()];

		for(int i=0;i<devices.size();i++){
			evts[i]=new Vector();

			long getIndex=0;
			long sIndex;

			int addSize=0;
			int oldSize=0;

			ArrayList tmp=new ArrayList();

			// fetch events in pages until a request adds nothing more
			do{
				oldSize=tmp.size();
				sIndex=agent.getEvent(getIndex,1024,tmp,((DeviceEntry)devices.get(i)).deviceID);
				// addSize holds the previous total on entry, so this yields the count just added;
				// the next request starts at the returned index plus that count. For example, a
				// first request adding 1024 events and returning 0 makes the next one start at
				// 1024.
				addSize=tmp.size()-addSize;
				getIndex=sIndex+addSize;
				addSize=tmp.size();
			}while(oldSize!=tmp.size());

			// Rows are stored only after paging ends, and a device with no events gets an empty
			// list.
			for(int j=0;j<tmp.size();j++)
				evts[i].add(((Event)tmp.get(j)).toTableVector2());
		}
	}

	void initLogPane(){
		logPanes=new JPanel[devices.size()];
		logScrolls=new JScrollPane[devices.size()];
		logTables=new JTable[devices.size()];
		logModels=new LogTableModel[devices.size()];
		borderLayouts=new BorderLayout[devices.size()];

		col[0]=parent.getProperty("indexColume");
		col[1]=parent.getProperty("severityColume");
		col[2]=parent.getProperty("typeColume");
		col[3]=parent.getProperty("timeColume");
		col[4]=parent.getProperty("desColume");

		for(int i=0;i<devices.size();i++){
			final int uid=((DeviceEntry)devices.get(i)).uid;

			logPanes[i]=new JPanel();
			logScrolls[i]=new JScrollPane();
			logTables[i]=new JTable();
			logTables[i].setSelectionBackground(MainFrame.selectedBackground);
			logTables[i].setSelectionForeground(MainFrame.selectedForeground);
			logTables[i].setBackground(MainFrame.tableRowBackground);
			logTables[i].setForeground(MainFrame.tableRowForeground);
			logTables[i].getTableHeader().setBackground(MainFrame.tableHeaderBackground);
			logTables[i].getTableHeader().setForeground(MainFrame.tableHeaderForeground);
			logTables[i].setRowHeight(24);
			final int ii=i;
			logTables[i].getTableHeader().addMouseListener(new RootAgentLogDialogClosure(this,ii));

			logModels[i]=new LogTableModel(this,i,uid);
			borderLayouts[i]=new BorderLayout();
			logPanes[i].setLayout(borderLayouts[i]);
			logTables[i].setModel(logModels[i]);
			// Tabs are labelled with the uid in uppercase hex, e.g. 255 gives "UID:FF", and follow
			// the order of devices.
			jTabbedPane1.add(logPanes[i],"UID:"+Integer.toHexString(uid).toUpperCase());
			jTabbedPane1.setBackgroundAt(i,MainFrame.secondBackground);
			logPanes[i].add(logScrolls[i],BorderLayout.CENTER);
			logScrolls[i].getViewport().add(logTables[i],null);
			logScrolls[i].getViewport().setBackground(MainFrame.mainBackground);

			// Runs after the table is bound to its model, so the column model it adjusts is the
			// one built from this model's columns.
			initTableModel(i);
		}
	}

	void initTableModel(int i){
		// Starts with every fetched event, before any filter is applied.
		logModels[i].setDataVector(evts[i],col);

		// Column 0 keeps the default renderer; columns 1 to 3 get fixed widths and the description
		// only a minimum.
		TableColumn tc=logTables[i].getColumnModel().getColumn(0);
        tc.setMaxWidth(COLUMN_WIDTH_INDEX);
		tc.setMinWidth(COLUMN_WIDTH_INDEX);

		tc=logTables[i].getColumnModel().getColumn(1);
        tc.setMaxWidth(COLUMN_WIDTH_SEVERITY);
		tc.setMinWidth(COLUMN_WIDTH_SEVERITY);
		tc.setCellRenderer(new LogTableCellRender(this));

		tc=logTables[i].getColumnModel().getColumn(2);
        tc.setMaxWidth(COLUMN_WIDTH_TYPE);
		tc.setMinWidth(COLUMN_WIDTH_TYPE);
		tc.setCellRenderer(new LogTableCellRender(this));

		tc=logTables[i].getColumnModel().getColumn(3);
        tc.setMaxWidth(COLUMN_WIDTH_TIME);
		tc.setMinWidth(COLUMN_WIDTH_TIME);
		tc.setCellRenderer(new LogTableCellRender(this));

		tc=logTables[i].getColumnModel().getColumn(4);
		tc.setCellRenderer(new LogTableCellRender(this));
		tc.setMinWidth(COLUMN_WIDTH_DESCRIPTION);
	}

    /**
     * An event is shown only if its severity bit and type bit are both set and its time lies
     * within both bounds, inclusive. For example, a warning (code 2, bit 2) is hidden when
     * severityFilter is 5.
     */
    private boolean isShowEvent(Vector evt){
		boolean rc=true;
		int chk=0;

		// map severity and type codes to their filter bits
		switch((Integer)evt.get(1)){
		case 1:
			chk=1;
			break;
		case 2:
			chk=2;
			break;
		case 3:
			chk=4;
			break;
		}
		// A severity code outside 1 to 3 leaves chk at 0, so such an event is always hidden.
		if((chk&severityFilter)==0) return false;

		switch((Integer)evt.get(2)){
		case 1:
			chk=1;
			break;
		case 17:
			chk=2;
			break;
		case 18:
			chk=4;
			break;
		case 33:
			chk=8;
			break;
		case 63:
			chk=16;
			break;
		}
		if((chk&typeFilter)==0) return false;

		// Any exception while checking the bounds, for example with a null timeFilter, leaves the
		// event shown.
		try{
			if(timeFilter[0]!=null)
				if((Long)evt.get(3)<timeFilter[0].getTime()) return false;
			if(timeFilter[1]!=null)
				if((Long)evt.get(3)>timeFilter[1].getTime()) return false;
		}
		catch(Exception ex){}

		return rc;
	}

	/**
	 * Clears the new-event marker that run puts on tabs that are not selected.
	 */
	void jTabbedPane1_stateChanged(ChangeEvent e){
		jTabbedPane1.setIconAt(jTabbedPane1.getSelectedIndex(),null);
	}

	void jbInit() throws Exception {
		this.addInternalFrameListener(new RootAgentLogDialog_this_internalFrameAdapter(this));
		jLabel1.setFont(new java.awt.Font("Dialog", 1, 15));
		jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel1.setHorizontalTextPosition(SwingConstants.CENTER);
		jLabel1.setText(parent.getProperty("rootLogTableTitle"));
		jLabel1.setBackground(MainFrame.titleBackground);
		jLabel1.setForeground(MainFrame.titleForeground);

		this.getContentPane().setLayout(borderLayout1);

		viewBut.setText(parent.getProperty("viewFilterButton"));
		viewBut.setBackground(MainFrame.buttonColor);

		jPanel1.setBackground(MainFrame.secondBackground);
		getContentPane().setBackground(MainFrame.secondBackground);

		this.addAncestorListener(new RootAgentLogDialog_this_ancestorAdapter(this));

		jTabbedPane1.addChangeListener(new RootAgentLogDialog_jTabbedPane1_changeAdapter(this));

		getContentPane().add(jLabel1, BorderLayout.NORTH);
		this.getContentPane().add(jTabbedPane1,  BorderLayout.CENTER);
		this.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
		getContentPane().add(jPanel1,BorderLayout.SOUTH);
		jPanel1.add(viewBut,null);

		// Filters and column bits are set here, before applyView or the poll thread can read them.
		defaultFilter();
		defaultColumn();

		// Hands this dialog, as an EventFilter, to the parent's event operations.
		viewBut.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				parent.evtOp.setEventFilter(RootAgentLogDialog.this,null);
			}
		});
	}

	public void run(){
		// poll every 20 seconds for events newer than the last one shown
		while(threadContinue && evtThread==Thread.currentThread()){
			if(agent!=null){
				for(int i=0;i<evts.length;i++){
					Vector evt=evts[i];
					long getIndex=0;
					// Resumes after the index in the first field of the last stored row, or from 0
					// for an empty list.
					if(evt.size()>0)
						getIndex=((Long)((Vector)evt.get(evt.size()-1)).get(0)).longValue()+1;

					long sIndex;

					int addSize=0;
					int oldSize=0;

					ArrayList tmp=new ArrayList();

					do{
						oldSize=tmp.size();
						try{
							sIndex=agent.getEvent(getIndex,1024,tmp,((DeviceEntry)devices.get(i)).deviceID);
						}
						catch(AgentException ex){
							sIndex=0;
						}
						addSize=tmp.size()-addSize;
						getIndex=sIndex+addSize;
						addSize=tmp.size();
					}while(oldSize!=tmp.size());

					if(tmp.size()>0){
						final int ti=i;
						final ArrayList newEvts=tmp;
						try{
							// Rows are appended and the model replaced on the event thread, which
							// also renders from these lists; invokeAndWait holds the poll until
							// that is done.
							SwingUtilities.invokeAndWait(new Runnable(){
								public void run(){
									Vector rowData=null;
									for(int j=0;j<newEvts.size();j++){
										rowData=((Event)newEvts.get(j)).toTableVector2();
										evts[ti].add(rowData);
									}
									Vector newData=new Vector();
									for(int j=0;j<evts[ti].size();j++){
										if(isShowEvent((Vector)evts[ti].get(j)))
											newData.add(evts[ti].get(j));
									}
									logModels[ti].setDataVector(newData);
									if(EventFilter.sortingFilter.size()>0)
										logModels[ti].sort();
									logModels[ti].fireTableDataChanged();
									// A tab that is not being viewed gets the icon for the
									// severity of the last new event, until selected.
									if(jTabbedPane1.getSelectedIndex()!=ti){
										ImageIcon icon=null;
										switch((Integer)rowData.get(1)){
										case 1:
											icon=parent.getImageIcon("eventInfoIcon");
											break;
										case 2:
											icon=parent.getImageIcon("eventWarningIcon");
											break;
										case 3:
											icon=parent.getImageIcon("eventErrorIcon");
											break;
										}
										icon.setImageObserver(RootAgentLogDialog.this);
										jTabbedPane1.setIconAt(ti,icon);
									}
								}
							});
						}
						catch(Exception ex){}
					}
				}
			}

			// An interrupt from this_ancestorAdded cuts the wait short; the loop condition then
			// decides whether to go on.
			try{
				Thread.sleep(20000);
			}
			catch(InterruptedException ex){}
		}
	}

	public void setColumnFilter(int s){
		columnFilter=s;
	}

	public void setSeverityFilter(int s){
		severityFilter=s;
	}

	/**
	 * Updates header values on the existing columns, so widths and renderers are kept.
	 */
	public void setText(){
		this.setTitle(parent.getProperty("rootLogTableTitle")+"("+entry.ip+")");
		jLabel1.setText(parent.getProperty("rootLogTableTitle"));
		viewBut.setText(parent.getProperty("viewFilterButton"));
		col[0]=parent.getProperty("indexColume");
		col[1]=parent.getProperty("severityColume");
		col[2]=parent.getProperty("typeColume");
		col[3]=parent.getProperty("timeColume");
		col[4]=parent.getProperty("desColume");
		for(int i=0;i<logModels.length;i++){
			for(int j=0;j<col.length;j++)
				logTables[i].getColumnModel().getColumn(j).setHeaderValue(col[j]);
			logTables[i].getTableHeader().repaint();
		}
	}

	public void setTimeFilter(Date time[]){
		timeFilter=time;
	}

	public void setTypeFilter(int s){
		typeFilter=s;
	}

	/**
	 * Replacing evtThread makes any earlier poll thread leave its loop, and the interrupt wakes it
	 * from its sleep.
	 */
	void this_ancestorAdded(AncestorEvent e){
		threadContinue=true;
		if(evtThread!=null)
			evtThread.interrupt();
		evtThread=new Thread(this);
		SwingWorker worker=new RootAgentLogDialogClosure3(this);
		worker.start();
	}

	void this_ancestorRemoved(AncestorEvent e){
		threadContinue=false;
		// The agent is closed only once the frame is closed; a frame merely removed from its
		// ancestor keeps its connection, and polling resumes when it is added again.
		if(isClosed())
			agent.close();
	}

	/**
	 * Drops this frame from the parent's frame list and window menu.
	 */
	public void this_internalFrameClosed(InternalFrameEvent e){
		parent.allFrames.remove(this);
		parent.removeWinMenu(this);
	}
}
