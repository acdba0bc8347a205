/*
 * Forces a failover on a background worker. target[0] chooses code 5 or 6, the outcome appears in
 * a message through the panel's helper, and finished then resets the panel's failover choice.
 */
package veltevan.parameter;

import javax.swing.JOptionPane;

import tool.SwingWorker;

// Forces the primary (target[0] true) or the secondary controller to fail.
class SystemFunctionPanelClosure5 extends SwingWorker {
    private final SystemFunctionPanel panel;
    private final Object[] target;

    SystemFunctionPanelClosure5(SystemFunctionPanel panel, Object[] target) {
        this.panel = panel;
        this.target = target;
    }

    public Object construct() {
        // Unboxed before the try, so target[0] must be a non-null Boolean; anything else throws
        // out of construct.
        boolean isPrimary = ((Boolean) target[0]).booleanValue();
        try {
            // 5: fail the primary controller, 6: fail the secondary one
            panel.parent.device.realDevice.systemFunction.ResetShutDownEngageController(isPrimary ? 5 : 6);
            // Only reached if the controller call returned without throwing.
            panel.msg1.showMessageDialog(panel.parent.getProperty(isPrimary ? "SysFunMsgFailOverPrimary" : "SysFunMsgFailOverSecondary"));
        } catch (Exception ex) {
            ex.printStackTrace();
            panel.msg1.showMessageDialog(panel.parent.getProperty("SysFunMsgFailOverFail"),
                    panel.parent.getProperty("MessageTitleError"), JOptionPane.ERROR_MESSAGE);
        }
        return this;
    }

    /**
     * Runs after construct, so the failover choice is reset after both success and a caught
     * failure.
     */
    public void finished() {
        panel.reInitFailOverSelection();
    }
}
