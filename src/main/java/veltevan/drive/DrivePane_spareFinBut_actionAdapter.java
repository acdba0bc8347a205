/*
 * Hands each action event it receives, unchanged, to DrivePane.spareFinBut_actionPerformed on the
 * pane given at construction.
 */
package veltevan.drive;

import java.awt.event.ActionEvent;

class DrivePane_spareFinBut_actionAdapter implements java.awt.event.ActionListener {
    DrivePane adaptee;

    DrivePane_spareFinBut_actionAdapter(DrivePane adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.spareFinBut_actionPerformed(e);
    }
}
