/*
 * Worker whose construct step calls setStart on the given pane's sysInfoThread and returns the
 * worker itself.
 */
package veltevan.parameter;

import tool.SwingWorker;

class SystemInfoPaneClosure3 extends SwingWorker {
	private final SystemInfoPane pane;
	SystemInfoPaneClosure3(SystemInfoPane pane) { this.pane = pane; }
	public Object construct() {
		this.pane.sysInfoThread.setStart();
		return this;
	}
}
