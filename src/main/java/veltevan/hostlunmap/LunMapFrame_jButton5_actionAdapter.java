/*
 * Hands each action event it receives, unchanged, to LunMapFrame.addLun_actionPerformed on the
 * frame given at construction.
 */
package veltevan.hostlunmap;

import java.awt.event.ActionEvent;

class LunMapFrame_jButton5_actionAdapter implements java.awt.event.ActionListener {
    LunMapFrame adaptee;

    LunMapFrame_jButton5_actionAdapter(LunMapFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.addLun_actionPerformed(e);
    }
}
