/*
 * Runs the maintenance jobs through the GUI against an agent started before each test, using
 * Device connections to prepare the controller and to read it back. A test opens a desktop and
 * frame, then selects a navigation tree node. It picks a tab by its property title and clicks
 * drives in a front view with mouse events. It then presses buttons by their localized text and
 * answers message boxes through Gui. Long jobs are awaited in the frame's job pool under a
 * description built from a property template. Every read-back opens its own connection and closes
 * it in finally, so each assertion sees the controller's current state.
 */
package veltevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import jalterix.Device;
import jalterix.data.DataManager;
import jalterix.data.Disk;
import jalterix.data.LogicalDrive;
import jalterix.data.ScheduleDescriptor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import raidagent.RaidAgentStandIn;
import veltevan.view.FrontViewPane;

/**
 * The maintenance jobs on the stand-in's controller: the physical drives
 * (reserved space, spares, media scan, clone, copy and replace), the logical
 * drives (parity, properties, expansion, adding drives and spares) and the
 * media scan schedules, each through the panes a user works with, the long
 * ones passing through the task list.
 */
public class MaintenanceJobsTest
{
    RaidAgentStandIn agent;
    DesktopFrame desk;
    MainFrame frame;

    @Before
    public void startTheAgent() throws Exception
    {
        agent = Gui.startAgent();
    }

    @After
    public void closeAll() throws Exception
    {
        // logged out first, the window does not report the stand-in's end as a lost connection
        if (frame != null)
            SwingUtilities.invokeAndWait(new Runnable() {
                // Logging out on the event thread first keeps the frame from taking the agent's
                // stop as a lost connection.
                public void run() { frame.actionPerformed_MnuSysLogout(null); }
            });
        // desk stays null when a test fails before open() or Gui.start() runs.
        if (desk != null)
            Gui.close(desk);
        agent.stop();
    }

    void open() throws Exception
    {
        desk = Gui.start();
        frame = Gui.open(desk, agent.getPort(), false);
    }

    @Test
    public void aDriveIsFormattedMadeASpareScannedAndReleased() throws Exception
    {
        open();
        // Selecting the root node of the drive pane shows its front view and tabs.
        show(frame.drivePane.getRootNode());
        FrontViewPane view = frame.drivePane.frontView;

        Container tab = tab(frame.drivePane, "maintainPhyDriveTab_Format");
        // A drive must be selected in the front view before the tab's button can act on it.
        clickDrive(view, 4, MouseEvent.BUTTON1);
        press(tab, frame.getProperty("maintainPhyDriveFormatButton_formate"));
        // The format button opens a message box; press returns while it waits, and Gui.answer
        // closes it.
        Gui.answer(Gui.OK);
        assertTrue(disk(4).getReservedSpaceSize() > 0);

        tab = tab(frame.drivePane, "maintainPhyDriveTab_AddSpare");
        clickDrive(view, 4, MouseEvent.BUTTON1);
        press(tab, frame.getProperty("maintainPhyDriveNextButton"));
        press(tab, frame.getProperty("maintainPhyDriveFinishButton"));
        // The drive status is read back from the agent and must be 0x09 after the spare wizard
        // finishes.
        assertEquals(0x09, disk(4).getDriveStatus());

        tab = tab(frame.drivePane, "maintainPhyDriveTab_MediaScan");
        clickDrive(view, 4, MouseEvent.BUTTON1);
        choose(tab, frame.getProperty("maintainPhyDriveMediaScan_onePass"));
        press(tab, frame.getProperty("ButtonOk"));
        // The job description is the property template with the slot put in; '#' has no special
        // meaning in the regex, so replaceAll swaps the placeholder literally.
        String job = frame.getProperty("maintainLdPanel_LdViewPanel_Msg_DriveMediaScan").replaceAll("#DriveSlotNumber#", "4");
        waitForTheJob(job);
        // The lowest bit of the drive state must be clear once the scan job has left the task
        // list.
        assertEquals(0, disk(4).getDriveState() & 1);

        clickDrive(view, 4, MouseEvent.BUTTON3);
        // The right-click popup's item is searched from the desktop's components, not from the
        // tab.
        press(desk, frame.getProperty("maintainPhyDriveAddSpareType_DelSpare"));
        assertEquals(0x02, disk(4).getDriveStatus());
    }

    @Test
    public void aCloneReplacesItsDriveAndACopyReplacesAnother() throws Exception
    {
        open();
        show(frame.drivePane.getRootNode());
        FrontViewPane view = frame.drivePane.frontView;
        // The logical drive slot 2 belongs to is read before the clone, so the replacement can be
        // checked against it.
        int ld = disk(2).getLogicalDriveID();

        // a perpetual clone of slot 2 on the global spare in slot 12
        Container tab = tab(frame.drivePane, "maintainPhyDriveTab_Clone");
        // The wizard takes the target first (slot 12, the spare) and then the source (slot 2).
        clickDrive(view, 12, MouseEvent.BUTTON1);
        press(tab, frame.getProperty("maintainPhyDriveNextButton"));
        clickDrive(view, 2, MouseEvent.BUTTON1);
        press(tab, frame.getProperty("maintainPhyDriveNextButton"));
        press(tab, frame.getProperty("maintainPhyDriveCloneMsg_PerClone"));
        press(tab, frame.getProperty("maintainPhyDriveNextButton"));
        press(tab, frame.getProperty("maintainPhyDriveFinishButton"));
        String job = frame.getProperty("maintainPhyDriveCloneMsg_JobDescription")
                .replaceAll("#Source#", "2").replaceAll("#Target#", "12");
        // The abort button is checked while the job is known to be running, before waiting for its
        // end.
        waitForItsStart(job);
        assertTrue(button(tab, frame.getProperty("maintainPhyDriveAbortButton")).isShowing());
        waitForTheJob(job);
        assertEquals(0x12, disk(12).getDriveStatus());

        clickDrive(view, 12, MouseEvent.BUTTON3);
        press(desk, frame.getProperty("maintainPhyDriveCloneMsg_ReplaceClone"));
        // After the replace, slot 12 belongs to the logical drive and slot 2 to none.
        assertEquals(ld, disk(12).getLogicalDriveID());
        assertEquals(0x01, disk(12).getDriveStatus());
        assertEquals(0, disk(2).getLogicalDriveID());
        // The frame's own model of slot 12 must show the change too, not just the agent.
        assertEquals(ld, frame.device.getDrive(12).logicalDriveID);

        // slot 2, now free, takes the place of slot 3
        tab = tab(frame.drivePane, "maintainPhyDriveTab_CopyReplace");
        // In this wizard slot 2 is picked first as target and slot 3 second as source, which the
        // job description below mirrors.
        clickDrive(view, 2, MouseEvent.BUTTON1);
        press(tab, frame.getProperty("maintainPhyDriveNextButton"));
        clickDrive(view, 3, MouseEvent.BUTTON1);
        press(tab, frame.getProperty("maintainPhyDriveNextButton"));
        // one step back and on again
        press(tab, frame.getProperty("maintainPhyDrivePreviousButton"));
        press(tab, frame.getProperty("maintainPhyDriveNextButton"));
        press(tab, frame.getProperty("maintainPhyDriveFinishButton"));
        waitForTheJob(frame.getProperty("maintainPhyDriveCopyReplaceMsg_JobDescription")
                .replaceAll("#Source#", "3").replaceAll("#Target#", "2"));
        assertEquals(ld, disk(2).getLogicalDriveID());
        assertEquals(0, disk(3).getLogicalDriveID());
    }

    @Test
    public void parityIsRegeneratedAndThePropertiesReadBack() throws Exception
    {
        // Built through a locked connection and closed before open(), so the frame starts with the
        // RAID 5 already present.
        Device d = writer();
        ArrayList free = new ArrayList(d.getFreeDiskList().subList(0, 3));
        d.createAndGetLogicalDrive(LogicalDrive.RAID5, 6, false, false, false, true, 0, 0, 0, free, 0, 0);
        d.close();
        open();
        LogicalDrive ld = logicalDrive(0);
        // IDs are compared as upper-case hex strings, the form selectLd matches in column 1 of the
        // drive list.
        String id = Integer.toHexString(ld.getId()).toUpperCase();
        String other = Integer.toHexString(logicalDrive(1).getId()).toUpperCase();

        show(frame.ldPane.getRootNode());
        selectLd(frame.ldPane, id);
        Container tab = tab(frame.ldPane, "maintainLdPanel_LdViewPanel_LdOption_RegenParity");
        press(tab, frame.getProperty("maintainLdPanel_LdViewPanel_ParityButton"));
        waitForTheJob(frame.getProperty("maintainLdPanel_LdViewPanel_Msg_ParityCheck").replaceAll("#LogicalDriveID#", id));
        // The lowest bit of the logical drive state must be clear once parity regeneration ends.
        assertEquals(0, logicalDrive(0).getLogicalDriveState() & 1);

        show(frame.ldCfgPane1.getRootNode());
        selectLd(frame.ldCfgPane1, id);
        tab = tab(frame.ldCfgPane1, "maintainLdPanel_LdViewPanel_LdOption_Property");
        // The first text field on the properties tab is the name field.
        final JTextField name = (JTextField) Gui.find(tab, JTextField.class, null);
        final String writeBack = frame.getProperty("WritePolicy_WriteBack");
        // The combo box is kept so its shown policy can be checked after switching drives.
        final JComboBox policy = choose(tab, writeBack);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() { name.setText("Backup"); }
        });
        press(tab, frame.getProperty("maintainLdPanel_LdViewPanel_ApplyButton"));
        Gui.answer(Gui.OK);
        assertEquals("Backup", logicalDrive(0).getLogicalDriveName());
        assertEquals(LogicalDrive.WRITE_BACK, logicalDrive(0).getWritePolicy());

        // the other logical drive shows its own policy, this one its own again
        selectLd(frame.ldCfgPane1, other);
        selectLd(frame.ldCfgPane1, id);
        assertEquals(writeBack, policy.getSelectedItem());
    }

    @Test
    public void aLogicalDriveIsExpandedAndTakesADriveAndASpare() throws Exception
    {
        Device d = writer();
        // The spare in slot 12 is released first, so it is free for the add-spare step later.
        disk(d, 12).deleteSpare();
        // Free disks 1 to 3 are used, which leaves the first free disk for the add-drive step.
        ArrayList free = new ArrayList(d.getFreeDiskList().subList(1, 4));
        LogicalDrive ld = d.createAndGetLogicalDrive(LogicalDrive.RAID5, 6, false, false, false, true,
                0, 0, 100000, free, 0, 0);
        // let its initialization end
        while (d.getLogicalDriveInitializationCompletedStatus(ld) >= 0)
            Thread.sleep(10);
        d.close();
        String id = Integer.toHexString(ld.getId()).toUpperCase();
        open();
        show(frame.ldCfgPane1.getRootNode());
        selectLd(frame.ldCfgPane1, id);

        Container tab = tab(frame.ldCfgPane1, "maintainLdPanel_LdViewPanel_LdOption_Expand");
        final JTextField size = (JTextField) Gui.find(tab, JTextField.class, null);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() { size.setText("50000"); }
        });
        press(tab, frame.getProperty("ButtonExpand"));
        waitForTheJob(frame.getProperty("maintainLdPanel_LdViewPanel_Msg_OffLineExpand").replaceAll("#LogicalDriveID#", id));
        // The expanded drive is the second logical drive, read back at index 1.
        assertEquals(300000, logicalDrive(1).getLogicalDriveSize());

        FrontViewPane view = frame.ldCfgPane1.ldView.frontView;
        tab = tab(frame.ldCfgPane1, "maintainLdPanel_LdViewPanel_LdOption_AddDisk");
        clickDrive(view, 4, MouseEvent.BUTTON1);
        press(tab, frame.getProperty("maintainLdPanel_LdViewPanel_AddDiskButton"));
        Gui.answer(Gui.OK);
        waitForTheJob(frame.getProperty("maintainLdPanel_LdViewPanel_Msg_AddDisk").replaceAll("#LogicalDriveID#", id));
        assertEquals(450000, logicalDrive(1).getLogicalDriveSize());

        tab = tab(frame.ldCfgPane1, "maintainLdPanel_LdViewPanel_LdOption_AddDisk");
        clickDrive(view, 12, MouseEvent.BUTTON1);
        press(tab, frame.getProperty("maintainLdPanel_LdViewPanel_AddSpareButton"));
        Gui.answer(Gui.OK);
        // The drive added as a spare must read back with status 0x03 and belong to the expanded
        // drive.
        assertEquals(0x03, disk(12).getDriveStatus());
        assertEquals(ld.getId(), disk(12).getLogicalDriveID());
    }

    @Test
    public void aMediaScanScheduleIsAddedAppliedAndRemoved() throws Exception
    {
        open();
        show(frame.panScheduleList.getRootNode());
        Container list = frame.panScheduleList;
        // The schedule list has its own front view for picking a target slot.
        FrontViewPane view = (FrontViewPane) Gui.find(list, FrontViewPane.class, null);
        choose(list, frame.getProperty("taskAdd_ScanTypeSlot"));
        clickDrive(view, 12, MouseEvent.BUTTON1);
        choose(list, frame.getProperty("taskPriority_normal"));
        // Period items are a count, a space and the localized unit name, as in "1 Day".
        choose(list, "1 " + frame.getProperty("Day"));
        press(list, frame.getProperty("ButtonAdd"));
        Gui.answer(Gui.OK);
        // The new task is looked up by identifier 2; a day's period reads back as 86400 seconds.
        ScheduleDescriptor task = schedule(2);
        assertEquals(86400, task.getPeriod());
        assertEquals(30, task.getParameter()[5]);

        // shown again, the task keeps its target and takes a new period
        selectRow((JTable) Gui.find(list, JTable.class, null), 1);
        choose(list, "1 " + frame.getProperty("Hour"));
        press(list, frame.getProperty("ButApply"));
        Gui.answer(Gui.OK);
        assertEquals(3600, schedule(2).getPeriod());
        assertEquals(3, schedule(2).getParameter()[9]);

        selectRow((JTable) Gui.find(list, JTable.class, null), 1);
        press(list, frame.getProperty("Delete_Label"));
        Gui.answer(Gui.YES);
        // Waits for the frame's model to drop the task before checking that the agent dropped it
        // too.
        Gui.waitFor("the task to go", new Gui.Condition() {
            public boolean holds() { return frame.device.getScheduledTask(2) == null; }
        });
        assertEquals(null, schedule(2));
    }

    @Test
    public void aScheduleOfTheDemoDeviceKeepsItsPriorityAndPeriod() throws Exception
    {
        desk = Gui.start();
        frame = Gui.open(desk, 0, false);
        show(frame.panScheduleList.getRootNode());
        Container list = frame.panScheduleList;
        // Port 0 opens the demo device, so nothing here touches the agent.
        choose(list, frame.getProperty("taskAdd_ScanTypeGSpare"));
        JComboBox priority = choose(list, frame.getProperty("taskPriority_normal"));
        JComboBox period = choose(list, "1 " + frame.getProperty("Day"));
        press(list, frame.getProperty("ButtonAdd"));
        Gui.answer(Gui.OK);

        JTable tasks = (JTable) Gui.find(list, JTable.class, null);
        // The newly added task is the last row, and selecting it must restore both combos to the
        // values it was saved with.
        selectRow(tasks, tasks.getRowCount() - 1);
        assertEquals(frame.getProperty("taskPriority_normal"), priority.getSelectedItem());
        assertEquals("1 " + frame.getProperty("Day"), period.getSelectedItem());
    }

    // ---- the panes

    void show(final DefaultMutableTreeNode node) throws Exception
    {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() { frame.naviTree.setSelectionPath(new TreePath(node.getPath())); }
        });
    }

    /** Selects the tab of a key's title in the pane and returns the tab. */
    Container tab(final Container pane, String key) throws Exception
    {
        final String title = frame.getProperty(key);
        final JTabbedPane[] tabs = new JTabbedPane[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Finding the tab pane and selecting the tab happen in one event-thread task so
                // the pane cannot change in between.
                tabs[0] = tabsWith(pane, title);
                tabs[0].setSelectedIndex(tabs[0].indexOfTab(title));
            }
        });
        return (Container) tabs[0].getSelectedComponent();
    }

    static JTabbedPane tabsWith(Container c, String title)
    {
        Component[] all = c.getComponents();
        for (int i = 0; i < all.length; i++) {
            // Only a showing tab pane counts, since hidden panes may carry tabs of the same title.
            if (all[i] instanceof JTabbedPane && all[i].isShowing() && ((JTabbedPane) all[i]).indexOfTab(title) >= 0)
                return (JTabbedPane) all[i];
            if (all[i] instanceof Container) {
                JTabbedPane t = tabsWith((Container) all[i], title);
                if (t != null)
                    return t;
            }
        }
        return null;
    }

    /** Presses the button or menu item of the text: a message box it opens waits for Gui.answer. */
    static void press(Container c, String text) throws Exception
    {
        AbstractButton b = button(c, text);
        // Fails with the button text as the message when the button is missing or disabled.
        assertTrue(text, b != null && b.isEnabled());
        Gui.press(b);
        // Gui.flush lets the events caused by the press finish before the test reads the result.
        Gui.flush();
    }

    static AbstractButton button(Container c, String text)
    {
        Component[] all = c.getComponents();
        for (int i = 0; i < all.length; i++) {
            // The first button depth-first with exactly this text wins, with no check that it is
            // showing.
            if (all[i] instanceof AbstractButton && text.equals(((AbstractButton) all[i]).getText()))
                return (AbstractButton) all[i];
            if (all[i] instanceof Container) {
                AbstractButton b = button((Container) all[i], text);
                if (b != null)
                    return b;
            }
        }
        return null;
    }

    /** Chooses the item in the combo box that holds it. */
    static JComboBox choose(final Container c, final String item) throws Exception
    {
        final JComboBox[] box = new JComboBox[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                box[0] = comboWith(c, item);
                box[0].setSelectedItem(item);
            }
        });
        return box[0];
    }

    static JComboBox comboWith(Container c, String item)
    {
        Component[] all = c.getComponents();
        for (int i = 0; i < all.length; i++) {
            // The first showing combo box that lists the item, by equals, is the one chosen.
            if (all[i] instanceof JComboBox && all[i].isShowing()) {
                JComboBox box = (JComboBox) all[i];
                for (int j = 0; j < box.getItemCount(); j++)
                    if (item.equals(box.getItemAt(j)))
                        return box;
            }
            if (all[i] instanceof Container) {
                JComboBox box = comboWith((Container) all[i], item);
                if (box != null)
                    return box;
            }
        }
        return null;
    }

    /** Selects the logical drive of the ID in the list of a logical drive pane. */
    static void selectLd(Container pane, String id) throws Exception
    {
        JTable list = (JTable) Gui.find(pane, JTable.class, null);
        for (int row = 0; row < list.getRowCount(); row++)
            if (id.equals(list.getValueAt(row, 1)))
                selectRow(list, row);
    }

    static void selectRow(final JTable table, final int row) throws Exception
    {
        SwingUtilities.invokeAndWait(new Runnable() {
            // changeSelection with both flags false replaces any earlier selection with this row.
            public void run() { table.changeSelection(row, 0, false, false); }
        });
    }

    /** Clicks the drive of a slot in a front view, as the mouse does. */
    static void clickDrive(final FrontViewPane view, final int slot, final int button) throws Exception
    {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JTable t = tableWith(view, slot);
                for (int row = 0; row < t.getRowCount(); row++)
                    for (int col = 0; col < t.getColumnCount(); col++)
                        if (t.getValueAt(row, col) instanceof DummyDrive && ((DummyDrive) t.getValueAt(row, col)).slot == slot) {
                            Rectangle r = t.getCellRect(row, col, true);
                            // Dispatched through the table at the cell's centre, with the modifier
                            // mask matching the button, so the table's listeners react as to a
                            // real click.
                            t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                                    button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_MASK : InputEvent.BUTTON1_MASK,
                                    r.x + r.width / 2, r.y + r.height / 2, 1, false, button));
                            // Only the first cell of the slot is clicked.
                            return;
                        }
            }
        });
    }

    static JTable tableWith(Container c, int slot)
    {
        Component[] all = c.getComponents();
        for (int i = 0; i < all.length; i++) {
            if (all[i] instanceof JTable) {
                JTable t = (JTable) all[i];
                for (int row = 0; row < t.getRowCount(); row++)
                    for (int col = 0; col < t.getColumnCount(); col++)
                        if (t.getValueAt(row, col) instanceof DummyDrive && ((DummyDrive) t.getValueAt(row, col)).slot == slot)
                            return t;
            }
            if (all[i] instanceof Container) {
                JTable t = tableWith((Container) all[i], slot);
                if (t != null)
                    return t;
            }
        }
        return null;
    }

    /** Waits for the job of the description to show in the task list and to leave it when done. */
    void waitForTheJob(final String description) throws Exception
    {
        waitForItsStart(description);
        Gui.waitFor("the end of " + description, new Gui.Condition() {
            public boolean holds() throws Exception { return !hasJob(description); }
        });
        // the pane that started the job shows its end
        Thread.sleep(500);
        Gui.flush();
    }

    void waitForItsStart(final String description) throws Exception
    {
        Gui.waitFor("the job " + description, new Gui.Condition() {
            public boolean holds() throws Exception { return hasJob(description); }
        });
        // and for the panes to show it
        Thread.sleep(500);
        Gui.flush();
    }

    boolean hasJob(final String description) throws Exception
    {
        final boolean[] found = new boolean[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // The job list's values are copied on the event thread and then searched,
                // comparing element 1 of each job's Vector with the description.
                Iterator i = new ArrayList(frame.device.JobPool.getJobList().values()).iterator();
                while (i.hasNext())
                    found[0] |= description.equals(((Vector) i.next()).get(1));
            }
        });
        return found[0];
    }

    // ---- the stand-in's controller, as a fresh connection reads it

    /** A connection that changes the controller. */
    Device writer() throws Exception
    {
        Device d = device();
        // Only connections returned here take the lock; device() alone is used for reading.
        d.forceLock(Gui.PASSWORD, 0);
        return d;
    }

    Device device() throws Exception
    {
        Device d = new Device(null, "127.0.0.1", agent.getPort(), (byte) 4, false);
        // Logical volumes are not loaded, since these read-backs need only channels, disks and
        // logical drives.
        d.initControllerPagesData();
        d.initAllChannels();
        d.initAllDisks();
        d.initAllLogicalDrives();
        return d;
    }

    Disk disk(int slot) throws Exception
    {
        // A fresh connection per call gives the controller's current state; the Disk is returned
        // after its connection is closed.
        Device d = device();
        try {
            return disk(d, slot);
        }
        finally {
            d.close();
        }
    }

    static Disk disk(Device d, int slot)
    {
        // Searches the disks in order for the slot and returns null when none has it.
        Iterator i = d.dataManager.getEIObjects(DataManager.DISKS).iterator();
        while (i.hasNext()) {
            Disk disk = (Disk) i.next();
            if (disk.getSlotNumber() == slot)
                return disk;
        }
        return null;
    }

    LogicalDrive logicalDrive(int index) throws Exception
    {
        Device d = device();
        try {
            // The index is the position in the connection's logical drive list, in the order the
            // data manager holds them.
            return (LogicalDrive) d.dataManager.getEIObjects(DataManager.LOGICAL_DRIVES).get(index);
        }
        finally {
            d.close();
        }
    }

    ScheduleDescriptor schedule(int id) throws Exception
    {
        Device d = device();
        try {
            Vector tasks = d.getScheduledTaskList();
            // The search starts at index 1, so the element at index 0 is never matched; null means
            // no task has the identifier.
            for (int i = 1; i < tasks.size(); i++)
                if (((ScheduleDescriptor) tasks.get(i)).getIdentifier() == id)
                    return (ScheduleDescriptor) tasks.get(i);
            return null;
        }
        finally {
            d.close();
        }
    }
}
