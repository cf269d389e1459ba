package com.garrira.sax;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * A content handler that ignores every event; subclasses override the
 * events they process.
 */
public abstract class AbstractContentHandler implements ContentHandler {

    /**
     * Every event does nothing, so a subclass receives only the events it overrides. The locator
     * passed here is not kept.
     */
    public void setDocumentLocator(Locator locator) {
    }

    public void startDocument() throws SAXException {
    }

    public void endDocument() throws SAXException {
    }

    public void startPrefixMapping(String prefix, String uri) throws SAXException {
    }

    public void endPrefixMapping(String prefix) throws SAXException {
    }

    public void startElement(String namespaceURI, String localName,
        String qName, Attributes atts) throws SAXException {
    }

    public void endElement(String namespaceURI, String localName,
        String qName) throws SAXException {
    }

    public void characters(char[] ch, int start, int length) throws SAXException {
    }

    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
    }

    public void processingInstruction(String target, String data) throws SAXException {
    }

    public void skippedEntity(String name) throws SAXException {
    }

    /**
     * Returns the value of the attribute at the given index.
     *
     * @param atts the attribute list of an element.
     * @param index the attribute index.
     * @return the attribute value, or null if there is no such attribute.
     *
     * @exception IllegalArgumentException if the attribute list is null.
     */
    protected final String getAttributeValue(final Attributes atts, final int index) {
        // A null list is rejected. An index outside the list gives null, as the SAX Attributes
        // contract specifies for getValue(int).
        if ( atts != null ){
            return atts.getValue(index);
        }else{
            throw new IllegalArgumentException(
                "Null attributes not permitted."
            );
        }
    }
}
