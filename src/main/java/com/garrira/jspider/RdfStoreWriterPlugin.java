package com.garrira.jspider;

import com.garrira.store.StoreManager;
import com.garrira.store.StoreManagerFactory;
import com.garrira.util.ApplicationContext;

import java.io.InputStream;
import java.net.URL;

import net.javacoding.jspider.core.logging.LogFactory;
import net.javacoding.jspider.core.util.config.PropertySet;
import net.javacoding.jspider.spi.Plugin;

/**
 * A JSpider event plugin for RDF document streams.
 *
 *
 **/
public class RdfStoreWriterPlugin 
extends AbstractRdfPlugin implements Plugin {
    private static final String DESCRIPTION 
        = "Store RDF documents in a Sesame repository.";
    private static final String NAME        
        = "RDF document store plugin for JSpider";
    private static final String VERSION     = "v0.5";

    /**
     * This field is declared here, not inherited from a store manager base class, so this class
     * defines its own shutdown.
     */
    protected StoreManager manager;

    /** Constructs the plugin from a property set.
     */
    public RdfStoreWriterPlugin(PropertySet p) {
        ApplicationContext context;

        if (p != null) {
            context = RdfStoreWriterPlugin.getApplicationContext(p);
        } else {
            throw new IllegalArgumentException
            ("Null property set not permitted.");
        }        
        log = LogFactory.getLog
        (RdfStoreWriterPlugin.class);
        try {
            log.info(loadApplicationProfile(context));
        } catch (Exception e) {
            log.error(new StringBuffer()
            .append("Could not load custom application profile. ")
            .append(e.getMessage())
            .toString());
        }
        try {
            // Any failure leaves manager null; parse then fails on it and logs the error.
            manager = StoreManagerFactory.newStoreManager
            (context);
        } catch (Exception se) {
            log.error(se.getMessage());
        }
    }

    /** Parses an RDF XML document and adds statements to the manager.
     * @param i an input stream.
     * @param url the URL of the resource.
     */
    protected final void parse(InputStream i, URL url) {
        if (i != null && url != null) {
            try {
                log.info(new StringBuffer()
                .append("Adding XML/RDF stream at ")
                .append(url.toExternalForm())
                .toString());
                // The URL is passed with the stream, presumably as the base for relative
                // references in the RDF.
                manager.addXmlRdfStream(i, url);
            } catch (Exception e) {
                log.error(new StringBuffer()
                .append("Could not add XML RDF data. ")
                .append(e.getMessage())
                .toString());
            }
        } else {
            throw new IllegalArgumentException
            ("Null arguments not permitted.");
        }
    }

    /** Shuts down the RDF repository.
     */
    public final void shutdown() {
        if (manager != null) {
            manager.shutdown();
        }
    }

    /** Returns a description of the plugin.
     */
    public final String getDescription() {
        return DESCRIPTION;
    }

    /** Returns the plugin name.
     */
    public final String getName() {
        return NAME;
    }

    /** Returns the plugin version.
     */
    public final String getVersion() {
        return VERSION;
    }
}
