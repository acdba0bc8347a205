/*
 * A Swing panel that shows one logical volume, with its logical-drive list on the left and a
 * two-tab option area on the right: one tab expands the volume, the other sets write policy and
 * controller assignment. show stores the id, fetches the volume from the parent's device and calls
 * initValue, which loads the drive list model, combo selections and expandable size into the
 * controls. The expand and apply buttons write back to that volume, and apply then asks the owning
 * LvPane to rebuild its list. The drive-list renderer folds each drive's status into the shared
 * status field and enables or disables both buttons from it, while initValue resets that field
 * before a new list is loaded.
 */
package veltevan.logicalVolume;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

import veltevan.DummyDevice;
import veltevan.DummyLD;
import veltevan.DummyLV;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.message.JOptionPanel;
import veltevan.view.LdListViewPane;
import veltevan.view.layout.PanelTitle;

/**
 * Implements SetTextCall so that setText can refresh every caption from the parent's properties
 * without rebuilding the panel.
 */
public class LvViewPane extends JPanel implements SetTextCall {

	LvPane lvPane;
	MainFrame parent;
	public JTabbedPane tpanViewLogicalDrive = new JTabbedPane();
	JPanel panOption = new JPanel();
	VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
	JPanel panAssign = new JPanel();
	JPanel panPolicy = new JPanel();

	FlowLayout flowLayout2 = new FlowLayout();
	JComboBox cboxPolicy = new JComboBox();
	JLabel labPolicy = new JLabel();

	FlowLayout flowLayout3 = new FlowLayout();
	JComboBox cboxAssign = new JComboBox();
	JLabel labAssign = new JLabel();
	JPanel panOptButton = new JPanel();

	FlowLayout flowLayout4 = new FlowLayout();
	JButton butOptOk = new JButton();
	JPanel panExpand = new JPanel();
	JLabel labExpand = new JLabel();
	JTextField txtExpand = new JTextField();
	JPanel panSize = new JPanel();
	JPanel panButton = new JPanel();
	JButton butExpand = new JButton();

	FlowLayout flowLayout6 = new FlowLayout();
	BorderLayout borderLayout4 = new BorderLayout();
	FlowLayout flowLayout11 = new FlowLayout();
	JPanel jPanel3 = new JPanel();
	/**
	 * The renderer keeps a reference back to this pane so it can read parent properties and toggle
	 * butExpand and butOptOk.
	 */
	MyCellRenderer cellRenderer = new MyCellRenderer(this);
	PanelTitle panTitle_1;
	JPanel jPanel1 = new JPanel();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	PanelTitle panTitle_2;
	LdListViewPane ldView;
	JOptionPanel msg;

	/**
	 * parent must be set before jbInit runs, because every caption, color and the LdListViewPane
	 * come from it; an exception from jbInit is printed and the pane is left as far as it got.
	 */
	public LvViewPane(MainFrame parent, LvPane lvPane) {
		this.parent = parent;
		this.msg = this.parent.msg;
		this.lvPane = lvPane;
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rejects a size above lv.getExpandableSize() with a warning whose #AvailableExpandSize# token
	 * is replaced by that limit; for example, with a limit of 500, typing 800 warns and returns,
	 * while typing 300 calls setExpand(300). Non-numeric text makes parseInt throw before the try
	 * block, so that exception is not caught here.
	 */
	private void butExpand_ActionPerformed() {
		if (Integer.parseInt(txtExpand.getText()) > lv.getExpandableSize()) {
			String strAssign = parent.getProperty("configExistLvPanel_LvViewPanel_Msg_ExpandSizeTooLarge");
			String strMsg = parent.getProperty("configExistLvPanel_LvViewPanel_Msg_AvailableExpandSize");
			msg
					.showMessageDialog(
							strAssign
									+ " "
									+ strMsg
											.replaceAll(
													"#AvailableExpandSize#",
													Long
															.toString(lv
																	.getExpandableSize())),
							parent
									.getProperty("notificationDialogTitle_Warning"),
							JOptionPane.WARNING_MESSAGE);
			return;
		}

		// After setExpand, initValue reloads the new expandable size into the label and field, and
		// revalidate and repaint refresh the expand tab.
		try {
			lv.setExpand(Integer.parseInt(txtExpand.getText()));
			initValue();
			panExpand.revalidate();
			panExpand.repaint();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The volume being shown, set by show; it stays null until show gets a non-null id.
	 */
	DummyLV lv;
	String logicalVolumeId;

	/**
	 * Write policy is always set from the combo index; assignment is changed only when the
	 * selection differs from curAssign, and any exception switches the final dialog from success
	 * to error.
	 */
	void butOptOk_actionPerformed(ActionEvent e) {
		boolean ok = true;
		try {
			lv.setPolicy(cboxPolicy.getSelectedIndex());
			// curAssign holds the index loaded by initValue, so an unchanged selection skips both
			// the reassignment and the controller-reset notice.
			if (cboxAssign.getSelectedIndex() != curAssign) {
				// The combo index is translated by the device before it is stored on the volume.
				lv.setAssign(parent.device.getCtlrAssignIdx(cboxAssign
						.getSelectedIndex()));
				msg.showMessageDialog(parent.getProperty("MessageContentResetCtlr"),
						parent.getProperty("notificationDialogTitle_Notify"),
						JOptionPane.WARNING_MESSAGE);
			}
		}

		catch (Exception ex) {
			ex.printStackTrace();
			ok = false;
		}

		if (ok) {
			msg.showMessageDialog(parent.getProperty("configExistLvPanel_LvViewPanel_Msg_UpdatePropertySuccess"),
					parent.getProperty("notificationDialogTitle_Notify"),
					JOptionPane.INFORMATION_MESSAGE);
		} else {
			msg.showMessageDialog(parent.getProperty("configExistLvPanel_LvViewPanel_Msg_UpdatePropertyFailure"),
					parent.getProperty("notificationDialogTitle_Error"),
					JOptionPane.ERROR_MESSAGE);
		}

		// Runs after both success and failure, so the owning pane's list is rebuilt either way.
		lvPane.initTabLvList();
	}

	/**
	 * Hides the pane while the controls are reloaded and shows it again only when lv is non-null;
	 * with a null lv it stays hidden here, and show makes it visible afterwards.
	 */
	public void initValue() {
		DummyDevice device = parent.device;
		if (logicalVolumeId != null) {
			parent.device.getLv(logicalVolumeId);
		}

		setVisible(false);

		if (lv != null) {
			// status is cleared before the new list model is set, so the renderer accumulates
			// flags only from this volume's drives.
			status = 0;
			ldView.setListModel(lv.getLdListModel());

			// A negative policy is skipped, and the combo keeps its previous selection.
			if (lv.getPolicy() >= 0) {
				cboxPolicy.setSelectedIndex(lv.getPolicy());
			}
			// Remembers the loaded assignment index so that butOptOk_actionPerformed can detect a
			// change.
			curAssign = parent.device.getCtlrAssignIdx(lv.getAssign());
			cboxAssign.setSelectedIndex(curAssign);

			// Builds the label from the property template by replacing the token with the
			// expandable size plus a colon; a size of 2048 puts 2048 where #AvailableExpandSize#
			// stood.
			labExpand
					.setText(parent
							.getProperty(
									"configExistLvPanel_LvViewPanel_Msg_AvailableExpandSize")
							.replaceAll(
									"#AvailableExpandSize#",
									Long.toString(lv.getExpandableSize()))
							+ ":");
			txtExpand.setText(Long.toString(lv.getExpandableSize()));
			// Disable assign control bar and only map is 0, enable it.
			if (!parent.dummyMode) {
				cboxAssign.setEnabled(false);
				panAssign.setVisible(false);
				if ((parent.device.getRedundantCfg() & 7) != 7) {
					panAssign.setVisible(true);
				}
				if (((parent.device.getRedundantCfg() & 7) != 0)
						&& ((parent.device.getRedundantCfg() & 7) != 7)
						&& (lv.getMapCount() == 0)) {
					cboxAssign.setEnabled(true);
				}
			}

			setVisible(true);
		}
	}

	/**
	 * status is the OR of the status values of the drives rendered since the last initValue; the
	 * renderer disables both buttons once it exceeds 3.
	 */
	int status = 0;
	/**
	 * curAssign is -1 until initValue loads a volume.
	 */
	int curAssign = -1;
	
	/**
	 * Builds the component tree once. panExpand is added to the tabbed pane before panOption, so
	 * they sit at tab indices 0 and 1, which setText relies on when it retitles them.
	 */
	private void jbInit() throws Exception {

		ldView = new LdListViewPane(parent);

		this.setLayout(flowLayout11);
		txtExpand.setMinimumSize(new Dimension(100, 23));
		txtExpand.setPreferredSize(new Dimension(100, 23));
		txtExpand.setText("0");
		this.panExpand.setLayout(borderLayout4);
		this.butExpand.setBackground(parent.buttonColor);
		this.butExpand.setActionCommand(parent.getProperty("ButtonExpand"));
		this.butExpand.setText(parent.getProperty("ButtonExpand"));
		this.butExpand.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				butExpand_ActionPerformed();
			}
		});
		this.panSize.setBackground(parent.secondBackground);
		this.panSize.setMaximumSize(new Dimension(32767, 32767));
		this.panSize.setLayout(flowLayout6);
		flowLayout11.setAlignment(FlowLayout.LEFT);
		jPanel3.setBackground(parent.mainBackground);
		jPanel3.setMinimumSize(new Dimension(420,200));
		jPanel3.setPreferredSize(new Dimension(420,200));
		jPanel3.setToolTipText("");
		jPanel3.setVerifyInputWhenFocusTarget(true);
		tpanViewLogicalDrive.setBackground(parent.secondBackground);
		tpanViewLogicalDrive.setMinimumSize(new Dimension(410,180));
		tpanViewLogicalDrive.setPreferredSize(new Dimension(410,180));
		tpanViewLogicalDrive.setRequestFocusEnabled(true);
		flowLayout6.setAlignment(FlowLayout.CENTER);
		// The apply button is wired through the separate adapter class, which forwards to
		// butOptOk_actionPerformed.
		butOptOk.addActionListener(new LvViewPane_butOptOk_actionAdapter(this));
		jPanel1.setLayout(gridBagLayout1);
		panTitle_1 = new PanelTitle(parent, parent.getProperty("configExistLvPanel_LvViewPanel_LdListLabel"));
		panTitle_2 = new PanelTitle(parent, parent.getProperty("configExistLvPanel_LvViewPanel_LvOption"));
		
		ldView.setMinimumSize(new Dimension(300, 200));
		ldView.setPreferredSize(new Dimension(300, 200));
		panOption.setLayout(verticalFlowLayout2);
		panOption.setBackground(parent.secondBackground);
		panOption.setDebugGraphicsOptions(0);
		panPolicy.setLayout(flowLayout2);
		labPolicy.setMinimumSize(new Dimension(100, 23));
		labPolicy.setPreferredSize(new Dimension(100, 23));
		labPolicy.setText(parent.getProperty("WritePolicy_Label") + ":");
		panAssign.setLayout(flowLayout3);
		flowLayout2.setAlignment(FlowLayout.LEFT);
		flowLayout3.setAlignment(FlowLayout.LEFT);
		labAssign.setMaximumSize(new Dimension(86, 17));
		labAssign.setMinimumSize(new Dimension(100, 23));
		labAssign.setPreferredSize(new Dimension(100, 23));
		labAssign.setText(parent.getProperty("LV") + " "
				+ parent.getProperty("ControllerAssignment_Label") + ":");

		cboxPolicy.setMinimumSize(new Dimension(150, 23));
		cboxPolicy.setPreferredSize(new Dimension(150, 23));
		cboxAssign.setMinimumSize(new Dimension(150, 23));
		cboxAssign.setPreferredSize(new Dimension(150, 23));
		panOptButton.setLayout(flowLayout4);
		butOptOk.setBackground(parent.buttonColor);
		butOptOk.setMinimumSize(new Dimension(67, 27));
		butOptOk.setPreferredSize(new Dimension(67, 27));
		butOptOk.setMnemonic('0');
		butOptOk.setText(parent.getProperty("ButApply"));
		jPanel1.setBackground(parent.mainBackground);

		this.setBackground(parent.mainBackground);
		panExpand.setBackground(parent.secondBackground);
		panAssign.setBackground(parent.secondBackground);
		panPolicy.setBackground(parent.secondBackground);
		panOptButton.setBackground(parent.secondBackground);
		panButton.setBackground(parent.secondBackground);
		
		// panOption stacks its rows vertically in add order: assignment, then policy, then the
		// apply button.
		panOption.add(panAssign, null);
		panPolicy.add(labPolicy, null);
		panPolicy.add(cboxPolicy, null);
		panOptButton.add(butOptOk, null);
		tpanViewLogicalDrive.add(panExpand, parent
				.getProperty("configExistLvPanel_LvViewPanel_LvOption_Expand"));
		panAssign.add(labAssign, null);
		panAssign.add(cboxAssign, null);
		panOption.add(panPolicy, null);
		panOption.add(panOptButton, null);
		panSize.add(labExpand, null);
		panSize.add(txtExpand, null);
		panExpand.add(panButton, BorderLayout.SOUTH);
		panButton.add(butExpand, null);
		panExpand.add(panSize, BorderLayout.CENTER);

		// The two assignment items are combo indices 0 and 1, which getCtlrAssignIdx converts to
		// and from the volume's value.
		cboxAssign.addItem(parent.getCtlrAssignItem(0));
		cboxAssign.addItem(parent.getCtlrAssignItem(1));

		// The item order is default, write-through, write-back; the selected index is the value
		// passed to setPolicy and read back from getPolicy.
		cboxPolicy.addItem("Default");
		cboxPolicy.addItem(parent.getProperty("WritePolicy_WriteThrough"));
		cboxPolicy.addItem(parent.getProperty("WritePolicy_WriteBack"));

		tpanViewLogicalDrive.add(panOption, parent
				.getProperty("configExistLvPanel_LvViewPanel_LvOption_Property"));
		this.add(jPanel1, null);
		// A 2x2 grid: the titles are in row 0, and the drive list and tab area are in row 1;
		// column 1 has a 20-pixel left inset.
		jPanel1.add(panTitle_1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.add(panTitle_2, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 20, 0, 0), 0, 0));
		jPanel1.add(ldView, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(10, 0, 0, 0), 0, 0));
		jPanel1.add(jPanel3, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(10, 20, 0, 0), 0, 0));
		jPanel3.add(tpanViewLogicalDrive, null);
		ldView.addCellRenderer(cellRenderer);
	}

	/**
	 * Reloads every caption from the parent's properties. Clearing and refilling the combos leaves
	 * each one on its first item, so volume values reappear only after the next initValue.
	 */
	public void setText() {
		butExpand.setActionCommand(parent.getProperty("ButtonExpand"));
		butExpand.setText(parent.getProperty("ButtonExpand"));
		panTitle_1.setTitle(parent.getProperty("configExistLvPanel_LvViewPanel_LdListLabel"));
		panTitle_2.setTitle(parent.getProperty("configExistLvPanel_LvViewPanel_LvOption"));
		labPolicy.setText(parent.getProperty("WritePolicy_Label") + ":");
		labAssign.setText(parent.getProperty("LV") + " "
				+ parent.getProperty("ControllerAssignment_Label") + ":");
		butOptOk.setText(parent.getProperty("ButApply"));
		tpanViewLogicalDrive.setTitleAt(0, parent
				.getProperty("configExistLvPanel_LvViewPanel_LvOption_Expand"));
		tpanViewLogicalDrive
				.setTitleAt(
						1,
						parent
								.getProperty("configExistLvPanel_LvViewPanel_LvOption_Property"));
		cboxAssign.removeAllItems();
		cboxAssign.addItem(parent.getCtlrAssignItem(0));
		cboxAssign.addItem(parent.getCtlrAssignItem(1));

		cboxPolicy.removeAllItems();
		cboxPolicy.addItem(parent.getProperty("WritePolicy_Default"));
		cboxPolicy.addItem(parent.getProperty("WritePolicy_WriteThrough"));
		cboxPolicy.addItem(parent.getProperty("WritePolicy_WriteBack"));

		// The expand label is rebuilt only when a volume is loaded, because its text embeds that
		// volume's expandable size.
		if (lv != null)
			labExpand.setText(parent
					.getProperty(
							"configExistLvPanel_LvViewPanel_Msg_AvailableExpandSize")
					.replaceAll("#AvailableExpandSize#",
							Long.toString(lv.getExpandableSize()))
					+ ":");
	}

	/**
	 * A null id keeps the previously shown lv. Exceptions from initValue are printed, and
	 * revalidate and repaint still run.
	 */
	public void show(String logicalVolumeId) {
		this.parent = parent;
		this.logicalVolumeId = logicalVolumeId;
		if (logicalVolumeId != null) {
			lv = parent.device.getLv(logicalVolumeId);
		}
		this.lvPane = lvPane;
		try {
			initValue();
			setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		revalidate();
		repaint();
	}

	/**
	 * One JLabel is reused for every row. It shows each drive's id, its size in MB and its status
	 * string, and it also drives the enabled state of the outer pane's buttons.
	 */
	static class MyCellRenderer extends JLabel implements ListCellRenderer {
		MyCellRenderer(LvViewPane outer) {
			this.outer = outer;
		}

		private final LvViewPane outer;

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			DummyLD ld = (DummyLD) value;
			if (value != null && value instanceof DummyLD) {
				setText( (outer.parent.getProperty("IdLabel") + ": "
					    + ld.getIdString() + ", "
					    + outer.parent.getProperty("SizeLabel") + ": "
					    + ld.getSize() + outer.parent.getProperty("SizeUnitLabel_MB") + "("
					    + ld.getStatusString() + ")") );

				// Each rendered row ORs its status into the shared field. For example, statuses 1
				// and 2 give 3 and keep the buttons enabled, while any row with 4 gives more than
				// 3 and disables them. Because the field only grows until initValue resets it,
				// this runs on every repaint and the disabled state persists.
				outer.status |= ld.getStatus();
				if (outer.status > 3) {
					outer.butExpand.setEnabled(false);
					outer.butOptOk.setEnabled(false);
				} else {
					outer.butExpand.setEnabled(true);
					outer.butOptOk.setEnabled(true);
				}
			}

			// The icon and the list's colors are applied to every row; isSelected is not
			// consulted, so selected rows look the same as the others.
			setIcon(outer.parent.getImageIcon("logicalDriveListSelectedIcon"));
			setBackground(outer.ldView.listLd.getBackground());
			setForeground(outer.ldView.listLd.getForeground());
			return this;
		}
	}
}

/**
 * Forwards the apply button's action events to the pane's package-level handler.
 */
class LvViewPane_butOptOk_actionAdapter implements java.awt.event.ActionListener {
	LvViewPane adaptee;

	LvViewPane_butOptOk_actionAdapter(LvViewPane adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.butOptOk_actionPerformed(e);
	}
}
