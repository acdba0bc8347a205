/*
 * Hands each action of butApply to TaskScheduleView.butApply_actionPerformed; the listener keeps
 * no state but the view it calls.
 */
package veltevan.schedule;

import java.awt.event.ActionEvent;

class TaskScheduleView_butApply_actionAdapter implements java.awt.event.ActionListener {
    TaskScheduleView adaptee;

    TaskScheduleView_butApply_actionAdapter(TaskScheduleView adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.butApply_actionPerformed(e);
    }
}
