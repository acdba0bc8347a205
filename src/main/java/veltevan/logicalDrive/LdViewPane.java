/*
 * Shows one LD from parent.device in a Swing panel and runs operations on it: a FrontViewPane of
 * drives sits on the left and a tabbed pane of operation tabs on the right. The constructor builds
 * every widget once through jbInit. show(id) stores the hex id and calls initValue, which looks
 * the LD up, caches it in ld, picks tabs from ldPane.getUsingType() and the LD's
 * canDoOp/canAbortOp answers, and fills them through the init*Value helpers. Button handlers read
 * the widgets, check canDoOp unless parent.dummyMode is set, call into ld or the device, report
 * through msg and usually call initValue again. Drive clicks reach MouseListenerOnDrives, which
 * fills tabDisk or the associate slot, while jobAbort/jobFinish serve the device JobPool and
 * setText reloads all texts.
 */
package veltevan.logicalDrive;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.PaneConstraints;
import com.borland.jbcl.layout.PaneLayout;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import veltevan.DummyDrive;
import veltevan.DummyLD;
import veltevan.DummyLV;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.job.JobCreater;
import veltevan.job.JobKeyObject;
import veltevan.message.JOptionPanel;
import veltevan.view.FrontViewPane;
import veltevan.view.layout.PanelTitle;

/**
 *LD property view panel.
 */
public class LdViewPane extends JPanel implements JobCreater,SetTextCall
{
	/**
	 * The layout, label, panel and combo fields that follow are created with the object and wired
	 * together once in jbInit; later code only changes their text, visibility, enabled state or
	 * which parent panel holds them.
	 */
	BorderLayout borderLayout1 = new BorderLayout();
	BorderLayout borderLayout2 = new BorderLayout();
	BorderLayout borderLayout3 = new BorderLayout();
	BorderLayout borderLayout4 = new BorderLayout();
	BorderLayout borderLayout5 = new BorderLayout();
	BorderLayout borderLayout6 = new BorderLayout();
	BorderLayout borderLayout7 = new BorderLayout();
	FlowLayout flowLayout6 = new FlowLayout();
	FlowLayout flowLayout12 = new FlowLayout();
	FlowLayout flowLayout13 = new FlowLayout();
	FlowLayout flowLayout8 = new FlowLayout();
	FlowLayout flowLayout11 = new FlowLayout();
	FlowLayout flowLayout14 = new FlowLayout();
	FlowLayout flowLayout7 = new FlowLayout();
	FlowLayout flowLayout3 = new FlowLayout();
	FlowLayout flowLayout4 = new FlowLayout();
	FlowLayout flowLayout9 = new FlowLayout();
	FlowLayout flowLayout10 = new FlowLayout();
	GroupBox gboxAddDisk = new GroupBox();
	JButton butAddDisk = new JButton();
	JButton butAddSpare = new JButton();
	JButton butExpand = new JButton();
	JButton butOptOk = new JButton();
	JButton butParOk = new JButton();
	JButton butRebuild = new JButton();
	JButton butScanOk = new JButton();
	JButton butAssOk = new JButton();
	JComboBox cboxAssign = new JComboBox();
	JComboBox cboxPolicy = new JComboBox();
	JComboBox cboxParEv = new JComboBox();
	JComboBox cboxParOm = new JComboBox();
	JComboBox cboxScanOm = new JComboBox();
	JComboBox cboxScanOp = new JComboBox();
	JComboBox cbExpandOp = new JComboBox();
	JComboBox cbxAssPolicy = new JComboBox();
	JComboBox cbxAssAssign = new JComboBox();
	JLabel labAddDisk = new JLabel();
	JLabel labAssign = new JLabel();
	JLabel labAvailableExpand = new JLabel();
	JLabel labMediaScan = new JLabel();
	JLabel labName = new JLabel();
	JLabel labParity = new JLabel();
	JLabel labParOm = new JLabel();
	JLabel labParEv = new JLabel();
	JLabel labPolicy = new JLabel();
	JLabel labExpand = new JLabel();
	JLabel labExpandOp = new JLabel();
	JLabel labRebuild = new JLabel();
	JLabel labScanOm = new JLabel();
	JLabel labScanOp = new JLabel();
	JLabel labExpanding = new JLabel();
	JLabel labAssSlot = new JLabel();
	JLabel labAssPolicy = new JLabel();
	JLabel labAssAssign = new JLabel();
	JLabel labAssSlotSelected = new JLabel();
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	JPanel jPanel3 = new JPanel();
	JPanel jPanel4 = new JPanel();
	JPanel jPanel5 = new JPanel();
	JPanel jPanel6 = new JPanel();
	JPanel jPanel7 = new JPanel();
	JPanel jPanel8 = new JPanel();
	JPanel jPanel9 = new JPanel();
	JPanel jPanel10 = new JPanel();
	JPanel panAddButton = new JPanel();
	JPanel panAddDisk = new JPanel();
	JPanel panAddDiskProgress = new JPanel();
	JPanel panAssign = new JPanel();
	JPanel panExpand = new JPanel();
	JPanel panExpButton = new JPanel();
	JPanel panExpSize = new JPanel();
	JPanel panExpProgress = new JPanel();
	JPanel panName = new JPanel();
	JPanel panOptButton = new JPanel();
	JPanel panOption = new JPanel();
	JPanel panParity = new JPanel();
	JPanel panParButton = new JPanel();
	JPanel panPolicy = new JPanel();
	JPanel panParProgress = new JPanel();
	JPanel panParCenter = new JPanel();
	JPanel panRebuild = new JPanel();
	JPanel panRebuildBut = new JPanel();
	JPanel panRebuildProgress = new JPanel();
	JPanel panScan = new JPanel();
	JPanel panScanProgress = new JPanel();
	JPanel panScanButton = new JPanel();
	JPanel panParOm = new JPanel();
	JPanel panParEv = new JPanel();
	JPanel panScanCenter = new JPanel();
	JPanel panAssociate = new JPanel();
	JPanel panAssSlot = new JPanel();
	JPanel panAssPolicy = new JPanel();
	JPanel panAssAssign = new JPanel();
	JPanel panAssButton = new JPanel();
	/**
	 * Kept invisible by initParityValue in both states; only its value changes, 0 while parity
	 * runs and 100 when idle.
	 */
	JProgressBar prgParity = new JProgressBar();
	JTabbedPane tpanViewLogicalDrive = new JTabbedPane();
	JScrollPane jScrollPane1 = new JScrollPane();
	JTextField txtExpand = new JTextField();
	JTextField txtName = new JTextField();
	/**
	 * Replaced in jbInit before it is placed in the scroll pane; its rows are [slot, size] string
	 * pairs added by MouseListenerOnDrives and read back by the add-disk and add-spare handlers.
	 */
	JTable tabDisk = new JTable();
	/**
	 * Supplies getUsingType(), which decides the tab set in initValue and the click handling in
	 * MouseListenerOnDrives; its typeToUse field gates createPreviousJob.
	 */
	LdPane ldPane;
	MainFrame parent;
	/**
	 * Dialog helper taken from parent in the constructor; every success, failure and warning in
	 * this pane goes through it.
	 */
	JOptionPanel msg;
	/**
	 * The DummyLD found by the last successful initValue lookup; it stays null until show() gives
	 * an id that getLd resolves, and an id that resolves to null later leaves the previous value
	 * in place.
	 */
	DummyLD ld;
	/**
	 * Hex text set by show(); initValue returns at once while it is null, so nothing is filled in
	 * before the first show().
	 */
	String logicalDriveId;
	PanelTitle panTitle_1;
	PanelTitle panTitle_2;
	PaneLayout paneLayout1 = new PaneLayout();
	PaneLayout paneLayout2 = new PaneLayout();
	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
	VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
	VerticalFlowLayout verticalFlowLayout3 = new VerticalFlowLayout();
	VerticalFlowLayout verticalFlowLayout4 = new VerticalFlowLayout();
	VerticalFlowLayout verticalFlowLayout5 = new VerticalFlowLayout();
	VerticalFlowLayout verticalFlowLayout6 = new VerticalFlowLayout();
	VerticalFlowLayout verticalFlowLayout7 = new VerticalFlowLayout();
	VerticalFlowLayout verticalFlowLayout8 = new VerticalFlowLayout();
	VerticalFlowLayout verticalFlowLayout9 = new VerticalFlowLayout();
	/**
	 * Created in jbInit; drive highlighting and the drive mouse listener both live on it, and the
	 * handlers reset its selection after they act.
	 */
	public FrontViewPane frontView;
	FlowLayout flowLayout2 = new FlowLayout();
	FlowLayout flowLayout1 = new FlowLayout();
	FlowLayout flayExpSize = new FlowLayout();
	FlowLayout flowLayout5 = new FlowLayout();
	FlowLayout flayAssSlot = new FlowLayout();
	FlowLayout flayAssPolicy = new FlowLayout();
	FlowLayout flayAssAssign = new FlowLayout();
	FlowLayout flayAssButton = new FlowLayout();
	VerticalFlowLayout vlayAssociate = new VerticalFlowLayout();
	/**
	 * cboxPolicy index as last loaded from the LD; butOptOk sends setPolicy only when the combo
	 * differs from it, and the starting -1 makes any selection count as a change.
	 */
	int curPolicy = -1;
	/**
	 * Holds ld.getAssign() as loaded in the last initValue branch; butOptOk compares it with the
	 * combo's selected index to decide whether to send setAssign.
	 */
	int curAssign = -1;
	/**
	 * Created in jbInit and registered on frontView so drive clicks can fill tabDisk and the
	 * associate slot label.
	 */
	MouseListenerOnDrives drivesListener;
	/**
	 * Written by each expand request in butExpOk_ActionPerformed and null until the first one.
	 */
	Integer[] extraInfo = null;

	public LdViewPane(MainFrame parent, LdPane ldPane)
	{
		// parent is stored before msg is read from it, and jbInit below needs both parent and its
		// device.
		msg = (this.parent = parent).msg;
		this.logicalDriveId=this.logicalDriveId;
		this.ldPane = ldPane;
		try
		{
			// An exception from jbInit is only printed, so construction still completes with
			// whatever widgets were built up to that point.
			jbInit();
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		this.revalidate();
		this.repaint();
	}

	/**
	 * Adds every slot listed in tabDisk to the LD as member drives. The order is: the canDoOp gate
	 * (skipped in dummy mode), the even-count test for RAID 3, the empty-table test, building the
	 * drive list, the ld.addDisk call, then clearing the table, showing a result dialog and
	 * rebuilding the tabs.
	 */
	void butAddDisk_actionPerformed(ActionEvent e)
	{
		//warmming message.
		if (!ld.canDoOp("add")&&!parent.dummyMode)
		{
			msg.showMessageDialog(
				parent.getProperty(
					"maintainLdPanel_LdViewPanel_Msg_NotAvailableAddDriveWarnning").replaceAll("#Ldstatus#", ld.getStatusString()),
				parent.getProperty("notificationDialogTitle_Warning"),
				JOptionPane.ERROR_MESSAGE);
			return;
		}
		DefaultTableModel tableModel = (DefaultTableModel) tabDisk.getModel();
		int rowCount = tableModel.getRowCount();
		//if raid level =3 need check.
		if(ld.getRaidLv()==3)
		{
			// Example: with getRaidLv() of 3, two rows pass and three rows stop here; zero rows
			// pass this test and are rejected by the empty check that follows.
			if((rowCount%2)!=0)
			{
				msg.showMessageDialog(
					parent.getProperty("maintainLdPanel_LdViewPanel_Msg_AddEvenDisks"),
					parent.getProperty("notificationDialogTitle_Error"),
					JOptionPane.ERROR_MESSAGE);
				return;
			}
		}

		//at least need add one drive.
		if(rowCount==0)
		{
			msg.showMessageDialog(
				parent.getProperty("maintainLdPanel_LdViewPanel_Msg_AddAtLestADisk"),
				parent.getProperty("notificationDialogTitle_Error"),
				JOptionPane.ERROR_MESSAGE);
			return;
		}
		boolean ok = true;
		//getting selected disk.
		ArrayList addDisks = new ArrayList();
		for(int i=0;i<rowCount;i++)
		{
			// Column 0 holds the slot as text written by MouseListenerOnDrives with
			// Integer.toString, so "5" parses back to 5 and is wrapped as an Integer key for the
			// drives lookup.
			int selSlot = Integer.parseInt((String)tableModel.getValueAt(i, 0));
			DummyDrive disk = (DummyDrive)parent.device.drives.get(new Integer(selSlot));
			addDisks.add(disk);
		}
		//adding drive.
		try
		{
			// Any exception from addDisk only flips ok; the table is still cleared below, so the
			// user must pick the drives again after a failure.
			ld.addDisk(addDisks);
		} 
		catch (Exception ee)
		{
			ee.printStackTrace();
			ok = false;
		}
		//remove all table rows and show message dialog.
		for (int i = rowCount - 1; i >=0; i--)
		{
			tableModel.removeRow(i);			
		}
		if (ok)
		{
			msg.showMessageDialog(
				parent.getProperty("maintainLdPanel_LdViewPanel_Msg_AddDiskSuccess"),
				parent.getProperty("notificationDialogTitle_Notify"),
				JOptionPane.INFORMATION_MESSAGE);
		} else
		{
			msg.showMessageDialog(
				parent.getProperty("maintainLdPanel_LdViewPanel_Msg_AddDiskFailure"),
				parent.getProperty("notificationDialogTitle_Error"),
				JOptionPane.ERROR_MESSAGE);
		}
		// Clears the drive highlights and sets view mode 1 before initValue rebuilds the tabs from
		// the LD's new state.
		frontView.unSelectedAllDrives();
		frontView.setViewMode(1);
		this.repaint();
		initValue();
	}

	/**
	 * Works like butAddDisk_actionPerformed but passes the picked drives to ld.addSpareDisk and
	 * has no RAID-level count rule; initValue runs only when the call succeeds.
	 */
	void butAddSpare_actionPerformed(ActionEvent e)
	{
		//warmming message.
		if (!ld.canDoOp("spare")&&!parent.dummyMode)
		{
			msg.showMessageDialog(
				parent.getProperty(
					"maintainLdPanel_LdViewPanel_Msg_NotAvailableAddSpareWarnning").replaceAll("#Ldstatus#", ld.getStatusString()),
				parent.getProperty("notificationDialogTitle_Warning"),
				JOptionPane.ERROR_MESSAGE);
			return;
		}
		DefaultTableModel tableModel = (DefaultTableModel) tabDisk.getModel();
		int rowCount = tableModel.getRowCount();

		//need add one spare disk at least.
		if(rowCount==0)
		{
			msg.showMessageDialog(
				parent.getProperty("maintainLdPanel_LdViewPanel_Msg_AddAtLestADisk"),
				parent.getProperty("notificationDialogTitle_Error"),
				JOptionPane.ERROR_MESSAGE);
			return;
		}
		boolean ok = true;
		//getting selected disk.
		ArrayList addDisks = new ArrayList();
		for(int i=0;i<rowCount;i++)
		{
			int selSlot = Integer.parseInt((String)tableModel.getValueAt(i, 0));
			DummyDrive disk = (DummyDrive)parent.device.drives.get(new Integer(selSlot));
			addDisks.add(disk);
		}
		//adding spare disk.
		try
		{
			ld.addSpareDisk(addDisks);
		} 
		catch (Exception ee)
		{
			ee.printStackTrace();
			ok = false;
		}
		// Removing row 0 rowCount times empties the table from the front, since each removal
		// shifts the rest up by one.
		for (int i = 0; i < rowCount; i++)
		{
			tableModel.removeRow(0);			
		}
		// Setting the same model again and firing a structure change makes the JTable rebuild its
		// columns from the now empty model.
		tabDisk.setModel(tableModel);
		tableModel.fireTableStructureChanged();
		frontView.repaint();
		if (ok)
		{
			msg.showMessageDialog(
				parent.getProperty("maintainLdPanel_LdViewPanel_Msg_AddSpareSuccess"),
				parent.getProperty("notificationDialogTitle_Notify"),
				JOptionPane.INFORMATION_MESSAGE);
			initValue();
		} else
		{
			msg.showMessageDialog(
				parent.getProperty("maintainLdPanel_LdViewPanel_Msg_AddSpareFailure"),
				parent.getProperty("notificationDialogTitle_Error"),
				JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Only acts outside dummy mode; in dummy mode the button does nothing. Every step runs inside
	 * one try, so any failure, including an empty slot label, shows the associate-failure dialog.
	 */
	void butAssOk_actionPerformed(ActionEvent e)
	{
		if(!parent.dummyMode)
		{
			try
			{
				// The label text is set by MouseListenerOnDrives when a free drive is clicked on
				// the associate tab; if it is empty, parseInt throws and the catch below reports
				// failure.
				int slot = Integer.parseInt(labAssSlotSelected.getText());
				DummyDrive disk = parent.device.getDrive(slot);
				int ldId = 0x00;
				try
				{
					// Example: "7" parses to 7. "80000000" is too large for Integer.parseInt, so
					// the fallback parses it as the long 2147483648, keeps its low 32 bits and
					// casts, giving -2147483648.
					ldId = Integer.parseInt(logicalDriveId, 16);//int
				} catch (Exception ex)
				{
					ldId = (int) (0x00000000ffffffffL & (Long
							.parseLong(logicalDriveId, 16)));//32Bit.
				}
				int writePolicy = 0;//cache no change.
				// Index 0 keeps writePolicy at 0; index 1 gives 2 and index 2 gives 3, so the
				// value 1 is never sent from here.
				if (cbxAssPolicy.getSelectedIndex() > 0)
				{
					writePolicy = cbxAssPolicy.getSelectedIndex() + 1;
				}
				// Goes straight to realDevice with the translated assign index and the drive's
				// realDrive; ld.update and disk.update then refresh the cached objects so
				// initValue reads the new state.
				parent.device.realDevice.setAssociateSingleDrive(ldId,writePolicy,parent.device.getCtlrAssignIdx(cbxAssAssign.getSelectedIndex()),disk.realDrive);
				ld.update();
				disk.update();
				initValue();
				msg.showMessageDialog(
					parent.getProperty("maintainLdPanel_LdMsg_AssociateLDSuccess"),
					parent.getProperty("notificationDialogTitle_Question"),
					JOptionPane.INFORMATION_MESSAGE);
			} catch (Exception ex)
			{
				ex.printStackTrace();
				msg.showMessageDialog(
					parent.getProperty("maintainLdPanel_LdMsg_AssociateLDFail"),
					parent.getProperty("notificationDialogTitle_Question"),
					JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * One button both starts and aborts: while ld.isExpand() is false it validates and starts an
	 * expand, otherwise it aborts the running one; initExpandValue changes the button text to
	 * match.
	 */
	void butExpOk_ActionPerformed()
	{
		if(!ld.isExpand())
		{
			long expandSize = 0;
			try
			{
				expandSize = Long.parseLong(txtExpand.getText());
			}
			catch (NumberFormatException nfe)
			{
				expandSize = 0;
			}
			// The size must satisfy 0 < size <= getExpandableSize(), and non-numeric text becomes
			// 0 and fails. Example with 500 expandable: "500" passes, while "501", "0" and "abc"
			// show the warning.
			if (!(expandSize > 0 && expandSize <= ld.getExpandableSize()))
			{
				msg.showMessageDialog(
					parent.getProperty(
						"maintainLdPanel_LdViewPanel_Msg_AvailableExpandSizeWarnning").replaceAll("#AvailableExpandSize#",Long.toString(ld.getExpandableSize())),
					parent.getProperty("notificationDialogTitle_Warning"),
					JOptionPane.ERROR_MESSAGE);
				return;
			}
			//[0]: 1 online, 0 offline; [1]: expand size.
			extraInfo = new Integer[2];			
			// The mode is chosen by comparing the shown item text with the OnLine property string,
			// so the combo items and this lookup must come from the same getProperty key, as
			// jbInit and setText both do.
			if(cbExpandOp.getSelectedItem().toString().equals(parent.getProperty("maintainLdPanel_LdViewPanel_ExecuteExpand_OnLine")))
				extraInfo[0] = new Integer(1);
			else
				extraInfo[0] = new Integer(0);
			// The text is parsed again as an int; a value above Integer.MAX_VALUE that passed the
			// long check throws NumberFormatException from here, which this method does not catch.
			extraInfo[1] = new Integer(Integer.parseInt(txtExpand.getText()));
			boolean canExpand=true;
			//check drive's status, no expand while a member drive is copying or cloning.
			for(Iterator iter = parent.device.drives.values().iterator();iter.hasNext();)
			{
				DummyDrive drv = (DummyDrive)iter.next();
				if(drv.logicalDriveID==ld.getId())
				{
					if(drv.getRealStatus()==17||drv.getRealStatus()==19)
					{
						canExpand=false;
						break;
					}
				}
			}
			if(!canExpand)
			{
				msg.showMessageDialog(
						parent.getProperty("maintainLdPanel_LdViewPanel_Msg_NotAvailableExpandWarnningForCopyOrClone"),
						parent.getProperty("notificationDialogTitle_Warning"),
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			// The canDoOp gate runs after the member-drive test, so the copy/clone message takes
			// precedence when both apply.
			if(!ld.canDoOp("expand")&&!parent.dummyMode)
			{
				msg.showMessageDialog(
						parent.getProperty("maintainLdPanel_LdViewPanel_Msg_NotAvailableExpandWarnning").replaceAll("#Ldstatus#", ld.getStatusString()),
						parent.getProperty("notificationDialogTitle_Warning"),
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			// A non-zero extraInfo[0] becomes true for the online flag. The abort branch below
			// does not call initValue, so the panel keeps its busy look until something else
			// refreshes it.
			ld.setExpand(extraInfo[1],extraInfo[0].intValue()!=0);
			initValue();
		}
		else
		{
			try
			{
				ld.setExpandAbort();
			}
			catch(Exception ee)
			{
				ee.printStackTrace();
			}
		}
	}

    /**
     * Applies the name on every press and the policy and assign only when they changed and their
     * combo is enabled. The calls run in sequence inside one try, so if a later call throws, the
     * earlier ones have already been applied while the failure dialog is shown.
     */
    void butOptOk_actionPerformed(ActionEvent e)
	{
		boolean ok = true;
		if (ld != null)
		{
			try
			{
				ld.setName(txtName.getText());
				// A disabled combo, for example one locked to the LV's policy in initValue, is
				// skipped even when its index differs from curPolicy.
				if (curPolicy != cboxPolicy.getSelectedIndex()&&cboxPolicy.isEnabled())
				{
					ld.setPolicy(cboxPolicy.getSelectedIndex());
				}
				if (cboxAssign.getSelectedIndex() != curAssign&&cboxAssign.isEnabled())
				{
					// The combo index is translated by getCtlrAssignIdx before it is sent, and the
					// controller-reset notice is shown only when an assign change is sent.
					ld.setAssign(parent.device.getCtlrAssignIdx(cboxAssign.getSelectedIndex()));
					msg.showMessageDialog(parent.getProperty("MessageContentResetCtlr"),
							parent.getProperty("notificationDialogTitle_Notify"),
							JOptionPane.WARNING_MESSAGE);
				}
				tabDisk.revalidate();				
				tabDisk.repaint();
			} 
			catch (Exception ee)
			{
				ee.printStackTrace();
				ok = false;
			}
			if (ok)
			{
				msg.showMessageDialog(
					parent.getProperty("maintainLdPanel_LdViewPanel_Msg_UpdatePropertySuccess"),
					parent.getProperty("notificationDialogTitle_Notify"),
					JOptionPane.INFORMATION_MESSAGE);
			} else
			{
				msg.showMessageDialog(
					parent.getProperty("maintainLdPanel_LdViewPanel_Msg_UpdatePropertyFailure"),
					parent.getProperty("notificationDialogTitle_Error"),
					JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Aborts a running parity check or starts one. Exceptions from either call are only printed,
	 * with no dialog, and initValue runs afterwards in both cases unless the canDoOp gate returns
	 * early.
	 */
	void butParOk_ActionPerformed(ActionEvent e)
	{
		String title =
			parent.getProperty(
				"maintainLdPanel_LdViewPanel_Msg_ParityCheck").replaceAll("#LogicalDriveID#", ld.getIdString());
		if (ld.isParity())
		{
			try
			{
				ld.setGenerateParityCheckAbort();
			} catch (Exception ee)
			{
				ee.printStackTrace();
			}
		} else
		{
			//warmming message.
			if (!ld.canDoOp("parity")&&!parent.dummyMode)
			{
				msg.showMessageDialog(
					parent.getProperty(
						"maintainLdPanel_LdViewPanel_Msg_NotAvailableRegeneratingWarnning").replaceAll("#Ldstatus#", ld.getStatusString()),
					parent.getProperty("notificationDialogTitle_Warning"),
					JOptionPane.ERROR_MESSAGE);
				return;
			}
			try
			{
				// The combo indices are passed as they are: the mode is 0 for check-and-regenerate
				// and 1 for check-only, and the event flag is 0 for disabled and 1 for enabled,
				// following the item order set in jbInit.
				ld.setGenerateParityCheck(
					cboxParOm.getSelectedIndex(),
					cboxParEv.getSelectedIndex());
			} catch (Exception ee)
			{
				ee.printStackTrace();
			}

		}
		initValue();
		panParity.revalidate();
		panParity.repaint();
	}

	/**
	 * Same toggle pattern as parity: an abort while ld.isRebuild() is true, otherwise a start
	 * behind the canDoOp gate; the early return on that gate skips the refresh at the end.
	 */
	void butRebuild_ActionPerformed(ActionEvent e)
	{
		if (ld.isRebuild())
		{
			try
			{
				ld.setRebuildAbort();
			} 
			catch (Exception ee)
			{
				ee.printStackTrace();
			}

		} else
		{
			//warmming message.
			if (!ld.canDoOp("rebuild")&&!parent.dummyMode)
			{
				msg.showMessageDialog(
					parent.getProperty(
						"maintainLdPanel_LdViewPanel_Msg_NotAvailableRebuildWarnning").replaceAll("#Ldstatus#", ld.getStatusString()),
					parent.getProperty("notificationDialogTitle_Warning"),
					JOptionPane.ERROR_MESSAGE);
				return;
			}
			try
			{
				ld.setRebuild();
			} catch (Exception ee)
			{
				ee.printStackTrace();
			}
		}
		initValue();
		panRebuild.revalidate();
		panRebuild.repaint();
	}

	/**
	 * Media scan runs per member drive, not on the LD itself. If the LD reports scanning, each
	 * member with isMediaScan() true is aborted; otherwise each member that is neither scanning
	 * nor at real status 18 is started with the chosen mode and priority.
	 */
	void butScanOk_actionPerformed(ActionEvent e)
	{
		ArrayList disks = ld.drives;
		//drive is mediascaning ,so abort mediascan.
		if (ld.isMediaScan())
		{
			for (int i = 0; i < disks.size(); i++)
			{
				DummyDrive disk = (DummyDrive) disks.get(i);
				if (disk.isMediaScan())
				{
					try
					{
						disk.setMediaScanAbort();
					} catch (Exception ee)
					{
						ee.printStackTrace();
					}
				}
			}
		} else
		{
			for (int i = 0; i < disks.size(); i++)
			{
				DummyDrive disk = (DummyDrive) disks.get(i);
				// Drives already scanning or at real status 18 are passed over. If every member is
				// passed over, the canDoOp gate below is never reached and nothing is started.
				if (disk.isMediaScan() || disk.getRealStatus()==18)
				{
					continue;
				} else
				{
					//warmming message.
					if (!ld.canDoOp("scan")&&!parent.dummyMode)
					{
						msg.showMessageDialog(
							parent.getProperty(
								"maintainLdPanel_LdViewPanel_Msg_NotAvailableMediaScanWarnning").replaceAll("#Ldstatus#", ld.getStatusString()),
							parent.getProperty("notificationDialogTitle_Warning"),
							JOptionPane.ERROR_MESSAGE);
						return;
					}
					try
					{
						//17: continuous, 18: one pass.
						int op=(cboxScanOm.getSelectedIndex() == 0) ? 17 : 18;
						// Priority is the combo index times 3: Default 0, Low 3, Normal 6,
						// Improved 9, High 12.
						int pri=(cboxScanOp.getSelectedIndex() * 3);
						disk.setMediaScan(op,pri);
					} catch (Exception ee)
					{
						ee.printStackTrace();
					}
				}
			}
		}
		initValue();
		panScan.revalidate();
		panScan.repaint();
	}
	
	/**
	 * Registers a JobPool entry for each operation already running on any LD of the device, so
	 * they appear as jobs whose callbacks come back to this pane. The loop runs only while
	 * ldPane.typeToUse is 1; otherwise it goes straight to the final jobFinish(null) refresh.
	 */
	public void createPreviousJob()
	{
		//Creates a Job associated with the LD.
		int job = 0;
		for ( Iterator iter = parent.device.LDs.values().iterator();iter.hasNext()&&ldPane.typeToUse==1;)
		{
			// This local shadows the field ld; the jobs built here name the looped LD by id, while
			// the final jobFinish refreshes for the field.
			DummyLD ld = (DummyLD) iter.next();
			int status = ld.getFullStatus();
			int state = ld.getState();
			// An LD is skipped unless the low three bits of getFullStatus() are 1 or 2, or
			// getState() has any of the 0x47 bits set. Example: status 9 (low bits 1) is kept;
			// status 4 with state 0 is skipped.
			if ( (status&7)!=1&&
				(status&7)!=2&&
				(state&0x47)<=0)
			{
				continue;
			}
			boolean abortable=true;
			JobKeyObject jobKey= null;
			String description = "";
			// Each job starts now with a predicted end 20000 ms later, and all jobs are added with
			// job number 0.
			Date start = new Date();
			long sec = start.getTime() + 20000;
			Date predict = new Date(sec);
			// The add-drive, parity and rebuild checks are independent, so one LD can add several
			// jobs; expand and the two init kinds form an else-if chain, so an expanding LD gets
			// no init job.
			if(ld.isAdddrive())
			{
				description =
					parent.getProperty("maintainLdPanel_LdViewPanel_Msg_AddDisk").replaceAll(
							"#LogicalDriveID#", ld.getIdString());
				jobKey = new JobKeyObject(1,20,138, ld.getId(),this);
				abortable = false;
				parent.device.JobPool.addJob(job, description, start, predict, jobKey,abortable);
			}
			if(ld.isParity())
			{
				description =
					parent.getProperty("maintainLdPanel_LdViewPanel_Msg_ParityCheck").replaceAll(
							"#LogicalDriveID#", ld.getIdString());
				jobKey = new JobKeyObject(1,18,134, ld.getId(),this);
				parent.device.JobPool.addJob(job, description, start, predict, jobKey,abortable);
			}
			if(ld.isRebuild())
			{
				description =
					parent.getProperty("maintainLdPanel_LdViewPanel_Msg_Rebuild").replaceAll(
							"#LogicalDriveID#", ld.getIdString());
				jobKey = new JobKeyObject(1,17,132, ld.getId(),this);
				parent.device.JobPool.addJob(job, description, start, predict, jobKey,abortable);
			}
			if(ld.isExpand())
			{
				description =
					parent.getProperty("maintainLdPanel_LdViewPanel_Msg_OffLineExpand").replaceAll(
							"#LogicalDriveID#", ld.getIdString());
				Integer[] extraInfo=new Integer[2];
				extraInfo[0]=new Integer(0);
				// The expand amount is the to-be size minus the current size, cast to int.
				// Example: 1500 and 1000 give 500. The online flag is always 0 here.
				extraInfo[1]=new Integer(((int)(ld.getRealLogicalDrive().getSizeToBeSize()-ld.getRealLogicalDrive().getLogicalDriveSize())));
				jobKey = new JobKeyObject(1,19,136, ld.getId(),extraInfo,this);
				parent.device.JobPool.addJob(job, description, start, predict, jobKey,abortable);
			}
			else if(ld.isInitOffline())
			{
				description =
					parent.getProperty("configCreateLdPanel_Msg_OffLineInit").replaceAll(
							"#LogicalDriveID#", ld.getIdString());
				Integer[] extraInfo=new Integer[2];
				extraInfo[0]=new Integer(0);
				extraInfo[1]=new Integer(0);
				jobKey = new JobKeyObject(1,16,130, ld.getId(),extraInfo,this);
				parent.device.JobPool.addJob(job, description, start, predict, jobKey,abortable);
			}
			else if(ld.isInitOnline())
			{
				description =
					parent.getProperty("configCreateLdPanel_Msg_OnLineInit").replaceAll(
							"#LogicalDriveID#", ld.getIdString());
				Integer[] extraInfo=new Integer[2];
				extraInfo[0]=new Integer(1);
				extraInfo[1]=new Integer(0);
				jobKey = new JobKeyObject(1,16,130, ld.getId(),extraInfo,this);
				abortable = false;
				parent.device.JobPool.addJob(job, description, start, predict, jobKey,abortable);
			}
		}
		// Passing null is fine, since jobFinish ignores its argument and refreshes from the field
		// ld.
		jobFinish(null);
	}
	
	/**
	 * While an add is in progress, the drive list and its buttons are hidden and only the progress
	 * label shows; otherwise the reverse.
	 */
	private void initAddDiskValue()
	{
		if(ld.isAdddrive())
		{
			gboxAddDisk.setVisible(false);
			panAddDiskProgress.setVisible(true);
			panAddButton.setVisible(false);
		}
		else
		{
			gboxAddDisk.setVisible(true);
			panAddButton.setVisible(true);
			panAddDiskProgress.setVisible(false);
		}
	}
	
	/**
	 * Removes the assign row from the associate tab when the redundant configuration is non-zero
	 * and its low three bits are not all set. Example: 5 (5&7 = 5) removes it, while 0 or 7 leave
	 * it; Container.remove of a component that is not a child has no effect.
	 */
	private void initAssociateValue()
	{
		if ((parent.device.getRedundantCfg()) != 0)
		{
			if (((parent.device.getRedundantCfg()) & 7) != 7)
			{
			    panAssociate.remove(panAssAssign);
			}
		} 
	}
	
	/**
	 * Rebuilds panExpand on each call: removeAll, then either the progress panel with the button
	 * (expanding or initializing) or the size form with the button.
	 */
	private void initExpandValue()
	{
		// Written first, then cleared in the busy branch, so the available-size text shows only
		// when idle.
		labAvailableExpand.setText(
			parent.getProperty("maintainLdPanel_LdViewPanel_Msg_AvailableExpandSize").replaceAll("#AvailableExpandSize#",Long.toString(ld.getExpandableSize())));		
		panExpand.removeAll();
		if (ld.isExpand()||ld.isInit())
		{
			if(ld.isExpand())
				labExpanding.setText(parent.getProperty("maintainLdPanel_LdViewPanel_Msg_Expanding"));
			else if(ld.isInit())
				labExpanding.setText(parent.getProperty("maintainLdPanel_LdViewPanel_Msg_Initing"));
			labExpand.setText(
				parent.getProperty(
					"maintainLdPanel_LdViewPanel_Msg_ExpandSizeLabel")
					+ ": ");
			txtExpand.setText("");
			labAvailableExpand.setText("");
			labExpand.setEnabled(false);
			txtExpand.setEnabled(false);
			labAvailableExpand.setEnabled(false);
			labExpandOp.setEnabled(false);
			cbExpandOp.setEnabled(false);
			panExpand.add(panExpProgress, BorderLayout.CENTER);
			panExpand.add(panExpButton, BorderLayout.SOUTH);
			butExpand.setText(parent.getProperty("maintainLdPanel_LdViewPanel_AbortButton"));
			// The abort button is enabled according to canAbortOp("expand") even when the busy
			// state comes from an init rather than an expand.
			if(ld.canAbortOp("expand"))
				butExpand.setEnabled(true);
			else
				butExpand.setEnabled(false);
		} else
		{
			// The idle form is pre-filled with the full expandable size, which
			// butExpOk_ActionPerformed accepts as the upper bound.
			txtExpand.setText(Long.toString(ld.getExpandableSize()));
			labExpand.setText(
				parent.getProperty("maintainLdPanel_LdViewPanel_Msg_ExpandSizeLabel")+": ");
			labExpand.setEnabled(true);
			txtExpand.setEnabled(true);
			butExpand.setEnabled(true);
			labAvailableExpand.setEnabled(true);
			labExpandOp.setEnabled(true);
			cbExpandOp.setEnabled(true);
			panExpand.add(panExpSize, BorderLayout.CENTER);
			panExpand.add(panExpButton, BorderLayout.SOUTH);
			butExpand.setText(parent.getProperty("ButtonExpand"));
			butExpand.setEnabled(true);
		}
		panExpand.invalidate();
		panExpand.repaint();
	}
	private void initMediaScanValue()
	{
		ArrayList disks = ld.drives;
		boolean isScanning = false;
		// isScanning is decided by ld.isMediaScan() on the first pass, so an LD with an empty
		// drives list always shows the idle layout.
		for (int i = 0; i < disks.size(); i++)
		{
			DummyDrive[] disk = new DummyDrive[1];
			disk[0] = (DummyDrive) disks.get(i);
			if (ld.isMediaScan())
			{
				isScanning = true;
				break;
			}			
		}
		// Both subpanels are removed before being re-added so that repeated calls do not stack
		// them. Scanning puts the hidden options NORTH and the progress label CENTER; idle puts
		// the hidden progress NORTH and the options CENTER.
		panScan.remove(panScanCenter);
		panScan.remove(panScanProgress);
		if (isScanning)
		{
			panScan.add(panScanCenter, BorderLayout.NORTH);
			labScanOm.setVisible(false);
			cboxScanOm.setVisible(false);
			labScanOp.setVisible(false);
			cboxScanOp.setVisible(false);
			panScan.add(panScanProgress, BorderLayout.CENTER);
			labMediaScan.setVisible(true);
			butScanOk.setText(parent.getProperty("maintainLdPanel_LdViewPanel_AbortButton"));
		} else
		{
			panScan.add(panScanProgress, BorderLayout.NORTH);
			labMediaScan.setVisible(false);
			panScan.add(panScanCenter, BorderLayout.CENTER);
			labScanOm.setVisible(true);
			cboxScanOm.setVisible(true);
			labScanOp.setVisible(true);
			cboxScanOp.setVisible(true);
			butScanOk.setText(parent.getProperty("maintainLdPanel_LdViewPanel_MediaScanButton"));
		}
	}
	/**
	 * Called on each tab change; it refreshes the add-disk, associate, expand, media-scan and
	 * parity tabs but not the rebuild tab, which jobFinish and initValue handle.
	 */
	private void initPanel()
	{
		if(ld!=null)
		{
			//all LD options.
			initAddDiskValue();
			initAssociateValue();
			initExpandValue();
			initMediaScanValue();
			initParityValue();			
		}
		this.repaint();
	}
	private void initParityValue()
	{
		// Same swap as the media-scan tab: the option fields are hidden and the progress panel
		// placed CENTER while parity runs, and the reverse when idle.
		panParity.remove(panParCenter);
		panParity.remove(panParProgress);
		if (ld.isParity())
		{
			panParity.add(panParCenter, BorderLayout.NORTH);
			labParOm.setVisible(false);
			cboxParOm.setVisible(false);
			labParEv.setVisible(false);
			cboxParEv.setVisible(false);
			panParity.add(panParProgress, BorderLayout.CENTER);
			prgParity.setValue(0);
			prgParity.setVisible(false);
			labParity.setVisible(true);
			butParOk.setText(parent.getProperty("maintainLdPanel_LdViewPanel_AbortButton"));
			// While a check runs, the button becomes Abort and is enabled only if
			// canAbortOp("parity") allows it; in the idle branch its enabled state is left as it
			// was.
			if(ld.canAbortOp("parity"))
				butParOk.setEnabled(true);
			else
				butParOk.setEnabled(false);
		}
		else
		{
			panParity.add(panParProgress, BorderLayout.NORTH);
			prgParity.setValue(100);
			prgParity.setVisible(false);
			labParity.setVisible(false);
			panParity.add(panParCenter, BorderLayout.CENTER);
			labParOm.setVisible(true);
			cboxParOm.setVisible(true);
			labParEv.setVisible(true);
			cboxParEv.setVisible(true);
			butParOk.setText(parent.getProperty("maintainLdPanel_LdViewPanel_ParityButton"));
		}
	}
	/**
	 * Both branches place the same two panels; only the label's visibility, the button text and
	 * whether the button is enabled differ.
	 */
	private void initRebuildValue()
	{
		panRebuild.remove(panRebuildProgress);
		panRebuild.remove(panRebuildBut);
		if (ld.isRebuild())
		{
			panRebuild.add(panRebuildProgress, BorderLayout.CENTER);
			panRebuild.add(panRebuildBut, BorderLayout.SOUTH);			
			labRebuild.setVisible(true);
			butRebuild.setText(parent.getProperty("maintainLdPanel_LdViewPanel_AbortButton"));
			if(ld.canAbortOp("rebuild"))
				butRebuild.setEnabled(true);
			else
				butRebuild.setEnabled(false);
		} 
		else 
		{
			panRebuild.add(panRebuildProgress, BorderLayout.CENTER);
			panRebuild.add(panRebuildBut, BorderLayout.SOUTH);
			labRebuild.setVisible(false);
			butRebuild.setText(parent.getProperty("maintainLdPanel_LdViewPanel_RebuildButton"));
			butRebuild.setEnabled(true);
		}
	}
	/**
	 *init info.
	 */
	public void initValue()
	{
		// Nothing is filled in until show() has set an id.
		if(logicalDriveId==null)
			return;
		// Resets the disk table to two empty columns on every call, so any slots picked before a
		// refresh are dropped.
		String []column = new String []{parent.getProperty("maintainLdPanel_LdViewPanel_SelectedDiskTableHeader_Slot"),parent.getProperty("SizeWithUnitLabel_MB")};
		DefaultTableModel tableModel = (DefaultTableModel)tabDisk.getModel();
		tableModel.setDataVector(null,column);
		tabDisk.setModel(tableModel);
		tableModel.fireTableStructureChanged();
		// Same hex parse as butAssOk; here the fallback is not caught, so an id that is not hex at
		// all throws out of initValue.
		int ldId=0x00;
		try
		{
			ldId = Integer.parseInt(logicalDriveId, 16);//int
		} 
		catch (Exception ex)
		{
			ldId = (int) (0x00000000ffffffffL & (Long
					.parseLong(logicalDriveId, 16)));//32Bit.
		}
		DummyLD ld = parent.device.getLd(ldId);
		// All tabs are removed and re-added with localized titles. If getLd returns null, the tab
		// pane stays empty and the field ld keeps its old value.
		tpanViewLogicalDrive.removeAll();
		if(ld!=null)
		{
			//initial panel.
			this.ld=ld;
			// Type 0 shows media scan, parity and rebuild. Any other type shows property and add
			// disk, plus expand when getRaidLv() > 1 and associate when getRaidLv() == 0.
			if (ldPane.getUsingType() == 0)
			{
				tpanViewLogicalDrive.add(panScan, parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_MediaScan"));
				tpanViewLogicalDrive.add(panParity, parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_RegenParity"));
				tpanViewLogicalDrive.add(panRebuild, parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_Rebuild"));
			} else
			{
				tpanViewLogicalDrive.add(panOption, parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_Property"));
				tpanViewLogicalDrive.add(panAddDisk, parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_AddDisk"));
				if (ld.getRaidLv() > 1)
					tpanViewLogicalDrive.add(panExpand, parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_Expand"));
				if (ld.getRaidLv() == 0)
					tpanViewLogicalDrive.add(panAssociate, parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_Associate"));
			}
			frontView.setViewMode(1);
			frontView.setSelectedByLDLVID(ld.getId());
			// Below status 4 the option widgets are loaded and tabs are pruned by canDoOp; from
			// status 4 up every tab except associate is removed, so the associate tab can appear
			// only in that state.
			if (ld.getStatus() < 4)
			{
				// The assign row is visible unless the low bits of the redundant configuration
				// equal 7, and the combo is enabled only when those bits are neither 0 nor 7 and
				// the LD has no maps. Example: 3 with 0 maps gives a visible, enabled combo; 0
				// gives a visible but disabled one; 7 hides it.
				cboxAssign.setEnabled(false);
				panAssign.setVisible(false);
				if( (parent.device.getRedundantCfg()&7)!= 7)
					panAssign.setVisible(true);
				if(((parent.device.getRedundantCfg()&7)!= 0)&&(parent.device.getRedundantCfg()&7)!= 7&&ld.getMapCount()==0)
					cboxAssign.setEnabled(true);				
				cboxPolicy.setEnabled(true);				
				txtName.setText(ld.getName());
				//if logicalvolume is created, so we must use logicalvolume's assign.
				if (ld.logicalVolumeId!=0)
				{
					DummyLV lv = parent.device.getLv(ld.logicalVolumeId);
					cboxAssign.setSelectedIndex(parent.device.getCtlrAssignIdx(lv.getAssign()));
					cboxAssign.setEnabled(false);
					cboxPolicy.setSelectedIndex(lv.getPolicy());
					cboxPolicy.setEnabled(false);
				} 
				else if(ld.getMapCount()>0)
				{
					// A mapped LD keeps policy editable and records curPolicy, but locks assign
					// and leaves curAssign unchanged.
					cboxPolicy.setSelectedIndex(curPolicy = ld.getPolicy());
					cboxAssign.setSelectedIndex(parent.device.getCtlrAssignIdx(ld.getAssign()));
					cboxAssign.setEnabled(false);
				} 
				else
				{
					cboxPolicy.setSelectedIndex(ld.getPolicy());
					cboxAssign.setSelectedIndex(parent.device.getCtlrAssignIdx(ld.getAssign()));
					curPolicy = ld.getPolicy();
					curAssign = ld.getAssign();
				}
				parent.device.getMaxPartition();
				ld.getPartition().size();
				// The add-disk tab survives only for type 1 with canDoOp("add"); for type 0 it was
				// never added, and removing an absent tab has no effect.
				if(ldPane.getUsingType()==1&&ld.canDoOp("add"))
					initAddDiskValue();
				else 
					tpanViewLogicalDrive.remove(panAddDisk);
				// Runs even when the expand tab was not added (RAID level 1 or lower), in which
				// case initExpandValue only updates the unattached panel.
				if(!ld.canDoOp("expand"))
					tpanViewLogicalDrive.remove(panExpand);
				else				
					initExpandValue();
				// Parity and rebuild tabs stay while an operation can either start or be aborted,
				// so a running job keeps its abort button reachable.
				if(ldPane.getUsingType()==0&&(ld.canDoOp("parity")||ld.canAbortOp("parity")))
					initParityValue();
				else
					tpanViewLogicalDrive.remove(panParity);
				if(ldPane.getUsingType()==0&&(ld.canDoOp("rebuild")||ld.canAbortOp("rebuild")))
					initRebuildValue();
				else
					tpanViewLogicalDrive.remove(panRebuild);
				if(!ld.canDoOp("scan"))
					tpanViewLogicalDrive.remove(panScan);
				else
					initMediaScanValue();			
				// Removed here, so at status below 4 the associate tab never shows.
				tpanViewLogicalDrive.remove(panAssociate);					
			} 
			else
			{
				tpanViewLogicalDrive.remove(panOption);
				tpanViewLogicalDrive.remove(panAddDisk);
				tpanViewLogicalDrive.remove(panParity);
				tpanViewLogicalDrive.remove(panRebuild);
				tpanViewLogicalDrive.remove(panExpand);
				tpanViewLogicalDrive.remove(panScan);
				initAssociateValue();
			}
		}
		this.revalidate();
		this.repaint();
	}
	
	private void jbInit() throws Exception
	{
		// Replaces the field's initial JTable with a LdViewPaneClosure built around this pane; the
		// later styling calls and the scroll pane use this replacement.
		tabDisk = new LdViewPaneClosure(this);
		panTitle_1 = new PanelTitle(parent,parent.getProperty("maintainLdPanel_LdViewPanel_PhyViewLabel"));
		panTitle_2 = new PanelTitle(parent,parent.getProperty("maintainLdPanel_LdViewPanel_LdOption"));
		txtName.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
		txtName.setRequestFocusEnabled(true);
		frontView=new FrontViewPane(parent);
		this.setLayout(borderLayout7);
		txtExpand.setMinimumSize(new Dimension(100, 26));
		txtExpand.setPreferredSize(new Dimension(100, 26));
		txtExpand.setText("0");
		panExpand.setLayout(verticalFlowLayout1);
		butExpand.setBackground(parent.buttonColor);
		butExpand.setText(parent.getProperty("ButtonExpand"));

		// Each button listener forwards to its handler; butExpand's handler takes no event
		// argument.
		butExpand.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				butExpOk_ActionPerformed();
			}
		});
		panExpSize.setBackground(parent.secondBackground);
		panExpSize.setLayout(borderLayout1);
		panParity.setLayout(borderLayout5);
		butParOk.setBackground(parent.buttonColor);
		butParOk.setText(parent.getProperty("maintainLdPanel_LdViewPanel_ParityButton"));
		butParOk.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				butParOk_ActionPerformed(e);
			}
		});
		butRebuild.setBackground(parent.buttonColor);
		butRebuild.setText(parent.getProperty("maintainLdPanel_LdViewPanel_RebuildButton"));
		butRebuild.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				butRebuild_ActionPerformed(e);
			}
		});
		panParCenter.setLayout(verticalFlowLayout4);
		labParOm.setBackground(parent.secondBackground);
		labParOm.setMaximumSize(new Dimension(105, 20));
		labParOm.setMinimumSize(new Dimension(105, 20));
		labParOm.setPreferredSize(new Dimension(105, 20));
		labParOm.setRequestFocusEnabled(true);
		labParOm.setText(
			parent.getProperty(
				"maintainLdPanel_LdViewPanel_OpModeLabel")
				+ ":");
		labParEv.setBackground(parent.secondBackground);
		labParEv.setMaximumSize(new Dimension(105, 20));
		labParEv.setMinimumSize(new Dimension(105, 20));
		labParEv.setPreferredSize(new Dimension(105, 20));
		labParEv.setText(
			parent.getProperty(
				"maintainLdPanel_LdViewPanel_IssueEventLabel")
				+ ":");
		panParOm.setLayout(flowLayout7);
		panParEv.setLayout(flowLayout8);
		flowLayout7.setAlignment(FlowLayout.LEFT);
		flowLayout8.setAlignment(FlowLayout.LEFT);
		panScan.setLayout(borderLayout6);
		butScanOk.setBackground(parent.buttonColor);
		butScanOk.setText(parent.getProperty("maintainLdPanel_LdViewPanel_MediaScanButton"));
		butScanOk.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				butScanOk_actionPerformed(e);
			}
		});
		labScanOm.setBackground(parent.secondBackground);
		labScanOm.setMaximumSize(new Dimension(105, 20));
		labScanOm.setMinimumSize(new Dimension(105, 20));
		labScanOm.setOpaque(false);
		labScanOm.setPreferredSize(new Dimension(105, 20));
		labScanOm.setText(
			parent.getProperty(
				"maintainLdPanel_LdViewPanel_OpModeLabel")
				+ ":");
		labScanOp.setBackground(parent.secondBackground);
		labScanOp.setMinimumSize(new Dimension(105, 20));
		labScanOp.setPreferredSize(new Dimension(105, 20));
		labScanOp.setText(
			parent.getProperty(
				"maintainLdPanel_LdViewPanel_OpPriorityLavel")
				+ ":");
		panScanCenter.setLayout(verticalFlowLayout5);
		jPanel5.setLayout(flowLayout9);
		flowLayout9.setAlignment(FlowLayout.LEFT);
		jPanel4.setLayout(flowLayout10);
		flowLayout10.setAlignment(FlowLayout.LEFT);
		jPanel3.setBackground(parent.mainBackground);
		jPanel3.setToolTipText("");
		jPanel3.setVerifyInputWhenFocusTarget(true);
		jPanel3.setLayout(paneLayout2);
		tpanViewLogicalDrive.setBackground(parent.secondBackground);
		tpanViewLogicalDrive.setRequestFocusEnabled(true);
		// Tab switches re-run initPanel and clear tabDisk through
		// tpanViewLogicalDrive_stateChanged; the removeAll and add calls in initValue can fire it
		// too.
		tpanViewLogicalDrive.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				tpanViewLogicalDrive_stateChanged(e);
			}
		});
		jScrollPane1.getViewport().setBackground(parent.secondBackground);
		jScrollPane1.setBorder(BorderFactory.createRaisedBevelBorder());
		jScrollPane1.setMinimumSize(new Dimension(24, 28));
		jScrollPane1.setPreferredSize(new Dimension(300, 90));
		butOptOk.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				butOptOk_actionPerformed(e);
			}
		});
		butAddDisk.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				butAddDisk_actionPerformed(e);
			}
		});
		butAddSpare.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				butAddSpare_actionPerformed(e);
			}
		});
		this.setBackground(parent.mainBackground);
		jPanel1.setBackground(parent.secondBackground);
		jPanel1.setOpaque(true);
		jPanel1.setLayout(paneLayout1);
		panExpProgress.setBackground(parent.secondBackground);
		panExpProgress.setMaximumSize(new Dimension(320, 100));
		panExpProgress.setMinimumSize(new Dimension(320, 100));
		panExpProgress.setPreferredSize(new Dimension(320, 100));
		panExpProgress.setLayout(verticalFlowLayout7);
		panParProgress.setBackground(parent.secondBackground);
		panParProgress.setMaximumSize(new Dimension(32767, 32767));
		panParProgress.setMinimumSize(new Dimension(20, 40));
		panParProgress.setPreferredSize(new Dimension(160, 40));
		panParProgress.setRequestFocusEnabled(true);
		panRebuildProgress.setBackground(parent.secondBackground);
		panRebuildProgress.setMaximumSize(new Dimension(32767, 32767));
		panRebuildProgress.setMinimumSize(new Dimension(20, 40));
		panRebuildProgress.setPreferredSize(new Dimension(160, 40));
		panRebuildProgress.setRequestFocusEnabled(true);
		panRebuildProgress.setLayout(flowLayout14);
		prgParity.setBackground(parent.mainBackground);
		prgParity.setStringPainted(true);
		// The parity tooltip is set from the field ld's id when the bar joins a visible hierarchy
		// and cleared when it leaves.
		prgParity.addAncestorListener(new AncestorListener()
		{
			public void ancestorAdded(AncestorEvent e)
			{
				prgParity_ancestorAdded(e);
			}
			public void ancestorMoved(AncestorEvent e)
			{
			}
			public void ancestorRemoved(AncestorEvent e)
			{
				prgParity_ancestorRemoved(e);
			}
		});
		panParCenter.setBackground(parent.secondBackground);
		panParOm.setBackground(parent.secondBackground);
		panParEv.setBackground(parent.secondBackground);
		panAddDiskProgress.setBackground(parent.secondBackground);
		panAddDiskProgress.setMinimumSize(new Dimension(10, 40));
		panAddDiskProgress.setPreferredSize(new Dimension(10, 40));
		panScanProgress.setBackground(parent.secondBackground);
		panScanProgress.setMinimumSize(new Dimension(10, 40));
		panScanProgress.setPreferredSize(new Dimension(10, 40));
		jPanel4.setBackground(parent.secondBackground);
		jPanel5.setBackground(parent.secondBackground);
		panScanCenter.setBackground(parent.secondBackground);
		panOption.setLayout(verticalFlowLayout2);
		panOption.setBackground(parent.secondBackground);
		panOption.setDebugGraphicsOptions(0);
		txtName.setMinimumSize(new Dimension(150, 23));
		txtName.setPreferredSize(new Dimension(150, 23));
		txtName.setText("");
		labName.setMinimumSize(new Dimension(100, 23));
		labName.setPreferredSize(new Dimension(100, 23));
		labName.setText(
			parent.getProperty(
				"maintainLdPanel_LdViewPanel_LdNameLabel")
				+ ":");
		panName.setLayout(flowLayout1);
		flowLayout1.setAlignment(FlowLayout.LEFT);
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
		labAssign.setText(
			parent.getProperty("LD")
				+ " "
				+ parent.getProperty("ControllerAssignment_Label")
				+ ":");
		cboxPolicy.setMinimumSize(new Dimension(150, 23));
		cboxPolicy.setPreferredSize(new Dimension(150, 23));
		cboxAssign.setMinimumSize(new Dimension(150, 23));
		cboxAssign.setPreferredSize(new Dimension(150, 23));
		panOptButton.setLayout(flowLayout4);
		butOptOk.setBackground(parent.buttonColor);
		butOptOk.setMinimumSize(new Dimension(67, 27));
		butOptOk.setPreferredSize(new Dimension(67, 27));
		butOptOk.setMnemonic('0');
		butOptOk.setText(parent.getProperty("maintainLdPanel_LdViewPanel_ApplyButton"));
		panAddDisk.setLayout(verticalFlowLayout3);
		gboxAddDisk.setLayout(borderLayout2);
		panAddButton.setLayout(flowLayout5);
		butAddSpare.setBackground(parent.buttonColor);
		butAddSpare.setPreferredSize(new Dimension(130, 27));
		butAddSpare.setMinimumSize(new Dimension(130, 27));
		butAddSpare.setMaximumSize(new Dimension(130, 27));
		butAddSpare.setToolTipText("");
		butAddSpare.setText(parent.getProperty("maintainLdPanel_LdViewPanel_AddSpareButton"));
		butAddDisk.setBackground(parent.buttonColor);
		butAddDisk.setPreferredSize(new Dimension(100, 27));
		butAddDisk.setMinimumSize(new Dimension(100, 27));
		butAddDisk.setMaximumSize(new Dimension(100, 27));
		butAddDisk.setText(parent.getProperty("maintainLdPanel_LdViewPanel_AddDiskButton"));
		panAddDisk.setBackground(parent.secondBackground);
		panAddButton.setBackground(parent.secondBackground);
		panAssign.setBackground(parent.secondBackground);
		panName.setBackground(parent.secondBackground);
		panName.setAlignmentY(0.5F);
		panOptButton.setBackground(parent.secondBackground);
		panPolicy.setBackground(parent.secondBackground);
		panExpand.setBackground(parent.secondBackground);
		panExpButton.setBackground(parent.secondBackground);
		panParity.setBackground(parent.secondBackground);
		panRebuild.setBackground(parent.secondBackground);
		panParButton.setBackground(parent.secondBackground);
		panRebuildBut.setBackground(parent.secondBackground);
		panScan.setBackground(parent.secondBackground);
		panScanButton.setBackground(parent.secondBackground);
		frontView.setMinimumSize(new Dimension(400, 264));
		labMediaScan.setToolTipText("");
		labMediaScan.setText(parent.getProperty("maintainLdPanel_LdViewPanel_Msg_MediaScanning"));
		labAddDisk.setToolTipText("");
		labAddDisk.setText(parent.getProperty("maintainLdPanel_LdViewPanel_Msg_DiskAdding"));
		labParity.setToolTipText("");
		labParity.setText(parent.getProperty("maintainLdPanel_LdViewPanel_Msg_ParityChecking"));
		labRebuild.setToolTipText("");
		labRebuild.setText(parent.getProperty("maintainLdPanel_LdViewPanel_Msg_Rebuilding"));
		verticalFlowLayout3.setAlignment(1);
		verticalFlowLayout1.setAlignment(0);
		labExpandOp.setMaximumSize(new Dimension(100, 26));
		labExpandOp.setMinimumSize(new Dimension(100, 26));
		labExpandOp.setPreferredSize(new Dimension(100, 26));
		labExpandOp.setHorizontalAlignment(SwingConstants.CENTER);
		labExpandOp.setHorizontalTextPosition(SwingConstants.CENTER);
		labExpandOp.setText(
			parent.getProperty(
				"maintainLdPanel_LdViewPanel_ExecuteExpandLabel")
				+ ":");
		jPanel7.setLayout(flowLayout6);
		flowLayout6.setAlignment(FlowLayout.LEFT);
		jPanel2.setLayout(flowLayout11);
		flowLayout11.setAlignment(FlowLayout.LEFT);
		jPanel6.setLayout(flowLayout12);
		flowLayout12.setAlignment(FlowLayout.LEFT);
		labAvailableExpand.setMaximumSize(new Dimension(250, 26));
		labAvailableExpand.setMinimumSize(new Dimension(250, 26));
		labAvailableExpand.setPreferredSize(new Dimension(250, 26));
		labExpand.setMaximumSize(new Dimension(100, 26));
		labExpand.setMinimumSize(new Dimension(100, 26));
		labExpand.setPreferredSize(new Dimension(100, 26));
		verticalFlowLayout6.setAlignment(1);
		labExpanding.setBackground(parent.secondBackground);
		labExpanding.setPreferredSize(new Dimension(300, 24));
		labExpanding.setHorizontalAlignment(SwingConstants.CENTER);
		jPanel8.setLayout(flowLayout13);
		jPanel8.setMinimumSize(new Dimension(320, 26));
		vlayAssociate.setVerticalFill(true);
		butAssOk.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				butAssOk_actionPerformed(e);
			}
		});
		panRebuild.setLayout(borderLayout3);
		verticalFlowLayout7.setAlignment(1);
		jPanel10.setLayout(verticalFlowLayout8);
		jPanel9.setLayout(verticalFlowLayout9);
		panAddDisk.add(gboxAddDisk, null);
        gboxAddDisk.add(jScrollPane1, BorderLayout.CENTER);
        panAddDisk.add(panAddButton, null);
		jScrollPane1.getViewport().add(tabDisk, null);
		panName.add(labName, null);
		panName.add(txtName, null);
		panOption.add(panPolicy, null);
		panOption.add(panName, null);
		// The assign row joins the option tab only when the redundant configuration is non-zero
		// and its low three bits are not all set, the same test initAssociateValue uses.
		if ((parent.device.getRedundantCfg()) != 0)
		{
			if (((parent.device.getRedundantCfg()) & 7) != 7)
			{
			    panOption.add(panAssign, null);
			}
		} 
		panPolicy.add(labPolicy, null);
		panPolicy.add(cboxPolicy, null);
		panOption.add(panOptButton, null);
		panOptButton.add(butOptOk, null);
		// These first tabs use internal names; initValue removes them all and re-adds them with
		// localized titles, which MouseListenerOnDrives compares against.
		tpanViewLogicalDrive.add(panExpand, "panExpand");
		panAssign.add(labAssign, null);
		panAssign.add(cboxAssign, null);
		panAddButton.add(butAddDisk, null);
		panAddButton.add(butAddSpare, null);
		panAddDisk.add(panAddDiskProgress, null);
		panAddDiskProgress.add(labAddDisk, null);
		tpanViewLogicalDrive.add(panOption, "panOption");
		jPanel2.setBackground(parent.secondBackground);
		jPanel6.setBackground(parent.secondBackground);
		jPanel7.setBackground(parent.secondBackground);
		jPanel8.setBackground(parent.secondBackground);
		jPanel6.add(labExpand, null);
		jPanel6.add(txtExpand, null);
		tpanViewLogicalDrive.add(panAssociate, "panAssociate");
		jPanel7.add(labExpandOp, null);
		jPanel7.add(cbExpandOp, null);
		panExpSize.add(jPanel2, BorderLayout.NORTH);
		jPanel2.add(labAvailableExpand, null);
		panExpSize.add(jPanel6, BorderLayout.CENTER);
		panExpSize.add(jPanel7, BorderLayout.SOUTH);
		cbExpandOp.addItem(parent.getProperty("maintainLdPanel_LdViewPanel_ExecuteExpand_OnLine"));
		cbExpandOp.addItem(parent.getProperty("maintainLdPanel_LdViewPanel_ExecuteExpand_OffLine"));
		cbExpandOp.setMinimumSize(new Dimension(100, 26));
		cbExpandOp.setPreferredSize(new Dimension(100, 26));
		panExpand.add(panExpButton, BorderLayout.SOUTH);
		panExpButton.add(butExpand, null);
		panExpand.add(panExpProgress, BorderLayout.NORTH);
		panExpProgress.add(jPanel8, null);
		jPanel8.add(labExpanding, null);
		panExpand.add(panExpSize, BorderLayout.CENTER);
		panParOm.add(labParOm, null);
		panParOm.add(cboxParOm, null);
		tpanViewLogicalDrive.add(panScan, "panScan");
		tpanViewLogicalDrive.add(panParity, "panParity");
		panParEv.add(labParEv, null);
		panParEv.add(cboxParEv, null);
		panParCenter.add(panParOm, null);
		panParCenter.add(panParEv, null);
		panRebuild.add(panRebuildProgress, BorderLayout.NORTH);
		panRebuildProgress.add(labRebuild, null);
		panRebuild.add(panRebuildBut, BorderLayout.NORTH);
		panRebuildBut.add(butRebuild, null);
		panParProgress.add(prgParity, null);
		panParProgress.add(labParity, null);
		panParity.add(panParButton, BorderLayout.SOUTH);
		panParButton.add(butParOk, null);
		panParity.add(panParCenter, BorderLayout.CENTER);
		panParity.add(panParProgress, BorderLayout.NORTH);
		jPanel5.add(labScanOm, null);
		jPanel5.add(cboxScanOm, null);
		tpanViewLogicalDrive.add(panAddDisk, "panAddDisk");
		jPanel4.add(labScanOp, null);
		jPanel4.add(cboxScanOp, null);
		panScanCenter.add(jPanel5, null);
		panScanCenter.add(jPanel4, null);
		this.add(jPanel9, BorderLayout.WEST);
		this.add(jPanel10, BorderLayout.CENTER);
		jPanel10.add(panTitle_2, null);
		jPanel10.add(jPanel3,null);
		jPanel3.add(tpanViewLogicalDrive, new PaneConstraints("tpanViewLogicalDrive", "tpanViewLogicalDrive", "Root", 1.0f));
		jPanel9.add(panTitle_1, null);
		jPanel9.add(jPanel1, null);
		jPanel1.add(frontView, new PaneConstraints("frontView", "frontView", "Root", 1.0f));
		panScan.add(panScanProgress, BorderLayout.NORTH);
		panScanProgress.add(labMediaScan, null);
		panScan.add(panScanButton, BorderLayout.SOUTH);
		panScanButton.add(butScanOk, null);
		panScan.add(panScanCenter, BorderLayout.CENTER);
		// Clicks on drives in frontView reach this listener, which reads the LD and widgets of
		// this pane through its owner reference.
		drivesListener=new MouseListenerOnDrives(this);
		frontView.addMouseListenerOnDrives(drivesListener);
		// Item order fixes the index meanings the handlers rely on: scan priority index times 3,
		// scan mode index 0 for continuous, policy index passed to setPolicy, and assign index
		// translated through getCtlrAssignIdx.
		cboxScanOp.addItem(parent.getProperty("PriorityDefault"));
		cboxScanOp.addItem(parent.getProperty("PriorityLow"));
		cboxScanOp.addItem(parent.getProperty("PriorityNormal"));
		cboxScanOp.addItem(parent.getProperty("PriorityImproved"));
		cboxScanOp.addItem(parent.getProperty("PriorityHigh"));
		cboxScanOm.addItem(parent.getProperty("maintainPhyDriveMediaScan_continuous"));
		cboxScanOm.addItem(parent.getProperty("maintainPhyDriveMediaScan_onePass"));
		cboxParOm.addItem(
			parent.getProperty(
				"maintainLdPanel_LdViewPanel_OpMode_Parity_CheckRegen"));
		cboxParOm.addItem(
			parent.getProperty(
				"maintainLdPanel_LdViewPanel_OpMode_parity_CheckOnly"));
		cboxParEv.addItem(parent.getProperty("Disabled"));
		cboxParEv.addItem(parent.getProperty("Enabled"));
		cboxAssign.addItem(parent.getCtlrAssignItem(0));
		cboxAssign.addItem(parent.getCtlrAssignItem(1));
		cboxPolicy.addItem(parent.getProperty("Default"));
		cboxPolicy.addItem(parent.getProperty("WritePolicy_WriteThrough"));
		cboxPolicy.addItem(parent.getProperty("WritePolicy_WriteBack"));		
		JTableHeader tabHeadHw = tabDisk.getTableHeader();
		tabHeadHw.setBackground(parent.tableHeaderBackground);
		tabHeadHw.setForeground(parent.tableHeaderForeground);
		tabHeadHw.setReorderingAllowed(false);
		tabDisk.setSelectionBackground(parent.selectedBackground);
		tabDisk.setSelectionForeground(parent.selectedForeground);
		tabDisk.setBackground(parent.tableRowBackground);
		tabDisk.setForeground(parent.tableRowForeground);
		panAssociate.setLayout(vlayAssociate);
		panAssSlot.setLayout(flayAssSlot);
		flayAssSlot.setAlignment(flayAssSlot.LEFT);
		labAssSlot.setText(
			parent.getProperty(
				"Associate_diskSlot")
				+ ":");
		panAssPolicy.setLayout(flayAssPolicy);
		flayAssPolicy.setAlignment(flayAssPolicy.LEFT);
		labAssPolicy.setText(
			parent.getProperty(
				"WritePolicy_Label")
				+ ":");
		panAssButton.setLayout(flayAssButton);
		butAssOk.setText(parent.getProperty("ButOk"));
		labAssSlotSelected.setText("");
		panAssSlot.add(labAssSlot, null);
		panAssSlot.add(labAssSlotSelected, null);
		panAssociate.add(panAssPolicy, null);
		panAssociate.add(panAssSlot, null);
		cbxAssPolicy.addItem(parent.getProperty("Default"));
		cbxAssPolicy.addItem(parent.getProperty("WritePolicy_WriteThrough"));
		cbxAssPolicy.addItem(parent.getProperty("WritePolicy_WriteBack"));
		panAssAssign.add(labAssAssign,null);
		panAssAssign.add(cbxAssAssign,null);
		cbxAssAssign.addItem(parent.getCtlrAssignItem(0));
		cbxAssAssign.addItem(parent.getCtlrAssignItem(1));
		panAssPolicy.add(labAssPolicy, null);
		panAssPolicy.add(cbxAssPolicy, null);
		panAssociate.add(panAssButton, null);
		panAssButton.add(butAssOk, null);
		tpanViewLogicalDrive.add(panRebuild, "panRebuild");
		panAssociate.setBackground(parent.secondBackground);
        panAssSlot.setBackground(parent.secondBackground);
        panAssPolicy.setBackground(parent.secondBackground);
        panAssButton.setBackground(parent.secondBackground);
        butAssOk.setBackground(parent.buttonColor);
        // The field ld is still null during construction, so this can only hide or show the assign
        // row and leave the combo disabled; initValue enables it later when the LD allows it.
        if(!parent.dummyMode)
        {
			cboxAssign.setEnabled(false);
			panAssign.setVisible(false);
			if( (parent.device.getRedundantCfg()&7)!= 7)
				panAssign.setVisible(true);
			if(((parent.device.getRedundantCfg()&7)!= 0)&&(parent.device.getRedundantCfg()&7)!= 7&&ld!=null&&ld.getMapCount()==0)
				cboxAssign.setEnabled(true);				
        }
 		jPanel9.setBackground(parent.mainBackground);
 		jPanel10.setBackground(parent.mainBackground);
	}
	
	/**
	 * Dispatches on the action type set when the job was created: 18 aborts parity, 21 aborts the
	 * media scan of the first DummyDrive in the user object, 19 aborts expand, 17 aborts rebuild
	 * and 16 calls delMe(true) on the LD. Type 20, used for add-drive jobs, has no branch. Every
	 * exception, including a failed cast, is printed and swallowed.
	 */
	public void jobAbort(JobKeyObject jobKey)
	{
		if(jobKey.getActionType()==18)
		{
		    try
		    {
				//abort check parity.
		        parent.device.getLd(jobKey.getLogicalDriveID()).setGenerateParityCheckAbort();
		    }
		    catch(Exception ee)
		    {
		        ee.printStackTrace();
		    }
		}
		else if(jobKey.getActionType()==21)
		{
		    try
		    {
				//abort med scan.
		        ((DummyDrive[])jobKey.getUserObject())[0].setMediaScanAbort();
		    }
		    catch(Exception ee)
		    {
		        ee.printStackTrace();
		    }
		}
		else if(jobKey.getActionType()==19)
		{
		    try
		    {
				//abort expand.
		        parent.device.getLd(jobKey.getLogicalDriveID()).setExpandAbort();
		    }
		    catch(Exception ee)
		    {
		        ee.printStackTrace();
		    }
		}
		//Rebuild
		else if(jobKey.getActionType()==17)
		{
			try
			{
				//abort rebuild.
				parent.device.getLd(jobKey.getLogicalDriveID()).setRebuildAbort();
			}
			catch(Exception ee)
			{
				ee.printStackTrace();
			}
		}
		else if(jobKey.getActionType()==16)
		{
			try
			{
				DummyLD ld=parent.device.getLd(jobKey.getLogicalDriveID());
				ld.delMe(true);
			}
			catch(Exception ee)
			{
				ee.printStackTrace();
			}
		}
	}
	
	/**
	 * Ignores jobKey and refreshes the parity, media-scan, add-disk, expand and rebuild tabs from
	 * the field ld, so it does nothing before the first successful initValue.
	 */
	public void jobFinish(JobKeyObject jobKey)
	{
	    if(ld!=null)
	    {
			initParityValue();
			initMediaScanValue();
			initAddDiskValue();
			initExpandValue();
			initRebuildValue();
		    tpanViewLogicalDrive.invalidate();
		    tpanViewLogicalDrive.repaint();		    
	    }
	}

	void prgParity_ancestorAdded(AncestorEvent e)
	{
		prgParity.setToolTipText(
			parent.getProperty(
				"maintainLdPanel_LdViewPanel_Msg_ParityCheck").replaceAll(
				"#LogicalDriveID#",
				ld.getIdString()));
	}

	void prgParity_ancestorRemoved(AncestorEvent e)
	{
		prgParity.setToolTipText("");
	}
	
	/**
	 * The drive view is re-initialized before initValue so that the LD selection is applied to
	 * fresh drive objects.
	 */
	public void refresh()
	{
		frontView.reInit();	
		initValue();
	}

	/**
	 * Reloads every label and rebuilds every combo list in the current language. removeAllItems
	 * drops each selection, and after refilling, the first item of each combo is selected again;
	 * the closing initValue re-selects policy and assign from the LD and restores Abort labels on
	 * busy tabs.
	 */
	public void setText()
	{		
		panTitle_1.setTitle(parent.getProperty("maintainLdPanel_LdViewPanel_PhyViewLabel"));
		panTitle_2.setTitle(parent.getProperty("maintainLdPanel_LdViewPanel_LdOption"));
		butExpand.setText(parent.getProperty("ButtonExpand"));
		butParOk.setText(parent.getProperty("maintainLdPanel_LdViewPanel_ParityButton"));				
		butRebuild.setText(parent.getProperty("maintainLdPanel_LdViewPanel_RebuildButton"));
		labParOm.setText(
			parent.getProperty(
				"maintainLdPanel_LdViewPanel_OpModeLabel")
				+ ":");
		labParEv.setText(
			parent.getProperty(
				"maintainLdPanel_LdViewPanel_IssueEventLabel")
				+ ":");
		butScanOk.setText(parent.getProperty("maintainLdPanel_LdViewPanel_MediaScanButton"));
		labScanOm.setText(
			parent.getProperty(
				"maintainLdPanel_LdViewPanel_OpModeLabel")
				+ ":");
		labScanOp.setText(
			parent.getProperty(
				"maintainLdPanel_LdViewPanel_OpPriorityLavel")
				+ ":");
		labName.setText(
			parent.getProperty(
				"maintainLdPanel_LdViewPanel_LdNameLabel")
				+ ":");
		labPolicy.setText(parent.getProperty("WritePolicy_Label") + ":");
		labAssign.setText(
			parent.getProperty("LD")
				+ " "
				+ parent.getProperty("ControllerAssignment_Label")
				+ ":");
		butOptOk.setText(parent.getProperty("maintainLdPanel_LdViewPanel_ApplyButton"));
		butAddSpare.setText(parent.getProperty("maintainLdPanel_LdViewPanel_AddSpareButton"));
		butAddDisk.setText(parent.getProperty("maintainLdPanel_LdViewPanel_AddDiskButton"));
		labMediaScan.setText(parent.getProperty("maintainLdPanel_LdViewPanel_Msg_MediaScanning"));
		labAddDisk.setText(parent.getProperty("maintainLdPanel_LdViewPanel_Msg_DiskAdding"));
		labParity.setText(parent.getProperty("maintainLdPanel_LdViewPanel_Msg_ParityChecking"));
		labRebuild.setText(parent.getProperty("maintainLdPanel_LdViewPanel_Msg_Rebuilding"));
		labExpandOp.setText(parent.getProperty("maintainLdPanel_LdViewPanel_ExecuteExpandLabel") + ":");
		cbExpandOp.removeAllItems();
		cbExpandOp.addItem(parent.getProperty("maintainLdPanel_LdViewPanel_ExecuteExpand_OnLine"));
		cbExpandOp.addItem(parent.getProperty("maintainLdPanel_LdViewPanel_ExecuteExpand_OffLine"));
		cboxScanOp.removeAllItems();
		cboxScanOp.addItem(parent.getProperty("PriorityDefault"));
		cboxScanOp.addItem(parent.getProperty("PriorityLow"));
		cboxScanOp.addItem(parent.getProperty("PriorityNormal"));
		cboxScanOp.addItem(parent.getProperty("PriorityImproved"));
		cboxScanOp.addItem(parent.getProperty("PriorityHigh"));
		cboxScanOm.removeAllItems();
		cboxScanOm.addItem(parent.getProperty("maintainPhyDriveMediaScan_continuous"));
		cboxScanOm.addItem(parent.getProperty("maintainPhyDriveMediaScan_onePass"));
		cboxParOm.removeAllItems();
		cboxParOm.addItem(
			parent.getProperty(
				"maintainLdPanel_LdViewPanel_OpMode_Parity_CheckRegen"));
		cboxParOm.addItem(
			parent.getProperty(
				"maintainLdPanel_LdViewPanel_OpMode_parity_CheckOnly"));
		cboxParEv.removeAllItems();
		cboxParEv.addItem(parent.getProperty("Disabled"));
		cboxParEv.addItem(parent.getProperty("Enabled"));
		cboxAssign.removeAllItems();
		cboxAssign.addItem(parent.getCtlrAssignItem(0));
		cboxAssign.addItem(parent.getCtlrAssignItem(1));
		cboxPolicy.removeAllItems();
		cboxPolicy.addItem(parent.getProperty("Default"));
		cboxPolicy.addItem(parent.getProperty("WritePolicy_WriteThrough"));
		cboxPolicy.addItem(parent.getProperty("WritePolicy_WriteBack"));
		labAssSlot.setText(parent.getProperty("Associate_diskSlot") + ":");
		labAssPolicy.setText(parent.getProperty("WritePolicy_Label") + ":");
		butAssOk.setText(parent.getProperty("ButOk"));
		cbxAssPolicy.removeAllItems();
		cbxAssPolicy.addItem(parent.getProperty("Default"));
		cbxAssPolicy.addItem(parent.getProperty("WritePolicy_WriteThrough"));
		cbxAssPolicy.addItem(parent.getProperty("WritePolicy_WriteBack"));
		cbxAssAssign.removeAllItems();
		cbxAssAssign.addItem(parent.getCtlrAssignItem(0));
		cbxAssAssign.addItem(parent.getCtlrAssignItem(1));
		initValue();
	}
	
	/**
	 * Stores the id first, because initValue returns at once while it is null.
	 */
	public void show(String logicalDriveId)
	{
		this.logicalDriveId=logicalDriveId;
		frontView.unSelectedAllDrives();
		initValue();
		setVisible(true);
		revalidate();
		repaint();
	}

	/**
	 * Each tab switch re-highlights the LD's drives, refreshes the tabs and empties tabDisk, so
	 * slots picked on the add-disk tab do not carry over to another tab.
	 */
	void tpanViewLogicalDrive_stateChanged(ChangeEvent e)
	{
		frontView.unSelectedAllDrives();
		if(ld!=null)
		{
			frontView.setSelectedByLDLVID(ld.getId());
			initPanel();			
		}
		// Rows are removed from the last index down so that each index stays valid.
		DefaultTableModel tabModel = (DefaultTableModel)tabDisk.getModel();
		for(int i=tabModel.getRowCount()-1;i>=0;i--){
			tabModel.removeRow(i);
		}
	}
    
	/**
	 * Static so it holds only an explicit owner reference; it reaches the package fields of that
	 * LdViewPane directly.
	 */
	static class MouseListenerOnDrives extends MouseInputAdapter
	{
		private final LdViewPane owner;
		MouseListenerOnDrives(LdViewPane owner)
		{
			this.owner=owner;
		}
		/**
		 * The event source is cast to JTable and the clicked cell to DummyDrive, so the listener
		 * expects a table whose cells hold DummyDrive objects. Outside type 1 a click only
		 * restores the LD's drive selection.
		 */
		public void mouseClicked(MouseEvent e)
		{
			JTable table = (JTable)e.getSource();
			int row = table.rowAtPoint(new Point(e.getX(), e.getY()));
			int col = table.columnAtPoint(new Point(e.getX(), e.getY()));
			DummyDrive value = (DummyDrive)table.getValueAt(row, col);
			if(owner.ldPane.getUsingType()!=1)
			{
				owner.frontView.setSelectedByLDLVID(owner.ld.getId());
			}
			else
			{
				// The tab is identified by its localized title, so these comparisons match only if
				// the same property keys were used when initValue added the tabs.
				String title=owner.tpanViewLogicalDrive.getTitleAt(owner.tpanViewLogicalDrive.getSelectedIndex());
				if(title.equals(owner.parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_Associate")))
				{
					owner.frontView.unSelectedAllDrives();
					// Only a drive with logicalDriveID 0 and status 1 can be picked; it becomes
					// the only selected drive and its slot goes to the label that butAssOk reads.
					// Any other click clears both.
					if(value.logicalDriveID==0&&value.status==1)
					{
					    value.selected=true;
						owner.labAssSlotSelected.setText(Integer.toString(value.slot));
					}
					else
					{
						owner.frontView.unSelectedAllDrives();
						owner.labAssSlotSelected.setText("");
					}					
				}
				else if(title.equals(owner.parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_AddDisk")))
				{
				    // Only the primary button changes the add-disk list.
				    if(e.getButton()!=MouseEvent.BUTTON1)
			        {
				        return;        
			        }
				    // A drive is eligible when its status is 1, its logicalDriveID is 0, its size
				    // is at least ld.getUsedSize() and the LD allows adding. Example: with a used
				    // size of 1000, a 1000 drive qualifies and a 999 drive does not.
				    if(value.status==1&&value.logicalDriveID==0&&value.size>=owner.ld.getUsedSize()&&owner.ld.canDoOp("add")){
						DefaultTableModel tableModel = (DefaultTableModel)owner.tabDisk.getModel();
						String selSlot = Integer.toString(value.slot);
						boolean hasSelected=false;
						int rowCount=tableModel.getRowCount();
						// The table follows the drive's selected flag as it is when this runs: a
						// selected drive is appended as a [slot, size] row unless its slot is
						// already listed, and an unselected one has its row removed, so no slot
						// appears twice.
						if(value.selected)
						{
						    for(int i=rowCount-1;i>=0;i--)
						    {
						        if((selSlot.equals((String)tableModel.getValueAt(i, 0)))){
						            hasSelected=true;
						            break;
						        }
						    }
						    if(!hasSelected){
						        Vector rowData = new Vector();
								rowData.add(Integer.toString(value.slot));
								rowData.add(Long.toString(value.size));												
								tableModel.addRow(rowData);
						    }
						}
						else
						{
						    for(int i=0;i<rowCount;i++)
						    {
						        if((selSlot.equals((String)tableModel.getValueAt(i, 0))))
								{
						            tableModel.removeRow(i);
						            break;
								}
						    }
						}
						owner.panAddDisk.revalidate();
						owner.panAddDisk.repaint();
				    }else{
				        // An ineligible click clears the selection of the drives belonging to that
				        // drive's LD id and clears its own selected flag, so it never stays
				        // highlighted.
				        ArrayList lds = new ArrayList();
				        lds.add(new Integer(value.logicalDriveID));
				        owner.frontView.unSelectedLogicalDrives(lds);
				        value.selected=false;
				    }
				}
				else
				{
					// On any other tab a click resets the highlight to the LD's own drives.
					owner.frontView.unSelectedAllDrives();
					owner.frontView.setSelectedByLDLVID(owner.ld.getId());
				}

			}
		}
	}
}
