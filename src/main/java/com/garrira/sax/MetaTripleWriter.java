/*
 * Prints the meta elements of an XHTML page as N-Triples. The profile expands the name and scheme
 * attributes to URIs, and the content attribute becomes the object. Used as a content handler,
 * startElement needs the subject and the writer in place before any meta element arrives.
 * XhtmlTripleWriter instead builds one with just a profile and calls printTriples directly,
 * passing its own subject and writer.
 */
package com.garrira.sax;

import com.garrira.schema.ApplicationProfile;
import com.garrira.store.FileStoreManager;

import java.io.PrintWriter;
import java.net.URL;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
* A simple content handler that attempts to programmatically parse
* meta elements from the head section of an HTML document and print
* them as N-Triples.
*/
public class MetaTripleWriter extends AbstractTripleWriter
        implements ContentHandler, ElementTripleWriter {
    public static final String META = "meta";

    /**
     * Sets only the profile, so startElement on such an instance throws a SAXException; it is
     * meant for direct printTriples calls.
     */
    MetaTripleWriter(final ApplicationProfile profile) {
        super();
        if (profile != null) {
            this.profile = profile;
        }else{
            throw new IllegalArgumentException(
                "Null application profile not permitted."
            );
        }
    }

    public MetaTripleWriter(final FileStoreManager manager, final URL subject) {
        super();
        if (manager != null && subject != null) {
            this.manager = manager;
            // The page URL, kept as a string, is the subject of every triple this handler prints.
            this.subject = subject.toExternalForm();
        }else{
            throw new IllegalArgumentException( "Null arguments not permitted." );
        }
    }

    /**
     * Returns true when the argument represents an XHTML meta element.
     * @inheritDoc
     */
    public final boolean acceptElement(String namespaceURI, String localName) {
        if ( namespaceURI != null && localName != null ){
            return namespaceURI.equals(NS_XHTML1) && localName.equals(META);
        }else{
            throw new IllegalArgumentException( "Null arguments not permitted." );
        }
    }

    /**
     * @inheritDoc
     */
    public final void startElement(
        String namespaceURI, String localName, String qName, Attributes atts)
        throws SAXException {
        // Any other element is an error rather than being skipped, so the events must already be
        // filtered to meta elements.
        if ( acceptElement(namespaceURI, localName) ){
            if ( subject != null && out != null ){
                printTriples(subject, atts, out);
            }else{
                throw new SAXException (
                    "Content handler not configured for this parse, has the start document event been called?"
                );
            }
        }else{
            throw new SAXException( "Cannot process element \'" + qName + "\'." );
        }
    }

    public final void printTriples(String subject, Attributes atts, PrintWriter out) {
        if ( subject != null && atts != null && out != null ){
            String predicate = null;
            String object = null;
            String scheme = null;

            // Attribute names are matched on local name, ignoring case, and a repeated attribute
            // overwrites the earlier one.
            for (int i = 0; i < atts.getLength(); i++) {
                String attrName = atts.getLocalName(i);

                if ( attrName.equalsIgnoreCase("name") ) {
                    // The predicate is expanded through the profile as soon as it is read, so the
                    // isUri check below sees the expanded form.
                    predicate = expandPredicate(getAttributeValue(atts, i));
                }else if ( attrName.equalsIgnoreCase("content") ) {
                    object = getAttributeValue(atts, i);
                }else if ( attrName.equalsIgnoreCase("scheme") ) {
                    scheme = expandScheme(getAttributeValue(atts, i));
                }
            }

            // A name the profile does not expand to a URI, or a meta element with no content,
            // prints nothing.
            if ( predicate != null && isUri(predicate) && object != null ){
                if ( scheme == null ){
                    printTriple(out, escape(subject), predicate, escape(object));
                }else{
                    // The page points to a blank node typed by the scheme, with the content as
                    // its value.
                    String node = getBNode();
                    // With scheme="GCL" and content="Transport" this prints three lines: page,
                    // predicate, node; node rdf:type scheme; node rdf:value "Transport".
                    printTriple(out, escape(subject), predicate, node);
                    printTriple(out, node, RDF_TYPE, escape(scheme));
                    printTriple(out, node, RDF_VALUE, escape(object));
                }
            }
        }else{
            throw new IllegalArgumentException( "Null arguments not permitted." );
        }
    }

    private static void printTriple(PrintWriter out, String subject, String predicate, String object) {
        // Only the predicate is escaped here; callers pass subject and object already escaped, and
        // a blank node as they got it.
        out.println(" " + subject + " " + escape(predicate) + " " + object + " .");
    }
}
