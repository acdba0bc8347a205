package veltevan.view;

import tool.SwingWorker;

class RearViewPaneClosure extends SwingWorker {
	private final RearViewPane rearViewPane;

RearViewPaneClosure(RearViewPane rearViewPane) {
	super();
	this.rearViewPane = rearViewPane;
}
public Object construct() {
	rearViewPane.rearviewThread.setStart();
	return(this);
	}
	}
