package com.garrira.sax;

/**
 * Element event handler interface. Implementation of this interface define
 * how namespace qualified elements should be processed by the application.
 *
 */
public interface ElementHandler {

    /**
     * Returns true when the implementation can process the namespace
     * qualified element in the manner for which it intends. For example,
     * a content handler may provide an implementation that is interested
     * in processing all link elements (link tags).
     *
     * @param namespaceURI is the element's namespace URI.
     * @param localName is the element's local name.
     */
    public boolean acceptElement(String namespaceURI, String localName);
}
