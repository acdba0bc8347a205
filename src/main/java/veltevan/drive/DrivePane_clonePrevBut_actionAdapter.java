/*
 * Hands each action event it receives, unchanged, to DrivePane.clonePrevBut_actionPerformed on the
 * pane given at construction.
 */
package veltevan.drive;

import java.awt.event.ActionEvent;

class DrivePane_clonePrevBut_actionAdapter implements java.awt.event.ActionListener {
    DrivePane adaptee;

    DrivePane_clonePrevBut_actionAdapter(DrivePane adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.clonePrevBut_actionPerformed(e);
    }
}
