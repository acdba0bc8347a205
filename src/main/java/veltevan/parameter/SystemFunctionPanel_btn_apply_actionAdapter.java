/*
 * Hands each action of btn_apply to SystemFunctionPanel.btn_apply_actionPerformed, so the panel
 * does all the handling and this listener only holds its reference.
 */
package veltevan.parameter;

import java.awt.event.ActionEvent;

class SystemFunctionPanel_btn_apply_actionAdapter implements java.awt.event.ActionListener {
    SystemFunctionPanel adaptee;

    SystemFunctionPanel_btn_apply_actionAdapter(SystemFunctionPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.btn_apply_actionPerformed(e);
    }
}
