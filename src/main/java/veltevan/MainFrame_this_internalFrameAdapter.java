/*
 * Forwards only the closed event of an internal frame to MainFrame.this_internalFrameClosed; every
 * other internal-frame event keeps the adapter's empty default.
 */
package veltevan;

import javax.swing.event.InternalFrameEvent;

class MainFrame_this_internalFrameAdapter extends javax.swing.event.InternalFrameAdapter {
    MainFrame adaptee;

    MainFrame_this_internalFrameAdapter(MainFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void internalFrameClosed(InternalFrameEvent e) {
        adaptee.this_internalFrameClosed(e);
    }
}
