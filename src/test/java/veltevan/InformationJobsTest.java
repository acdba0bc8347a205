/*
 * Drives the application's main frame through its menus against a local RAID agent, or against the
 * demo device when the port is 0, and checks the information screens' tables, trees and dialogs
 * and the event log's popup actions. Each test starts the desktop and opens a frame, then works
 * the Swing components through invokeAndWait or mouse events sent straight to their listeners. It
 * polls with Gui.waitFor until the views, which fill asynchronously, reach the expected counts.
 * Standard error is captured per test and must hold no "Exception" text at the end. closeAll tears
 * down in order: frame, then job poll thread, then desktop, then agent.
 */
package veltevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import jalterix.Device;
import jalterix.data.Disk;
import jalterix.data.LogicalDrive;
import jalterix.event.Event;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;
import javax.swing.tree.TreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import raidagent.RaidAgentStandIn;
import veltevan.message.EventOption;
import veltevan.view.FrontViewPane;
import veltevan.view.RearViewPane;

/**
 * The information screens (enclosure, tasks, logical drives and volumes,
 * fibre channels, system information, statistics, configuration list, host
 * SCSI devices) and the event log, on the stand-in's controller and the demo
 * device.
 */
public class InformationJobsTest
{
    DesktopFrame desk;
    RaidAgentStandIn agent;
    MainFrame frame;
    PrintStream stderr = System.err;
    ByteArrayOutputStream console = new ByteArrayOutputStream();
    /**
     * Threads alive when this instance is built; JUnit 4 builds a fresh instance for each test
     * method, so any thread started later counts as this test's.
     */
    Set others = new HashSet(Thread.getAllStackTraces().keySet());

    /** Keeps what the threads of this test print (not those left by others) on the console. */
    @Before
    public void watchTheConsole()
    {
        // The replacement stream flushes automatically and forwards a byte only when the writing
        // thread passes ours().
        System.setErr(new PrintStream(new OutputStream() {
            boolean ours() {
                // The event dispatch thread may already exist from an earlier test and so sit in
                // the snapshot; it is let through explicitly because the GUI prints from it.
                return !others.contains(Thread.currentThread()) || SwingUtilities.isEventDispatchThread();
            }
            public void write(int b) {
                if (ours())
                    console.write(b);
            }
            // Without this override OutputStream would split an array into write(int) calls; here
            // the whole chunk passes one ours() check.
            public void write(byte[] b, int off, int len) {
                if (ours())
                    console.write(b, off, len);
            }
        }, true));
    }

    @After
    public void closeAll() throws Exception
    {
        // Restored first, so anything printed during teardown goes to the real stream and not into
        // console.
        System.setErr(stderr);
        // this frame's job poll ends before the stand-in goes
        if (frame != null)
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() { frame.dispose(); }
            });
        // Matches the class name as a string and ignores threads from the snapshot. Stopping the
        // agent while this poll still runs is what the ordering above avoids.
        Gui.waitFor("the job poll to end", new Gui.Condition() {
            public boolean holds() {
                Object[] all = Thread.getAllStackTraces().keySet().toArray();
                for (int i = 0; i < all.length; i++)
                    if (!others.contains(all[i])
                            && all[i].getClass().getName().equals("veltevan.job.JobStatusPollThread"))
                        return false;
                return true;
            }
        });
        Gui.close(desk);
        // Only the agent tests start an agent; the demo tests leave it null.
        if (agent != null)
            agent.stop();
    }

    @Test
    public void showsTheControllersInformationScreens() throws Exception
    {
        agent = Gui.startAgent();
        // a logical volume of a new RAID 1 and a drive being media scanned
        Device d = new Device(null, "127.0.0.1", agent.getPort(), (byte) 4, false);
        d.forceLock(Gui.PASSWORD, 0);
        d.initControllerPagesData();
        d.initAllChannels();
        d.initAllDisks();
        d.initAllLogicalDrives();
        d.initAllLogicalVolumes();
        LogicalDrive ld = d.createAndGetLogicalDrive(LogicalDrive.RAID1, 6, false, false, false, true, 0, 0, 0,
                new ArrayList(d.getFreeDiskList().subList(0, 2)), 0, 0);
        // Spins with no sleep while the status stays non-negative; the volume is made only once
        // the drive's initialization has ended.
        while (d.getLogicalDriveInitializationCompletedStatus(ld) >= 0)
            ;
        ArrayList lds = new ArrayList();
        lds.add(ld);
        d.createAndGetLogicalVolume(lds, 0, 0);
        // Reloaded so the free list drops the two disks now in the RAID 1. The first remaining
        // free disk is the one given the media scan.
        d.initAllDisks();
        ((Disk) d.getFreeDiskList().get(0)).setMediaScan(0x11, 0);
        d.close();

        desk = Gui.start();
        frame = Gui.open(desk, agent.getPort(), false);

        Container view = show(frame.mnuEnvironment);
        // Index -1 picks the last table laid out in the enclosure view, which holds the device
        // rows. That table fills after the view appears, hence the wait.
        final JTable devices = table(view, -1);
        Gui.waitFor("the enclosure devices", new Gui.Condition() {
            public boolean holds() { return devices.getRowCount() >= 12; }
        });
        assertTrue(column(devices, 1).contains("CPU temperature"));
        // Status 0 in drivesShown counts every tray holding a drive at all.
        assertEquals(8, drivesShown(table(view, 0), 0));
        assertEquals(1, drivesShown(table(view, 0), 3));   // the global spare
        // the enclosure view rebuilt twice: the old rear views stop refreshing
        final int rearThreads = rearViewThreads();
        final FrontViewPane front = (FrontViewPane) Gui.get(view, "frontView");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() { front.reInit(); front.reInit(); }
        });
        Gui.waitFor("the old rear views' threads ended", new Gui.Condition() {
            public boolean holds() { return rearViewThreads() == rearThreads; }
        });

        show(frame.mnuJobStatus);
        Gui.waitFor("the media scan task", new Gui.Condition() {
            // The job table is filled by the job poll, so the row count is polled until the one
            // media scan task appears.
            public boolean holds() { return frame.device.JobPool.jobTableModel.getRowCount() == 1; }
        });
        assertTrue(String.valueOf(frame.device.JobPool.jobTableModel.getValueAt(0, 1)).startsWith("Media scan"));
        // back to the enclosure: its rear view refreshes again
        final Object rear = Gui.get(Gui.find(show(frame.mnuEnvironment), RearViewPane.class, null), "rearviewThread");
        Gui.waitFor("the rear view refreshing", new Gui.Condition() {
            public boolean holds() throws Exception { return ((Thread) rear).isAlive() && Boolean.TRUE.equals(Gui.get(rear, "isContinue")); }
        });

        assertEquals(2, table(show(frame.mnuLogicalDriveInfo), 0).getRowCount());

        view = show(frame.mnuLogicalVolumeInfo);
        final JTable lvs = table(view, 0);
        assertEquals(1, lvs.getRowCount());
        // Selecting the volume's row fills the member list. It has one entry because the volume
        // was built from a single logical drive.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() { lvs.setRowSelectionInterval(0, 0); }
        });
        assertEquals(1, ((JList) Gui.find(view, JList.class, null)).getModel().getSize());

        JTable fibre = table(show(frame.mnuFibreChannelStatus), 0);
        assertEquals(2, fibre.getRowCount());
        assertEquals("112", fibre.getValueAt(0, 5));

        // The exact row count is not fixed here, only that more than five rows are shown.
        assertTrue(table(show(frame.mnuSysInfo), 0).getRowCount() > 5);

        statisticsShowValues();

        // The configuration tree in frame.inforPane is checked by counting children under labelled
        // nodes.
        TreeNode config = (TreeNode) ((JTree) Gui.find(frame.inforPane, JTree.class, null)).getModel().getRoot();
        assertEquals(5, child(config, "System Information").getChildCount());
        assertEquals(1, child(config, "Logical Volumes").getChildCount());

        boolean inMenu = false;
        // Membership is checked by identity over every index of the System menu.
        for (int i = 0; i < frame.mnuSystem.getItemCount(); i++)
            inMenu |= frame.mnuSystem.getItem(i) == frame.mnuHostDeviceInfor;
        assertTrue("the host device menu item is in the System menu", inMenu);
        Gui.clickAndWait(frame.mnuHostDeviceInfor);
        JTable scsi = null;
        // Of the showing dialogs, the one holding a DeviceMapPanel supplies the table; if several
        // do, the last one found wins.
        Window[] all = Window.getWindows();
        for (int i = 0; i < all.length; i++)
            if (all[i] instanceof JDialog && all[i].isShowing()
                    && Gui.find((Container) all[i], DeviceMapPanel.class, null) != null)
                scsi = table((Container) all[i], 0);
        assertNotNull("the host SCSI device list", scsi);
        assertEquals(3, scsi.getRowCount());

        assertEquals("", exceptions());
    }

    @Test
    public void showsTheDemoDevicesInformationScreens() throws Exception
    {
        desk = Gui.start();
        // Port 0 opens the demo device, so no agent is started and closeAll skips stopping one.
        frame = Gui.open(desk, 0, false);

        Container view = show(frame.mnuEnvironment);
        final JTable devices = table(view, -1);
        Gui.waitFor("the enclosure devices", new Gui.Condition() {
            // The demo enclosure always has exactly four devices, unlike the agent's twelve or
            // more.
            public boolean holds() { return devices.getRowCount() == 4; }
        });
        assertTrue(drivesShown(table(view, 0), 0) > 0);
        assertEquals(2, table(show(frame.mnuLogicalDriveInfo), 0).getRowCount());
        assertEquals(2, table(show(frame.mnuFibreChannelStatus), 0).getRowCount());
        assertEquals(13, table(show(frame.mnuSysInfo), 0).getRowCount());
        statisticsShowValues();
        TreeNode config = (TreeNode) ((JTree) Gui.find(frame.inforPane, JTree.class, null)).getModel().getRoot();
        assertEquals(1, child(config, "Logical Drives").getChildCount());

        assertEquals("", exceptions());
    }

    @Test
    public void listsFiltersSavesAndClearsTheEventLog() throws Exception
    {
        agent = Gui.startAgent();
        desk = Gui.start();
        frame = Gui.open(desk, agent.getPort(), false);
        final JTable events = (JTable) Gui.find(frame.evtPane, JTable.class, null);
        // Four events are present when the frame opens; column 1 renders the severity and column 2
        // the event type, each with its tooltip.
        assertEquals(4, events.getRowCount());
        assertEquals("Information", rendered(events, 0, 1).getToolTipText());
        assertEquals("Controller Event", rendered(events, 0, 2).getToolTipText());
        assertNotNull(rendered(events, 0, 1).getIcon());

        // a warning comes in without a refresh
        logEvent(2);
        // The logged warning reaches the table with no refresh and is appended as the fifth row,
        // index 4.
        waitForRows(events, 5);
        assertEquals("Warning", rendered(events, 4, 1).getToolTipText());

        // warnings filtered out stay out when more events come in
        Gui.press(menuItem(events, 0, "Event Filter"));
        Gui.waitFor("the filter options", new Gui.Condition() {
            public boolean holds() { return Gui.showing(EventOption.class) != null; }
        });
        final EventOption option = (EventOption) Gui.showing(EventOption.class);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ((JCheckBox) Gui.find(option.getContentPane(), JCheckBox.class, "Warning")).setSelected(false);
                ((AbstractButton) Gui.find(option.getContentPane(), AbstractButton.class, "OK")).doClick();
            }
        });
        // Applying the filter hides the one warning, so the table drops back to four rows.
        waitForRows(events, 4);
        logEvent(2);
        logEvent(1);
        // Of the two new events only severity 1 passes the filter, giving five rows that all
        // render as Information.
        waitForRows(events, 5);
        for (int i = 0; i < events.getRowCount(); i++)
            assertEquals("Information", rendered(events, i, 1).getToolTipText());

        // The chooser gets the name "log", and the saved file is expected at "log.txt".
        // File.length returns 0 for a missing file, so the wait covers the file not existing yet.
        File saved = new File(Files.createTempDirectory("events").toFile(), "log");
        Gui.press(menuItem(events, 0, "Save Events to File"));
        approve(saved);
        final File txt = new File(saved.getPath() + ".txt");
        Gui.waitFor("the saved log", new Gui.Condition() {
            public boolean holds() { return txt.length() > 0; }
        });
        String text = new String(Files.readAllBytes(txt.toPath()));
        // Greater than zero, not at least zero, so the text must also be preceded by something.
        assertTrue(text, text.indexOf("Controller: initialization completed") > 0);
        assertTrue(text, text.indexOf("Warning") < 0);

        // clear the log before the event of the third row, here and at the stand-in
        final long index = ((Number) events.getValueAt(2, 0)).longValue();
        JMenu clear = (JMenu) menuItem(events, 2, "Clear Events");
        JMenuItem upTo = null;
        for (int i = 0; i < clear.getItemCount(); i++)
            if (clear.getItem(i).getText().startsWith("Clear Events up to"))
                upTo = clear.getItem(i);
        Gui.clickAndWait(upTo);
        // Clearing up to the third row removes the first two of five rows, so the marked event
        // becomes the first of three.
        waitForRows(events, 3);
        assertEquals(index, ((Number) events.getValueAt(0, 0)).longValue());
        // A fresh registered connection reads the agent's own log, showing that the clear reached
        // the agent as well as the table.
        Device d = new Device(null, "127.0.0.1", agent.getPort(), (byte) 4, false);
        d.register();
        List left = d.getAllEvents();
        d.close();
        assertEquals(new Long(index), ((Event) left.get(0)).toTableVector2().get(0));

        assertEquals("", exceptions());
    }

    @Test
    public void clearsTheDemoDevicesEventLog() throws Exception
    {
        desk = Gui.start();
        frame = Gui.open(desk, 0, false);
        JTable events = (JTable) Gui.find(frame.evtPane, JTable.class, null);
        assertEquals(4, events.getRowCount());
        JMenu clear = (JMenu) menuItem(events, 1, "Clear Events");
        // The first item of the submenu is used here, and the check runs as soon as the click has
        // been handled. It expects all four demo events gone.
        Gui.clickAndWait(clear.getItem(0));
        assertEquals(0, events.getRowCount());
        assertEquals("", exceptions());
    }

    // ---- helpers

    /** The stack traces printed so far. */
    String exceptions()
    {
        String all = console.toString();
        // Returns the whole captured text when any "Exception" occurs, so a failing assertion
        // shows the stack traces in its message.
        return all.indexOf("Exception") < 0 ? "" : all;
    }

    void logEvent(int severity)
    {
        // Every byte not set below stays zero in the 36-byte body.
        byte[] body = new byte[36];
        body[0] = 1;      // controller event
        body[4] = 0x07;   // configuration changed
        agent.logEvent(severity, body);
    }

    static void waitForRows(final JTable table, final int rows) throws Exception
    {
        Gui.waitFor(rows + " rows", new Gui.Condition() {
            public boolean holds() { return table.getRowCount() == rows; }
        });
    }

    static int rearViewThreads()
    {
        int count = 0;
        // Counts threads by the runtime class name string of the rear view's inner thread class.
        for (Iterator i = Thread.getAllStackTraces().keySet().iterator(); i.hasNext();)
            if (i.next().getClass().getName().equals("veltevan.view.RearViewPane$RearviewThread"))
                count++;
        return count;
    }

    /** Picks an item of the Action menu and returns the pane it shows. */
    Container show(JMenuItem item) throws Exception
    {
        Gui.clickAndWait(item);
        // The pane shown is whatever view the action pane's viewport holds after the click has
        // been handled.
        return (Container) frame.actionViewPane.getViewport().getView();
    }

    /** The tables of a container in the order they are laid out; -1 is the last. */
    static JTable table(Container c, int i)
    {
        List all = new ArrayList();
        tables(c, all);
        // For example, with three tables, -1 gives index 2 and 0 gives the first one found.
        return (JTable) all.get(i < 0 ? all.size() + i : i);
    }

    static void tables(Container c, List all)
    {
        // Search is depth-first, with each parent before its children. Every Swing component is a
        // Container, so tables nested inside tables are found too.
        Component[] cs = c.getComponents();
        for (int i = 0; i < cs.length; i++) {
            if (cs[i] instanceof JTable)
                all.add(cs[i]);
            if (cs[i] instanceof Container)
                tables((Container) cs[i], all);
        }
    }

    static List column(JTable t, int col)
    {
        List rc = new ArrayList();
        // Values come through the view's row and column indices.
        for (int i = 0; i < t.getRowCount(); i++)
            rc.add(t.getValueAt(i, col));
        return rc;
    }

    /** The drives in the trays of a front view: all present (status 0) or of one status. */
    static int drivesShown(JTable trays, int status)
    {
        int n = 0;
        TableModel m = trays.getModel();
        for (int r = 0; r < m.getRowCount(); r++)
            for (int c = 0; c < m.getColumnCount(); c++) {
                // Reads the model, not the view, and expects every cell to hold a DummyDrive. With
                // statuses 0, 3 and 1, status 0 counts 2 drives and status 3 counts 1.
                int s = ((DummyDrive) m.getValueAt(r, c)).status;
                if (status == 0 ? s > 0 : s == status)
                    n++;
            }
        return n;
    }

    static TreeNode child(TreeNode node, String label)
    {
        for (int i = 0; i < node.getChildCount(); i++)
            if (node.getChildAt(i).toString().startsWith(label))
                return node.getChildAt(i);
        throw new AssertionError("no " + label + " under " + node);
    }

    static JLabel rendered(final JTable t, final int row, final int col) throws Exception
    {
        final JLabel[] rc = new JLabel[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // prepareRenderer gives the renderer set up for that cell, so its tooltip and icon
                // can be checked. The cast needs a JLabel renderer.
                rc[0] = (JLabel) t.prepareRenderer(t.getCellRenderer(row, col), row, col);
            }
        });
        return rc[0];
    }

    /** Ticks the first statistic, waits for its value and unticks it. */
    void statisticsShowValues() throws Exception
    {
        final JTable stats = table(show(frame.mnuStatistics), 0);
        tick(stats, true);
        Gui.waitFor("a statistic", new Gui.Condition() {
            // Column 2 holds a JLabel, and the wait ends once it carries text for the ticked
            // statistic.
            public boolean holds() { return ((JLabel) stats.getValueAt(0, 2)).getText().length() > 0; }
        });
        tick(stats, false);
    }

    static void tick(final JTable stats, final boolean on) throws Exception
    {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // The box is set in the model first, then a click two pixels inside cell (0,0)
                // goes straight to each mouse listener, not through the event queue.
                stats.setValueAt(Boolean.valueOf(on), 0, 0);
                Rectangle r = stats.getCellRect(0, 0, true);
                MouseEvent e = new MouseEvent(stats, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, 1, false,
                        MouseEvent.BUTTON1);
                MouseListener[] l = stats.getMouseListeners();
                for (int i = 0; i < l.length; i++)
                    l[i].mouseClicked(e);
            }
        });
    }

    /** Right-clicks a row of the event table and returns the item of its popup menu, the popup closed. */
    static JMenuItem menuItem(final JTable events, final int row, final String text) throws Exception
    {
        final JMenuItem[] rc = new JMenuItem[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // A right-button press marked as popup trigger goes to column 4 of the row; the
                // listeners open the popup while still on the dispatch thread, and the item is
                // then looked up among showing windows.
                Rectangle r = events.getCellRect(row, 4, true);
                MouseEvent e = new MouseEvent(events, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON3_DOWN_MASK,
                        r.x + 2, r.y + 2, 1, true, MouseEvent.BUTTON3);
                MouseListener[] l = events.getMouseListeners();
                for (int i = 0; i < l.length; i++)
                    l[i].mousePressed(e);
                rc[0] = popupItem(text);
            }
        });
        assertNotNull("no " + text + " in the event log's menu", rc[0]);
        return rc[0];
    }

    /** The item of the popup menu shown, the popup closed. */
    static JMenuItem popupItem(String text)
    {
        JMenuItem item = null;
        Window[] all = Window.getWindows();
        // Stops at the first showing window that holds an item with that text. The popup is then
        // hidden so it does not stay open over later clicks.
        for (int i = 0; i < all.length && item == null; i++)
            if (all[i].isShowing())
                item = (JMenuItem) Gui.find(all[i], JMenuItem.class, text);
        if (item != null)
            SwingUtilities.getAncestorOfClass(JPopupMenu.class, item).setVisible(false);
        return item;
    }

    /** Picks the file in the file chooser shown. */
    static void approve(final File file) throws Exception
    {
        final JFileChooser chooser = fileChooser();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Setting the file and approving on the dispatch thread acts like a user picking
                // it in the dialog.
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            }
        });
    }

    static JFileChooser fileChooser() throws Exception
    {
        final JFileChooser[] rc = new JFileChooser[1];
        Gui.waitFor("the file chooser", new Gui.Condition() {
            public boolean holds() {
                Window[] all = Window.getWindows();
                // Scans every showing dialog on each poll; if more than one holds a chooser, the
                // last found wins.
                for (int i = 0; i < all.length; i++)
                    if (all[i] instanceof JDialog && all[i].isShowing())
                        rc[0] = (JFileChooser) Gui.find(all[i], JFileChooser.class, null);
                return rc[0] != null;
            }
        });
        return rc[0];
    }
}
