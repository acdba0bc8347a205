/*
 * Passes each change event straight on to jTabbedPane1_stateChanged of the DrivePane it was built
 * with, adding nothing.
 */
package veltevan.drive;

import javax.swing.event.ChangeEvent;

class DrivePane_jTabbedPane1_changeAdapter implements javax.swing.event.ChangeListener {
    DrivePane adaptee;

    DrivePane_jTabbedPane1_changeAdapter(DrivePane adaptee) {
        this.adaptee = adaptee;
    }

    public void stateChanged(ChangeEvent e) {
        adaptee.jTabbedPane1_stateChanged(e);
    }
}
