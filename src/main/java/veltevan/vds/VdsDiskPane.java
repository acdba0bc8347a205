package veltevan.vds;

import jalterix.data.VdsDisk;
import jalterix.data.VdsDiskExtent;
import jalterix.data.VdsVolume;
import jalterix.data.VdsVolumePlex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import veltevan.MainFrame;

/**
 * One disk of the host as a bar of blocks, one block an extent, as wide as
 * its share of the disk. A click on the disk title picks the whole disk.
 */
public class VdsDiskPane extends JPanel {
  static final int BAR_WIDTH = 500;

  VdsDisk disk;
  JLabel diskTitle = new JLabel();
  JPanel bar = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
  ArrayList blocks = new ArrayList();
  boolean diskSelected = false;

  public VdsDiskPane(VdsDisk disk) {
    this.disk = disk;
    setLayout(new BorderLayout());
    setBackground(MainFrame.mainBackground);
    bar.setBackground(MainFrame.mainBackground);
    long total = 0;
    for (int i = 0; i < disk.extents.size(); i++)
      total += ((VdsDiskExtent)disk.extents.get(i)).getSize();
    diskTitle.setText("Disk " + disk.index + " (" + (total >> 20) + " MB)");
    diskTitle.setPreferredSize(new Dimension(150, 24));
    diskTitle.setBackground(MainFrame.selectedBackground);
    diskTitle.setForeground(MainFrame.mainForeground);
    add(diskTitle, BorderLayout.WEST);
    add(bar, BorderLayout.CENTER);

    total = Math.max(1, total);
    for (int i = 0; i < disk.extents.size(); i++) {
      VdsDiskExtent ext = (VdsDiskExtent)disk.extents.get(i);
      Block b = new Block(ext);
      int width = (int)Math.max(10, ext.getSize() * BAR_WIDTH / total);
      b.setPreferredSize(new Dimension(width, 24));
      b.setToolTipText((ext.getSize() >> 20) + " MB");
      blocks.add(b);
      bar.add(b);
    }
    setColorByVol();
  }

  public void addBlockAction(ActionListener l) {
    for (int i = 0; i < blocks.size(); i++)
      ((Block)blocks.get(i)).listeners.add(l);
  }

  public boolean isDiskSelected() {
    return diskSelected;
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
        b.setBackground(VdsDrivePane.COLORS[b.ext.plex.vol.index % VdsDrivePane.COLORS.length]);
        b.setText(b.ext.plex.vol.toString());
      }
    }
  }

  /** each plex of vol in a colour of its own, the rest grey */
  public void setColorByVolumePlex(VdsVolume vol) {
    for (int i = 0; i < blocks.size(); i++) {
      Block b = (Block)blocks.get(i);
      if (b.ext.plex != null && b.ext.plex.vol == vol) {
        b.setBackground(VdsDrivePane.COLORS[b.ext.plex.index % VdsDrivePane.COLORS.length]);
        b.setText("Plex " + b.ext.plex.index);
      }
      else {
        b.setBackground(Color.lightGray);
        b.setText("");
      }
    }
  }

  public void showDiskSelected(boolean selected) {
    diskSelected = selected;
    diskTitle.setOpaque(selected);
    diskTitle.repaint();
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

  public void unSelectedAllBlock() {
    for (int i = 0; i < blocks.size(); i++)
      ((Block)blocks.get(i)).setSelected(false);
  }

  /** an extent of the disk; a click on it is handed to the block actions */
  public static class Block extends JLabel {
    public VdsDiskExtent ext;
    boolean selected = false;
    ArrayList listeners = new ArrayList();

    Block(VdsDiskExtent ext) {
      this.ext = ext;
      setOpaque(true);
      setHorizontalAlignment(CENTER);
      setBorder(BorderFactory.createLineBorder(Color.gray, 1));
      addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
          for (int i = 0; i < listeners.size(); i++)
            ((ActionListener)listeners.get(i)).actionPerformed(
                new ActionEvent(Block.this, ActionEvent.ACTION_PERFORMED, ""));
        }
      });
    }

    public boolean isSelected() {
      return selected;
    }

    public void setSelected(boolean selected) {
      this.selected = selected;
      setBorder(BorderFactory.createLineBorder(selected ? Color.black : Color.gray, selected ? 3 : 1));
    }
  }
}
