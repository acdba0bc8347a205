/*
 * Passes each action event straight on to scanBut_actionPerformed of the DrivePane it was built
 * with, adding nothing.
 */
package veltevan.drive;

import java.awt.event.ActionEvent;

class DrivePane_scanBut_actionAdapter implements java.awt.event.ActionListener {
    DrivePane adaptee;

    DrivePane_scanBut_actionAdapter(DrivePane adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.scanBut_actionPerformed(e);
    }
}
