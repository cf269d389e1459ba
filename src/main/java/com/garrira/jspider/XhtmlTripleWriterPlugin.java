package com.garrira.jspider;

import com.garrira.jtidy.TidyDriver;
import com.garrira.sax.RdfContentHandler;
import com.garrira.sax.XhtmlMetadataFilter;
import com.garrira.sax.XhtmlTripleWriter;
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
 * A JSpider plug-in for local file output.  This plug-in writes
 * N-Triple RDF statements through a file store manager.
 */
public class XhtmlTripleWriterPlugin 
    extends AbstractFileStoreManagerPlugin 
    implements Plugin {

    /**
     * Plugin description.
     */
    private static final String  DESCRIPTION = 
        "Writes N-Triple style RDF statements for (X)HTML documents.";

    /**
     * Plugin name.
     */
    private static final String  NAME =
        "XHTML metadata triple writer plugin for JSpider";

    /**
     * Plugin version.
     */
    private static final String  VERSION = "v0.7";

    /**
     * Creates a new instance that reads the configured state from the
     * supplied property set.
     *
     * @param propertySet the property set used to configure this plugin
     *     instance.
     * @throws IllegalArgumentException thrown if the supplied argument is 
     *     a null reference.
     */
    public XhtmlTripleWriterPlugin ( final PropertySet propertySet ) {
        // Check the preconditions...
        if ( propertySet == null ) {
          // Throw an exception...
          throw new IllegalArgumentException
              ("Null property set not permitted.");
        } // if
        // Initialize the logging reference...
        log = LogFactory.getLog( XhtmlTripleWriterPlugin.class );
        // Retrieve the application context...
        final ApplicationContext context = AbstractGarriRaPlugin.getApplicationContext
            ( propertySet );
        // Attempt to load the custom application profile...
        try {
          // A failed profile load is logged and construction continues, so the file store manager
          // is still created.
          log.info( loadApplicationProfile( context ) );
        } // try
        catch ( final Exception exception ) {
          // Log the error...
          log.error( "Could not load custom application profile. " +
              exception.getMessage() );
        } // catch
        // Initialize the store manager reference...
        try {
          // Unlike the store plugin, this asks the factory for a file store manager, matching the
          // FileStoreManager parameter of getContentHandler.
          manager = StoreManagerFactory.newFileStoreManager( context );
        } // try
        catch ( final Exception exception ) {
          // On failure manager stays unset; each later parse then logs the
          // IllegalArgumentException from getContentHandler instead of writing output.
          log.error( exception.getMessage() );
        } // catch
    } 

    /**
     * Parse the supplied stream and output the triple document.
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
        if ( inStream == null ) {
          // Each argument is checked separately so the message names which one was null.
          throw new IllegalArgumentException("Null input stream not permitted.");
        } // if
        // Check the preconditions...
        if ( resourceUrl == null ) {
          throw new IllegalArgumentException
              ("Null resource URL not permitted.");
        } // if
        // Errors from tidying, handler creation or parsing are all logged here and never reach the
        // caller.
        try {
          // Instantiate the JTidy driver...
          final TidyDriver tidy = new TidyDriver( log );
          // Tidy the contents of the input stream...
          final InputStream tidyStream = tidy.tidyInputStream( inStream );
          // Wrap the output using a SAX input source...
          final InputSource source = new InputSource( tidyStream );
          // Declare the content handler...
          final ContentHandler handler = getContentHandler
              ( manager, resourceUrl );
          // Create the XML reader and the metadata filter...
          // The handler is created before the reader here, so a missing manager fails before any
          // reader is built.
          final XMLReader reader = XMLReaderFactory.createXMLReader();
          // Don't fetch the XHTML DTD that the tidied output names.
          disableExternalEntities( reader );
          final XMLFilter loader = new XhtmlMetadataFilter();
          // Set the content handler...
          loader.setParent( reader );
          // Events pass through the metadata filter first; the handler receives only what the
          // filter forwards.
          loader.setContentHandler( handler );
          // Parse the output...
          loader.parse( source );
        } // try
        catch ( final Exception exception ) {
          log.error( "Could not write output. " +
              exception.getMessage() );
        } // catch
    } 

    /**
     * Creates a new content handler using the supplied input.
     *
     * @param manager the storage manager reference, must 
     *     not be null.
     * @param resourceUrl the URL subject reference, must not be null.
     * @return a RDF file writer handler.
     * @throws IllegalArgumentException thrown if either of the supplied
     *     arguments is a null reference.
     */
    protected final RdfContentHandler getContentHandler 
        ( final FileStoreManager manager, final URL resourceUrl ) {
        // Check the preconditions...
        if ( manager == null ) {
          // Separate checks give a distinct message for each null argument.
          throw new IllegalArgumentException
              ("Null subject manager reference not permitted.");
        } // if
        // The resource URL becomes the subject of every triple the writer produces, so it is
        // required.
        if ( resourceUrl == null ) {
          throw new IllegalArgumentException
              ("Null subject URL not permitted.");
        } // if
        // Return a new content handler...
        final RdfContentHandler handler = new XhtmlTripleWriter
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
