package veltevan.vds;

import jalterix.data.VdsDisk;
import jalterix.data.VdsDiskExtent;
import jalterix.data.VdsVolume;
import jalterix.data.VdsVolumePlex;

import java.awt.Color;

import javax.swing.JLabel;

/**
 * One disk of the host as a bar of blocks, one block an extent, as wide as
 * its share of the disk. A click on the disk title picks the whole disk.
 */
public class VdsDiskPane extends VdsBarPane {
  VdsDisk disk;
  JLabel diskTitle = title;

  public VdsDiskPane(VdsDisk disk) {
    this.disk = disk;
    long total = 0;
    for (int i = 0; i < disk.extents.size(); i++)
      total += ((VdsDiskExtent)disk.extents.get(i)).getSize();
    diskTitle.setText("Disk " + disk.index + " (" + (total >> 20) + " MB)");

    total = Math.max(1, total);
    for (int i = 0; i < disk.extents.size(); i++) {
      VdsDiskExtent ext = (VdsDiskExtent)disk.extents.get(i);
      addBlock(new Block(ext), ext.getSize(), total);
    }
    setColorByVol();
  }

  public boolean isDiskSelected() {
    return titleSelected;
  }

  /** each volume in a colour of its own, free space white */
  public void setColorByVol() {
    for (int i = 0; i < blocks.size(); i++) {
      Block b = (Block)blocks.get(i);
      if (b.ext.plex == null) {
        b.setBackground(Color.white);
        b.setText("");
      }
      else {
        b.setBackground(COLORS[b.ext.plex.vol.index % COLORS.length]);
        b.setText(b.ext.plex.vol.toString());
      }
    }
  }

  /** each plex of vol in a colour of its own, the rest grey */
  public void setColorByVolumePlex(VdsVolume vol) {
    for (int i = 0; i < blocks.size(); i++) {
      Block b = (Block)blocks.get(i);
      if (b.ext.plex != null && b.ext.plex.vol == vol) {
        b.setBackground(COLORS[b.ext.plex.index % COLORS.length]);
        b.setText("Plex " + b.ext.plex.index);
      }
      else {
        b.setBackground(Color.lightGray);
        b.setText("");
      }
    }
  }

  public void showDiskSelected(boolean selected) {
    showTitleSelected(selected);
  }

  public void showPartitionByVolPlex(VdsVolumePlex plex) {
    for (int i = 0; i < blocks.size(); i++) {
      Block b = (Block)blocks.get(i);
      if (b.ext.plex == plex)
        b.setSelected(true);
    }
  }

  public void showSelectedExtent(VdsDiskExtent ext) {
    for (int i = 0; i < blocks.size(); i++) {
      Block b = (Block)blocks.get(i);
      if (b.ext == ext)
        b.setSelected(true);
    }
  }

  /** an extent of the disk */
  public static class Block extends VdsBarPane.Block {
    public VdsDiskExtent ext;

    Block(VdsDiskExtent ext) {
      this.ext = ext;
    }
  }
}
