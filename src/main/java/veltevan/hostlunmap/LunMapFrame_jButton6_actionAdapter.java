/*
 * Passes each action event straight on to jButton6_actionPerformed of the LunMapFrame it was built
 * with, adding nothing.
 */
package veltevan.hostlunmap;

import java.awt.event.ActionEvent;

class LunMapFrame_jButton6_actionAdapter implements java.awt.event.ActionListener {
    LunMapFrame adaptee;

    LunMapFrame_jButton6_actionAdapter(LunMapFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jButton6_actionPerformed(e);
    }
}
