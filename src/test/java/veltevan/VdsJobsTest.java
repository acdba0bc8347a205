/*
 * JUnit tests of the VDS window: each opens it through the VDS login against a local agent, checks
 * the listed providers, drives, LUNs, hosts, disks and volumes, and makes a LUN, changes one or
 * makes a volume through the configuration panes. startAgent sets two system properties and starts
 * the agent before each test; closeAll closes the VDS frame, desktop and agent and clears the
 * properties. Each change runs in the same order: show picks the pane's tree node, fields are set
 * on the event thread through Gui.get by field name, ok presses OK and waits out the progress
 * dialog, and refresh waits for the content view to empty before results are read.
 */
package veltevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import jalterix.data.VdsDisk;
import jalterix.data.VdsLun;
import jalterix.data.VdsLunPlex;
import jalterix.data.VdsVolume;
import jalterix.vds.VdsHostMachine;
import jalterix.vds.VdsHostSystem;
import jalterix.vds.VdsSystem;

import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.ServerSocket;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import raidagent.RaidAgentStandIn;
import veltevan.view.ProgressDialog;

/**
 * The VDS window, opened from System > Open VDS Host: its objects, and the
 * LUN and volume changes of its configuration panes, read back from the
 * stand-in.
 */
public class VdsJobsTest
{
    /**
     * One mebibyte, turning the panes' MB figures into bytes, e.g. 1024 MB is 1073741824 bytes.
     */
    static final long MB = 1L << 20;

    RaidAgentStandIn agent;
    DesktopFrame desk;
    /**
     * Set by openVds; closeAll closes it only when a test got that far.
     */
    VdsMainFrame frame;

    @Before
    public void startAgent() throws Exception
    {
        // host discovery on this machine only, answered on a port of this test's own
        ServerSocket free = new ServerSocket(0);
        // A free port is found by binding port 0 and passed on through the property; the socket is
        // closed before the agent starts.
        System.setProperty("jalterix.hba.listenerPort", Integer.toString(free.getLocalPort()));
        free.close();
        System.setProperty("jalterix.hba.interface", "127.0.0.1");
        agent = Gui.startAgent();
    }

    @After
    public void closeAll() throws Exception
    {
        // The frame is closed through its default close action on the event thread before the
        // desktop closes.
        if (frame != null)
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() { frame.doDefaultCloseAction(); }
            });
        Gui.close(desk);
        agent.stop();
        // Both properties are cleared so they do not reach other tests run in the same JVM.
        System.clearProperty("jalterix.hba.listenerPort");
        System.clearProperty("jalterix.hba.interface");
    }

    @Test
    public void listsTheVdsObjectsAndCreatesALun() throws Exception
    {
        openVds();
        final VdsSystem sys = (VdsSystem) frame.vds.vdss.get(0);
        assertEquals("IFT VDS Hardware Provider", sys.hwProvider.getName());
        // The provider's first child in the tree is its subsystem node.
        assertEquals("SubSystem: RAID subsystem", node(frame.rootNode, "IFT VDS Hardware Provider").getChildAt(0).toString());
        assertEquals(4, sys.drives.size());
        assertEquals(1, sys.luns.size());
        assertEquals(1, ((VdsHostSystem) frame.vds.vdsHosts.get(0)).disks.size());
        assertEquals(1, ((VdsHostSystem) frame.vds.vdsHosts.get(0)).vols.size());
        // The host is waited for, not read at once, as it may be found only after the window has
        // opened.
        Gui.waitFor("the host", new Gui.Condition() {
            public boolean holds() { return host() != null; }
        });
        assertEquals(2, host().getPortNumber());

        // show returns whatever the content view holds, so assertSame confirms picking the node
        // brought up this pane.
        final Object pane = show(frame.createLunPane.getRootNode());
        assertSame(frame.createLunPane, pane);
        // Rows 2 and 3 of the left table are added, which the checks below match to the third and
        // fourth drives of the system.
        Gui.onEdt(new Gui.Step() {
            public void run() throws Exception {
                Object drives = Gui.get(pane, "driveSelPane");
                ((JTable) Gui.get(drives, "leftTable")).setRowSelectionInterval(2, 3);
                ((AbstractButton) Gui.get(drives, "addBut")).doClick();
                ((JTextField) Gui.get(pane, "sizeTxt")).setText("1024");
                ((JComboBox) Gui.get(pane, "typeCbx")).setSelectedItem("Stripe");
            }
        });
        ok(pane);
        refresh();

        // The new LUN comes after the one already listed, and its plex is 1024 × 1048576 bytes.
        assertEquals(2, sys.luns.size());
        VdsLun lun = (VdsLun) sys.luns.get(1);
        assertEquals(1024 * MB, ((VdsLunPlex) lun.plexs.get(0)).getSize());
        assertEquals(2, lun.drives.size());
        assertSame(sys.drives.get(2), lun.drives.get(0));
        assertSame(sys.drives.get(3), lun.drives.get(1));
        // The LUN table shows sizes as Long MB values in column 2.
        assertEquals(Long.valueOf(1024), lunTable().getValueAt(1, 2));
    }

    @Test
    public void changesALunInLunConfiguration() throws Exception
    {
        openVds();
        final VdsSystem sys = (VdsSystem) frame.vds.vdss.get(0);
        Gui.waitFor("the host", new Gui.Condition() {
            public boolean holds() { return host() != null; }
        });
        final Object pane = show(frame.lunConfigPane.getRootNode());
        assertSame(frame.lunConfigPane, pane);

        // Each tab is filled and confirmed on its own, so the three changes are three separate
        // jobs on the first LUN.
        tab(pane, "Apply Hints", new Gui.Step() {
            public void run() throws Exception {
                text(pane, "stripeSizeTxt", "64");
                check(pane, "mostReadChk");
            }
        });
        // The first host row is added; the unmask string checked below holds two entries joined by
        // a semicolon.
        tab(pane, "Unmasking", new Gui.Step() {
            public void run() throws Exception {
                Object mask = Gui.get(pane, "maskListPane");
                ((JTable) Gui.get(mask, "hostTable")).setRowSelectionInterval(0, 0);
                ((AbstractButton) Gui.get(mask, "addBut")).doClick();
            }
        });
        tab(pane, "Extend", new Gui.Step() {
            public void run() throws Exception {
                text(pane, "extendSizeTxt", "1024");
            }
        });
        refresh();

        VdsLun lun = (VdsLun) sys.luns.get(0);
        assertEquals("210000E08B000001;210000E08B000002", lun.getUnmaskString());
        assertEquals(17 * 1024 * MB, ((VdsLunPlex) lun.plexs.get(0)).getSize());
        // The stripe size typed as 64 reads back as 64 << 10, that is 65536.
        assertEquals(64 << 10, sys.getLunHints(lun).getStripeSize());
        assertTrue(sys.getLunHints(lun).isMostlyReads());
        // The tab is opened again with no filling, and its field must show the stored 64 after the
        // refresh.
        tab(pane, "Apply Hints", null);
        Gui.onEdt(new Gui.Step() {
            public void run() throws Exception {
                assertEquals("64", text(pane, "stripeSizeTxt", null));
            }
        });
    }

    @Test
    public void makesAVolumeOnTheHostsDisk() throws Exception
    {
        openVds();
        VdsHostSystem host = (VdsHostSystem) frame.vds.vdsHosts.get(0);
        final Object pane = show(frame.volumeConfigPane.getRootNode());
        assertSame(frame.volumeConfigPane, pane);
        // The disk is found by its label text, Disk 0.
        final JLabel disk = (JLabel) Gui.find((Container) pane, JLabel.class, "Disk 0");
        Gui.onEdt(new Gui.Step() {
            public void run() throws Exception {
                // The click goes straight to the label's mouse listeners instead of being posted,
                // so it runs inside this event-thread step.
                MouseListener[] l = disk.getMouseListeners();
                MouseEvent e = new MouseEvent(disk, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false);
                for (int i = 0; i < l.length; i++)
                    l[i].mouseClicked(e);
                ((JTable) Gui.get(pane, "createVolDiskTable")).getModel().setValueAt("2048", 0, 2);
            }
        });
        ok(pane);
        refresh();

        // The new volume comes second, and after taking 2048 MB the disk's free extent must be
        // 10240 MB.
        assertEquals(2, host.vols.size());
        VdsVolume vol = (VdsVolume) host.vols.get(1);
        assertEquals(2048 * MB, vol.getSize());
        assertEquals(10240 * MB, ((VdsDisk) host.disks.get(0)).getFreeExtentSize());
    }

    /** System > Open VDS Host, with the stand-in's address. */
    void openVds() throws Exception
    {
        desk = Gui.start();
        // The login that opens with the desktop is cancelled first; the VDS login is told apart
        // from it by vdsMode.
        Gui.clickAndWait(Gui.loginDialog().butCancel);
        Gui.press(desk.initVdsMenuItem);
        Gui.waitFor("the VDS login", new Gui.Condition() {
            public boolean holds() { return Gui.loginDialog() != null && Gui.loginDialog().vdsMode; }
        });
        final LoginDialog dlg = Gui.loginDialog();
        Gui.onEdt(new Gui.Step() {
            public void run() {
                dlg.ipTxt.setText("127.0.0.1");
                dlg.portTxt.setText(Integer.toString(agent.getPort()));
                dlg.butOk.doClick();
            }
        });
        // The VDS window is taken as the last frame in allFrames once the login is gone.
        Gui.waitFor("the VDS window", new Gui.Condition() {
            public boolean holds() {
                return Gui.loginDialog() == null && desk.allFrames.size() > 0
                    && desk.allFrames.get(desk.allFrames.size() - 1) instanceof VdsMainFrame;
            }
        });
        frame = (VdsMainFrame) desk.allFrames.get(desk.allFrames.size() - 1);
    }

    /**
     * The discovered host whose name matches the agent's host name, or null until one is found;
     * callers poll it.
     */
    VdsHostMachine host()
    {
        for (int i = 0; i < frame.vds.hosts.size(); i++) {
            VdsHostMachine h = (VdsHostMachine) frame.vds.hosts.get(i);
            if (h.getHostName().equals(agent.vds.hostName))
                return h;
        }
        return null;
    }

    /**
     * The child of parent whose text is name; no match fails the test with an AssertionError.
     */
    static DefaultMutableTreeNode node(DefaultMutableTreeNode parent, String name)
    {
        for (int i = 0; i < parent.getChildCount(); i++)
            if (parent.getChildAt(i).toString().equals(name))
                return (DefaultMutableTreeNode) parent.getChildAt(i);
        throw new AssertionError("no node " + name);
    }

    /** Picks the tree node of a configuration pane; the pane shows. */
    Object show(final DefaultMutableTreeNode node) throws Exception
    {
        // A one-element array carries the view out of the event-thread step, since the inner class
        // can only write into the final local's contents.
        final Object[] pane = new Object[1];
        Gui.onEdt(new Gui.Step() {
            public void run() {
                frame.naviTree.setSelectionPath(new TreePath(node.getPath()));
                pane[0] = frame.contentViewSP.getViewport().getView();
            }
        });
        return pane[0];
    }

    /** Picks the first LUN, opens a tab of the LUN pane, fills it and presses OK (with no filling: opens it only). */
    void tab(final Object pane, final String title, final Gui.Step fill) throws Exception
    {
        Gui.onEdt(new Gui.Step() {
            public void run() throws Exception {
                JTable luns = (JTable) Gui.get(pane, "lunTable");
                // Clearing first makes selecting row 0 a new selection even if row 0 was already
                // picked.
                luns.clearSelection();
                luns.setRowSelectionInterval(0, 0);
                JTabbedPane tabs = (JTabbedPane) Gui.get(pane, "funTabPane");
                tabs.setSelectedIndex(tabs.indexOfTab(title));
                if (fill != null)
                    fill.run();
            }
        });
        // OK is pressed outside the event-thread step because ok waits for the job and must not
        // hold the event thread.
        if (fill != null)
            ok(pane);
    }

    /** Presses the pane's OK and waits for its job. */
    void ok(Object pane) throws Exception
    {
        Gui.clickAndWait((AbstractButton) Gui.get(pane, "okBut"));
        // The job counts as done once no progress dialog is showing.
        Gui.waitFor("the job", new Gui.Condition() {
            public boolean holds() { return Gui.showing(ProgressDialog.class) == null; }
        });
        Gui.flush();
    }

    /** System > Refresh of the VDS window; it empties the content view when done. */
    void refresh() throws Exception
    {
        Gui.clickAndWait(frame.mnuRefresh);
        Gui.waitFor("the refresh", new Gui.Condition() {
            // The content view becoming null is the sign this test uses that the refresh has
            // finished.
            public boolean holds() { return frame.contentViewSP.getViewport().getView() == null; }
        });
        Gui.flush();
    }

    TableModel lunTable()
    {
        // The table model of the first VDS system's LUNs, looked up in sys2lun by that system.
        return (TableModel) frame.sys2lun.get(frame.vds.vdss.get(0));
    }

    static String text(Object pane, String field, String text) throws Exception
    {
        // The field is set only when text is not null, and its text is returned either way, so
        // passing null just reads it.
        JTextField f = (JTextField) Gui.get(pane, field);
        if (text != null)
            f.setText(text);
        return f.getText();
    }

    static void check(Object pane, String field) throws Exception
    {
        ((AbstractButton) Gui.get(pane, field)).setSelected(true);
    }
}
