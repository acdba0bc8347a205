/*
 * Passes mouse clicks, unchanged, to HostLunPanel.WWNTable_mouseClicked; all other mouse events
 * keep MouseAdapter's empty defaults.
 */
package veltevan.hostlunmap;

import java.awt.event.MouseEvent;

class HostLunPanel_WWNTable_mouseAdapter extends java.awt.event.MouseAdapter {
    HostLunPanel adaptee;

    HostLunPanel_WWNTable_mouseAdapter(HostLunPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void mouseClicked(MouseEvent e) {
        adaptee.WWNTable_mouseClicked(e);
    }
}
