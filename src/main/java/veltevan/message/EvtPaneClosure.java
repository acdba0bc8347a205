/*
 * Maps the clicked header position to a model column, so sorting follows the data after columns
 * are reordered; clicks past the last column give -1 and, like double clicks, are ignored.
 */
package veltevan.message;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// Sorts the event table by the column whose header is clicked.
class EvtPaneClosure extends MouseAdapter {
    private final EvtPane pane;

    EvtPaneClosure(EvtPane pane) {
        this.pane = pane;
    }

    public void mouseClicked(MouseEvent e) {
        int viewColumn = pane.evtTable.getColumnModel().getColumnIndexAtX(e.getX());
        int column = pane.evtTable.convertColumnIndexToModel(viewColumn);
        if (e.getClickCount() == 1 && column != -1)
            pane.evtTableModel.sort1(column);
    }
}
