package com.garrira.sax;

import com.garrira.store.FileStoreManager;

import java.net.URL;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
* A content handler that prints N-Triples for the meta and link elements
* of an XHTML document.
*/
public class XhtmlTripleWriter extends AbstractTripleWriter {

    public XhtmlTripleWriter(final FileStoreManager manager, final URL subject) {
        super();
        if (manager != null && subject != null) {
            this.manager = manager;
            this.subject = subject.toExternalForm();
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
        // New writers are built for each element with the current profile. MetaTripleWriter
        // rejects a null profile, so the profile must be set before the first element.
        MetaTripleWriter meta = new MetaTripleWriter(profile);
        LinkTripleWriter link = new LinkTripleWriter(profile);
        if ( meta.acceptElement(namespaceURI, localName) ){
            meta.printTriples(subject, atts, out);
        }else if ( link.acceptElement(namespaceURI, localName) ){
            link.printTriples(subject, atts, out);
        }else{
            // Anything but meta or link is an error rather than being skipped.
            throw new SAXException( "Cannot process element \'" + qName + "\'." );
        }
    }
}
