/*
 * Passes each action event to the panel's butCancel_actionPerformed; the panel is the only state
 * it holds.
 */
package veltevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DummyDeviceClosure3 implements ActionListener
{
    private final DummyDevice.JPasswordPanel panel;

    DummyDeviceClosure3(DummyDevice.JPasswordPanel panel)
    {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        panel.butCancel_actionPerformed(e);
    }
}
