/*
 * Passes each action event straight on to cloneFinBut_actionPerformed of the DrivePane it was
 * built with, adding nothing.
 */
package veltevan.drive;

import java.awt.event.ActionEvent;

class DrivePane_cloneFinBut_actionAdapter implements java.awt.event.ActionListener {
    DrivePane adaptee;

    DrivePane_cloneFinBut_actionAdapter(DrivePane adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.cloneFinBut_actionPerformed(e);
    }
}
