/*
 * Builds a panel of radio buttons for controller system functions and file transfers, and runs the
 * chosen one when Apply is pressed. jbInit lays out a system group box, a download/upload group
 * box and an Apply row, puts every radio button into one ButtonGroup, and registers the Apply
 * adapter and an ancestor listener. On Apply, btn_apply_actionPerformed uses getSelectedType to
 * pick one branch. Each branch asks for confirmation through the parent frame's message panel,
 * then calls the device directly or starts a worker; transfer branches also add a job to the
 * parent's job pool and show a modal progress dialog. Each time the panel joins a displayed
 * hierarchy, reInitFailOverSelection rereads redundancy state to show or hide the fail-over rows,
 * and setText reapplies every label from the parent's property lookup.
 */
package veltevan.parameter;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.job.FreezedDialog;
import veltevan.job.JobKeyObject;
import veltevan.message.JOptionPanel;

import tool.SwingWorker;

/**
 * Implements SetTextCall so callers can relabel every group box, radio button and the Apply button
 * through setText without rebuilding the panel.
 */
public class SystemFunctionPanel extends JPanel implements SetTextCall{
    /**
     * These two group boxes are created at field initialisation, while most other components are
     * created in the constructor; jbInit needs both sets to exist before it runs.
     */
    GroupBox groupBox_download = new GroupBox();
    GroupBox groupBox_system = new GroupBox();
    JPanel jPanel1;
    JPanel jPanel2;
    JPanel jPanel3;
    JPanel jPanel9;
    JPanel jPanel10;
    JPanel jPanel11;
    JPanel jPanel12;
    FlowLayout flowLayout1;
    FlowLayout flowLayout2;
    FlowLayout flowLayout3;
    FlowLayout flowLayout9;
    FlowLayout flowLayout10;
    FlowLayout flowLayout11;
    FlowLayout flowLayout12;
    JButton btn_apply;
    JPanel jPanel4;
    JPanel jPanel5;
    JPanel jPanel6;
    VerticalFlowLayout verticalFlowLayout2 ;
    VerticalFlowLayout verticalFlowLayout1 =new VerticalFlowLayout();
    VerticalFlowLayout verticalFlowLayout3 ;
    FlowLayout flowLayout4;
    FlowLayout flowLayout5;
    FlowLayout flowLayout6;
    FlowLayout flowLayout7;
    /**
     * Each operation has its own radio button; the primary, secondary and deassert fail-over
     * buttons each sit alone in a row panel so their visibility can be switched per row.
     */
    JRadioButton rb_failOverPrimary;
    JRadioButton	rb_failOverSecondary;
    JRadioButton	rb_deassert;
    JRadioButton	rb_resetCtlr;
    JRadioButton	rb_shutdownCtlr;
    JRadioButton	rb_downloadFw;
    JRadioButton	rb_downloadFwBr;
    JRadioButton	rb_downloadNvram;
    JRadioButton	rb_uploadNvram;
    JRadioButton	rb_saveNvram;
    JRadioButton	rb_restoreNvram;


    /**
     * Holds all thirteen radio buttons, so at most one is selected across both group boxes;
     * getSelectedType depends on this to resolve a single branch.
     */
    ButtonGroup radioBtnGroup;
    /**
     * Owning frame. It supplies texts, icons, the message panel, the dummyMode flag and the device
     * whose jobs and functions the branches use.
     */
    MainFrame parent;
    JPanel jPanel8;
    JRadioButton rb_muteBeeper;
    JRadioButton rb_restoreFactoryDef;
    /**
     * Shared icon set applied to every radio button: normal, selected, pressed, rollover and
     * rollover-selected, loaded from the parent in jbInit.
     */
    Icon rb;
    Icon rbs;
    Icon rbp;
    Icon rbr;
    Icon rbrs;


	/**
	 * Message panel taken from the parent in the constructor; every confirmation and notice in
	 * this class goes through it.
	 */
	JOptionPanel msg1;

    /**
     * Creates every component before jbInit runs, because jbInit configures and adds them with no
     * null checks. An exception from jbInit is only printed, which leaves the panel partly built.
     */
    public SystemFunctionPanel(MainFrame parent) {
    	jPanel1 = new JPanel();
    	verticalFlowLayout2 = new VerticalFlowLayout();
        jPanel2 = new JPanel();
        jPanel3 = new JPanel();
        jPanel9 = new JPanel();
        jPanel10 = new JPanel();
        jPanel11 = new JPanel();
        jPanel12 = new JPanel();
        flowLayout1 = new FlowLayout();
        flowLayout2 = new FlowLayout();
        flowLayout3 = new FlowLayout();
        flowLayout9 = new FlowLayout();
        flowLayout10 = new FlowLayout();
        flowLayout11 = new FlowLayout();
        flowLayout12 = new FlowLayout();
        jPanel4 = new JPanel();
        jPanel5 = new JPanel();
        jPanel6 = new JPanel();
        verticalFlowLayout3= new VerticalFlowLayout();
        flowLayout4 = new FlowLayout();
        flowLayout5 = new FlowLayout();
        flowLayout6 = new FlowLayout();
        flowLayout7 = new FlowLayout();
        rb_muteBeeper = new JRadioButton();
        rb_failOverPrimary= new JRadioButton();
        rb_failOverSecondary = new JRadioButton();
        rb_resetCtlr = new JRadioButton();
        rb_shutdownCtlr = new JRadioButton();
        rb_restoreFactoryDef = new JRadioButton();

        rb_downloadFw = new JRadioButton();
        rb_downloadFwBr = new JRadioButton();
        rb_downloadNvram = new JRadioButton();
        rb_uploadNvram = new JRadioButton();
        rb_saveNvram = new JRadioButton();
        rb_restoreNvram = new JRadioButton();
        rb_deassert = new JRadioButton();


        radioBtnGroup= new ButtonGroup();
        jPanel8 = new JPanel();
        btn_apply = new JButton();
        // parent must be assigned before jbInit, because jbInit reads every label and icon through
        // parent.
        this.parent = parent;
        msg1 = this.parent.msg;

        try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}

    }

	/**
	 * Runs the operation for the selected radio button. A branch proceeds only when the confirm
	 * dialog returns 0, the first option. With nothing selected, getSelectedType gives -1, no
	 * branch matches and the press does nothing. In dummy mode the device is not called, but
	 * transfer branches still start a worker and show the progress dialog.
	 */
	void btn_apply_actionPerformed(ActionEvent e) {

			if(getSelectedType()==TYPE_MUTE_BEEPER){
				if(0== msg1.showConfirmDialog(parent.getProperty("SysFunConfirm_1"),parent.getProperty("MessageTitleQuestion"),JOptionPane.YES_NO_OPTION)){
					if(!parent.dummyMode){
						try {
							parent.device.realDevice.systemFunction.MuteBeeper();
						} catch (Exception ex) {

						}
					}
				}
			}else if(getSelectedType()==TYPE_RESET_CONTROLLER){
				if(0== msg1.showConfirmDialog(parent.getProperty("SysFunConfirm_2"),parent.getProperty("MessageTitleQuestion"),JOptionPane.YES_NO_OPTION)){
					if(!parent.dummyMode){
						// Starts the reset worker first, then interrupts the parent's threadTime
						// thread, then starts a second worker with the same panel reference.
						SwingWorker worker=new SystemFunctionPanelClosure2(this);
						worker.start();
						parent.threadTime.interrupt();
						SwingWorker closer=new SystemFunctionPanelClosure4(this);
						closer.start();
					}


				}
			}else if(this.getSelectedType()==TYPE_SHUTDOWN_CONTROLLER){
				// Three-way confirm: 0 maps to operation 2 and 1 maps to operation 3. Any other
				// result, such as cancel, returns without calling the device. For example,
				// pressing the second button sends operation 3.
				int ret_type = msg1.showConfirmDialog(parent.getProperty("SysFunConfirm_3"),parent.getProperty("MessageTitleQuestion"),JOptionPane.YES_NO_CANCEL_OPTION);
				int operation = -1;
				if( 0 ==ret_type) {
					operation = 2;
				}else if( 1 ==ret_type){
					operation = 3;
				}
				else return;
				if(!parent.dummyMode){
					try {
						parent.device.realDevice.systemFunction.ResetShutDownEngageController(operation);

					} catch (Exception ex) {
						ex.printStackTrace();
					}

				}
			}else if(this.getSelectedType()==this.TYPE_FAIL_OVER){

				// Refreshes peripheral status before reading the redundant status, so the check
				// uses current values; only status 17 or 18 lets fail-over continue.
				try{
						parent.device.realDevice.getPeripheralDeviceStatus().refreshData();
						if(parent.device.realDevice.getRedundantStatus() != 17 &&
								parent.device.realDevice.getRedundantStatus() != 18){
								msg1.showMessageDialog(parent.getProperty("SysFunMsgFailOverNotReady"),parent.getProperty("MessageTitleError"),JOptionPane.ERROR_MESSAGE);
								return;
						}
				}catch(Exception ex){
					// status unknown: do not continue with fail-over
					if(!parent.dummyMode){
						msg1.showMessageDialog(parent.getProperty("SysFunMsgFailOverNotReady"),parent.getProperty("MessageTitleError"),JOptionPane.ERROR_MESSAGE);
						return;
					}
				}

				// True unless the secondary button is selected. Because this branch runs only for
				// a fail-over type, true means the primary button was chosen; for example,
				// secondary selected gives false and uses confirm key SysFunConfirm_10.
				Boolean isPrimary= new Boolean(rb_failOverSecondary.isSelected()!=true);

				if(0== msg1.showConfirmDialog(parent.getProperty(isPrimary.booleanValue()?"SysFunConfirm_9":"SysFunConfirm_10"),parent.getProperty("MessageTitleQuestion"),JOptionPane.YES_NO_OPTION)){
					// The flag is wrapped in a one-element final array, which is the form handed
					// to the worker.
					final Object[] target = new Object[1];
					target[0]=isPrimary;

					if(!parent.dummyMode){
						SwingWorker worker=new SystemFunctionPanelClosure5(this, target);
						worker.start();
					}else{
						// Dummy mode only simulates the result: the primary row (jPanel10) and
						// secondary row (jPanel9) are hidden and the deassert row (jPanel11) is
						// shown.
						msg1.showMessageDialog(parent.getProperty(((Boolean)target[0]).booleanValue()?"SysFunMsgFailOverPrimary":"SysFunMsgFailOverSecondary"));
						jPanel9.setVisible(false);
						jPanel10.setVisible(false);
						jPanel11.setVisible(true);

					}
				}
			}else if(this.getSelectedType()==this.TYPE_DEASSERT_RESET){

				if(0== msg1.showConfirmDialog(parent.getProperty("SysFunConfirm_11"),parent.getProperty("MessageTitleQuestion"),JOptionPane.YES_NO_OPTION)){
				if(!parent.dummyMode){
					SwingWorker worker=new SystemFunctionPanelClosure7(this);
						worker.start();
					}else{
						// Reverse of the simulated fail-over: the primary and secondary rows come
						// back and the deassert row is hidden.
						msg1.showMessageDialog(parent.getProperty("SysFunMsgFailOverDeassert"));
						jPanel9.setVisible(true);
						jPanel10.setVisible(true);
						jPanel11.setVisible(false);

					}
				}


			}else if(this.getSelectedType()==this.TYPE_DOWNLOAD_FW){
				if(0== msg1.showConfirmDialog(parent.getProperty("SysFunConfirm_4"),parent.getProperty("MessageTitleQuestion"),JOptionPane.YES_NO_OPTION)){
					// The chooser starts in the process working directory; declining the chooser
					// ends the branch before any job is added.
					JFileChooser fc= new JFileChooser(".");
		            fc.setDialogTitle(parent.getProperty("SysFunConfirm_4Title"));
		            int rc=fc.showOpenDialog(parent);
		            if(rc==JFileChooser.APPROVE_OPTION){

		                final File fw= fc.getSelectedFile();
		                //add job to job pool
		                final JobKeyObject jobKey=new JobKeyObject(0,48,null);
		    			// Two slots are allocated in every file branch, but only the
		    			// firmware-with-boot-record branch fills slot 1.
		    			Object[] obj= new Object[2];
		    			obj[0]=fw;

						java.util.Date start= new java.util.Date();
						// Predicted finish is start plus 10000 ms. For example, a start of
						// 1,000,000 ms gives 1,010,000. The NVRAM and save/restore branches use
						// 2000 ms instead.
						long sec=start.getTime() + 10000;
						java.util.Date predict=new java.util.Date(sec);
						// The dialog is hidden, given a disabled close button and made modal
						// before the job is added. Because it is modal, setVisible(true) blocks
						// this handler until the dialog is hidden.
						final FreezedDialog dlg= new FreezedDialog(parent,parent.getProperty("SysFunFwDownloading"));
						dlg.hide();
						dlg.setCloseButtonState(false);
						dlg.setModal(true);
						parent.device.JobPool.addJob(2,
											 parent.getProperty("SysFunConfirm_4Title"),
											 start,
											 predict,
											 jobKey,false);
						if(!parent.dummyMode){
							// The worker must be started before setVisible(true). Once the modal
							// dialog is shown, this handler does not continue until the dialog is
							// hidden.
							SwingWorker worker= new SystemFunctionPanelClosure9(this, jobKey, obj, fw, dlg);
				   			worker.start();
							dlg.setVisible(true);
						}else{

						// Dummy mode still runs a worker with the same job key, argument array and
						// dialog, but without the firmware file.
						SwingWorker fWorker= new SystemFunctionPanelClosure11(this, jobKey, obj, dlg);
							fWorker.start();
							dlg.setVisible(true);
						}
		            }
				}
			}else if(this.getSelectedType()==this.TYPE_DOWNLOAD_FWBR){
				if(0== msg1.showConfirmDialog(parent.getProperty("SysFunConfirm_5"),parent.getProperty("MessageTitleQuestion"),JOptionPane.YES_NO_OPTION)){
					// One chooser is reused for both prompts. The boot record is chosen first, and
					// cancelling either prompt ends the branch before any job or dialog is
					// created.
					int rc;
					JFileChooser fc= new JFileChooser(".");
					//get boot record
		            fc.setDialogTitle(parent.getProperty("SysFunDlBootrec"));
		            rc=fc.showOpenDialog(parent);
		            if(rc!=JFileChooser.APPROVE_OPTION)
		            	return;
		            final File br= fc.getSelectedFile();

		            // get firmware
		            fc.setDialogTitle(parent.getProperty("SysFunDlFw"));
		            rc=fc.showOpenDialog(parent);
		            if(rc==JFileChooser.APPROVE_OPTION){

		                final File fw= fc.getSelectedFile();
		                //add job to job pool
		                final JobKeyObject jobKey=new JobKeyObject(0,49,null);
		    			Object[] obj= new Object[2];
		    			obj[0]=fw;
		    			// The boot record goes in the second slot, after the firmware, for the
		    			// workers built below.
		    			obj[1]=br;

						java.util.Date start= new java.util.Date();
						long sec=start.getTime() + 10000;
						java.util.Date predict=new java.util.Date(sec);
						final FreezedDialog dlg= new FreezedDialog(parent,parent.getProperty("SysFunFwBrDownloading"));
						dlg.hide();
						dlg.setCloseButtonState(false);
						dlg.setModal(true);

						// The job title comes from SysFunDlFwWithBr, which differs from the dialog
						// text key SysFunFwBrDownloading.
						parent.device.JobPool.addJob(2,
											 parent.getProperty("SysFunDlFwWithBr"),
											 start,
											 predict,
											 jobKey,false);
						if(!parent.dummyMode){
							SwingWorker worker= new SystemFunctionPanelClosure13(this, jobKey, obj, fw, br, dlg);
		 	    		worker.start();
				   	  	dlg.setVisible(true);

						}else{
							SwingWorker fWorker= new SystemFunctionPanelClosure15(this, jobKey, obj, dlg);
					   	    fWorker.start();
							dlg.setVisible(true);
                      }

		            }
				}
			}else if(this.getSelectedType()==this.TYPE_DOWNLOAD_NVRAM){
				if(0== msg1.showConfirmDialog(parent.getProperty("SysFunConfirm_6"),parent.getProperty("MessageTitleQuestion"),JOptionPane.YES_NO_OPTION)){
					JFileChooser fc= new JFileChooser(".");
		            fc.setDialogTitle(parent.getProperty("SysFunDlNvram"));

		            int rc=fc.showOpenDialog(parent);
		            if(rc==JFileChooser.APPROVE_OPTION){

		                final File nvram= fc.getSelectedFile();
		                //add job to job pool
		                final JobKeyObject jobKey=new JobKeyObject(0,50,null);
		    			Object[] obj= new Object[2];
		    			obj[0]=nvram;

						java.util.Date start= new java.util.Date();
						// NVRAM transfers predict 2000 ms, compared with the firmware branches'
						// 10000 ms.
						long sec=start.getTime() + 2000;
						java.util.Date predict=new java.util.Date(sec);

		    			final FreezedDialog dlg= new FreezedDialog(parent,parent.getProperty("SysFunNvramDownloading"));
						dlg.hide();
						dlg.setCloseButtonState(false);
						dlg.setModal(true);

						parent.device.JobPool.addJob(2,
											 parent.getProperty("SysFunDlNvram"),
											 start,
											 predict,
											 jobKey,false);
						if(!parent.dummyMode){
							 SwingWorker worker = new SystemFunctionPanelClosure17(this, jobKey, obj, nvram, dlg);
							worker.start();
							dlg.setVisible(true);
					}else{
						SwingWorker fWorker= new SystemFunctionPanelClosure19(this, jobKey, obj, dlg);
						fWorker.start();
						dlg.setVisible(true);
						}

		            }
				}
			}else if(this.getSelectedType()==this.TYPE_UPLOAD_NVRAM){
				if(0== msg1.showConfirmDialog(parent.getProperty("SysFunConfirm_7"),parent.getProperty("MessageTitleQuestion"),JOptionPane.YES_NO_OPTION)){
					JFileChooser fc= new JFileChooser(".");
		            fc.setDialogTitle(parent.getProperty("SysFunUlNvram"));

		            // Uses a save dialog rather than an open dialog, so the user can name a file
		            // that does not yet exist.
		            int rc=fc.showSaveDialog(parent);
		            if(rc==JFileChooser.APPROVE_OPTION){

		                final File nvram= fc.getSelectedFile();
		                //add job to job pool
		                final JobKeyObject jobKey=new JobKeyObject(0,51,null);
		    			Object[] obj= new Object[2];
		    			obj[0]=nvram;

						java.util.Date start= new java.util.Date();
						long sec=start.getTime() + 2000;
						java.util.Date predict=new java.util.Date(sec);

		    			final FreezedDialog dlg= new FreezedDialog(parent,parent.getProperty("SysFunNvramUploading"));
						dlg.hide();
						dlg.setCloseButtonState(false);
						dlg.setModal(true);

						parent.device.JobPool.addJob(2,
											 parent.getProperty("SysFunUlNvram"),
											 start,
											 predict,
											 jobKey,false);

					if(!parent.dummyMode){
						SwingWorker worker = new SystemFunctionPanelClosure21(this, jobKey, obj, nvram, dlg);

						worker.start();
						dlg.setVisible(true);

					}else{
						SwingWorker fWorker= new SystemFunctionPanelClosure23(this, jobKey, obj, dlg);
						fWorker.start();
						dlg.setVisible(true);
					}

			}
		}
		}else if(getSelectedType()==TYPE_SAVE_NVRAM){
				// Saving needs at least one entry in parent.device.LDs. When the list is empty, a
				// warning is shown and the method returns before asking for confirmation.
				if(parent.device.LDs.size() <=0 ){
					msg1.showMessageDialog(parent.getProperty("SysFunMsgCannotSaveRestoreNvram"),parent.getProperty("notificationDialogTitle_Warning"),
					JOptionPane.WARNING_MESSAGE);
					return;
				}
				if(0== msg1.showConfirmDialog(parent.getProperty("SysFunConfirm_8"),parent.getProperty("MessageTitleQuestion"),JOptionPane.YES_NO_OPTION)){

					// No file is chosen here, so the workers receive only the job key and the
					// dialog.
					final JobKeyObject jobKey=new JobKeyObject(0,52,null);
					java.util.Date start= new java.util.Date();
					long sec=start.getTime() + 2000;
					java.util.Date predict=new java.util.Date(sec);
					final FreezedDialog dlg= new FreezedDialog(parent,parent.getProperty("SysFunNvramSaving"));
					dlg.hide();
					dlg.setCloseButtonState(false);
					dlg.setModal(true);

					parent.device.JobPool.addJob(2,
											 parent.getProperty("SysFunSaveNvram"),
											 start,
											 predict,
											 jobKey,false);

					if(!parent.dummyMode){
						SwingWorker worker = new SystemFunctionPanelClosure25(this, jobKey, dlg);

						worker.start();
						dlg.setVisible(true);
					}else{

						SwingWorker fWorker= new SystemFunctionPanelClosure27(this, jobKey, dlg);
						fWorker.start();
						dlg.setVisible(true);
					}
			}
		}else if(getSelectedType()==TYPE_RESTORE_NVRAM){
				// Same guard as saving: an empty LDs list stops the restore before confirmation.
				if(parent.device.LDs.size() <=0 ){
					msg1.showMessageDialog(parent.getProperty("SysFunMsgCannotSaveRestoreNvram"),parent.getProperty("notificationDialogTitle_Warning"),
					JOptionPane.WARNING_MESSAGE);
					return;
				}

				if(0== msg1.showConfirmDialog(parent.getProperty("SysFunConfirm_12"),parent.getProperty("MessageTitleQuestion"),JOptionPane.YES_NO_OPTION)){

					// Restore follows the save flow exactly, apart from its key argument 53, its
					// texts and its worker classes.
					final JobKeyObject jobKey=new JobKeyObject(0,53,null);
					java.util.Date start= new java.util.Date();
					long sec=start.getTime() + 2000;
					java.util.Date predict=new java.util.Date(sec);

					final FreezedDialog dlg= new FreezedDialog(parent,parent.getProperty("SysFunNvramRestoring"));
					dlg.hide();
					dlg.setCloseButtonState(false);
					dlg.setModal(true);

					parent.device.JobPool.addJob(2,
											 parent.getProperty("SysFunRestoreNvram"),
											 start,
											 predict,
											 jobKey,false);

					if(!parent.dummyMode){

						SwingWorker worker ;
						worker =new SystemFunctionPanelClosure29(this, jobKey, dlg);
						worker.start();
					dlg.setVisible(true);
					}
					else {
						SwingWorker fWorker= new SystemFunctionPanelClosure31(this, jobKey, dlg);
						fWorker.start();
						dlg.setVisible(true);
				}
			}
		}else if(getSelectedType()==TYPE_RESTORE_FACTORY_DEFAULT){
				// Two confirmations are needed: the first must return 0, and the second's answer
				// picks the mode (0 gives 0, 1 gives 1). Any other answer leaves mode at -1 and
				// returns.
				if(0== msg1.showConfirmDialog(parent.getProperty("SysFunConfirm_15"),parent.getProperty("MessageTitleQuestion"),JOptionPane.YES_NO_OPTION)){
					int ret_type =msg1.showConfirmDialog(parent.getProperty("SysFunConfirm_14"),parent.getProperty("MessageTitleQuestion"),JOptionPane.YES_NO_OPTION);
					int mode = -1;
					if(0 ==ret_type){
						mode = 0;
					}else {if (1 ==ret_type){
						mode =1;
					}}
					if (mode == -1) return;

					if(!parent.dummyMode){
						try {
							parent.device.realDevice.systemFunction.RestoreFactoryDefault(mode);
							// The success message appears only when RestoreFactoryDefault returns
							// without throwing; a failure is only printed.
							msg1.showMessageDialog(parent.getProperty("SysFunRestoreFactoryDefaultSuccess"));
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
			}
		}
	}
	/**
	 * Checks the buttons in a fixed order and returns the first match, or -1 (TYPE_NONE_SELECTED)
	 * when none is selected. Both fail-over buttons map to TYPE_FAIL_OVER, so the handler reads
	 * rb_failOverSecondary to tell them apart.
	 */
	public int getSelectedType(){
		int ret = -1;
		if(rb_muteBeeper.isSelected()){
			ret = this.TYPE_MUTE_BEEPER;
		}else if(rb_resetCtlr.isSelected()){
			ret = this.TYPE_RESET_CONTROLLER;
		}else if(rb_shutdownCtlr.isSelected()){
			ret = this.TYPE_SHUTDOWN_CONTROLLER;
		}else if(rb_failOverPrimary.isSelected()||rb_failOverSecondary.isSelected()){
			ret = this.TYPE_FAIL_OVER;
		}else if(rb_deassert.isSelected()){
			ret = this.TYPE_DEASSERT_RESET;
		}
		else if(rb_downloadFw.isSelected()){
			ret = this.TYPE_DOWNLOAD_FW;
		}else if(rb_downloadFwBr.isSelected()){
			ret = this.TYPE_DOWNLOAD_FWBR;
		}else if(rb_downloadNvram.isSelected()){
			ret = this.TYPE_DOWNLOAD_NVRAM;
		}else if(rb_uploadNvram.isSelected()){
			ret = this.TYPE_UPLOAD_NVRAM;
		}else if(rb_saveNvram.isSelected()){
			ret = this.TYPE_SAVE_NVRAM;
		}else if(rb_restoreNvram.isSelected()){
			ret = this.TYPE_RESTORE_NVRAM;
		}else if(rb_restoreFactoryDef.isSelected()){
			ret = this.TYPE_RESTORE_FACTORY_DEFAULT;
		}
		return ret;
	}

	/**
	 * These values are used only in equality tests within this class, so they need to be distinct
	 * but have no order meaning.
	 */
	public static final int TYPE_NONE_SELECTED =-1;
    public static final int TYPE_MUTE_BEEPER=0;
    public static final int TYPE_RESET_CONTROLLER=1;
    public static final int TYPE_SHUTDOWN_CONTROLLER=2;
    public static final int TYPE_DOWNLOAD_FW =3;
    public static final int TYPE_DOWNLOAD_FWBR=4;
    public static final int TYPE_DOWNLOAD_NVRAM=5;
    public static final int TYPE_UPLOAD_NVRAM=6;
    public static final int TYPE_SAVE_NVRAM=7;
    public static final int TYPE_RESTORE_NVRAM=8;
    public static final int TYPE_FAIL_OVER = 9;
    public static final int TYPE_DEASSERT_RESET = 10;
    public static final int TYPE_RESTORE_FACTORY_DEFAULT = 11;

    CommunicationParamPanel commPara;

    /**
     * Sets layouts and labels, configures the row panels, adds components to the containers,
     * groups the radio buttons, applies icons, and finally registers the ancestor listener. The
     * texts and icons come from parent, so they reflect its state at construction.
     */
    private void jbInit() throws Exception {
        this.groupBox_download.setLabel(this.parent.getProperty("SysFunDlUl"));
        this.groupBox_download.setLayout(verticalFlowLayout3);
        this.setLayout(this.verticalFlowLayout1);
        this.groupBox_system.setLabel(this.parent.getProperty("SysFun"));
        this.groupBox_system.setLayout(verticalFlowLayout2);

        this.rb_muteBeeper.setBackground(MainFrame.secondBackground);
        this.rb_muteBeeper.setText(this.parent.getProperty("SysFunMuteBeep"));

        this.rb_failOverPrimary.setBackground(MainFrame.secondBackground);
        this.rb_failOverPrimary.setText(this.parent.getProperty("SysFunMsgFailOverPrimary"));

        this.rb_failOverSecondary.setBackground(MainFrame.secondBackground);
        this.rb_failOverSecondary.setText(this.parent.getProperty("SysFunMsgFailOverSecondary"));

        this.rb_deassert.setBackground(MainFrame.secondBackground);
        this.rb_deassert.setText(this.parent.getProperty("SysFunMsgFailOverDeassert"));


        //jPanel1
        this.jPanel1.setLayout(flowLayout1);
        this.jPanel2.setLayout(flowLayout2);
        this.jPanel3.setLayout(flowLayout3);

        this.jPanel9.setLayout(flowLayout9);
        this.jPanel10.setLayout(flowLayout10);
        this.jPanel11.setLayout(flowLayout11);
        this.jPanel12.setLayout(flowLayout12);

        // Every row panel uses a left-aligned flow with zero gaps, so the radio buttons line up
        // against the left edge of their group box.
        this.flowLayout1.setAlignment(FlowLayout.LEFT);
        this.flowLayout1.setHgap(0);
        this.flowLayout1.setVgap(0);
        this.flowLayout2.setAlignment(FlowLayout.LEFT);
        this.flowLayout2.setHgap(0);
        this.flowLayout2.setVgap(0);
        this.flowLayout3.setAlignment(FlowLayout.LEFT);
        this.flowLayout3.setHgap(0);
        this.flowLayout3.setVgap(0);

        this.flowLayout9.setAlignment(FlowLayout.LEFT);
        this.flowLayout9.setHgap(0);
        this.flowLayout9.setVgap(0);
        this.flowLayout10.setAlignment(FlowLayout.LEFT);
        this.flowLayout10.setHgap(0);
        this.flowLayout10.setVgap(0);
        this.flowLayout11.setAlignment(FlowLayout.LEFT);
        this.flowLayout11.setHgap(0);
        this.flowLayout11.setVgap(0);

        this.flowLayout12.setAlignment(FlowLayout.LEFT);
        this.flowLayout12.setHgap(0);
        this.flowLayout12.setVgap(0);



	// rbutton
	this.rb_resetCtlr.setBackground(MainFrame.secondBackground);
        this.rb_resetCtlr.setText(this.parent.getProperty("SysFunResetCtlr"));

	this.rb_shutdownCtlr.setBackground(MainFrame.secondBackground);
        this.rb_shutdownCtlr.setText(this.parent.getProperty("SysFunShutCtlr"));

    this.rb_restoreFactoryDef.setBackground(MainFrame.secondBackground);
        this.rb_restoreFactoryDef.setText(this.parent.getProperty("SysFunRestoreFactoryDefault"));

	this.rb_saveNvram.setBackground(MainFrame.secondBackground);
    // Only the download/upload group's buttons get a fixed 240x29 size, so the pairs in each of
    // its rows line up as columns.
    this.rb_saveNvram.setMaximumSize(new Dimension(240, 29));
    this.rb_saveNvram.setMinimumSize(new Dimension(240, 29));
    this.rb_saveNvram.setPreferredSize(new Dimension(240, 29));
        this.rb_saveNvram.setText(this.parent.getProperty("SysFunSaveCfgToDrive"));


        //jPanel4
        this.jPanel4.setLayout(flowLayout4);
	this.jPanel5.setLayout(flowLayout5);
	this.jPanel6.setLayout(flowLayout6);
        this.flowLayout4.setAlignment(FlowLayout.LEFT);
        this.flowLayout4.setHgap(0);
        this.flowLayout4.setVgap(0);
        this.flowLayout5.setAlignment(FlowLayout.LEFT);
        this.flowLayout5.setHgap(0);
        this.flowLayout5.setVgap(0);
        this.flowLayout6.setAlignment(FlowLayout.LEFT);
        this.flowLayout6.setHgap(0);
        this.flowLayout6.setVgap(0);


	// rbutton
	this.rb_restoreNvram.setBackground(MainFrame.secondBackground);
    this.rb_restoreNvram.setMaximumSize(new Dimension(240, 29));
    this.rb_restoreNvram.setMinimumSize(new Dimension(240, 29));
    this.rb_restoreNvram.setPreferredSize(new Dimension(240, 29));
        this.rb_restoreNvram.setText(this.parent.getProperty("SysFunLoadCfgFromDrive"));

	this.rb_downloadFw.setBackground(MainFrame.secondBackground);
    this.rb_downloadFw.setMaximumSize(new Dimension(240, 29));
    this.rb_downloadFw.setMinimumSize(new Dimension(240, 29));
    this.rb_downloadFw.setPreferredSize(new Dimension(240, 29));
        this.rb_downloadFw.setText(this.parent.getProperty("SysFunDlFw"));

	this.rb_downloadFwBr.setBackground(MainFrame.secondBackground);
    this.rb_downloadFwBr.setMaximumSize(new Dimension(240, 29));
    this.rb_downloadFwBr.setMinimumSize(new Dimension(240, 29));
    this.rb_downloadFwBr.setPreferredSize(new Dimension(240, 29));
        this.rb_downloadFwBr.setText(this.parent.getProperty("SysFunDlFwBr"));

	this.rb_downloadNvram.setBackground(MainFrame.secondBackground);
    this.rb_downloadNvram.setMaximumSize(new Dimension(240, 29));
    this.rb_downloadNvram.setMinimumSize(new Dimension(240, 29));
    this.rb_downloadNvram.setPreferredSize(new Dimension(240, 29));
        this.rb_downloadNvram.setText(this.parent.getProperty("SysFunDlNvram"));

    this.rb_uploadNvram.setBackground(MainFrame.secondBackground);
    this.rb_uploadNvram.setMaximumSize(new Dimension(240, 29));
    this.rb_uploadNvram.setMinimumSize(new Dimension(240, 29));
    this.rb_uploadNvram.setPreferredSize(new Dimension(240, 29));
        this.rb_uploadNvram.setText(this.parent.getProperty("SysFunUlNvram"));


        //apply
     this.btn_apply.setBackground(MainFrame.buttonColor);
        this.btn_apply.setText(this.parent.getProperty("ButApply"));
        // Registers the Apply listener through an adapter object built with this panel.
        this.btn_apply.addActionListener(new SystemFunctionPanel_btn_apply_actionAdapter(this));
        /* add back ground for component*/
            this.setBackground(MainFrame.secondBackground);
            this.jPanel1.setBackground(MainFrame.secondBackground);
            this.jPanel2.setBackground(MainFrame.secondBackground);
            this.jPanel3.setBackground(MainFrame.secondBackground);

            this.jPanel4.setBackground(MainFrame.secondBackground);
            this.jPanel5.setBackground(MainFrame.secondBackground);
            this.jPanel6.setBackground(MainFrame.secondBackground);

            this.jPanel8.setBackground(MainFrame.secondBackground);

            this.jPanel9.setBackground(MainFrame.secondBackground);
            this.jPanel10.setBackground(MainFrame.secondBackground);
            this.jPanel11.setBackground(MainFrame.secondBackground);
            this.jPanel12.setBackground(MainFrame.secondBackground);
        this.groupBox_system.add(jPanel1, null);

        this.jPanel1.add(rb_muteBeeper,null);

        this.groupBox_system.add(jPanel2,null);
        this.jPanel2.add(rb_resetCtlr,null);

        this.groupBox_system.add(jPanel3,null);
        this.jPanel3.add(rb_shutdownCtlr,null);

        this.groupBox_system.add(jPanel3,null);
        this.jPanel3.add(rb_shutdownCtlr,null);

        // Primary, secondary and deassert are added in that order, each to its own row panel, so
        // reInitFailOverSelection can hide or show them one row at a time.
        this.groupBox_system.add(jPanel10,null);
		this.jPanel10.add(rb_failOverPrimary,null);
        this.groupBox_system.add(jPanel9,null);
		this.jPanel9.add(rb_failOverSecondary,null);
        this.groupBox_system.add(jPanel11,null);
		this.jPanel11.add(rb_deassert,null);
        this.groupBox_system.add(jPanel12,null);

        this.jPanel12.add(rb_restoreFactoryDef,null);

      // The outer vertical flow stacks the system group, then the download group, then the Apply
      // row added below.
      this.add(this.groupBox_system, null);
        this.add(this.groupBox_download, null);

        this.groupBox_download.add(jPanel4, null);
        this.groupBox_download.add(jPanel5, null);
        this.groupBox_download.add(jPanel6, null);
	  this.jPanel6.add(rb_saveNvram, null);
      this.jPanel6.add(rb_restoreNvram, null);

        this.add(jPanel8,null);
        jPanel8.add(btn_apply, null);


		this.jPanel4.add(rb_downloadFw, null);
		this.jPanel4.add(rb_downloadFwBr, null);
		this.jPanel5.add(rb_downloadNvram, null);
		this.jPanel5.add(rb_uploadNvram, null);

		// All thirteen buttons join one group, so choosing any button clears the previous choice,
		// including one in the other group box.
		radioBtnGroup.add(this.rb_muteBeeper);

		radioBtnGroup.add(this.rb_resetCtlr);
		radioBtnGroup.add(this.rb_shutdownCtlr);
		radioBtnGroup.add(this.rb_restoreFactoryDef);

		radioBtnGroup.add(this.rb_downloadFw);
		radioBtnGroup.add(this.rb_downloadFwBr);
		radioBtnGroup.add(this.rb_downloadNvram);
		radioBtnGroup.add(this.rb_uploadNvram);
		radioBtnGroup.add(this.rb_saveNvram);
		radioBtnGroup.add(this.rb_restoreNvram);

		radioBtnGroup.add(this.rb_failOverPrimary);
        radioBtnGroup.add(this.rb_failOverSecondary);
        radioBtnGroup.add(this.rb_deassert);

        // Icons are fetched once and the same instances are shared by every radio button.
        rb= parent.getImageIcon("radioButton_none");
        rbs=  parent.getImageIcon("radioButton_select");
        rbp=  parent.getImageIcon("radioButton_press");
        rbr=  parent.getImageIcon("radioButton_mouseIn");
        rbrs= parent.getImageIcon("radioButton_mouseInAndSelect");

		this.rb_muteBeeper.setIcon(rb);
		this.rb_muteBeeper.setPressedIcon(rbp);
		this.rb_muteBeeper.setRolloverIcon(rbr);
		this.rb_muteBeeper.setRolloverSelectedIcon(rbrs);
		this.rb_muteBeeper.setSelectedIcon(rbs);


		this.rb_failOverPrimary.setIcon(rb);
		this.rb_failOverPrimary.setPressedIcon(rbp);
		this.rb_failOverPrimary.setRolloverIcon(rbr);
		this.rb_failOverPrimary.setRolloverSelectedIcon(rbrs);
		this.rb_failOverPrimary.setSelectedIcon(rbs);

		this.rb_failOverSecondary.setIcon(rb);
		this.rb_failOverSecondary.setPressedIcon(rbp);
		this.rb_failOverSecondary.setRolloverIcon(rbr);
		this.rb_failOverSecondary.setRolloverSelectedIcon(rbrs);
		this.rb_failOverSecondary.setSelectedIcon(rbs);

		this.rb_deassert.setIcon(rb);
		this.rb_deassert.setPressedIcon(rbp);
		this.rb_deassert.setRolloverIcon(rbr);
		this.rb_deassert.setRolloverSelectedIcon(rbrs);
		this.rb_deassert.setSelectedIcon(rbs);


		this.rb_resetCtlr.setIcon(rb);
		this.rb_resetCtlr.setPressedIcon(rbp);
		this.rb_resetCtlr.setRolloverIcon(rbr);
		this.rb_resetCtlr.setRolloverSelectedIcon(rbrs);
		this.rb_resetCtlr.setSelectedIcon(rbs);

		this.rb_shutdownCtlr.setIcon(rb);
		this.rb_shutdownCtlr.setPressedIcon(rbp);
		this.rb_shutdownCtlr.setRolloverIcon(rbr);
		this.rb_shutdownCtlr.setRolloverSelectedIcon(rbrs);
		this.rb_shutdownCtlr.setSelectedIcon(rbs);


		this.rb_restoreFactoryDef.setIcon(rb);
		this.rb_restoreFactoryDef.setPressedIcon(rbp);
		this.rb_restoreFactoryDef.setRolloverIcon(rbr);
		this.rb_restoreFactoryDef.setRolloverSelectedIcon(rbrs);
		this.rb_restoreFactoryDef.setSelectedIcon(rbs);


		this.rb_downloadFw.setIcon(rb);
		this.rb_downloadFw.setPressedIcon(rbp);
		this.rb_downloadFw.setRolloverIcon(rbr);
		this.rb_downloadFw.setRolloverSelectedIcon(rbrs);
		this.rb_downloadFw.setSelectedIcon(rbs);

		this.rb_downloadFwBr.setIcon(rb);
		this.rb_downloadFwBr.setPressedIcon(rbp);
		this.rb_downloadFwBr.setRolloverIcon(rbr);
		this.rb_downloadFwBr.setRolloverSelectedIcon(rbrs);
		this.rb_downloadFwBr.setSelectedIcon(rbs);

		this.rb_downloadNvram.setIcon(rb);
		this.rb_downloadNvram.setPressedIcon(rbp);
		this.rb_downloadNvram.setRolloverIcon(rbr);
		this.rb_downloadNvram.setRolloverSelectedIcon(rbrs);
		this.rb_downloadNvram.setSelectedIcon(rbs);


		this.rb_uploadNvram.setIcon(rb);
		this.rb_uploadNvram.setPressedIcon(rbp);
		this.rb_uploadNvram.setRolloverIcon(rbr);
		this.rb_uploadNvram.setRolloverSelectedIcon(rbrs);
		this.rb_uploadNvram.setSelectedIcon(rbs);

		this.rb_saveNvram.setIcon(rb);
		this.rb_saveNvram.setPressedIcon(rbp);
		this.rb_saveNvram.setRolloverIcon(rbr);
		this.rb_saveNvram.setRolloverSelectedIcon(rbrs);
		this.rb_saveNvram.setSelectedIcon(rbs);


		this.rb_restoreNvram.setIcon(rb);
		this.rb_restoreNvram.setPressedIcon(rbp);
		this.rb_restoreNvram.setRolloverIcon(rbr);
		this.rb_restoreNvram.setRolloverSelectedIcon(rbrs);
		this.rb_restoreNvram.setSelectedIcon(rbs);

	   // Fail-over rows are refreshed whenever the panel is added to an ancestor; moves are
	   // ignored and removal calls an empty handler.
	   addAncestorListener(new AncestorListener() {
                public void ancestorAdded(AncestorEvent e) {
                    this_ancestorAdded(e);
                }
                public void ancestorMoved(AncestorEvent e) {
                    // do nothing
                }
                public void ancestorRemoved(AncestorEvent e) {
                    this_ancestorRemoved(e);
                }
            });

    }
    /**
     * In dummy mode this returns at once, so rows toggled by the simulated fail-over or deassert
     * stay as they are. Otherwise all three fail-over rows are hidden first, so any case the
     * checks below do not match leaves them all hidden.
     */
    public void reInitFailOverSelection(){
		 if(parent.dummyMode)
		 	return;
		 jPanel9.setVisible(false);
		 jPanel10.setVisible(false);
		 jPanel11.setVisible(false);
		// A refresh failure is ignored, so the checks below then read whatever values the device
		// already holds.
		try{
			parent.device.realDevice.getPeripheralDeviceStatus().refreshData();
		}catch(Exception ex){
			// do nothing
		}
		 // Continues only when the configuration is non-zero and its low three bits are not all
		 // set. For example, 0x5 & 0x7 = 5 continues, while 0x7 or 0xF gives 7 and keeps every row
		 // hidden.
		 if(parent.device.realDevice.getRedundantCfg() !=0x0 && (parent.device.realDevice.getRedundantCfg() & 0x7)!= 0x7){
			if(parent.device.realDevice.getRedundantStatus()== 17||
				parent.device.realDevice.getRedundantStatus()== 18){
				// Status 17 or 18 shows the primary and secondary rows, which is the same pair of
				// values the fail-over branch accepts.
				jPanel9.setVisible(true);
				jPanel10.setVisible(true);
			}
			else if(parent.device.realDevice.getRedundantStatus()== 63){
				// Status 63 shows only the deassert row; any other status leaves all three rows
				// hidden.
				jPanel11.setVisible(true);
			}
		 }
    }

    /**
     * Called on every ancestor addition, so the panel rereads device state each time it is shown
     * again.
     */
    void this_ancestorAdded(AncestorEvent e) {
		reInitFailOverSelection();
    }

    /**
     * Uses the same property keys as jbInit, so a change to one label key must be made in both
     * places.
     */
    public void setText() {
        this.groupBox_download.setLabel(parent.getProperty("SysFunDlUl"));
        this.groupBox_system.setLabel(parent.getProperty("SysFun"));

	this.rb_muteBeeper.setText(parent.getProperty("SysFunMuteBeep"));
	this.rb_failOverPrimary.setText(parent.getProperty("SysFunMsgFailOverPrimary"));
	this.rb_failOverSecondary.setText(parent.getProperty("SysFunMsgFailOverSecondary"));
	this.rb_deassert.setText(parent.getProperty("SysFunMsgFailOverDeassert"));
	this.rb_resetCtlr.setText(parent.getProperty("SysFunResetCtlr"));

	this.rb_shutdownCtlr.setText(parent.getProperty("SysFunShutCtlr"));
	this.rb_saveNvram.setText(parent.getProperty("SysFunSaveCfgToDrive"));
	this.rb_restoreNvram.setText(parent.getProperty("SysFunLoadCfgFromDrive"));

	this.rb_downloadFw.setText(parent.getProperty("SysFunDlFw"));
	this.rb_downloadFw.setText(parent.getProperty("SysFunDlFw"));
	this.rb_downloadFwBr.setText(parent.getProperty("SysFunDlFwBr"));
	this.rb_downloadNvram.setText(parent.getProperty("SysFunDlNvram"));
	this.rb_uploadNvram.setText(parent.getProperty("SysFunUlNvram"));
    this.rb_restoreFactoryDef.setText(parent.getProperty("SysFunRestoreFactoryDefault"));
	this.btn_apply.setText(this.parent.getProperty("ButApply"));
    }

void this_ancestorRemoved(AncestorEvent e) {
    }

}
