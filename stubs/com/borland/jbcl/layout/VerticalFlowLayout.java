/*
 * Stands in for JBuilder's com.borland.jbcl.layout.VerticalFlowLayout: stacks
 * the visible components of a container from top to bottom, hgap from the
 * sides, vgap from the edges and between each other. Alignment 0 puts the
 * stack at the top, 1 in the middle. With horizontal fill
 * every component is as wide as the container allows, otherwise it keeps its
 * preferred width; with vertical fill the last component takes the height
 * left over.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class VerticalFlowLayout implements LayoutManager {
    private static final int MIDDLE = 1;

    private int alignment;
    private int hgap = 5;
    private int vgap = 5;
    private boolean horizontalFill;
    private boolean verticalFill;

    public VerticalFlowLayout() {
        this(0, true, false);
    }

    public VerticalFlowLayout(int alignment, boolean horizontalFill, boolean verticalFill) {
        this.alignment = alignment;
        this.horizontalFill = horizontalFill;
        this.verticalFill = verticalFill;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setHgap(int hgap) {
        this.hgap = hgap;
    }

    public void setVgap(int vgap) {
        this.vgap = vgap;
    }

    public void setHorizontalFill(boolean horizontalFill) {
        this.horizontalFill = horizontalFill;
    }

    public void setVerticalFill(boolean verticalFill) {
        this.verticalFill = verticalFill;
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container target) {
        return layoutSize(target, true);
    }

    public Dimension minimumLayoutSize(Container target) {
        return layoutSize(target, false);
    }

    private Dimension layoutSize(Container target, boolean preferred) {
        synchronized (target.getTreeLock()) {
            Insets insets = target.getInsets();
            int w = 0, h = 0, visible = 0;
            int n = target.getComponentCount();
            for (int i = 0; i < n; i++) {
                Component comp = target.getComponent(i);
                if (!comp.isVisible()) {
                    continue;
                }
                Dimension d = preferred ? comp.getPreferredSize() : comp.getMinimumSize();
                w = Math.max(w, d.width);
                h += d.height;
                visible++;
            }
            if (visible > 1) {
                h += vgap * (visible - 1);
            }
            return new Dimension(insets.left + hgap + w + hgap + insets.right,
                                 insets.top + vgap + h + vgap + insets.bottom);
        }
    }

    public void layoutContainer(Container target) {
        synchronized (target.getTreeLock()) {
            Insets insets = target.getInsets();
            int width = Math.max(0, target.getWidth() - insets.left - insets.right - hgap * 2);
            int height = target.getHeight() - insets.top - insets.bottom - vgap * 2;
            int n = target.getComponentCount();
            int used = 0, visible = 0;
            Component last = null;
            for (int i = 0; i < n; i++) {
                Component comp = target.getComponent(i);
                if (comp.isVisible()) {
                    used += comp.getPreferredSize().height;
                    visible++;
                    last = comp;
                }
            }
            if (visible > 1) {
                used += vgap * (visible - 1);
            }
            int extra = Math.max(0, height - used);
            int y = insets.top + vgap;
            // Only MIDDLE shifts the stack here, so alignment 2 is placed at the top, like 0.
            // JBuilder's class defines 2 as BOTTOM and puts the stack at the bottom of the
            // container.
            if (!verticalFill && alignment == MIDDLE) {
                y += extra / 2;
            }
            for (int i = 0; i < n; i++) {
                Component comp = target.getComponent(i);
                if (!comp.isVisible()) {
                    continue;
                }
                Dimension d = comp.getPreferredSize();
                int w = horizontalFill ? width : d.width;
                int h = d.height;
                if (verticalFill && comp == last) {
                    h += extra;
                }
                comp.setBounds(insets.left + hgap, y, w, h);
                y += h + vgap;
            }
        }
    }
}
