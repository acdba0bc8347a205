/*
 * Shows the device's channel list model in a single-selection JList inside a scroll pane, using
 * the main colours; the caller adds the cell renderer and mouse listeners afterwards.
 */
package veltevan.view;

import java.awt.BorderLayout;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

import veltevan.MainFrame;
import veltevan.channel.HostChannelPanel;

/**
 * List of the controller's channels (DummyChannel), in the order of the
 * device's channel list.
 */
public class ChannelListViewPane extends JPanel {
  MainFrame parent;
  public JList list;
  public JScrollPane spanMain = new JScrollPane();
  BorderLayout borderLayout1 = new BorderLayout();

  public ChannelListViewPane(MainFrame parent, HostChannelPanel chlPanel) {
    this.parent = parent;
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    // The list uses the device's own model, so changes to lstmodChannelList appear in the list
    // without being set again.
    list = new JList(parent.device.lstmodChannelList);
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    list.setBackground(MainFrame.tableRowBackground);
    list.setForeground(MainFrame.tableRowForeground);
    list.setSelectionBackground(MainFrame.selectedBackground);
    list.setSelectionForeground(MainFrame.selectedForeground);
    this.setLayout(borderLayout1);
    this.setBackground(MainFrame.mainBackground);
    spanMain.getViewport().setBackground(MainFrame.mainBackground);
    spanMain.getViewport().add(list, null);
    this.add(spanMain, BorderLayout.CENTER);
  }

  /**
   * The renderer must be a JComponent or the cast throws ClassCastException; it is made opaque
   * before the list uses it.
   */
  public void addCellRenderer(ListCellRenderer renderer) {
    // the renderer paints the selection as its own background
    ((JComponent) renderer).setOpaque(true);
    list.setCellRenderer(renderer);
  }

  public void addMouseListenerOnChannelList(MouseListener listener) {
    // Removing the listener first means a listener passed twice is registered once, so each click
    // reaches it once.
    list.removeMouseListener(listener);
    list.addMouseListener(listener);
  }
}
