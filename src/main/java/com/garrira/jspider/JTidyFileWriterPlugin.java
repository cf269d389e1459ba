package com.garrira.jspider;

import com.garrira.jtidy.TidyDriver;
import com.garrira.store.FileStoreManager;
import com.garrira.store.StoreException;
import com.garrira.store.StoreManagerFactory;
import com.garrira.util.ApplicationContext;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import net.javacoding.jspider.api.event.JSpiderEvent;
import net.javacoding.jspider.api.event.resource.ResourceFetchedEvent;
import net.javacoding.jspider.api.model.FetchedResource;
import net.javacoding.jspider.core.logging.LogFactory;
import net.javacoding.jspider.core.util.config.PropertySet;
import net.javacoding.jspider.spi.Plugin;

/**
 * A JSpider event plugin for HTML to XHTML transformation.
 *
 *
 **/
public class JTidyFileWriterPlugin 
extends AbstractGarriRaPlugin implements Plugin {
    /**
     * This stays null if the file store could not be created; construction still succeeds with the
     * error logged.
     */
    protected FileStoreManager manager;

    private static final String DESCRIPTION 
        = "Creates a tidied mirror copy of (X)HTML documents.";
    private static final String NAME        
        = "JTidy file writer plugin for JSpider";
    private static final String VERSION     = "v1.2";

    /** Constructs the plugin from a property set.
     */
    public JTidyFileWriterPlugin(PropertySet p) {
        ApplicationContext context;

        if (p != null) {
            // The context wraps the property set, so store settings come from the plugin's JSpider
            // configuration.
            context = JTidyFileWriterPlugin.getApplicationContext(p);
        } else {
            throw new IllegalArgumentException
            ("Null property set not permitted.");
        }
        log = LogFactory.getLog
        (JTidyFileWriterPlugin.class);
        try {
            // A StoreException is only logged, so the plugin still loads, and later parse calls
            // then log their failure.
            manager = StoreManagerFactory.newFileStoreManager(context);
        } catch (StoreException se) {
            log.error(se.getMessage());
        }
    }

    /** Notifies the plugin of a JSpiderEvent.
     */
    public final void notify(JSpiderEvent e) {
        if (e != null) {
            if (e instanceof ResourceFetchedEvent) {
                ResourceFetchedEvent rfe;
                FetchedResource resource;

                rfe = (ResourceFetchedEvent) e;
                resource = rfe.getResource();
                // The tidied copy is written under a name derived from the document URL by the
                // file store.
                this.parse(resource.getInputStream(), rfe.getURL());
            }
        } else {
            throw new IllegalArgumentException
                ("Null event reference not permitted.");
        }
    }

    /** Tidies an (X)HTML document and writes it to the file store.
     * @param i an input stream.
     * @param u the URL of the document.
     */
    protected final void parse(InputStream i, URL u) {
        if (i != null) {
            if (u != null) {
                TidyDriver d;
                OutputStream out;

                // Set to null before the try so that the output variable is definitely assigned.
                out = null;
                try {
                    // Any failure, such as a store that could not be created, is logged, as the
                    // other plugins log theirs.
                    out = manager.getOutputStream(u);
                    d = new TidyDriver(log);
                    // The input and output streams are not closed here.
                    d.parse(i, out);
                } catch (Exception se) {
                    log.error
                        (new StringBuffer()
                         .append("Could not write output. ")
                         .append(se.getMessage())
                         .toString());
                }
            } else {
                throw new IllegalArgumentException
                    ("Null URL not permitted.");
            }
        } else {
            throw new IllegalArgumentException
                ("Null input stream not permitted.");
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
