/*
 * Passes each action event of the system combo box to CreateLunPane.systemCbx_actionPerformed, as
 * received.
 */
package veltevan.vds;

import java.awt.event.ActionEvent;

class CreateLunPane_systemCbx_actionAdapter implements java.awt.event.ActionListener {
    CreateLunPane adaptee;

    CreateLunPane_systemCbx_actionAdapter(CreateLunPane adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.systemCbx_actionPerformed(e);
    }
}
