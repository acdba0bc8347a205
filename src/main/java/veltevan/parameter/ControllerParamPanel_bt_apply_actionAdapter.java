/*
 * Forwards the apply button's action events, unchanged, to the controller parameter panel's
 * handler.
 */
package veltevan.parameter;

import java.awt.event.ActionEvent;

class ControllerParamPanel_bt_apply_actionAdapter implements java.awt.event.ActionListener {
    ControllerParamPanel adaptee;

    ControllerParamPanel_bt_apply_actionAdapter(ControllerParamPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.bt_apply_actionPerformed(e);
    }
}
