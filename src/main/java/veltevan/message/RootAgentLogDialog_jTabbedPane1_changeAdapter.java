/*
 * Passes each change event of the dialog's tabbed pane, such as switching tabs, on to the dialog's
 * handler.
 */
package veltevan.message;

import javax.swing.event.ChangeEvent;

class RootAgentLogDialog_jTabbedPane1_changeAdapter implements javax.swing.event.ChangeListener {
    RootAgentLogDialog adaptee;

    RootAgentLogDialog_jTabbedPane1_changeAdapter(RootAgentLogDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void stateChanged(ChangeEvent e) {
        adaptee.jTabbedPane1_stateChanged(e);
    }
}
