package com.garrira.sax;

import com.garrira.store.StoreManager;

import java.net.URL;

import org.openrdf.model.impl.GraphImpl;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
* A content handler that gathers statements for the meta and link elements
* of an XHTML document and stores them through a store manager.
*/
public class XhtmlStoreWriter extends AbstractStoreWriter {

    public XhtmlStoreWriter(final StoreManager manager, final URL subject) {
        super();
        if (manager != null && subject != null) {
            this.manager = manager;
            // One graph per writer, so statements from every element accumulate in it.
            graph = new GraphImpl();
            subjectUri = graph.getValueFactory().createURI(subject.toExternalForm());
        }else{
            throw new IllegalArgumentException( "Null arguments not permitted." );
        }
    }

    /**
     * Hands a meta element to a meta writer and a link element to a link
     * writer, both made with the profile in force.
     * @inheritDoc
     */
    public final void startElement(
        String namespaceURI, String localName, String qName, Attributes atts)
        throws SAXException {
        // New writers are built for each element, so each element uses the profile in force at
        // that moment.
        MetaStoreWriter meta = new MetaStoreWriter(profile);
        LinkStoreWriter link = new LinkStoreWriter(profile);
        // Meta is tried before link. Any other element throws, so the events must be filtered
        // first.
        if ( meta.acceptElement(namespaceURI, localName) ){
            meta.addTriples(subjectUri, atts, graph);
        }else if ( link.acceptElement(namespaceURI, localName) ){
            link.addTriples(subjectUri, atts, graph);
        }else{
            throw new SAXException( "Cannot process element \'" + qName + "\'." );
        }
    }
}
