/*
 * Base for a horizontal bar view: a title label at the west and a row of Block labels laid out
 * left to right with no gaps. addBlock sizes each block by its share of a total and keeps it in
 * blocks. A click on a block calls every listener given to addBlockAction, with the block as the
 * event source. Selection is only drawn: a selected block gets a thick black border, and a
 * selected title is painted opaque in the selected background.
 */
package veltevan.vds;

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
 * A disk or a drive as a title and a bar of blocks, one block an extent, as
 * wide as its share of the whole; a click on a block is handed to the block
 * actions.
 */
class VdsBarPane extends JPanel {
  static final int BAR_WIDTH = 500;
  static final Color[] COLORS = {new Color(127, 163, 255), new Color(255, 170, 0),
      new Color(0, 191, 105), new Color(255, 87, 117), new Color(135, 127, 255),
      new Color(200, 255, 0), new Color(0, 139, 159), new Color(255, 32, 199)};

  JLabel title = new JLabel();
  JPanel bar = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
  /**
   * The blocks in the order added, the same order as in the bar.
   */
  ArrayList blocks = new ArrayList();
  boolean titleSelected = false;

  VdsBarPane() {
    setLayout(new BorderLayout());
    setBackground(MainFrame.mainBackground);
    bar.setBackground(MainFrame.mainBackground);
    title.setPreferredSize(new Dimension(150, 24));
    title.setBackground(MainFrame.selectedBackground);
    title.setForeground(MainFrame.mainForeground);
    add(title, BorderLayout.WEST);
    add(bar, BorderLayout.CENTER);
  }

  void addBlock(Block b, long size, long total) {
    // Width is size * 500 / total pixels but at least 10; e.g. 256 MB of 1024 MB gives 125, and 1
    // MB of 1024 MB gives 10. total must not be zero.
    b.setPreferredSize(new Dimension((int)Math.max(10, size * BAR_WIDTH / total), 24));
    // Whole megabytes, rounded down by the 20-bit shift, so 1.5 MB shows as 1 MB.
    b.setToolTipText((size >> 20) + " MB");
    blocks.add(b);
    bar.add(b);
  }

  /**
   * Only blocks that exist now get the listener, so it must be called after all blocks are added.
   */
  public void addBlockAction(ActionListener l) {
    for (int i = 0; i < blocks.size(); i++)
      ((Block)blocks.get(i)).listeners.add(l);
  }

  void showTitleSelected(boolean selected) {
    titleSelected = selected;
    // A JLabel paints its background only when opaque, so this switches the selected look on and
    // off.
    title.setOpaque(selected);
    title.repaint();
  }

  public void unSelectedAllBlock() {
    for (int i = 0; i < blocks.size(); i++)
      ((Block)blocks.get(i)).setSelected(false);
  }

  public static class Block extends JLabel {
    boolean selected = false;
    ArrayList listeners = new ArrayList();

    Block() {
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
      // Selected means a 3-pixel black border; unselected goes back to the 1-pixel grey one the
      // block starts with.
      setBorder(BorderFactory.createLineBorder(selected ? Color.black : Color.gray, selected ? 3 : 1));
    }
  }
}
