/* Stand-in for a JSpider type: JSpider, the web spider that loads the plugins, is not served by a registry. */
package net.javacoding.jspider.core.util.config;

import java.util.Properties;

/**
 * A plugin's configuration.
 */
public class PropertySet {
    private final Properties properties;

    public PropertySet(Properties properties) {
        this.properties = properties;
    }

    public String getString(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }

    /**
     * Returns the class named by the key, or the default when the key is not set.
     * @exception IllegalArgumentException if the named class can't be loaded.
     */
    public Class getClass(String key, Class defaultValue) {
        String name = properties.getProperty(key);
        if (name == null) {
            return defaultValue;
        }
        try {
            return Class.forName(name.trim());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Class not found: " + name);
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = properties.getProperty(key);
        return value == null ? defaultValue : Boolean.valueOf(value.trim()).booleanValue();
    }
}
