package com.garrira.jspider;

import com.garrira.util.AbstractApplicationContext;
import com.garrira.util.ApplicationContext;

import java.io.File;

import net.javacoding.jspider.core.util.config.ConfigurationFactory;
import net.javacoding.jspider.core.util.config.JSpiderConfiguration;
import net.javacoding.jspider.core.util.config.PropertySet;

/**
 * An application context backed by a JSpider property set.
 *
 *
 **/
public class PluginApplicationContext extends AbstractApplicationContext 
implements ApplicationContext {
    private final PropertySet propertySet;

    /** Constructs an application context.
     * @param p a property set holding the configuration parameters.
     */
    public PluginApplicationContext(PropertySet p) {
        if (p != null) {
            this.propertySet = p;
        } else {
            throw new IllegalArgumentException
            ("Null property set not permitted.");
        }
    }

    /** Returns a context property.
     * @param key the element property key.
     * @return a property string.
     */
    public final String getStringParameter(String key) {
        // A null default means a missing key returns null rather than an empty string.
        return this.propertySet.getString(key, null);
    }

    /** Returns a class parameter.
     * @param key an configuration key.
     * @return a class parameter if set.
     */
    public final Class getClassParameter(String key) {
        // A missing key yields null, which loadApplicationProfile treats as "no custom profile".
        return this.propertySet.getClass(key, null);
    }

    /** Returns a boolean parameter.
     * @param key an configuration key.
     * @return a boolean parameter.
     */
    public final boolean getBooleanParameter(String key) {
        // A missing key reads as false.
        return this.propertySet.getBoolean(key, false);
    }

    /** Returns the default store directory.
     */
    protected final File getDefaultStoreDirectory() {
        JSpiderConfiguration c;

        c = ConfigurationFactory.getConfiguration();
        // Uses the global JSpider configuration, not the property set, so every plugin shares the
        // same default folder.
        return c.getDefaultOutputFolder();
    }
}
