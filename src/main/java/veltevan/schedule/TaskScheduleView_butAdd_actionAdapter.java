/*
 * Hands each action of butAdd to TaskScheduleView.butAdd_actionPerformed; the listener keeps no
 * state but the view it calls.
 */
package veltevan.schedule;

import java.awt.event.ActionEvent;

class TaskScheduleView_butAdd_actionAdapter implements java.awt.event.ActionListener {
    TaskScheduleView adaptee;

    TaskScheduleView_butAdd_actionAdapter(TaskScheduleView adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.butAdd_actionPerformed(e);
    }
}
