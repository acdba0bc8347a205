/*
 * Shows a login dialog with two cards that a CardLayout swaps: the address and login form, and a
 * progress screen. OK opens the demo device or the VDS view directly. Otherwise it logs into the
 * agent on a SwingWorker thread, lists the agent's controllers in AgentListDialog and opens the
 * first one picked. Opening runs desk.addMainFrame or addVdsMainFrame on a second worker and
 * passes this dialog, so the public fields (mode, address, login, uid, deviceId) must be set
 * before open(). The flag initShow is shared with the progress timer: the bar cycles while it is
 * true, then fills and stops once it is cleared.
 */
package veltevan;

import jalterix.Agent;
import jalterix.DeviceEntry;
import jalterix.IPEntry;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.Timer;

import veltevan.message.JOptionPanel;
import veltevan.message.RootAgentLogDialog;
import veltevan.view.AgentListDialog;

import tool.SwingWorker;

/**
 * Asks for the agent and the login, lets the user pick a controller of the
 * agent and opens it (or the demo device, or the agent's log, or in its VDS
 * form the agent's VDS view).
 */
public class LoginDialog extends JDialog
{
    /**
     * Only checked to parse as an integer by checkAddress before use.
     */
    static final String DEFAULT_PORT = "58632";

    DesktopFrame desk;
    boolean vdsMode;
    JOptionPanel msg;

    /**
     * Set from the demo checkbox on each OK press, before anything else is read.
     */
    public boolean dummyMode = false;
    /**
     * uid and deviceId come from the first device picked in the agent list, and stay 0 in demo and
     * VDS mode.
     */
    public int uid = 0;
    public int deviceId = 0;
    /**
     * True while the progress card shows; the timer of initscreenpanel polls it on every tick.
     */
    public boolean initShow = false;

    public IpField ipTxt = new IpField();
    public JTextField portTxt = new JTextField(DEFAULT_PORT);
    public JCheckBox SSLCheckBox = new JCheckBox();
    public UserLoginPanel userLoginPanel = new UserLoginPanel();
    public InitScreenPanel initscreenpanel = new InitScreenPanel();

    CardLayout cardLayout = new CardLayout();
    JPanel panCards = new JPanel(cardLayout);
    JPanel panLogin = new JPanel(new BorderLayout());
    JPanel panForm = new JPanel(new VerticalFlowLayout());
    JPanel panAddress = new JPanel(new GridLayout(2, 2, 5, 5));
    JPanel panButton = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JLabel labIp = new JLabel();
    JLabel labPort = new JLabel();
    JCheckBox dummyCheckBox = new JCheckBox();
    JButton butOk = new JButton();
    JButton butCancel = new JButton();
    JButton butLog = new JButton();

    public LoginDialog(DesktopFrame desk, String title, boolean modal)
    {
        this(desk, title, modal, false, null);
    }

    public LoginDialog(DesktopFrame desk, String title, boolean modal, String codeBase)
    {
        this(desk, title, modal, false, codeBase);
    }

    public LoginDialog(DesktopFrame desk, String title, boolean modal, boolean vdsMode)
    {
        this(desk, title, modal, vdsMode, null);
    }

    LoginDialog(DesktopFrame desk, String title, boolean modal, boolean vdsMode, String codeBase)
    {
        // The desk is the owner window, and it supplies every text shown through getProperty.
        super(desk, title, modal);
        this.desk = desk;
        this.vdsMode = vdsMode;
        msg = new JOptionPanel(this);
        try {
            // The host part of the code base URL fills the address field; a malformed URL is
            // ignored and leaves the field empty.
            if (codeBase != null && codeBase.length() > 0)
                ipTxt.setText(new URL(codeBase).getHost());
        }
        catch(Exception e) {
        }
        try {
            // Components are built, labelled and packed to the size of their texts before being
            // centred and shown. For a modal dialog setVisible blocks, so the constructor returns
            // only once the dialog closes.
            jbInit();
            setText();
            pack();
            setLocationRelativeTo(desk);
            setVisible(true);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    void butLog_actionPerformed(ActionEvent e)
    {
        // Only the IP goes into the entry, although the port must still parse as an integer.
        if (!checkAddress())
            return;
        IPEntry entry = new IPEntry();
        entry.ip = ipTxt.getIp();
        try {
            new RootAgentLogDialog(desk, entry);
            // The dialog closes only if the log dialog was built without an exception.
            dispose();
        }
        catch(Exception ex) {
            ex.printStackTrace();
            showNoAgent();
        }
    }

    void butOk_actionPerformed(ActionEvent e)
    {
        dummyMode = dummyCheckBox.isSelected();
        // Demo mode skips the address check and never contacts an agent here.
        if (dummyMode) {
            open();
            return;
        }
        if (!checkAddress())
            return;
        // VDS mode opens after the address check, without listing controllers first.
        if (vdsMode) {
            open();
            return;
        }

        // Read here on the event thread and captured as finals, so the worker thread touches no
        // Swing component.
        final String ip = ipTxt.getIp();
        final int port = Integer.parseInt(portTxt.getText().trim());
        final boolean ssl = SSLCheckBox.isSelected();
        // Switches to the progress card and starts the bar before the worker contacts the agent.
        showInit();
        new SwingWorker() {
            ArrayList devices;

            public Object construct() {
                Agent agent = null;
                try {
                    agent = new Agent(ip, port, (byte)4, ssl);
                    agent.login();
                    devices = agent.getAllDevices(0);
                }
                catch(Exception ex) {
                    ex.printStackTrace();
                }
                // The agent is closed whenever it was constructed, even when the login failed.
                if (agent != null)
                    agent.close();
                return devices;
            }

            public void finished() {
                // finished() runs on the event thread, and the form card comes back before any
                // message or list is shown.
                showForm();
                if (devices == null) {
                    showNoAgent();
                    return;
                }
                // With an agent that has no controllers, a warning is shown and the form stays for
                // another try.
                if (devices.size() == 0) {
                    msg.showMessageDialog(desk.getProperty("userLoginDialogMsgNoDevice"),
                                          desk.getProperty("notificationDialogTitle_Warning"),
                                          JOptionPane.WARNING_MESSAGE);
                    return;
                }
                IPEntry entry = new IPEntry();
                entry.ip = ip;
                AgentListDialog list = new AgentListDialog(LoginDialog.this, desk, entry, devices);
                list.show();
                Iterator i = list.getDevices().iterator();
                // Only the first picked device is opened; with none picked the form simply stays.
                if (!i.hasNext())
                    return;
                DeviceEntry device = (DeviceEntry)i.next();
                uid = device.uid;
                deviceId = device.deviceID;
                open();
            }
        }.start();
    }

    boolean checkAddress()
    {
        // An empty address (blank after trimming) warns and stops.
        if (ipTxt.getIp().length() == 0) {
            msg.showMessageDialog(desk.getProperty("userLoginDialogMsgNoIp"),
                                  desk.getProperty("notificationDialogTitle_Warning"),
                                  JOptionPane.WARNING_MESSAGE);
            return false;
        }
        try {
            // A port such as "58a" fails to parse and warns.
            Integer.parseInt(portTxt.getText().trim());
        }
        catch(NumberFormatException ex) {
            msg.showMessageDialog(desk.getProperty("userLoginDialogMsgPort"),
                                  desk.getProperty("notificationDialogTitle_Warning"),
                                  JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    void jbInit() throws Exception
    {
        panAddress.add(labIp);
        panAddress.add(ipTxt);
        panAddress.add(labPort);
        panAddress.add(portTxt);
        panForm.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        panForm.add(panAddress);
        panForm.add(SSLCheckBox);
        // The VDS form has no login panel, demo checkbox or log button.
        if (!vdsMode) {
            panForm.add(userLoginPanel);
            panForm.add(dummyCheckBox);
        }

        butOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                butOk_actionPerformed(e);
            }
        });
        butCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        butLog.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                butLog_actionPerformed(e);
            }
        });
        if (!vdsMode)
            panButton.add(butLog);
        panButton.add(butOk);
        panButton.add(butCancel);

        panLogin.add(panForm, BorderLayout.CENTER);
        panLogin.add(panButton, BorderLayout.SOUTH);
        // The names "login" and "init" are the keys used by showForm and showInit.
        panCards.add(panLogin, "login");
        panCards.add(initscreenpanel, "init");
        getContentPane().add(panCards);
        // Enter in any field presses OK.
        getRootPane().setDefaultButton(butOk);
    }

    /** Opens the chosen controller, the demo device or the VDS view while the init screen shows. */
    void open()
    {
        // Resets the bar to 0 and shows the progress card, also when the agent path has just
        // returned to the form.
        showInit();
        new SwingWorker() {
            Exception error;

            public Object construct() {
                try {
                    // Either call gets this dialog and works from its fields.
                    if (vdsMode)
                        desk.addVdsMainFrame(LoginDialog.this);
                    else
                        desk.addMainFrame(LoginDialog.this);
                }
                catch(Exception ex) {
                    ex.printStackTrace();
                    error = ex;
                }
                // finished() reads the error field, not this return value.
                return error;
            }

            public void finished() {
                // Cleared on success and on failure alike, so the timer fills the bar and stops on
                // its next tick.
                initShow = false;
                if (error == null) {
                    dispose();
                    return;
                }
                // On failure the form returns so the user can change the entry and retry.
                showForm();
                msg.showMessageDialog(desk.getProperty("userLoginDialogMsgOpenFail"),
                                      desk.getProperty("notificationDialogTitle_Error"),
                                      JOptionPane.ERROR_MESSAGE);
            }
        }.start();
    }

    public void setText()
    {
        // Every text is read from the desk's properties, so calling setText again relabels the
        // dialog.
        labIp.setText(desk.getProperty("userLoginDialogIp"));
        labPort.setText(desk.getProperty("userLoginDialogPort"));
        SSLCheckBox.setText(desk.getProperty("userLoginDialogSSL"));
        dummyCheckBox.setText(desk.getProperty("userLoginDialogDemo"));
        butOk.setText(desk.getProperty("ButOk"));
        butCancel.setText(desk.getProperty("ButCancel"));
        butLog.setText(desk.getProperty("userLoginDialogAgentLog"));
        userLoginPanel.setText();
    }

    void showForm()
    {
        // The timer sees the cleared flag on its next tick, fills the bar and stops.
        initShow = false;
        cardLayout.show(panCards, "login");
    }

    void showInit()
    {
        initShow = true;
        initscreenpanel.setProgress(desk.getProperty("userLoginDialogConnecting"));
        initscreenpanel.start();
        cardLayout.show(panCards, "init");
    }

    void showNoAgent()
    {
        msg.showMessageDialog(desk.getProperty("userLoginDialogMsgNoAgent") + " ("
                              + ipTxt.getIp() + ":" + portTxt.getText().trim() + ")",
                              desk.getProperty("notificationDialogTitle_Error"),
                              JOptionPane.ERROR_MESSAGE);
    }

    /** The field of the agent's address. */
    public static class IpField extends JTextField
    {
        public String getIp()
        {
            // Trimmed, so an address of only spaces counts as empty.
            return getText().trim();
        }
    }

    /** The login: the level the user logs in at (its name is the user name) and the password. */
    public class UserLoginPanel extends JPanel
    {
        JLabel labLevel = new JLabel();
        JLabel labPassword = new JLabel();
        JComboBox levelCbx = new JComboBox();
        JPasswordField passwordTxt = new JPasswordField();

        UserLoginPanel()
        {
            super(new GridLayout(2, 2, 5, 5));
            add(labLevel);
            add(levelCbx);
            add(labPassword);
            add(passwordTxt);
        }

        public String getPassword()
        {
            // Builds the String from the field's character array.
            return new String(passwordTxt.getPassword());
        }

        public String getUsername()
        {
            // The user name is the localized text of the chosen level.
            return levelCbx.getSelectedItem().toString();
        }

        /** 0 configuration, 1 maintenance, 2 information. */
        public int getUsetLevel()
        {
            return levelCbx.getSelectedIndex();
        }

        void setText()
        {
            // The chosen level survives relabelling; on the first call the combo is empty, the
            // index is -1, and max turns it into 0 (configuration).
            int level = Math.max(levelCbx.getSelectedIndex(), 0);
            labLevel.setText(desk.getProperty("userLoginDialogUserLevel"));
            labPassword.setText(desk.getProperty("userLoginDialogPassword"));
            levelCbx.removeAllItems();
            levelCbx.addItem(desk.getProperty("userLoginDialogConfiguration"));
            levelCbx.addItem(desk.getProperty("userLoginDialogMaintenance"));
            levelCbx.addItem(desk.getProperty("userLoginDialogInformation"));
            levelCbx.setSelectedIndex(level);
        }
    }

    /** Shown in place of the form while the agent or the controller is being opened. */
    public class InitScreenPanel extends JPanel
    {
        JLabel labProgress = new JLabel();
        JProgressBar barProgress = new JProgressBar();
        Timer timer;

        InitScreenPanel()
        {
            super(new BorderLayout(0, 10));
            setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
            add(labProgress, BorderLayout.CENTER);
            add(barProgress, BorderLayout.SOUTH);
            // the bar runs until the controller's data is read (initShow cleared)
            timer = new Timer(200, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (initShow) {
                        // Steps 5 every 200 ms and wraps at the maximum; with JProgressBar's
                        // default maximum of 100, 95 becomes 0, so a cycle takes 20 ticks, or 4
                        // seconds.
                        barProgress.setValue((barProgress.getValue() + 5) % barProgress.getMaximum());
                    }
                    else {
                        // Shows a full bar before stopping, so the end of the wait is visible.
                        barProgress.setValue(barProgress.getMaximum());
                        timer.stop();
                    }
                }
            });
        }

        public void setProgress(String text)
        {
            labProgress.setText(text);
        }

        void start()
        {
            // Each start restarts the cycle from an empty bar.
            barProgress.setValue(0);
            timer.start();
        }
    }
}
