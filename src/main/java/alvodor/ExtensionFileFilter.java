/*
 * Acts as a file chooser filter that accepts directories and files whose names end with a given
 * extension, and reports a fixed description.
 */
package alvodor;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public final class ExtensionFileFilter extends FileFilter {
    private String extension;
    private String description;

    public ExtensionFileFilter(String ext, String desc) {
        this.extension = ext;
        this.description = desc;
    }

    // Accepts directories and files ending with the configured extension.

    @Override
    public final boolean accept(File path) {
        if (path.isDirectory())
            return true;
        String fileName = path.getName();
        // The match is a case-sensitive suffix test, so with extension ".txt" the name "a.TXT" is
        // rejected.
        return fileName.endsWith(this.extension);
    }

    @Override
    public final String getDescription() {
        return this.description;
    }
}
