/*
 * A worker whose construct step starts the dialog's event thread and returns the worker itself.
 */
package veltevan.message;

import tool.SwingWorker;

class RootAgentLogDialogClosure3 extends SwingWorker {
	private final RootAgentLogDialog dialog;

	RootAgentLogDialogClosure3(RootAgentLogDialog dialog){
		this.dialog=dialog;
	}

	public Object construct(){
		dialog.evtThread.start();
		return this;
	}
}
