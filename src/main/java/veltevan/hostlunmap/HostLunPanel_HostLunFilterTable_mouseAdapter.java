/*
 * Passes mouse clicks, unchanged, to HostLunPanel.HostLunFilterTable_mouseClicked; presses,
 * releases and other mouse events keep MouseAdapter's empty defaults.
 */
package veltevan.hostlunmap;

import java.awt.event.MouseEvent;

class HostLunPanel_HostLunFilterTable_mouseAdapter extends java.awt.event.MouseAdapter {
    HostLunPanel adaptee;

    HostLunPanel_HostLunFilterTable_mouseAdapter(HostLunPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void mouseClicked(MouseEvent e) {
        adaptee.HostLunFilterTable_mouseClicked(e);
    }
}
