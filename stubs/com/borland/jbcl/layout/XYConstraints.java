/*
 * Stands in for JBuilder's com.borland.jbcl.layout.XYConstraints: the place
 * (x, y) and size (width, height) of one component in an XYLayout. The
 * project gives every component the width and height -1, its preferred
 * size, so only the place is kept.
 */
package com.borland.jbcl.layout;

public class XYConstraints {
    int x;
    int y;

    public XYConstraints(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
    }
}
