/*
 * A modal dialog that edits a sensor's low and high trigger thresholds. show fills the fields from
 * the sensor's current thresholds, and Default refills them from its defaults. OK parses and
 * checks both values, writes them to the controller, and then hides the dialog. Values appear in
 * volts or whole degrees, and both a sensor value of -1 and an empty field mean no threshold. The
 * device field links show to the button handlers, which act on whatever show last stored. When
 * parent.dummyMode is set, or the object is not a SAFTEDevice, OK only checks the values and
 * closes.
 */
package veltevan.parameter;

import jalterix.SAFTE.SAFTEDevice;
import jalterix.SAFTE.TemperatureSensor;
import jalterix.SAFTE.VoltageSensor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import veltevan.MainFrame;

import tool.Tool;

/**
 * Sets the low and high trigger thresholds of a temperature or voltage
 * sensor. An empty field disables the threshold.
 */
class ThresholdOptionDlg extends JDialog {
    MainFrame parent;
    /**
     * Set by show and read by the button handlers: a VoltageSensor, a TemperatureSensor or another
     * object used only through toString.
     */
    Object device;
    JLabel labLow = new JLabel();
    JLabel labHigh = new JLabel();
    JLabel labLowUnit = new JLabel();
    JLabel labHighUnit = new JLabel();
    JTextField txtLow = new JTextField(8);
    JTextField txtHigh = new JTextField(8);
    JButton butDefault = new JButton();
    JButton butOk = new JButton();
    JButton butCancel = new JButton();

    ThresholdOptionDlg(MainFrame parent) {
        // Modal over the main frame's desk, so setVisible(true) in show blocks until a button
        // hides the dialog.
        super(parent.desk, "", true);
        this.parent = parent;
        jbInit();
    }

    private void jbInit() {
        // Two rows, low above high, each holding a label, a field and a unit.
        JPanel panValues = new JPanel(new GridLayout(2, 1));
        JPanel panLow = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel panHigh = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel panButtons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        panValues.setBackground(MainFrame.mainBackground);
        panLow.setBackground(MainFrame.mainBackground);
        panHigh.setBackground(MainFrame.mainBackground);
        panButtons.setBackground(MainFrame.mainBackground);
        labLow.setText(parent.getProperty("SysInfoColumnMinValue") + ":");
        labHigh.setText(parent.getProperty("SysInfoColumnMaxValue") + ":");
        butDefault.setText(parent.getProperty("Default"));
        butOk.setText(parent.getProperty("ButOk"));
        butCancel.setText(parent.getProperty("ButCancel"));
        butDefault.setBackground(MainFrame.buttonColor);
        butOk.setBackground(MainFrame.buttonColor);
        butCancel.setBackground(MainFrame.buttonColor);
        butDefault.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                butDefault_actionPerformed();
            }
        });
        butOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                butOk_actionPerformed();
            }
        });
        butCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Cancel only hides the dialog; the fields keep their text until the next show
                // overwrites them.
                setVisible(false);
            }
        });
        panLow.add(labLow);
        panLow.add(txtLow);
        panLow.add(labLowUnit);
        panHigh.add(labHigh);
        panHigh.add(txtHigh);
        panHigh.add(labHighUnit);
        panValues.add(panLow);
        panValues.add(panHigh);
        panButtons.add(butDefault);
        panButtons.add(butOk);
        panButtons.add(butCancel);
        getContentPane().setBackground(MainFrame.mainBackground);
        getContentPane().add(panValues, BorderLayout.CENTER);
        getContentPane().add(panButtons, BorderLayout.SOUTH);
        setResizable(false);
    }

    /**
     * Shows the dialog for a sensor (the sensor's name in demo mode).
     */
    void show(Object device) {
        this.device = device;
        // #TriggerType# in the localized title is replaced by the device's name.
        setTitle(parent.getProperty("configurationParameterTriggerThresholdMenu")
                .replaceAll("#TriggerType#", device.toString()));
        String unit = " C";
        // An object that is not a VoltageSensor still gets volts when its name contains voltage in
        // any case, e.g. "Voltage 1".
        if (device instanceof VoltageSensor
                || device.toString().toLowerCase().indexOf("voltage") >= 0)
            unit = " V";
        labLowUnit.setText(unit);
        labHighUnit.setText(unit);
        if (device instanceof VoltageSensor) {
            txtLow.setText(valueText(((VoltageSensor) device).getCurLowVoltageThreshold(), true));
            txtHigh.setText(valueText(((VoltageSensor) device).getCurHighVoltageThreshold(), true));
        } else if (device instanceof TemperatureSensor) {
            txtLow.setText(valueText(((TemperatureSensor) device).getCurLowTemperatureThreshold(), false));
            txtHigh.setText(valueText(((TemperatureSensor) device).getCurHighTemperatureThreshold(), false));
        } else {
            txtLow.setText("");
            txtHigh.setText("");
        }
        // pack sets the final size first, so setLocationRelativeTo centres the dialog correctly.
        pack();
        setLocationRelativeTo(parent);
        setVisible(true);
    }

    private String valueText(float value, boolean volts) {
        // -1 becomes an empty field. Volts keep their fraction (2.5 shows "2.5"), while degrees
        // are cut by the int cast (45.7 shows "45").
        if (value == -1)
            return "";
        if (volts)
            return String.valueOf(value);
        return String.valueOf((int) value);
    }

    void butDefault_actionPerformed() {
        if (device instanceof VoltageSensor) {
            txtLow.setText(valueText(((VoltageSensor) device).getDefLowVoltageThreshold(), true));
            txtHigh.setText(valueText(((VoltageSensor) device).getDefHighVoltageThreshold(), true));
        } else if (device instanceof TemperatureSensor) {
            txtLow.setText(valueText(((TemperatureSensor) device).getDefLowTemperatureThreshold(), false));
            txtHigh.setText(valueText(((TemperatureSensor) device).getDefHighTemperatureThreshold(), false));
        }
    }

    void butOk_actionPerformed() {
        // thresholds go to the controller in degrees Celsius or millivolts
        int scale = (device instanceof VoltageSensor) ? 1000 : 1;
        int low, high;
        try {
            // With a voltage sensor "2.5" becomes 2500, and with a temperature sensor "45" stays
            // 45. A parse error in either field stops here, before anything is sent.
            low = toDeviceValue(txtLow.getText(), scale);
            high = toDeviceValue(txtHigh.getText(), scale);
        } catch (NumberFormatException ex) {
            parent.msg.showMessageDialog(parent.getProperty("ThresholdOptionDlgInvalidValue"),
                    parent.getProperty("notificationDialogTitle_Error"),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        // The order check is skipped when either side is empty. Equal values are rejected, so low
        // 40 with high 40 fails.
        if (low != -1 && high != -1 && low >= high) {
            parent.msg.showMessageDialog(parent.getProperty("ThresholdOptionDlgInvalidValue"),
                    parent.getProperty("notificationDialogTitle_Error"),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        // When this is skipped, the values are only checked and the dialog closes.
        if (!parent.dummyMode && device instanceof SAFTEDevice) {
            SAFTEDevice dev = (SAFTEDevice) device;
            try {
                // Low is sent before high. An exception from any step below shows the error and
                // returns, which leaves the dialog open.
                parent.device.realDevice.setDeviceConfiguration(1, dev.descriptor,
                        dev.getSetIndex("CurrentLowThreshold"), low);
                parent.device.realDevice.setDeviceConfiguration(1, dev.descriptor,
                        dev.getSetIndex("CurrentHighThreshold"), high);
                // read the thresholds back as the controller keeps them
                byte[] config = new byte[512];
                parent.device.realDevice.getDeviceConfiguration(dev.descriptor, config);
                // The sensor's source is reloaded from the configuration just read, and then its
                // status is fetched again.
                dev.source = Tool.shiftByte(config, 20);
                parent.device.realDevice.getDeviceStatus(dev);
            } catch (Exception ex) {
                ex.printStackTrace();
                parent.msg.showMessageDialog(parent.getProperty("ThresholdOptionDlgSetFail"),
                        parent.getProperty("notificationDialogTitle_Error"),
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        setVisible(false);
        parent.repaint();
    }

    /**
     * Blank text gives -1, the no-threshold value. Otherwise the number is scaled and rounded, so
     * "3.3" with scale 1000 gives 3300 even if the float product falls just short. Non-numeric
     * text throws NumberFormatException to butOk_actionPerformed.
     */
    private int toDeviceValue(String text, int scale) {
        text = text.trim();
        if (text.length() == 0)
            return -1;
        return Math.round(Float.parseFloat(text) * scale);
    }
}
