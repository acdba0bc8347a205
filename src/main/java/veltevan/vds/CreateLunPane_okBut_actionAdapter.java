/*
 * Passes each action event of the OK button to CreateLunPane.okBut_actionPerformed, as received.
 */
package veltevan.vds;

import java.awt.event.ActionEvent;

class CreateLunPane_okBut_actionAdapter implements java.awt.event.ActionListener {
    CreateLunPane adaptee;

    CreateLunPane_okBut_actionAdapter(CreateLunPane adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.okBut_actionPerformed(e);
    }
}
