package veltevan.vds;

import javax.swing.JDialog;

import veltevan.DesktopFrame;

/**
 * The options dialog of the VDS event views, one for the desktop as
 * veltevan.message.EventOption is for the controller event views.
 */
public class VdsEventOption extends JDialog {
  DesktopFrame desk;

  public VdsEventOption(DesktopFrame desk) {
    super(desk, true);
    this.desk = desk;
    setText();
  }

  public void setText() {
    setTitle(desk.getProperty("EvtPaneMnuFilterOpt"));
  }
}
