/*
 * Passes each item state change of cbxScanType, selections and deselections alike, to
 * TaskScheduleView.cbxScanType_itemStateChanged.
 */
package veltevan.schedule;

import java.awt.event.ItemEvent;

class TaskScheduleView_cbxScanType_itemAdapter implements java.awt.event.ItemListener {
    TaskScheduleView adaptee;

    TaskScheduleView_cbxScanType_itemAdapter(TaskScheduleView adaptee) {
        this.adaptee = adaptee;
    }

    public void itemStateChanged(ItemEvent e) {
        adaptee.cbxScanType_itemStateChanged(e);
    }
}
