/*
 * Passes mouse clicks, unchanged, to HostLunPanel.jScrollPane1_mouseClicked; all other mouse
 * events keep MouseAdapter's empty defaults.
 */
package veltevan.hostlunmap;

import java.awt.event.MouseEvent;

class HostLunPanel_jScrollPane1_mouseAdapter extends java.awt.event.MouseAdapter {
    HostLunPanel adaptee;

    HostLunPanel_jScrollPane1_mouseAdapter(HostLunPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void mouseClicked(MouseEvent e) {
        adaptee.jScrollPane1_mouseClicked(e);
    }
}
