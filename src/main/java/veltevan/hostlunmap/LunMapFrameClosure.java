package veltevan.hostlunmap;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

// Closes the map dialog on the Escape key, as its Cancel buttons do.
class LunMapFrameClosure extends AbstractAction {
    private final LunMapFrame frame;

    LunMapFrameClosure(LunMapFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.setVisible(false);
    }
}
