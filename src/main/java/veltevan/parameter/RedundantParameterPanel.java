/*
 * Shows and edits a storage controller's redundant-controller settings, which are held as one
 * integer of mode flags with a bit per setting. The constructor builds the widgets with jbInit and
 * then loads the flags with initValue, which sets each combo box and shows or hides the two
 * assignment rows. The Apply button rebuilds a flag word from the combo boxes and compares it with
 * the stored modeFlags. If they differ and the user confirms, ApplySetting sends the changed bits
 * and the new value as page data, then reloads the panel. setText rebuilds every label and combo
 * list in the current language and then calls initValue again.
 */
package veltevan.parameter;

import jalterix.AgentException;
import jalterix.EIException;
import jalterix.data.PAGE52;
import jalterix.message.SetPageData;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import veltevan.DummyChannel;
import veltevan.MainFrame;
import veltevan.SetTextCall;

/**
 * Each combo box maps to one flag bit: 0x8000 is the RS232 channel, 0x2 host fail mode, 0x8 write
 * policy, 0x100 controller assignment, 0x200 logical drive assignment, 0x10 adaptive policy and
 * 0x4 remote redundant controller.
 */
public class RedundantParameterPanel
    extends JPanel implements SetTextCall
{
  MainFrame mainFrame;
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  JPanel panRedundantWritePolicy = new JPanel();
  JPanel panRedundantRs232 = new JPanel();
  JPanel panRccType = new JPanel();
  JLabel labRccTypeValue = new JLabel();
  JLabel labRedundantRs232 = new JLabel();
  JLabel labRedundantWritePolicy = new JLabel();
  JLabel labRccType = new JLabel();
  FlowLayout flowLayout1 = new FlowLayout();
  FlowLayout flowLayout2 = new FlowLayout();
  FlowLayout flowLayout3 = new FlowLayout();
  JPanel panButton = new JPanel();
  JButton butApply = new JButton();
  JComboBox cbRedundantRs232 = new JComboBox();
  JComboBox cbRedundantWritePolicy = new JComboBox();
  /**
   * Holds the flag word last read from ctlrParameter. butApply_actionPerformed compares its edited
   * copy against this value to decide what to send.
   */
  int modeFlags;

  /**
   * Read once in jbInit. It only chooses the text of labRccTypeValue and is not used after
   * construction.
   */
  int rccChanelType;
  JPanel panCtlrAssign = new JPanel();
  JPanel panLdAssign = new JPanel();
  FlowLayout flayCtlrAssign = new FlowLayout();
  FlowLayout flayLdAssign = new FlowLayout();
  JLabel labCtlrAssign = new JLabel();
  JLabel labLdAssign = new JLabel();
  JComboBox cbxCtlrAssign = new JComboBox();
  JComboBox cbxLdAssign = new JComboBox();
  JPanel panCacheSync = new JPanel();
  JLabel labCacheSync = new JLabel();
  JComboBox cbxCacheSync = new JComboBox();
  FlowLayout flayCacheSync = new FlowLayout();
  JPanel panHostFail = new JPanel();
  JLabel labHostFail = new JLabel();
  JComboBox cbxHostFail = new JComboBox();
  FlowLayout flayHostFail = new FlowLayout();
  FlowLayout flayAdaptivePolicy;
  FlowLayout flayRemoteRedundantCtlr;
  JPanel panAdaptivePolicy;
  JPanel panRemoteRedundantCtlr;
  JLabel labAdaptivePolicy;
  JComboBox cbxAdaptivePolicy;
  JComboBox cbxRemoteRedundant;
  JLabel labRemoteRedundant;

  public RedundantParameterPanel(MainFrame mainFrame)
  {
      panAdaptivePolicy= new JPanel();
      flayAdaptivePolicy= new FlowLayout();
      flayRemoteRedundantCtlr= new FlowLayout();
      panRemoteRedundantCtlr= new JPanel();
      labAdaptivePolicy= new JLabel();
      cbxAdaptivePolicy= new JComboBox();
      cbxRemoteRedundant= new JComboBox();
      labRemoteRedundant= new JLabel();
      this.mainFrame = mainFrame;
    try {
      // The order matters. jbInit fills the combo boxes with their items, and initValue then
      // selects indexes in them, which needs those items to exist.
      jbInit();
      initValue();
    }
    catch (Exception e) {
         e.printStackTrace();
    }
  }

  /**
   * Returns true when the caller should show the follow-up message. In dummy mode it returns true
   * without sending anything. After a real send it returns true only when the mask includes bit
   * 0x4 or 0x8000. It returns false when the device call throws.
   */
  private boolean ApplySetting(int mask, int mode)
  {
        if (mainFrame.dummyMode)
            return true;
        PAGE52 page2 = mainFrame.device.realDevice.getPage52();

        SetPageData setPageData = mainFrame.device.ctlrParameter.setPageData;

        // The shared SetPageData object belongs to ctlrParameter, so it is cleared first.
        // Otherwise a block left from an earlier request would be sent along with this one.
        setPageData.clearPageData();

        // redundant page (5), mode flags (2)
        setPageData.setPageNumber(5, 2);

        // mask marks which bits change and mode gives their new values. For example, turning
        // adaptive policy on from a stored 0x0008 gives mask 0x0010 and mode 0x0018.
        setPageData.addDataBlock(6L,
                                 mask,
                                 mode);

        if( ! mainFrame.dummyMode)
        {
            try {
                mainFrame.device.realDevice.setPageData(setPageData);
                // Refreshing page 52 after the write lets initValue read the flags back from the
                // device's current state, not from the values just computed.
                page2.refreshData();
                initValue();
            } catch (EIException ex1) {
                ex1.printStackTrace();
                return false;
            } catch (AgentException ex) {
                ex.printStackTrace();
                return false;
            }

        }

        // remote redundant (0x4) or RS232 (0x8000) changes need a controller reset
        return (mask & 4) > 0 || (mask & 0x8000) > 0;

    }

  /**
   * Works on a local copy, ModeFlags, so that modeFlags stays as the loaded baseline for the
   * comparison and the XOR below. Each section sets or clears one bit from its combo index. The
   * controller-assignment and logical-drive sections run only when their panel is visible, so a
   * hidden setting keeps its stored bit.
   */
  void butApply_actionPerformed(ActionEvent e)
  {
      int ModeFlags= modeFlags;

        // RS232 redundant channel
        if (cbRedundantRs232.getSelectedIndex() == 0)
        {
            ModeFlags &= ~0x8000;
        }
        else if (cbRedundantRs232.getSelectedIndex() == 1)
        {
            ModeFlags |= 0x8000;
        }


        // host fail mode
        if (cbxHostFail.getSelectedIndex() ==0)
            ModeFlags &= ~2;
        else
            ModeFlags |= 2;


        // mirror write
        if (cbRedundantWritePolicy.getSelectedIndex() == 0)
        {
            // The write policy is mapped the other way round from the other boxes: index 0 sets
            // bit 0x8 and index 1 clears it. initValue reads the bit back the same way.
            ModeFlags|= 8;
        }
        else if (cbRedundantWritePolicy.getSelectedIndex() == 1)
        {
            ModeFlags&= ~8;
        }


        // controller assignment
        if (panCtlrAssign.isVisible() && cbxCtlrAssign.getSelectedIndex() == 0)
        {
            // The visibility test is repeated in both branches. When panCtlrAssign is hidden,
            // neither branch runs and bit 0x100 is left as it was loaded.
            ModeFlags &= ~0x100;
        }
        else if (panCtlrAssign.isVisible() && cbxCtlrAssign.getSelectedIndex() == 1)
        {
            ModeFlags |= 0x100;
        }

        // logical drive assignment
        if (panLdAssign.isVisible())
          {
            if (cbxLdAssign.getSelectedIndex() == 0)
            {
                ModeFlags &= ~0x200;
            }
            else if (cbxLdAssign.getSelectedIndex() == 1)
            {
                ModeFlags |= 0x200;
            }
        }


        // adaptive policy
        if (cbxAdaptivePolicy.getSelectedIndex() == 0)
        {
            ModeFlags &= ~0x10;
        }
        else if (cbxAdaptivePolicy.getSelectedIndex() == 1)
        {
            ModeFlags |= 0x10;
        }


         // remote redundant controller
         if (panRemoteRedundantCtlr.isVisible())
         {
            if (cbxRemoteRedundant.getSelectedIndex() == 0)
            {
                ModeFlags &= ~4;
            }
            else if (cbxRemoteRedundant.getSelectedIndex() == 1)
            {
                ModeFlags |= 4;
            }
        }

            // Nothing is sent and no dialog appears when the selections give back exactly the
            // loaded flags.
            if (ModeFlags != modeFlags)
            {
                // A return value of 0 matches JOptionPane.YES_OPTION, so only a "yes" goes on to
                // apply the change.
                if(0 == mainFrame.msg.showConfirmDialog(
                        mainFrame.getProperty("MessageContentApply"),
                        mainFrame.getProperty("MessageTitleQuestion"),
                        JOptionPane.YES_NO_OPTION))
                    {
                        // The XOR keeps only the bits that differ. For example, old 0x0008 and new
                        // 0x8008 give mask 0x8000, and ApplySetting then returns true, so the
                        // cfgParaPaneMsg_1 message is shown.
                        if(ApplySetting((modeFlags^ModeFlags), ModeFlags))
                        {
                            mainFrame.msg.showMessageDialog(mainFrame.getProperty("cfgParaPaneMsg_1"));
                        }
                    }
            }
       }


  /**
   * Re-reads the flags from ctlrParameter and makes every combo box match them. It is called at
   * construction, after a successful apply and at the end of setText, so any selection the user
   * has not applied is discarded each time.
   */
  void initValue()
  {
    modeFlags = mainFrame.device.ctlrParameter.getRedundantParameterModeFlags();

    if ( (modeFlags&0x8000) > 0)
    {
        cbRedundantRs232.setSelectedIndex(1);
    }
    else
    {
        cbRedundantRs232.setSelectedIndex(0);
    }

    // mirror write (0x8) takes precedence over write back (0x1)
    if ( (modeFlags&8) > 0)
    {
        cbRedundantWritePolicy.setSelectedIndex(0);
    }
    else
    {
        cbRedundantWritePolicy.setSelectedIndex(1);
    }

    //Ctlr Assignment
    if(mainFrame.device.ctlrParameter.getRedundantCfgConfigurable(0x100))
    {
        panCtlrAssign.setVisible(true);

        if ( (modeFlags&0x100) > 0)
            cbxCtlrAssign.setSelectedIndex(1);
        else
            cbxCtlrAssign.setSelectedIndex(0);
    }
    else
    {
         panCtlrAssign.setVisible(false);
    }


    //Ld Assignment
    if(mainFrame.device.ctlrParameter.getRedundantCfgConfigurable(0x200))
    {
        panLdAssign.setVisible(true);

        if ( (modeFlags&0x200) > 0)
            cbxLdAssign.setSelectedIndex(1);
        else
            cbxLdAssign.setSelectedIndex(0);
    }
    else
    {
         panLdAssign.setVisible(false);
    }

    //Host Fail
    if ( (modeFlags&2) > 0)
        cbxHostFail.setSelectedIndex(1);
    else
        cbxHostFail.setSelectedIndex(0);


    //Adaptive Policy
    if ( (modeFlags&0x10) > 0)
        cbxAdaptivePolicy.setSelectedIndex(1);
    else
        cbxAdaptivePolicy.setSelectedIndex(0);

    //Remote Redundant Controller
    if ( (modeFlags&4) > 0)
        cbxRemoteRedundant.setSelectedIndex(1);
    else
        cbxRemoteRedundant.setSelectedIndex(0);

  }

  /**
   * Builds the layout: one vertical column of rows, each row a left-aligned FlowLayout panel with
   * a fixed 320-pixel label so the combo boxes line up. The order of the this.add calls sets the
   * order of the rows from top to bottom.
   */
  private void jbInit() throws Exception
  {
    this.setLayout(verticalFlowLayout1);


    this.setBackground(mainFrame.secondBackground);
    rccChanelType = mainFrame.device.ctlrParameter.getRedundantParameterRccType();
    // An RCC type of 0 shows RS 232. A type of 1 takes its text from the first host channel in
    // mainFrame.device.HCs. Any other type, an empty channel map or an unlisted channel type
    // leaves the value label empty.
    if (rccChanelType  == 0)
    {
      labRccTypeValue.setText("<html><font color=\"blue\">RS 232</font></htm>");
    }
    else if (rccChanelType == 1)
    {
        Iterator iter = mainFrame.device.HCs.values().iterator();
        if (iter.hasNext())
        {
          DummyChannel ch =(DummyChannel)iter.next();
          // channel type 0: SCSI, 2: Fibre
          if (ch.getChannelType() == 0)
            labRccTypeValue.setText("<html><font color=\"blue\">SCSI Channel</font></htm>");
          else if (ch.getChannelType() == 2)
            labRccTypeValue.setText("<html><font color=\"blue\">Fibre Channel</font></htm>");
        }
    }
    labRccTypeValue.setBackground(mainFrame.secondBackground);
    labRedundantRs232.setMaximumSize(new Dimension(320, 20));
    labRedundantRs232.setMinimumSize(new Dimension(320, 20));
    labRedundantRs232.setPreferredSize(new Dimension(320, 20));
    labRedundantRs232.setText(mainFrame.getProperty(
        "RedundantParam_RCCRs232") + ":");
    labRedundantRs232.setBackground(mainFrame.secondBackground);
    labRedundantWritePolicy.setMaximumSize(new Dimension(320, 20));
    labRedundantWritePolicy.setMinimumSize(new Dimension(320, 20));
    labRedundantWritePolicy.setPreferredSize(new Dimension(320, 20));
    labRedundantWritePolicy.setText(mainFrame.getProperty(
        "RedundantParam_WritePolicy") +":");
    labRedundantWritePolicy.setBackground(mainFrame.secondBackground);
    labRccType.setMaximumSize(new Dimension(320, 20));
    labRccType.setMinimumSize(new Dimension(320, 20));
    labRccType.setPreferredSize(new Dimension(320, 20));
    labRccType.setText(mainFrame.getProperty(
        "RedundantParam_RCCtype") +":");
    labRccType.setBackground(mainFrame.secondBackground);
    panRccType.setLayout(flowLayout1);
    panRedundantRs232.setLayout(flowLayout2);
    panRedundantWritePolicy.setLayout(flowLayout3);
    panRccType.setBackground(mainFrame.secondBackground);
    panRedundantRs232.setBackground(mainFrame.secondBackground);
    panRemoteRedundantCtlr.setBackground(mainFrame.secondBackground);
    panRedundantWritePolicy.setBackground(mainFrame.secondBackground);


    panButton.setBackground(mainFrame.secondBackground);
    flowLayout1.setAlignment(FlowLayout.LEFT);
    flowLayout2.setAlignment(FlowLayout.LEFT);
    flowLayout3.setAlignment(FlowLayout.LEFT);
    this.setBorder(null);
    butApply.setText(mainFrame.getProperty("ButApply"));
    butApply.setBackground(mainFrame.buttonColor);
    butApply.addActionListener(new
                               RedundantParameterPanel_butApply_actionAdapter(this));
    cbRedundantRs232.setMaximumSize(new Dimension(80, 26));
    cbRedundantRs232.setMinimumSize(new Dimension(80, 26));

    cbRedundantRs232.setPreferredSize(new Dimension(80, 26));
    // The item order, Disabled then Enabled, is what the index checks in initValue and
    // butApply_actionPerformed depend on. setText must add the items in the same order.
    cbRedundantRs232.addItem(mainFrame.getProperty("Disabled"));
    cbRedundantRs232.addItem(mainFrame.getProperty("Enabled"));
    cbRedundantWritePolicy.setMaximumSize(new Dimension(80, 24));
    cbRedundantWritePolicy.setMinimumSize(new Dimension(80, 24));
    cbRedundantWritePolicy.setPreferredSize(new Dimension(80, 24));
    cbRedundantWritePolicy.addItem(mainFrame.getProperty("Disabled"));
    cbRedundantWritePolicy.addItem(mainFrame.getProperty("Enabled"));

    // These selections are set from the flags here, but the constructor calls initValue right
    // after jbInit, which reads the flags again and overwrites them. In particular, initValue does
    // not consult bit 0x1 for the write policy.
    modeFlags = mainFrame.device.ctlrParameter.getRedundantParameterModeFlags();

    if ( (modeFlags&0x8000) > 0)
    {
        cbRedundantRs232.setSelectedIndex(1);
    }
    else
    {
        cbRedundantRs232.setSelectedIndex(0);
    }

    if ( (modeFlags&8) > 0)
    {
        cbRedundantWritePolicy.setSelectedIndex(0);
    }
    else
    {
        if ( (modeFlags&1) > 0)
            cbRedundantWritePolicy.setSelectedIndex(1);
        else
            cbRedundantWritePolicy.setSelectedIndex(0);
    }


    this.panCtlrAssign.setLayout(flayCtlrAssign);
    this.panLdAssign.setLayout(flayLdAssign);

    flayCtlrAssign.setAlignment(FlowLayout.LEFT);
    flayCtlrAssign.setVgap(5);
    flayLdAssign.setAlignment(FlowLayout.LEFT);

    labCtlrAssign.setPreferredSize(new Dimension(320, 20));
    labCtlrAssign.setText(mainFrame.getProperty(
        "RedundantParam_CtlrAssign") + ":");
    labLdAssign.setPreferredSize(new Dimension(320, 20));
    labLdAssign.setText(mainFrame.getProperty(
        "RedundantParam_LdAssign") + ":");

   flayCacheSync.setAlignment(FlowLayout.LEFT);

  this.labHostFail.setText(mainFrame.getProperty(
   "RedundantParam_HostFail") + ":");
  // Index 0 (shared) clears bit 0x2 and index 1 (independent) sets it.
  this.cbxHostFail.addItem(mainFrame.getProperty(
      "RedundantParam_HostFailShared"));
  this.cbxHostFail.addItem(mainFrame.getProperty(
      "RedundantParam_HostFailIndependent"));
  this.panHostFail.setLayout(flayHostFail);
  flayHostFail.setAlignment(FlowLayout.LEFT);



  this.panAdaptivePolicy.setLayout(flayAdaptivePolicy);
  this.panAdaptivePolicy.setBackground(mainFrame.mainBackground);
  flayAdaptivePolicy.setAlignment(FlowLayout.LEFT);

  this.labAdaptivePolicy.setText(mainFrame.getProperty(
   "RedundantParam_AdaptivePolicy") + ":");
  this.labAdaptivePolicy.setBackground(mainFrame.mainBackground);
  labAdaptivePolicy.setPreferredSize(new Dimension(320, 20));
  this.cbxAdaptivePolicy.addItem(mainFrame.getProperty("Disabled"));
  this.cbxAdaptivePolicy.addItem(mainFrame.getProperty("Enabled"));

    this.labRemoteRedundant.setMaximumSize(new Dimension(320, 20));
    this.labRemoteRedundant.setMinimumSize(new Dimension(320, 20));
    this.labRemoteRedundant.setPreferredSize(new Dimension(320, 20));
    this.labRemoteRedundant.setText(mainFrame.getProperty(
        "RedundantParam_RemoteRedundantCtlr") + ":");
    this.labRemoteRedundant.setBackground(mainFrame.secondBackground);

     this.cbxRemoteRedundant.addItem(mainFrame.getProperty("Disabled"));
    this.cbxRemoteRedundant.addItem(mainFrame.getProperty("Enabled"));
    this.panRemoteRedundantCtlr.setLayout(flayRemoteRedundantCtlr);
    flayRemoteRedundantCtlr.setAlignment(FlowLayout.LEFT);




    panHostFail.add(labHostFail, null);
    panHostFail.add(cbxHostFail, null);
    panHostFail.setBackground(mainFrame.mainBackground);
    labHostFail.setBackground(mainFrame.mainBackground);
    labHostFail.setPreferredSize(new Dimension(320, 20));


    // The rows are added in this order: RCC type, RS232, write policy, adaptive policy, controller
    // assignment, logical drive assignment, host fail, remote redundant controller, and the Apply
    // button last.
    this.add(panRccType, null);
    this.add(panRedundantRs232, null);
    this.add(panRedundantWritePolicy, null);
    this.panRccType.add(labRccType, null);
    this.panRccType.add(labRccTypeValue, null);
    this.panRedundantRs232.add(labRedundantRs232, null);
    this.panRedundantWritePolicy.add(labRedundantWritePolicy, null);
    this.panButton.add(butApply, null);
    this.add(panAdaptivePolicy, null);
    this.add(this.panCtlrAssign, null);
    this.add(this.panLdAssign, null);
    this.add(panHostFail, null);
    this.add(panRemoteRedundantCtlr, null);
    this.add(panButton, null);

    this.panRedundantRs232.add(cbRedundantRs232, null);
    this.panRedundantWritePolicy.add(cbRedundantWritePolicy, null);
    this.panCtlrAssign.add(labCtlrAssign, null);
    // Index 0 (by role) clears bit 0x100 and index 1 (by location) sets it.
    this.cbxCtlrAssign.addItem(mainFrame.getProperty(
        "RedundantParam_CtlrAssignByRole"));
    this.cbxCtlrAssign.addItem(mainFrame.getProperty(
        "RedundantParam_CtlrAssignByLocation"));
    this.panCtlrAssign.add(cbxCtlrAssign,null);
    this.panCtlrAssign.setBackground(mainFrame.mainBackground);
    this.labCtlrAssign.setBackground(mainFrame.mainBackground);


    this.panLdAssign.add(labLdAssign, null);
    // Index 0 (user defined) clears bit 0x200 and index 1 (automatic) sets it.
    this.cbxLdAssign.addItem(mainFrame.getProperty(
        "RedundantParam_LdAssignByUserDef"));
    this.cbxLdAssign.addItem(mainFrame.getProperty(
        "RedundantParam_LdAssignByAuto"));
    this.panLdAssign.add(cbxLdAssign,null);


    this.panAdaptivePolicy.add(labAdaptivePolicy,null);
    this.panAdaptivePolicy.add(cbxAdaptivePolicy,null);
    this.panRemoteRedundantCtlr.add(labRemoteRedundant,null);
    this.panRemoteRedundantCtlr.add(cbxRemoteRedundant,null);

    this.panLdAssign.setBackground(mainFrame.mainBackground);
    this.labLdAssign.setBackground(mainFrame.mainBackground);

  }

  /**
   * Re-applies localized text after a language change. Each combo box is emptied with
   * removeAllItems and refilled in the same item order, so the index-to-bit mapping is unchanged.
   */
  public void setText()
  {

     this.labRedundantRs232.setText(mainFrame.getProperty(
        "RedundantParam_RCCRs232") + ":");

    this.labRedundantWritePolicy.setText(mainFrame.getProperty(
        "RedundantParam_WritePolicy") + ":");

    this.labRccType.setText(mainFrame.getProperty(
        "RedundantParam_RCCtype") + ":");

    this.butApply.setText(mainFrame.getProperty("ButApply"));


    this.cbRedundantRs232.removeAllItems();
    cbRedundantRs232.addItem(mainFrame.getProperty("Disabled"));
    cbRedundantRs232.addItem(mainFrame.getProperty("Enabled"));

    this.cbRedundantWritePolicy.removeAllItems();
    this.cbRedundantWritePolicy.addItem(mainFrame.getProperty("Disabled"));
    this.cbRedundantWritePolicy.addItem(mainFrame.getProperty("Enabled"));

        //Ctlr Assignment

        this.labCtlrAssign.setText(mainFrame.getProperty(
        "RedundantParam_CtlrAssign") + ":");
        this.cbxCtlrAssign.removeAllItems();
        this.cbxCtlrAssign.addItem(mainFrame.getProperty(
        "RedundantParam_CtlrAssignByRole"));
        this.cbxCtlrAssign.addItem(mainFrame.getProperty(
        "RedundantParam_CtlrAssignByLocation"));

        //Ld Assignment

        this.labLdAssign.setText(mainFrame.getProperty(
        "RedundantParam_LdAssign") + ":");
        this.cbxLdAssign.removeAllItems();
        this.cbxLdAssign.addItem(mainFrame.getProperty(
        "RedundantParam_LdAssignByUserDef"));
        this.cbxLdAssign.addItem(mainFrame.getProperty(
        "RedundantParam_LdAssignByAuto"));


        //Host Fail

        this.labHostFail.setText(mainFrame.getProperty(
        "RedundantParam_HostFail") + ":");


        this.cbxHostFail.removeAllItems();
        this.cbxHostFail.addItem(mainFrame.getProperty(
        "RedundantParam_HostFailShared"));
        this.cbxHostFail.addItem(mainFrame.getProperty(
        "RedundantParam_HostFailIndependent"));


        this.labAdaptivePolicy.setText(mainFrame.getProperty(
        "RedundantParam_AdaptivePolicy") + ":");
        this.cbxAdaptivePolicy.removeAllItems();
        this.cbxAdaptivePolicy.addItem(mainFrame.getProperty("Disabled"));
        this.cbxAdaptivePolicy.addItem(mainFrame.getProperty("Enabled"));

        //Remote Redundant Controller

        this.labRemoteRedundant.setText(mainFrame.getProperty(
        "RedundantParam_RemoteRedundantCtlr") + ":");
        this.cbxRemoteRedundant.removeAllItems();
        this.cbxRemoteRedundant.addItem(mainFrame.getProperty("Disabled"));
        this.cbxRemoteRedundant.addItem(mainFrame.getProperty("Enabled"));


      // Emptying the combo boxes lost their selections, so initValue is needed to select the
      // indexes again from freshly read flags.
      initValue();
  }



}


/**
 * Forwards the Apply button's action event to the panel's package-private handler.
 */
class RedundantParameterPanel_butApply_actionAdapter
    implements java.awt.event.ActionListener
{
  RedundantParameterPanel adaptee;

  RedundantParameterPanel_butApply_actionAdapter(RedundantParameterPanel
      adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.butApply_actionPerformed(e);
  }
}
