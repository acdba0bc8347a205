/*
 * Forwards the controller parameter panel's ancestor-added and ancestor-removed events to its own
 * handlers; these fire as the panel joins or leaves a visible hierarchy. Moves are ignored.
 */
package veltevan.parameter;

import javax.swing.event.AncestorEvent;

class ControllerParamPanel_this_ancestorAdapter implements javax.swing.event.AncestorListener {
    ControllerParamPanel adaptee;

    ControllerParamPanel_this_ancestorAdapter(ControllerParamPanel adaptee) {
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
