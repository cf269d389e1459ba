package com.garrira.sax;

import com.garrira.store.FileStoreManager;

import java.io.PrintWriter;
import java.net.URL;

import org.xml.sax.SAXException;

/**
* A simple content handler that programmatically attempts to parse
* triples using the predicates associated with the metadata application
* schema.
*/
public abstract class AbstractTripleWriter extends AbstractRdfContentHandler {

    protected FileStoreManager manager;

    // Output stream used to write N-Triples.
    protected PrintWriter out;

    /**
     * Called by an XML reader when a parsing run is starting.
     * @inheritDoc
     */
    public final void startDocument() throws SAXException {
        try {
            // The subject string must parse back into a URL. An unset subject or a failure opening
            // the stream becomes a SAXException that keeps only the message.
            URL url = new URL (subject);
            
            // Autoflush makes each println reach the stream at once.
            out = new PrintWriter(
                manager.getOutputStream(url),
                true
            );
        } catch (Exception e) {
            throw new SAXException(
                e.getMessage()
            );
        }

        // A line starting with '#' is a comment in N-Triples output.
        out.println(
            new StringBuffer()
                .append("# Metadata triples derived from ")
                .append(subject)
                .toString()
        );
    }

    /**
     * Called by an XML reader when a parsing run is ending, flushes and
     * closes the output stream.
     * @inheritDoc
     */
    public final void endDocument() throws SAXException {
        // out is null if startDocument failed or never ran, and then this does nothing. After
        // closing, a new startDocument is needed to write again.
        if ( out != null ){
            out.println();
            out.flush();
            out.close();
            // PrintWriter keeps write errors to itself until asked.
            if ( out.checkError() ){
                throw new SAXException("Could not write the triples.");
            }
        }
    }
}
