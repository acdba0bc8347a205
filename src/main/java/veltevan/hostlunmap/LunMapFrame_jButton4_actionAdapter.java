/*
 * Passes each action event straight on to jButton4_actionPerformed of the LunMapFrame it was built
 * with, adding nothing.
 */
package veltevan.hostlunmap;

import java.awt.event.ActionEvent;

class LunMapFrame_jButton4_actionAdapter implements java.awt.event.ActionListener {
    LunMapFrame adaptee;

    LunMapFrame_jButton4_actionAdapter(LunMapFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jButton4_actionPerformed(e);
    }
}
