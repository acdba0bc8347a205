/*
 * Forwards only ancestorAdded events to this_ancestorAdded of the HostLunPanel it was built with.
 * It ignores ancestor removal and move events.
 */
package veltevan.hostlunmap;

import javax.swing.event.AncestorEvent;

class HostLunPanel_this_ancestorAdapter implements javax.swing.event.AncestorListener {
    HostLunPanel adaptee;

    HostLunPanel_this_ancestorAdapter(HostLunPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void ancestorAdded(AncestorEvent e) {
        adaptee.this_ancestorAdded(e);
    }

    public void ancestorRemoved(AncestorEvent e) {
    }

    public void ancestorMoved(AncestorEvent e) {
    }
}
