/*
 * Hands each action event it receives, unchanged, to DrivePane.copyFinBut_actionPerformed on the
 * pane given at construction.
 */
package veltevan.drive;

import java.awt.event.ActionEvent;

class DrivePane_copyFinBut_actionAdapter implements java.awt.event.ActionListener {
    DrivePane adaptee;

    DrivePane_copyFinBut_actionAdapter(DrivePane adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.copyFinBut_actionPerformed(e);
    }
}
