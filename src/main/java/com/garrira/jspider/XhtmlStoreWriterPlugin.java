package com.garrira.jspider;

import com.garrira.jtidy.TidyDriver;
import com.garrira.sax.RdfContentHandler;
import com.garrira.sax.XhtmlMetadataFilter;
import com.garrira.sax.XhtmlStoreWriter;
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
 * A JSpider plug-in for simple metadata RDF-triple store indexing.
 */
public class XhtmlStoreWriterPlugin 
    extends AbstractStoreManagerPlugin 
    implements Plugin {

    /**
     * Plugin description.
     */
    private static final String  DESCRIPTION = 
        "Store RDF statements from (X)HTML documents in a Sesame repository.";

    /**
     * Plugin name.
     */
    private static final String  NAME = 
        "XHTML metadata RDF store plugin for JSpider";

    /**
     * Plugin version.
     */
    private static final String  VERSION = "v0.8";

    /**
     * Creates a new instance that reads the configured state from the
     * supplied property set.
     *
     * @param propertySet the property set used to configure this plugin
     *     instance.
     * @throws IllegalArgumentException thrown if the supplied argument is 
     *     a null reference.
     */
    public XhtmlStoreWriterPlugin(final PropertySet propertySet) {
        // Check preconditions...
        if ( propertySet == null ) {
          // Throw an exception...
          throw new IllegalArgumentException
              ("Null property set not permitted.");
        } // if
        // Initialize the logging reference...
        log = LogFactory.getLog( XhtmlStoreWriterPlugin.class );
        // Retrieve the application context...
        final ApplicationContext context = AbstractGarriRaPlugin.getApplicationContext
            ( propertySet );
        // Attempt to load the custom application profile...
        try {
          // The profile load runs before the store manager is built, and a failure here is only
          // logged, so construction goes on with whatever profile was in place.
          log.info( loadApplicationProfile( context ) );
        } // try
        catch ( final Exception exception ) {
          log.error( "Could not load custom application profile. " +
              exception.getMessage() );
        } // catch
        // Initialize the store manager reference...
        try {
          // If the factory throws, manager stays unset and the error is only logged; every later
          // parse then fails in getContentHandler and is logged rather than thrown.
          manager = StoreManagerFactory.newStoreManager( context );
        } // try
        catch ( final Exception exception ) {
          log.error( exception.getMessage() );
        } // catch
    } 

    /**
     * Parse the supplied stream to write the triples to the store repository.
     *
     * @param inStream the stream containing XHTML content.
     * @param resourceUrl the URL subject reference for the supplied 
     *     resource, must not be null.
     * @throws IllegalArgumentException thrown if either of the supplied 
     *     arguments is a null reference.
     */
    public final void parse 
        ( final InputStream inStream, final URL resourceUrl ) {
        // Check the preconditions...
        if ( inStream == null || resourceUrl == null ) {
          // Null arguments are the only failures parse reports to the caller; everything after
          // this point is caught and logged.
          throw new IllegalArgumentException
              ("Null arguments not permitted.");
        } // if
        // Any failure from tidying, reader creation or parsing is swallowed and logged, so one bad
        // document does not stop the crawl.
        try {
          // Instantiate the JTidy driver...
          final TidyDriver tidy = new TidyDriver( log );
          // Parse the input stream and tidy the XHTML content...
          final InputStream tidyStream = tidy.tidyInputStream( inStream );
          // Wrap the output using a SAX input source...
          final InputSource source = new InputSource( tidyStream );
          // Create the XML reader and the metadata filter...
          // A new reader and filter are built per call, so concurrent parse calls share no SAX
          // state.
          final XMLReader reader = XMLReaderFactory.createXMLReader();
          // Don't fetch the XHTML DTD that the tidied output names.
          disableExternalEntities( reader );
          final XMLFilter loader = new XhtmlMetadataFilter();
          // Obtain a content handler for processing the resource data...
          // With manager unset after a failed construction, this throws IllegalArgumentException,
          // which the surrounding catch turns into a log entry.
          final ContentHandler handler = getContentHandler( manager, resourceUrl );
          // Set the content handler...
          loader.setParent( reader );
          // The filter sits between the reader and the handler, so the handler only sees events
          // the metadata filter passes on.
          loader.setContentHandler( handler );
          // Parse the output...
          loader.parse( source );
        } // try
        catch ( final Exception exception ) {
          log.error( "Error parsing input stream. " +
              exception.getMessage() );
        } // catch
    } 

    /**
     * Creates a new content handler using the supplied input.
     *
     * @param manager the store repository connection reference, must 
     *     not be null.
     * @param resourceUrl the URL subject reference, must not be null.
     * @return a RDF content handler.
     * @throws IllegalArgumentException thrown if either of the supplied
     *     arguments is a null reference.
     */
    protected final RdfContentHandler getContentHandler 
        ( final StoreManager manager, final URL resourceUrl ) {
        // Check the preconditions...
        if ( manager == null || resourceUrl == null ) {
          // Each call returns a fresh handler bound to one resource URL; handlers are not reused
          // across documents.
          throw new IllegalArgumentException
              ("Null arguments not permitted.");
        } // if
        // Return a new content handler...
        final RdfContentHandler handler = new XhtmlStoreWriter
            ( manager, resourceUrl );
        // Configure the content handler...
        configureHandler( handler );
        // Return the handler...
        return handler;
    } 

    // Inherit descriptor.
    public final String getDescription() {
        // Return the plugin description...
        return DESCRIPTION;
    } 

    // Inherit descriptor.
    public final String getName() { 
        // Return the plugin name...
        return NAME;
    } 

    // Inherit descriptor.
    public final String getVersion() {
        // Return the plugin version...
        return VERSION;
    } 
}
