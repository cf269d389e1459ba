/* Stand-in for a JSpider type: JSpider, the web spider that loads the plugins, is not served by a registry. */
package net.javacoding.jspider.core.util.config;

import java.io.File;

/**
 * The spider's global configuration.
 */
public class JSpiderConfiguration {
    /** Returns the folder "output" under the working folder. */
    public File getDefaultOutputFolder() {
        return new File("output").getAbsoluteFile();
    }
}
