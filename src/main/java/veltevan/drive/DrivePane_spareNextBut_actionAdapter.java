/*
 * Passes each action event straight on to spareNextBut_actionPerformed of the DrivePane it was
 * built with, adding nothing.
 */
package veltevan.drive;

import java.awt.event.ActionEvent;

class DrivePane_spareNextBut_actionAdapter implements java.awt.event.ActionListener {
    DrivePane adaptee;

    DrivePane_spareNextBut_actionAdapter(DrivePane adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.spareNextBut_actionPerformed(e);
    }
}
