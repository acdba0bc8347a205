/*
 * Calls PartitionPanel.pMainPanel_componentResized on each resize it hears; moves, shows and hides
 * keep ComponentAdapter's empty defaults.
 */
package veltevan.partition;

import java.awt.event.ComponentEvent;

class PartitionPanel_pMainPanel_componentAdapter extends java.awt.event.ComponentAdapter {
    PartitionPanel adaptee;

    PartitionPanel_pMainPanel_componentAdapter(PartitionPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void componentResized(ComponentEvent e) {
        adaptee.pMainPanel_componentResized(e);
    }
}
