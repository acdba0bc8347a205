/*
 * Stands in for JBuilder's com.borland.jbcl.layout.XYConstraints: the place
 * (x, y) and size (width, height) of one component in an XYLayout; a negative
 * width or height means the component's preferred width or height.
 */
package com.borland.jbcl.layout;

public class XYConstraints {
    int x;
    int y;
    int width;
    int height;

    public XYConstraints(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
