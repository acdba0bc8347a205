/*
 * Swing panel for picking drives in a front-view drawing and running per-drive operations from
 * five tabs: media scan, add spare, copy and replace, clone, and format. Clicks on the front
 * view's table reach MouseListenerOnDrives, which stores the clicked drive in the shared field
 * disk. Depending on the open tab and wizard step, it then writes that drive's slot into the
 * step's text field or clears the field and the selection. The wizard buttons read those fields
 * back, look the drives up in device.drives by slot, and call the drive objects to start, finish
 * or abort an operation. Each wizard's current step is held only as the localized label of its
 * group box, so the label and the displayed pane must always change together. Running clone,
 * copy-replace and media-scan work is also registered as background jobs, and jobAbort and
 * jobFinish route job events back into the same handlers and refresh methods.
 */
package veltevan.drive;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.PaneLayout;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.DummyDevice;
import veltevan.DummyDrive;
import veltevan.DummyLD;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.job.JobCreater;
import veltevan.job.JobKeyObject;
import veltevan.message.JOptionPanel;
import veltevan.view.FrontViewPane;
import veltevan.view.layout.PanelTitle;

/**
 * JobCreater supplies the jobAbort and jobFinish callbacks, and this pane passes itself as the
 * creator in every JobKeyObject built in createPreviousJob. SetTextCall supplies setText, which
 * reapplies the localized strings to the components built in jbInit.
 */
public class DrivePane extends JPanel implements JobCreater, SetTextCall{
    JPanel PanegroupBox = new JPanel();
    BorderLayout bdlayFormatCenter = new BorderLayout();
    BorderLayout borderLayout1 = new BorderLayout();
    BorderLayout borderLayout10 = new BorderLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    BorderLayout borderLayout3 = new BorderLayout();
    BorderLayout borderLayout4 = new BorderLayout();
    BorderLayout borderLayout5 = new BorderLayout();
    BorderLayout borderLayout6 = new BorderLayout();
    BorderLayout borderLayout7 = new BorderLayout();
    BorderLayout borderLayout8 = new BorderLayout();
    BorderLayout borderLayout9 = new BorderLayout();
    JButton butFormat = new JButton();
    JButton butScanNew = new JButton();
    ButtonGroup buttonGroup1 = new ButtonGroup();
    JComboBox cboxScanOm;
    JComboBox cboxScanOp;
    JButton cloneAbortBut = new JButton();
    JRadioButton cloneAndReplaceBut = new JRadioButton();
    ButtonGroup cloneButGroup = new ButtonGroup();
    JButton cloneFinBut = new JButton();
    GroupBox cloneGb = new GroupBox();
    JButton cloneNextBut = new JButton();
    JPanel clonePane = new JPanel();
    JButton clonePrevBut = new JButton();
    JLabel cloneResultLab = new JLabel();
    JTextField cloneSourceDriveTxt = new JTextField();
    JPanel cloneStep1Pane = new JPanel();
    JPanel cloneStep2Pane = new JPanel();
    JPanel cloneStep3Pane = new JPanel();
    JPanel cloneStep4Pane = new JPanel();
    JLabel cloneStepMsgLab = new JLabel();
    JTextField cloneTargetDriveTxt = new JTextField();
    JButton copyAbortBut = new JButton();
    JButton copyFinBut = new JButton();
    GroupBox copyGb = new GroupBox();
    JButton copyNextBut = new JButton();
    JPanel copyPane = new JPanel();
    JButton copyPrevBut = new JButton();
    JLabel copyResultLab = new JLabel();
    JTextField copySourceDriveTxt = new JTextField();
    JPanel copyStep1Pane = new JPanel();
    JPanel copyStep2Pane = new JPanel();
    JPanel copyStep3Pane = new JPanel();
    JLabel copyStepMsgLab = new JLabel();
    JTextField copyTargetDriveTxt = new JTextField();
    /**
     * Copied from parent.device in init. Its drives map is keyed by slot number as an Integer, as
     * every lookup built from a slot text field shows.
     */
    DummyDevice device;
    //selected drive
    DummyDrive disk;
    
    JScrollPane driveTablePane = new JScrollPane();
    JPanel formatButtonPane = new JPanel();
    JPanel formatCenterPane = new JPanel();
    JPanel formatPane = new JPanel();
    /**
     * Created in the constructor before init, because init registers MouseListenerOnDrives on it.
     * jbInit places it in the left column of the layout.
     */
    public FrontViewPane frontView;
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    GridBagLayout gridBagLayout3 = new GridBagLayout();
    GridBagLayout gridBagLayout4 = new GridBagLayout();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    JLabel jLabel3 = new JLabel();
    JLabel jLabel4 = new JLabel();
    JLabel jLabel5 = new JLabel();
    JLabel jLabel6 = new JLabel();
    JLabel jLabel7 = new JLabel();
    JLabel jLabel8 = new JLabel();
    JLabel jLabel9 = new JLabel();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel10 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();
    JPanel jPanel4 = new JPanel();
    JPanel jPanel5 = new JPanel();
    JPanel jPanel6 = new JPanel();
    JPanel jPanel7 = new JPanel();
    JPanel jPanel8 = new JPanel();
    JPanel jPanel9 = new JPanel();
    JRadioButton jRadioButton1 = new JRadioButton();
    JRadioButton jRadioButton2 = new JRadioButton();
    JTabbedPane jTabbedPane1 = new JTabbedPane();
    JLabel labClone = new JLabel();
    JLabel labCopy = new JLabel();
    JLabel labFormatStatus = new JLabel();
    JLabel labScanning = new JLabel();
    /**
     * Dialog helper borrowed from the parent frame in the constructor. Most error and notice
     * dialogs go through it, though the wizards call JOptionPane directly.
     */
    JOptionPanel msg;
    JPanel panScanCenter = new JPanel();
    JPanel panScanNewDrive = new JPanel();
    JPanel panScanProgress = new JPanel();
    PanelTitle panTitle_1;
    PanelTitle panTitle_2;
    PaneLayout paneLayout1 = new PaneLayout();
    JPanel panegroupBox3 = new JPanel();
    JPanel panegroupBox4 = new JPanel();
    /**
     * Source of localized strings through getProperty, of the shared colours and of the device
     * model. Nearly every label is looked up through it, so it must be set before init and jbInit
     * run.
     */
    MainFrame parent;
    JRadioButton perCloneBut = new JRadioButton();
    /**
     * Navigation root created in init with the localized drive label. NaviTreeSelectionListener
     * reacts only to a node whose user object equals that label, so setText renames the node
     * whenever the language changes.
     */
    DefaultMutableTreeNode rootNode;
    JButton scanBut = new JButton();
    GroupBox scanGb = new GroupBox();
    JPanel scanPane = new JPanel();
    JTextField scanTargetDriveTxt = new JTextField();
    // sorting
    ArrayList sortingFilter = new ArrayList();
    /**
     * Parallel to sortingFilter: entry i tells whether the column named by sortingFilter entry i
     * sorts descending. DriveTableModel.compare reads both lists with the same index, so they must
     * keep equal length.
     */
    ArrayList sortingDescendFilter = new ArrayList();
    JButton spareFinBut = new JButton();
    GroupBox spareGb = new GroupBox();
    JTextField spareLdTxt = new JTextField();
    JButton spareNextBut = new JButton();
    JPanel sparePane = new JPanel();
    JButton sparePrevBut = new JButton();
    JLabel spareResultLab = new JLabel();
    JLabel spareSlotLab = new JLabel();
    JTextField spareSpareDriveTxt = new JTextField();
    JPanel spareStep1Pane = new JPanel();
    JPanel spareStep2Pane = new JPanel();
    JPanel spareStep3Pane = new JPanel();
    JLabel spareStepMsgLab = new JLabel();
    /**
     * Handed out by getTreeSelectionListener. It swaps this pane into the parent's viewport when
     * the root node is chosen.
     */
    NaviTreeSelectionListener treeListener;
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    BorderLayout vlayFormat = new BorderLayout();
   
    
    /**
     * Order matters: frontView must exist before init, which registers the drive mouse listener on
     * it and reads parent.device. jbInit then builds the layout. Any exception is only printed, so
     * a failure leaves a partly built panel rather than stopping the caller.
     */
    public DrivePane(MainFrame parent){

        try{
            this.parent = parent;
            // The parent's helper is reused so dialogs from this pane appear the same way as the
            // rest of the frame's.
            this.msg = this.parent.msg;
            frontView = new FrontViewPane(parent);
            init();
            jbInit();
        }catch (Exception ex){ 
            ex.printStackTrace();
        }
    }

    /**
     * Formats the selected drive. initFormatValue enables the button only for a drive with status
     * 1 outside any logical drive. After a success, initFormatValue rereads getIsFormated so the
     * status label and the button caption follow the drive. Any exception, including one from a
     * missing selection, shows the failure dialog instead.
     */
    void butFormat_actionPerformed(ActionEvent e){
        try{
            disk.setFormat();
            msg.showMessageDialog(parent.getProperty("maintainPhyDriveFormatMsg_cmdSuccess"), parent.getProperty("maintainPhyDriveFormatMsg_cmdTitle"), JOptionPane.INFORMATION_MESSAGE);
            initFormatValue();
        } catch (Exception ex){
            ex.printStackTrace();
            msg.showMessageDialog(parent.getProperty("maintainPhyDriveFormatMsg_cmdFail"), parent.getProperty("maintainPhyDriveFormatMsg_cmdTitle"), JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * On the success branch the drive is set to status 1 and the front view is repainted, so the
     * new state is drawn before the dialog blocks. initValue then brings the pane back to the
     * media-scan tab. The failure branch only shows a warning and changes no state.
     */
    void butScanNew_actionPerformed(ActionEvent e){
        // if random > 0.5 then the operation is SUCCESS
        // else fail
        if(Math.random() > 0.5){
            disk.status = 1;
            frontView.repaint();
            msg.showMessageDialog(parent.getProperty("maintainPhyDriveMediaScanMsg_Success"), parent.getProperty("notificationDialogTitle_Notify"), JOptionPane.INFORMATION_MESSAGE);
            initValue();
        }else{
            msg.showMessageDialog(parent.getProperty("maintainPhyDriveMediaScanMsg_Failure"), parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);
        }
    }
    
    /**
     * Cancels the clone running on the drive held in disk. jobAbort reuses this handler by
     * pointing disk at a job's target for the length of the call. After deleteClone, a drive that
     * belongs to a logical drive either stays in it with status and diskStatus 3, when the logical
     * drive still allows the spare operation, or is detached. A drive with logicalDriveID 0 keeps
     * its status values.
     */
    void cloneAbortBut_actionPerformed(ActionEvent e){
        // cancel clone operation
        try {
            disk.realDrive.deleteClone();
            // Membership is tested first because getLd is only meaningful for a non-zero
            // logical-drive ID.
            if(disk.logicalDriveID != 0){
                DummyLD ld = device.getLd(disk.logicalDriveID);
                if(ld.canDoOp("spare")){
                    disk.status = 3;
                    disk.diskStatus = 3;
                }else{
                    // the drive leaves the logical drive
                    disk.status = 3;
                    disk.diskStatus = 9;
                    // Removing the drive from ld.drives and zeroing its ID together keep the
                    // logical drive's member list and the drive's own field in agreement.
                    ld.drives.remove(disk);
                    disk.logicalDriveID = 0;
                }
            }
            //for remove the blue frame line
            frontView.unSelectedAllDrives();
            // A repaint follows the deselection so the front view drops any highlight and shows
            // the new status.
            frontView.repaint();
        }catch (Exception ee) {
            ee.printStackTrace();
        }
    }
    
    /**
     * Starts the clone chosen in the wizard. Both text fields hold slot numbers that cloneNextBut
     * checked before Finish was enabled. Whether or not the call succeeds, initClonePane rebuilds
     * the tab. Because disk now points at the target, the running-clone view appears when the
     * target reports isCloning.
     */
    void cloneFinBut_actionPerformed(ActionEvent e) {
        // All three wizard buttons are disabled first so the wizard cannot be advanced or finished
        // again. initClonePane sets them back to the right state at the end.
        clonePrevBut.setEnabled(false);
        cloneNextBut.setEnabled(false);
        cloneFinBut.setEnabled(false);
        
        // get the selected two drives
        DummyDrive source = (DummyDrive)device.drives.get(
                            new Integer(cloneSourceDriveTxt.getText()));
        DummyDrive target = (DummyDrive)device.drives.get(
                            new Integer(cloneTargetDriveTxt.getText()));
        try { 
            // Step 3 refuses to continue until one of the two radio buttons is selected, so the
            // plain clone choice means replace is false and anything else means clone-and-replace.
            boolean replace = !(perCloneBut.isSelected());
                                   
            // This drive call comes first. If it throws, none of the fields below change and the
            // target keeps its old status, colour and IDs; only the failure dialog appears.
            target.realDrive.setClone(replace, 
                                      source.logicalChlNum,
                                      source.scsiID,
                                      source.lun);
            
            DummyDrive[] disks = new DummyDrive[2];
            disks[0] = target;
            disks[1] = source;

            // disk is pointed at the target so the later initClonePane tests the drive that is now
            // cloning, not the one last clicked.
            disk = target;

            // The source's channel, SCSI ID and LUN are stored on the target. createPreviousJob
            // later finds the source again through device.getDrive with these three values.
            target.CloneSrcChNo = source.logicalChlNum;
            target.CloneSrcScsiId = source.scsiID;
            target.CloneSrcScsiLun = source.lun;

            //the status of target drive turn to clone
            target.setStatus(17);
            // should change the color and 
            // logicalDriveID to source's color and logicalDriveID
            target.color = source.color;
            // The target takes the source's logical drive and volume in the model, so the front
            // view groups it with the source.
            target.logicalDriveID = source.logicalDriveID;
            target.logicalVolumeID = source.logicalVolumeID;
            // The abort button is shown at once, even though initClonePane below decides the
            // layout again from the target's state.
            cloneAbortBut.setVisible(true);
        } catch (Exception ee) {
            // if create clone job fail
            ee.printStackTrace();
            msg.showMessageDialog(parent.getProperty("maintainPhyDriveCloneMsg_CloneFailed"),
                                  parent.getProperty("notificationDialogTitle_Error"), 
                                  JOptionPane.ERROR_MESSAGE);
        } 
        
        initClonePane();
        frontView.unSelectedAllDrives();
        frontView.repaint();
    }

    /**
     * Advances the four-step clone wizard. The current step is found only by comparing cloneGb's
     * label, ignoring case, with the localized step names. Step 1 needs a target slot, step 2 a
     * source slot that passes the checks below, and step 3 a clone type. Step 4 only shows a
     * summary and enables Finish.
     */
    void cloneNextBut_actionPerformed(ActionEvent e){
        if(cloneGb.getLabel().equalsIgnoreCase(
                      parent.getProperty("maintainPhyDriveActionStep1"))){
            // Step1 to Step2
            try { 
                // check if the text field can be translated 
                // into integer
                Integer.parseInt(cloneTargetDriveTxt.getText().trim());
            } catch (Exception ex) {
                // if the drive has not been selected
                // or the text field has unexpected context 
                JOptionPane.showInternalMessageDialog(parent, 
                        parent.getProperty(
                        "maintainPhyDriveCloneMsg_Step1_NotSelect"),
                        parent.getProperty("notificationDialogTitle_Error"),
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
            // The step 1 pane is removed before step 2 is added at CENTER, so only one step pane
            // is ever in the group box.
            cloneGb.remove(cloneStep1Pane);
            cloneGb.setLabel(parent.getProperty("maintainPhyDriveActionStep2"));
            cloneGb.add(cloneStep2Pane, BorderLayout.CENTER);
            clonePrevBut.setEnabled(true);
            // The message is wrapped in HTML with newlines turned into line breaks, because a
            // JLabel shows plain newlines on one line. Localized multi-line messages therefore
            // wrap as written.
            cloneStepMsgLab.setText("<html>"
                                    +parent.getProperty(
                                    "maintainPhyDriveCloneMsg_Step2").
                                    replaceAll("\n", "<br>")+
                                    "</html>");
        
        }else if(cloneGb.getLabel().equalsIgnoreCase(
                parent.getProperty("maintainPhyDriveActionStep2"))){
            // make sure the target drive and the source drive
            // satisfy the following conditions
            
            //Step2 to Step3
            if (cloneSourceDriveTxt.getText().trim().equals("")) {
                // if no drive been selected
                JOptionPane.showInternalMessageDialog(parent, 
                        parent.getProperty(
                        "maintainPhyDriveCloneMsg_Step2_NotSelect"),
                        parent.getProperty("notificationDialogTitle_Error"),
                        JOptionPane.ERROR_MESSAGE);
                // Returning here keeps the wizard on step 2 so another drive can be clicked.
                return;
            }
            
            // check for the conditions
            DummyDrive source = (DummyDrive)device.drives.get(
                                new Integer(
                                cloneSourceDriveTxt.getText().trim()));
            DummyDrive target = (DummyDrive)device.drives.get(
                    new Integer(cloneTargetDriveTxt.getText().trim()));
            // First rule: a target outside any logical drive is refused while the source's logical
            // drive already has a local spare. Second rule: a target inside a logical drive must
            // be in the source's logical drive. For example, source in logical drive 2 with target
            // in 2 passes, but target in 5 is refused.
            if (target.logicalDriveID == 0 && (
                device.getLd(source.logicalDriveID).hasLocalSpareDrive())){
                // should first free the local spare
                JOptionPane.showInternalMessageDialog(parent, 
                        parent.getProperty(
                        "maintainPhyDriveCloneMsg_LocalSpareFirst"),
                        parent.getProperty("notificationDialogTitle_Error"),
                        JOptionPane.ERROR_MESSAGE);
                // doClick runs clonePrevBut_actionPerformed at once while the label still reads
                // step 2. The wizard therefore returns to step 1 and the front-view selection is
                // cleared, so the target must be chosen again.
                clonePrevBut.doClick();
                return;                
            } else if(target.logicalDriveID != 0 &&
                      target.logicalDriveID != source.logicalDriveID){
                JOptionPane.showInternalMessageDialog(parent, 
                        parent.getProperty(
                        "maintainPhyDriveCloneMsg_NotLocal"),
                        parent.getProperty("notificationDialogTitle_Error"),
                        JOptionPane.ERROR_MESSAGE);
                return;
            }else if(source.isBeenClonedOrCopyed()){//to check the sources hasn't cloned
                 JOptionPane.showInternalMessageDialog(parent, 
                        parent.getProperty(
                        "maintainPhyDriveCloneMsg_HasCloned"),
                        parent.getProperty("notificationDialogTitle_Error"),
                        JOptionPane.ERROR_MESSAGE);
                // The already-cloned check comes last, so a drive that breaks a placement rule
                // gets that message first.
                return;
            }else {   
                // the source and target are ok
                cloneGb.remove(cloneStep2Pane);
                // Label and pane change together because the label is the only record of which
                // step is showing.
                cloneGb.setLabel(
                         parent.getProperty("maintainPhyDriveActionStep3"));
                cloneStepMsgLab.setText("<html>"
                             +parent.getProperty(
                             "maintainPhyDriveCloneMsg_Step3").
                             replaceAll("\n", "<br>")+
                             "</html>");
                cloneGb.add(cloneStep3Pane, BorderLayout.CENTER);
                
            }
        }else if(cloneGb.getLabel().equalsIgnoreCase(
                 parent.getProperty("maintainPhyDriveActionStep3"))){
            // A new ButtonGroup has no selection, so this check fires until one type is chosen.
            // After that the choice persists, since nothing in this pane clears it.
            if(!perCloneBut.isSelected() && !cloneAndReplaceBut.isSelected()){
                // no radio button selected
                 JOptionPane.showInternalMessageDialog(parent, 
                        parent.getProperty(
                        "maintainPhyDriveCloneMsg_Step3_NotSelect"),
                        parent.getProperty("notificationDialogTitle_Error"),
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
            // ----------------------------------
            // to show the Step 4 pane to verify
            // ----------------------------------
            cloneGb.remove(cloneStep3Pane);
            cloneGb.setLabel(
                         parent.getProperty("maintainPhyDriveActionStep4"));
            // The confirmation text is the first message, then the source slot, then the second
            // message, then the target slot. For example, source 2 and target 6 read as message
            // one, 2, message two, 6.
            cloneStepMsgLab.setText("<html>"
                         +parent.getProperty("maintainPhyDriveCloneMsg_Step41").
                         replaceAll("\n", "<br>")+
                         cloneSourceDriveTxt.getText()
                         +" "+parent.getProperty(
                         "maintainPhyDriveCloneMsg_Step42")+
                         cloneTargetDriveTxt.getText()+
                         "</html>");
            cloneGb.add(cloneStep4Pane, BorderLayout.CENTER);
            // show the drive status information
            
            
            String type;
            // The type caption reuses the radio buttons' own localized text, so the summary
            // matches what the user clicked.
            if (perCloneBut.isSelected()) {
               type = parent.getProperty("maintainPhyDriveCloneMsg_PerClone");
            } else {
               type = parent.getProperty("maintainPhyDriveCloneMsg_CloneReplace");
            }
            // verify the info.
            cloneResultLab.setText(
                "<html>"+
                 parent.getProperty("maintainPhyDriveCloneMsg_CloneFrom")+
                ": <font color=\"blue\">"+cloneSourceDriveTxt.getText()+
                "</font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;   "+
                parent.getProperty("maintainPhyDriveCloneMsg_CloneTo")+
                ": <font color=\"blue\">"+cloneTargetDriveTxt.getText()+"</font> <br>"+
                "("+type+")"
            );
            // next is not need
            cloneNextBut.setEnabled(false);
            // Finish is enabled only on reaching step 4. clonePrevBut disables it again when
            // leaving step 4.
            cloneFinBut.setEnabled(true);
        }
    }
    
    /**
     * Moves the clone wizard back one step using the same label matching. On step 1 no branch
     * matches, but the front-view selection is still cleared. The slot fields keep their text, so
     * moving forward again reuses earlier choices unless a new click replaces them.
     */
    void clonePrevBut_actionPerformed(ActionEvent e){
        if (cloneGb.getLabel().equalsIgnoreCase(
               parent.getProperty("maintainPhyDriveActionStep2"))) {
            cloneGb.remove(cloneStep2Pane);
            cloneGb.setLabel(
                    parent.getProperty("maintainPhyDriveActionStep1"));
            cloneGb.add(cloneStep1Pane, BorderLayout.CENTER);
            // Prev is disabled on step 1 because there is no earlier step to return to.
            clonePrevBut.setEnabled(false);
            cloneNextBut.setEnabled(true);
            cloneStepMsgLab.setText("<html>"
                            +parent.getProperty(
                            "maintainPhyDriveCloneMsg_Step1").
                            replaceAll("\n", "<br>")+
                            "</html>");
           
        } else if (cloneGb.getLabel().equalsIgnoreCase(
                   parent.getProperty("maintainPhyDriveActionStep3"))) {
            cloneGb.remove(cloneStep3Pane);
            cloneGb.setLabel(
                    parent.getProperty("maintainPhyDriveActionStep2"));
            cloneGb.add(cloneStep2Pane, BorderLayout.CENTER);
            cloneStepMsgLab.setText("<html>"
                            +parent.getProperty(
                            "maintainPhyDriveCopyReplaceMsg_Step2").
                            replaceAll("\n", "<br>")+
                            "</html>");                        
            // Between step 2 and step 3 both directions stay available.
            clonePrevBut.setEnabled(true);
            cloneNextBut.setEnabled(true);
                        
        } else if (cloneGb.getLabel().equalsIgnoreCase(
                   parent.getProperty("maintainPhyDriveActionStep4"))) {
            cloneGb.remove(cloneStep4Pane);
            cloneGb.setLabel(
                    parent.getProperty("maintainPhyDriveActionStep3"));
            cloneGb.add(cloneStep3Pane, BorderLayout.CENTER);
                        cloneStepMsgLab.setText("<html>"
                            +parent.getProperty(
                            "maintainPhyDriveCopyReplaceMsg_Step3").
                            replaceAll("\n", "<br>")+
                            "</html>"); 
            clonePrevBut.setEnabled(true);
            cloneNextBut.setEnabled(true);
            // Leaving step 4 turns Finish off, so the operation can only start from the summary
            // page.
            cloneFinBut.setEnabled(false); 
            
        }
        //needed for reset the source drive
        frontView.unSelectedAllDrives();                    
        frontView.repaint();          
    }

    /**
     * Cancels the copy-and-replace that disk holds. The source is found from the location fields
     * copyFinBut recorded on the target. After setCopyAndReplaceAbort, the target loses the
     * colour, logical drive and volume that copyFinBut gave it. jobAbort repeats the same steps
     * for a job's drive pair.
     */
    void copyAbortBut_actionPerformed(ActionEvent e){
         // cancel copy and replace operation
         DummyDrive source = device.getDrive(disk.CloneSrcChNo,disk.CloneSrcScsiId,
                             disk.CloneSrcScsiLun);         
         try {
                // The drive call runs first. If it throws, the target keeps the source's logical
                // drive and colour and the front view is not refreshed here.
                disk.setCopyAndReplaceAbort(source);
                
                // the target drive no longer belongs to the source's logical drive
                disk.color = 0;
                disk.logicalDriveID = 0;
                disk.logicalVolumeID = 0;
                
                frontView.unSelectedAllDrives();
                frontView.repaint();
            }catch (Exception ee) {
                ee.printStackTrace();
            }
    }
    
    /**
     * Starts copy-and-replace from the two slots in the wizard fields, mirroring cloneFinBut. If
     * setCopyAndReplace throws, the target keeps its old status, colour and IDs and only the
     * failure dialog appears. disk has already moved to the target by then.
     */
    void copyFinBut_actionPerformed(ActionEvent e){
        copyPrevBut.setEnabled(false);
        copyNextBut.setEnabled(false);
        copyFinBut.setEnabled(false);
        
        // get the selected two drives
        DummyDrive source = (DummyDrive)device.drives.get(
                            new Integer(copySourceDriveTxt.getText()));
        DummyDrive target = (DummyDrive)device.drives.get(
                            new Integer(copyTargetDriveTxt.getText()));
        try { 
            DummyDrive[] disks = new DummyDrive[2];
            disks[0] = target;
            disks[1] = source;

            // disk is pointed at the target so initCopyPane below shows the running view when the
            // target reports isCopyReplace.
            disk = target;

            target.setCopyAndReplace(source);

            // The stored location is what copyAbortBut_actionPerformed and createPreviousJob use
            // to find the source again.
            target.CloneSrcChNo = source.logicalChlNum;
            target.CloneSrcScsiId = source.scsiID;
            target.CloneSrcScsiLun = source.lun;
            //the status of target drive turn to copy and replace
            target.setStatus(19);
            // should change the color and 
            // logicalDriveID to source's color and logicalDriveID
            target.color = source.color;
            target.logicalDriveID = source.logicalDriveID;
            target.logicalVolumeID = source.logicalVolumeID;
            // The abort button appears alongside the running view that initCopyPane chooses for
            // the target.
            copyAbortBut.setVisible(true);
        } catch (Exception ee) {
            // if create copy and replace job fail
            ee.printStackTrace();
            msg.showMessageDialog(
            parent.getProperty("maintainPhyDriveCopyReplaceMsg_CopyFailed"), 
            parent.getProperty("notificationDialogTitle_Error"), 
            JOptionPane.ERROR_MESSAGE);
        }
        // The tab is rebuilt on both success and failure so the wizard never stays on the summary
        // page.
        initCopyPane();
        frontView.unSelectedAllDrives();
        frontView.repaint();
        
    }
    
    /**
     * Three-step copy-and-replace wizard: step 1 takes a target slot, step 2 a source slot, and
     * step 3 shows the summary and enables Finish. Most source checks run in mouseClicked when the
     * drive is clicked: logical-drive membership, RAID level above 1 and canDoOp("copy"). Here
     * only emptiness and isBeenClonedOrCopyed are checked again.
     */
    void copyNextBut_actionPerformed(ActionEvent e){
        if (copyGb.getLabel().equalsIgnoreCase(
            parent.getProperty("maintainPhyDriveActionStep1"))) {
            // The parse only proves the field holds a number. Empty text, left by mouseClicked for
            // a rejected drive, lands in the catch.
            try { 
                // check if the text field can be translated 
                // into integer
                Integer.parseInt(copyTargetDriveTxt.getText().trim());
            } catch (Exception ex) {
                // if the drive has not been selected
                // or the text field has unexpected context 
                JOptionPane.showInternalMessageDialog(parent, 
                        parent.getProperty(
                        "maintainPhyDriveActionStep1_err1"),
                        parent.getProperty("notificationDialogTitle_Error"),
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
            copyGb.remove(copyStep1Pane);
            copyGb.setLabel(
                    parent.getProperty("maintainPhyDriveActionStep2"));
            copyGb.add(copyStep2Pane, BorderLayout.CENTER);
            // Prev becomes usable from step 2 onward.
            copyPrevBut.setEnabled(true);
            copyStepMsgLab.setText("<html>"
                            +parent.getProperty(
                            "maintainPhyDriveCopyReplaceMsg_Step2").
                            replaceAll("\n", "<br>")+
                            "</html>");
                            
        } else if (copyGb.getLabel().equalsIgnoreCase(
                   parent.getProperty("maintainPhyDriveActionStep2"))) {
            // The source field is empty until mouseClicked accepts a drive on step 2.
            if (copySourceDriveTxt.getText().trim().equals("")) {
                JOptionPane.showInternalMessageDialog(parent, 
                        parent.getProperty(
                        "maintainPhyDriveActionStep1_err2"),
                        parent.getProperty("notificationDialogTitle_Error"),
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
            // The source is looked up by slot to check whether it already takes part in a clone or
            // copy.
            DummyDrive source = (DummyDrive)device.drives.get(
                                new Integer(
                                copySourceDriveTxt.getText().trim()));
            
                if(source.isBeenClonedOrCopyed()){//to check the sources hasn't cloned
                    JOptionPane.showInternalMessageDialog(parent, 
                                parent.getProperty(
                                "maintainPhyDriveCloneMsg_HasCloned"),
                                parent.getProperty("notificationDialogTitle_Error"),
                                JOptionPane.ERROR_MESSAGE);
                    return;
            }
           
            copyGb.remove(copyStep2Pane);
            copyGb.setLabel(
                    parent.getProperty("maintainPhyDriveActionStep3"));
            // The confirmation text is the first message, then the source slot, then the second
            // message, then the target slot.
            copyStepMsgLab.setText("<html>"
                                        +parent.getProperty(
                                        "maintainPhyDriveCopyReplaceMsg_Step31").
                                        replaceAll("\n", "<br>")+
                                        copySourceDriveTxt.getText()
                                        +" "+parent.getProperty(
                                        "maintainPhyDriveCopyReplaceMsg_Step32")+
                                        copyTargetDriveTxt.getText()+"</html>");
            copyGb.add(copyStep3Pane, BorderLayout.CENTER);
            // The summary shows both slots in blue, source first.
            copyResultLab.setText("<html>"+
                        parent.getProperty("maintainPhyDriveCopyReplaceMsg_CopyFrom")+
                        ": <font color=\"blue\">"+copySourceDriveTxt.getText()+
                        "</font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;      "+
                        parent.getProperty("maintainPhyDriveCopyReplaceMsg_CopyTo")+
                        ": <font color=\"blue\">"+copyTargetDriveTxt.getText()+"</font>       "
                        );
            // Next is turned off on the last step so only Finish or Prev can follow.
            copyNextBut.setEnabled(false);
            copyFinBut.setEnabled(true);
        }
    }
    
    /**
     * Steps the copy wizard back one page and clears the front-view selection in both branches. On
     * step 1 nothing happens.
     */
    void copyPrevBut_actionPerformed(ActionEvent e){
        if (copyGb.getLabel().equalsIgnoreCase(
                 parent.getProperty("maintainPhyDriveActionStep2"))) {
            copyGb.remove(copyStep2Pane);
            copyGb.setLabel(
                    parent.getProperty("maintainPhyDriveActionStep1"));
            copyGb.add(copyStep1Pane, BorderLayout.CENTER);
            // Step 1 has no earlier page, so Prev is disabled and Next enabled.
            copyPrevBut.setEnabled(false);
            copyNextBut.setEnabled(true);
            copyStepMsgLab.setText("<html>"
                            +parent.getProperty(
                            "maintainPhyDriveCopyReplaceMsg_Step1").
                            replaceAll("\n", "<br>")+
                            "</html>");
                            
            frontView.unSelectedAllDrives();
            frontView.repaint();
        } else if (copyGb.getLabel().equalsIgnoreCase(
                   parent.getProperty("maintainPhyDriveActionStep3"))) {
            copyGb.remove(copyStep3Pane);
            copyGb.setLabel(
                    parent.getProperty("maintainPhyDriveActionStep2"));
            copyGb.add(copyStep2Pane, BorderLayout.CENTER);
            copyStepMsgLab.setText("<html>"
                            +parent.getProperty(
                            "maintainPhyDriveCopyReplaceMsg_Step2").
                            replaceAll("\n", "<br>")+
                            "</html>");
            copyPrevBut.setEnabled(true);
            copyNextBut.setEnabled(true);
            // Finish is disabled again so it is only available on the summary page.
            copyFinBut.setEnabled(false);
            frontView.unSelectedAllDrives();
            frontView.repaint();
        }
        
    }

    //Background jobs implementation
    public void createPreviousJob() {
        // A drive can have more than one background job at a time.
        
        // Looks for drives in clone or copy-replace state and drives being
        // media scanned, creates the background jobs and puts them into JobPool.
        Iterator iter = device.drives.values().iterator();
        // Rebuilds background jobs from the drives' real status and state rather than the cached
        // status field. A drive in real status 17 or 19 gets a clone or copy-replace job, and a
        // drive whose state has bit 0x01 set gets a media-scan job. The two tests are separate
        // ifs, so one drive can add two jobs.
        while(iter.hasNext()){
            //get next DummyDrive object
             DummyDrive disk= (DummyDrive)iter.next();
             // Real status and real state are read once per drive and reused by every test below.
             int diskStatus = disk.getRealStatus();
             int diskState = disk.getRealState();
             //check real drive status and real drive's state. 
            if(diskStatus == 17 || 
               diskStatus == 19 ||
                (diskState & 0x01) == 0x01){
                // Each new job gets its own description and key; both are overwritten before every
                // addJob.
                String description = "";
                JobKeyObject jobKey = null;
                Date start = new Date();
                // The predicted end is fixed at 20000 ms, so a job created now is predicted to
                // finish 20 seconds later whatever the drive's size.
                long sec = start.getTime() + 20000;
                Date predict = new Date(sec);
                if(diskStatus == 19 || diskStatus == 17){ //do Clone or Copy-Replace
                    DummyDrive[] disks = new DummyDrive[2];
                    disks[0] = disk;
                    // disks[1] is the source, found from the location the finish handlers stored
                    // on the target. Clone and copy-replace keys share action type 22, and
                    // jobAbort tells them apart by the target's real status 17. For copy-replace,
                    // jobAbort reads disks[0] as target and disks[1] as source.
                    disks[1] = device.getDrive(disk.CloneSrcChNo, disk.CloneSrcScsiId, disk.CloneSrcScsiLun);

                    //Create jobs of Clone and Copy-Replace                
                    jobKey = new JobKeyObject(2,
                                        22,
                                        162,
                                        disks,this);

                    // job description for Copy-Replace or Clone
                    if(diskStatus == 19){
                        // replaceAll treats the placeholder as a regular expression, and the
                        // replacement is only decimal digits, so no escaping is needed. For
                        // example, source slot 3 and target slot 7 produce a description naming 3
                        // and 7.
                        description = parent.getProperty(
                                        "maintainPhyDriveCopyReplaceMsg_JobDescription").
                                        replaceAll("#Source#",
                                        Integer.toString(disks[1].slot));
                        description = description.replaceAll("#Target#",Integer.toString(disk.slot));
                    }else if(diskStatus == 17){
                        description = parent.getProperty(
                                        "maintainPhyDriveCloneMsg_JobDescription").
                                        replaceAll("#Source#",
                                        Integer.toString(disks[1].slot));
                        description = description.replaceAll("#Target#",Integer.toString(disk.slot));
                    }                 
                    //put job to job pool.
                    device.JobPool.addJob(1,
                              description,
                              start,
                              predict,
                              jobKey);
                }
                // Media-scan keys use action type 21 and carry only the scanned drive. jobAbort's
                // type-21 branch reads index 0.
                if((diskState & 0x01) == 0x01){    
                    DummyDrive[] disks = new DummyDrive[1];
                    disks[0] = disk;

                    //Create jobs of mediaScan job                
                    jobKey = new JobKeyObject(2,
                                        21,
                                        140, 
                                        disks,this);

                    // job description for media scan
                      description = parent.getProperty(
                                "maintainLdPanel_LdViewPanel_Msg_DriveMediaScan").
                                replaceAll("#DriveSlotNumber#",
                                Integer.toString(disks[0].slot));


                    //put job to job pool.
                    device.JobPool.addJob(1,
                              description,
                              start,
                              predict,
                              jobKey);
                }
            }
        }
        // One refresh after all jobs are queued. jobFinish never reads its argument, so null is
        // accepted.
        jobFinish(null);
    }

    /**
     * Returns the node made in init. Its label is what NaviTreeSelectionListener compares against.
     */
    public DefaultMutableTreeNode getRootNode() {
        return rootNode;

    }
    
    /**
     * Returns the single listener created in init, so every tree that uses it shares this pane.
     */
    public TreeSelectionListener getTreeSelectionListener() {
        return treeListener;
    }
    
    /**
     * Runs before jbInit. It sets the scanning label, attaches MouseListenerOnDrives to frontView
     * so drive clicks reach this pane, copies parent.device into device, and creates the
     * navigation root and its listener.
     */
    private void init() {
        labScanning.setText(parent.getProperty(
                            "maintainLdPanel_LdViewPanel_Msg_MediaScanning"));
        // The listener reads the event source as a JTable whose cells are DummyDrive objects, so
        // the front view must raise its mouse events from such a table.
        frontView.addMouseListenerOnDrives(new MouseListenerOnDrives(this));
        device = parent.device;

        // The node's user object is the same localized string NaviTreeSelectionListener matches,
        // so both must come from one property key.
        rootNode = new DefaultMutableTreeNode(parent.getProperty("maintainPhyDriveString"));
        treeListener = new NaviTreeSelectionListener();
        ArrayList driveList = new ArrayList(device.drives.values());
        Collections.sort(driveList, new Comparator() {
            public int compare(Object o1, Object o2) {
                return ((DummyDrive)o1).slot - ((DummyDrive)o2).slot;
            }
        });
    }
    
    /**
     * Puts the clone tab either into its running view or back at step 1. The running view is
     * chosen only when the selected drive, disk, reports isCloning, so selecting a different drive
     * brings the wizard back. The reset branch empties cloneGb, re-adds the message panel and the
     * step 1 pane, and clears both slot fields.
     */
    private void initClonePane() {
        // Step 1
        if (disk != null && disk.isCloning()) {
            // a clone operation is running:
            // show the status label and hide the cloneGb
            jPanel8.setVisible(true);
            // While a clone runs, the wizard group and its navigation buttons are hidden and only
            // the status label and Abort remain.
            cloneGb.setVisible(false);
            clonePrevBut.setVisible(false);
            cloneNextBut.setVisible(false);
            cloneFinBut.setVisible(false);
            cloneAbortBut.setVisible(true);
            labClone.setVisible(true);
            
        }else {
            jPanel8.setVisible(false);
            cloneGb.setVisible(true);
            cloneGb.setLabel(parent.getProperty("maintainPhyDriveActionStep1"));
            // removeAll also drops the message panel, jPanel10, which is why it is added back at
            // NORTH. Any step pane that was showing is discarded this way.
            cloneGb.removeAll();
            cloneGb.add(cloneStep1Pane,BorderLayout.CENTER);
            cloneGb.add(jPanel10,BorderLayout.NORTH);
            clonePrevBut.setVisible(true);
            cloneNextBut.setVisible(true);
            cloneFinBut.setVisible(true);
            // Step 1 state: no Prev, Next enabled, Finish disabled until the summary step.
            clonePrevBut.setEnabled(false);
            cloneNextBut.setEnabled(true);
            cloneFinBut.setEnabled(false);
            cloneAbortBut.setVisible(false);
            cloneStepMsgLab.setText("<html>"
                                    +parent.getProperty(
                                    "maintainPhyDriveCloneMsg_Step1").
                                    replaceAll("\n", "<br>")+
                                    "</html>");
            cloneTargetDriveTxt.setText("");
            cloneSourceDriveTxt.setText("");
            labClone.setVisible(false);
        }
    }
    
    /**
     * Same two layouts as initClonePane for copy-and-replace. The running view is chosen when the
     * selected drive reports isCopyReplace; otherwise the wizard restarts at step 1 with empty
     * slot fields.
     */
    private void initCopyPane() {
        // Step 1
        if (disk != null && disk.isCopyReplace()) {
            // a copy and replace operation is running:
            // show the status label and hide the copyGb
            jPanel7.setVisible(true);
            copyGb.setVisible(false);
            copyPrevBut.setVisible(false);
            copyNextBut.setVisible(false);
            copyFinBut.setVisible(false);
            copyAbortBut.setVisible(true);
            labCopy.setVisible(true);
            
        }else {
            jPanel7.setVisible(false);
            copyGb.setVisible(true);
            copyGb.setLabel(parent.getProperty("maintainPhyDriveActionStep1"));
            // removeAll takes out the message panel jPanel6 too, so it is re-added at NORTH after
            // the step 1 pane.
            copyGb.removeAll();
            copyGb.add(copyStep1Pane,BorderLayout.CENTER);
            copyGb.add(jPanel6,BorderLayout.NORTH);
            copyPrevBut.setVisible(true);
            copyNextBut.setVisible(true);
            copyFinBut.setVisible(true);
            copyPrevBut.setEnabled(false);
            copyNextBut.setEnabled(true);
            copyFinBut.setEnabled(false);
            copyAbortBut.setVisible(false);
            copyStepMsgLab.setText("<html>"
                                    +parent.getProperty(
                                    "maintainPhyDriveCopyReplaceMsg_Step1").
                                    replaceAll("\n", "<br>")+
                                    "</html>");
            copyTargetDriveTxt.setText("");
            copySourceDriveTxt.setText("");
            labCopy.setVisible(false);
        }
    }
    
    /**
     * Starts from the generic notice with a disabled button, then enables formatting only for a
     * selected drive with status 1 and logicalDriveID 0. For such a drive the label and caption
     * follow getIsFormated. For example, a free formatted drive shows the formatted message with
     * the unformat caption, and an unformatted one shows the format caption.
     */
    private void initFormatValue() {
        labFormatStatus.setText("<html>"
                                +parent.getProperty(
                                "maintainPhyDriveFormatMsg_notify").
                                replaceAll("\n", "<br>")+
                                "</html>");
        butFormat.setText(
                parent.getProperty("maintainPhyDriveFormatButton_unformate"));
        butFormat.setEnabled(false);
        // A member of a logical drive or a drive in any status other than 1 keeps the disabled
        // button and the generic notice.
        if (disk != null && disk.status == 1 && disk.logicalDriveID == 0) {
            butFormat.setEnabled(true);
            if (disk.getIsFormated()) {
                labFormatStatus.setText(
                        parent.getProperty("maintainPhyDriveFormatMsg_formated"));
                butFormat.setText(
                        parent.getProperty(
                        "maintainPhyDriveFormatButton_unformate"));
            }else {
                labFormatStatus.setText(
                        parent.getProperty(
                        "maintainPhyDriveFormatMsg_unformated"));
                butFormat.setText(
                        parent.getProperty(
                        "maintainPhyDriveFormatButton_formate"));
            }
        }
    }
    
    /**
     * Lays out the media-scan tab for the selected drive. When bit 0x01 of its real state is set,
     * the progress panel goes to the centre, the options are hidden and scanBut reads Abort.
     * Otherwise the options are shown and scanBut reads OK. scanBut_actionPerformed uses the same
     * bit test to choose abort or start, so caption and action stay in step.
     */
    private void initScanValue() {
        if(jTabbedPane1.getSelectedComponent().toString().equals(parent.getProperty("maintainPhyDriveTab_CopyReplace"))){//the front view can't choose multiple drives while copy/replace is open
            frontView.setViewMode(1);
        }
        // The slot field is cleared on every layout, so a drive must be clicked again before a new
        // scan can start.
        scanTargetDriveTxt.setText("");
        DummyDrive[] disks = new DummyDrive[1];
        disks[0] = disk;
        // The panels are removed first so they can be re-added in swapped north and centre
        // positions.
        scanPane.remove(scanGb);
        scanPane.remove(panScanProgress);
        // With no drive selected the not-scanning layout is used.
        if (disk != null && (disk.getRealState() & 0x01) == 0x01) {
            scanPane.add(panScanCenter, BorderLayout.NORTH);
            scanGb.setVisible(false);
            scanPane.add(panScanProgress, BorderLayout.CENTER);
            labScanning.setVisible(true);
            scanBut.setText(parent.getProperty("maintainPhyDriveAbortButton"));
        }else{
            scanPane.add(panScanProgress, BorderLayout.NORTH);
            labScanning.setVisible(false);
            scanPane.add(panScanCenter, BorderLayout.CENTER);
            scanGb.setVisible(true);
            scanBut.setText(parent.getProperty("ButtonOk"));
        }
    }

    /**
     * Resets the add-spare wizard to step 1 with the global-spare option chosen and both fields
     * cleared. It runs when the tab is opened and after Finish.
     */
    private void initSparePane() {
        // Step 1
        spareGb.setLabel(parent.getProperty("maintainPhyDriveActionStep1"));
        // removeAll drops the message panel jPanel5 as well, so it is added back at NORTH.
        spareGb.removeAll();
        spareGb.add(spareStep1Pane, BorderLayout.CENTER);
        spareGb.add(jPanel5, BorderLayout.NORTH);
        sparePrevBut.setEnabled(false);
        spareNextBut.setEnabled(true);
        spareFinBut.setEnabled(false);
        String str = parent.getProperty("maintainPhyDriveAddSpareMsg_Step1");
        str = "<html>"+str.replaceAll("\n","<br>")+"</html>";
        spareStepMsgLab.setText(str);
        spareSpareDriveTxt.setText("");
        spareLdTxt.setText("");
        // Selecting through the ButtonGroup unselects the local-spare button, so the wizard always
        // restarts as a global spare.
        jRadioButton2.setSelected(true);
    }
    
    /**
     * Only the scan and format tabs are refreshed for a new selection. The wizard tabs keep their
     * step and fields and are handled by mouseClicked itself. Nothing happens while no drive is
     * selected.
     */
    private void initTabFunction() {
        if (disk != null) {
            initScanValue();
            initFormatValue();
        }
    }
    
    /**
     * setSelectedIndex(0) fires jTabbedPane1_stateChanged only when another tab was open.
     * initTabFunction therefore runs afterwards in every case so the scan and format tabs match
     * the current drive.
     */
    public void initValue() {
        // set the view mode of the frontview
        frontView.setViewMode(0);
        // enable the scan panel
        jTabbedPane1.setSelectedIndex(0);
        initTabFunction();
    }
    
    /**
     * Picks the tab by comparing its title with the localized names, so the titles set in jbInit
     * and setText must come from the same keys. The media-scan tab uses view mode 0 and resets
     * both combo boxes; the other tabs use view mode 1 and reset their wizard or format state.
     * Every change clears the front-view selection, so a drive picked on one tab never carries
     * into another. jobFinish calls this with a null event, which is never read.
     */
    void jTabbedPane1_stateChanged(ChangeEvent e)
    {
        String selectTabTitle = jTabbedPane1.getTitleAt(jTabbedPane1.getSelectedIndex());
        if (selectTabTitle.equals(
            parent.getProperty("maintainPhyDriveTab_MediaScan"))) {
            frontView.setViewMode(0);
            // Resetting to index 0 makes a new scan default to the continuous mode, sent as 17,
            // with priority 0 unless the user changes them.
            cboxScanOm.setSelectedIndex(0);
            cboxScanOp.setSelectedIndex(0);
        } else if (selectTabTitle.equals(
                   parent.getProperty("maintainPhyDriveTab_AddSpare"))) {
            frontView.setViewMode(1);
            initSparePane();
        } else if (selectTabTitle.equals(
                   parent.getProperty("maintainPhyDriveTab_CopyReplace"))) {
            frontView.setViewMode(1);
            initCopyPane();
        } else if (selectTabTitle.equals(
                   parent.getProperty("maintainPhyDriveTab_Clone"))) {
            frontView.setViewMode(1);
            initClonePane();
        }else if (selectTabTitle.equals(
                   parent.getProperty("maintainPhyDriveTab_Format"))) {
            frontView.setViewMode(1);
            initFormatValue();
        }
        // Runs for every tab so a selection made under the old tab is dropped.
        frontView.unSelectedAllDrives();
        frontView.repaint();
    }
    
    /**
     * Builds the component tree once: colours and fixed sizes, texts, listeners through the
     * adapter classes, then the nesting of panels. The order of the five tab additions fixes
     * indexes 0 to 4, which mouseClicked and setText use directly, so reordering tabs means
     * updating those index checks too.
     */
    void jbInit()throws Exception {
        panTitle_1 = new PanelTitle(parent, 
                parent.getProperty("maintainPhyDriveFrontViewTitle"));
        panTitle_2 = new PanelTitle(parent, 
                parent.getProperty("maintainPhyDriveOptionTitle"));
        // The slot and logical-drive fields are read-only. They are filled only by mouseClicked,
        // which is where each clicked drive is validated.
        spareSpareDriveTxt.setBackground(MainFrame.secondBackground);
        spareSpareDriveTxt.setEditable(false);
        spareLdTxt.setBackground(MainFrame.secondBackground);
        spareLdTxt.setEditable(false);
        copyTargetDriveTxt.setBackground(MainFrame.secondBackground);
        copyTargetDriveTxt.setEditable(false);
        copySourceDriveTxt.setBackground(MainFrame.secondBackground);
        copySourceDriveTxt.setEditable(false);
        jTabbedPane1.setBackground(MainFrame.secondBackground);
        panegroupBox3.setBackground(parent.mainBackground);
        panegroupBox4.setBackground(parent.mainBackground);
        spareStep2Pane.setBackground(parent.secondBackground);
        spareStep3Pane.setBackground(parent.secondBackground);
        copyStep2Pane.setBackground(parent.secondBackground);
        copyStep3Pane.setBackground(parent.secondBackground);
        scanPane.setBackground(parent.secondBackground);
        sparePane.setBackground(parent.secondBackground);
        spareStep1Pane.setBackground(parent.secondBackground);
        jPanel5.setBackground(parent.secondBackground);
        jPanel2.setBackground(parent.secondBackground);
        copyPane.setBackground(parent.secondBackground);
        jPanel6.setBackground(parent.secondBackground);
        jPanel7.setBackground(parent.secondBackground);
        copyStep1Pane.setBackground(parent.secondBackground);
        panScanNewDrive.setBackground(parent.secondBackground);
        jPanel4.setBackground(parent.secondBackground);
        panScanCenter.setBackground(parent.secondBackground);
        jPanel1.setBackground(parent.secondBackground);
        scanTargetDriveTxt.setBackground(parent.secondBackground);
        panScanProgress.setBackground(parent.secondBackground);
        jRadioButton1.setBackground(parent.secondBackground);
        jRadioButton2.setBackground(parent.secondBackground);
        jPanel3.setBackground(parent.secondBackground);
        this.setBackground(parent.mainBackground);
        PanegroupBox.setBackground(parent.mainBackground);
        scanBut.setBackground(parent.buttonColor);
        // Equal minimum, maximum and preferred sizes hold the scan button at 79 by 27 pixels
        // whichever caption initScanValue gives it.
        scanBut.setMaximumSize(new Dimension(79, 27));
        scanBut.setMinimumSize(new Dimension(79, 27));
        scanBut.setPreferredSize(new Dimension(79, 27));
        sparePrevBut.setBackground(parent.buttonColor);
        spareNextBut.setBackground(parent.buttonColor);
        spareFinBut.setBackground(parent.buttonColor);
        copyPrevBut.setBackground(parent.buttonColor);
        copyNextBut.setBackground(parent.buttonColor);
        copyFinBut.setBackground(parent.buttonColor);
        copyAbortBut.setBackground(parent.buttonColor);
        butScanNew.setBackground(parent.buttonColor);
        jLabel4.setText(
            parent.getProperty("maintainPhyDriveSourceDriveSlot")+": ");
        copySourceDriveTxt.setText("");
        copySourceDriveTxt.setColumns(10);
        spareSlotLab.setText(
            parent.getProperty("maintainPhyDriveSelectedDriveSlot")+": ");
        spareStep1Pane.setLayout(gridBagLayout2);
        spareSpareDriveTxt.setText("");
        spareSpareDriveTxt.setColumns(10);
        scanTargetDriveTxt.setEditable(false);
        scanTargetDriveTxt.setText("");
        jLabel5.setText(
            parent.getProperty("maintainPhyDriveSelectedDriveSlot")+": ");
        // Each listener is a small adapter object that forwards to the matching _actionPerformed
        // method on this pane.
        scanBut.addActionListener(new DrivePane_scanBut_actionAdapter(this));
        panScanCenter.setLayout(borderLayout5);
        panScanNewDrive.setLayout(borderLayout8);
        butScanNew.setText(parent.getProperty("maintainPhyDriveScanButton"));
        butScanNew.addActionListener(new DrivePane_butScanNew_actionAdapter(this));
        // Item order is the value mapping in scanBut_actionPerformed: index 0, continuous, sends
        // 17 and index 1, one pass, sends 18.
        String[] op1 = new String[]{
            parent.getProperty("maintainPhyDriveMediaScan_continuous"),
            parent.getProperty("maintainPhyDriveMediaScan_onePass")
        };
        // Item order sets the priority sent by scanBut_actionPerformed as index times 3: Default
        // 0, Low 3, Normal 6, Improved 9, High 12.
        String[] op2 = new String[]{
            parent.getProperty("PriorityDefault"),
            parent.getProperty("PriorityLow"),
            parent.getProperty("PriorityNormal"),
            parent.getProperty("PriorityImproved"),
            parent.getProperty("PriorityHigh")
        };
        // The combo boxes are created here rather than with the fields, so setText and
        // jTabbedPane1_stateChanged need jbInit to have run.
        cboxScanOm = new JComboBox(op1);
        cboxScanOp = new JComboBox(op2);
        panegroupBox4.setLayout(borderLayout1);
        jLabel1.setText(
            parent.getProperty("maintainPhyDriveMediaScan_ModeTitle"));
        jLabel2.setText(
            parent.getProperty("maintainPhyDriveMediaScan_PriorityTitle"));
        scanGb.setLayout(gridBagLayout3);
        scanPane.setLayout(borderLayout2);
        scanBut.setMnemonic('O');
        scanBut.setText(parent.getProperty("ButtonOk"));
        sparePane.setLayout(borderLayout3);
        copyPane.setLayout(borderLayout4);
        spareGb.setLabel(parent.getProperty("maintainPhyDriveActionStep1"));
        spareGb.setLayout(borderLayout6);
        copyGb.setLabel(parent.getProperty("maintainPhyDriveActionStep1"));
        copyGb.setLayout(borderLayout7);
        spareFinBut.setText(parent.getProperty("maintainPhyDriveFinishButton"));
        spareFinBut.setEnabled(false);
        spareFinBut.addActionListener(new DrivePane_spareFinBut_actionAdapter(this));
        spareNextBut.setText(parent.getProperty("maintainPhyDriveNextButton"));
        spareNextBut.addActionListener(new DrivePane_spareNextBut_actionAdapter(this));
        sparePrevBut.setText(parent.getProperty("maintainPhyDrivePreviousButton"));
        sparePrevBut.setEnabled(false);
        sparePrevBut.addActionListener(new DrivePane_sparePrevBut_actionAdapter(this));
        String str = parent.getProperty("maintainPhyDriveAddSpareMsg_Step1");
        str = "<html>"+str.replaceAll("\n","<br>")+"</html>";
        spareStepMsgLab.setText(str);
        jRadioButton1.setText(
            parent.getProperty("maintainPhyDriveAddSpareType_LocalSpare"));
        jRadioButton2.setText(
            parent.getProperty("maintainPhyDriveAddSpareType_GlobalSpare"));
        jLabel3.setText(
            parent.getProperty("maintainPhyDriveAddLocalSpareLdID")+": ");
        spareLdTxt.setColumns(10);
        // Tab changes reach jTabbedPane1_stateChanged through this adapter.
        jTabbedPane1.addChangeListener(new DrivePane_jTabbedPane1_changeAdapter(this));
        copyPrevBut.setEnabled(false);
        copyPrevBut.setText(parent.getProperty("maintainPhyDrivePreviousButton"));
        copyPrevBut.addActionListener(new DrivePane_copyPrevBut_actionAdapter(this));
        copyNextBut.setText(parent.getProperty("maintainPhyDriveNextButton"));
        copyNextBut.addActionListener(new DrivePane_copyNextBut_actionAdapter(this));
        copyFinBut.setText(parent.getProperty("maintainPhyDriveFinishButton"));
        copyFinBut.addActionListener(new DrivePane_copyFinBut_actionAdapter(this));
        copyFinBut.setEnabled(false);
        copyStepMsgLab.setText("<html>"
                            +parent.getProperty(
                            "maintainPhyDriveCopyReplaceMsg_Step1").
                            replaceAll("\n", "<br>")+
                            "</html>");
        jLabel6.setText(
            parent.getProperty("maintainPhyDriveTargetDriveSlot")+": ");
        copyTargetDriveTxt.setColumns(10);
        // The whole pane stacks its content vertically; it holds only PanegroupBox.
        this.setLayout(verticalFlowLayout1);
        PanegroupBox.setLayout(gridBagLayout1);
        copyAbortBut.setText(parent.getProperty("maintainPhyDriveAbortButton"));
        copyAbortBut.addActionListener(new DrivePane_copyAbortBut_actionAdapter(this));
        // The copy status panel gets a fixed 50-pixel height so the tab does not jump when labCopy
        // is shown or hidden.
        jPanel7.setMinimumSize(new Dimension(10, 50));
        jPanel7.setPreferredSize(new Dimension(10, 50));
        labCopy.setText(" ");
        labCopy.setText(parent.getProperty("maintainPhyDriveCopyReplaceMsg_Copying"));
        labCopy.setVisible(false);
        formatPane.setLayout(vlayFormat);
        formatCenterPane.setLayout(bdlayFormatCenter);
        bdlayFormatCenter.setHgap(20);
        bdlayFormatCenter.setVgap(20);
        butFormat.addActionListener(new DrivePane_butFormat_actionAdapter(this));
        perCloneBut.setBackground(parent.secondBackground);
        cloneAndReplaceBut.setBackground(parent.secondBackground);
        perCloneBut.setText(
            parent.getProperty("maintainPhyDriveCloneMsg_PerClone"));
        cloneAndReplaceBut.setText(
            parent.getProperty("maintainPhyDriveCloneMsg_CloneReplace"));
        // The group makes the two clone types exclusive. Neither starts selected, which the step 3
        // check in cloneNextBut relies on.
        cloneButGroup.add(perCloneBut);
        cloneButGroup.add(cloneAndReplaceBut);
        cloneFinBut.setEnabled(false);
        cloneFinBut.setText(parent.getProperty("maintainPhyDriveFinishButton"));
        cloneFinBut.addActionListener(new DrivePane_cloneFinBut_actionAdapter(this));
        cloneFinBut.setBackground(parent.buttonColor);
        cloneStep1Pane.setBackground(parent.secondBackground);
        cloneStep2Pane.setBackground(parent.secondBackground);
        cloneStep3Pane.setBackground(parent.secondBackground);
        cloneStep3Pane.setLayout(gridBagLayout4);
        cloneStep4Pane.setBackground(parent.secondBackground);
        jPanel8.setBackground(parent.secondBackground);
        // Same fixed 50-pixel height for the clone status panel as for the copy one.
        jPanel8.setMinimumSize(new Dimension(10, 50));
        jPanel8.setPreferredSize(new Dimension(10, 50));
        jPanel9.setBackground(parent.secondBackground);
        cloneAbortBut.setBackground(parent.buttonColor);
        cloneAbortBut.setText(parent.getProperty("maintainPhyDriveAbortButton"));
        cloneAbortBut.addActionListener(new DrivePane_cloneAbortBut_actionAdapter(this));
        clonePane.setBackground(parent.secondBackground);
        clonePane.setLayout(borderLayout9);
        cloneTargetDriveTxt.setBackground(parent.secondBackground);
        cloneTargetDriveTxt.setEditable(false);
        cloneTargetDriveTxt.setColumns(10);
        cloneSourceDriveTxt.setBackground(parent.secondBackground);
        cloneSourceDriveTxt.setEditable(false);
        cloneSourceDriveTxt.setColumns(10);
        jPanel10.setBackground(parent.secondBackground);
        cloneNextBut.setBackground(parent.buttonColor);
        cloneNextBut.setText(parent.getProperty("maintainPhyDriveNextButton"));
        cloneNextBut.addActionListener(new DrivePane_cloneNextBut_actionAdapter(this));
        labClone.setText(parent.getProperty("maintainPhyDriveCloneMsg_Cloning"));
        labClone.setVisible(false);
        jLabel7.setText(
            parent.getProperty("maintainPhyDriveTargetDriveSlot")+": ");
        jLabel8.setText(
            parent.getProperty("maintainPhyDriveSourceDriveSlot")+": ");
        jLabel9.setText(
            parent.getProperty("maintainPhyDriveTargetDriveSlot")+": ");
        cloneResultLab.setText(
            parent.getProperty("maintainPhyDriveTargetDriveSlot")+": ");
        cloneGb.setLabel(parent.getProperty("maintainPhyDriveActionStep1"));
        cloneGb.setLayout(borderLayout10);
        cloneStepMsgLab.setText("<html>"
                            +parent.getProperty(
                            "maintainPhyDriveCloneMsg_Step1").
                            replaceAll("\n", "<br>")+
                            "</html>");
        clonePrevBut.setBackground(parent.buttonColor);
        clonePrevBut.setEnabled(false);
        clonePrevBut.setText(
            parent.getProperty("maintainPhyDrivePreviousButton"));
        clonePrevBut.addActionListener(new DrivePane_clonePrevBut_actionAdapter(this));
        // PanegroupBox is a two-by-two grid. The titles sit in row 0 with zero weight; the front
        // view is in column 0 and the tabs in column 1 of row 1, both stretching vertically.
        PanegroupBox.add(panegroupBox3,  new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
                ,GridBagConstraints.NORTH, GridBagConstraints.VERTICAL, new Insets(10, 0, 0, 10), 0, 0));
        panegroupBox3.add(frontView, null);
        PanegroupBox.add(panegroupBox4,  new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0
                ,GridBagConstraints.NORTH, GridBagConstraints.VERTICAL, new Insets(10, 0, 0, 0), 0, 0));
        panegroupBox4.add(jTabbedPane1, BorderLayout.CENTER);
        PanegroupBox.add(panTitle_1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 10), 0, 0));
        PanegroupBox.add(panTitle_2, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // The scan options form a grid with labels in column 0 and controls in column 1. Rows are
        // drive slot, mode and priority, and the slot row has a 30-pixel bottom gap.
        scanGb.add(cboxScanOp,  new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        scanGb.add(cboxScanOm,  new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        scanGb.add(jLabel2, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
        scanGb.add(jLabel1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
        scanGb.add(scanTargetDriveTxt, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 30, 0), 0, 0));
        scanGb.add(jLabel5, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 30, 0), 0, 0));
        // The starting layout equals the not-scanning case of initScanValue: progress panel at
        // NORTH and options at CENTER.
        scanPane.add(panScanCenter, BorderLayout.CENTER);
        panScanCenter.add(scanGb, BorderLayout.CENTER);
        scanPane.add(panScanProgress, BorderLayout.NORTH);
        scanPane.add(jPanel1, BorderLayout.SOUTH);
        jPanel1.add(scanBut, null);
        // Insertion order fixes the tab indexes: media scan 0, add spare 1, copy-replace 2, clone
        // 3, format 4.
        jTabbedPane1.add(scanPane,   parent.getProperty("maintainPhyDriveTab_MediaScan"));
        jTabbedPane1.add(sparePane, parent.getProperty("maintainPhyDriveTab_AddSpare"));
        jTabbedPane1.add(copyPane,    parent.getProperty("maintainPhyDriveTab_CopyReplace"));
        jTabbedPane1.add(clonePane, parent.getProperty("maintainPhyDriveTab_Clone"));
        jTabbedPane1.add(formatPane, parent.getProperty("maintainPhyDriveTab_Format"));
        sparePane.add(spareGb,   BorderLayout.CENTER);
        copyPane.add(copyGb,   BorderLayout.CENTER);
        jPanel3.add(copyPrevBut, null);
        jPanel3.add(copyNextBut, null);
        jPanel3.add(copyFinBut, null);
        jPanel3.add(copyAbortBut, null);
        panScanNewDrive.add(jPanel4, BorderLayout.SOUTH);
        jPanel4.add(butScanNew, null);
        spareGb.add(spareStep1Pane, BorderLayout.CENTER);
        jPanel2.add(sparePrevBut, null);
        jPanel2.add(spareNextBut, null);
        jPanel2.add(spareFinBut, null);
        // The spare step 1 grid puts the slot label and field on row 0. Row 1 has the global-spare
        // button in column 0 and the local-spare button in column 1.
        spareStep1Pane.add(spareSlotLab,   new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));
        spareStep1Pane.add(jRadioButton1,   new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        spareStep1Pane.add(spareSpareDriveTxt, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 15, 0), 0, 0));
        spareStep1Pane.add(jRadioButton2,   new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        spareGb.add(jPanel5, BorderLayout.NORTH);
        jPanel5.add(spareStepMsgLab, null);
        sparePane.add(jPanel2, BorderLayout.SOUTH);
        // The two spare types are exclusive. initSparePane selects the global one.
        buttonGroup1.add(jRadioButton1);
        buttonGroup1.add(jRadioButton2);
        spareStep2Pane.add(jLabel3, null);
        spareStep2Pane.add(spareLdTxt, null);
        copyGb.add(jPanel6, BorderLayout.NORTH);
        jPanel6.add(copyStepMsgLab, null);
        copyGb.add(copyStep1Pane, BorderLayout.CENTER);
        copyStep1Pane.add(jLabel6, null);
        copyStep1Pane.add(copyTargetDriveTxt, null);
        // Running-copy status at NORTH, wizard in the centre, buttons at SOUTH; the clone tab
        // below uses the same arrangement.
        copyPane.add(jPanel7, BorderLayout.NORTH);
        jPanel7.add(labCopy, null);
        copyPane.add(jPanel3, BorderLayout.SOUTH);
        copyStep2Pane.add(jLabel4, null);
        copyStep2Pane.add(copySourceDriveTxt, null);
        spareStep3Pane.add(spareResultLab, null);
        copyStep3Pane.add( copyResultLab, null);
        panScanProgress.add(labScanning, null);
        this.add(PanegroupBox, null);
        // The scanning label stays hidden until initScanValue finds a scan in progress.
        labScanning.setVisible(false);
        formatPane.setBackground(parent.secondBackground);
        formatPane.add(formatCenterPane,  BorderLayout.CENTER);
        labFormatStatus.setText("");
        formatCenterPane.add(labFormatStatus,  BorderLayout.CENTER);
        formatCenterPane.setBackground(parent.secondBackground);
        formatButtonPane.setBackground(parent.secondBackground);
        formatPane.add(formatButtonPane,  BorderLayout.SOUTH);
        // Placeholder caption; initFormatValue replaces it with a localized one.
        butFormat.setText("...");
        butFormat.setBackground(parent.buttonColor);
        formatButtonPane.add(butFormat, null);
        cloneStep1Pane.add(jLabel7, null);
        cloneStep1Pane.add(cloneTargetDriveTxt, null);
        cloneStep2Pane.add(jLabel8, null);
        cloneStep2Pane.add(cloneSourceDriveTxt, null);
        cloneStep3Pane.add(perCloneBut,   new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        cloneStep3Pane.add(cloneAndReplaceBut,   new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        cloneStep4Pane.add(cloneResultLab, null);
        jPanel8.add(labClone, null);
        jPanel9.add(clonePrevBut, null);
        jPanel9.add(cloneNextBut, null);
        jPanel9.add(cloneFinBut, null);
        jPanel9.add(cloneAbortBut, null);
        // The clone tab has the same three regions as the copy tab: status, wizard and buttons.
        clonePane.add(cloneGb,   BorderLayout.CENTER);
        clonePane.add(jPanel8, BorderLayout.NORTH);
        clonePane.add(jPanel9, BorderLayout.SOUTH);
        jPanel10.add(cloneStepMsgLab, null);
        cloneGb.add(jPanel10,BorderLayout.NORTH);
        cloneGb.add(cloneStep1Pane, BorderLayout.CENTER);
    }
    
    // the job's user object is a DummyDrive array: [0] is the target drive,
    // [1] the source drive for copy and replace jobs
    public void jobAbort(JobKeyObject jobKey) {
        //do Abort only accord with job's type
        if(jobKey.getActionType() == 22 && ((DummyDrive[])jobKey.getUserObject())[0].getRealStatus() == 17){
            // For a clone job (action type 22 with target real status 17), disk is pointed at the
            // job's target so cloneAbortBut_actionPerformed acts on it. The previous value is then
            // restored so the user's selection survives.
            DummyDrive prev = disk;
            disk = ((DummyDrive[])jobKey.getUserObject())[0];
            cloneAbortBut_actionPerformed(null);
            disk = prev;
        }else if(jobKey.getActionType() == 22){
            try{
                //Do the real Abort then reset Drive status
                ((DummyDrive[])jobKey.getUserObject())[0].setCopyAndReplaceAbort(((DummyDrive[])jobKey.getUserObject())[1]);
                DummyDrive target = ((DummyDrive[])jobKey.getUserObject())[0];
                target.color = 0;
                target.logicalDriveID = 0;
                target.logicalVolumeID = 0;
                //for remove the blue frame line
                frontView.unSelectedAllDrives();
                frontView.repaint();
            }catch(Exception ee){
                ee.printStackTrace();
            }
        }else if(jobKey.getActionType() == 21){
            try{
                //Do the real Abort then reset Drive status
                ((DummyDrive[])jobKey.getUserObject())[0].setMediaScanAbort();
                
            }catch(Exception ee){
                ee.printStackTrace();
            }
        }
    }

    //jobKey may be null
    public void jobFinish(JobKeyObject jobKey) {
        // Refreshes everything whichever job ended. It clears the front-view selection, lays out
        // the scan tab again, and reruns the tab-change handler to reset the open tab.
        frontView.unSelectedAllDrives();
        frontView.repaint();
        initScanValue();
        jTabbedPane1_stateChanged(null);
    }

    /**
     * Reinitializes the front view from the model first, then returns the controls to the
     * media-scan tab through initValue.
     */
    public void refresh() {
        frontView.reInit();
        initValue();
    }

    /**
     * One button both starts and aborts a media scan, chosen by bit 0x01 of the drive's real
     * state, the same bit initScanValue uses for the caption. A start is refused for no selection,
     * an unformatted drive, a status other than 1 or 3, a status-3 drive whose real status is 18,
     * or an empty slot field. For example, status 3 with real status 9 passes, but status 3 with
     * real status 18 is refused.
     */
    void scanBut_actionPerformed(ActionEvent e) {
        if (disk == null) {
            msg.showMessageDialog(parent.getProperty("maintainPhyDriveMediaScanMag_NotSelect"),
                    parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);
            return;
        }
        DummyDrive[] disks = new DummyDrive[1];
        disks[0] = disk;
        // Abort needs no further checks; an exception from the drive is only printed and the
        // layout is still refreshed.
        if ((disk.getRealState() & 0x01) == 0x01) {
            try {
                disk.setMediaScanAbort();
            }catch (Exception ee) {
                ee.printStackTrace();
            }
        }else {
            // MediaScan is not allowed on an unformatted disk
            if(disk.getIsFormated() != true){
                JOptionPane.showMessageDialog(this, 
                        parent.getProperty(
                        "maintainPhyDriveMediaScanMag_NotUnFormatDisk"),
                        parent.getProperty("notificationDialogTitle_Warning"),
                        JOptionPane.WARNING_MESSAGE);
                return;
            }else if(disk.status != 1 &&
                    (disk.status != 3 || disk.getRealStatus() == 18 )){
                msg.showMessageDialog(
                    parent.getProperty(
                    "maintainPhyDriveMediaScanMag_NotUnFormatDisk"),
                    parent.getProperty(
                    "notificationDialogTitle_Warning"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            // The field can be empty even with disk set, because mouseClicked clears it for drives
            // this tab refuses, such as members of a logical drive.
            if (scanTargetDriveTxt.getText().equals("")) {
                msg.showMessageDialog(
                        parent.getProperty(
                        "maintainPhyDriveMediaScanMag_NotSelect"),
                        parent.getProperty(
                        "notificationDialogTitle_Warning"), 
                        JOptionPane.WARNING_MESSAGE);
                return;
            }
            // Mode index 0 sends 17 and index 1 sends 18. Priority is the index times 3, so Normal
            // at index 2 sends 6.
            int op = cboxScanOm.getSelectedIndex() == 0 ? 17 : 18;
            int pri = cboxScanOp.getSelectedIndex() * 3;
            try {
                disk.setMediaScan(op,pri);
            }catch (Exception ee) {
                ee.printStackTrace();
            }
        }
        // The panels may have moved between north and centre, so the scan pane is revalidated and
        // repainted after the new layout.
        initScanValue();
        scanPane.revalidate();
        scanPane.repaint();
    }
    
    /**
     * Reapplies localized strings after a language change. Tab titles are renamed by their fixed
     * indexes, both combo boxes are rebuilt, and the wizard labels and step messages get their
     * step 1 text. The root node's label is updated too, so NaviTreeSelectionListener keeps
     * matching it.
     */
    public void setText() 
    {
        labScanning.setText(
                parent.getProperty(
                "maintainLdPanel_LdViewPanel_Msg_MediaScanning"));
        rootNode.setUserObject(
                parent.getProperty("maintainPhyDriveString"));
        panTitle_1.setTitle(parent.getProperty("maintainPhyDriveFrontViewTitle"));
        panTitle_2.setTitle(parent.getProperty("maintainPhyDriveOptionTitle"));
        jLabel4.setText(
            parent.getProperty("maintainPhyDriveSourceDriveSlot")+": ");
        spareSlotLab.setText(
            parent.getProperty("maintainPhyDriveSelectedDriveSlot")+": ");
        jLabel5.setText(
            parent.getProperty("maintainPhyDriveSelectedDriveSlot")+": ");
        butScanNew.setText(parent.getProperty("maintainPhyDriveScanButton"));
        // removeAllItems empties the model, and the first item added to an empty default combo
        // model becomes selected. Each box therefore falls back to its first entry.
        cboxScanOm.removeAllItems();
        cboxScanOm.addItem(parent.getProperty("maintainPhyDriveMediaScan_continuous"));
        cboxScanOm.addItem(parent.getProperty("maintainPhyDriveMediaScan_onePass"));
        cboxScanOp.removeAllItems();
        cboxScanOp.addItem(parent.getProperty("PriorityDefault"));
        cboxScanOp.addItem(parent.getProperty("PriorityLow"));
        cboxScanOp.addItem(parent.getProperty("PriorityNormal"));
        cboxScanOp.addItem(parent.getProperty("PriorityImproved"));
        cboxScanOp.addItem(parent.getProperty("PriorityHigh"));
        jLabel1.setText(
            parent.getProperty("maintainPhyDriveMediaScan_ModeTitle"));
        jLabel2.setText(
            parent.getProperty("maintainPhyDriveMediaScan_PriorityTitle"));
        scanBut.setText(parent.getProperty("ButtonOk"));
        spareGb.setLabel(parent.getProperty("maintainPhyDriveActionStep1"));
        copyGb.setLabel(parent.getProperty("maintainPhyDriveActionStep1"));
        spareFinBut.setText(parent.getProperty("maintainPhyDriveFinishButton"));
        spareNextBut.setText(parent.getProperty("maintainPhyDriveNextButton"));
        sparePrevBut.setText(parent.getProperty("maintainPhyDrivePreviousButton"));
        String str = parent.getProperty("maintainPhyDriveAddSpareMsg_Step1");
        str = "<html>"+str.replaceAll("\n","<br>")+"</html>";
        spareStepMsgLab.setText(str);
        jRadioButton1.setText(
            parent.getProperty("maintainPhyDriveAddSpareType_LocalSpare"));
        jRadioButton2.setText(
            parent.getProperty("maintainPhyDriveAddSpareType_GlobalSpare"));
        jLabel3.setText(
            parent.getProperty("maintainPhyDriveAddLocalSpareLdID")+": ");
        copyPrevBut.setText(parent.getProperty("maintainPhyDrivePreviousButton"));
        copyNextBut.setText(parent.getProperty("maintainPhyDriveNextButton"));
        copyFinBut.setText(parent.getProperty("maintainPhyDriveFinishButton"));
        copyStepMsgLab.setText("<html>"
                            +parent.getProperty(
                            "maintainPhyDriveCopyReplaceMsg_Step1").
                            replaceAll("\n", "<br>")+
                            "</html>");
        jLabel6.setText(
            parent.getProperty("maintainPhyDriveTargetDriveSlot")+": ");
        copyAbortBut.setText(parent.getProperty("maintainPhyDriveAbortButton"));
        labCopy.setText(
            parent.getProperty("maintainPhyDriveCopyReplaceMsg_Copying"));
        perCloneBut.setText(
            parent.getProperty("maintainPhyDriveCloneMsg_PerClone"));
        cloneAndReplaceBut.setText(
            parent.getProperty("maintainPhyDriveCloneMsg_CloneReplace"));
        cloneFinBut.setText(parent.getProperty("maintainPhyDriveFinishButton"));
        cloneAbortBut.setText(
            parent.getProperty("maintainPhyDriveAbortButton"));
        cloneNextBut.setText(parent.getProperty("maintainPhyDriveNextButton"));
        labClone.setText(
            parent.getProperty("maintainPhyDriveCloneMsg_Cloning"));
        jLabel7.setText(
            parent.getProperty("maintainPhyDriveTargetDriveSlot")+": ");
        jLabel8.setText(
            parent.getProperty("maintainPhyDriveSourceDriveSlot")+": ");
        jLabel9.setText(
            parent.getProperty("maintainPhyDriveTargetDriveSlot")+": ");
        cloneResultLab.setText(
            parent.getProperty("maintainPhyDriveTargetDriveSlot")+": ");
        cloneStepMsgLab.setText("<html>"
                            +parent.getProperty(
                            "maintainPhyDriveCloneMsg_Step1").
                            replaceAll("\n", "<br>")+
                            "</html>");
        clonePrevBut.setText(
            parent.getProperty("maintainPhyDrivePreviousButton"));
        // Indexes 0 to 4 must follow the order in which jbInit added the tabs.
        jTabbedPane1.setTitleAt(0,parent.getProperty("maintainPhyDriveTab_MediaScan"));
        jTabbedPane1.setTitleAt(1,parent.getProperty("maintainPhyDriveTab_AddSpare"));
        jTabbedPane1.setTitleAt(2,parent.getProperty("maintainPhyDriveTab_CopyReplace"));
        jTabbedPane1.setTitleAt(3,parent.getProperty("maintainPhyDriveTab_Clone"));
        jTabbedPane1.setTitleAt(4, parent.getProperty("maintainPhyDriveTab_Format"));        
    }
    
    /**
     * Applies the spare chosen in the wizard. The drive is looked up by the slot in the spare
     * field, and the wizard resets afterwards whether or not the drive calls succeed. Errors are
     * only printed.
     */
    void spareFinBut_actionPerformed(ActionEvent e) {
        // All wizard buttons are disabled before the work; initSparePane re-enables them for step
        // 1.
        sparePrevBut.setEnabled(false);
        spareNextBut.setEnabled(false);
        spareFinBut.setEnabled(false);
        // do the add spare operation
        DummyDrive spareDrive = (DummyDrive)device.drives.get(
                                 new Integer(spareSpareDriveTxt.getText()));
        try {
            // The local-spare radio button decides the mode. The logical-drive field is only read
            // in this branch. Its text is the hexadecimal ID that mouseClicked wrote, so ID 26
            // appears as 1A and parses back to 26 with radix 16.
            if (jRadioButton1.isSelected()) {
                // local spare operation
                DummyLD ld = device.getLd(
                             Integer.parseInt(
                             spareLdTxt.getText().toUpperCase(),16));
                // The spare is bound to the logical drive's own ID rather than the parsed text.
                spareDrive.setSpare(ld.getId());
                // The spare copies its logical-drive ID and colour from the first member, so the
                // logical drive must already contain at least one drive.
                DummyDrive ad = (DummyDrive)ld.drives.get(0);
                ld.drives.add(spareDrive);
                spareDrive.logicalDriveID = ad.logicalDriveID;
                spareDrive.color = ad.color;
                
                spareDrive.status = 3;
                spareDrive.isFormated = true;
                
            }else {
                // global spare operation
                spareDrive.logicalDriveID = 0;
                // A global spare belongs to no logical drive, so both the field and the spare
                // binding are 0.
                spareDrive.setSpare(0);
                spareDrive.status = 3;
                spareDrive.isFormated = true;
            }
            // Both modes set status 3 and the formatted flag before update(), so the change is
            // pushed with those values.
            spareDrive.update();
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        initSparePane();
        frontView.unSelectedAllDrives();
        frontView.repaint();
    }

    /**
     * Step 1 requires a numeric slot. A local spare goes on to step 2 for the logical drive. A
     * global spare jumps straight to the confirmation pane while the label reads step 2, which is
     * why sparePrevBut removes both the step 2 and step 3 panes when leaving step 2. Step 2
     * requires a logical-drive ID before the confirmation is shown.
     */
    void spareNextBut_actionPerformed(ActionEvent e){
        if (spareGb.getLabel().equalsIgnoreCase(parent.getProperty("maintainPhyDriveActionStep1"))) {
            try { 
                // check if the text field can be translated 
                // into integer
                Integer.parseInt(spareSpareDriveTxt.getText().trim());
            } catch (Exception ex) {
                // if the drive has not been selected
                // or the text field has unexpected context 
                JOptionPane.showInternalMessageDialog(parent, 
                        parent.getProperty(
                        "maintainPhyDriveActionStep1_err1"),
                        parent.getProperty("notificationDialogTitle_Error"),
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
            spareGb.remove(spareStep1Pane);
            spareGb.setLabel(parent.getProperty("maintainPhyDriveActionStep2"));
            sparePrevBut.setEnabled(true);
            // Only the local-spare path needs a logical drive, so only it shows the step 2 pane.
            if (jRadioButton1.isSelected()) {
                String str = parent.getProperty("maintainPhyDriveAddSpareMsg_Step2");
                str = "<html>"+str.replaceAll("\n","<br>")+"</html>";
                spareStepMsgLab.setText(str+":");
                spareGb.add(spareStep2Pane, BorderLayout.CENTER);
            }else {
                spareStepMsgLab.setText(
                        parent.getProperty("maintainPhyDriveAddSpareMsg_Step3"));
                spareResultLab.setText(
                        parent.getProperty("maintainPhyDriveAddSpareMsg_Assign")+
                        ": "+spareSpareDriveTxt.getText()+" "+
                        parent.getProperty("maintainPhyDriveAddSpareMsg_AssignGlobalSpare"));
                spareGb.add(spareStep3Pane, BorderLayout.CENTER);
                // With Next disabled here, the step-2 branch of this method never runs on the
                // global path even though the label reads step 2.
                spareNextBut.setEnabled(false);
                spareFinBut.setEnabled(true);
            }
        } else if (spareGb.getLabel().equalsIgnoreCase(
                   parent.getProperty("maintainPhyDriveActionStep2"))) {
            // The field is empty until mouseClicked accepts a drive of a logical drive with RAID
            // level 3 or higher.
            if (spareLdTxt.getText().trim().equals("")) {
                JOptionPane.showInternalMessageDialog(parent, 
                        parent.getProperty(
                        "maintainPhyDriveActionStep1_err2"), 
                        parent.getProperty("notificationDialogTitle_Error"),
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
            spareGb.remove(spareStep2Pane);
            spareGb.setLabel(
                    parent.getProperty("maintainPhyDriveActionStep3"));
            spareStepMsgLab.setText(
                    parent.getProperty("maintainPhyDriveAddSpareMsg_Step3"));
            spareResultLab.setText(
                    parent.getProperty("maintainPhyDriveAddSpareMsg_Assign")+
                    ": "+spareSpareDriveTxt.getText()+" "+
                    parent.getProperty("maintainPhyDriveAddSpareMsg_AssignLocalSpare")+
                    ": "+spareLdTxt.getText());
            // Confirmation pane for a local spare; only Finish continues from here.
            spareGb.add(spareStep3Pane, BorderLayout.CENTER);
            spareNextBut.setEnabled(false);
            spareFinBut.setEnabled(true);
        }
    }
    
    /**
     * Walks the spare wizard back by label. Going back to step 1 also clears the front-view
     * selection, while going back to step 2 keeps it so the chosen logical drive stays shown.
     */
    void sparePrevBut_actionPerformed(ActionEvent e){
        if (spareGb.getLabel().equalsIgnoreCase(
            parent.getProperty("maintainPhyDriveActionStep2"))) {
            spareGb.remove(spareStep2Pane);
            // Both panes are removed because the global-spare path shows the step 3 pane under the
            // step 2 label; removing a pane that is not present changes nothing.
            spareGb.remove(spareStep3Pane);
            spareGb.setLabel(
                parent.getProperty("maintainPhyDriveActionStep1"));
            spareGb.add(spareStep1Pane, BorderLayout.CENTER);
            // Back at step 1: no Prev, no Finish, Next enabled.
            sparePrevBut.setEnabled(false);
            spareNextBut.setEnabled(true);
            spareFinBut.setEnabled(false);
            String str = parent.getProperty("maintainPhyDriveAddSpareMsg_Step1");
            str = "<html>"+str.replaceAll("\n","<br>")+"</html>";
            spareStepMsgLab.setText(str);
            frontView.unSelectedAllDrives();
            frontView.repaint();
        } else if (spareGb.getLabel().equalsIgnoreCase(
            parent.getProperty("maintainPhyDriveActionStep3"))) {
            spareGb.remove(spareStep3Pane);
            spareGb.setLabel(
                parent.getProperty("maintainPhyDriveActionStep2"));
            spareGb.add(spareStep2Pane, BorderLayout.CENTER);
            sparePrevBut.setEnabled(true);
            spareNextBut.setEnabled(true);
            spareFinBut.setEnabled(false);
            String str = parent.getProperty("maintainPhyDriveAddSpareMsg_Step2");
            str = "<html>"+str.replaceAll("\n","<br>")+"</html>";
            spareStepMsgLab.setText(str+":");
        }
    }
    
    /**
     * Table model with a sort layer: indexes maps each view row to a row of dataVector. getValueAt
     * reads through that map, while getViewValueAt reads dataVector directly. Sorting reorders
     * only indexes, comparing raw rows by the columns and directions in the owner's two filter
     * lists. setDataVector must run before any getValueAt, because it creates indexes.
     */
    static class DriveTableModel extends DefaultTableModel {
        // sorting ordering
        boolean descending; 
        
        /**
         * The owner holds the shared sortingFilter and sortingDescendFilter lists, which this
         * static class reads and sort1 rewrites.
         */
        private final DrivePane owner;
        
        // sorting index
        int[] indexes;
        
        DriveTableModel(DrivePane owner) {
            super();
            this.owner = owner;
            descending = false;
        }
        
        /**
         * Tries the filter columns in order and returns the first non-zero result, negated when
         * that level is descending. For example, with filters column 2 ascending then column 0
         * descending, rows equal in column 2 are ordered by column 0 in reverse. With no filters
         * every pair compares equal, and the merge keeps the existing order.
         */
        public int compare(int row1, int row2) {
            for (int level = 0; level < owner.sortingFilter.size(); level++) {
               int result = compareRowsByColumn(row1, row2, 
                        ((Integer)owner.sortingFilter.get(level)).intValue());
                boolean descend = ((Boolean)owner.sortingDescendFilter.get(level)).booleanValue();
                if (result != 0) {
                    return descend ? -result : result;
                }
            }
            return 0;
        }
        
        /**
         * Null sorts before any value. Numbers compare by their long difference, reduced to -1, 0
         * or 1, so 5 against 9 gives -4 and returns -1. Other values compare by toString, so the
         * string 10 sorts before the string 9.
         */
        public int compareRowsByColumn(int row1, int row2, int column) {
            Object o1 = getViewValueAt(row1, column);
            Object o2 = getViewValueAt(row2, column);
            long result = 0;
           
            // If both values are null, return 0.
            if (o1 == null && o2 == null) {
                return 0;
            } else if (o1 == null) { // Define null less than everything.
                return -1;
            } else if (o2 == null) {
                return 1;
            }
           
            if (o1 instanceof Number) {
                long n1 = ((Number)o1).longValue();
                long n2 = ((Number)o2).longValue();
                result = n1 - n2;
            } else {
                String s1 = o1.toString();
                String s2 = o2.toString();
                result = s1.compareTo(s2);
            }
            // Clamping turns the long result into the int range a comparator returns, whatever the
            // size of the difference.
            if (result < 0) {
                return -1;
            } else if (result > 0) {
                return 1;
            } else {
                return 0;
            }
        }  
        
        /**
         * View row r reads data row indexes[r], so a sorted table shows rows in sorted order
         * without moving the row vectors.
         */
        public Object getValueAt(int row, int column) {
            Vector rowVector = (Vector)dataVector.elementAt(indexes[row]);
            return rowVector.elementAt(column);
        }
        
        /**
         * Reads by raw data row. compare uses it because shuttlesort sorts raw row numbers, not
         * view rows.
         */
        public Object getViewValueAt(int row, int column) {
            Vector rowVector = (Vector)dataVector.elementAt(row);
            return rowVector.elementAt(column);
        }
        
        /**
         * Every cell is read-only; the table only displays drive data.
         */
        public boolean isCellEditable(int row, int column) {
            return false;
        }
        
        //-----------------------------------------
        // reallocateIndexes
        //-----------------------------------------
        public void reallocateIndexes() {
            // Resets to the identity map and drops any sort order. For example, three rows give
            // indexes 0, 1 and 2.
            int rowCount = getRowCount();
          
            // Set up a new array of indexes with the right number of elements
            // for the new data model.
            indexes = new int[rowCount];
          
            // Initialise with the identity mapping.
            for (int row = 0; row < rowCount; row++) {
                indexes[row] = row;
            }
        }
        
        /**
         * Builds one row per drive from toTableVector. It holds the list's monitor while
         * iterating, so code that locks the same list cannot change it during the copy. The column
         * names are replaced, and indexes are rebuilt to match the new row count.
         */
        public void setDataVector(List driveList, String[] column) {
            Vector dataVector = new Vector();
            synchronized(driveList){
                Iterator i = driveList.iterator();
                while(i.hasNext()){
                    DummyDrive drive = (DummyDrive)i.next();
                    dataVector.addElement(drive.toTableVector());
                }
            }
            this.dataVector = dataVector;
            this.columnIdentifiers = this.convertToVector(column);
            reallocateIndexes();
        }
        
        /**
         * Merge sort over index arrays. Each level sorts both halves into the other array, with
         * the roles of from and to swapped in the recursive calls, then merges from into to.
         * Ranges shorter than 2 are already in place. On ties the left element is taken, so equal
         * rows keep their relative order.
         */
        public void shuttlesort(int from[], int to[], int low, int high) {
            if (high - low < 2) {
               return;
            }
            // For example, low 0 and high 5 give middle 2, with halves 0 to 1 and 2 to 4.
            int middle = (low + high) / 2;
            shuttlesort(to, from, low, middle);
            shuttlesort(to, from, middle, high);
          
            int p = low;
            int q = middle;
         
            /* This is an optional short-cut; at each recursive call,
            check to see if the elements in this subset are already
            ordered.  If so, no further comparisons are needed; the
            sub-array can just be copied.  The array must be copied rather
            than assigned otherwise sister calls in the recursion might
            get out of sinc.  When the number of elements is three they
            are partitioned so that the first set, [low, mid), has one
            element and and the second, [mid, high), has two. We skip the
            optimisation when the number of elements is three or less as
            the first compare in the normal merge will produce the same
            sequence of steps. This optimisation seems to be worthwhile
            for partially ordered lists but some analysis is needed to
            find out how the performance drops to Nlog(N) as the initial
            order diminishes - it may drop very quickly.  */
          
            if ( high - low >= 4 && compare(from[middle-1], from[middle]) <= 0) {
                for (int i = low; i < high; i++) {
                    to[i] = from[i];
                }
                return;
            }
            // A normal merge.
            for (int i = low; i < high; i++) {
                // The left element is taken when the right half is used up, or when the left half
                // still has elements and its head compares less than or equal to the right head.
                // Otherwise the right element is taken.
                if (q >= high || (p < middle && compare(from[p], from[q]) <= 0)) {
                    to[i] = from[p++];
                }else{
                    to[i] = from[q++];
                }
            }
        }
        
        /**
         * Sorts by the current filters, starting from the present order. The clone is the source,
         * and the result is written back into indexes.
         */
        public void sort() {
            shuttlesort((int[])indexes.clone(), indexes, 0, indexes.length);
        }
        
        /**
         * Replaces the filters with a single column and flips the direction after recording it.
         * The first call sorts ascending, the next descending, and so on, whichever column each
         * call names. fireTableDataChanged makes listening tables redraw.
         */
        public void sort1(int byColumn) {
            // clear the sorting filter
            owner.sortingFilter.clear();
            owner.sortingDescendFilter.clear();
            owner.sortingFilter.add(new Integer(byColumn));
            owner.sortingDescendFilter.add(new Boolean(descending));
            descending = !descending;
            shuttlesort((int[])indexes.clone(), indexes, 0, indexes.length);
            fireTableDataChanged();
        }

        /**
         * Converts a data row to its view row by a linear search over indexes. When the data row
         * is absent the result is 0.
         */
        public int transferIndexRowToViewRow(int index) {
            int rc = 0;
            for (int i = 0; i < indexes.length; i++) {
                if (indexes[i] == index) {
                    rc = i;
                    break;
                }
            }
            return rc;
        }
        
        
        /**
         * Replaces all data of one row with the drive's table vector.
         * @param data the drive whose data fills the row
         * @param rowInDataVector the row index in the data vector
         */
        public void updateRowData(DummyDrive data, int rowInDataVector){
            // Changes the row vector in place, so no new row is created and indexes stay valid.
            // The index is a dataVector position, which transferIndexRowToViewRow turns into a
            // view row.
            Vector v = (Vector)dataVector.get(rowInDataVector);
            v.clear();
            v.addAll(data.toTableVector());
            fireTableDataChanged();
        }
        
    }

     /**
      * Registered on the front view in init. Events come from a JTable whose cells hold DummyDrive
      * objects, so the cell under the pointer is the clicked drive. Left clicks check the drive
      * against the open tab and wizard step, then either write its slot into that step's field or
      * clear the field and selection. Right clicks on status-3 drives open a context menu.
      */
     static class MouseListenerOnDrives extends MouseInputAdapter{

        /**
         * The listener reaches into the owner's fields directly: the selected drive, the tabs, the
         * wizard group boxes and their text fields.
         */
        final DrivePane owner;
        
        MouseListenerOnDrives(DrivePane owner){ 
            this.owner = owner;
          }

        /**
         * Builds a new popup on each right click. Real status 18 gets the two clone menu items;
         * any other status gets the unspare item. The actions belong to the closure classes, which
         * receive this listener and the drive.
         */
        private void maybeShowPopup(MouseEvent e, final DummyDrive drive, int realStatus){
            if (e.getButton() == MouseEvent.BUTTON3) {
                JPopupMenu popup = new JPopupMenu();
                if(realStatus == 18){
                    JMenuItem delClone = new JMenuItem(
                            owner.parent.getProperty("maintainPhyDriveCloneMsg_DelClone"));
                    JMenuItem replaceClone = new JMenuItem(
                            owner.parent.getProperty("maintainPhyDriveCloneMsg_ReplaceClone"));
                    popup.add(delClone);
                    popup.add(replaceClone);
                    delClone.addActionListener(new DrivePaneClosure2(this, drive));
                    replaceClone.addActionListener(new DrivePaneClosure3(this, drive));
                }else{
                    JMenuItem unspare = new JMenuItem(
                            owner.parent.getProperty("maintainPhyDriveAddSpareType_DelSpare"));
                    unspare.addActionListener(new DrivePaneClosure4(this, drive));
                    popup.add(unspare);
                }
                // The popup opens at the pointer position inside the component that raised the
                // event.
                popup.show(e.getComponent(),
                               e.getX(), e.getY());
            }
        }

        /**
         * Left click: the clicked drive becomes owner.disk before any check, so even a refused
         * drive becomes the selection used by the scan and format tabs. Branches are chosen by tab
         * index for tabs 0 to 3 and by title for the format tab. Inside the wizard tabs, the step
         * label decides which field the drive may fill.
         */
        public void mouseClicked(MouseEvent e) {
            JTable table = (JTable)e.getSource();
            int row, col;
            // if clicked the left button of mouse
            if (e.getButton() == MouseEvent.BUTTON1) {
               // get the selected row
               row = table.rowAtPoint(new Point(e.getX(), e.getY()));
               // get the selected column
               col = table.columnAtPoint(new Point(e.getX(), e.getY()));
               // get the selected drive
               owner.disk = (DummyDrive)table.getValueAt(row, col);

               // initTabFunction refreshes the scan and format tabs for the new drive first. It
               // clears the scan slot field, which the media-scan branch below refills only for an
               // acceptable drive.
               owner.initTabFunction();
               String selectTabTitle = owner.jTabbedPane1.getTitleAt(owner.jTabbedPane1.getSelectedIndex());
                
               // The tab pane is made visible again before the status checks.
               owner.jTabbedPane1.setVisible(true);
               //for reset textfield
                if (owner.disk.status == 0 || 
                owner.disk.status == 2) {
                     owner.scanTargetDriveTxt.setText("");
                     // Status 0 or 2 is refused on every tab: the scan field is cleared and the
                     // drive's selected flag is reset.
                     owner.disk.selected = false;
                } else if (owner.disk.status == 1 || 
                owner.disk.status == 3) {
                    // Only status 1 and 3 drives reach the tab-specific checks. Other statuses
                    // match neither branch and change nothing more.
                    owner.panegroupBox4.add(owner.jTabbedPane1, 
                                            BorderLayout.CENTER);
                    //media scan
                    if (owner.jTabbedPane1.getSelectedIndex() == 0) {
                        // Media scan accepts only drives outside any logical drive whose real
                        // status is 1, 3 or 9. For example, a free drive with real status 3 fills
                        // the slot field, while a logical-drive member clears it.
                        DummyLD ld = owner.parent.device.getLd(owner.disk.logicalDriveID);
                        if (ld != null) {
                            owner.frontView.unSelectedAllDrives();
                            owner.scanTargetDriveTxt.setText("");
                        }else if (owner.disk.getRealStatus() != 1 && 
                                  owner.disk.getRealStatus() != 3 &&
                                  owner.disk.getRealStatus() != 9) {
                            owner.frontView.unSelectedAllDrives();
                            owner.scanTargetDriveTxt.setText("");
                        } else {
                            owner.scanTargetDriveTxt.setText(
                            String.valueOf(owner.disk.slot));
                        }
                    //add spare
                    } else if (owner.jTabbedPane1.getSelectedIndex() == 1) {
                        // Spare step 1 accepts only a free drive with status 1. A member of a
                        // logical drive clears its whole logical drive's selection, and any other
                        // status just deselects the drive.
                        if (owner.spareGb.getLabel().equalsIgnoreCase(
                                  owner.parent.getProperty(
                                  "maintainPhyDriveActionStep1"))) {
                            // if in Step1
                            if (owner.disk.logicalDriveID != 0){
                                // if the disk belong to a true LD
                                ArrayList lds = new ArrayList();
                                lds.add(new Integer(owner.disk.logicalDriveID));
                                // unSelectedLogicalDrives takes a list of logical-drive IDs; here
                                // it holds only the clicked drive's one.
                                owner.frontView.unSelectedLogicalDrives(
                                                   lds);
                                owner.spareSpareDriveTxt.setText("");
                            }else if (owner.disk.status != 1){
                                // reset selected information
                                owner.disk.selected = false;
                                owner.spareSpareDriveTxt.setText("");
                            }else {
                                owner.spareSpareDriveTxt.setText(
                                String.valueOf(owner.disk.slot));
                            }
                        }else if (owner.spareGb.getLabel().
                                  equalsIgnoreCase(
                                  owner.parent.getProperty(
                                  "maintainPhyDriveActionStep2"))) {
                            // if in Step2
                            if (owner.disk.logicalDriveID == 0){
                                // Spare step 2 uses the clicked drive to pick a logical drive. A
                                // free drive is refused, and a member is accepted only when its
                                // logical drive has RAID level 3 or higher.
                                ArrayList lds = new ArrayList();
                                lds.add(
                                     new Integer(owner.disk.logicalDriveID));
                                owner.frontView.unSelectedLogicalDrives(
                                                   lds);
                                owner.spareLdTxt.setText("");
                            }else {
                                DummyLD selLd = owner.parent.device.getLd(owner.disk.logicalDriveID);
                                if (selLd != null && 
                                   selLd.getRaidLv() >= 3){
                                    // The ID is written in upper-case hexadecimal, so 26 appears
                                    // as 1A. spareFinBut parses it back with radix 16.
                                    owner.spareLdTxt.setText(
                                    Integer.
                                    toHexString(owner.disk.logicalDriveID).toUpperCase());
                                }else {
                                    ArrayList lds = new ArrayList();
                                    lds.add(
                                    new Integer(owner.disk.logicalDriveID));
                                    owner.frontView.unSelectedLogicalDrives(
                                    lds);
                                    owner.spareLdTxt.setText("");
                                }
                            }
                        }
                    //copy and replace
                    }else if (owner.jTabbedPane1.getSelectedIndex() == 2) {
                        if (owner.copyGb.getLabel().equalsIgnoreCase(
                                        owner.parent.getProperty(
                                          "maintainPhyDriveActionStep1"))) {
                            // initCopyPane runs on each step 1 click. With no copy running on the
                            // new drive, it restarts the wizard and clears both fields before the
                            // new slot is written. If the new drive reports a running copy, the
                            // tab switches to the running view instead.
                            owner.initCopyPane();
                            // The copy target must be a free drive with status 1. A logical-drive
                            // member clears that logical drive's selection.
                            if (owner.disk.logicalDriveID != 0){
                                ArrayList lds = new ArrayList();
                                lds.add(
                                    new Integer(owner.disk.logicalDriveID));
                                owner.frontView.unSelectedLogicalDrives(
                                                   lds);
                                owner.copyTargetDriveTxt.setText("");
                            }else if (owner.disk.status != 1) {
                                owner.disk.selected = false;
                                owner.copyTargetDriveTxt.setText("");
                            }else {
                                owner.copyTargetDriveTxt.setText(
                                String.valueOf(owner.disk.slot));
                            }
                        }else if (owner.copyGb.getLabel().equalsIgnoreCase(
                                         owner.parent.getProperty(
                                         "maintainPhyDriveActionStep2"))) {
                            // The copy source must be in a logical drive, have a real status other
                            // than 17, 18 and 19, have a status other than 3, and sit in a logical
                            // drive with RAID level above 1. getLd is reached only for a non-zero
                            // ID, because a zero ID already satisfies the first test. For example,
                            // a RAID 1 member is refused, while a status-1 member of a RAID 5
                            // logical drive goes on to the canDoOp check.
                            if ((owner.disk.logicalDriveID == 0)
                                 || (owner.disk.getRealStatus() == 17)
                                 || (owner.disk.getRealStatus() == 18)
                                 || (owner.disk.getRealStatus() == 19)
                                 || (owner.disk.status == 3)
                                 || owner.disk.logicalDriveID != 0 &&  
                                 owner.device.getLd(owner.disk.logicalDriveID).getRaidLv() <= 1){
                                    ArrayList lds = new ArrayList();
                                    lds.add(new Integer(
                                        owner.disk.logicalDriveID));
                                    owner.frontView.unSelectedLogicalDrives(lds);
                                    owner.copySourceDriveTxt.setText("");
                            }else {
                                // if ld is not null
                                DummyLD ld = owner.parent.device.getLd(
                                             owner.disk.logicalDriveID);
                                // The logical drive itself must also allow the copy operation.
                                if(ld.canDoOp("copy")){
                                    ArrayList lds = new ArrayList();
                                    lds.add(
                                        new Integer(owner.disk.logicalDriveID));
                                    owner.frontView.unSelectedLogicalDrives(
                                                       lds);
                                    // Only the accepted drive is marked, after the rest of its
                                    // logical drive is deselected.
                                    owner.frontView.setSelectedBySlot(owner.disk.slot);
                                owner.copySourceDriveTxt.setText(String.valueOf(owner.disk.slot));
                                }else{
                                    ArrayList lds = new ArrayList();
                                    lds.add(
                                        new Integer(owner.disk.logicalDriveID));
                                    owner.frontView.unSelectedLogicalDrives(
                                                       lds);
                                    owner.copySourceDriveTxt.setText("");
                                }
                            }
                            
                        }
                    //clone
                    }else if (owner.jTabbedPane1.getSelectedIndex() == 3) {
                        if (owner.cloneGb.getLabel().equalsIgnoreCase(
                                          owner.parent.getProperty(
                                          "maintainPhyDriveActionStep1"))) {
                            // initClonePane restarts the clone wizard, or shows the running view
                            // when the new drive is cloning, before the target is judged.
                            owner.initClonePane();
                            // The clone target is refused when it is a member with a status other
                            // than 3, or a status-3 member whose diskStatus is 17, 18 or 19. A
                            // status-1 drive that gets past this test is free and is also refused
                            // in the next branch. What remains is a status-3 drive that is free or
                            // has another diskStatus, and it is accepted.
                            if (((owner.disk.status != 3) &&
                                 (owner.disk.logicalDriveID != 0))
                             || ((owner.disk.status == 3) &&
                                 (owner.disk.logicalDriveID != 0) &&
                                ( (owner.disk.diskStatus == 17)
                                || (owner.disk.diskStatus == 18) 
                                || (owner.disk.diskStatus == 19)
                                ))) {
                                ArrayList lds = new ArrayList();
                                lds.add(new Integer(owner.disk.logicalDriveID));
                                owner.frontView.unSelectedLogicalDrives(lds);
                                owner.cloneTargetDriveTxt.setText("");
                            }else if (owner.disk.status == 1) {
                                owner.disk.selected = false;
                                owner.cloneTargetDriveTxt.setText("");
                            } else {
                                ArrayList lds = new ArrayList();
                                lds.add(
                                    new Integer(owner.disk.logicalDriveID));
                                owner.frontView.unSelectedLogicalDrives(
                                                   lds);
                                owner.frontView.setSelectedBySlot(owner.disk.slot);
                                owner.cloneTargetDriveTxt.
                                                setText(String.valueOf(owner.disk.slot));
                            }
                        }else if (owner.cloneGb.getLabel().equalsIgnoreCase(
                                             owner.parent.getProperty(
                                             "maintainPhyDriveActionStep2"))) {
                            DummyDrive source = (DummyDrive)owner.device.drives.get(
                                         new Integer(String.valueOf(owner.disk.slot)));
                            // The clone source is refused when it has status 3, is in no logical
                            // drive, has real status 17, 18 or 19, or its logical drive has RAID
                            // level 1 or is initializing online. The logical-drive lookups are
                            // reached only for a non-zero ID, because a zero ID already satisfies
                            // an earlier test.
                            if (((owner.disk.status == 3) || 
                                 (owner.disk.logicalDriveID == 0))
                               || ((owner.disk.getRealStatus() == 17) ||
                                    (owner.disk.getRealStatus() == 18) ||
                                    (owner.disk.getRealStatus() == 19))
                               ||(owner.disk.logicalDriveID != 0) && 
                                (owner.device.getLd(owner.disk.logicalDriveID).getRaidLv() == 1) ||
                                (owner.device.getLd(owner.disk.logicalDriveID).isInitOnline())) {
                                ArrayList lds = new ArrayList();
                                lds.add(
                                    new Integer(owner.disk.logicalDriveID));
                                owner.frontView.unSelectedLogicalDrives(lds);
                                owner.cloneSourceDriveTxt.setText("");
                            }else {
                                ArrayList lds = new ArrayList();
                                lds.add(
                                     new Integer(owner.disk.logicalDriveID));
                                owner.frontView.unSelectedLogicalDrives(
                                                   lds);
                                // The accepted source is the only drive left marked in its logical
                                // drive.
                                owner.frontView.setSelectedBySlot(owner.disk.slot);
                                owner.cloneSourceDriveTxt.setText(
                                String.valueOf(owner.disk.slot));
                            }
                        }
                     } else if (selectTabTitle.equals(
                                owner.parent.getProperty(
                                "maintainPhyDriveTab_Format")) ) {
                        // The format tab only clears the selection of drives it cannot format. The
                        // button state itself was set by initFormatValue through initTabFunction
                        // above.
                        if (owner.disk.logicalDriveID != 0 || owner.disk.status != 1) {
                            ArrayList lds = new ArrayList();
                            lds.add(
                                     new Integer(owner.disk.logicalDriveID));
                            owner.frontView.unSelectedLogicalDrives(lds);
                        }
                     }
                 }
                 
            }else if (e.getButton() == MouseEvent.BUTTON3) {
                // A right click offers the menu only for a drive with status 3.
                row = table.rowAtPoint(new Point(e.getX(), e.getY()));
                col = table.columnAtPoint(new Point(e.getX(), e.getY()));
                DummyDrive drive = (DummyDrive)table.getValueAt(row, col);
                if(drive.status == 3){
                    //show the popup menu for the selected drive
                     maybeShowPopup(e, drive, drive.getRealStatus());
                }
             }
        }

        /**
         * Same right-button handling as in mouseClicked. A release is reported even when the
         * pointer moved between press and release, where AWT reports no click.
         */
        public void mouseReleased(MouseEvent e) {
              if (e.getButton() == MouseEvent.BUTTON3) {
                JTable table = (JTable)e.getSource();
                int row = table.rowAtPoint(new Point(e.getX(), e.getY()));
                int col = table.columnAtPoint(new Point(e.getX(), e.getY()));
                DummyDrive drive = (DummyDrive)table.getValueAt(row, col);
                if(drive.status == 3){
                     maybeShowPopup(e, drive, drive.getRealStatus());
                }
            }
          }
        
    }
    
     //Background jobs implementation
    class NaviTreeSelectionListener implements TreeSelectionListener{
        /**
         * Acts only when the chosen node's user object equals the localized root label. It then
         * resets the front view to mode 0 with showSelected on and multiSelected off, clears its
         * selection, and puts this pane into the parent's action viewport in place of whatever was
         * there. initValue then returns the controls to the media-scan tab.
         */
        public void valueChanged(TreeSelectionEvent e){
            JTree naviTree = (JTree)e.getSource();
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)naviTree.getLastSelectedPathComponent();
            // The last selected path component is null when the tree's selection is cleared, and
            // there is nothing to show then.
            if(node == null) return;
            if(node.getUserObject().equals(parent.getProperty("maintainPhyDriveString"))){
                frontView.setViewMode(0);
                frontView.showSelected = true;
                frontView.multiSelected = false;
                frontView.unSelectedAllDrives();//when change to frontview must clear the selections in frontview
                // The viewport's children are removed first so only this pane is shown in it.
                parent.actionViewPane.getViewport().removeAll();
                parent.actionViewPane.getViewport().add(DrivePane.this);
                initValue();
                DrivePane.this.repaint();
            }
        }
    }
    
}
