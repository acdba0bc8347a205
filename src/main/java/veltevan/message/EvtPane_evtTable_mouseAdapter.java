/*
 * Passes mouse presses and releases on the event table to the EvtPane's own handlers; clicks,
 * entries and exits keep MouseAdapter's empty defaults.
 */
package veltevan.message;

import java.awt.event.MouseEvent;

class EvtPane_evtTable_mouseAdapter extends java.awt.event.MouseAdapter {
    EvtPane adaptee;

    EvtPane_evtTable_mouseAdapter(EvtPane adaptee) {
        this.adaptee = adaptee;
    }

    public void mousePressed(MouseEvent e) {
        adaptee.evtTable_mousePressed(e);
    }

    public void mouseReleased(MouseEvent e) {
        adaptee.evtTable_mouseReleased(e);
    }
}
