/*
 * Shows and edits a device controller's serial-port and LAN settings in a Swing panel, keeping two
 * copies of each setting: the values last read from or applied to the device (cur*) and the values
 * the user has picked (sel*). setParameter fills both copies from the device's parameter vectors,
 * jbInit builds the widgets from them, and initValue selects COM 1 and LAN 0 and loads their
 * values into the shared controls. Only one serial port and one LAN are shown at a time, so
 * switching radio buttons first saves the shared controls into the sel* slot of the port being
 * left and then loads the next one. The apply button compares cur* with sel* and sends only the
 * differing values to the device unless the parent is in dummy mode, and the adapter classes at
 * the end forward Swing action events to the panel's handler methods.
 */
package veltevan.parameter;

import jalterix.AgentException;
import jalterix.EIException;
import jalterix.data.MyComboBox;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.message.JOptionPanel;

public class CommunicationParamPanel extends JPanel implements SetTextCall{
	JPanel jPanel3 = new JPanel();
	
	int lanCount;//lan的个数
	/**
	 * Indexed like the other per-LAN arrays; this channel number, not the array index, is what
	 * setNetworkChannel receives.
	 */
	int []phyChNo;//真实物理Lan的编号
	/**
	 * Type codes used throughout: 0 static, 1 DHCP, 2 BOOTP, 3 RARP, 4 none.
	 */
	int []curNetTypeOfLan;//当前网络类型
	String []curIpAddressOfLan;//当前IP地址
	String []curSubnetOfLan;//当前子网掩码
	String []curGatewayOfLan;//当前网关
	int []selNetTypeOfLan;//选择的网络类型
	String []selIpAddressOfLan;//选择的IP地址
	String []selSubnetOfLan;//选择的子网掩码
	String []selGatewayOfLan;//选择的网关
	String []macAddrOfLan;//lan的mac地址
	/**
	 * Index of the LAN whose values the shared text fields and type radios show;
	 * rb_lan_actionPerformed saves the fields into this slot before switching, and it starts at 0.
	 */
	int curLanIdx;
	MainFrame parent;
	/**
	 * One radio button per LAN, created in jbInit with lanCount entries.
	 */
	JRadioButton []rbutLan;
	BorderLayout borderLayout2 = new BorderLayout();
	GroupBox lanPortBox = new GroupBox();
	VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
	JPanel jPanel4 = new JPanel();
	VerticalFlowLayout verticalFlowLayout3 = new VerticalFlowLayout();
	JPanel jPanel10 = new JPanel();
	JPanel jPanel9 = new JPanel();
	JPanel jPanel8 = new JPanel();
	JPanel jPanel2 = new JPanel();
	JRadioButton rb_none = new JRadioButton();
	JRadioButton rb_bootp = new JRadioButton();
	JRadioButton rb_rarp = new JRadioButton();
	JRadioButton rb_dhcp = new JRadioButton();
	JRadioButton rb_static = new JRadioButton();
	JLabel l_ipAddress = new JLabel();
	JTextField tf_ipAddress = new JTextField();
	FlowLayout flowLayout5 = new FlowLayout();
	FlowLayout flowLayout6 = new FlowLayout();
	FlowLayout flowLayout7 = new FlowLayout();
	FlowLayout flowLayout8 = new FlowLayout();
	JLabel l_subnetMask = new JLabel();
	JTextField tf_subnetMask = new JTextField();
	JLabel l_gateway = new JLabel();
	JTextField tf_gateway = new JTextField();

	BorderLayout borderLayout3 = new BorderLayout();
	JPanel jPanel7 = new JPanel();
	GroupBox rs232Box = new GroupBox();
	BorderLayout borderLayout1 = new BorderLayout();
	FlowLayout flowLayout3 = new FlowLayout();
	GroupBox rs232PortBox = new GroupBox();
	JPanel jPanel6 = new JPanel();
	VerticalFlowLayout verticalFlowLayout6 = new VerticalFlowLayout();
	/**
	 * Built in a field initializer, before the constructor body sets parent, so its items cannot
	 * be filled until jbInit calls makeItemStrings.
	 */
	BaudRateComboBox cb_baudrate = new BaudRateComboBox(this);
	JComboBox cb_rs232Emulation = new JComboBox();
	FlowLayout flowLayout4 = new FlowLayout();
	JLabel l_baudrate = new JLabel();
	JPanel jPanel5 = new JPanel();
	JLabel l_rs232Emulation = new JLabel();
	FlowLayout flowLayout1 = new FlowLayout();
	JPanel jPanel1 = new JPanel();
	JRadioButton rb_rs232_2 = new JRadioButton();
	VerticalFlowLayout verticalFlowLayout5 = new VerticalFlowLayout();
	JRadioButton rb_rs232_1 = new JRadioButton();

	//以下都是当前状态
	int curEmulationOfCom1 = -1;
	int curEmulationOfCom2 = -1;
	int curBaudOfCom1 = -1;
	int curBaudOfCom2 = -1;

	//以下都是选择的参数
	int selEmulationOfCom1 = -1;
	int selEmulationOfCom2 = -1;
	int selBaudOfCom1 = -1;
	int selBaudOfCom2 = -1;
	/**
	 * Makes the two COM radios mutually exclusive; groupNetwork and groupNetworkType do the same
	 * for the LAN radios and the network-type radios.
	 */
	ButtonGroup groupRs232 = new ButtonGroup();
	
	JPanel jPanel11 = new JPanel();
	JButton bt_apply = new JButton();
	FlowLayout flowLayout2 = new FlowLayout();
	ButtonGroup groupNetwork=new ButtonGroup();
	ButtonGroup groupNetworkType = new ButtonGroup();
	GroupBox networkBox = new GroupBox();
	/**
	 * Five icons loaded in jbInit and shared by every radio button for the normal, pressed,
	 * rollover, rollover-selected and selected looks.
	 */
	Icon rb;
	Icon rbp;
	Icon rbr;
	Icon rbrs;
	Icon rbs;
	/**
	 * Dialog helper taken from the parent frame; used for the apply confirmation and the success
	 * message.
	 */
	JOptionPanel msg;
	
	public CommunicationParamPanel(MainFrame parent) {
		this.parent = parent;
		msg = this.parent.msg;
		// Must run before jbInit, which sizes rbutLan from lanCount and reads the cur* arrays that
		// setParameter fills.
		setParameter();
		try {
			jbInit();
		}
		catch (Exception ex) {
			// A failure while building the widgets is only printed, so the panel can still be
			// shown with whatever was built before the exception.
			ex.printStackTrace();
		}
	}

	/**
	 * Pushes every sel* value that differs from its cur* twin to the device and returns true only
	 * when at least one LAN was changed; serial-port changes alone return false. In dummy mode
	 * nothing is sent but the cur* values are still updated.
	 */
	boolean ApplySetting(){
		if (curEmulationOfCom1 != selEmulationOfCom1){
			// cur is updated before the device call, so if the call throws, the next apply sees no
			// difference for this value and does not send it again.
			curEmulationOfCom1 = selEmulationOfCom1;
			if (!parent.dummyMode) {
				try {
					// Port index 0 is COM 1 and 1 is COM 2, matching the elements read in
					// setParameter.
					parent.device.realDevice.setRs232Termination(
						0, selEmulationOfCom1);
				}
				catch (EIException eiEx) {
					eiEx.printStackTrace();
				}
				catch (AgentException agEx) {
					agEx.printStackTrace();
				}
			}
		}
		if (curEmulationOfCom2 != selEmulationOfCom2) {
			curEmulationOfCom2 = selEmulationOfCom2;
			if (!parent.dummyMode) {
				try {
					parent.device.realDevice.setRs232Termination(
						1, selEmulationOfCom2);
				}
				catch (EIException eiEx) {
					eiEx.printStackTrace();
				}
				catch (AgentException agEx) {
					agEx.printStackTrace();
				}
			}
		}
		if (curBaudOfCom1 != selBaudOfCom1) {
			curBaudOfCom1 = selBaudOfCom1;
			if (!parent.dummyMode) {
				try {
					parent.device.realDevice.setRs232Baudrate(0,
						selBaudOfCom1);
				}
				catch (EIException eiEx) {
					eiEx.printStackTrace();
				}
				catch (AgentException agEx) {
					agEx.printStackTrace();
				}
			}
		}
		if (curBaudOfCom2 != selBaudOfCom2) {
			curBaudOfCom2 = selBaudOfCom2;
			if (!parent.dummyMode) {
				try {
					parent.device.realDevice.setRs232Baudrate(1,
						selBaudOfCom2);
				}
				catch (EIException eiEx) {
					eiEx.printStackTrace();
				}
				catch (AgentException agEx) {
					agEx.printStackTrace();
				}
			}
		}
		boolean changed=false;
		for(int i=0;i<lanCount;i++){
			// For the LAN shown, calling with i equal to curLanIdx copies the text fields and type
			// radio into its sel* slot, so edits typed but not yet saved by a LAN switch are
			// included.
			if(rbutLan[i].isSelected())rb_lan_actionPerformed(null, i);
			if(curNetTypeOfLan[i]!=selNetTypeOfLan[i] 
				|| !curIpAddressOfLan[i].equals(selIpAddressOfLan[i])
				||!curSubnetOfLan[i].equals(selSubnetOfLan[i])
				||!curGatewayOfLan[i].equals(selGatewayOfLan[i])){
				if (!parent.dummyMode) {
					try {
						parent.device.realDevice.setNetworkChannel(
							selIpAddressOfLan[i], selSubnetOfLan[i],
							selGatewayOfLan[i], phyChNo[i], selNetTypeOfLan[i]);
					}
					catch (EIException eiEx) {
						eiEx.printStackTrace();
						// Returns at the first failing LAN: its cur* values stay unchanged and any
						// later LANs are not compared or sent in this call.
						return false;
					}
					catch (AgentException agEx) {
						agEx.printStackTrace();
						return false;
					}
				}
				// Copied only after a successful send (or in dummy mode), so the next apply
				// compares against what the device was given.
				curNetTypeOfLan[i] = selNetTypeOfLan[i];
				curIpAddressOfLan[i] = selIpAddressOfLan[i];
				curSubnetOfLan[i] = selSubnetOfLan[i];
				curGatewayOfLan[i] = selGatewayOfLan[i];
				changed = true;
			}
		}
		return changed;
	}
	
	void bt_apply_actionPerformed(ActionEvent e) {
		// Index 0 is JOptionPane.YES_OPTION, so settings are applied only when the user answers
		// yes.
		if (0 == msg.showConfirmDialog(parent.getProperty("MessageContentApply"),
				parent.getProperty("MessageTitleQuestion"), JOptionPane.YES_NO_OPTION)) {
			// The success message appears only when ApplySetting reports a LAN change.
			if(ApplySetting()){
				msg.showMessageDialog(parent
						.getProperty("cfgParaPaneMsg_2"));
			}
		}
	}
	void cb_baudrate_actionPerformed(ActionEvent e) {
		// The group box label tells which port the combo currently edits: a label equal to the COM
		// 1 text means port 1, anything else means port 2.
		if (rs232PortBox.getLabel().equalsIgnoreCase(
			parent.getProperty("COM") + " 1")) {
			selBaudOfCom1 = cb_baudrate.getSelectedValue();
		}
		else {
			selBaudOfCom2 = cb_baudrate.getSelectedValue();
		}
	}
	void cb_rs232Emulation_actionPerformed(ActionEvent e) {
		if (rs232PortBox.getLabel().equalsIgnoreCase(parent.getProperty("COM") + " 1")) {
			// Index 0 is the Disabled item and 1 the Enabled item, in the order added in jbInit
			// and setText.
			selEmulationOfCom1 = cb_rs232Emulation.getSelectedIndex();
		}
		else {
			selEmulationOfCom2 = cb_rs232Emulation.getSelectedIndex();
		}
	}
	//根据波特率得到下拉items中下标
	int getBaudRateItem(int rateIndex){
		// Maps a rate index to its position among the baud combo's items by computing 300 times 2
		// to the power of the index and finding the item whose text equals it; returns 0 when none
		// matches. Example: rateIndex 5 gives 32 * 300 = 9600, matched at position 2 when the
		// items start at 2400.
		int rc=0;
		int baud=(1<<rateIndex)*300;
		for(int i=0;i<cb_baudrate.getItemCount();i++){
			// Every item's text must parse as an integer, otherwise parseInt throws
			// NumberFormatException.
			int sel = Integer.parseInt(cb_baudrate.getItemAt(i).toString());
			if (sel==baud){
				rc = i;
				break;
			}
		}
		return rc;
	}
	void initValue(){
		// Re-reads the device parameters, resetting every sel* value to its cur* value before the
		// controls are refreshed.
		setParameter();
		rb_rs232_1.setSelected(true);
		cb_rs232Emulation.setSelectedIndex(curEmulationOfCom1);
		cb_baudrate.setSelectedByValue(curBaudOfCom1);
		if (lanCount > 0) {
			rbutLan[0].setSelected(true);
			// curLanIdx is still the previously shown LAN here, so this saves the text fields into
			// that slot and then loads LAN 0.
			rb_lan_actionPerformed(null, 0);
			if (tf_ipAddress.getText().equals("0.0.0.0"))
				rb_none.setSelected(true);
			else if (curNetTypeOfLan[0] == 0)
				rb_static.setSelected(true);
			else if (curNetTypeOfLan[0] == 1)
				rb_dhcp.setSelected(true);
			else if (curNetTypeOfLan[0] == 2)
				rb_bootp.setSelected(true);
			else if (curNetTypeOfLan[0] == 3)
				rb_rarp.setSelected(true);

			// The address fields can be edited only for static addressing.
			if (rb_static.isSelected()) {
				tf_gateway.setEnabled(true);
				tf_subnetMask.setEnabled(true);
				tf_ipAddress.setEnabled(true);
			}
			else {
				tf_gateway.setEnabled(false);
				tf_subnetMask.setEnabled(false);
				tf_ipAddress.setEnabled(false);
			}
		}
		// Labels, texts and selections changed above, so the layout and painting are refreshed.
		revalidate();
		repaint();		
	}
	void jbInit() throws Exception {
		// getImageIcon takes a resource key; the five icons are reused by every radio button
		// below.
		rb = parent.getImageIcon("radioButton_none");
		rbs = parent.getImageIcon("radioButton_select");
		rbp = parent.getImageIcon("radioButton_press");
		rbr = parent.getImageIcon("radioButton_mouseIn");
		rbrs = parent.getImageIcon("radioButton_mouseInAndSelect");
		rbutLan =new JRadioButton [lanCount];
		for(int i=0;i<lanCount;i++){
			rbutLan[i] = new JRadioButton();
			rbutLan[i].setBackground(MainFrame.secondBackground);
			rbutLan[i].setMaximumSize(new Dimension(70, 20));
			rbutLan[i].setMinimumSize(new Dimension(70, 20));
			rbutLan[i].setPreferredSize(new Dimension(70, 20));
			// Button i is labelled with its array index, which also matches the index its adapter
			// passes back.
			rbutLan[i].setText(parent.getProperty("LAN")+" "+i);
			rbutLan[i].setIcon(rb);
			rbutLan[i].setPressedIcon(rbp);
			rbutLan[i].setRolloverIcon(rbr);
			rbutLan[i].setRolloverSelectedIcon(rbrs);
			rbutLan[i].setSelectedIcon(rbs);
			// Each adapter stores its own index, so one handler method serves all LAN buttons.
			rbutLan[i].addActionListener(new CommunicationParamPanel_rb_lan_actionAdapter(this, i));
			jPanel4.add(rbutLan[i], null);
			groupNetwork.add(rbutLan[i]);
		
		}
		if (lanCount > 0) {
			// The label ends with the LAN's MAC address, which the network-type handlers match
			// with endsWith to find the LAN being edited, so this format must be kept.
			lanPortBox.setLabel(parent.getProperty("LAN") + " 0 -- " + macAddrOfLan[0]);
			tf_ipAddress.setText(curIpAddressOfLan[0]);
			tf_subnetMask.setText(curSubnetOfLan[0]);
			tf_gateway.setText(curGatewayOfLan[0]);
		}
		jPanel3.setLayout(borderLayout3);
		jPanel4.setLayout(verticalFlowLayout2);
		jPanel7.setLayout(flowLayout1);
		jPanel8.setLayout(flowLayout7);
		jPanel9.setLayout(flowLayout5);
		jPanel10.setLayout(flowLayout6);
		lanPortBox.setLayout(verticalFlowLayout3);
		verticalFlowLayout2.setHgap(10);
		verticalFlowLayout2.setVgap(0);
		jPanel4.setBackground(MainFrame.secondBackground);
		jPanel4.setDebugGraphicsOptions(0);
		jPanel4.setMaximumSize(new Dimension(95, 110));
		jPanel4.setMinimumSize(new Dimension(95, 110));
		jPanel4.setPreferredSize(new Dimension(95, 110));
		rb_none.setBackground(MainFrame.secondBackground);
		rb_none.setText(parent.getProperty("None"));
		rb_none.addActionListener(new CommunicationParamPanel_rb_none_actionAdapter(this));
		rb_bootp.setBackground(MainFrame.secondBackground);
		// BOOTP cannot be chosen by the user, but rb_lan_actionPerformed can still select it when
		// a LAN reports type 2.
		rb_bootp.setEnabled(false);
		rb_bootp.setText(parent.getProperty("BOOTP"));
		rb_bootp.addActionListener(new CommunicationParamPanel_rb_bootp_actionAdapter(this));
		rb_rarp.setBackground(MainFrame.secondBackground);
		rb_rarp.setText(parent.getProperty("RARP"));
		rb_rarp.addActionListener(new CommunicationParamPanel_rb_rarp_actionAdapter(this));
		rb_dhcp.setBackground(MainFrame.secondBackground);
		rb_dhcp.setText(parent.getProperty("DHCP"));
		rb_dhcp.addActionListener(new CommunicationParamPanel_rb_dhcp_actionAdapter(this));
		rb_static.setBackground(MainFrame.secondBackground);
		rb_static.setText(parent.getProperty("Static"));
		rb_static.addActionListener(new CommunicationParamPanel_rb_static_actionAdapter(this));
		l_ipAddress.setMaximumSize(new Dimension(120, 20));
		l_ipAddress.setMinimumSize(new Dimension(120, 20));
		l_ipAddress.setPreferredSize(new Dimension(120, 20));
		l_ipAddress.setText(parent.getProperty("cfgParaPaneIpAddr")+": ");
		tf_ipAddress.setMinimumSize(new Dimension(105, 24));
		tf_ipAddress.setPreferredSize(new Dimension(105, 24));
		flowLayout7.setAlignment(FlowLayout.LEFT);
		flowLayout7.setHgap(0);
		flowLayout7.setVgap(0);
		flowLayout5.setAlignment(FlowLayout.LEFT);
		flowLayout5.setHgap(0);
		flowLayout5.setVgap(0);
		flowLayout6.setAlignment(FlowLayout.LEFT);
		flowLayout6.setHgap(0);
		flowLayout6.setVgap(0);
		jPanel2.setLayout(flowLayout8);
		flowLayout8.setAlignment(FlowLayout.LEFT);
		flowLayout8.setHgap(0);
		flowLayout8.setVgap(0);
		l_subnetMask.setMaximumSize(new Dimension(120, 20));
		l_subnetMask.setMinimumSize(new Dimension(120, 20));
		l_subnetMask.setPreferredSize(new Dimension(120, 20));
		l_subnetMask.setText(parent.getProperty("cfgParaPaneIpSubMask")+": ");
		tf_subnetMask.setMinimumSize(new Dimension(105, 24));
		tf_subnetMask.setPreferredSize(new Dimension(105, 24));
		l_gateway.setMaximumSize(new Dimension(120, 20));
		l_gateway.setMinimumSize(new Dimension(120, 20));
		l_gateway.setPreferredSize(new Dimension(120, 20));
		l_gateway.setText(parent.getProperty("cfgParaPaneIpGeteway")+": ");
		tf_gateway.setMinimumSize(new Dimension(105, 24));
		tf_gateway.setPreferredSize(new Dimension(105, 24));
		verticalFlowLayout3.setHgap(0);
		jPanel7.setBackground(MainFrame.secondBackground);
		jPanel7.setMinimumSize(new Dimension(437, 90));
		jPanel7.setPreferredSize(new Dimension(437, 90));
		rs232Box.setLabel(parent.getProperty("cfgParaPaneIpRs232Port"));
		rs232Box.setLayout(borderLayout1);
		jPanel3.setBackground(MainFrame.secondBackground);
		jPanel3.setMinimumSize(new Dimension(480, 160));
		flowLayout3.setVgap(0);
		flowLayout3.setHgap(0);
		flowLayout3.setAlignment(FlowLayout.LEFT);
		rs232PortBox.setLayout(verticalFlowLayout6);
		rs232PortBox.setLabel(parent.getProperty("COM") + " 1");
		jPanel6.setLayout(flowLayout4);
		jPanel6.setBackground(MainFrame.secondBackground);
		jPanel6.setMinimumSize(new Dimension(345, 26));
		jPanel6.setPreferredSize(new Dimension(345, 26));
		verticalFlowLayout6.setHgap(0);
		verticalFlowLayout6.setVgap(0);
		cb_baudrate.setPreferredSize(new Dimension(80, 26));
		cb_baudrate.setMinimumSize(new Dimension(80, 26));
		cb_baudrate.setPreferredSize(new Dimension(80, 26));
		cb_baudrate.setMinimumSize(new Dimension(80, 26));
		cb_rs232Emulation.addItem(parent.getProperty("Disabled"));
		cb_rs232Emulation.addItem(parent.getProperty("Enabled"));
		// Items must exist before setSelectedByValue, and the listener is added after the initial
		// selection so that selection does not reach cb_baudrate_actionPerformed.
		cb_baudrate.makeItemStrings();
		cb_baudrate.setSelectedByValue(curBaudOfCom1);
		cb_baudrate.addActionListener(new
		CommunicationParamPanel_cb_baudrate_actionAdapter(this));
		flowLayout4.setVgap(0);
		flowLayout4.setHgap(0);
		flowLayout4.setAlignment(FlowLayout.LEFT);
		l_baudrate.setText(parent.getProperty("cfgParaPaneBaudRate")+": ");
		l_baudrate.setPreferredSize(new Dimension(125, 20));
		l_baudrate.setMinimumSize(new Dimension(125, 20));
		l_baudrate.setMaximumSize(new Dimension(125, 20));
		jPanel5.setLayout(flowLayout3);
		jPanel5.setBackground(MainFrame.secondBackground);
		jPanel5.setMinimumSize(new Dimension(345, 26));
		jPanel5.setPreferredSize(new Dimension(345, 26));
		cb_rs232Emulation.setPreferredSize(new Dimension(80, 26));
		cb_rs232Emulation.setMinimumSize(new Dimension(80, 26));
		// Needs the two items added just above; an index of -1 (the default before setParameter)
		// clears the selection, while any index outside -1 to 1 makes JComboBox throw
		// IllegalArgumentException.
		cb_rs232Emulation.setSelectedIndex(curEmulationOfCom1);
		cb_rs232Emulation.addActionListener(new
		CommunicationParamPanel_cb_rs232Emulation_actionAdapter(this));
		l_rs232Emulation.setText(parent.getProperty("cfgParaPaneTermEmu")+": ");
		l_rs232Emulation.setPreferredSize(new Dimension(125, 20));
		l_rs232Emulation.setMinimumSize(new Dimension(125, 20));
		l_rs232Emulation.setMaximumSize(new Dimension(125, 20));
		jPanel1.setLayout(verticalFlowLayout5);
		jPanel1.setBackground(MainFrame.secondBackground);
		jPanel1.setMaximumSize(new Dimension(95, 80));
		jPanel1.setMinimumSize(new Dimension(95, 80));
		jPanel1.setPreferredSize(new Dimension(95, 80));
		rb_rs232_2.setBackground(MainFrame.secondBackground);
		rb_rs232_2.setPreferredSize(new Dimension(70, 20));
		rb_rs232_2.setMinimumSize(new Dimension(70, 20));
		rb_rs232_2.setMaximumSize(new Dimension(70, 20));
		rb_rs232_2.setText(parent.getProperty("COM") + " 2");
		rb_rs232_2.addActionListener(new
		CommunicationParamPanel_rb_rs232_2_actionAdapter(this));
		verticalFlowLayout5.setHgap(10);
		verticalFlowLayout5.setVgap(0);
		rb_rs232_1.setBackground(MainFrame.secondBackground);
		rb_rs232_1.setPreferredSize(new Dimension(70, 20));
		rb_rs232_1.setMinimumSize(new Dimension(70, 20));
		rb_rs232_1.setMaximumSize(new Dimension(70, 20));
		rb_rs232_1.setSelected(true);
		rb_rs232_1.setText(parent.getProperty("COM") + " 1");
		rb_rs232_1.addActionListener(new
		CommunicationParamPanel_rb_rs232_1_actionAdapter(this));
		flowLayout1.setAlignment(FlowLayout.LEFT);
		flowLayout1.setHgap(0);
		flowLayout1.setVgap(0);
		bt_apply.setBackground(MainFrame.buttonColor);
		bt_apply.setActionCommand(parent.getProperty("ButApply"));
		bt_apply.setText(parent.getProperty("ButApply"));
		bt_apply.addActionListener(new
		CommunicationParamPanel_bt_apply_actionAdapter(this));
		jPanel11.setLayout(flowLayout2);
		flowLayout2.setAlignment(FlowLayout.CENTER);
		flowLayout2.setHgap(0);
		flowLayout2.setVgap(0);
		this.setBackground(MainFrame.secondBackground);
		this.setEnabled(true);
		this.setMinimumSize(new Dimension(489, 320));
		jPanel2.setBackground(MainFrame.secondBackground);
		jPanel2.setDebugGraphicsOptions(0);
		jPanel2.setMinimumSize(new Dimension(307, 24));
		jPanel2.setPreferredSize(new Dimension(310, 24));
		jPanel8.setBackground(MainFrame.secondBackground);
		jPanel8.setDebugGraphicsOptions(0);
		jPanel8.setMinimumSize(new Dimension(307, 24));
		jPanel8.setPreferredSize(new Dimension(307, 24));
		jPanel9.setBackground(MainFrame.secondBackground);
		jPanel9.setDebugGraphicsOptions(0);
		jPanel9.setMinimumSize(new Dimension(307, 24));
		jPanel9.setPreferredSize(new Dimension(307, 24));
		jPanel10.setBackground(MainFrame.secondBackground);
		jPanel10.setDebugGraphicsOptions(0);
		jPanel10.setMinimumSize(new Dimension(307, 24));
		jPanel10.setPreferredSize(new Dimension(307, 24));
		jPanel11.setBackground(MainFrame.secondBackground);
		
		jPanel2.add(rb_static, null);
		jPanel2.add(rb_dhcp, null);
		jPanel2.add(rb_rarp, null);
		jPanel2.add(rb_bootp, null);
		jPanel2.add(rb_none, null);
		// verticalFlowLayout1 is declared further down, but field initializers run before the
		// constructor body, so it is already created here.
		this.setLayout(verticalFlowLayout1);
		networkBox.setLabel(parent.getProperty("cfgParaPaneNetInterface"));
		networkBox.setLayout(borderLayout2);
		this.add(rs232Box, null);
		this.add(networkBox, null);
		networkBox.add(jPanel3, java.awt.BorderLayout.WEST);
		jPanel3.add(jPanel4, java.awt.BorderLayout.WEST);
		jPanel3.add(lanPortBox, java.awt.BorderLayout.CENTER);
		lanPortBox.add(jPanel2, null);
		lanPortBox.add(jPanel8, null);
		jPanel8.add(l_ipAddress, null);
		jPanel8.add(tf_ipAddress, null);
		lanPortBox.add(jPanel9, null);
		lanPortBox.add(jPanel10, null);
		jPanel9.add(l_subnetMask, null);
		jPanel9.add(tf_subnetMask, null);
		jPanel10.add(l_gateway, null);
		jPanel10.add(tf_gateway, null);
		this.add(jPanel11, null);
		jPanel11.add(bt_apply, null);
		groupNetworkType.add(rb_static);
		groupNetworkType.add(rb_dhcp);
		groupNetworkType.add(rb_rarp);
		groupNetworkType.add(rb_bootp);
		groupNetworkType.add(rb_none);
		
		rs232Box.add(jPanel7, java.awt.BorderLayout.CENTER);
		jPanel1.add(rb_rs232_1, null);
		jPanel1.add(rb_rs232_2, null);
		jPanel7.add(jPanel1, null);
		jPanel7.add(rs232PortBox, null);
		jPanel5.add(l_baudrate, null);
		jPanel5.add(cb_baudrate, null);
		rs232PortBox.add(jPanel6, null);
		rs232PortBox.add(jPanel5, null);
		jPanel6.add(l_rs232Emulation, null);
		jPanel6.add(cb_rs232Emulation, null);
		groupRs232.add(rb_rs232_1);
		groupRs232.add(rb_rs232_2);
		rb_rs232_1.setIcon(rb);
		rb_rs232_1.setPressedIcon(rbp);
		rb_rs232_1.setRolloverIcon(rbr);
		rb_rs232_1.setRolloverSelectedIcon(rbrs);
		rb_rs232_1.setSelectedIcon(rbs);
		rb_rs232_2.setIcon(rb);
		rb_rs232_2.setPressedIcon(rbp);
		rb_rs232_2.setRolloverIcon(rbr);
		rb_rs232_2.setRolloverSelectedIcon(rbrs);
		rb_rs232_2.setSelectedIcon(rbs);
		rb_none.setIcon(rb);
		rb_none.setPressedIcon(rbp);
		rb_none.setRolloverIcon(rbr);
		rb_none.setRolloverSelectedIcon(rbrs);
		rb_none.setSelectedIcon(rbs);
		rb_bootp.setIcon(rb);
		rb_bootp.setPressedIcon(rbp);
		rb_bootp.setRolloverIcon(rbr);
		rb_bootp.setRolloverSelectedIcon(rbrs);
		rb_bootp.setSelectedIcon(rbs);
		rb_rarp.setIcon(rb);
		rb_rarp.setPressedIcon(rbp);
		rb_rarp.setRolloverIcon(rbr);
		rb_rarp.setRolloverSelectedIcon(rbrs);
		rb_rarp.setSelectedIcon(rbs);
		rb_dhcp.setIcon(rb);
		rb_dhcp.setPressedIcon(rbp);
		rb_dhcp.setRolloverIcon(rbr);
		rb_dhcp.setRolloverSelectedIcon(rbrs);
		rb_dhcp.setSelectedIcon(rbs);
		rb_static.setIcon(rb);
		rb_static.setPressedIcon(rbp);
		rb_static.setRolloverIcon(rbr);
		rb_static.setRolloverSelectedIcon(rbrs);
		rb_static.setSelectedIcon(rbs);
		// Calls setParameter again, so the device parameters are read a second time during
		// construction.
		initValue();
		// doClick fires the button's action listeners, so rb_lan_actionPerformed runs once more
		// through the adapter with index 0.
		if(lanCount==1)rbutLan[0].doClick();
	}
	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
	
	/**
	 * Save-then-load: the shared fields and type radio are stored into the slot of curLanIdx, then
	 * LAN i's values are loaded and curLanIdx becomes i. Example: with LAN 0 shown, clicking LAN 1
	 * saves the fields into sel[0], shows LAN 1's address and type, and sets curLanIdx to 1.
	 */
	void rb_lan_actionPerformed(ActionEvent e,int i){
		selGatewayOfLan[curLanIdx] = tf_gateway.getText();
		selSubnetOfLan[curLanIdx] = tf_subnetMask.getText();
		selIpAddressOfLan[curLanIdx] = tf_ipAddress.getText();
		// When no type radio is selected, the saved type for that LAN is left as it was.
		if (rb_static.isSelected()) {
			selNetTypeOfLan[curLanIdx] = 0;
		}
		else if (rb_dhcp.isSelected())
			selNetTypeOfLan[curLanIdx] = 1;
		else if (rb_bootp.isSelected())
			selNetTypeOfLan[curLanIdx] = 2;
		else if (rb_rarp.isSelected())
			selNetTypeOfLan[curLanIdx] = 3;
		else if (rb_none.isSelected())
			selNetTypeOfLan[curLanIdx] = 4;
		lanPortBox.setLabel(parent.getProperty("LAN") + " " + i + " -- " + macAddrOfLan[i]);
		tf_gateway.setText(selGatewayOfLan[i]);
		tf_subnetMask.setText(selSubnetOfLan[i]);
		tf_ipAddress.setText(selIpAddressOfLan[i]);
		if (selNetTypeOfLan[i] == 0) {
			tf_gateway.setEnabled(true);
			tf_subnetMask.setEnabled(true);
			tf_ipAddress.setEnabled(true);		
			rb_static.setSelected(true);
		}
		else {
			tf_gateway.setEnabled(false);
			tf_subnetMask.setEnabled(false);
			tf_ipAddress.setEnabled(false);
			// Any code other than 0 to 3 falls through to the None radio.
			if (selNetTypeOfLan[i] == 1)
				rb_dhcp.setSelected(true);
			else if (selNetTypeOfLan[i] == 2)
				rb_bootp.setSelected(true);
			else if (selNetTypeOfLan[i] == 3)
				rb_rarp.setSelected(true);
			else rb_none.setSelected(true);
		}
		// Updated last so the save at the top of the next call writes into the LAN being shown
		// now.
		curLanIdx = i;
	}
	/**
	 * Disables the address fields and records BOOTP for every LAN whose MAC address ends the group
	 * box label; two LANs reporting the same MAC would both be changed.
	 */
	void rb_bootp_actionPerformed(ActionEvent e) {
		tf_gateway.setEnabled(false);
		tf_subnetMask.setEnabled(false);
		tf_ipAddress.setEnabled(false);
		for(int i=0;i<lanCount;i++){
			if (lanPortBox.getLabel().endsWith(macAddrOfLan[i]))
				selNetTypeOfLan[i] = 2;
		}
	}
	/**
	 * Same lookup as rb_bootp_actionPerformed, recording DHCP (code 1).
	 */
	void rb_dhcp_actionPerformed(ActionEvent e) {
		tf_gateway.setEnabled(false);
		tf_subnetMask.setEnabled(false);
		tf_ipAddress.setEnabled(false);
		for(int i=0;i<lanCount;i++){
			if (lanPortBox.getLabel().endsWith(macAddrOfLan[i]))
				selNetTypeOfLan[i] = 1;
		}
	}
	/**
	 * Same lookup, recording code 4, which selects the None radio when the LAN is shown again.
	 */
	void rb_none_actionPerformed(ActionEvent e) {
		tf_gateway.setEnabled(false);
		tf_subnetMask.setEnabled(false);
		tf_ipAddress.setEnabled(false);
		for(int i=0;i<lanCount;i++){
			if (lanPortBox.getLabel().endsWith(macAddrOfLan[i]))
				selNetTypeOfLan[i] = 4;
		}
	}
	/**
	 * Same lookup, recording RARP (code 3).
	 */
	void rb_rarp_actionPerformed(ActionEvent e) {
		tf_gateway.setEnabled(false);
		tf_subnetMask.setEnabled(false);
		tf_ipAddress.setEnabled(false);
		for(int i=0;i<lanCount;i++){
			if (lanPortBox.getLabel().endsWith(macAddrOfLan[i]))
				selNetTypeOfLan[i] = 3;
		}
	}
	/**
	 * Switching from COM 2 first saves the combo's baud rate into COM 2's selection; emulation
	 * needs no save because its combo handler writes the selection on each change.
	 */
	void rb_rs232_1_actionPerformed(ActionEvent e) {
		if (!rs232PortBox.getLabel().equalsIgnoreCase(parent.getProperty("COM") + " 1"))
			selBaudOfCom2 = cb_baudrate.getSelectedValue();
		// The label must change before the combos are set, because their action handlers decide
		// which port to update from this label.
		rs232PortBox.setLabel(parent.getProperty("COM") + " 1");
		cb_rs232Emulation.setSelectedIndex(selEmulationOfCom1);
		cb_baudrate.setSelectedByValue(selBaudOfCom1);
	}
	/**
	 * Mirror of rb_rs232_1_actionPerformed for port 2, saving COM 1's baud rate when switching
	 * away from it.
	 */
	void rb_rs232_2_actionPerformed(ActionEvent e) {
		if (!rs232PortBox.getLabel().equalsIgnoreCase(parent.getProperty("COM") + " 2"))
			selBaudOfCom1 = cb_baudrate.getSelectedValue();
		rs232PortBox.setLabel(parent.getProperty("COM") + " 2");
		cb_rs232Emulation.setSelectedIndex(selEmulationOfCom2);
		cb_baudrate.setSelectedByValue(selBaudOfCom2);
	}
	/**
	 * Enables the address fields and records static addressing (code 0) for the LAN matched by MAC
	 * address.
	 */
	void rb_static_actionPerformed(ActionEvent e) {
		tf_gateway.setEnabled(true);
		tf_subnetMask.setEnabled(true);
		tf_ipAddress.setEnabled(true);
		for(int i=0;i<lanCount;i++){
			if (lanPortBox.getLabel().endsWith(macAddrOfLan[i]))
				selNetTypeOfLan[i] = 0;
		}
	}
	void setParameter(){
		// Each element is an int array holding emulation at [0] and baud at [1]; at least one
		// element is expected, since elementAt(0) throws ArrayIndexOutOfBoundsException on an
		// empty vector.
		Vector v = parent.device.ctlrParameter.getRs232Parameter();
		if (v.size() < 2) {
			// With fewer than two ports the COM 2 button is hidden, and the COM 2 values keep
			// their previous values, which start at -1.
			rb_rs232_2.setVisible(false);
		}
		int temp[][] = new int[v.size()][];
		temp[0] = (int[])v.elementAt(0);
		curEmulationOfCom1 = (temp[0])[0];
		curBaudOfCom1 = (temp[0])[1];
		selEmulationOfCom1 = curEmulationOfCom1;
		selBaudOfCom1 = curBaudOfCom1;
		if (v.size() > 1) {
			temp[1] = (int[])v.elementAt(1);
			curEmulationOfCom2 = (temp[1])[0];
			// This value is later passed to setSelectedByValue, whose values in makeItemStrings
			// are rate indices rather than baud rates.
			curBaudOfCom2 = (temp[1])[1];
			selEmulationOfCom2 = curEmulationOfCom2;
			selBaudOfCom2 = curBaudOfCom2;
		}
		
		v = parent.device.ctlrParameter.getNetworkParameter();
		// The per-LAN arrays are reallocated on every call, so their length always equals the
		// count just read.
		lanCount = v.size();
		phyChNo = new int[lanCount];
		curNetTypeOfLan = new int[lanCount];
		selNetTypeOfLan = new int[lanCount];
		curIpAddressOfLan = new String[lanCount];
		curSubnetOfLan = new String[lanCount];
		curGatewayOfLan = new String[lanCount];
		selIpAddressOfLan = new String[lanCount];
		selSubnetOfLan = new String[lanCount];
		selGatewayOfLan = new String[lanCount];
		macAddrOfLan = new String[lanCount];
		for (int i = 0; i < v.size(); i++) {
			// Each LAN element holds at least six strings: type code, IP, subnet mask, gateway,
			// MAC address and physical channel number; the two numeric entries throw
			// NumberFormatException if not integers.
			String []lan = (String []) v.elementAt(i);
			curNetTypeOfLan[i]=Integer.parseInt(lan[0]);
			curIpAddressOfLan[i]=lan[1];
			curSubnetOfLan[i]=lan[2];
			curGatewayOfLan[i]=lan[3];
			macAddrOfLan[i]=lan[4];
			phyChNo[i] = Integer.parseInt(lan[5]);
			
			// The selections start equal to the current values, so an apply without edits finds no
			// LAN difference.
			selNetTypeOfLan[i]=curNetTypeOfLan[i];
			selIpAddressOfLan[i]=curIpAddressOfLan[i];
			selSubnetOfLan[i]=curSubnetOfLan[i];
			selGatewayOfLan[i]=curGatewayOfLan[i];
		}
	}
	/**
	 * Reapplies every localized label from the parent's properties, then initValue re-reads the
	 * device values and returns the view to COM 1 and LAN 0.
	 */
	public void setText() {
		if (lanCount > 0) {
			lanPortBox.setLabel(parent.getProperty("LAN") + " 0 -- " + macAddrOfLan[0]);
		}
		for(int i=0;i<rbutLan.length;i++){
			rbutLan[i].setText(parent.getProperty("LAN")+" "+i);
		}
		rb_none.setText(parent.getProperty("None"));
		rb_bootp.setText(parent.getProperty("BOOTP"));
		rb_rarp.setText(parent.getProperty("RARP"));
		rb_dhcp.setText(parent.getProperty("DHCP"));
		rb_static.setText(parent.getProperty("Static"));
		l_ipAddress.setText(parent.getProperty("cfgParaPaneIpAddr")+": ");
		l_subnetMask.setText(parent.getProperty("cfgParaPaneIpSubMask")+": ");
		l_gateway.setText(parent.getProperty("cfgParaPaneIpGeteway")+": ");
		rs232Box.setLabel(parent.getProperty("cfgParaPaneIpRs232Port"));
		rs232PortBox.setLabel(parent.getProperty("COM") + " 1");
		// The emulation items are rebuilt so their texts follow the new language, keeping index 0
		// for Disabled and 1 for Enabled.
		cb_rs232Emulation.removeAllItems();
		cb_rs232Emulation.addItem(parent.getProperty("Disabled"));
		cb_rs232Emulation.addItem(parent.getProperty("Enabled"));
		l_baudrate.setText(parent.getProperty("cfgParaPaneBaudRate")+": ");
		l_rs232Emulation.setText(parent.getProperty("cfgParaPaneTermEmu")+": ");
		rb_rs232_2.setText(parent.getProperty("COM") + " 2");
		rb_rs232_1.setText(parent.getProperty("COM") + " 1");
		bt_apply.setActionCommand(parent.getProperty("ButApply"));
		bt_apply.setText(parent.getProperty("ButApply"));
		networkBox.setLabel(parent.getProperty("cfgParaPaneNetInterface"));
		initValue();
	
	}
/**
 * Baud-rate combo whose items are filled from the device's supported rate range; as a static
 * nested class it reaches the panel's parent and device through the stored panel reference.
 */
static class BaudRateComboBox extends MyComboBox
{
	private final CommunicationParamPanel panel;
	BaudRateComboBox(CommunicationParamPanel panel) {
		this.panel = panel;
	}
	/**
	 * For each rate index i from min to max, adds the label 300 times 2 to the power of i and
	 * records i as its value. Example: min 3 and max 5 give three items, "2400", "4800" and
	 * "9600", with values 3, 4 and 5. max one below min yields no items, and a lower max makes the
	 * array size negative, which throws NegativeArraySizeException.
	 */
	public void makeItemStrings() {
		if (!panel.parent.dummyMode) {
			int maxIndex = panel.parent.device.realDevice.getPage21().getMaxBaudRateIndex();
			int minIndex = panel.parent.device.realDevice.getPage21().getMinBaudRateIndex();
			int itemCount = maxIndex - minIndex + 1;
			// itemStrings and valueList are inherited arrays, kept in step with the items added so
			// that position k in each describes the same rate.
			itemStrings = new String[itemCount];
			valueList = new int[itemCount];
			for (int i = minIndex; i <= maxIndex; i++) {
				itemStrings[i - minIndex] = 
					Integer.toString((1 << i) * 300);
				addItem(Integer.toString((1 << i) * 300));
				valueList[i - minIndex] = i;
			}
		}
		else {
			// In dummy mode no device is queried; a fixed list of six rates is used, with values 3
			// to 8.
			itemStrings = new String[6];
			valueList = new int[6];
			addItem("2400");
			addItem("4800");
			addItem("9600");
			addItem("19200");
			addItem("38400");
			addItem("115200");
			itemStrings[0] = "2400";
			itemStrings[1] = "4800";
			itemStrings[2] = "9600";
			itemStrings[3] = "19200";
			itemStrings[4] = "38400";
			itemStrings[5] = "115200";
			valueList[0] = 3;
			valueList[1] = 4;
			valueList[2] = 5;
			valueList[3] = 6;
			valueList[4] = 7;
			valueList[5] = 8;
		}
	}

}
}

/**
 * Each adapter below forwards its action event to the matching handler method on the panel it was
 * built with.
 */
class CommunicationParamPanel_rb_rs232_1_actionAdapter implements
ActionListener {
	private CommunicationParamPanel adaptee;
	CommunicationParamPanel_rb_rs232_1_actionAdapter(CommunicationParamPanel
	adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.rb_rs232_1_actionPerformed(e);
	}
}
class CommunicationParamPanel_rb_rs232_2_actionAdapter implements
ActionListener {
	private CommunicationParamPanel adaptee;
	CommunicationParamPanel_rb_rs232_2_actionAdapter(CommunicationParamPanel
	adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.rb_rs232_2_actionPerformed(e);
	}
}
class CommunicationParamPanel_cb_rs232Emulation_actionAdapter implements
ActionListener {
	private CommunicationParamPanel adaptee;
	CommunicationParamPanel_cb_rs232Emulation_actionAdapter(
		CommunicationParamPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.cb_rs232Emulation_actionPerformed(e);
	}
}
class CommunicationParamPanel_cb_baudrate_actionAdapter implements
ActionListener {
	private CommunicationParamPanel adaptee;
	CommunicationParamPanel_cb_baudrate_actionAdapter(CommunicationParamPanel
	adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.cb_baudrate_actionPerformed(e);
	}
}
class CommunicationParamPanel_bt_apply_actionAdapter implements
ActionListener {
	private CommunicationParamPanel adaptee;
	CommunicationParamPanel_bt_apply_actionAdapter(CommunicationParamPanel
	adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.bt_apply_actionPerformed(e);
	}
}
class CommunicationParamPanel_rb_static_actionAdapter implements
ActionListener {
	private CommunicationParamPanel adaptee;
	CommunicationParamPanel_rb_static_actionAdapter(CommunicationParamPanel
	adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.rb_static_actionPerformed(e);
	}
}
class CommunicationParamPanel_rb_dhcp_actionAdapter implements
ActionListener {
	private CommunicationParamPanel adaptee;
	CommunicationParamPanel_rb_dhcp_actionAdapter(CommunicationParamPanel
	adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.rb_dhcp_actionPerformed(e);
	}
}
class CommunicationParamPanel_rb_rarp_actionAdapter implements
ActionListener {
	private CommunicationParamPanel adaptee;
	CommunicationParamPanel_rb_rarp_actionAdapter(CommunicationParamPanel
	adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.rb_rarp_actionPerformed(e);
	}
}
class CommunicationParamPanel_rb_none_actionAdapter implements
ActionListener {
	private CommunicationParamPanel adaptee;
	CommunicationParamPanel_rb_none_actionAdapter(CommunicationParamPanel
	adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.rb_none_actionPerformed(e);
	}
}
class CommunicationParamPanel_rb_bootp_actionAdapter implements
ActionListener {
	private CommunicationParamPanel adaptee;
	CommunicationParamPanel_rb_bootp_actionAdapter(CommunicationParamPanel
	adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.rb_bootp_actionPerformed(e);
	}
}
class CommunicationParamPanel_rb_lan_actionAdapter implements
ActionListener {
	private CommunicationParamPanel adaptee;
	/**
	 * The LAN index given at construction, passed back so rb_lan_actionPerformed knows which LAN
	 * button fired.
	 */
	int i;
	CommunicationParamPanel_rb_lan_actionAdapter(CommunicationParamPanel
	adaptee,int i) {
		this.adaptee = adaptee;
		this.i=i;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.rb_lan_actionPerformed(e,i);
	}
}
