/*
 * Calls the controller's system function interface with code 1 on a background worker thread; an
 * exception is only printed, and the worker returns itself either way.
 */
package veltevan.parameter;

import tool.SwingWorker;

// Resets the controller.
class SystemFunctionPanelClosure2 extends SwingWorker {
    private final SystemFunctionPanel panel;

    SystemFunctionPanelClosure2(SystemFunctionPanel panel) {
        this.panel = panel;
    }

    public Object construct() {
        try {
            panel.parent.device.realDevice.systemFunction.ResetShutDownEngageController(1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return this;
    }
}
