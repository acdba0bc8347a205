/*
 * JUnit tests that drive the desktop GUI end to end: startup output and texts, login with good and
 * bad input, SSL, the Window menu, refresh and logout, About and help, What's This and the root
 * agent's log. Most tests start a local agent into agent and the desktop into desk through Gui.
 * They act on Swing components by handing work to the event thread with invokeLater or
 * invokeAndWait, then wait on a condition. closeAll tears both down after each test. The static
 * helpers at the end gather component texts, find the help ID shown, read a logical drive's name
 * and copy console output.
 */
package veltevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.data.DataManager;
import jalterix.data.LogicalDrive;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Iterator;

import javax.help.JHelpContentViewer;
import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

import raidagent.RaidAgentStandIn;
import veltevan.message.RootAgentLogDialog;

/** The session jobs: start, login, SSL, the window menu, refresh and logout, help and the agent's own log. */
public class SessionJobsTest
{
    /**
     * The desktop under test; each test sets it and closeAll closes it.
     */
    DesktopFrame desk;
    /**
     * Only the tests that need a controller or the root agent start this; otherwise it stays null,
     * which closeAll checks before stopping it.
     */
    RaidAgentStandIn agent;

    /**
     * Runs after each test, passing or failing, so the windows and agent of one test do not carry
     * into the next.
     */
    @After
    public void closeAll() throws Exception
    {
        Gui.close(desk);
        if (agent != null)
            agent.stop();
    }

    @Test
    public void startsWithoutUndefinedTextsOrMissingFiles() throws Exception
    {
        // Both console streams are swapped for Tees, so startup output still reaches the real
        // console while a copy lands in console for the checks below.
        PrintStream out = System.out, err = System.err;
        final ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setOut(new PrintStream(new Tee(out, console), true));
        System.setErr(new PrintStream(new Tee(err, console), true));
        // The finally puts the real streams back even if the start throws, so later tests do not
        // write into this test's buffer.
        try {
            desk = Gui.start();
        }
        finally {
            System.setOut(out);
            System.setErr(err);
        }
        // Startup must have printed something naming RAIDWatch; an empty copy would let the loop
        // below pass without checking anything.
        assertTrue(console.toString().indexOf("RAIDWatch") >= 0);
        // The split is on newline only; a trailing carriage return stays in the line but does not
        // affect the substring checks.
        String[] lines = console.toString().split("\n");
        for (int i = 0; i < lines.length; i++) {
            // Lowercased once so the checks below match any capitalisation, e.g. both Not Found
            // and FAILED.
            String line = lines[i].toLowerCase();
            // the two optional files of the working directory (the first run copies RaidHelp.ini there)
            if (line.startsWith("customized-set file not found") || line.startsWith("raidhelp.ini not found"))
                continue;
            // The raw line is the failure message, so a failing run shows exactly which startup
            // message matched.
            assertFalse(lines[i], line.indexOf("not found") >= 0 || line.indexOf("couldn't find") >= 0
                        || line.indexOf("failed") >= 0);
        }
        // Texts from every menu, its items and submenus, then the login dialog and its title, go
        // into one list.
        ArrayList texts = new ArrayList();
        for (int i = 0; i < desk.getJMenuBar().getMenuCount(); i++)
            texts(desk.getJMenuBar().getMenu(i), texts);
        texts(Gui.loginDialog(), texts);
        texts.add(Gui.loginDialog().getTitle());
        // Open Device must be among them, which shows the walk reached the real texts rather than
        // returning an empty list.
        assertTrue(texts.contains("Open Device"));
        // The list's toString is both the searched text and the message, so a failure prints every
        // collected text.
        assertFalse(texts.toString(), texts.toString().indexOf("no-defined") >= 0);
    }

    @Test
    public void wrongPasswordIsAskedAgainThenTheControllerOpens() throws Exception
    {
        // The agent starts before the desktop so its port is known for the login.
        agent = Gui.startAgent();
        desk = Gui.start();
        // A wrong password goes in first; after the controller is picked, the test expects the
        // password panel to ask again instead of the login ending.
        Gui.login(Gui.loginDialog(), agent.getPort(), false, "wrong");
        Gui.pickController();
        Gui.waitFor("the password asked again", new Gui.Condition() {
            public boolean holds() { return Gui.showing(DummyDevice.JPasswordPanel.class) != null; }
        });
        // The panel is filled and OK clicked inside invokeAndWait, so the test goes on only after
        // the click has run on the event thread.
        final DummyDevice.JPasswordPanel again = (DummyDevice.JPasswordPanel) Gui.showing(DummyDevice.JPasswordPanel.class);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                again.txtPassword.setText(Gui.PASSWORD);
                again.butOk.doClick();
            }
        });
        // Both must hold: exactly one frame open and the login dialog gone.
        Gui.waitFor("the controller's frame", new Gui.Condition() {
            public boolean holds() { return desk.allFrames.size() == 1 && Gui.loginDialog() == null; }
        });
        MainFrame frame = (MainFrame) desk.allFrames.get(0);
        assertFalse(frame.dummyMode);
        // The frame's title carries the address logged into.
        assertTrue(frame.getTitle().indexOf("127.0.0.1") >= 0);
        assertTrue(frame.naviTree.getRowCount() > 1);
        // The event table must show one row per device event; the positive count keeps this from
        // passing on two empty lists.
        assertTrue(frame.device.getAllEvents().size() > 0);
        assertEquals(frame.device.getAllEvents().size(),
                     ((JTable) Gui.find(frame.evtPane, JTable.class, null)).getRowCount());
    }

    @Test
    public void loginRefusesAnEmptyAddressAPortNotANumberAndAnAddressWithoutAgent() throws Exception
    {
        desk = Gui.start();
        // Binding port 0 lets the system pick a free local port; closing it at once leaves a port
        // with nothing listening, used as the address without an agent.
        ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int free = s.getLocalPort();
        s.close();
        // The port here is a valid number, so the message can only come from the empty address.
        assertEquals(desk.getProperty("userLoginDialogMsgNoIp"), pressOk("", "58632"));
        // The address is valid while 58x32 is not a number, so only the port check can give this
        // message.
        assertEquals(desk.getProperty("userLoginDialogMsgPort"), pressOk("127.0.0.1", "58x32"));
        // startsWith allows the no-agent message to carry more text after the property's text.
        assertTrue(pressOk("127.0.0.1", Integer.toString(free)).startsWith(desk.getProperty("userLoginDialogMsgNoAgent")));
        // After all three refusals the login dialog is still showing and no frame has opened.
        assertTrue(Gui.loginDialog().isShowing());
        assertEquals(0, desk.allFrames.size());
    }

    @Test
    public void logsInOverSsl() throws Exception
    {
        agent = Gui.startAgent();
        desk = Gui.start();
        // The third argument is true here, and useSSL on the real device's agent is read below to
        // confirm the session went over SSL.
        MainFrame frame = Gui.open(desk, agent.getPort(), true);
        assertTrue(frame.device.realDevice.getAgent().useSSL);
        // More than one tree row and some logical drives show the controller was read, not just
        // connected.
        assertTrue(frame.naviTree.getRowCount() > 1);
        assertTrue(frame.device.LDs.size() > 0);
    }

    @Test
    public void windowMenuArrangesAndClosesTheFrames() throws Exception
    {
        desk = Gui.start();
        final MainFrame first = Gui.open(desk, 0, false);
        // The second frame needs the login dialog again, opened from the open-host item.
        Gui.press(desk.openHostMenuItem);
        Gui.waitFor("the login", new Gui.Condition() {
            public boolean holds() { return Gui.loginDialog() != null; }
        });
        final MainFrame second = Gui.open(desk, 0, false);
        // Width is read before tiling; two tiled frames split it in halves, e.g. width 1000 gives
        // the first x 0 and width 500 and the second x 500.
        int width = desk.deskPane.getWidth();

        Gui.clickAndWait(desk.tileWinMenuItem);
        assertEquals(0, first.getX());
        assertEquals(width / 2, second.getX());
        assertEquals(width / 2, first.getWidth());

        // Cascade puts the first frame at the origin, the next CASCADE_OFFSET further right and
        // down, and leaves the last one selected.
        Gui.clickAndWait(desk.casWinMenuItem);
        assertEquals(new Point(0, 0), first.getLocation());
        assertEquals(new Point(DesktopMgr.CASCADE_OFFSET, DesktopMgr.CASCADE_OFFSET), second.getLocation());
        assertTrue(second.isSelected());

        // With the second frame selected, Next moves the selection to the first.
        Gui.clickAndWait(desk.nextWinMenuItem);
        assertTrue(first.isSelected());

        // Hide iconifies both frames; picking a frame's entry in the window list restores and
        // selects that frame.
        Gui.clickAndWait(desk.hideWinMenuItem);
        assertTrue(first.isIcon() && second.isIcon());
        Gui.clickAndWait((JMenuItem) desk.frameMenu.get(second));
        assertFalse(second.isIcon());
        assertTrue(second.isSelected());

        // Each frame runs a clock thread; closing must end them, checked by waiting because they
        // may stop only after the close returns.
        assertTrue(first.threadTime.isAlive() && second.threadTime.isAlive());
        Gui.clickAndWait(desk.closeWinMenuItem);
        assertEquals(0, desk.allFrames.size());
        assertTrue(first.isClosed() && second.isClosed());
        Gui.waitFor("the frames' clocks stopped", new Gui.Condition() {
            public boolean holds() { return !first.threadTime.isAlive() && !second.threadTime.isAlive(); }
        });
        // the window list ends at its separator again
        assertEquals(6, desk.winMenu.getItemCount());
    }

    @Test
    public void refreshReadsTheControllerAgainAndLogoutEndsTheSession() throws Exception
    {
        agent = Gui.startAgent();
        desk = Gui.start();
        final MainFrame frame = Gui.open(desk, agent.getPort(), false);
        // The name is changed on the controller directly through the real device, so the frame's
        // own copy keeps the old name until Refresh.
        LogicalDrive ld = (LogicalDrive) frame.device.realDevice.dataManager.getEIObjects(DataManager.LOGICAL_DRIVES).get(0);
        frame.device.realDevice.setLogicalDriveName(ld, "Renamed");
        assertEquals("Data", ldName(frame));

        Gui.press(frame.mnuRefresh);
        // ldName gives null while the drives are being read again, so the wait just retries until
        // the new name appears.
        Gui.waitFor("the new name after Refresh", new Gui.Condition() {
            public boolean holds() { return "Renamed".equals(ldName(frame)); }
        });

        // the frame's session holds the controller's lock until it logs out
        Device other = new Device("127.0.0.1", agent.getPort(), agent.controller.uid, agent.controller.deviceId, (byte) 4, false);
        // A second connection must fail to lock while the frame's session is open; 354 is the
        // status this test expects for that refusal.
        try {
            other.lock(Gui.PASSWORD, 0);
            fail("locked while the frame holds the lock");
        }
        catch (AgentException e) {
            assertEquals(354, e.status);
        }
        // Logout removes and hides the frame, and only then can the second connection take the
        // lock, which shows the session let it go.
        Gui.clickAndWait(frame.mnuSysLogout);
        assertFalse(desk.allFrames.contains(frame));
        assertFalse(frame.isVisible());
        other.lock(Gui.PASSWORD, 0);
        // The extra connection is closed here because closeAll knows only the desktop and the
        // agent.
        other.close();
    }

    @Test
    public void aboutAndHelpTopics() throws Exception
    {
        desk = Gui.start();
        Gui.press(desk.aboutMenuItem);
        Gui.waitFor("the about box", new Gui.Condition() {
            public boolean holds() { return Gui.showing(AboutFrame.class) != null; }
        });
        final AboutFrame about = (AboutFrame) Gui.showing(AboutFrame.class);
        // Product name and version come from getSets; the version label joins mainVer and subVer
        // with a dot, e.g. 3 and 2 give 3.2.
        assertEquals(desk.getSets("productName"), about.labProduct.getText());
        assertEquals(desk.getSets("mainVer") + "." + desk.getSets("subVer"), about.labVersion.getText());
        Gui.clickAndWait(about.butOk);
        assertFalse(about.isShowing());

        // Help Topics must show the help broker on the top ID.
        Gui.clickAndWait(desk.topicMenuItem);
        assertTrue(desk.getHelpObj().getHelpBroker().isDisplayed());
        assertEquals("top", desk.getHelpObj().getHelpBroker().getCurrentID().id);
    }

    @Test
    public void whatsThisShowsTheHelpOfTheComponentClicked() throws Exception
    {
        desk = Gui.start();
        MainFrame frame = Gui.open(desk, 0, false);
        // The short sleep gives the What's This action time to run before the next click picks a
        // component.
        Gui.press(desk.whatMenuItem);
        Thread.sleep(500);
        // Robot sends a real mouse click 20 right and 10 down from the tree's corner on screen, so
        // it takes the same path as a user's click and needs a real display.
        Point p = frame.naviTree.getLocationOnScreen();
        Robot robot = new Robot();
        robot.mouseMove(p.x + 20, p.y + 10);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        // shownHelp scans every window, so the test passes whichever window shows the navigation
        // ID.
        Gui.waitFor("the help of the navigation tree", new Gui.Condition() {
            public boolean holds() { return "navigation".equals(shownHelp()); }
        });
    }

    @Test
    public void agentLogShowsTheAgentsEventsAndKeepsPollingAfterMinimize() throws Exception
    {
        // The root agent's fixed port must be free; if it is taken, Assume skips the test instead
        // of failing it.
        try {
            new ServerSocket(RaidAgentStandIn.ROOT_PORT, 1, InetAddress.getByName("127.0.0.1")).close();
        }
        catch (IOException e) {
            Assume.assumeNoException("the root agent's port is taken", e);
        }
        agent = new RaidAgentStandIn(0, "", Gui.PASSWORD);
        // rootPort is set before start, since the login below fills only the address and still
        // expects the agent's log to open.
        agent.rootPort = RaidAgentStandIn.ROOT_PORT;
        agent.start();
        desk = Gui.start();
        final LoginDialog dlg = Gui.loginDialog();
        // butLog is clicked, not butOk, and the frame that opens is checked to be the agent's log
        // rather than a controller frame.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                dlg.ipTxt.setText("127.0.0.1");
                dlg.butLog.doClick();
            }
        });
        Gui.waitFor("the agent's log", new Gui.Condition() {
            public boolean holds() { return desk.allFrames.size() == 1 && Gui.loginDialog() == null; }
        });
        final RootAgentLogDialog log = (RootAgentLogDialog) desk.allFrames.get(0);
        JTabbedPane tabs = (JTabbedPane) Gui.find(log.getContentPane(), JTabbedPane.class, null);
        assertEquals(1, tabs.getTabCount());
        // One tab per controller, titled with its UID in upper-case hex, e.g. uid 0x1a2b gives
        // UID:1A2B.
        assertEquals("UID:" + Integer.toHexString(agent.controller.uid).toUpperCase(), tabs.getTitleAt(0));
        final JTable table = (JTable) Gui.find(log.getContentPane(), JTable.class, null);
        final int events = table.getRowCount();
        assertTrue(events > 0);
        // Column 0 holds Long event numbers counting from 0 with no gap.
        for (int i = 0; i < events; i++)
            assertEquals(new Long(i), table.getValueAt(i, 0));

        // Minimizing must not stop the log's polling: an event logged while it is an icon must
        // still appear once it is restored.
        Gui.clickAndWait(desk.hideWinMenuItem);
        assertTrue(log.isIcon());
        // The new event should get number events, one after the last row shown.
        agent.logEvent(1, new byte[] { 1 });
        Gui.clickAndWait((JMenuItem) desk.frameMenu.get(log));
        // The whole table is scanned since the new row's position is not fixed.
        Gui.waitFor("the new event", new Gui.Condition() {
            public boolean holds() {
                for (int i = 0; i < table.getRowCount(); i++)
                    if (new Long(events).equals(table.getValueAt(i, 0)))
                        return true;
                return false;
            }
        });
    }

    /** Fills the address and port, presses OK and returns the message shown. */
    String pressOk(final String ip, final String port) throws Exception
    {
        final LoginDialog dlg = Gui.loginDialog();
        // invokeLater, not invokeAndWait: the OK click shows a message that would hold the event
        // thread until answered, so the test thread must stay free to call Gui.answer.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                dlg.ipTxt.setText(ip);
                dlg.portTxt.setText(port);
                dlg.butOk.doClick();
            }
        });
        return Gui.answer(Gui.OK);
    }

    /**
     * Returns the first logical drive's name; an empty map throws NoSuchElementException and a
     * changing one may throw too, and either gives null so callers simply poll again.
     */
    static String ldName(MainFrame frame)
    {
        try {
            Iterator i = frame.device.LDs.values().iterator();
            return ((DummyLD) i.next()).name;
        }
        catch (RuntimeException e) {
            return null;   // being read again
        }
    }

    /** The ID shown by a help viewer that is showing, or null. */
    static String shownHelp()
    {
        // Only showing windows count, and the first viewer found with a current ID wins.
        Window[] all = Window.getWindows();
        for (int i = 0; i < all.length; i++) {
            if (!all[i].isShowing())
                continue;
            JHelpContentViewer viewer = (JHelpContentViewer) Gui.find(all[i], JHelpContentViewer.class, null);
            if (viewer != null && viewer.getModel().getCurrentID() != null)
                return viewer.getModel().getCurrentID().id;
        }
        return null;
    }

    /** The texts of a component, its children and, for menus, its items. */
    static void texts(Component c, ArrayList texts)
    {
        if (c instanceof JLabel)
            texts.add(((JLabel) c).getText());
        if (c instanceof AbstractButton)
            texts.add(((AbstractButton) c).getText());
        // Menu items sit in the menu's popup, not among its components, so getMenuComponents is
        // walked separately.
        if (c instanceof JMenu) {
            Component[] items = ((JMenu) c).getMenuComponents();
            for (int i = 0; i < items.length; i++)
                texts(items[i], texts);
        }
        if (c instanceof JInternalFrame)
            texts.add(((JInternalFrame) c).getTitle());
        // Every Swing component is a Container, so after a label or button adds its own text its
        // children are walked too.
        if (c instanceof Container) {
            Component[] all = ((Container) c).getComponents();
            for (int i = 0; i < all.length; i++)
                texts(all[i], texts);
        }
    }

    /** Writes to the console and keeps a copy. */
    static class Tee extends OutputStream
    {
        /**
         * a is the real console and b the copy; each write goes to a first, then b.
         */
        OutputStream a, b;

        Tee(OutputStream a, OutputStream b)
        {
            this.a = a;
            this.b = b;
        }

        public void write(int c) throws IOException
        {
            a.write(c);
            b.write(c);
        }

        /**
         * The array form is overridden so each print reaches both streams in one call instead of
         * byte by byte.
         */
        public void write(byte[] buf, int off, int len) throws IOException
        {
            a.write(buf, off, len);
            b.write(buf, off, len);
        }
    }
}
