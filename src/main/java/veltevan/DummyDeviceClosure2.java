/*
 * Passes each action event to the panel's butOk_actionPerformed; the panel is the only state it
 * holds.
 */
package veltevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DummyDeviceClosure2 implements ActionListener
{
    private final DummyDevice.JPasswordPanel panel;

    DummyDeviceClosure2(DummyDevice.JPasswordPanel panel)
    {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        panel.butOk_actionPerformed(e);
    }
}
