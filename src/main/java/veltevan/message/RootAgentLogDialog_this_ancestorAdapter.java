/*
 * Passes the dialog's ancestor-added and ancestor-removed events, raised as it joins or leaves a
 * visible hierarchy, to its handlers; moves are ignored.
 */
package veltevan.message;

import javax.swing.event.AncestorEvent;

class RootAgentLogDialog_this_ancestorAdapter implements javax.swing.event.AncestorListener {
    RootAgentLogDialog adaptee;

    RootAgentLogDialog_this_ancestorAdapter(RootAgentLogDialog adaptee) {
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
