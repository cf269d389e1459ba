package com.garrira.sax;

import com.garrira.store.StoreException;
import com.garrira.store.StoreManager;

import org.openrdf.model.Graph;
import org.openrdf.model.URI;
import org.xml.sax.SAXException;

/**
* A simple content handler that attempts to programmatically parse
* triples using the common profile of metadata terms and then stores
* them using a store manager implementation.
*/
public abstract class AbstractStoreWriter extends AbstractRdfContentHandler {
    
    /**
     * Must be set, together with graph and subjectUri, before endDocument runs. The public
     * subclass constructors set all three.
     */
    protected StoreManager manager;

    // The URI subject and graph associated with this content writer.
    protected Graph graph;
    protected URI subjectUri;

    /**
     * Sets the URI To be used as the subject of metadata. Any add document
     * resource statements will be added to the graph using this value as the
     * subject.
     *
     * @param uri subject is set to this URI.
     *
     * @exception IllegalArgumentException if the uri passed is null.
     */
    public final void setSubjectUri(URI uri){
        if ( uri != null ){
            subjectUri = uri;
        }else{
            throw new IllegalArgumentException(
                "Null URI subject not permitted."
            );
        }
    }

    /**
     * Gets the URI subject to be used as the subject of metadata.
     */
    public final URI getSubjectUri() {
        return subjectUri;
    }

    /**
     * Called by the parser when a parsing run is complete, stores the graph.
     *
     * @inheritDoc
     */
    public final void endDocument() throws SAXException {
        // The whole graph gathered during the parse is handed over in a single call at the end.
        // Nothing is stored if the parse stops early.
        try {
            manager.addDocumentStatements(
                subjectUri, graph
            );
        } catch (StoreException se) {
            // Wrapped so the store failure travels back through the SAX parser with its cause
            // kept.
            throw new SAXException(
                "Problem adding graph to repository.", se
            );
        }
    }
}
