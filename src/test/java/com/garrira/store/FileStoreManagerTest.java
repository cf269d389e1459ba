/*
 * Tests how TripleFileStoreManager maps a subject URL to an N-Triples file path inside its output
 * folder, and that it refuses a URL whose path would climb out of that folder.
 */
package com.garrira.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garrira.jspider.Harvest;
import com.garrira.jspider.PluginApplicationContext;

import java.io.File;
import java.net.URL;

import net.javacoding.jspider.core.util.config.PropertySet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileStoreManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void mapsSubjectUrlsToFilesInsideTheOutputFolder() throws Exception {
        File folder = tmp.newFolder();
        TripleFileStoreManager manager = new TripleFileStoreManager();
        manager.initialize(new PluginApplicationContext(new PropertySet(
            Harvest.config(TripleFileStoreManager.class.getName(), folder))));
        // The .html extension is replaced by .nt. A last segment with no extension becomes a
        // folder holding index.nt, and a dotted segment before it, a.b, stays a folder.
        String[][] cases = {
            {"http://h/d/p.html", "h/d/p.nt"},
            {"http://h/a.b/c", "h/a.b/c/index.nt"},
        };
        for (int i = 0; i < cases.length; i++) {
            // Opening and then closing the stream must be enough to create the file.
            manager.getOutputStream(new URL(cases[i][0])).close();
            assertTrue(cases[i][0], new File(folder, cases[i][1]).isFile());
        }
        try {
            // Two .. segments would lead above the output folder, so this call must throw
            // IllegalArgumentException with the fixed message.
            manager.getOutputStream(new URL("http://h/../../escaped.html"));
            fail("a path climbing out of the output folder was accepted");
        } catch (IllegalArgumentException e) {
            assertEquals("Subject URL resolves outside the output folder.", e.getMessage());
        }
    }
}
