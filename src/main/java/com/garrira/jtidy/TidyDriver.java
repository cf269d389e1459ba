package com.garrira.jtidy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.javacoding.jspider.core.logging.Log;

import org.w3c.tidy.Configuration;
import org.w3c.tidy.Tidy;

/**
 * A wrapper for the JTidy parser.
 */
public class TidyDriver {

    /**
     * Property value representing the default "alt" text node during
     * tidy parsing.
     */
    private static final String ALT = "Image";

    /**
     * Tidy parser instance.
     */
    private final Tidy tidy = new Tidy();

    /**
     * Application logging.
     */
    private Log log;

    /**
     * Creates a new tidy driver with no application logging.
     */
    public TidyDriver () {
        // No logging is used by this instance.
    } 

    /**
     * Create a new tidy driver configured to use the supplied 
     * application logging.  
     *
     * @param log the application log, must not be null.
     * @throws IllegalArgumentException thrown if the supplied parameter 
     *     is a null reference.
     */
    public TidyDriver 
        ( final Log log ) {
        // Check the preconditions...
        if ( log == null ) {
          // Only this constructor requires a log; the no-argument one leaves log null, which
          // logError tolerates.
          throw new IllegalArgumentException
              ("Null log not permitted.");
        } // if
        // Initialize the global reference...
        this.log = log;
    } 

    /**
     * Parse the supplied input stream and write the results to the 
     * supplied output stream.
     *
     * @param inStream the input stream that will be parsed, must not be null. 
     * @param outStream the output stream, must not be null.
     */
    public final void parse 
        ( final InputStream inStream, final OutputStream outStream ) {
        // Check the parameters...
        if ( inStream == null ) {
          // Throw an exception...
          throw new IllegalArgumentException 
              ("Null input stream not permitted.");
        } // if
        // Both streams are closed after parsing, so the caller must not reuse either one.
        if ( outStream == null ) {
          // Throw an exception...
          throw new IllegalArgumentException
              ("Null output stream not permitted.");
        } // if
        // Configure the parser...
        configure( tidy );
        // Parse the input into the output stream...
        tidy.parse( inStream, outStream );
        // Tidy up...
        try {
          // Close the input stream...
          inStream.close();
          // Flush the output stream...
          outStream.flush();
          // Close the output stream...
          outStream.close();
        } // try
        catch ( final IOException ioe ) {
          // Log the exception...
          logError( "Error closing streams. "+ioe.getMessage() );
        } // catch
    } 

    /**
     * Parse the supplied input stream and return a new input stream
     * primed with parsed contents.
     *
     * @param inStream the input stream.
     * @return the tidied content.
     * @throws IllegalArgumentException if the supplied parameter is a null
     *     reference.
     */
    public final InputStream tidyInputStream ( final InputStream inStream ) {
      // Check the preconditions...
      if ( inStream == null )
        throw new IllegalArgumentException
            ("Null input stream not permitted.");
      // Configure the parser...
      configure( tidy );
      // Buffer the tidied output in memory...
      // The whole tidied document is held in memory, so memory use grows with the size of the
      // input page.
      final ByteArrayOutputStream outStream = new ByteArrayOutputStream();
      // Parse the input stream...
      tidy.parse( inStream, outStream );
      // Convert the output stream into a byte-array...
      final byte[] tidyBytes = outStream.toByteArray();
      // Clear the output stream...
      outStream.reset();
      // Return a new input stream...
      return new ByteArrayInputStream( tidyBytes );
    }

    /**
     * Convenience method to configure the parser settings.
     *
     * @param tidy the tidy parser reference.
     */
    private void configure ( final Tidy tidy ) {
        // Settings are reapplied before every parse, so both entry points share one configuration.
        tidy.setCharEncoding( Configuration.UTF8 );
        tidy.setQuiet( true );
        // XHTML output is required because the result is fed to a SAX XML reader.
        tidy.setXHTML  ( true );
        // No XML declaration is written at the top of the output.
        tidy.setXmlPi  ( false                );
        // Numeric entities keep named HTML entities out of the output, since the XML parser does
        // not know them.
        tidy.setNumEntities( true             );
        tidy.setQuoteMarks( true              );
        tidy.setQuoteNbsp ( true              );
        tidy.setQuoteAmpersand( true          );
        // Images with no alt text get the ALT value as a default.
        tidy.setAltText ( TidyDriver.ALT      );
        tidy.setDropEmptyParas ( true         );
        tidy.setFixComments( true             );
        tidy.setFixBackslash( true            );
        // Wrapping loose text keeps body content inside block elements in the output.
        tidy.setEncloseText ( true            );
        tidy.setEncloseBlockText( true        );
    }

    /**
     * Convenience method for logging an error message to the application
     * log, if any.  
     *
     * @param message the error textual description.
     */
    private void logError ( final String message ) {
        // Only proceed if the log is not a null reference...
        if ( log != null ) {
          // Write the message...
          log.error( message );
        } // if
    } 
}
