/*
 * Forwards ancestor-added and ancestor-removed events to the matching handlers of the RearViewPane
 * passed in; ancestor moves are dropped.
 */
package veltevan.view;

import javax.swing.event.AncestorEvent;

class RearViewPane_this_ancestorAdapter implements javax.swing.event.AncestorListener {
    RearViewPane adaptee;

    RearViewPane_this_ancestorAdapter(RearViewPane adaptee) {
        this.adaptee = adaptee;
    }

    public void ancestorAdded(AncestorEvent e) {
        adaptee.this_ancestorAdded(e);
    }

    public void ancestorRemoved(AncestorEvent e) {
        adaptee.this_ancestorRemoved(e);
    }

    public void ancestorMoved(AncestorEvent e) {
    }
}
