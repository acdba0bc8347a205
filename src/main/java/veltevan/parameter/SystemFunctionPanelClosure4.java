package veltevan.parameter;

import tool.SwingWorker;

// Closes the controller's window once the reset has had time to begin.
class SystemFunctionPanelClosure4 extends SwingWorker {
    private final SystemFunctionPanel panel;

    SystemFunctionPanelClosure4(SystemFunctionPanel panel) {
        this.panel = panel;
    }

    public Object construct() {
        try {
            Thread.sleep(5000);
            if (panel.parent.isVisible()) {
                panel.parent.dispose();
            }
        } catch (InterruptedException e) {
        }
        return this;
    }
}
