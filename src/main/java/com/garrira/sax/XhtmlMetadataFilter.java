package com.garrira.sax;

import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLFilter;
import org.xml.sax.XMLReader;

/**
 * An XML filter that passes the document events and the XHTML meta and
 * link elements of a document to its content handler, and nothing else.
 */
public class XhtmlMetadataFilter extends AbstractXMLReader implements XMLFilter {

    private XMLReader parent;

    /**
     * @inheritDoc
     *
     * @exception IllegalArgumentException if the argument is null.
     */
    public final void setParent(XMLReader parent) {
        if ( parent != null ){
            this.parent = parent;
        }else{
            throw new IllegalArgumentException(
                "Null parent reader not permitted."
            );
        }
    }

    /**
     * @inheritDoc
     */
    public final XMLReader getParent() {
        return parent;
    }

    /**
     * Returns true for the elements passed to the content handler.
     *
     * @param namespaceURI the element's namespace URI.
     * @param localName the element's local name.
     */
    protected boolean acceptElement(String namespaceURI, String localName) {
        // This accepts only meta and link in the XHTML namespace, matched case-sensitively. A null
        // namespace or name gives false.
        return AbstractRdfContentHandler.NS_XHTML1.equals(namespaceURI)
            && (MetaStoreWriter.META.equals(localName) || LinkStoreWriter.LINK.equals(localName));
    }

    /**
     * Parses the input through the parent reader, passing the accepted events
     * to the content handler.
     *
     * @exception IllegalStateException if the parent or the content handler
     *     is not set.
     */
    public final void parse(InputSource input) throws IOException, SAXException {
        // Checked before the parent is touched, so a failed call leaves the parent's handler
        // unchanged.
        if ( parent == null || contHandler == null ){
            throw new IllegalStateException(
                "Parent reader and content handler must be set before parsing."
            );
        }
        // This replaces the parent's handler on each parse. Only startDocument, endDocument and
        // accepted startElement events pass through; endElement, characters and the rest are
        // dropped.
        parent.setContentHandler(new AbstractContentHandler(){
            public void startDocument() throws SAXException {
                contHandler.startDocument();
            }

            public void endDocument() throws SAXException {
                contHandler.endDocument();
            }

            public void startElement(String namespaceURI, String localName,
                String qName, Attributes atts) throws SAXException {
                if ( acceptElement(namespaceURI, localName) ){
                    contHandler.startElement(namespaceURI, localName, qName, atts);
                }
            }
        });
        // The wrapper stays as the parent's handler after the parse returns.
        parent.parse(input);
    }
}
