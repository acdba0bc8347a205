/*
 * Stands in for JBuilder's com.borland.jbcl.layout.PaneLayout, which splits
 * the container's space into a tree of panes (see PaneConstraints). The
 * project gives each such container one component, its "Root" pane, so
 * every component fills the container inside its insets, and the container
 * wants the size of its largest visible component.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

public class PaneLayout implements LayoutManager2 {

    public PaneLayout() {
    }

    public void addLayoutComponent(Component comp, Object constr) {
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public void layoutContainer(Container target) {
        synchronized (target.getTreeLock()) {
            Insets insets = target.getInsets();
            int width = Math.max(0, target.getWidth() - insets.left - insets.right);
            int height = Math.max(0, target.getHeight() - insets.top - insets.bottom);
            for (int i = 0; i < target.getComponentCount(); i++) {
                target.getComponent(i).setBounds(insets.left, insets.top, width, height);
            }
        }
    }

    private Dimension layoutSize(Container target, boolean preferred) {
        synchronized (target.getTreeLock()) {
            Insets insets = target.getInsets();
            int w = 0, h = 0;
            for (int i = 0; i < target.getComponentCount(); i++) {
                Component comp = target.getComponent(i);
                if (comp.isVisible()) {
                    Dimension d = preferred ? comp.getPreferredSize() : comp.getMinimumSize();
                    w = Math.max(w, d.width);
                    h = Math.max(h, d.height);
                }
            }
            return new Dimension(insets.left + w + insets.right,
                                 insets.top + h + insets.bottom);
        }
    }

    public Dimension preferredLayoutSize(Container target) {
        return layoutSize(target, true);
    }

    public Dimension minimumLayoutSize(Container target) {
        return layoutSize(target, false);
    }

    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    public void invalidateLayout(Container target) {
    }
}
