/*
 * Passes each action event straight on to add_actionPerformed of the HostLunPanel it was built
 * with, adding nothing.
 */
package veltevan.hostlunmap;

import java.awt.event.ActionEvent;

class HostLunPanel_jMenuItem4_actionAdapter implements java.awt.event.ActionListener {
    HostLunPanel adaptee;

    HostLunPanel_jMenuItem4_actionAdapter(HostLunPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.add_actionPerformed(e);
    }
}
