/*
 * Shows logical drive and volume entries in a scrolling JList whose model can be swapped. While
 * the list is unselectable it drops mouse and motion events and cannot take focus, so the user
 * cannot change the selection, but setSelectedLdLv and unSelectLdLv still can.
 */
package veltevan.view;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;

import veltevan.MainFrame;

/**
 * List of logical drives and logical volumes (DummyLD, DummyLV).
 */
public class LdListViewPane extends JPanel {
  public JList listLd;
  JScrollPane spanList = new JScrollPane();
  BorderLayout borderLayout1 = new BorderLayout();
  /**
   * The mouse overrides read this on every event; it starts true.
   */
  boolean selectable = true;

  public LdListViewPane(MainFrame parent) {
    this(parent, new DefaultListModel());
  }

  public LdListViewPane(MainFrame parent, ListModel model) {
    try {
      jbInit(model);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit(ListModel model) throws Exception {
    // a list that ignores the mouse while the user may not select
    listLd = new JList(model) {
      protected void processMouseEvent(MouseEvent e) {
        // The event is dropped before super, so neither the selection nor any added mouse listener
        // sees it.
        if (selectable) {
          super.processMouseEvent(e);
        }
      }

      protected void processMouseMotionEvent(MouseEvent e) {
        if (selectable) {
          super.processMouseMotionEvent(e);
        }
      }
    };
    listLd.setBackground(MainFrame.tableRowBackground);
    listLd.setForeground(MainFrame.tableRowForeground);
    listLd.setSelectionBackground(MainFrame.selectedBackground);
    listLd.setSelectionForeground(MainFrame.selectedForeground);
    this.setLayout(borderLayout1);
    this.setBackground(MainFrame.mainBackground);
    spanList.getViewport().setBackground(MainFrame.mainBackground);
    spanList.getViewport().add(listLd, null);
    this.add(spanList, BorderLayout.CENTER);
  }

  public void addCellRenderer(ListCellRenderer renderer) {
    listLd.setCellRenderer(renderer);
  }

  public void addMouseListenerOnDrives(MouseListener listener) {
    // Removing the listener first means a listener passed twice is registered once.
    listLd.removeMouseListener(listener);
    listLd.addMouseListener(listener);
  }

  public void setListModel(ListModel model) {
    listLd.setModel(model);
    // The new model may have a different length, so layout and painting are done again.
    revalidate();
    repaint();
  }

  public void setSelectable(boolean selectable) {
    this.selectable = selectable;
    listLd.setFocusable(selectable);
  }

  public void setSelectedLdLv(Object ldlv) {
    // Also scrolls the list so that a value it finds is visible.
    listLd.setSelectedValue(ldlv, true);
  }

  public void unSelectLdLv() {
    listLd.clearSelection();
  }
}
