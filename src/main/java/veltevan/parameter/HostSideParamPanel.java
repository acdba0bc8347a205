/*
 * Builds a Swing panel for the controller's host-side parameters (maximum queued I/O, LUNs per
 * SCSI ID, fibre option, CHAP login authentication and jumbo frames) and writes changed values
 * back to the device. Each setting has a cur value, loaded from the controller parameter vector by
 * SetParameter, and a sel value, read from its combo box. ApplySetting compares the two and sends
 * only the changed groups as page data, moving the sel values into cur on success. The inner combo
 * box classes build their entries from the device's page 61 limits, or from fixed lists in dummy
 * mode. setText reloads every label and list from parent properties, then reselects the stored
 * values.
 */
package veltevan.parameter;

import jalterix.AgentException;
import jalterix.EIException;
import jalterix.data.MyComboBox;
import jalterix.message.SetPageData;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import veltevan.MainFrame;
import veltevan.SetTextCall;

public class
HostSideParamPanel
	extends JPanel
	implements SetTextCall
{
	/**
	 * Combo box for maximum queued I/O whose values are exponent codes rather than queue depths:
	 * code 0 means automatic and code k shows 2^(k-1).
	 */
	class
	QueueComboBox
		extends MyComboBox
		implements SetTextCall
	{
		public
		void
		makeItemStrings()
		{
			// Dummy mode has no real device to ask for limits, so the list is fixed: Auto then 1
			// through 1024, with codes 0 to 11 in valueList.
			if( parent.dummyMode == true ){
				itemStrings = new String[ 12 ];
				this.valueList = new int[ 12 ];

				addItem( parent.getProperty( "HostSideMaxQueueIoAuto" ) );
				this.addItem( "1" );
				this.addItem( "2" );
				this.addItem( "4" );
				this.addItem( "8" );
				this.addItem( "16" );
				this.addItem( "32" );
				this.addItem( "64" );
				this.addItem( "128" );
				this.addItem( "256" );
				this.addItem( "512" );
				this.addItem( "1024" );

				itemStrings[0] = parent.getProperty( "HostSideMaxQueueIoAuto" );
				for( int i = 1; i < itemStrings.length; i++ ){
					// Index i shows 2^(i-1), so index 1 is "1" and index 11 is "1024", matching
					// the items added above.
					itemStrings[i] = Integer.toString( (int)Math.pow( 2, i-1 ) );
				}

				this.valueList[0] = 0;
				this.valueList[1] = 1;
				this.valueList[2] = 2;
				this.valueList[3] = 3;
				this.valueList[4] = 4;
				this.valueList[5] = 5;
				this.valueList[6] = 6;
				this.valueList[7] = 7;
				this.valueList[8] = 8;
				this.valueList[9] = 9;
				this.valueList[10] = 10;
				this.valueList[11] = 11;

				return;
			}

			// Live mode takes the code range from page 61, one entry per code; for example, min 0
			// and max 11 give the same twelve entries as dummy mode.
			int tmpMin = parent.device.realDevice.getPage61().getMinHostQueCount();
			int tmpMax = parent.device.realDevice.getPage61().getMaxHostQueCount();
			int count = 0;
			int tmpCnt = tmpMax - tmpMin + 1;

			itemStrings = new String[ tmpCnt ];
			this.valueList = new int[ tmpCnt ];

			for( int i = tmpMin; i <= tmpMax; i++, count++ ){
				// Code 0 is the automatic setting; it fills slot 0 because it can only occur when
				// tmpMin is 0, so count is 0 as well.
				if( i == 0 ){
					itemStrings[0] = parent.getProperty( "HostSideMaxQueueIoAuto" );
					addItem( parent.getProperty( "HostSideMaxQueueIoAuto" ) );
				} else {
					// Shifting 1 by (i-1) turns code i into its depth, so code 4 shows "8".
					itemStrings[count] = Integer.toString( 1 << ( i-1 ) );
					addItem( Integer.toString( 1 << ( i-1 ) ) );
				}

				// valueList keeps the raw code, not the displayed depth, so setSelectedByValue and
				// getSelectedValue work with codes.
				this.valueList[count] = i;
			}
		}

		public void
		setText()
		{
			// Items are cleared first because makeItemStrings appends, and calling it again would
			// otherwise duplicate every entry.
			this.removeAllItems();
			this.makeItemStrings();
		}
	}

	/**
	 * Combo box for LUNs per SCSI ID; its values are actual LUN counts, which step by doubling.
	 */
	class
	LunComboBox
		extends MyComboBox
		implements SetTextCall
	{
		public
		void
		makeItemStrings()
		{
			if( parent.dummyMode == false ){

				int tmpMin = parent.device.realDevice.getPage61().getMinLuns();
				int tmpMax = parent.device.realDevice.getPage61().getMaxLuns();
				int count = 0;	//index
				int tmpCnt = tmpMax - tmpMin + 1;

				itemStrings = new String[ tmpCnt ];
				this.valueList = new int[ tmpCnt ];

				// baseIndex is set to 1 only in live mode; how MyComboBox uses it is not shown
				// here.
				this.baseIndex = 1;

				// LUN counts double at each step
				for( int i = tmpMin; i <= tmpMax; i <<= 1, count++ ){
					// A count of 1 or less takes the singular "LUN" label and larger counts take
					// "LUNs"; for example, min 1 and max 32 give 1, 2, 4, 8, 16 and 32 at indices
					// 0 to 5.
					if( i <= 1 ){
						cb_lunPerID.addItem( i +" "+ parent.getProperty( "LUN" ) );
						itemStrings[count] = i +" "+ parent.getProperty( "LUN" );
					} else {
						cb_lunPerID.addItem( i +" "+ parent.getProperty( "LUNs" ) );
						itemStrings[count] = i +" "+ parent.getProperty( "LUNs" );
					}
					valueList[count] = i;
				}

				return;
			}

			// Dummy mode uses a fixed list of 1 to 32 LUNs, and each stored value equals the
			// number shown.
			itemStrings = new String[ 6 ];
			this.valueList = new int[ 6 ];

			addItem( "1 "+ parent.getProperty( "LUN" ) );
			addItem( "2 "+ parent.getProperty( "LUNs" ) );
			addItem( "4 "+ parent.getProperty( "LUNs" ) );
			addItem( "8 "+ parent.getProperty( "LUNs" ) );
			addItem( "16 "+ parent.getProperty( "LUNs" ) );
			addItem( "32 "+ parent.getProperty( "LUNs" ) );

			itemStrings[0] = "1 "+ parent.getProperty( "LUN" );
			itemStrings[1] = "2 "+ parent.getProperty( "LUNs" );
			itemStrings[2] = "4 "+ parent.getProperty( "LUNs" );
			itemStrings[3] = "8 "+ parent.getProperty( "LUNs" );
			itemStrings[4] = "16 "+ parent.getProperty( "LUNs" );
			itemStrings[5] = "32 "+ parent.getProperty( "LUNs" );

			valueList[0] = 1;
			valueList[1] = 2;
			valueList[2] = 4;
			valueList[3] = 8;
			valueList[4] = 16;
			valueList[5] = 32;
		}

		public void
		setText()
		{
			this.removeAllItems();
			this.makeItemStrings();
		}
	}

	/**
	 * Combo box listing the three fibre connection options; the selected index itself is the
	 * stored setting, so the order of the added items must not change.
	 */
	class
	FibreOptionComboBox
		extends MyComboBox
		implements SetTextCall
	{
		public
		void
		makeItemStrings()
		{
			cbxFibreOpt.addItem( parent.getProperty( "HostSideFibreOptLoop" ) );
			cbxFibreOpt.addItem( parent.getProperty( "HostSideFibreOptPoint" ) );
			cbxFibreOpt.addItem( parent.getProperty( "HostSideFibreOptLoopPrefer" ) );
		}

		public
		void
		setText()
		{
			this.removeAllItems();
			this.makeItemStrings();
		}
	}


	/**
	 * Each setting keeps a pair of fields: cur holds the value last loaded from or written to the
	 * controller, and sel holds the value last read from the UI; -1 marks not yet loaded.
	 */
	ButtonGroup		bgrpFibreOpt;

	QueueComboBox	cb_hostMaxQueue;
	FibreOptionComboBox		cbxFibreOpt;
	JPanel			panFibreOpt;
	JPanel			panLoginAuth;
	JPanel			panJumboFrame;
	JComboBox		cbxLoginAuth;
	JComboBox		cbxJumboFrame;
	GridLayout		gridLayout1;
	VerticalFlowLayout		verticalFlowLayout3;
	FlowLayout		flowLayout5;
	FlowLayout		flowLayout6;
	JPanel			jPanel4;
	JPanel			jPanel5;
	JLabel		l_lunPerID;
	JLabel		hostMaxQueue;
	/**
	 * cb_lunPerID and hostSideBox are created at declaration, so they already exist when the
	 * constructor body and jbInit run.
	 */
	LunComboBox	cb_lunPerID = new LunComboBox();
	GroupBox	hostSideBox = new GroupBox();

	FlowLayout		flayFibreOpt;
	FlowLayout		flayLoginAuth;
	FlowLayout		flayJumboFrame;

	JLabel			labFibreOpt;
	JLabel			labLoginAuth;
	JLabel			labJumboFrame;

	MainFrame		parent;

	int		curLunPerID;
	int		selLunPerID;
	int		curMaxQueue;
	int		selMaxQueue;

	int		curFibreOpt;
	int		selFibreOpt;
	int		curLoginAuth;
	int		selLoginAuth;
	int		curJumboFrame;
	int		selJumboFrame;

	public
	HostSideParamPanel( MainFrame m )
	{
		flowLayout5 = new FlowLayout();
		jPanel4 = new JPanel();
		cb_hostMaxQueue = new QueueComboBox();
		l_lunPerID = new JLabel();
		jPanel5 = new JPanel();
		flowLayout6 = new FlowLayout();
		verticalFlowLayout3 = new VerticalFlowLayout();
		hostMaxQueue = new JLabel();
		gridLayout1 = new GridLayout();
		curMaxQueue = -1;
		selMaxQueue = -1;
		curLunPerID = -1;
		selLunPerID = -1;
		curFibreOpt = -1;
		selFibreOpt = -1;
		curLoginAuth = -1;
		selLoginAuth = -1;

		panFibreOpt = new JPanel();
		flayFibreOpt = new FlowLayout();
		labFibreOpt = new JLabel();
		bgrpFibreOpt = new ButtonGroup();
		cbxFibreOpt = new FibreOptionComboBox();

		panLoginAuth = new JPanel();
		flayLoginAuth = new FlowLayout();
		labLoginAuth = new JLabel();
		cbxLoginAuth = new JComboBox();

		curJumboFrame = -1;
		selJumboFrame = -1;

		panJumboFrame = new JPanel();
		flayJumboFrame = new FlowLayout();
		labJumboFrame = new JLabel();
		cbxJumboFrame = new JComboBox();

		// parent must be assigned before SetParameter, which reads the controller parameters
		// through parent.device.
		parent = m;

		// Runs before jbInit so that the sel values used there to preselect the queue and LUN
		// boxes are already loaded; it is outside the try block, so a parse failure propagates out
		// of the constructor.
		SetParameter();

		try {
			jbInit();
			// initValue runs after jbInit because it selects entries in combo boxes that jbInit
			// fills.
			initValue();
		} catch( Exception ex ) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns true when the page 6/1 write succeeded or when a changed jumbo frame setting was
	 * written; in dummy mode nothing is sent and the result is false.
	 */
	public
	boolean
	ApplySetting()
	{
		boolean		flgSetParameter = false;

		// Queue and LUN are read as list values, while the fibre, login and jumbo settings are
		// read as plain indices, matching how SetParameter's cur values are compared against them.
		this.selMaxQueue = this.cb_hostMaxQueue.getSelectedValue();
		this.selLunPerID = this.cb_lunPerID.getSelectedValue();
		this.selFibreOpt = this.cbxFibreOpt.getSelectedIndex();
		this.selLoginAuth = this.cbxLoginAuth.getSelectedIndex();
		this.selJumboFrame = this.cbxJumboFrame.getSelectedIndex();

		if( ( this.curMaxQueue != this.selMaxQueue || this.curLunPerID != this.selLunPerID
			|| this.curFibreOpt != this.selFibreOpt
			|| this.curLoginAuth != this.selLoginAuth
			|| this.curJumboFrame != this.selJumboFrame )
			&& this.parent.dummyMode == false ){

			// FibreOpt, MaxQueue, LunPerID
			if( this.curMaxQueue != this.selMaxQueue
				|| this.curLunPerID != this.selLunPerID
				|| this.curFibreOpt != this.selFibreOpt ){
				this.curFibreOpt = this.selFibreOpt;
				SetPageData		pageData = this.parent.device.ctlrParameter.setPageData;
				pageData.clearPageData();
				// Page 6 subpage 1 carries the queue code in block 2 and the index of the selected
				// LUN entry in block 3, not the LUN count.
				pageData.setPageNumber( 6, 1 );
				if( this.panFibreOpt.isVisible() && this.curFibreOpt != this.selFibreOpt )
					pageData.addDataBlock( 1, 0x10, this.cbxFibreOpt.getSelectedIndex() );
				pageData.addDataBlock( 2, 0, this.selMaxQueue );
				pageData.addDataBlock( 3, 0, this.cb_lunPerID.getSelectedValueListIndex() );
				try {
					this.parent.device.realDevice.setPageData( pageData );
					// cur values are updated only after setPageData returns without error, so a
					// failed write leaves the difference in place for the next apply.
					this.curMaxQueue = this.selMaxQueue;
					this.curLunPerID = this.selLunPerID;
					flgSetParameter = true;
				} catch( EIException eiex ) {
					eiex.printStackTrace();
				} catch( AgentException aex ) {
					aex.printStackTrace();
				}
			}

			// LoginAuth, JumboFrame
			if( this.parent.device.hasIscsiChl() ) {
				if( this.curLoginAuth != this.selLoginAuth
					|| this.curJumboFrame != this.selJumboFrame ){
					SetPageData		pageData;

					// The result is set to true only for a jumbo frame change; a
					// login-authentication-only change is written but does not set the flag by
					// itself.
					if( this.curJumboFrame != this.selJumboFrame )
						flgSetParameter = true;
					pageData = this.parent.device.ctlrParameter.setPageData;
					pageData.clearPageData();
					pageData.setPageNumber( 6, 9 );
					// Both settings share block 1: login authentication sits in bit 0 and jumbo
					// frame in bit 1, and the second arguments 1 and 2 match those bits.
					pageData.addDataBlock( 1, 1, this.cbxLoginAuth.getSelectedIndex() << 0 );
					pageData.addDataBlock( 1, 2, this.cbxJumboFrame.getSelectedIndex() << 1 );
					try {
						this.parent.device.realDevice.setPageData( pageData );
						this.curLoginAuth = this.selLoginAuth;
						this.curJumboFrame = this.selJumboFrame;
					} catch( Exception ex ) {
						// A failure here clears the result even when the page 6/1 write above had
						// set it.
						flgSetParameter = false;
						ex.printStackTrace();
					}
				}
			}

		}

		return flgSetParameter;
	}

	void
	SetParameter()
	{
		// The vector must hold five numeric strings in the order queue code, LUNs per ID, fibre
		// option, login auth and jumbo frame; a non-numeric entry makes parseInt throw
		// NumberFormatException.
		Vector		sideParam = this.parent.device.ctlrParameter.getHostSideParameter();

		this.curMaxQueue = Integer.parseInt( (String)sideParam.elementAt(0) );
		this.curLunPerID = Integer.parseInt( (String)sideParam.elementAt(1) );
		this.curFibreOpt = Integer.parseInt( (String)sideParam.elementAt(2) );
		this.curLoginAuth = Integer.parseInt( (String)sideParam.elementAt(3) );
		this.curJumboFrame = Integer.parseInt( (String)sideParam.elementAt(4) );

		// Resetting sel to cur discards any unapplied UI choice, so the next ApplySetting sees no
		// change until the user selects again.
		this.selLunPerID = this.curLunPerID;
		this.selMaxQueue = this.curMaxQueue;
		this.selFibreOpt = this.curFibreOpt;
		this.selLoginAuth = this.curLoginAuth;
		this.selJumboFrame = this.curJumboFrame;
	}

	void
	initValue()
	{
		// Reloads from the controller first, so the boxes show the device's values rather than
		// pending selections.
		this.SetParameter();

		this.cb_hostMaxQueue.setSelectedByValue( this.curMaxQueue );
		this.cb_lunPerID.setSelectedByValue( this.curLunPerID );
		this.cbxFibreOpt.setSelectedIndex( this.curFibreOpt );
		this.cbxLoginAuth.setSelectedIndex( this.curLoginAuth );
		this.cbxJumboFrame.setSelectedIndex( this.curJumboFrame );
	}

	void
	jbInit()
		throws Exception
	{
		// Lays out the panel: queue row and LUN row are stacked in hostSideBox, and the login row
		// is added only for iSCSI devices.
		this.hostSideBox.setLayout( verticalFlowLayout3 );
		this.hostSideBox.setLabel( parent.getProperty("HostSidePara") );
		this.cb_lunPerID.setPreferredSize(new Dimension(80, 24));
		this.cb_lunPerID.setMinimumSize(new Dimension(80, 24));
		this.setLayout( gridLayout1 );
		flowLayout5.setAlignment(FlowLayout.LEFT);
		jPanel4.setLayout( flowLayout6 );
		jPanel4.setBackground( parent.secondBackground );
		cb_hostMaxQueue.setMaximumSize(new Dimension(80, 24));
		cb_hostMaxQueue.setMinimumSize(new Dimension(80, 24));
		cb_hostMaxQueue.setPreferredSize(new Dimension(80, 24));
		this.l_lunPerID.setMaximumSize(new Dimension(175, 20));
		this.l_lunPerID.setMinimumSize(new Dimension(175, 20));
		this.l_lunPerID.setPreferredSize(new Dimension(175, 20));
		this.l_lunPerID.setText( parent.getProperty("HostSideLunOfScsi") +":" );
		jPanel5.setLayout( flowLayout5 );
		jPanel5.setBackground( parent.secondBackground );
		flowLayout6.setAlignment(FlowLayout.LEFT);
		hostMaxQueue.setMaximumSize(new Dimension(175, 20));
		hostMaxQueue.setMinimumSize(new Dimension(175, 20));
		hostMaxQueue.setPreferredSize(new Dimension(175, 20));
		hostMaxQueue.setText( parent.getProperty("HostSideMaxQueueIo") +":" );
		verticalFlowLayout3.setVgap(0);
		this.setBackground( parent.secondBackground );

		this.panFibreOpt.setLayout( flayFibreOpt );
		this.flayFibreOpt.setAlignment( FlowLayout.LEFT );
		this.labFibreOpt.setText( parent.getProperty("HostSideFibreOpt") +":" );
		this.panLoginAuth.setLayout( flayLoginAuth );
		this.flayLoginAuth.setAlignment( FlowLayout.LEFT );
		this.labLoginAuth.setText( parent.getProperty("HostSideLoginAuthWithChap") +":" );

		panFibreOpt.add( labFibreOpt, null );
		this.cbxFibreOpt.setMinimumSize(new Dimension(175, 20));
		panFibreOpt.add( cbxFibreOpt, null );

		jPanel5.add( l_lunPerID, null );
		jPanel5.add( cb_lunPerID, null );

		hostSideBox.add( jPanel4, null );
		hostSideBox.add( jPanel5, null );

		this.labJumboFrame.setText( this.parent.getProperty("HostSideJumboFrame")+":" );
		this.labJumboFrame.setPreferredSize( new Dimension(175, 20) );
		this.cbxJumboFrame.addItem( this.parent.getProperty("Disable") );
		this.cbxJumboFrame.addItem( this.parent.getProperty("Enable") );
		this.cbxJumboFrame.setPreferredSize( new Dimension(80, 24) );
		this.panJumboFrame.add( this.labJumboFrame );
		this.panJumboFrame.add( this.cbxJumboFrame );
		this.panJumboFrame.setBackground( this.parent.secondBackground );

		if( this.parent.device.hasIscsiChl() ){
			this.hostSideBox.add( this.panLoginAuth, null );
		}

		jPanel4.add( hostMaxQueue, null );
		jPanel4.add( cb_hostMaxQueue, null );
		this.add( hostSideBox, null );

		cbxLoginAuth.addItem( this.parent.getProperty("Disable") );
		cbxLoginAuth.addItem( this.parent.getProperty("Enable") );
		cbxLoginAuth.setPreferredSize( new Dimension(80, 24) );
		this.panLoginAuth.add( this.labLoginAuth );
		this.panLoginAuth.add( cbxLoginAuth );
		this.panLoginAuth.setBackground( this.parent.secondBackground );

		// Combo lists are filled last, after the device limits are available through parent, and
		// are then preselected by value, not by index.
		cb_hostMaxQueue.makeItemStrings();
		cb_hostMaxQueue.setSelectedByValue( this.selMaxQueue );

		cb_lunPerID.makeItemStrings();
		cb_lunPerID.setSelectedByValue( this.selLunPerID );
		
		this.panFibreOpt.setBackground( this.parent.mainBackground );
		this.labFibreOpt.setBackground( this.parent.mainBackground );

		cbxFibreOpt.makeItemStrings();
	}

	/**
	 * Rebuilds every text from parent properties. Repopulating the combo boxes drops their
	 * selections, so initValue at the end restores them from the controller.
	 */
	public
	void
	setText()
	{
		this.hostSideBox.setLabel( parent.getProperty("HostSidePara") );
		this.l_lunPerID.setText( parent.getProperty("HostSideLunOfScsi") +":" );
		this.hostMaxQueue.setText( parent.getProperty("HostSideMaxQueueIo") +":" );
		this.labLoginAuth.setText( parent.getProperty("HostSideLoginAuthWithChap") +":" );
		this.cbxLoginAuth.removeAllItems();
		this.cbxLoginAuth.addItem( this.parent.getProperty("Disable") );
		this.cbxLoginAuth.addItem( this.parent.getProperty("Enable") );

		this.cbxJumboFrame.removeAllItems();
		this.cbxJumboFrame.addItem( this.parent.getProperty("Disable") );
		this.cbxJumboFrame.addItem( this.parent.getProperty("Enable") );

		this.cb_lunPerID.setText();
		this.cb_hostMaxQueue.setText();
		this.cbxFibreOpt.setText();

		initValue();
	}
}
