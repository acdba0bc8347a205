/*
 * Forwards mouse-move events to the given MainFrame's naviTree_mouseMoved handler, passing each
 * event unchanged.
 */
package veltevan;

import java.awt.event.MouseEvent;

class MainFrame_naviTree_mouseMotionAdapter extends java.awt.event.MouseMotionAdapter {
    MainFrame adaptee;

    MainFrame_naviTree_mouseMotionAdapter(MainFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void mouseMoved(MouseEvent e) {
        adaptee.naviTree_mouseMoved(e);
    }
}
