package com.garrira.io;

import java.io.File;
import java.io.FileFilter;

/**
 * A FileFilter accepting directories.
 *
 *
 **/
public class DirectoryFileFilter implements FileFilter {
    /** Tests for a directory instance.
     * @param f a file reference.
     * @return true for a directory.
     */ 
    public final boolean accept(File f) {
        // Any directory is accepted whatever its name, including hidden ones; a plain file is
        // rejected.
        return f.isDirectory();
    }
}
