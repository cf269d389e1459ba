/* Stand-in for a JSpider type: JSpider, the web spider that loads the plugins, is not served by a registry. */
package net.javacoding.jspider.core.util.config;

/**
 * Hands out the spider's global configuration.
 */
public class ConfigurationFactory {
    public static JSpiderConfiguration getConfiguration() {
        return new JSpiderConfiguration();
    }
}
