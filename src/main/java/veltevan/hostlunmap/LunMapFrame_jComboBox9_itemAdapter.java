/*
 * Passes each item state change straight on to jComboBox9_itemStateChanged of the LunMapFrame it
 * was built with, adding nothing.
 */
package veltevan.hostlunmap;

import java.awt.event.ItemEvent;

class LunMapFrame_jComboBox9_itemAdapter implements java.awt.event.ItemListener {
    LunMapFrame adaptee;

    LunMapFrame_jComboBox9_itemAdapter(LunMapFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void itemStateChanged(ItemEvent e) {
        adaptee.jComboBox9_itemStateChanged(e);
    }
}
