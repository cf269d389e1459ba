package com.garrira.sax;

import java.io.PrintWriter;

import org.xml.sax.Attributes;

/**
 * For handlers that print statements as text lines, with the subject given as a string that escape
 * turns into an N-Triples term.
 */
public interface ElementTripleWriter extends ElementHandler {

    /**
     * Invoked when an element given by the acceptElement method is found, this
     * implementation prints the statements to the given output stream.
     *
     * @param uri is the subject of the statements to be printed.
     * @param atts is the attribute list associated with the element event.
     * @param out is used to print the N-Triples statements.
     *
     * @exception IllegalArgumentException if any of the arguments are null.
     */
    public void printTriples(String uri, Attributes atts, PrintWriter out);
}
