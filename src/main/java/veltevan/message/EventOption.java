/*
 * A modal dialog for editing an event view's filter through severity, type and column check boxes
 * and a from/to time range. setEventFilter loads the filter's current settings into the controls
 * and shows the dialog. OK parses the times, writes every setting back to the filter and has it
 * apply the view, while Cancel only hides the dialog. Each check box array follows the order of
 * its key array, and box i stands for bit 1 << i of the matching filter value.
 */
package veltevan.message;

import com.borland.jbcl.control.GroupBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import veltevan.DesktopFrame;
import veltevan.MainFrame;

/**
 * The options of an event view: which severities and types of events it
 * shows, from and to which time, and which columns.
 */
public class EventOption extends JDialog
{
    /**
     * Key order fixes the bit order: the first key is bit 1, the second bit 2, the third bit 4,
     * because the check boxes are indexed from these arrays.
     */
    static final String[] SEVERITY_KEYS = {
        "EvtOptSeverityInformation", "EvtOptSeverityWarning", "EvtOptSeverityCritical"};
    static final String[] TYPE_KEYS = {
        "EvtOptTypeController", "EvtOptTypeDrive", "EvtOptTypeChannel",
        "EvtOptTypeLogicalDrive", "EvtOptTypeSystem"};
    static final String[] COLUMN_KEYS = {
        "EvtPaneColumnIndex", "EvtPaneColumnSeverity", "EvtPaneColumnType", "EvtPaneColumnTime"};

    DesktopFrame desk;
    EventFilter filter;
    JOptionPanel msg;
    /**
     * One format both reads and writes the time fields; the constructor makes it strict, so
     * out-of-range fields are rejected instead of rolled over.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    JCheckBox[] chkSeverity = new JCheckBox[SEVERITY_KEYS.length];
    JCheckBox[] chkType = new JCheckBox[TYPE_KEYS.length];
    JCheckBox[] chkColumn = new JCheckBox[COLUMN_KEYS.length];
    JLabel labFrom = new JLabel();
    JLabel labTo = new JLabel();
    JTextField txtFrom = new JTextField(14);
    JTextField txtTo = new JTextField(14);
    GroupBox grpSeverity = new GroupBox();
    GroupBox grpType = new GroupBox();
    GroupBox grpColumn = new GroupBox();
    GroupBox grpTime = new GroupBox();
    JPanel panOption = new JPanel();
    JPanel panButton = new JPanel();
    JButton butOk = new JButton();
    JButton butCancel = new JButton();

    public EventOption(DesktopFrame desk)
    {
        // Modal: showing the dialog blocks the caller until OK or Cancel hides it.
        super(desk, true);
        this.desk = desk;
        msg = new JOptionPanel(this);
        sdf.setLenient(false);
        try {
            // jbInit must come before setText, because it creates the check boxes that setText
            // labels.
            jbInit();
            setText();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    static void addBoxes(JCheckBox[] boxes, GroupBox group)
    {
        // One column, with as many rows as there are boxes.
        group.setLayout(new GridLayout(0, 1));
        for (int i = 0; i < boxes.length; i++) {
            boxes[i] = new JCheckBox();
            group.add(boxes[i]);
        }
    }

    /**
     * Packs the boxes into a bit mask: with the first and third severity boxes ticked, the result
     * is 1 | 4 = 5.
     */
    static int getBits(JCheckBox[] boxes)
    {
        int bits = 0;
        for (int i = 0; i < boxes.length; i++) {
            if (boxes[i].isSelected())
                bits |= 1 << i;
        }
        return bits;
    }

    void butOk_actionPerformed(ActionEvent e)
    {
        Date[] time = new Date[2];
        try {
            // A blank field leaves its bound null.
            if (txtFrom.getText().trim().length() > 0)
                time[0] = sdf.parse(txtFrom.getText().trim());
            if (txtTo.getText().trim().length() > 0)
                time[1] = sdf.parse(txtTo.getText().trim());
        }
        catch(ParseException ex) {
            msg.showMessageDialog(desk.getProperty("EvtOptMsgTime") + " " + sdf.toPattern(),
                                  desk.getProperty("notificationDialogTitle_Warning"),
                                  JOptionPane.WARNING_MESSAGE);
            return;
        }
        filter.setSeverityFilter(getBits(chkSeverity));
        filter.setTypeFilter(getBits(chkType));
        filter.setColumnFilter(getBits(chkColumn));
        filter.setTimeFilter(time);
        // The filter is applied only after all four settings are written, and then the dialog
        // closes.
        filter.applyView();
        setVisible(false);
    }

    void jbInit() throws Exception
    {
        addBoxes(chkSeverity, grpSeverity);
        addBoxes(chkType, grpType);
        addBoxes(chkColumn, grpColumn);
        grpTime.setLayout(new GridLayout(2, 2));
        grpTime.add(labFrom);
        grpTime.add(txtFrom);
        grpTime.add(labTo);
        grpTime.add(txtTo);

        panOption.setLayout(new GridLayout(2, 2));
        panOption.add(grpSeverity);
        panOption.add(grpType);
        panOption.add(grpColumn);
        panOption.add(grpTime);

        butOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                butOk_actionPerformed(e);
            }
        });
        butCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Cancel discards the edits; the controls are reloaded from the filter the next
                // time setEventFilter opens the dialog.
                setVisible(false);
            }
        });
        panButton.setLayout(new FlowLayout(FlowLayout.RIGHT));
        panButton.add(butOk);
        panButton.add(butCancel);

        getContentPane().add(panOption, BorderLayout.CENTER);
        getContentPane().add(panButton, BorderLayout.SOUTH);
        // Pressing Enter triggers OK.
        getRootPane().setDefaultButton(butOk);
    }

    static void setBits(JCheckBox[] boxes, int bits)
    {
        // The reverse of getBits: mask 6 ticks the second and third boxes and clears the first.
        for (int i = 0; i < boxes.length; i++)
            boxes[i].setSelected((bits & (1 << i)) != 0);
    }

    public void setEventFilter(EventFilter filter, MainFrame frame)
    {
        this.filter = filter;
        setBits(chkSeverity, filter.getSeverityFilter());
        setBits(chkType, filter.getTypeFilter());
        setBits(chkColumn, filter.getColumnFilter());
        Date[] time = filter.getTimeFilter();
        // A null time array or a null bound leaves the field empty.
        txtFrom.setText(time != null && time[0] != null ? sdf.format(time[0]) : "");
        txtTo.setText(time != null && time[1] != null ? sdf.format(time[1]) : "");
        pack();
        // Centred on the given frame, or on the desktop frame when none is given.
        setLocationRelativeTo(frame != null ? (Component)frame : desk);
        setVisible(true);
    }

    public void setText()
    {
        setTitle(desk.getProperty("EvtPaneMnuFilterOpt"));
        grpSeverity.setLabel(desk.getProperty("EvtOptSeverity"));
        grpType.setLabel(desk.getProperty("EvtOptType"));
        grpColumn.setLabel(desk.getProperty("EvtOptColumn"));
        grpTime.setLabel(desk.getProperty("EvtOptTime"));
        for (int i = 0; i < SEVERITY_KEYS.length; i++)
            chkSeverity[i].setText(desk.getProperty(SEVERITY_KEYS[i]));
        for (int i = 0; i < TYPE_KEYS.length; i++)
            chkType[i].setText(desk.getProperty(TYPE_KEYS[i]));
        for (int i = 0; i < COLUMN_KEYS.length; i++)
            chkColumn[i].setText(desk.getProperty(COLUMN_KEYS[i]));
        labFrom.setText(desk.getProperty("EvtOptTimeFrom"));
        labTo.setText(desk.getProperty("EvtOptTimeTo"));
        butOk.setText(desk.getProperty("ButOk"));
        butCancel.setText(desk.getProperty("ButCancel"));
    }
}
