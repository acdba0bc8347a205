/*
 * Passes mouse clicks, unchanged, to HostLunPanel.HostLunTable_mouseClicked; all other mouse
 * events keep MouseAdapter's empty defaults.
 */
package veltevan.hostlunmap;

import java.awt.event.MouseEvent;

class HostLunPanel_HostLunTable_mouseAdapter extends java.awt.event.MouseAdapter {
    HostLunPanel adaptee;

    HostLunPanel_HostLunTable_mouseAdapter(HostLunPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void mouseClicked(MouseEvent e) {
        adaptee.HostLunTable_mouseClicked(e);
    }
}
