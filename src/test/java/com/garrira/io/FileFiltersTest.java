/*
 * Checks that the directory filter keeps only folders and the Java filter keeps only files whose
 * extension is lower-case ".java".
 */
package com.garrira.io;

import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileFiltersTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * listFiles gives no fixed order, so the names are sorted before they are compared.
     */
    private String[] names(File[] files) {
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            names[i] = files[i].getName();
        }
        Arrays.sort(names);
        return names;
    }

    @Test
    public void filtersDirectoriesAndJavaFiles() throws Exception {
        tmp.newFolder("src");
        tmp.newFile("A.java");
        // The expected result shows that an upper-case extension is not accepted.
        tmp.newFile("B.JAVA");
        tmp.newFile("notes.txt");
        assertArrayEquals(new String[] {"src"}, names(tmp.getRoot().listFiles(new DirectoryFileFilter())));
        assertArrayEquals(new String[] {"A.java"}, names(tmp.getRoot().listFiles(new JavaFileFilter())));
    }
}
