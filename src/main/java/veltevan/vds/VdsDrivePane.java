package veltevan.vds;

import jalterix.data.VdsDrive;
import jalterix.data.VdsExtent;
import jalterix.data.VdsLun;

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
 * One drive of a subsystem as a bar of blocks, one block an extent, as wide
 * as its share of the drive; the extents of a LUN take the colour of the LUN.
 */
public class VdsDrivePane extends JPanel {
  static final int BAR_WIDTH = 500;
  static final Color[] COLORS = {new Color(127, 163, 255), new Color(255, 170, 0),
      new Color(0, 191, 105), new Color(255, 87, 117), new Color(135, 127, 255),
      new Color(200, 255, 0), new Color(0, 139, 159), new Color(255, 32, 199)};

  VdsDrive drive;
  JLabel driveTitle = new JLabel();
  JPanel bar = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
  ArrayList blocks = new ArrayList();
  boolean driveSelected = false;

  public VdsDrivePane(VdsDrive drive) {
    this.drive = drive;
    setLayout(new BorderLayout());
    setBackground(MainFrame.mainBackground);
    bar.setBackground(MainFrame.mainBackground);
    driveTitle.setText("Drive " + drive.index + " (" + (drive.getSize() >> 20) + " MB)");
    driveTitle.setPreferredSize(new Dimension(150, 24));
    driveTitle.setBackground(MainFrame.selectedBackground);
    driveTitle.setForeground(MainFrame.mainForeground);
    add(driveTitle, BorderLayout.WEST);
    add(bar, BorderLayout.CENTER);

    long total = Math.max(1, drive.getSize());
    for (int i = 0; i < drive.extents.size(); i++) {
      VdsExtent ex = (VdsExtent)drive.extents.get(i);
      // a free extent is blank space: a block without extent
      Block b = new Block(ex.isUsed() ? ex : null);
      int width = (int)Math.max(10, ex.getSize() * BAR_WIDTH / total);
      b.setPreferredSize(new Dimension(width, 24));
      b.setToolTipText((ex.getSize() >> 20) + " MB");
      if (b.ext != null && b.ext.plex != null) {
        b.setBackground(COLORS[b.ext.plex.lun.index % COLORS.length]);
        b.setText(b.ext.plex.lun.toString());
      }
      else {
        b.setBackground(Color.white);
      }
      blocks.add(b);
      bar.add(b);
    }
  }

  public void addBlockAction(ActionListener l) {
    for (int i = 0; i < blocks.size(); i++)
      ((Block)blocks.get(i)).listeners.add(l);
  }

  public boolean isDriveSelected() {
    return driveSelected;
  }

  public void showDriveSelected(boolean selected) {
    driveSelected = selected;
    driveTitle.setOpaque(selected);
    driveTitle.repaint();
  }

  public void showPartitionByLun(VdsLun lun) {
    for (int i = 0; i < blocks.size(); i++) {
      Block b = (Block)blocks.get(i);
      if (b.ext != null && b.ext.plex != null && b.ext.plex.lun == lun)
        b.setSelected(true);
    }
  }

  public void unSelectedAllBlock() {
    for (int i = 0; i < blocks.size(); i++)
      ((Block)blocks.get(i)).setSelected(false);
  }

  /** an extent of the drive; a click on it is handed to the block actions */
  public static class Block extends JLabel {
    public VdsExtent ext;
    boolean selected = false;
    ArrayList listeners = new ArrayList();

    Block(VdsExtent ext) {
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
