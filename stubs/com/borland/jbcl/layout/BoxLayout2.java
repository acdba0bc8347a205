/*
 * Stands in for JBuilder's com.borland.jbcl.layout.BoxLayout2, a
 * javax.swing.BoxLayout that can be made before its container is known.
 * The project makes one (HostLunPanel) but lays out no container with it,
 * so this stand-in is only that object.
 */
package com.borland.jbcl.layout;

public class BoxLayout2 {

    public BoxLayout2() {
    }
}
