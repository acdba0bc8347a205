/*
 * Shows the disks of the first host system in parent.vds.vdsHosts as a column of VdsDiskPane bars.
 * The panes are kept in diskPanes in the same order, so getDiskPane(i) is the pane of
 * host.disks[i]. init rebuilds all panes from the model. Every other method passes a colour,
 * selection or listener call on to each pane.
 */
package veltevan.vds;

import jalterix.data.VdsDisk;
import jalterix.data.VdsVolume;
import jalterix.data.VdsVolumePlex;
import jalterix.vds.VdsHostSystem;

import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JPanel;

import veltevan.MainFrame;
import veltevan.VdsMainFrame;

/**
 * The disks of the host system, one bar each (VdsDiskPane), in the order of
 * VdsHostSystem.disks, so that a disk's index finds its pane.
 */
public class VdsDiskgroupPane extends JPanel {
  VdsMainFrame parent;
  ArrayList diskPanes = new ArrayList();

  public VdsDiskgroupPane(VdsMainFrame parent) {
    this.parent = parent;
    // One column with any number of rows, 4 pixels apart.
    setLayout(new GridLayout(0, 1, 0, 4));
    setBackground(MainFrame.mainBackground);
  }

  /**
   * Reaches only the blocks of the current panes, so it has to be called again after each init.
   */
  public void addBlockAction(ActionListener l) {
    for (int i = 0; i < diskPanes.size(); i++)
      ((VdsDiskPane)diskPanes.get(i)).addBlockAction(l);
  }

  public int getDiskCount() {
    return diskPanes.size();
  }

  public VdsDiskPane getDiskPane(int index) {
    return (VdsDiskPane)diskPanes.get(index);
  }

  public void init() {
    // Only the first host system is shown; an empty vdsHosts makes get(0) throw before anything is
    // cleared.
    VdsHostSystem host = (VdsHostSystem)parent.vds.vdsHosts.get(0);
    removeAll();
    diskPanes.clear();
    for (int i = 0; i < host.disks.size(); i++) {
      VdsDiskPane pane = new VdsDiskPane((VdsDisk)host.disks.get(i));
      diskPanes.add(pane);
      add(pane);
    }
    // The children were replaced, so the layout has to be redone and the pane redrawn.
    revalidate();
    repaint();
  }

  public void setColorByVol() {
    for (int i = 0; i < diskPanes.size(); i++)
      ((VdsDiskPane)diskPanes.get(i)).setColorByVol();
  }

  public void setColorByVolumePlex(VdsVolume vol) {
    for (int i = 0; i < diskPanes.size(); i++)
      ((VdsDiskPane)diskPanes.get(i)).setColorByVolumePlex(vol);
  }

  public void showPartitionByVolPlex(VdsVolumePlex plex) {
    for (int i = 0; i < diskPanes.size(); i++)
      ((VdsDiskPane)diskPanes.get(i)).showPartitionByVolPlex(plex);
  }

  public void unSelectedAllDisk() {
    for (int i = 0; i < diskPanes.size(); i++)
      ((VdsDiskPane)diskPanes.get(i)).showDiskSelected(false);
  }

  public void unSelectedAllPartition() {
    for (int i = 0; i < diskPanes.size(); i++)
      ((VdsDiskPane)diskPanes.get(i)).unSelectedAllBlock();
  }
}
