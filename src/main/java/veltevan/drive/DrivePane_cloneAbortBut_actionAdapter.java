/*
 * Passes each action event straight on to cloneAbortBut_actionPerformed of the DrivePane it was
 * built with, adding nothing.
 */
package veltevan.drive;

import java.awt.event.ActionEvent;

class DrivePane_cloneAbortBut_actionAdapter implements java.awt.event.ActionListener {
    DrivePane adaptee;

    DrivePane_cloneAbortBut_actionAdapter(DrivePane adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.cloneAbortBut_actionPerformed(e);
    }
}
