/*
 * Runs configuration work through the program's own panes and checks the result on the controller.
 * Each test opens a desktop and a MainFrame on a fresh RaidAgentStandIn agent, sets Swing
 * components found by field name through Gui, and answers the confirmation boxes by their text. It
 * then reads the controller back through a second Device session that controller() opens on first
 * use. Work on components runs on the event thread through Gui.onEdt, while presses, answers and
 * waits come from the test thread, so waits poll until the program's jobs have landed. closeAll
 * disposes the frame before it stops the agent.
 */
package veltevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import jalterix.Device;
import jalterix.SAFTE.SAFTEDevice;
import jalterix.SAFTE.TemperatureSensor;
import jalterix.data.Channel;
import jalterix.data.LunPackage;
import jalterix.message.SetPageData;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Test;

import raidagent.RaidAgentStandIn;
import veltevan.hostlunmap.HostLunPanel;
import veltevan.hostlunmap.LunMapFrame;
import veltevan.job.FreezedDialog;
import veltevan.message.InfoTreeNodeList;
import veltevan.partition.PartitionPanel;
import veltevan.view.ChannelListViewPane;
import veltevan.view.LdListViewPane;

/**
 * The configuration jobs: logical drives, partitions, logical volumes,
 * channels, host LUN maps and the configuration parameters, each run through
 * the program's panes against the RAID agent stand-in.
 */
public class ConfigurationJobsTest
{
    DesktopFrame desk;
    RaidAgentStandIn agent;
    MainFrame frame;
    /**
     * Second session for reading back; null until controller() first runs, closed in closeAll.
     */
    Device readBack;

    @After
    public void closeAll() throws Exception
    {
        // the frame ends its session, so it does not report the stand-in going away
        if (frame != null)
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() { frame.dispose(); }
            });
        Gui.close(desk);
        // readBack and agent stay null when a test fails before controller() or open() has run.
        if (readBack != null)
            readBack.close();
        if (agent != null)
            agent.stop();
    }

    @Test
    public void logicalDriveIsCreatedPartitionedAndDeleted() throws Exception
    {
        open();
        final Object create = frame.ldPane1;
        Gui.onEdt(new Gui.Step() {
            public void run() throws Exception {
                show(frame.ldPane1.getRootNode());
                // Slots 4, 9 and 10 are clicked in the create pane's front view; the pane's other
                // choices keep their first values.
                clickDrive((Container) Gui.get(create, "frontView"), 4);
                clickDrive((Container) Gui.get(create, "frontView"), 9);
                clickDrive((Container) Gui.get(create, "frontView"), 10);
            }
        });
        Gui.press((AbstractButton) Gui.get(create, "butOk"));
        Gui.answer(frame.getProperty("configCreateLdPanel_Msg_InitComplete"), Gui.OK);
        // The new drive comes second, after the one the agent starts with.
        long[] ids = controller().getLogicalDriveList(0);
        assertEquals(2, ids.length);
        final int id = (int) ids[1];
        // a RAID 5 of three 250 GB drives
        assertEquals(new Long(500000), ((Vector) controller().getPartitionAllList(id).get(0)).get(1));

        final Object pane = frame.ldCfgPane1;
        final Object partitions = Gui.get(pane, "panPartition");
        Gui.onEdt(new Gui.Step() {
            public void run() throws Exception {
                show(frame.ldCfgPane1.getRootNode());
                JTable list = (JTable) Gui.get(pane, "tabLdList");
                // The list shows IDs as upper-case hex, so the row is found by that text; for
                // example, id 0x1a2b is looked up as "1A2B".
                list.changeSelection(row(list, Integer.toHexString(id).toUpperCase()), 0, false, false);
            }
        });
        // Index 0 is the drive's single partition, and pMenuItem1 asks for a size, which the next
        // line answers with 100000.
        partitionCommand(partitions, 0, "pMenuItem1");
        answerInput("100000");
        // Each pair is offset and size: 100000 at offset 0, and the rest, 500000 − 100000 =
        // 400000, at offset 100000.
        waitForPartitions(id, "[[0, 100000], [100000, 400000]]");

        // pMenuItem2 on partition 1 removes it after Yes, and the drive is expected to be one
        // partition of the full 500000 again.
        partitionCommand(partitions, 1, "pMenuItem2");
        Gui.answer(frame.getProperty("partitionPanelDelPart"), Gui.YES);
        waitForPartitions(id, "[[0, 500000]]");

        Gui.press(command(frame.getProperty("configExistLdPanel_DeleteLd")));
        // The delete confirmation is the box whose text holds the drive's hex ID. The wait then
        // polls until only the original drive remains.
        Gui.answer(Integer.toHexString(id).toUpperCase(), Gui.YES);
        Gui.waitFor("the logical drive deleted", new Gui.Condition() {
            public boolean holds() throws Exception { return controller().getLogicalDriveList(0).length == 1; }
        });
    }

    @Test
    public void logicalVolumeIsCreatedAndDeleted() throws Exception
    {
        open();
        // Two drives, one of a single disk and one of two disks; the volume made later joins both.
        createLd(new int[] { 4 });
        createLd(new int[] { 9, 10 });
        // the initializations leave the task list when done; Refresh reads their logical drives again
        Gui.waitFor("the initializations done", new Gui.Condition() {
            public boolean holds() { return frame.device.JobPool.getJobList().isEmpty(); }
        });
        new MainFrameClosure21(frame).construct();
        Gui.flush();
        // Ready once none of the free drives still reports initializing and exactly two are
        // offered for a volume.
        Gui.waitFor("the logical drives initialized", new Gui.Condition() {
            public boolean holds() {
                for (int i = 0; i < frame.device.lstmodLdFreeForLv.size(); i++)
                    if (((DummyLD) frame.device.lstmodLdFreeForLv.get(i)).isInit())
                        return false;
                return frame.device.lstmodLdFreeForLv.size() == 2;
            }
        });
        final Object create = frame.lvPane1;
        Gui.onEdt(new Gui.Step() {
            public void run() throws Exception {
                show(frame.lvPane1.getRootNode());
                // both free logical drives picked in the list
                ((LdListViewPane) Gui.get(create, "ldView")).listLd.setSelectionInterval(0, 1);
            }
        });
        Gui.press((AbstractButton) Gui.get(create, "butOk"));
        Gui.answer(" has been created.", Gui.OK);
        long[] lvs = controller().getLogicalVolumeList();
        assertEquals(1, lvs.length);
        assertEquals(2, controller().getLogicalDriveList((int) lvs[0]).length);
        // 250 GB from the NRAID and 250 GB from the RAID 1
        assertEquals("[[0, 500000]]", controller().getPartitionAllList(lvs[0]).toString());

        final Object pane = frame.lvPane;
        Gui.onEdt(new Gui.Step() {
            public void run() throws Exception {
                show(frame.lvPane.getRootNode());
                ((JTable) Gui.get(pane, "tabLvList")).changeSelection(0, 0, false, false);
            }
        });
        Gui.press(command(frame.getProperty("configExistLvPanel_DeleteLv")));
        Gui.answer(Integer.toHexString((int) lvs[0]).toUpperCase(), Gui.YES);
        Gui.waitFor("the logical volume deleted", new Gui.Condition() {
            public boolean holds() throws Exception { return controller().getLogicalVolumeList().length == 0; }
        });
        // Deleting the volume leaves its two drives free again, beside the one the agent starts
        // with: three in all.
        assertEquals(3, controller().getLogicalDriveList(0).length);
    }

    @Test
    public void hostChannelTakesItsRateAndAnotherId() throws Exception
    {
        open();
        final Object pane = frame.chlNode;
        Gui.onEdt(new Gui.Step() {
            public void run() throws Exception {
                show(frame.chlNode.getRootNode());
                // a click on the first channel, fibre host channel 0
                JList channels = ((ChannelListViewPane) Gui.get(pane, "chlView")).list;
                channels.setSelectedIndex(0);
                frame.chlNode.SetSelectedChannelIndex(0);
                ((JComboBox) Gui.get(pane, "cbb_defTxClock")).setSelectedItem("1 GHz");
                // a click on ID 113 in the ID tab
                JList ids = (JList) Gui.get(pane, "list_pid");
                int i = 0;
                // There is no bound on i, so the loop relies on 113 being among the ID check
                // boxes.
                while (!((JCheckBox) ids.getModel().getElementAt(i)).getText().equals("113"))
                    i++;
                ids.setSelectedIndex(i);
                Rectangle cell = ids.getCellBounds(i, i);
                // The event is dispatched two pixels inside the cell, so the list's mouse
                // listeners get a click there as from a real mouse.
                ids.dispatchEvent(new MouseEvent(ids, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                        cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON1));
            }
        });
        Gui.press((AbstractButton) Gui.get(pane, "btn_apply"));
        Gui.answer(frame.getProperty("hostChannelListPanelApplyConfirmMsg"), Gui.YES);
        // After Yes, the program's box about resetting the controller is closed with OK.
        Gui.answer(frame.getProperty("MessageContentResetCtlr"), Gui.OK);

        controller().initAllChannels();
        Channel channel = controller().getChannelObject(0, 1);
        assertEquals(32, channel.getDefaultXferClock());
        // The host IDs now hold both 112 and 113, so 113 was added beside 112 and did not replace
        // it.
        assertEquals("[112, 113]", Arrays.toString(channel.getHostIdList(true)));
    }

    @Test
    public void hostLunsAreMappedWithAFilterAndAWwnName() throws Exception
    {
        open();
        final HostLunPanel pane = frame.hostlunpanel;
        final LunMapFrame map = (LunMapFrame) Gui.get(pane, "lunframe");
        Gui.onEdt(new Gui.Step() {
            public void run() throws Exception {
                show(pane.getRootNode());
            }
        });
        // The table is polled until it holds one row; that row is then clicked in column 1 before
        // each mapping.
        Gui.waitFor("the LUN map shown", new Gui.Condition() {
            public boolean holds() throws Exception { return ((JTable) Gui.get(pane, "HostLunTable")).getRowCount() == 1; }
        });
        Gui.onEdt(new Gui.Step() {
            public void run() throws Exception {
                click((JTable) Gui.get(pane, "HostLunTable"), 0, 1);
            }
        });
        // The command text is looked up once and used for both mappings.
        String mapLun = frame.getProperty("hostLunMapMenu_MapPidLun");
        // LUN 1 of ID 112 to the first partition of logical drive Data
        mapLun(command(mapLun), 1, "jButton5");
        Gui.waitFor("LUN 1 mapped", new Gui.Condition() {
            public boolean holds() throws Exception { return controller().getHostLun(0, 112, 1).size() == 1; }
        });
        // LUN 2 with a filter that lets the first host in
        Gui.onEdt(new Gui.Step() {
            public void run() throws Exception {
                click((JTable) Gui.get(pane, "HostLunTable"), 0, 1);
            }
        });
        // This time jButton6 is pressed instead of jButton5. The map box's filter fields are then
        // set, and jButton3 applies the mapping.
        mapLun(command(mapLun), 2, "jButton6");
        Gui.onEdt(new Gui.Step() {
            public void run() throws Exception {
                ((JTextField) Gui.get(map, "jTextField1")).setText("Hosts");
                ((JComboBox) Gui.get(map, "jComboBox6")).setSelectedIndex(1);   // read only
            }
        });
        Gui.press((AbstractButton) Gui.get(map, "jButton3"));
        Gui.waitFor("LUN 2 mapped with its filter", new Gui.Condition() {
            public boolean holds() throws Exception { return controller().getHostLun(0, 112, 2).size() == 1; }
        });
        LunPackage filter = (LunPackage) controller().getHostLun(0, 112, 2).get(0);
        assertEquals("Hosts", filter.getName());
        assertEquals("210000E08B0A1B2C", filter.getHostId());
        // the configuration list gives the filter's own access mode
        Gui.onEdt(new Gui.Step() {
            public void run() throws Exception {
                ((InfoTreeNodeList) Gui.get(frame.inforPane, "nodeList")).setChannelTreeNodeDataWithHostLunMap();
                String all = "";
                JTree tree = (JTree) Gui.find(frame.inforPane, JTree.class, null);
                // Every node's text is joined in preorder, each followed by a newline. The check
                // thus finds the access-mode entry as a whole line ending in the read-only text.
                for (Enumeration e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).preorderEnumeration(); e.hasMoreElements();)
                    all += e.nextElement() + "\n";
                assertTrue(all.contains(frame.getProperty("hostLunMapFilterAccessMode") + ": "
                        + frame.getProperty("hostLunMapFrameAccessMode_ReadOnly") + "\n"));
            }
        });

        // a name for the second host
        Gui.onEdt(new Gui.Step() {
            public void run() throws Exception {
                click((JTable) Gui.get(pane, "WWNTable"), 0, 1);
            }
        });
        Gui.press(command(frame.getProperty("hostLunMapMenu_MapWWN")));
        Gui.waitFor("the WWN name box", new Gui.Condition() {
            public boolean holds() { return map.isShowing(); }
        });
        Gui.onEdt(new Gui.Step() {
            public void run() throws Exception {
                ((JComboBox) Gui.get(map, "jComboBox10")).setSelectedItem("210000E08B0C3D4E");
                ((JTextField) Gui.get(map, "jTextField4")).setText("Server-B");
            }
        });
        Gui.press((AbstractButton) Gui.get(map, "jButton2"));
        Gui.waitFor("the WWN name added", new Gui.Condition() {
            // The WWN names are held as host LUN entries. The count grows from one to two, so the
            // new name is the entry at index 1.
            public boolean holds() throws Exception { return controller().getHostLun(255, 0, 255).size() == 2; }
        });
        assertEquals("Server-B", ((LunPackage) controller().getHostLun(255, 0, 255).get(1)).getName());

        // LUN 1 unmapped again
        Gui.onEdt(new Gui.Step() {
            public void run() throws Exception {
                JTable luns = (JTable) Gui.get(pane, "HostLunTable");
                // The row is found by its text "1" rather than by index, since the table now holds
                // more than one LUN row.
                click(luns, row(luns, "1"), 1);
            }
        });
        Gui.press(command(frame.getProperty("hostLunMapMenu_UnmapLun")));
        // The unmap confirmation is found by the text of its title.
        Gui.answer(frame.getProperty("hostLunMapFrameTitle_UnmapLun"), Gui.YES);
        Gui.waitFor("LUN 1 unmapped", new Gui.Condition() {
            public boolean holds() throws Exception { return controller().getHostLun(0, 112, 1).isEmpty(); }
        });
    }

    @Test
    public void communicationParametersAreAppliedAndReadBack() throws Exception
    {
        // parameterTab also opens the program on a fresh agent, so this test needs no open() of
        // its own.
        final Object tab = parameterTab("panCommunication");
        Gui.onEdt(new Gui.Step() {
            public void run() throws Exception {
                ((JComboBox) Gui.get(tab, "cb_rs232Emulation")).setSelectedIndex(1);
                ((JComboBox) Gui.get(tab, "cb_baudrate")).setSelectedItem("19200");
                ((JTextField) Gui.get(tab, "tf_gateway")).setText("192.168.1.254");
                // COM 2 at 38400, then COM 1 chosen twice
                ((AbstractButton) Gui.get(tab, "rb_rs232_2")).doClick();
                ((JComboBox) Gui.get(tab, "cb_baudrate")).setSelectedItem("38400");
                ((AbstractButton) Gui.get(tab, "rb_rs232_1")).doClick();
                ((AbstractButton) Gui.get(tab, "rb_rs232_1")).doClick();
            }
        });
        Gui.press((AbstractButton) Gui.get(tab, "bt_apply"));
        Gui.answer(frame.getProperty("MessageContentApply"), Gui.YES);
        Gui.answer(frame.getProperty("cfgParaPaneMsg_2"), Gui.OK);

        controller().initControllerPagesData();
        // Bit 0 of COM 1's mode is expected set after index 1 of the emulation box is chosen.
        assertEquals(1, controller().getPage21().getMode(0) & 1);
        // Rates are kept as a shift of 300: 300 << 6 = 19200 for COM 1 and 300 << 7 = 38400 for
        // COM 2. Both must survive switching ports, and clicking COM 1 twice must not undo them.
        assertEquals(19200, 300 << controller().getPage21().getCurrentBaudRateIndex(0));
        assertEquals(38400, 300 << controller().getPage21().getCurrentBaudRateIndex(1));
        controller().initAllChannels();
        Channel lan = controller().getNetworkChannel()[0];
        // Channels are read again first, so the gateway comes from the controller and not from the
        // earlier read.
        assertEquals("192.168.1.254", lan.getIPGateString(lan.getIPEntry(new ArrayList())));
    }

    @Test
    public void controllerParametersAreAppliedAndReadBack() throws Exception
    {
        final Object tab = parameterTab("panController");
        Gui.onEdt(new Gui.Step() {
            public void run() throws Exception {
                ((JComboBox) Gui.get(tab, "cb_optimizePolicy")).setSelectedIndex(1);
                ((JComboBox) Gui.get(tab, "cb_syncPeriod")).setSelectedItem("60");
                ((JTextField) Gui.get(tab, "tf_ctlrName")).setText("Rack 3");
            }
        });
        Gui.press((AbstractButton) Gui.get(tab, "bt_apply"));
        Gui.answer(frame.getProperty("MessageContentApply"), Gui.YES);
        Gui.answer(frame.getProperty("cfgParaPaneMsg_2"), Gui.OK);

        controller().initControllerPagesData();
        assertEquals("Rack 3", controller().getControllerName());
        long mode = controller().getPage31().getMode();
        // 0x100 masks bit 8, which is expected set after index 1 of the optimization policy box.
        assertEquals(0x100, mode & 0x100);
        // the period is kept by its place in the box: disabled, continuous, 30, 60 s...
        assertEquals(3, mode >> 16 & 7);

        // "Not Defined" clears the controller's unique ID
        Gui.onEdt(new Gui.Step() {
            public void run() throws Exception {
                ((JTextField) Gui.get(tab, "tf_uniqueID")).setText(frame.getProperty("NotDefined"));
            }
        });
        Gui.press((AbstractButton) Gui.get(tab, "bt_apply"));
        Gui.answer(frame.getProperty("MessageContentApply"), Gui.YES);
        Gui.answer(frame.getProperty("cfgParaPaneMsg_2"), Gui.OK);
        controller().initControllerPagesData();
        assertEquals(0, controller().getUID());
    }

    @Test
    public void hostSideParametersAreAppliedAndReadBack() throws Exception
    {
        final Object tab = parameterTab("panHostSide");
        Gui.onEdt(new Gui.Step() {
            public void run() throws Exception {
                ((JComboBox) Gui.get(tab, "cb_hostMaxQueue")).setSelectedItem("64");
                ((JComboBox) Gui.get(tab, "cb_lunPerID")).setSelectedItem("16 " + frame.getProperty("LUNs"));
            }
        });
        // This tab's Apply button sits on paramNode and not on the tab itself.
        Gui.press((AbstractButton) Gui.get(frame.paramNode, "butHostSideApply"));
        Gui.answer(frame.getProperty("MessageContentApply"), Gui.YES);
        Gui.answer(frame.getProperty("cfgParaPaneMsg_2"), Gui.OK);

        controller().initControllerPagesData();
        // Subtraction binds before the shift, so this is 1 << (count − 1); a stored 7 gives 1 << 6
        // = 64.
        assertEquals(64, 1 << controller().getPage61().getCurrentHostQueCount() - 1);
        assertEquals(16, controller().getPage61().getCurrentLuns());
    }

    @Test
    public void redundantControllerParametersAreAppliedAndReadBack() throws Exception
    {
        final Object tab = parameterTab("panRedundant");
        final JComboBox assignment = (JComboBox) Gui.get(tab, "cbxCtlrAssign");
        final JComboBox hostFail = (JComboBox) Gui.get(tab, "cbxHostFail");
        final JComboBox remote = (JComboBox) Gui.get(tab, "cbxRemoteRedundant");
        // Both boxes must already be on screen before anything is set.
        assertTrue(hostFail.isShowing() && remote.isShowing());
        Gui.onEdt(new Gui.Step() {
            public void run() throws Exception {
                assignment.setSelectedItem(frame.getProperty("RedundantParam_CtlrAssignByLocation"));
                hostFail.setSelectedIndex(1);
                remote.setSelectedIndex(1);
            }
        });
        Gui.press((AbstractButton) Gui.get(tab, "butApply"));
        Gui.answer(frame.getProperty("MessageContentApply"), Gui.YES);
        // a remote redundant controller takes a reset
        Gui.answer(frame.getProperty("cfgParaPaneMsg_1"), Gui.OK);
        Gui.waitFor("the assignment by slot", new Gui.Condition() {
            public boolean holds() throws Exception {
                // The pages are read again on each poll until bit 8 of the redundant mode is set.
                controller().initControllerPagesData();
                return (controller().getPage52().getCurrentRedundantConMode() & 0x100) != 0;
            }
        });
        // A result of 0 under mask 8 means bit 3 is clear; 6 under mask 6 means bits 1 and 2 are
        // both set.
        assertEquals(0, controller().getPage52().getCurrentRedundantConMode() & 8);
        assertEquals(6, controller().getPage52().getCurrentRedundantConMode() & 6);
        // the tab reads it back as it was set
        Gui.waitFor("the tab read again", new Gui.Condition() {
            public boolean holds() { return assignment.getSelectedIndex() == 1; }
        });
    }

    @Test
    public void thresholdIsAppliedAndReadBack() throws Exception
    {
        final Object tab = parameterTab("panThreshold");
        Gui.waitFor("the sensors listed", new Gui.Condition() {
            public boolean holds() throws Exception { return ((JTable) Gui.get(tab, "jTable1")).getRowCount() > 0; }
        });
        Gui.onEdt(new Gui.Step() {
            public void run() throws Exception {
                JTable sensors = (JTable) Gui.get(tab, "jTable1");
                click(sensors, row(sensors, "Board temperature"), 1);
            }
        });
        // The menu text holds a #TriggerType# placeholder, which is replaced by the sensor's name
        // to find the item.
        Gui.press(command(frame.getProperty("configurationParameterTriggerThresholdMenu")
                      .replaceAll("#TriggerType#", "Board temperature")));
        // thresholdDlg is taken from the tab before it shows; the wait then polls until it is on
        // screen.
        final Object dialog = Gui.get(tab, "thresholdDlg");
        Gui.waitFor("the threshold box", new Gui.Condition() {
            public boolean holds() { return ((Window) dialog).isShowing(); }
        });
        Gui.onEdt(new Gui.Step() {
            public void run() throws Exception {
                ((JTextField) Gui.get(dialog, "txtHigh")).setText("70");
                ((AbstractButton) Gui.get(dialog, "butOk")).doClick();
            }
        });
        // The SAFTE devices are read again from the controller, and the threshold must equal 70
        // exactly (delta 0).
        controller().initAllSAFTEDevices();
        assertEquals(70f, sensor(controller(), "Board temperature").getCurHighTemperatureThreshold(), 0);
    }

    @Test
    public void beeperIsMutedAndTheControllerReset() throws Exception
    {
        final Object tab = parameterTab("panSystemFunction");
        set(agent.controller, "beeping", Boolean.TRUE);
        choose(tab, "rb_muteBeeper");
        Gui.answer(frame.getProperty("SysFunConfirm_1"), Gui.YES);
        Gui.waitFor("the beeper muted", new Gui.Condition() {
            public boolean holds() throws Exception { return Gui.get(agent.controller, "beeping").equals(Boolean.FALSE); }
        });

        // a session of its own sees the controller's events
        controller().register();
        choose(tab, "rb_resetCtlr");
        Gui.answer(frame.getProperty("SysFunConfirm_2"), Gui.YES);
        // The frame leaves desk.allFrames once the reset ends its session. The field frame stays
        // set, so closeAll still disposes it.
        Gui.waitFor("the controller's window closed after the reset", new Gui.Condition() {
            public boolean holds() { return !desk.allFrames.contains(frame); }
        });
        assertTrue(controller().getAllEvents().toString().indexOf("(Controller: reset)") >= 0);
    }

    @Test
    public void factoryDefaultsAreRestoredKeepingThePassword() throws Exception
    {
        choose(parameterTab("panSystemFunction"), "rb_restoreFactoryDef");
        Gui.answer(frame.getProperty("SysFunConfirm_15"), Gui.YES);
        Gui.answer(frame.getProperty("SysFunConfirm_14"), Gui.YES);
        Gui.answer(frame.getProperty("SysFunRestoreFactoryDefaultSuccess"), Gui.OK);
        // The restore removes every logical drive, yet the password still matches the one Gui
        // uses.
        assertEquals(0, controller().getLogicalDriveList(0).length);
        assertEquals(Gui.PASSWORD, Gui.get(agent.controller, "password"));
    }

    @Test
    public void nvramIsSavedToTheDisksAndRestored() throws Exception
    {
        final Object tab = parameterTab("panSystemFunction");
        choose(tab, "rb_saveNvram");
        Gui.answer(frame.getProperty("SysFunConfirm_8"), Gui.YES);
        finish(frame.getProperty("SysFunNvramSaveSuccess"), "btn_close");

        // the controller's name changes after the configuration is saved
        SetPageData name = new SetPageData();
        // Writes a new name through the frame's own device after the save. The empty name read
        // after the restore is the saved one, so the restore undid the change.
        name.setPageNumber(1, 8);
        name.addDataBlock(1L, 0L, "Changed");
        frame.device.realDevice.setPageData(name);

        choose(tab, "rb_restoreNvram");
        Gui.answer(frame.getProperty("SysFunConfirm_12"), Gui.YES);
        finish(frame.getProperty("SysFunNvramRestoreSuccess"), "btn_close");
        controller().initControllerPagesData();
        assertEquals("", controller().getControllerName());
    }

    @Test
    public void settingsSavedAsXmlAreLoadedBack() throws Exception
    {
        open();
        Gui.onEdt(new Gui.Step() {
            public void run() throws Exception {
                // Selects the tab page that holds the information pane, so its tree is on screen
                // for the right click.
                JTabbedPane tabs = (JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class, frame.inforPane);
                for (int i = 0; i < tabs.getTabCount(); i++)
                    if (SwingUtilities.isDescendingFrom(frame.inforPane, tabs.getComponentAt(i)))
                        tabs.setSelectedIndex(i);
            }
        });
        final JTree tree = (JTree) Gui.find(frame.inforPane, JTree.class, null);
        // A fresh temporary directory gives a file that does not exist yet. Its length is 0 until
        // the save writes it, which is what the wait checks.
        final File saved = new File(Files.createTempDirectory("settings").toFile(), "settings.xml");
        Gui.press(treeMenuItem(tree, frame.getProperty("InfoTreePanelSaveAsXml")));
        InformationJobsTest.approve(saved);
        Gui.waitFor("the saved settings", new Gui.Condition() {
            public boolean holds() { return saved.length() > 0; }
        });

        // the controller's name changes after the settings are saved
        SetPageData name = new SetPageData();
        name.setPageNumber(1, 8);
        name.addDataBlock(1L, 0L, "Changed");
        frame.device.realDevice.setPageData(name);

        Gui.press(treeMenuItem(tree, frame.getProperty("InfoTreePanelLoadXml")));
        InformationJobsTest.approve(saved);
        // The pages are read on every poll until the name is back to empty, as it was when saved.
        Gui.waitFor("the name loaded back", new Gui.Condition() {
            public boolean holds() throws Exception {
                controller().initControllerPagesData();
                return "".equals(controller().getControllerName());
            }
        });
    }

    @Test
    public void firmwareIsDownloadedAndEngagedByTheReset() throws Exception
    {
        final Object tab = parameterTab("panSystemFunction");
        final File image = File.createTempFile("firmware", ".bin");
        image.deleteOnExit();
        final byte[] bytes = new byte[5000];
        // A fixed seed of 7 gives the same 5000 bytes on each run; the wait compares them with the
        // agent's firmware field.
        new Random(7).nextBytes(bytes);
        FileOutputStream out = new FileOutputStream(image);
        out.write(bytes);
        out.close();

        choose(tab, "rb_downloadFw");
        Gui.answer(frame.getProperty("SysFunConfirm_4"), Gui.YES);
        InformationJobsTest.approve(image);
        // The box is closed with btn_reset rather than btn_close. The image is then expected to be
        // running in the agent.
        finish(frame.getProperty("SysFunFwDownloadSuccess"), "btn_reset");
        Gui.waitFor("the new firmware running", new Gui.Condition() {
            public boolean holds() throws Exception {
                return Arrays.equals(bytes, (byte[]) Gui.get(agent.controller, "firmware"));
            }
        });
    }

    /** Picks the system function and presses Apply. */
    static void choose(final Object tab, final String function) throws Exception
    {
        Gui.onEdt(new Gui.Step() {
            public void run() throws Exception {
                ((AbstractButton) Gui.get(tab, function)).setSelected(true);
            }
        });
        // Apply is pressed from the test thread, after the selection has been made on the event
        // thread.
        Gui.press((AbstractButton) Gui.get(tab, "btn_apply"));
    }

    /** Waits for the function's box to tell the outcome and presses its button. */
    static void finish(final String outcome, String button) throws Exception
    {
        // A one-element array lets the anonymous Condition hand back the box it found.
        final FreezedDialog[] box = new FreezedDialog[1];
        Gui.waitFor("the box saying " + outcome, new Gui.Condition() {
            public boolean holds() throws Exception {
                box[0] = (FreezedDialog) Gui.showing(FreezedDialog.class);
                // The box must show the outcome text and have btn_close enabled, even when another
                // button such as btn_reset is pressed next.
                return box[0] != null && outcome.equals(((JLabel) Gui.get(box[0], "l_info")).getText())
                       && ((AbstractButton) Gui.get(box[0], "btn_close")).isEnabled();
            }
        });
        Gui.press((AbstractButton) Gui.get(box[0], button));
    }

    /** Opens the configuration parameters on the stand-in's controller and shows the tab. */
    Object parameterTab(String name) throws Exception
    {
        open();
        // The tab is taken before its node is shown. The loop then selects whichever page contains
        // it, since the tab may sit nested inside a page.
        final Component tab = (Component) Gui.get(frame.paramNode, name);
        Gui.onEdt(new Gui.Step() {
            public void run() throws Exception {
                show(frame.paramNode.getRootNode());
                JTabbedPane tabs = (JTabbedPane) Gui.get(frame.paramNode, "tpanParam");
                for (int i = 0; i < tabs.getTabCount(); i++)
                    if (SwingUtilities.isDescendingFrom(tab, tabs.getComponentAt(i)))
                        tabs.setSelectedIndex(i);
            }
        });
        return tab;
    }

    /**
     * Walks every list of SAFTE devices and returns the first TemperatureSensor whose deviceString
     * equals the name; throws AssertionError when none does.
     */
    static TemperatureSensor sensor(Device device, String name)
    {
        for (Iterator i = device.SAFTEDevices.values().iterator(); i.hasNext();)
            for (Iterator j = ((ArrayList) i.next()).iterator(); j.hasNext();) {
                Object d = j.next();
                if (d instanceof TemperatureSensor && ((SAFTEDevice) d).deviceString.equals(name))
                    return (TemperatureSensor) d;
            }
        throw new AssertionError("no sensor " + name);
    }

    /** Opens the map box with the command, picks ID 112, the LUN and the first partition of Data, and presses the button. */
    void mapLun(JMenuItem command, final int lun, String button) throws Exception
    {
        final LunMapFrame map = (LunMapFrame) Gui.get(frame.hostlunpanel, "lunframe");
        Gui.press(command);
        Gui.waitFor("the map box", new Gui.Condition() {
            public boolean holds() { return map.isShowing(); }
        });
        Gui.onEdt(new Gui.Step() {
            public void run() throws Exception {
                ((JComboBox) Gui.get(map, "jComboBox9")).setSelectedItem("112");
                ((JComboBox) Gui.get(map, "jComboBox11")).setSelectedItem(new Integer(lun));
                // The first logical drive in the list is selected and clicked like the channel's
                // ID list, through a dispatched mouse event.
                JList lds = ((LdListViewPane) Gui.get(map, "ldlabelpanel")).listLd;
                lds.setSelectedIndex(0);
                Rectangle cell = lds.getCellBounds(0, 0);
                lds.dispatchEvent(new MouseEvent(lds, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                        cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON1));
            }
        });
        selectPartitionAndPress(Gui.get(map, "partitionpanel"), 0, (AbstractButton) Gui.get(map, button));
    }

    /**
     * Compares the string form of the controller's partition list, pairs of offset and size, for
     * example "[[0, 500000]]" for one whole partition.
     */
    void waitForPartitions(final int id, final String offsetsAndSizes) throws Exception
    {
        Gui.waitFor("the partitions " + offsetsAndSizes, new Gui.Condition() {
            public boolean holds() throws Exception {
                return offsetsAndSizes.equals(controller().getPartitionAllList(id).toString());
            }
        });
    }

    // ---- helpers

    void open() throws Exception
    {
        // The agent comes first, so its port is known when the frame connects.
        agent = Gui.startAgent();
        desk = Gui.start();
        frame = Gui.open(desk, agent.getPort(), false);
    }

    /** Creates a logical drive of the drives in the slots with the create pane's first choices. */
    void createLd(final int[] slots) throws Exception
    {
        Gui.onEdt(new Gui.Step() {
            public void run() throws Exception {
                show(frame.ldPane1.getRootNode());
                for (int i = 0; i < slots.length; i++)
                    clickDrive((Container) Gui.get(frame.ldPane1, "frontView"), slots[i]);
            }
        });
        Gui.press((AbstractButton) Gui.get(frame.ldPane1, "butOk"));
        Gui.answer(frame.getProperty("configCreateLdPanel_Msg_InitComplete"), Gui.OK);
        // The selected-drive table emptying shows the pane is ready, so a second createLd does not
        // click into a selection left from the first.
        Gui.waitFor("the create pane cleared", new Gui.Condition() {
            public boolean holds() throws Exception {
                return ((JTable) Gui.get(frame.ldPane1, "tableSelectList")).getRowCount() == 0;
            }
        });
    }

    /** A session of its own on the stand-in's controller, to read back what the program changed. */
    Device controller() throws Exception
    {
        if (readBack == null) {
            // Opened once with the agent controller's uid and deviceId, then reused. Only the
            // pages are read here, so callers run the other init calls before reading channels,
            // drives or sensors.
            readBack = new Device("127.0.0.1", agent.getPort(), agent.controller.uid, agent.controller.deviceId,
                                  (byte) 4, false);
            readBack.initControllerPagesData();
        }
        return readBack;
    }

    /** Right-clicks the tree and returns the item of its popup menu, the popup closed. */
    static JMenuItem treeMenuItem(final JTree tree, final String text) throws Exception
    {
        final JMenuItem[] rc = new JMenuItem[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // The release carries popupTrigger true and button 3 and goes straight to each of
                // the tree's listeners, so the popup code runs without a real mouse. The item is
                // then looked up while still on the event thread.
                MouseEvent e = new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3);
                MouseListener[] l = tree.getMouseListeners();
                for (int i = 0; i < l.length; i++)
                    l[i].mouseReleased(e);
                rc[0] = InformationJobsTest.popupItem(text);
            }
        });
        return rc[0];
    }

    /** Picks a command of a partition's menu, selecting the partition first as a right click on it does. */
    static void partitionCommand(Object panel, int index, String item) throws Exception
    {
        selectPartitionAndPress(panel, index, (AbstractButton) Gui.get(panel, item));
    }

    /** Selects a partition, once the partitions are laid out, and presses the button in the same event. */
    static void selectPartitionAndPress(final Object panel, final int index, final AbstractButton button)
        throws Exception
    {
        Gui.waitFor("the partitions shown", new Gui.Condition() {
            public boolean holds() { return ((PartitionPanel) panel).isShowing(); }
        });
        // a new layout of the partitions drops their selection: let it happen first
        Thread.sleep(500);
        Gui.flush();
        // invokeLater puts the selection and doClick in one event, so no new layout can drop the
        // selection between them. The test thread also does not block on a box the click opens.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                PartitionPanel p = (PartitionPanel) panel;
                if (p.getSelectedIndex() != index)
                    p.setSelectedIndex(index);
                button.doClick();
            }
        });
    }

    /** A left click on the table's cell, as the mouse gives it. */
    static void click(JTable table, int row, int column)
    {
        // changeSelection comes first; then a click two pixels in from the cell's corner reaches
        // the table's mouse listeners.
        table.changeSelection(row, column, false, false);
        Rectangle cell = table.getCellRect(row, column, false);
        table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON1));
    }

    /** Sets a field of an object of the program or the stand-in, whatever its access. */
    static void set(Object o, String name, Object value) throws Exception
    {
        // getDeclaredField finds only fields declared on the object's own class, not inherited
        // ones.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    /** Opens the pane of a navigation tree node, as a click on the node does. */
    void show(DefaultMutableTreeNode node)
    {
        frame.naviTree.setSelectionPath(new TreePath(node.getPath()));
    }

    /** The item of the frame's command menu with the given text. */
    JMenuItem command(String text)
    {
        // Matches the text exactly; throws AssertionError when no item of the command menu has it.
        for (int i = 0; i < frame.mnuCmd.getItemCount(); i++)
            if (frame.mnuCmd.getItem(i).getText().equals(text))
                return frame.mnuCmd.getItem(i);
        throw new AssertionError("no command " + text);
    }

    static int row(JTable table, String text)
    {
        // Returns the first row that has any cell whose string form equals text; String.valueOf
        // turns a null cell into "null".
        for (int i = 0; i < table.getRowCount(); i++)
            for (int j = 0; j < table.getColumnCount(); j++)
                if (text.equals(String.valueOf(table.getValueAt(i, j))))
                    return i;
        throw new AssertionError("no row " + text);
    }

    /** Clicks the drive in the slot in a drive view, as the mouse does. */
    static void clickDrive(Container view, int slot)
    {
        // Depth-first search: each table is scanned for a DummyDrive in the slot, and other
        // containers are searched in turn. An AssertionError from a sub-container only means the
        // search moves on to the next component.
        Component[] all = view.getComponents();
        for (int i = 0; i < all.length; i++) {
            if (all[i] instanceof JTable) {
                JTable t = (JTable) all[i];
                for (int r = 0; r < t.getRowCount(); r++)
                    for (int c = 0; c < t.getColumnCount(); c++)
                        if (t.getValueAt(r, c) instanceof DummyDrive && ((DummyDrive) t.getValueAt(r, c)).slot == slot) {
                            Rectangle cell = t.getCellRect(r, c, false);
                            t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                                    cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON1));
                            return;
                        }
            }
            // A JTable is itself a Container, so a table without the drive is searched again as a
            // container before the loop moves on.
            if (all[i] instanceof Container)
                try {
                    clickDrive((Container) all[i], slot);
                    return;
                }
                catch (AssertionError e) {
                    // not in this part of the view
                }
        }
        throw new AssertionError("no drive in slot " + slot);
    }

    /** Answers the next input box with the text and OK. */
    static void answerInput(final String text) throws Exception
    {
        final JOptionPane[] pane = new JOptionPane[1];
        // Polls every window for a showing dialog whose option pane wants input; pane[0] keeps the
        // last pane looked at.
        Gui.waitFor("an input box", new Gui.Condition() {
            public boolean holds() {
                Window[] all = Window.getWindows();
                for (int i = 0; i < all.length; i++)
                    if (all[i] instanceof JDialog && all[i].isShowing()) {
                        pane[0] = (JOptionPane) Gui.find(((JDialog) all[i]).getContentPane(), JOptionPane.class, null);
                        if (pane[0] != null && pane[0].getWantsInput())
                            return true;
                    }
                return false;
            }
        });
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // The input is set before the value, because setting the value ends the option
                // pane's dialog, after which its input is read.
                pane[0].setInputValue(text);
                pane[0].setValue(Gui.OK);
            }
        });
    }
}
