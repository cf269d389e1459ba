package com.garrira.jspider;

import com.garrira.jtidy.TidyDriver;
import com.garrira.sax.MetaStoreWriter;
import com.garrira.sax.RdfContentHandler;
import com.garrira.sax.XhtmlMetaFilter;
import com.garrira.store.StoreManager;
import com.garrira.store.StoreManagerFactory;
import com.garrira.util.ApplicationContext;

import java.io.InputStream;
import java.net.URL;

import net.javacoding.jspider.core.logging.LogFactory;
import net.javacoding.jspider.core.util.config.PropertySet;
import net.javacoding.jspider.spi.Plugin;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLFilter;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * A JSpider event plugin storing RDF statements from (X)HTML meta
 * elements.
 *
 *
 **/
public class MetaStoreWriterPlugin 
extends AbstractStoreManagerPlugin implements Plugin {
    private static final String DESCRIPTION 
        = "Store RDF statements from (X)HTML meta elements in a Sesme repository.";
    private static final String NAME        
        = "XHTML meta RDF store plugin for JSpider";
    private static final String VERSION     = "v1.0";

    /** Constructs the plugin from a property set.
     */
    public MetaStoreWriterPlugin(PropertySet p) {
        ApplicationContext context;

        if (p != null) {
            context = MetaStoreWriterPlugin.getApplicationContext(p);
        } else {
            throw new IllegalArgumentException
            ("Null property set not permitted.");
        }        
        log = LogFactory.getLog
        (MetaStoreWriterPlugin.class);
        try {
            // Profile loading happens before the store is created; a failure here is logged and
            // the default profile is used.
            log.info(loadApplicationProfile(context));
        } catch (Exception e) {
            log.error(new StringBuffer()
            .append("Could not load custom application profile. ")
            .append(e.getMessage())
            .toString());
        }
        try {
            // Any failure leaves manager null, and then getContentHandler rejects it with an
            // IllegalArgumentException inside parse, where it is logged.
            manager = StoreManagerFactory.newStoreManager(context);
        } catch (Exception se) {
            log.error(se.getMessage());
        }
    }

    /** Parses an XHTML document and adds RDF statements to the store.
     * @param i an input stream.
     * @param u a url.
     */
    public final void parse(InputStream i, URL u) {
        if (i != null && u != null) {
            try {
                TidyDriver d;
                InputSource s;
                InputStream in;
                XMLReader r;
                XMLFilter f;
                ContentHandler h;

                d = new TidyDriver(log);
                in = d.tidyInputStream(i);
                s = new InputSource(in);
                // get the default SAX parser

                r = XMLReaderFactory.createXMLReader();
                // This must run before the parse starts, because features cannot be changed while
                // a parse is in progress.
                disableExternalEntities(r);
                // get the XHTML meta filter
                f = new XhtmlMetaFilter();
                h = this.getContentHandler(manager, u);
                // The filter reads events from r and forwards only the meta data to the handler.
                f.setParent(r);
                f.setContentHandler(h);
                f.parse(s);
            } catch (Exception e) {
                log.error(new StringBuffer()
                .append("Error parsing input stream. ")
                .append(e.getMessage())
                .toString());
            }
        } else {
            throw new IllegalArgumentException
            ("Null arguments not permitted.");
        }
    }

    /** Returns a content handler.
     * @param m a store manager.
     * @param r a resource identifier.
     */
    protected final RdfContentHandler getContentHandler
    (StoreManager m, URL r) {
        RdfContentHandler h;

        if (m != null && r!= null) {
            // A new writer is made for each document, bound to its URL as the subject.
            h = new MetaStoreWriter(m, r);
            this.configureHandler(h);
        } else {
            throw new IllegalArgumentException
            ("Null parameters not permitted.");
        }
        return h;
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
