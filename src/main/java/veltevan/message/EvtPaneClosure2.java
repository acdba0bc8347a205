/*
 * Forwards mouse presses and releases on the event pane to that pane's own handlers; other mouse
 * events do nothing.
 */
package veltevan.message;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EvtPaneClosure2 extends MouseAdapter {
    private final EvtPane pane;

    EvtPaneClosure2(EvtPane pane) {
        this.pane = pane;
    }

    public void mousePressed(MouseEvent e) {
        pane.this_mousePressed(e);
    }

    public void mouseReleased(MouseEvent e) {
        pane.this_mouseReleased(e);
    }
}
