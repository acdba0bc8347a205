/*
 * Hands each action event it receives, unchanged, to HostChannelPanel.btn_apply_actionPerformed on
 * the panel given at construction.
 */
package veltevan.channel;

import java.awt.event.ActionEvent;

class HostChannelPanel_btn_apply_actionAdapter implements java.awt.event.ActionListener {
    HostChannelPanel adaptee;

    HostChannelPanel_btn_apply_actionAdapter(HostChannelPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.btn_apply_actionPerformed(e);
    }
}
