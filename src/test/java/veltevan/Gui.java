package veltevan;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import raidagent.RaidAgentStandIn;
import veltevan.view.AgentListDialog;

/**
 * Drives the program as a user does, for the tests: the desktop, the login,
 * the agent list and the message boxes, against the demo device or the
 * RAID agent stand-in.
 */
public class Gui
{
    public static final String PASSWORD = "ctlrpw";
    public static final Integer OK = new Integer(JOptionPane.OK_OPTION);
    public static final Integer YES = new Integer(JOptionPane.YES_OPTION);

    public interface Condition
    {
        boolean holds() throws Exception;
    }

    public interface Step
    {
        void run() throws Exception;
    }

    public static void waitFor(String what, Condition c) throws Exception
    {
        long end = System.currentTimeMillis() + 90000;
        while (!c.holds()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(50);
        }
    }

    public static RaidAgentStandIn startAgent() throws Exception
    {
        RaidAgentStandIn agent = new RaidAgentStandIn(0, "", PASSWORD);
        agent.start();
        return agent;
    }

    /** Starts the program, as RaidWatch.main does, and waits for its login. */
    public static DesktopFrame start() throws Exception
    {
        final DesktopFrame[] desk = new DesktopFrame[1];
        new Thread(new Runnable() {
            public void run() { desk[0] = new DesktopFrame(); }
        }).start();
        waitFor("the login", new Condition() {
            public boolean holds() { return loginDialog() != null; }
        });
        return loginDialog().desk;
    }

    public static LoginDialog loginDialog()
    {
        return (LoginDialog) showing(LoginDialog.class);
    }

    public static Window showing(Class type)
    {
        Window[] all = Window.getWindows();
        for (int i = 0; i < all.length; i++)
            if (type.isInstance(all[i]) && all[i].isShowing())
                return all[i];
        return null;
    }

    /** Fills the login and presses OK: the demo device when port is 0. */
    public static void login(final LoginDialog dlg, final int port, final boolean ssl, final String password)
        throws Exception
    {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                dlg.ipTxt.setText(port == 0 ? "" : "127.0.0.1");
                dlg.portTxt.setText(Integer.toString(port));
                dlg.SSLCheckBox.setSelected(ssl);
                dlg.userLoginPanel.passwordTxt.setText(password);
                dlg.dummyCheckBox.setSelected(port == 0);
                dlg.butOk.doClick();
            }
        });
    }

    /** Logs in and opens the stand-in's controller (or the demo device when port is 0). */
    public static MainFrame open(DesktopFrame desk, int port, boolean ssl) throws Exception
    {
        final int frames = desk.allFrames.size();
        login(loginDialog(), port, ssl, PASSWORD);
        if (port != 0)
            pickController();
        final DesktopFrame d = desk;
        waitFor("the controller's frame", new Condition() {
            public boolean holds() { return d.allFrames.size() > frames && loginDialog() == null; }
        });
        return (MainFrame) desk.allFrames.get(desk.allFrames.size() - 1);
    }

    /** Double-clicks the first controller of the agent list. */
    public static void pickController() throws Exception
    {
        waitFor("the agent list", new Condition() {
            public boolean holds() { return showing(AgentListDialog.class) != null; }
        });
        final JLabel label = (JLabel) find((Container) showing(AgentListDialog.class), JLabel.class, "ID:");
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                MouseListener[] l = label.getMouseListeners();
                MouseEvent e = new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false);
                for (int i = 0; i < l.length; i++)
                    l[i].mouseClicked(e);
            }
        });
    }

    /** The first component of a type whose text starts with the given one, or any when text is null. */
    public static Component find(Container c, Class type, String text)
    {
        Component[] all = c.getComponents();
        for (int i = 0; i < all.length; i++) {
            if (type.isInstance(all[i]) && (text == null || text(all[i]).startsWith(text)))
                return all[i];
            if (all[i] instanceof Container) {
                Component f = find((Container) all[i], type, text);
                if (f != null)
                    return f;
            }
        }
        return null;
    }

    static String text(Component c)
    {
        if (c instanceof JLabel)
            return String.valueOf(((JLabel) c).getText());
        if (c instanceof javax.swing.AbstractButton)
            return String.valueOf(((javax.swing.AbstractButton) c).getText());
        return "";
    }

    /** Waits for a message box, answers it with the given option and returns its message. */
    public static String answer(Object option) throws Exception
    {
        return answer("", option);
    }

    /** Waits for the message box that says the text and answers it (the boxes of other sessions stay). */
    public static String answer(final String text, final Object option) throws Exception
    {
        final JOptionPane[] pane = new JOptionPane[1];
        waitFor("the message " + text, new Condition() {
            public boolean holds() {
                Window[] all = Window.getWindows();
                for (int i = 0; i < all.length; i++)
                    if (all[i] instanceof JDialog && all[i].isShowing()) {
                        pane[0] = (JOptionPane) find(((JDialog) all[i]).getContentPane(), JOptionPane.class, null);
                        if (pane[0] != null && String.valueOf(pane[0].getMessage()).indexOf(text) >= 0)
                            return true;
                    }
                return false;
            }
        });
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() { pane[0].setValue(option); }
        });
        return String.valueOf(pane[0].getMessage());
    }

    /** Runs the step on the event thread and waits for it; what it throws is thrown here. */
    public static void onEdt(final Step step) throws Exception
    {
        final Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    step.run();
                }
                catch (Exception e) {
                    failure[0] = e;
                }
            }
        });
        if (failure[0] != null)
            throw failure[0];
    }

    /** Waits until the event thread has handled what is queued. */
    public static void flush() throws Exception
    {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() { }
        });
    }

    /** Presses the button on the event thread without waiting, as the modal windows it may show block. */
    public static void press(final AbstractButton button)
    {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() { button.doClick(); }
        });
    }

    /** Presses the button on the event thread and waits for its action. */
    public static void clickAndWait(final AbstractButton button) throws Exception
    {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() { button.doClick(); }
        });
    }

    /** A field of an object of the program or the stand-in, whatever its access. */
    public static Object get(Object o, String name) throws Exception
    {
        for (Class c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            }
            catch (NoSuchFieldException e) {
                // look in the super class
            }
        }
        throw new NoSuchFieldException(name);
    }

    public static void close(final DesktopFrame desk) throws Exception
    {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Window[] all = Window.getWindows();
                for (int i = 0; i < all.length; i++)
                    all[i].dispose();
            }
        });
    }
}
