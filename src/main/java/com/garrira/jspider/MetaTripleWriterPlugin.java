package com.garrira.jspider;

import com.garrira.jtidy.TidyDriver;
import com.garrira.sax.MetaTripleWriter;
import com.garrira.sax.RdfContentHandler;
import com.garrira.sax.XhtmlMetaFilter;
import com.garrira.store.FileStoreManager;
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
 * A JSpider event plugin writing N-Triple style RDF statements from
 * (X)HTML meta elements.
 *
 *
 **/
public class MetaTripleWriterPlugin 
extends AbstractFileStoreManagerPlugin implements Plugin {
    private static final String DESCRIPTION 
        = "Writes N-Triple style RDF statements for (X)HTML documents.";
    private static final String NAME        
        = "XHTML meta triple writer plugin for JSpider";
    private static final String VERSION     = "v1.0";

    /** Constructs the plugin from a property set.
     */
    public MetaTripleWriterPlugin(PropertySet p) {
        ApplicationContext context;

        if (p != null) {
            context = MetaTripleWriterPlugin.getApplicationContext(p);
        } else {
            throw new IllegalArgumentException
            ("Null property set not permitted.");
        }
        log = LogFactory.getLog
        (MetaTripleWriterPlugin.class);
        try {
            // Profile loading happens before the store is created; a failure is logged and the
            // default profile is used.
            log.info(loadApplicationProfile(context));
        } catch (Exception e) {
            log.error(new StringBuffer()
            .append("Could not load custom application profile. ")
            .append(e.getMessage())
            .toString());
        }
        try {
            // Any failure leaves manager null; getContentHandler then throws inside parse, and the
            // error is logged there.
            manager = StoreManagerFactory.newFileStoreManager(context);
        } catch (Exception se) {
            log.error(se.getMessage());
        }
    }

    /** Parses an XHTML document and writes RDF statements to the manager.
     * @param i an input stream.
     * @param u the URL of the document.
     */
    public final void parse(InputStream i, URL u) {
        if (i != null && u != null) {
            try {
                TidyDriver t;
                InputSource s;
                InputStream in;
                XMLReader r;
                XMLFilter f;
                ContentHandler h;

                t = new TidyDriver(log);
                in = t.tidyInputStream(i);
                s = new InputSource(in);
                // The handler is created before the parser, so a null manager fails before any
                // parsing work.
                h = this.getContentHandler(manager,  u);
                // Get the default SAX parser
                r = XMLReaderFactory.createXMLReader();
                // This must be set before parse is called.
                disableExternalEntities(r);
                // Get the XHTML meta filter
                f = new XhtmlMetaFilter();
                f.setParent(r);
                f.setContentHandler(h);
                f.parse(s);
            } catch (Exception se) {
                log.error(new StringBuffer()
                .append("Could not write output. ")
                .append(se.getMessage())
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
    (FileStoreManager m, URL r) {
        RdfContentHandler h;

        if (m != null && r != null) {
            // A new writer is made for each document, bound to its URL as the subject.
            h = new MetaTripleWriter(m, r);
            this.configureHandler(h);
        } else {
            throw new IllegalArgumentException
            ("Null arguments not permitted.");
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
