/*
 * Shows and edits a disk controller's cache, identity, ECC and clock settings in a Swing panel.
 * jbInit builds the two group boxes and loads current values from parent.device. The values come
 * from the page 31 mode word on a real device, or from fixed defaults in dummy mode. initValue
 * reloads the same values, and setText relabels every widget for the current language and then
 * calls initValue. The Apply button validates the unique ID and name, asks for confirmation, then
 * runs ApplySetting, which writes only the fields that differ from the stored values. run copies
 * the controller clock into the date spinner once a second until stop is set.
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
import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.event.AncestorEvent;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;

import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.message.JOptionPanel;

/**
 * Panel for controller parameters; it also acts as the Runnable for its clock-refresh thread and
 * as a SetTextCall target for relabelling.
 */
public class ControllerParamPanel extends JPanel implements Runnable,SetTextCall{

    MainFrame parent;
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    JOptionPanel msg;
    GroupBox cacheParamBox = new GroupBox();
    GroupBox ctlrParamBox = new GroupBox();
    VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
    VerticalFlowLayout verticalFlowLayout3 = new VerticalFlowLayout();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel1 = new JPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    FlowLayout flowLayout2 = new FlowLayout();
    JPanel jPanel5 = new JPanel();
    FlowLayout flowLayout5 = new FlowLayout();
    JPanel jPanel4 = new JPanel();
    FlowLayout flowLayout4 = new FlowLayout();
    FlowLayout flowLayout3 = new FlowLayout();
    JPanel jPanel3 = new JPanel();
    JLabel l_writePolicy = new JLabel();
    JComboBox cb_writePolicy = new JComboBox();
    JLabel l_optimizePolicy = new JLabel();
    JComboBox cb_optimizePolicy = new JComboBox();
    JLabel l_ctlrName = new JLabel();
    JTextField tf_ctlrName = new JTextField();
    JLabel l_uniqueID = new JLabel();
    JTextField tf_uniqueID = new JTextField();
    JPanel jPanel7 = new JPanel();
    FlowLayout flowLayout7 = new FlowLayout();
    JLabel l_timeZone = new JLabel();
    JComboBox cb_timeZone = new JComboBox();
    JLabel l_dateTime = new JLabel();
    SpinnerDateModel dateModel;
    JSpinner ftf_dateTime;
    DefaultFormatterFactory factory;
    JFormattedTextField ftxt;
    DateFormatter formatter;
    SimpleDateFormat sdf;

    JPanel jPanel8 = new JPanel();
    JButton bt_apply = new JButton();
    FlowLayout flowLayout8 = new FlowLayout();
    JPanel jPanel9 = new JPanel();
    JLabel l_sdramECC = new JLabel();
    JComboBox cb_sdramECC = new JComboBox();
    FlowLayout flowLayout9 = new FlowLayout();

    JPanel jPanel6 = new JPanel();
    SyncPeriodComboBox cb_syncPeriod;
    JLabel l_syncPeriod = new JLabel();
    FlowLayout flowLayout6 = new FlowLayout();

    /**
     * Last controller time read by run, in milliseconds.
     */
    long timeMiliSeconds = 0;
    /**
     * Reused Date that run fills and hands to the spinner model each tick.
     */
    Date ctlrDate = new Date();

    long i = 0;

    /**
     * Loop flag for run; set by this_ancestorRemoved when the panel leaves its ancestor hierarchy.
     */
    boolean stop = false;
    /**
     * Thread whose target is this panel, so it executes run.
     */
    final Thread getDateThread = new Thread(this);

    /**
     * Sync period combo whose items come from the device's page 3/1 value list, or from a fixed
     * list in dummy mode. valueList, itemStrings and defValue are inherited from MyComboBox.
     */
    class SyncPeriodComboBox extends MyComboBox implements SetTextCall{
        private final ControllerParamPanel parentPanel;

        SyncPeriodComboBox(ControllerParamPanel parent){
            parentPanel = parent;
        }

        /**
         * Real mode: item 0 is the default value or "Disabled", and combo index i+1 shows
         * valueList[i]. For example, defValue -1 with valueList {0, 30, 60} gives Disabled,
         * Continuous, 30, 60.
         */
        public void makeItemStrings(){
            super.removeAllItems();

            if( !parentPanel.parent.dummyMode ){
                int cnt = 0;
                try{
                    // Same page 3/1 list and key 0x10000001 that jbInit and initValue pass to
                    // setData.
                    valueList = parentPanel.parent.device.realDevice.getPageDataValueList(3,
                                                 1, 0x10000001).getValueList();
                    // A list of 100 or more entries is cut to its first value only.
                    if( valueList.length >= 100 ){
                        cnt = 1;
                    }
                    else{
                        cnt = valueList.length;
                    }
                }
                catch(Exception e){
                }

                // If the read threw, cnt is still 0 and only the default entry is built.
                itemStrings = new String[cnt+1];

                // A default of -1 or of 0xffff and above is shown as the localized "Disabled".
                if( defValue == -1 || defValue >= 0xffff ){
                    itemStrings[0] = parentPanel.parent.getProperty("Disabled");
                }
                else{
                    itemStrings[0] = Integer.toString(defValue);
                }

                addItem(itemStrings[0]);
                for(int i=0; i<cnt; i++ ){
                    // A zero value means continuous sync and gets the localized label instead of
                    // "0".
                    if( valueList[i] == 0 ){
                        itemStrings[i+1] = parentPanel.parent.getProperty("CtlrParaPaneContinuous");
                    }
                    else{
                        itemStrings[i+1] = Integer.toString(valueList[i]);
                    }

                    addItem(itemStrings[i+1]);
                }

                return;
            }

            // Dummy mode uses seven fixed entries; valueList[k] is the value behind
            // itemStrings[k], with -1 for disabled, 0 for continuous and otherwise seconds.
            itemStrings = new String[7];
            valueList = new int[7];

            addItem(parentPanel.parent.getProperty("Disabled"));
            addItem(parentPanel.parent.getProperty("CtlrParaPaneContinuous"));
            addItem("30");
            addItem("60");
            addItem("120");
            addItem("300");
            addItem("600");

            itemStrings[0] = parentPanel.parent.getProperty("Disabled");
            itemStrings[1] = parentPanel.parent.getProperty("CtlrParaPaneContinuous");
            itemStrings[2] = "30";
            itemStrings[3] = "60";
            itemStrings[4] = "120";
            itemStrings[5] = "300";
            itemStrings[6] = "600";

            valueList[0] = -1;
            valueList[1] = 0;
            valueList[2] = 30;
            valueList[3] = 60;
            valueList[4] = 120;
            valueList[5] = 300;
            valueList[6] = 600;

            // Starts on the entry whose value is -1, i.e. "Disabled".
            super.setSelectedByValue(-1);
        }

        /**
         * Rebuilds the items so their labels follow a language change; selection is restored
         * afterwards by the outer initValue.
         */
        public void setText(){
            super.removeAllItems();
            makeItemStrings();
        }
    }

    /**
     * msg must be taken from the parent before jbInit, because the Apply handler uses it. An
     * exception in jbInit is only printed, which can leave the panel partly built.
     */
    public ControllerParamPanel( MainFrame parent ){
        this.parent = parent;
        msg = this.parent.msg;
        try
        {
            jbInit();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception
    {         

        cb_syncPeriod = new SyncPeriodComboBox(this);

        // The date spinner is backed by dateModel, which run and ApplySetting also read and write.
        ftf_dateTime = new JSpinner( dateModel = new SpinnerDateModel() );

        // Reaches into the spinner's default date editor to swap its display format. With this
        // format the spinner shows and parses time to the minute only.
        ftxt = ((JSpinner.DefaultEditor)ftf_dateTime.getEditor()).getTextField();
        factory = (DefaultFormatterFactory)ftxt.getFormatterFactory();
        formatter = (DateFormatter)factory.getDefaultFormatter();

        sdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm" );
        formatter.setFormat(sdf);

        cacheParamBox.setLabel(parent.getProperty("CtlrParaPaneCache"));
        cacheParamBox.setLayout(verticalFlowLayout2);

        this.setLayout(verticalFlowLayout1);

        ctlrParamBox.setLabel(parent.getProperty("CtlrParaPaneCtlr"));
        ctlrParamBox.setLayout(verticalFlowLayout3);

        verticalFlowLayout1.setHgap(5);
        verticalFlowLayout1.setVgap(5);
        verticalFlowLayout2.setHgap(5);
        verticalFlowLayout2.setVgap(5);
        verticalFlowLayout3.setHgap(5);
        verticalFlowLayout3.setVgap(5);

        jPanel1.setLayout(flowLayout1);
        jPanel2.setLayout(flowLayout2);
        // Alignment 0 is FlowLayout.LEFT, so each row is left-aligned with no gaps.
        flowLayout2.setAlignment(0);
        flowLayout2.setHgap(0);
        flowLayout2.setVgap(0);
        flowLayout1.setAlignment(0);
        flowLayout1.setHgap(0);
        flowLayout1.setVgap(0);

        jPanel5.setLayout(flowLayout5);
        flowLayout5.setAlignment(0);
        flowLayout5.setHgap(0);
        flowLayout5.setVgap(0);

        jPanel4.setLayout(flowLayout4);
        flowLayout4.setAlignment(0);
        flowLayout4.setHgap(0);
        flowLayout4.setVgap(0);

        flowLayout3.setAlignment(0);
        flowLayout3.setHgap(0);
        flowLayout3.setVgap(0);
        jPanel3.setLayout(flowLayout3);

        l_writePolicy.setMaximumSize(new Dimension(135, 20));
        l_writePolicy.setMinimumSize(new Dimension(135, 20));
        l_writePolicy.setPreferredSize(new Dimension(135, 20));
        l_writePolicy.setText(this.parent.getProperty("CtlrParaPaneCacheWb")+": ");

        cb_writePolicy.setMinimumSize(new Dimension(120, 24));
        cb_writePolicy.setPreferredSize(new Dimension(120, 24));
        l_optimizePolicy.setMaximumSize(new Dimension(135, 20));
        l_optimizePolicy.setMinimumSize(new Dimension(135, 20));
        l_optimizePolicy.setPreferredSize(new Dimension(135, 20));
        l_optimizePolicy.setText(this.parent.getProperty("CtlrParaPaneOptimize")+": ");

        cb_optimizePolicy.setMinimumSize(new Dimension(120, 24));
        cb_optimizePolicy.setPreferredSize(new Dimension(120, 24));
        l_ctlrName.setMaximumSize(new Dimension(135, 20));
        l_ctlrName.setMinimumSize(new Dimension(135, 20));
        l_ctlrName.setPreferredSize(new Dimension(135, 20));
        l_ctlrName.setText(this.parent.getProperty("CtlrParaPaneCtlrName")+": ");

        tf_ctlrName.setMinimumSize(new Dimension(130, 26));
        tf_ctlrName.setPreferredSize(new Dimension(130, 26));
        // An empty stored name is shown as the localized "N/A" text. Apply and ApplySetting treat
        // that text as "no name".
        tf_ctlrName.setText(parent.device.ctlrParameter.controllerParam.getControllerName().compareTo("") == 0? this.parent.getProperty("N/A"):parent.device.ctlrParameter.controllerParam.getControllerName());
        l_uniqueID.setMaximumSize(new Dimension(135, 20));
        l_uniqueID.setMinimumSize(new Dimension(135, 20));
        l_uniqueID.setPreferredSize(new Dimension(135, 20));
        l_uniqueID.setText(this.parent.getProperty("CtlrParaPaneUniId")+": ");

        tf_uniqueID.setMinimumSize(new Dimension(130, 26));
        tf_uniqueID.setPreferredSize(new Dimension(130, 26));
        // An empty ID is shown as the localized "NotDefined" text, which the Apply checks accept
        // in place of a hex number; otherwise the ID is shown uppercased.
        tf_uniqueID.setText( parent.device.ctlrParameter.controllerParam.getUniqueID().compareTo("") == 0? this.parent.getProperty("NotDefined"):parent.device.ctlrParameter.controllerParam.getUniqueID().toUpperCase());

        jPanel7.setLayout(flowLayout7);
        flowLayout7.setAlignment(0);
        flowLayout7.setHgap(0);
        flowLayout7.setVgap(0);

        l_timeZone.setMaximumSize(new Dimension(135, 20));
        l_timeZone.setMinimumSize(new Dimension(135, 20));
        l_timeZone.setPreferredSize(new Dimension(135, 20));
        l_timeZone.setText(this.parent.getProperty("TimeZone")+"(GMT):");

        cb_timeZone.setMinimumSize(new Dimension(80, 26));
        cb_timeZone.setPreferredSize(new Dimension(80, 26));

        l_dateTime.setMaximumSize(new Dimension(135, 20));
        l_dateTime.setMinimumSize(new Dimension(135, 20));
        l_dateTime.setOpaque(false);
        l_dateTime.setPreferredSize(new Dimension(135, 20));
        l_dateTime.setText(this.parent.getProperty("Date/Time")+":");

        ftf_dateTime.setMinimumSize(new Dimension(130, 22));
        ftf_dateTime.setPreferredSize(new Dimension(130, 22));

        bt_apply.setBackground(MainFrame.buttonColor);

        bt_apply.setActionCommand(this.parent.getProperty("ButApply"));
        bt_apply.setText(this.parent.getProperty("ButApply"));

        bt_apply.addActionListener(new ControllerParamPanel_bt_apply_actionAdapter(this));

        jPanel8.setLayout(flowLayout8);
        flowLayout8.setVgap(0);

        l_sdramECC.setMaximumSize(new Dimension(135, 20));
        l_sdramECC.setMinimumSize(new Dimension(135, 20));
        l_sdramECC.setPreferredSize(new Dimension(135, 20));
        l_sdramECC.setText(this.parent.getProperty("CtlrParaPaneSdramEcc")+":");
        jPanel9.setLayout(flowLayout9);
        flowLayout9.setAlignment(0);
        flowLayout9.setHgap(0);
        flowLayout9.setVgap(0);
        cb_sdramECC.setMaximumSize(new Dimension(130, 24));
        cb_sdramECC.setMinimumSize(new Dimension(130, 24));
        cb_sdramECC.setPreferredSize(new Dimension(130, 24));
        cb_sdramECC.setMaximumRowCount(8);

        jPanel8.setBackground(MainFrame.secondBackground);
        this.setBackground(MainFrame.secondBackground);

        // The ancestor adapter routes removal events to this_ancestorRemoved, which stops the
        // clock loop.
        addAncestorListener(new ControllerParamPanel_this_ancestorAdapter(this));

        jPanel1.setBackground(MainFrame.secondBackground);
        jPanel2.setBackground(MainFrame.secondBackground);
        jPanel3.setBackground(MainFrame.secondBackground);
        jPanel4.setBackground(MainFrame.secondBackground);
        jPanel5.setBackground(MainFrame.secondBackground);
        jPanel7.setBackground(MainFrame.secondBackground);
        jPanel9.setBackground(MainFrame.secondBackground);

        cb_syncPeriod.setMinimumSize(new Dimension(120, 24));
        cb_syncPeriod.setPreferredSize(new Dimension(120, 24));

        l_syncPeriod.setMaximumSize(new Dimension(135, 20));
        l_syncPeriod.setMinimumSize(new Dimension(135, 20));
        l_syncPeriod.setPreferredSize(new Dimension(135, 20));
        l_syncPeriod.setText(this.parent.getProperty("CtlrParaPaneSyncPeriod")+
                            " ("+this.parent.getProperty("Sec")+"): ");

        jPanel6.setLayout(flowLayout6);

        jPanel6.setBackground(MainFrame.secondBackground);
        flowLayout6.setAlignment(0);
        flowLayout6.setHgap(0);
        flowLayout6.setVgap(0);
        this.add(cacheParamBox, null);
        this.add(ctlrParamBox, null);
        cacheParamBox.add(jPanel1, null);
        jPanel1.add(l_writePolicy, null);
        jPanel1.add(cb_writePolicy, null);
        cacheParamBox.add(jPanel2, null);

        ctlrParamBox.add(jPanel3, null);
        jPanel3.add(l_ctlrName, null);
        jPanel3.add(tf_ctlrName, null);

        ctlrParamBox.add(jPanel4, null);
        jPanel4.add(l_uniqueID, null);
        jPanel4.add(tf_uniqueID, null);

        jPanel2.add(l_optimizePolicy, null);
        jPanel2.add(cb_optimizePolicy, null);

        cacheParamBox.add(jPanel6, null);
        jPanel6.add(l_syncPeriod, null);
        jPanel6.add(cb_syncPeriod, null);

        // The time zone and date/time rows are shown only when the device supports them, but their
        // widgets are still built and filled below.
        if( parent.device.isSupportDateTime() ){
            ctlrParamBox.add(jPanel5, null);
            ctlrParamBox.add(jPanel7, null);
        }

        jPanel7.add(l_dateTime, null);
        jPanel7.add(ftf_dateTime, null);
        ctlrParamBox.add(jPanel9, null);
        jPanel9.add(l_sdramECC, null);

        this.add(jPanel8, null);
        jPanel8.add(bt_apply, null);
        jPanel5.add(l_timeZone, null);
        jPanel5.add(cb_timeZone, null);
        jPanel9.add(cb_sdramECC, null);

        // Item order is the stored encoding. Index 0 is disabled/random I/O and index 1 is
        // enabled/sequential, so the stored 0/1 values are used directly as combo indices.
        cb_writePolicy.addItem(parent.getProperty("Disabled"));
        cb_writePolicy.addItem(parent.getProperty("Enabled"));
        cb_optimizePolicy.addItem(parent.getProperty("CtlrParaPaneRandomIo"));
        cb_optimizePolicy.addItem(parent.getProperty("CtlrParaPaneSeqIo"));
        cb_sdramECC.addItem(parent.getProperty("Disabled"));
        cb_sdramECC.addItem(parent.getProperty("Enabled"));

        // setSelectedIndex throws for a value other than 0 or 1 here, and that ends jbInit through
        // the constructor's catch.
        cb_writePolicy.setSelectedIndex(parent.device.ctlrParameter.controllerParam.getWriteBackStatus());
        cb_optimizePolicy.setSelectedIndex(parent.device.ctlrParameter.controllerParam.getCacheOptimization());
        cb_sdramECC.setSelectedIndex(parent.device.ctlrParameter.controllerParam.getSdramEcc());

        // Builds 107 entries for zones -51 to +55 quarter hours (GMT-12:45 to GMT+13:45). Combo
        // index equals zone + 51; for example, zone 32 (GMT+8:00) is index 83.
        for( int i=-51; i <=55; i++ ) {
            cb_timeZone.addItem(parent.device.ctlrParameter.controllerParam.getTimeZoneString(i));
        }

        Calendar cal = Calendar.getInstance();
        int zone = parent.device.ctlrParameter.controllerParam.getTimeZone();
        cb_timeZone.setSelectedIndex(zone + 51);
        // Turns the quarter-hour zone into a "GMT±h:mm" ID. For example, zone -22 gives sign '-',
        // 22/4 = 5 hours and (22%4)*15 = 30 minutes, which is "GMT-5:30". Zone 0 takes the '-'
        // branch, giving "GMT-0:00".
        char sign = zone > 0 ? '+':'-';

        // zone is counted in quarter hours
        zone = Math.abs(zone);
        int mm = (zone%4)*15;
        int hh = zone/4;
        String mms = mm >= 10 ? Integer.toString(mm):"0"+Integer.toString(mm);
        TimeZone tz = TimeZone.getTimeZone("GMT"+sign+hh+":"+mms);
        // The millis are set before the zone; cal.getTime() returns that instant, and the zone
        // change does not alter it.
        cal.setTimeInMillis(parent.device.ctlrParameter.controllerParam.getDateTime());
        cal.setTimeZone(tz);

        dateModel.setValue(cal.getTime());
        ftf_dateTime.setModel(dateModel);

        if( parent.dummyMode ){
            cb_syncPeriod.makeItemStrings();
            cb_writePolicy.setSelectedIndex(0);
            cb_optimizePolicy.setSelectedIndex(0);
        }
        else{
            // setData is fed the same page 3/1 value list that makeItemStrings reads.
            cb_syncPeriod.setData(parent.device.realDevice.getPageDataValueList(3,
                                             1, 0x10000001));

            // Page 31 mode word layout used here and in ApplySetting: bit 0 is write-back, bit 8
            // is optimization, and bits 16-18 are the sync period index. For example, 0x20101
            // gives sync index 2, write-back 1 and optimization 1.
            long mode = parent.device.realDevice.getPage31().getMode(); 

            cb_syncPeriod.setSelectedIndex((int)((mode&0x70000)>>16));
            cb_writePolicy.setSelectedIndex((int)(mode&0x01));
            cb_optimizePolicy.setSelectedIndex((int)((mode&0x100)>>8));
        }             
    }

    /**
     * Rejects bad input before confirming. The unique ID must parse as hex no larger than 0xFFFFF,
     * or be the "NotDefined" text or the text for key "". For example, "ABCDE" (703710) passes and
     * "100000" (1048576) is refused.
     */
    void bt_apply_actionPerformed(ActionEvent e) {
        try{
            int uid = Integer.parseInt(tf_uniqueID.getText(),16);
            if( uid > 0xfffff ){
                msg.showMessageDialog(parent.getProperty("CtlrParaPaneCtlrIdErr"),
                                    parent.getProperty("notificationDialogTitle_Error"),
                                    JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        catch(NumberFormatException ex){
            if( !tf_uniqueID.getText().equals(parent.getProperty("NotDefined")) &&
                !tf_uniqueID.getText().equals(parent.getProperty("")) ){
                msg.showMessageDialog(parent.getProperty("CtlrParaPaneCtlrIdErr"),
                                    parent.getProperty("notificationDialogTitle_Error"),
                                    JOptionPane.ERROR_MESSAGE);
                return;
            }
        }

        // Unless the field holds the "N/A" text, the trimmed name must fit the device's maximum
        // length. That limit is substituted for #MAX# in the error text.
        if( !tf_ctlrName.getText().trim().equalsIgnoreCase(parent.getProperty("N/A")) ) {
            int maxLen = parent.device.ctlrParameter.controllerParam.getNameMaxLength();
            System.out.println("maxLen "+maxLen);
            if( maxLen < tf_ctlrName.getText().trim().length() ) {
                msg.showMessageDialog(parent.getProperty("CtlrParaPaneNameExceedMaxLength").replaceAll("#MAX#", String.valueOf(maxLen)),
                                      parent.getProperty("notificationDialogTitle_Error"),
                                      JOptionPane.ERROR_MESSAGE);
                return;
            }
        }

        // A return of 0 from the confirm dialog is taken as the yes answer.
        if( 0 == msg.showConfirmDialog(parent.getProperty("MessageContentApply"),
		parent.getProperty("MessageTitleQuestion"),JOptionPane.YES_NO_OPTION) ){
            // The success note appears only when ApplySetting reports that one of its tracked
            // fields changed.
            if( ApplySetting() ){
                msg.showMessageDialog(parent.getProperty("cfgParaPaneMsg_2"));
            }
        }
    }

    /**
     * Parses fixed positions of "yyyy-MM-dd HH:mm[:ss]" into seconds since 1970, with no zone
     * applied. Seconds are read only when the text is longer than 16 characters. For example,
     * "1970-01-02 00:00" gives 86400.
     */
    long GetDateTimeInSecond( String time ){
        long year = 0;
        long totalSeconds = 0;
        byte month = 0;
        byte day = 0;
        byte hour = 0;
        byte min = 0;
        byte sec = 0;
        byte timeZone = 0;

        year = Long.parseLong(time.substring(0,4));
        month = Byte.parseByte(time.substring(5,7));
        day = Byte.parseByte( time.substring(8,10));
        hour = Byte.parseByte( time.substring(11,13));
        min = Byte.parseByte( time.substring(14,16));

        if( time.length() > 16 )
            sec = Byte.parseByte(time.substring(17,19));

        totalSeconds = GetDateSeconds( year,month,day,hour,min,sec );

        return totalSeconds;
    }

    /**
     * Days in a month 1-12, with February taken from isIntercalaryYear; any other month gives -1.
     */
    byte GetDayOfMonth( byte month, long year){
        if( month==1 )
            return 31;
        else if( month == 2 ){
            if( isIntercalaryYear(year)==1 )
                return 29;
            else
                return 28;
        }
        else if( month == 3 )
            return 31;
        else if( month == 4 )
            return 30;
        else if( month == 5 )
            return 31;
        else if( month == 6 )
            return 30;
        else if( month == 7 )
            return 31;
        else if( month == 8 )
            return 31;
        else if( month == 9 )
            return 30;
        else if( month == 10 )
            return 31;
        else if( month == 11 )
            return 30;
        else if( month == 12 )
            return 31;

        return -1;
    }

    // leap days up to the given year, minus the 477 leap days before 1970
    long GetInterCalaryDaySince1970( long year){
        long intercalaryDays = 0;
        // For example, year 1969 gives 492 - 19 + 4 - 477 = 0, and 1999 gives 499 - 19 + 4 - 477 =
        // 7, the leap years 1972 to 1996.
        intercalaryDays = year/4 - year/100 + year/400 - 477 ;
        return intercalaryDays;
    }

    /**
     * Gregorian leap rule returned as 1 or 0. For example, 2000 gives 1, 1900 gives 0 and 2024
     * gives 1.
     */
    byte isIntercalaryYear( long year ){
        if( (year % 400) == 0 )
            return 1;
        else if( ((year % 4) == 0) && ((year % 100) != 0) )
            return 1;
        else
            return 0;
    }

    /**
     * Counts days since 1970-01-01 from leap days before year, 365 per whole year, the preceding
     * months and day-1, then scales to seconds. For example, 2000-03-01 00:00 is 7 + 30*365 + 31 +
     * 29 + 0 = 11017 days, or 951868800 seconds.
     */
    long GetDateSeconds( long year, byte month, byte day, byte hour, byte min, byte sec ){
        long intercalaryDays = GetInterCalaryDaySince1970(year-1);
        long Days = 0;
        long Seconds = 0;
        byte i = 0;

        Days = intercalaryDays + (year-1970)*365;

        for( i=1; i < month; i++ ){
            Days += GetDayOfMonth(i, year);
        }

        Days += day-1;
        Seconds = ((Days*24+hour)*60+min)*60+sec;

        return Seconds;
    }

    /**
     * Writes each changed setting to the device in four steps: mode bits on page 3/1, name and ID
     * on page 1/8, ECC on page 0/0, then time zone and clock. Only optimization, unique ID and ECC
     * changes set the returned flag. Write errors are printed and do not stop the later steps.
     */
    boolean ApplySetting(){
        // An ID text that is not hex but is one of the accepted placeholders is sent on as "0".
        String uniqueId = tf_uniqueID.getText();
        try{
            Integer.parseInt(tf_uniqueID.getText(),16);
        }
        catch(NumberFormatException ex){
            if( !tf_uniqueID.getText().equals(parent.getProperty("NotDefined")) &&
                !tf_uniqueID.getText().equals(parent.getProperty("")) ){
                return false;
            }
            uniqueId = "0";
        }

        boolean rc = false;
        boolean changed = false;
        SetPageData pageData = parent.device.ctlrParameter.setPageData;
        long dataValue = 0;
        long dataMask = 0;
        // The current mode word is the baseline, so only differing bits are put into the mask and
        // value.
        long mode = parent.device.getPage31Mode();

        // For example, switching optimization to sequential I/O adds mask 0x100 and value 0x100
        // while leaving the write-back bit out of the mask.
        if( cb_optimizePolicy.getSelectedIndex() != ((mode&0x100)>>8) ){
            dataMask |= 0x100;
            dataValue |= (cb_optimizePolicy.getSelectedIndex() == 0) ? 0 : 0x100;
            changed = true;
            rc = true;
        }

        if( cb_writePolicy.getSelectedIndex() != (int)(mode&0x01) ){
            dataMask |= 0x01;
            dataValue |= (cb_writePolicy.getSelectedIndex() == 0) ? 0 : 0x01;
            changed = true;
        }

        // Sync period change test. Field value 7 with "Disabled" (index 0) and field value 0 with
        // "Continuous" (index 1) both count as a change; otherwise the combo index is compared
        // with the field directly. The value written into bits 16-18 is
        // getSelectedValueListIndex().
        if( cb_syncPeriod.getSelectedIndex() == 0 && //Disabled selected
            ((mode&0x70000)>>16) == 7 ){
            dataMask |= 0x70000;
            dataValue |= (cb_syncPeriod.getSelectedValueListIndex()) << 16;
            changed = true;
        }
        else if( cb_syncPeriod.getSelectedIndex() == 1 && //Continuous
            ((mode&0x70000)>>16) == 0 ){
            dataMask |= 0x70000;
            dataValue |= (cb_syncPeriod.getSelectedValueListIndex()) << 16;
            changed = true;
        }
        else if( cb_syncPeriod.getSelectedIndex() != (int)((mode&0x70000)>>16) ){
            dataMask |= 0x70000;
            dataValue |= (cb_syncPeriod.getSelectedValueListIndex()) << 16;
            changed = true;
        }

        // All changed mode bits go out as one masked data block for item 1 of page 3/1.
        if( changed && !parent.dummyMode ){
            pageData.clearPageData();
            pageData.setPageNumber(3, 1);

            pageData.addDataBlock(1L, dataMask, dataValue);
            try{
                parent.device.realDevice.setPageData(pageData);
            }
            catch(EIException e){
                e.printStackTrace();
            }
            catch(AgentException e){
                e.printStackTrace();
            }
        }

        // Name, ID, ECC and clock are compared and written only for a real device.
        if( !parent.dummyMode ){
            changed = false;
            // getPage18 is called before the page 1/8 block is built; its return value is not used
            // here.
            parent.device.realDevice.getPage18();
            pageData.clearPageData();
            pageData.setPageNumber(1, 8);

            // The untrimmed field is compared with the stored name. The "N/A" text is sent as an
            // empty name.
            if( !tf_ctlrName.getText().equals(parent.device.ctlrParameter.controllerParam.getControllerName()) ){
                String ctlrName = tf_ctlrName.getText().trim();
                if( ctlrName.equalsIgnoreCase(parent.getProperty("N/A")) )
                    ctlrName = "";
                pageData.addDataBlock(1L,0L, ctlrName);
                changed = true;
            }

            // IDs are compared case-insensitively by uppercasing both sides.
            if( !uniqueId.toUpperCase().equals(parent.device.ctlrParameter.controllerParam.getUniqueID().toUpperCase()) &&
                !(uniqueId.equals(parent.getProperty("NotDefined")) &&
                  parent.device.ctlrParameter.controllerParam.getUniqueID().equals(""))
              ){

                // The ID goes to item 9 as a 4-byte number: 0 for an empty string, otherwise the
                // hex value. For example, "ABCDE" is sent as 703710.
                if( uniqueId.length() == 0 ) {
                    pageData.addDataBlock(9L, 0L, 4L, 0L);
                } else {
                    pageData.addDataBlock(9L,0L,4L, Integer.parseInt(uniqueId,16) );
                }
                changed =true;
                rc = true;
            }

            if( changed && !parent.dummyMode ){
                try{
                    parent.device.realDevice.setPageData(pageData);
                }
                catch(EIException e){
                    e.printStackTrace();
                }
                catch(AgentException e){
                    e.printStackTrace();
                }

            }

            changed = false;
            pageData.clearPageData();
            pageData.setPageNumber(0, 0);

            if( cb_sdramECC.getSelectedIndex() != parent.device.ctlrParameter.controllerParam.getSdramEcc() ){
                // ECC is bit 12 of page 0/0, so "Enabled" (index 1) sends value 0x1000 under mask
                // 0x1000.
                pageData.addDataBlock(1L, 0x1000L, cb_sdramECC.getSelectedIndex() << 12 );
                changed = true;
                rc = true;
            }

            if( changed && !parent.dummyMode ){
                try{
                    parent.device.realDevice.setPageData(pageData);
                }
                catch(EIException e){
                    e.printStackTrace();
                }
                catch(AgentException e){
                    e.printStackTrace();
                }

            }

            if( parent.device.isSupportDateTime() ){
                // Converts the combo index back to quarter hours. For example, index 83 gives zone
                // 32.
                long timeZone = cb_timeZone.getSelectedIndex() - 51;
                if( timeZone != parent.device.ctlrParameter.controllerParam.getTimeZone() ){

                    // The zone is sent as three 4-byte fields at offsets 0, 4 and 8: the code 5,
                    // then 0, then the zone. Afterwards updateTime refreshes the stored controller
                    // time.
                    byte[] dataBlock = new byte[12];

                    tool.Tool.setValue( dataBlock, 5, 0, 4 );
                    tool.Tool.setValue( dataBlock, 0, 4, 4 );
                    tool.Tool.setValue( dataBlock, timeZone, 8, 4 );

                    if( !parent.dummyMode ){
                        try{
                            parent.device.realDevice.setDateTime(dataBlock);
                            parent.device.ctlrParameter.updateTime();
                        }
                        catch(EIException e){
                            e.printStackTrace();
                        }
                        catch(AgentException e){
                            e.printStackTrace();
                        }
                    }
                }

                // Spinner seconds plus the zone offset (900 seconds per quarter hour) minus the
                // controller's time offset. For example, zone 32 adds 28800 seconds.
                long timeInSecond = dateModel.getDate().getTime()/1000 + (timeZone) * 900 -
                                    parent.device.ctlrParameter.controllerParam.getCtlrTimeOffset() / 1000;

                // The comparison is in milliseconds against the stored time. A difference sends
                // code 4 with the new seconds value in the same 12-byte layout.
                if( timeInSecond*1000 != parent.device.ctlrParameter.controllerParam.getDateTime() ) {

                    byte[] dataBlock = new byte[12];

                    tool.Tool.setValue( dataBlock, 4, 0, 4 );
                    tool.Tool.setValue( dataBlock, 0, 4, 4 );
                    tool.Tool.setValue( dataBlock, timeInSecond, 8, 4 );

                    if( !parent.dummyMode ){
                        try{
                            parent.device.realDevice.setDateTime(dataBlock);
                        }
                        catch(EIException e){
                            e.printStackTrace();
                        }
                        catch(AgentException e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        return rc;
    }

    /**
     * Re-reads selections from the device using the page 31 bit layout described in jbInit; dummy
     * mode resets to index 0 and rebuilds the sync list.
     */
    public void initValue(){
        if( this.parent.dummyMode ){
            cb_writePolicy.setSelectedIndex(0);
            cb_optimizePolicy.setSelectedIndex(0);
            cb_syncPeriod.makeItemStrings();
        }
        else{
            long mode = parent.device.realDevice.getPage31().getMode(); 
            cb_writePolicy.setSelectedIndex((int)(mode&0x01));
            cb_optimizePolicy.setSelectedIndex((int)((mode&0x100)>>8));

            cb_sdramECC.setSelectedIndex(parent.device.ctlrParameter.controllerParam.getSdramEcc());
            try{
                // A failed value-list read is ignored and the previous sync items are kept.
                cb_syncPeriod.setData(parent.device.realDevice.getPageDataValueList(3,
                                                 1, 0x10000001));
            }
            catch(Exception e){
            }

            // The sync period combo index is taken straight from mode bits 16-18.
            cb_syncPeriod.setSelectedIndex((int)((mode&0x70000)>>16));
        }

        tf_ctlrName.setText(parent.device.ctlrParameter.controllerParam.getControllerName().compareTo("") == 0? parent.getProperty("N/A"):parent.device.ctlrParameter.controllerParam.getControllerName() );
        tf_uniqueID.setText(parent.device.ctlrParameter.controllerParam.getUniqueID().compareTo("") == 0? parent.getProperty("NotDefined"):parent.device.ctlrParameter.controllerParam.getUniqueID().toUpperCase() );

        int zone = parent.device.ctlrParameter.controllerParam.getTimeZone();
        // Same index mapping as the combo fill in jbInit: index = zone + 51.
        cb_timeZone.setSelectedIndex(zone + 51);
        cb_sdramECC.setSelectedIndex(parent.device.ctlrParameter.controllerParam.getSdramEcc());
    }

    void this_ancestorAdded(AncestorEvent e) {
    }

    void this_ancestorRemoved(AncestorEvent e) {
        // The loop in run sees this after its current one-second sleep.
        stop = true;
    }

    /**
     * Polls the stored controller time every second and puts it into the spinner model. While the
     * loop runs, it overwrites any edit in the spinner. An interrupt ends the loop without a
     * message.
     */
    public void run() {
        try{
            while(!stop){
                timeMiliSeconds = parent.device.ctlrParameter.controllerParam.getDateTime();
                ctlrDate.setTime(timeMiliSeconds);
                dateModel.setValue(ctlrDate);
                this.repaint();
                Thread.sleep(1000);
            }
        }
        catch( InterruptedException e ){
        }
    }

    /**
     * Relabels every widget from the current properties. Refilling the combos drops their
     * selections, so initValue must run last to restore them from the device.
     */
    public void setText(){
        cacheParamBox.setLabel(parent.getProperty("CtlrParaPaneCache"));
        ctlrParamBox.setLabel(parent.getProperty("CtlrParaPaneCtlr"));
        l_writePolicy.setText(parent.getProperty("CtlrParaPaneCacheWb")+": ");
        l_optimizePolicy.setText(parent.getProperty("CtlrParaPaneOptimize")+": ");
        l_ctlrName.setText(parent.getProperty("CtlrParaPaneCtlrName")+": ");
        tf_ctlrName.setText(parent.device.ctlrParameter.controllerParam.getControllerName().compareTo("") == 0 ? parent.getProperty("N/A"):parent.device.ctlrParameter.controllerParam.getControllerName() );
        l_uniqueID.setText(parent.getProperty("CtlrParaPaneUniId")+": ");
        tf_uniqueID.setText(parent.device.ctlrParameter.controllerParam.getUniqueID().compareTo("")==0 ? parent.getProperty("NotDefined"): parent.device.ctlrParameter.controllerParam.getUniqueID());
        l_timeZone.setText(parent.getProperty("TimeZone")+"(GMT):");
        l_dateTime.setText(parent.getProperty("Date/Time")+":");
        bt_apply.setActionCommand(this.parent.getProperty("ButApply"));
        bt_apply.setText(this.parent.getProperty("ButApply"));
        l_sdramECC.setText(parent.getProperty("CtlrParaPaneSdramEcc")+":");
        l_syncPeriod.setText(parent.getProperty("CtlrParaPaneSyncPeriod")+
                        " ("+parent.getProperty("Sec")+"): ");

        cb_writePolicy.removeAllItems();
        cb_writePolicy.addItem(parent.getProperty("Disabled"));
        cb_writePolicy.addItem(parent.getProperty("Enabled"));

        cb_optimizePolicy.removeAllItems();
        cb_optimizePolicy.addItem(parent.getProperty("CtlrParaPaneRandomIo"));
        cb_optimizePolicy.addItem(parent.getProperty("CtlrParaPaneSeqIo"));

        cb_sdramECC.removeAllItems();
        cb_sdramECC.addItem(parent.getProperty("Disabled"));
        cb_sdramECC.addItem(parent.getProperty("Enabled"));

        cb_syncPeriod.setText();

        initValue();
    }
}
