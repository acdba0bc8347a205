/*
 * Forwards each action event this listener receives to CreateLunPane.unmaskBut_actionPerformed, so
 * the pane's own method handles the click.
 */
package veltevan.vds;

import java.awt.event.ActionEvent;

class CreateLunPane_unmaskBut_actionAdapter implements java.awt.event.ActionListener {
    CreateLunPane adaptee;

    CreateLunPane_unmaskBut_actionAdapter(CreateLunPane adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.unmaskBut_actionPerformed(e);
    }
}
