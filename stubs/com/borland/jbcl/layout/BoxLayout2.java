/*
 * Stands in for JBuilder's com.borland.jbcl.layout.BoxLayout2: a
 * javax.swing.BoxLayout (components in a row, X_AXIS) that can be made before
 * its container is known; it binds to the container it is asked to lay out.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import javax.swing.BoxLayout;

public class BoxLayout2 implements LayoutManager2 {
    private Container target;
    private BoxLayout box;

    public BoxLayout2() {
    }

    private BoxLayout boxFor(Container c) {
        if (box == null || target != c) {
            target = c;
            box = new BoxLayout(c, BoxLayout.X_AXIS);
        }
        return box;
    }

    public void addLayoutComponent(Component comp, Object constr) {
        if (box != null) {
            box.invalidateLayout(target);
        }
    }

    public void addLayoutComponent(String name, Component comp) {
        addLayoutComponent(comp, name);
    }

    public void removeLayoutComponent(Component comp) {
        addLayoutComponent(comp, null);
    }

    public void layoutContainer(Container c) {
        boxFor(c).layoutContainer(c);
    }

    public Dimension preferredLayoutSize(Container c) {
        return boxFor(c).preferredLayoutSize(c);
    }

    public Dimension minimumLayoutSize(Container c) {
        return boxFor(c).minimumLayoutSize(c);
    }

    public Dimension maximumLayoutSize(Container c) {
        return boxFor(c).maximumLayoutSize(c);
    }

    public float getLayoutAlignmentX(Container c) {
        return boxFor(c).getLayoutAlignmentX(c);
    }

    public float getLayoutAlignmentY(Container c) {
        return boxFor(c).getLayoutAlignmentY(c);
    }

    public void invalidateLayout(Container c) {
        boxFor(c).invalidateLayout(c);
    }
}
