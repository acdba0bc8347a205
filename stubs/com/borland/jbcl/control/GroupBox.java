/*
 * Stands in for JBuilder's com.borland.jbcl.control.GroupBox: a panel framed
 * by an etched border that carries its label as title, drawn in the panel's
 * font and foreground once these are set.
 */
package com.borland.jbcl.control;

import java.awt.Color;
import java.awt.Font;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class GroupBox extends JPanel {
    private TitledBorder titledBorder;

    public GroupBox() {
        super();
        titledBorder = new TitledBorder(BorderFactory.createEtchedBorder(), "");
        setBorder(titledBorder);
    }

    public void setLabel(String label) {
        titledBorder.setTitle(label);
        revalidate();
        repaint();
    }

    public String getLabel() {
        return titledBorder.getTitle();
    }

    /** the project names no texture: the panel keeps its plain background */
    public void setTextureName(String name) {
    }

    public void setFont(Font font) {
        super.setFont(font);
        // the border does not exist yet while JPanel's constructor sets the look and feel font
        if (titledBorder != null) {
            titledBorder.setTitleFont(font);
        }
    }

    public void setForeground(Color fg) {
        super.setForeground(fg);
        if (titledBorder != null) {
            titledBorder.setTitleColor(fg);
        }
    }
}
