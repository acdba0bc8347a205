/*
 * Forwards a click to PartitionPanel.jPanel1_mouseClicked together with the JPanel given at
 * construction, so the handler learns which panel this listener was built for.
 */
package veltevan.partition;

import java.awt.event.MouseEvent;

import javax.swing.JPanel;

class PartitionPanel_Panel_mouseAdapter extends java.awt.event.MouseAdapter {
    PartitionPanel adaptee;
    JPanel panel;

    PartitionPanel_Panel_mouseAdapter(PartitionPanel adaptee, JPanel panel) {
        this.adaptee = adaptee;
        this.panel = panel;
    }

    public void mouseClicked(MouseEvent e) {
        adaptee.jPanel1_mouseClicked(e, panel);
    }
}
