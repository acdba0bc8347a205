/*
 * Passes each action event straight on to btn_reset_actionPerformed of the FreezedDialog it was
 * built with, adding nothing.
 */
package veltevan.job;

import java.awt.event.ActionEvent;

class FreezedDialog_btn_reset_actionAdapter implements java.awt.event.ActionListener {
    FreezedDialog adaptee;

    FreezedDialog_btn_reset_actionAdapter(FreezedDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.btn_reset_actionPerformed(e);
    }
}
