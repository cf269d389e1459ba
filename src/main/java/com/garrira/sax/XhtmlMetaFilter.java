package com.garrira.sax;

/**
 * An XML filter that passes the document events and the XHTML meta
 * elements of a document to its content handler, and nothing else.
 */
public class XhtmlMetaFilter extends XhtmlMetadataFilter {

    /**
     * Returns true for XHTML meta elements alone.
     */
    protected final boolean acceptElement(String namespaceURI, String localName) {
        // The constant comes first, so a null namespace or name gives false instead of throwing.
        return AbstractRdfContentHandler.NS_XHTML1.equals(namespaceURI)
            && MetaStoreWriter.META.equals(localName);
    }
}
