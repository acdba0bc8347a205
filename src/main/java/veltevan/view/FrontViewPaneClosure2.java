/*
 * Forwards every mouse click this listener receives to the pane's labRotate_mouseClicked handler;
 * other mouse events are ignored.
 */
package veltevan.view;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FrontViewPaneClosure2 extends MouseAdapter {
	private final FrontViewPane frontViewPane;

	FrontViewPaneClosure2(FrontViewPane frontViewPane) {
		this.frontViewPane = frontViewPane;
	}

	public void mouseClicked(MouseEvent e) {
		frontViewPane.labRotate_mouseClicked(e);
	}
}
