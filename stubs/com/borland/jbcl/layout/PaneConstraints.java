/*
 * Stands in for JBuilder's com.borland.jbcl.layout.PaneConstraints: names a
 * pane of a PaneLayout and says where it goes (position "Root": the pane
 * that fills the container; "Top", "Bottom", "Left" or "Right": a side of
 * the pane named splitComponentName, with the share proportion of its
 * space). The project adds only "Root" panes, one to a container, which
 * PaneLayout lays over the whole container: nothing of them is kept.
 */
package com.borland.jbcl.layout;

public class PaneConstraints {
    public PaneConstraints(String name, String splitComponentName, String position, float proportion) {
    }
}
