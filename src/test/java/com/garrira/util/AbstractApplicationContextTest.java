/*
 * Checks how PluginApplicationContext turns the output.folder and output.absolute settings into a
 * store directory, relative to the default output folder from the configuration factory.
 */
package com.garrira.util;

import static org.junit.Assert.assertEquals;

import com.garrira.jspider.PluginApplicationContext;

import java.io.File;
import java.util.Properties;

import net.javacoding.jspider.core.util.config.ConfigurationFactory;
import net.javacoding.jspider.core.util.config.PropertySet;

import org.junit.Test;

public class AbstractApplicationContextTest {

    /**
     * A null argument leaves that property unset, so the context falls back to its default for it.
     */
    private static File storeDirectory(String folder, String absolute) {
        Properties p = new Properties();
        if (folder != null) {
            p.setProperty("output.folder", folder);
        }
        if (absolute != null) {
            p.setProperty("output.absolute", absolute);
        }
        return new PluginApplicationContext(new PropertySet(p)).getStoreDirectory();
    }

    @Test
    public void resolvesTheStoreDirectory() {
        File base = ConfigurationFactory.getConfiguration().getDefaultOutputFolder();
        // Without output.folder, the store directory is the default output folder itself.
        assertEquals(base, storeDirectory(null, "true"));
        // A folder name given without output.absolute is resolved under the default output folder,
        // giving base/nt.
        assertEquals(new File(base, "nt"), storeDirectory("nt", null));
        // With output.absolute set to true, the folder is used as given and not placed under the
        // default output folder.
        assertEquals(new File("/srv/nt"), storeDirectory("/srv/nt", "true"));
    }
}
