/*
 * Shows the drives of a VdsSystem as a vertical stack of VdsDrivePane bars that init rebuilds, and
 * passes block listeners, LUN highlighting and unselection on to every bar.
 */
package veltevan.vds;

import jalterix.data.VdsDrive;
import jalterix.data.VdsLun;
import jalterix.vds.VdsSystem;

import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JPanel;

import veltevan.MainFrame;
import veltevan.VdsMainFrame;

/**
 * The drives of a subsystem, one bar each (VdsDrivePane).
 */
public class VdsDrivegroupPane extends JPanel {
  ArrayList drivePanes = new ArrayList();

  public VdsDrivegroupPane(VdsMainFrame parent) {
    // Zero rows and one column means one row per added bar, with 4 pixels between rows.
    setLayout(new GridLayout(0, 1, 0, 4));
    setBackground(MainFrame.mainBackground);
  }

  public void addBlockAction(ActionListener l) {
    // Only the bars that exist now get the listener, so call this after init; bars made by a later
    // init do not get it.
    for (int i = 0; i < drivePanes.size(); i++)
      ((VdsDrivePane)drivePanes.get(i)).addBlockAction(l);
  }

  public void init(VdsSystem vds) {
    removeAll();
    // Clearing the list with the components keeps the forwarding loops in step with what is shown.
    drivePanes.clear();
    for (int i = 0; i < vds.drives.size(); i++) {
      VdsDrivePane pane = new VdsDrivePane((VdsDrive)vds.drives.get(i));
      drivePanes.add(pane);
      add(pane);
    }
    revalidate();
    repaint();
  }

  public void showPartitionByLun(VdsLun lun) {
    for (int i = 0; i < drivePanes.size(); i++)
      ((VdsDrivePane)drivePanes.get(i)).showPartitionByLun(lun);
  }

  public void unSelectedAllPartition() {
    for (int i = 0; i < drivePanes.size(); i++)
      ((VdsDrivePane)drivePanes.get(i)).unSelectedAllBlock();
  }
}
