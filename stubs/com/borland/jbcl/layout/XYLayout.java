/*
 * Stands in for JBuilder's com.borland.jbcl.layout.XYLayout: puts every
 * component at the x, y of its XYConstraints (inside the container's insets),
 * at its preferred size. The container wants room for all components.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.Hashtable;

public class XYLayout implements LayoutManager2 {
    private Hashtable constraints = new Hashtable();

    public XYLayout() {
    }

    public void addLayoutComponent(Component comp, Object constr) {
        if (constr instanceof XYConstraints) {
            constraints.put(comp, constr);
        } else {
            constraints.remove(comp);
        }
    }

    public void addLayoutComponent(String name, Component comp) {
        constraints.remove(comp);
    }

    public void removeLayoutComponent(Component comp) {
        constraints.remove(comp);
    }

    private XYConstraints getConstraints(Component comp) {
        XYConstraints c = (XYConstraints) constraints.get(comp);
        if (c == null) {
            c = new XYConstraints(0, 0, -1, -1);
        }
        return c;
    }

    public void layoutContainer(Container target) {
        synchronized (target.getTreeLock()) {
            Insets insets = target.getInsets();
            int n = target.getComponentCount();
            for (int i = 0; i < n; i++) {
                Component comp = target.getComponent(i);
                XYConstraints c = getConstraints(comp);
                // This stub gives every component its preferred size. JBuilder's XYLayout uses the
                // width and height of the XYConstraints when they are set, and takes the preferred
                // size only where they are -1.
                Dimension d = comp.getPreferredSize();
                comp.setBounds(insets.left + c.x, insets.top + c.y, d.width, d.height);
            }
        }
    }

    public Dimension preferredLayoutSize(Container target) {
        synchronized (target.getTreeLock()) {
            Insets insets = target.getInsets();
            int w = 0, h = 0;
            int n = target.getComponentCount();
            for (int i = 0; i < n; i++) {
                Component comp = target.getComponent(i);
                if (!comp.isVisible()) {
                    continue;
                }
                XYConstraints c = getConstraints(comp);
                Dimension d = comp.getPreferredSize();
                w = Math.max(w, c.x + d.width);
                h = Math.max(h, c.y + d.height);
            }
            return new Dimension(insets.left + w + insets.right,
                                 insets.top + h + insets.bottom);
        }
    }

    public Dimension minimumLayoutSize(Container target) {
        return preferredLayoutSize(target);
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
