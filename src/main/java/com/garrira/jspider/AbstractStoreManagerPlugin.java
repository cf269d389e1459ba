/*
 * Base for plugins that write RDF into a StoreManager: a subclass builds a content handler per
 * document from the manager and URL, and shutdown closes that manager.
 */
package com.garrira.jspider;

import com.garrira.sax.RdfContentHandler;
import com.garrira.store.StoreManager;

import java.net.URL;

import net.javacoding.jspider.spi.Plugin;

/**
 * An abstract RDF parser plugin.
 *
 *
 **/
public abstract class AbstractStoreManagerPlugin 
extends AbstractRdfPlugin implements Plugin {
    protected StoreManager manager;

    protected abstract RdfContentHandler getContentHandler
    (StoreManager storeManager, URL url);

    /** Shuts down the RDF repository.
     */
    public final void shutdown() {
        // The manager may never have been created, so shutdown does nothing then.
        if (manager != null) {
            manager.shutdown();
        }
    }
}
