/*
 * Forwards mouse-exit events to the given MainFrame's naviTree_mouseExited handler, passing each
 * event unchanged.
 */
package veltevan;

import java.awt.event.MouseEvent;

class MainFrame_naviTree_mouseAdapter extends java.awt.event.MouseAdapter {
    MainFrame adaptee;

    MainFrame_naviTree_mouseAdapter(MainFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void mouseExited(MouseEvent e) {
        adaptee.naviTree_mouseExited(e);
    }
}
