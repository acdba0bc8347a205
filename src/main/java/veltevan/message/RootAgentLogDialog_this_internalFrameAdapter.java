/*
 * Sends the closing of the dialog's internal frame on to
 * RootAgentLogDialog.this_internalFrameClosed; every other internal frame event keeps the
 * adapter's empty default.
 */
package veltevan.message;

import javax.swing.event.InternalFrameEvent;

class RootAgentLogDialog_this_internalFrameAdapter extends javax.swing.event.InternalFrameAdapter {
    RootAgentLogDialog adaptee;

    RootAgentLogDialog_this_internalFrameAdapter(RootAgentLogDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void internalFrameClosed(InternalFrameEvent e) {
        adaptee.this_internalFrameClosed(e);
    }
}
