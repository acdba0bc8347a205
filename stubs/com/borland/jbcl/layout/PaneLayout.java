/*
 * Stands in for JBuilder's com.borland.jbcl.layout.PaneLayout: the container's
 * space is a tree of panes. The component added as "Root" fills it; each later
 * component splits the pane it names (see PaneConstraints) in two, taking the
 * given side and proportion, so the last to split a pane is the innermost.
 * A component added without PaneConstraints is the root if there is none yet,
 * else it takes the bottom half of the component added before it. A pane
 * whose components are all hidden gives its space to the other side.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;

public class PaneLayout implements LayoutManager2 {
    private static final String ROOT = "Root";
    private static final String TOP = "Top";
    private static final String LEFT = "Left";
    private static final String RIGHT = "Right";

    private ArrayList components = new ArrayList();
    private Hashtable constraints = new Hashtable();

    public PaneLayout() {
    }

    public void addLayoutComponent(Component comp, Object constr) {
        components.remove(comp);
        components.add(comp);
        if (constr instanceof PaneConstraints) {
            constraints.put(comp, constr);
        } else {
            constraints.remove(comp);
        }
    }

    public void addLayoutComponent(String name, Component comp) {
        addLayoutComponent(comp, null);
    }

    public void removeLayoutComponent(Component comp) {
        components.remove(comp);
        constraints.remove(comp);
    }

    /** One node of the pane tree: a component, or a split into first and second. */
    static class Pane {
        Component comp;
        String name;
        Pane first;
        Pane second;
        boolean sideBySide;
        float firstShare;

        Pane(Component comp, String name) {
            this.comp = comp;
            this.name = name;
        }

        boolean shows() {
            if (comp != null) {
                return comp.isVisible();
            }
            return first.shows() || second.shows();
        }
    }

    private Pane buildTree() {
        Pane root = null;
        Pane lastLeaf = null;
        Hashtable byName = new Hashtable();
        for (int i = 0; i < components.size(); i++) {
            Component comp = (Component) components.get(i);
            PaneConstraints pc = (PaneConstraints) constraints.get(comp);
            String name = pc != null && pc.name != null ? pc.name : "#" + i;
            Pane leaf = new Pane(comp, name);
            Pane target = null;
            if (pc == null || !ROOT.equals(pc.position)) {
                if (pc != null && pc.splitComponentName != null) {
                    target = (Pane) byName.get(pc.splitComponentName);
                }
                if (target == null) {
                    target = lastLeaf;
                }
            }
            if (target == null) {
                root = leaf;
            } else {
                String position = pc != null ? pc.position : "Bottom";
                float share = pc != null ? Math.max(0f, Math.min(1f, pc.proportion)) : 0.5f;
                Pane old = new Pane(target.comp, target.name);
                byName.put(old.name, old);
                target.comp = null;
                target.name = null;
                target.sideBySide = LEFT.equals(position) || RIGHT.equals(position);
                if (TOP.equals(position) || LEFT.equals(position)) {
                    target.first = leaf;
                    target.second = old;
                    target.firstShare = share;
                } else {
                    target.first = old;
                    target.second = leaf;
                    target.firstShare = 1f - share;
                }
            }
            byName.put(name, leaf);
            lastLeaf = leaf;
        }
        return root;
    }

    public void layoutContainer(Container target) {
        synchronized (target.getTreeLock()) {
            Insets insets = target.getInsets();
            Rectangle r = new Rectangle(insets.left, insets.top,
                                        Math.max(0, target.getWidth() - insets.left - insets.right),
                                        Math.max(0, target.getHeight() - insets.top - insets.bottom));
            HashSet placed = new HashSet();
            Pane root = buildTree();
            if (root != null) {
                place(root, r, placed);
            }
            for (int i = 0; i < components.size(); i++) {
                Component comp = (Component) components.get(i);
                if (!placed.contains(comp)) {
                    comp.setBounds(0, 0, 0, 0);
                }
            }
        }
    }

    private void place(Pane p, Rectangle r, HashSet placed) {
        if (p.comp != null) {
            p.comp.setBounds(r.x, r.y, r.width, r.height);
            placed.add(p.comp);
            return;
        }
        if (!p.first.shows()) {
            place(p.second, r, placed);
            return;
        }
        if (!p.second.shows()) {
            place(p.first, r, placed);
            return;
        }
        if (p.sideBySide) {
            int w = Math.round(r.width * p.firstShare);
            place(p.first, new Rectangle(r.x, r.y, w, r.height), placed);
            place(p.second, new Rectangle(r.x + w, r.y, r.width - w, r.height), placed);
        } else {
            int h = Math.round(r.height * p.firstShare);
            place(p.first, new Rectangle(r.x, r.y, r.width, h), placed);
            place(p.second, new Rectangle(r.x, r.y + h, r.width, r.height - h), placed);
        }
    }

    private Dimension sizeOf(Pane p, boolean preferred) {
        if (p.comp != null) {
            if (!p.comp.isVisible()) {
                return new Dimension(0, 0);
            }
            return preferred ? p.comp.getPreferredSize() : p.comp.getMinimumSize();
        }
        Dimension a = sizeOf(p.first, preferred);
        Dimension b = sizeOf(p.second, preferred);
        if (p.sideBySide) {
            return new Dimension(a.width + b.width, Math.max(a.height, b.height));
        }
        return new Dimension(Math.max(a.width, b.width), a.height + b.height);
    }

    private Dimension layoutSize(Container target, boolean preferred) {
        synchronized (target.getTreeLock()) {
            Insets insets = target.getInsets();
            Pane root = buildTree();
            Dimension d = root != null ? sizeOf(root, preferred) : new Dimension(0, 0);
            return new Dimension(insets.left + d.width + insets.right,
                                 insets.top + d.height + insets.bottom);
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
