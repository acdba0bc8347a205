/*
 * Passes mouse clicks, unchanged, to HostLunPanel.jScrollPane3_mouseClicked; all other mouse
 * events keep MouseAdapter's empty defaults.
 */
package veltevan.hostlunmap;

import java.awt.event.MouseEvent;

class HostLunPanel_jScrollPane3_mouseAdapter extends java.awt.event.MouseAdapter {
    HostLunPanel adaptee;

    HostLunPanel_jScrollPane3_mouseAdapter(HostLunPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void mouseClicked(MouseEvent e) {
        adaptee.jScrollPane3_mouseClicked(e);
    }
}
