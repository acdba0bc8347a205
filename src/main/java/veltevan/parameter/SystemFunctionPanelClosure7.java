/*
 * Sends code 7 to the controller on a background worker and reports success or failure in a
 * message dialog. When the worker ends, it resets the panel's failover choice, like the
 * forced-failover worker.
 */
package veltevan.parameter;

import javax.swing.JOptionPane;

import tool.SwingWorker;

// Deasserts the reset of the failed controller.
class SystemFunctionPanelClosure7 extends SwingWorker {
    private final SystemFunctionPanel panel;

    SystemFunctionPanelClosure7(SystemFunctionPanel panel) {
        this.panel = panel;
    }

    public Object construct() {
        try {
            // 7: deassert the reset of the failed controller
            panel.parent.device.realDevice.systemFunction.ResetShutDownEngageController(7);
            // Only reached when the controller call did not throw.
            panel.msg1.showMessageDialog(panel.parent.getProperty("SysFunMsgFailOverDeassert"));
        } catch (Exception ex) {
            ex.printStackTrace();
            panel.msg1.showMessageDialog(panel.parent.getProperty("SysFunMsgFailOverFail"),
                    panel.parent.getProperty("MessageTitleError"), JOptionPane.ERROR_MESSAGE);
        }
        return this;
    }

    /**
     * Puts the panel's failover selection back after construct has finished.
     */
    public void finished() {
        panel.reInitFailOverSelection();
    }
}
