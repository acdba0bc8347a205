/*
 * Accepts folders so the user can move through them, and files whose name ends in a dot plus the
 * extension, ignoring case; the description reads, for example, "XML Files (*.xml)".
 */
package veltevan.message;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows folders and the files of one extension.
 */
class OutputFileFilter extends FileFilter {
    String extension;
    String description;

    OutputFileFilter(String extension, String description) {
        this.extension = extension;
        this.description = description;
    }

    public boolean accept(File f) {
        if (f.isDirectory())
            return true;
        return f.getName().toLowerCase().endsWith("." + extension.toLowerCase());
    }

    public String getDescription() {
        return description + " (*." + extension + ")";
    }
}
