/*
 * Passes each action event of the cancel button to CreateLunPane.cancelBut_actionPerformed, as
 * received.
 */
package veltevan.vds;

import java.awt.event.ActionEvent;

class CreateLunPane_cancelBut_actionAdapter implements java.awt.event.ActionListener {
    CreateLunPane adaptee;

    CreateLunPane_cancelBut_actionAdapter(CreateLunPane adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.cancelBut_actionPerformed(e);
    }
}
