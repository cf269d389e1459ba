package com.garrira.sax;

import org.openrdf.model.Graph;
import org.openrdf.model.URI;
import org.xml.sax.Attributes;

/**
 * For handlers that gather statements into a Graph, with the subject given as a URI, rather than
 * printing text.
 */
public interface ElementRdfWriter extends ElementHandler {

    /**
     * Invoked when an element given by the acceptElement method is found, this
     * implementation adds appropriate statements the passed Graph implementation.
     *
     * @param uri is the subject of the statements to be added.
     * @param atts is the attribute list associated with the element event.
     * @param graph is the graph implementation to add statements.
     *
     * @exception IllegalArgumentException if any of the arguments are null.
     */
    public void addTriples(URI uri, Attributes atts, Graph graph);
}
