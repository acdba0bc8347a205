/*
 * Hands each action event it receives, unchanged, to DrivePane.copyPrevBut_actionPerformed on the
 * pane given at construction.
 */
package veltevan.drive;

import java.awt.event.ActionEvent;

class DrivePane_copyPrevBut_actionAdapter implements java.awt.event.ActionListener {
    DrivePane adaptee;

    DrivePane_copyPrevBut_actionAdapter(DrivePane adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.copyPrevBut_actionPerformed(e);
    }
}
