/*
 * Forwards each mouse click to ThresholdPanel.jTable1_mouseClicked; presses, releases and the
 * other mouse events keep MouseAdapter's empty defaults.
 */
package veltevan.parameter;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ThresholdPanelClosure2 extends MouseAdapter {
    private final ThresholdPanel panel;

    ThresholdPanelClosure2(ThresholdPanel panel) {
        this.panel = panel;
    }

    public void mouseClicked(MouseEvent e) {
        panel.jTable1_mouseClicked(e);
    }
}
