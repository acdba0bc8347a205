package veltevan.vds;

import jalterix.data.VdsDrive;
import jalterix.data.VdsExtent;
import jalterix.data.VdsLun;

import java.awt.Color;

/**
 * One drive of a subsystem as a bar of blocks, one block an extent, as wide
 * as its share of the drive; the extents of a LUN take the colour of the LUN.
 */
public class VdsDrivePane extends VdsBarPane {
  public VdsDrivePane(VdsDrive drive) {
    title.setText("Drive " + drive.index + " (" + (drive.getSize() >> 20) + " MB)");

    long total = Math.max(1, drive.getSize());
    for (int i = 0; i < drive.extents.size(); i++) {
      VdsExtent ex = (VdsExtent)drive.extents.get(i);
      // a free extent is blank space: a block without extent
      Block b = new Block(ex.isUsed() ? ex : null);
      if (b.ext != null && b.ext.plex != null) {
        b.setBackground(COLORS[b.ext.plex.lun.index % COLORS.length]);
        b.setText(b.ext.plex.lun.toString());
      }
      else {
        b.setBackground(Color.white);
      }
      addBlock(b, ex.getSize(), total);
    }
  }

  public boolean isDriveSelected() {
    return titleSelected;
  }

  public void showDriveSelected(boolean selected) {
    showTitleSelected(selected);
  }

  public void showPartitionByLun(VdsLun lun) {
    for (int i = 0; i < blocks.size(); i++) {
      Block b = (Block)blocks.get(i);
      if (b.ext != null && b.ext.plex != null && b.ext.plex.lun == lun)
        b.setSelected(true);
    }
  }

  /** an extent of the drive */
  public static class Block extends VdsBarPane.Block {
    public VdsExtent ext;

    Block(VdsExtent ext) {
      this.ext = ext;
    }
  }
}
