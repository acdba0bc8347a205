/*
 * Runs as a SwingWorker started from the host channel panel. construct compares each setting whose
 * panel is visible with what selChl reports, and sends only those that differ: mode, transfer
 * clock, width, termination, parity, then SCSI IDs. Unless the parent is in dummy mode, it then
 * updates the channel and rereads the device's LUN maps, and it reports success or failure in a
 * dialog. finished passes the list's current selection back to the panel and repaints the channel
 * view.
 */
package veltevan.channel;

import java.util.Arrays;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import veltevan.DummyChannel;

import tool.SwingWorker;

// Applies the settings shown for the selected channel to the channel.
class HostChannelPanelClosure extends SwingWorker {
    private final HostChannelPanel panel;

    HostChannelPanelClosure(HostChannelPanel panel) {
        this.panel = panel;
    }

    public Object construct() {
        DummyChannel chl = panel.selChl;
        // The mode read here is the one the panel's widgets were filled for; below it decides both
        // whether the mode changed and how the IDs are read.
        int mode = chl.getChannelMode();
        try {
            // channel mode
            if (panel.canChangeChlMode) {
                int newMode = mode;
                // Combo entries 0 to 3 map to MODE_DRIVE, MODE_HOST, MODE_RCC and MODE_DriveRCC;
                // any other index keeps the current mode, so nothing is sent.
                switch (panel.cboxChlMode.getSelectedIndex()) {
                case 0:
                    newMode = DummyChannel.MODE_DRIVE;
                    break;
                case 1:
                    newMode = DummyChannel.MODE_HOST;
                    break;
                case 2:
                    newMode = DummyChannel.MODE_RCC;
                    break;
                case 3:
                    newMode = DummyChannel.MODE_DriveRCC;
                    break;
                }
                if (newMode != mode)
                    chl.setChannelMode(newMode);
            }

            // default transfer clock
            if (panel.panDefTxClock.isVisible()
                    && panel.cbb_defTxClock.getSelectedItem() != null
                    && !panel.cbb_defTxClock.getSelectedItem().toString()
                            .equals(chl.getDefSyncTransferClockString())) {
                // The clock is compared as displayed text and sent as the period that
                // getPeriodFromClockString gives for that text; a hidden panel or an empty
                // selection skips this step.
                chl.setSyncTransferClock(chl.getPeriodFromClockString(
                        panel.cbb_defTxClock.getSelectedItem().toString()));
            }

            // default transfer width: narrow or wide
            if (panel.panDefTxWidth.isVisible()
                    && panel.cbb_defTxWidth.getSelectedItem() != null
                    && !panel.cbb_defTxWidth.getSelectedItem().toString()
                            .equals(chl.getDefTransferWidthString())) {
                // The combo's selected index is sent directly as the width value, so the combo
                // entries must stay in the order the channel's width values take.
                chl.setTransferWidth(panel.cbb_defTxWidth.getSelectedIndex());
            }

            // termination
            if (panel.panTermination.isVisible()
                    && panel.rb_termEnable.isSelected() != chl.isTermEnable()) {
                chl.setTermination(panel.rb_termEnable.isSelected()
                        ? DummyChannel.TERMINATION_ENABLE
                        : DummyChannel.TERMINATION_DISABLE);
            }

            // parity check
            if (panel.panParity.isVisible()) {
                int parity = panel.rbutParityEnable.isSelected()
                        ? DummyChannel.PARITY_CHECK_ENABLE
                        : DummyChannel.PARITY_CHECK_DISABLE;
                if (parity != chl.getParity())
                    chl.setParity(parity);
            }

            // primary and secondary IDs, as the ID tab shows them for the
            // channel's mode
            if (chl.canChangeId() && chl.getChannelMode() == mode) {
                int[] pids;
                int[] sids = chl.getSID();
                // An even mode takes one primary ID from a combo box; an odd mode takes any number
                // of checked IDs from a list. The secondary IDs stay as read from the channel
                // unless their group box is shown.
                if ((mode & 1) == 0) {
                    pids = new int[] {getDriveId(panel.cmbPidDrvId,
                            "hostChannelListPanelIdAuto", DummyChannel.DRIVE_AUTO_ID)};
                    if (panel.groupBox2.isVisible())
                        sids = new int[] {getDriveId(panel.cmbSidDrvId,
                                "hostChannelListPanelIdDisable", DummyChannel.DRIVE_DISABLE_ID)};
                } else {
                    pids = getCheckedIds(panel.pidListModel);
                    if (panel.groupBox2.isVisible())
                        sids = getCheckedIds(panel.sidListModel);
                }
                // Arrays.equals also compares order, so IDs are sent unless both arrays match the
                // channel's element by element.
                if (!Arrays.equals(pids, chl.getPID())
                        || !Arrays.equals(sids, chl.getSID()))
                    chl.setScsiId(pids, sids);
            }

            if (!panel.parent.dummyMode) {
                chl.update();
                // the channel's new SCSI IDs take their LUN maps again
                panel.parent.device.initLun();
            }
            panel.msg.showMessageDialog(panel.parent.getProperty("MessageContentResetCtlr"),
                    panel.parent.getProperty("notificationDialogTitle_Notify"),
                    JOptionPane.INFORMATION_MESSAGE);
        } catch (Exception ex) {
            // An exception stops the remaining steps, but settings already sent before it stay
            // applied; the failure dialog is shown instead of the reset notice.
            ex.printStackTrace();
            panel.msg.showMessageDialog(panel.parent.getProperty("hostChannelListPanelApplyFailMsg"),
                    panel.parent.getProperty("notificationDialogTitle_Error"),
                    JOptionPane.ERROR_MESSAGE);
        }
        return this;
    }

    public void finished() {
        // The channel list's current selection is passed back to the panel so the channel is shown
        // again after the apply.
        panel.SetSelectedChannelIndex(panel.chlView.list.getSelectedIndex());
        panel.chlView.spanMain.revalidate();
        panel.chlView.spanMain.repaint();
    }

    private int getDriveId(JComboBox box, String specialKey, int specialId) {
        Object item = box.getSelectedItem();
        // The special label maps to its special ID and any other item is parsed, so "5" gives 5; a
        // non-numeric item throws, and construct reports that as a failed apply.
        if (item.toString().equals(panel.parent.getProperty(specialKey)))
            return specialId;
        return Integer.parseInt(item.toString());
    }

    private int[] getCheckedIds(DefaultListModel model) {
        // Two passes over the check boxes: the first counts the checked ones to size the array,
        // the second fills it in list order, so boxes "0", "1", "2" with 0 and 2 checked give {0,
        // 2}.
        int count = 0;
        for (int i = 0; i < model.getSize(); i++)
            if (((JCheckBox) model.getElementAt(i)).isSelected())
                count++;
        int[] ids = new int[count];
        count = 0;
        for (int i = 0; i < model.getSize(); i++) {
            JCheckBox chk = (JCheckBox) model.getElementAt(i);
            if (chk.isSelected())
                ids[count++] = Integer.parseInt(chk.getText());
        }
        return ids;
    }
}
