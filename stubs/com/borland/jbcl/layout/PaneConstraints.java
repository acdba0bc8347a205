/*
 * Stands in for JBuilder's com.borland.jbcl.layout.PaneConstraints: names a
 * pane of a PaneLayout and says where it goes. Position "Root" makes it the
 * pane that fills the container; "Top", "Bottom", "Left" or "Right" splits the
 * pane named splitComponentName, giving this pane that side and the share
 * proportion (0 to 1) of its space.
 */
package com.borland.jbcl.layout;

public class PaneConstraints {
    String name;
    String splitComponentName;
    String position;
    float proportion;

    public PaneConstraints(String name, String splitComponentName, String position, float proportion) {
        this.name = name;
        this.splitComponentName = splitComponentName;
        this.position = position;
        this.proportion = proportion;
    }
}
