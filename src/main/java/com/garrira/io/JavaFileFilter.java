package com.garrira.io;

import java.io.File;
import java.io.FileFilter;

/**
 * A FileFilter accepting Java source files.
 *
 **/
public class JavaFileFilter implements FileFilter {
    private static final String EXT = ".java";

    /** Tests for a Java source file name.
     * @param f a file reference.
     * @return true for a name ending in .java.
     */
    public final boolean accept(File f) {
        // The match is on the name suffix only and is case-sensitive, so "A.JAVA" is rejected and
        // a directory named "x.java" is accepted.
        return f.getName().endsWith(EXT);
    }
}
