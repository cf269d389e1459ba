package com.garrira.jspider;

import com.garrira.util.ApplicationContext;

import net.javacoding.jspider.core.logging.Log;
import net.javacoding.jspider.core.util.config.PropertySet;

/**
 * An abstract plugin facade.
 *
 *
 **/
public abstract class AbstractGarriRaPlugin {
    /**
     * Subclasses assign this in their constructors before any logging happens; it is used without
     * a null check.
     */
    protected Log log;

    protected static final String VENDOR = "http://www.garrira.com";

    /** Returns the vendor.
     */
    public final String getVendor() {
        return VENDOR;
    }

    /** Sets the log property for the plugin.
     */
    public final void setLog(Log l) {
        // Rejects null so that later log calls never fail on a missing logger.
        if (l != null) {
            log = l;
        } else {
            throw new IllegalArgumentException
            ("Null log not permitted.");
        }
    }

    /**
     * Initialises the plugin; does nothing by default.
     */
    public void initialize() {
        // Empty implementation.
    }

    /** Shuts down the repository.
     */
    public void shutdown() {
        // Empty implementation.
    }

    /**
     * A static factory method returning an application context backed
     * by the given property set.
     */
    public static final ApplicationContext getApplicationContext
    (PropertySet p) {
        ApplicationContext c;

        // A null property set is rejected here as well as in each plugin constructor, so the
        // failure is an IllegalArgumentException rather than a later failure inside the context.
        if (p != null) {
            c = new PluginApplicationContext(p);
        } else {
            throw new IllegalArgumentException
            ("Null property set not permitted.");
        }
        return c;
    }
}
