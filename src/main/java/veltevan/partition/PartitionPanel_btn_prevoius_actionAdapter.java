/*
 * Hands each action of btn_prevoius to PartitionPanel.btn_prevoius_actionPerformed; the listener
 * keeps no state but the panel it calls.
 */
package veltevan.partition;

import java.awt.event.ActionEvent;

class PartitionPanel_btn_prevoius_actionAdapter implements java.awt.event.ActionListener {
    PartitionPanel adaptee;

    PartitionPanel_btn_prevoius_actionAdapter(PartitionPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.btn_prevoius_actionPerformed(e);
    }
}
