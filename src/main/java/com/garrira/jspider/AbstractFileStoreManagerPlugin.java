package com.garrira.jspider;

import com.garrira.sax.RdfContentHandler;
import com.garrira.store.FileStoreManager;

import java.net.URL;

import net.javacoding.jspider.spi.Plugin;

/**
 * An abstract RDF parser plugin intended for file stores.
 *
 *
 **/
public abstract class AbstractFileStoreManagerPlugin 
extends AbstractRdfPlugin implements Plugin {
    /**
     * This stays null if the store manager could not be created; shutdown then does nothing.
     */
    protected FileStoreManager manager;

    /**
     * Subclasses build a fresh handler per document, tied to the given store and the document URL.
     */
    protected abstract RdfContentHandler getContentHandler
    (FileStoreManager fileStoreManager, URL url);

    /** Shuts down the file store manager.
     */
    public final void shutdown() {
        // Guards against a manager that failed to initialise, so shutdown never throws for that
        // case.
        if (manager != null) {
            manager.shutdown();
        }
    }
}
