/*
 * Writes the XHTML link elements of one page as N-Triples text to the PrintWriter that the
 * inherited startDocument opens from the file store manager for the page URL. startElement accepts
 * only XHTML link elements and passes each one, with the page URI string and that writer, to
 * printTriples. printTriples reads rel, rev and href and prints three lines for each expanded
 * predicate: one pointing to a fresh blank node, one typing that node as dcterms:URI and one
 * giving its rdf:value. The inherited endDocument closes the writer and reports any write error.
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
* link elements of an HTML document.
*/
public class LinkTripleWriter extends AbstractTripleWriter
        implements ContentHandler, ElementTripleWriter {
    public static final String LINK = "link";
    
    /**
     * Leaves manager and subject null; startDocument needs both to open the output, so this form
     * must be configured before a parse.
     */
    LinkTripleWriter(){}
    
    LinkTripleWriter(final ApplicationProfile profile) {
        super();
        if (profile != null) {
            // Overrides the default Dublin Core profile; manager and subject still stay null.
            this.profile = profile;
        }else{
            throw new IllegalArgumentException(
                "Null application profile not permitted."
            );
        }
    }

    public LinkTripleWriter(final FileStoreManager manager, final URL subject) {
        super();
        if (manager != null) {
            if (subject != null) {
                this.manager = manager;
                // The page is kept in its external string form. startDocument turns it back into a
                // URL to ask the manager for the output stream, and printTriples uses it as the
                // subject and as the base for relative links.
                this.subject = subject.toExternalForm();
            }else{
                throw new IllegalArgumentException( "Null URL not permitted." );
            }
        }else{
            throw new IllegalArgumentException( "Null subject manager not permitted." );
        }
    }

    /**
     * Returns true when the argument constitutes an XHTML link element.
     * @inheritDoc
     */
    public final boolean acceptElement(String namespaceURI, String localName) {
        if ( namespaceURI != null ){
            if ( localName != null ){
                // Exact, case-sensitive match on the XHTML namespace and the local name link; the
                // separate null checks give separate messages.
                return namespaceURI.equals(NS_XHTML1) && localName.equals(LINK);
            }else{
                throw new IllegalArgumentException( "Null local name not permitted." );
            }
        }else{
            throw new IllegalArgumentException( "Null namespace URI not permitted." );
        }
    }

    /**
     * @inheritDoc
     */
    public final void startElement(
        String namespaceURI, String localName, String qName, Attributes atts)
        throws SAXException {
        if ( acceptElement(namespaceURI, localName) ){
            // out is set only by startDocument, so a missing writer means that event has not run
            // for this handler.
            if ( subject != null && out != null ){
                printTriples(subject, atts, out);
            }else{
                throw new SAXException (
                    "Content handler not configured for this parse, has the start document event been called?"
                );
            }
        }else{
            // The writer is closed before the exception, so if the inherited endDocument is called
            // afterwards, it finds a closed writer and reports a write error.
            out.close();

            throw new SAXException(
                new StringBuffer()
                    .append("Cannot process element \'")
                    .append(qName)
                    .append("\'.")
                    .toString()
            );
        }
    }

    public final void printTriples(String subject, Attributes atts, PrintWriter out) {
        if ( subject != null ){
            if ( atts != null ){
                if ( out != null ){
                    int length = atts.getLength();
                    
                    String attrName = null;
                    String[] predicates = null;
                    String object = null;
                    String value = null;

                    boolean forward = false;

                    for (int i = 0; i < length; i++) {
                        attrName = atts.getLocalName(i);

                        // Matching ignores case. When both rel and rev appear, the later one in
                        // attribute order decides both the predicates and the direction.
                        if ( attrName.equalsIgnoreCase("rel") ){
                            forward = true;
                            value = getAttributeValue(atts, i);
                            // Tokens the profile leaves unchanged are dropped; for example, a rel
                            // holding only unrecognized terms gives an empty array, and nothing is
                            // printed.
                            predicates = expandPredicates(value);
                        }else if ( attrName.equalsIgnoreCase("rev") ){
                            forward = false;
                            value = getAttributeValue(atts, i);
                            predicates = expandPredicates(value);
                        }

                        if ( attrName.equalsIgnoreCase("href") ){
                            value = getAttributeValue(atts, i);

                            // Resolved against the page. A value that is not a readable URL is
                            // kept unchanged, and escape later treats it as a URI or a literal by
                            // its scheme prefix.
                            object = resolve(subject, value);
                        }
                    }

                    // Output is written only when at least one predicate remains and an href was
                    // found; an href alone or a rel alone prints nothing.
                    if ( predicates != null && predicates.length > 0 && object != null){
                        String node = null;

                        int items = predicates.length;

                        if ( forward ){
                            // Print reference out.
                            for (int i = 0; i < items; i++ ){
                                // Each predicate gets a fresh "_:garriraN" node, so repeated links
                                // never share a node.
                                node = getBNode();
                                
                                // Produces, for example, " <subject> <predicate> _:garrira3 ." A
                                // predicate without a listed scheme would come out as a quoted
                                // literal.
                                out.println(
                                    new StringBuffer()
                                        .append(" ")
                                        .append(escape(subject))
                                        .append(" ")
                                        .append(escape(predicates[i]))
                                        .append(" ")
                                        .append(node)
                                        .append(" .")
                                        .toString()
                                );
                                
                                // The type and value predicates are written in angle brackets
                                // without escape; none of their characters is in the set that
                                // escape would encode.
                                out.println(
                                    new StringBuffer()
                                        .append(" ")
                                        .append(node)
                                        .append(" <")
                                        .append(RDF_TYPE)
                                        .append(">")
                                        .append(" <")
                                        .append(DCTERMS_URI)
                                        .append("> .")
                                        .toString()
                                );
                                
                                // A relative href, such as "../a.html", is resolved against the
                                // page; one with an unlisted scheme is written as a quoted literal.
                                out.println(
                                    new StringBuffer()
                                        .append(" ")
                                        .append(node)
                                        .append(" <")
                                        .append(RDF_VALUE)
                                        .append(">")
                                        .append(" ")
                                        .append(escape(object))
                                        .append(" .")
                                        .toString()
                                );
                            }
                        }else{
                            // Print reference in.
                            for (int i = 0; i < items; i++ ){
                                // The counter keeps rising across loop passes and handlers. A link
                                // with two predicates gets consecutive labels such as _:garrira4
                                // and _:garrira5 when nothing else draws a node in between.
                                node = getBNode();
                                
                                // For rev the page is the object of the link, so the href is
                                // written first, as the subject of the statement that points at
                                // the blank node.
                                out.println(
                                    new StringBuffer()
                                        .append(" ")
                                        .append(escape(object))
                                        .append(" ")
                                        .append(escape(predicates[i]))
                                        .append(" ")
                                        .append(node)
                                        .append(" .")
                                        .toString()
                                );
                                
                                out.println(
                                    new StringBuffer()
                                        .append(" ")
                                        .append(node)
                                        .append(" <")
                                        .append(RDF_TYPE)
                                        .append(">")
                                        .append(" <")
                                        .append(DCTERMS_URI)
                                        .append("> .")
                                        .toString()
                                );
                                
                                // The page URI becomes the node's rdf:value, the reverse of the
                                // forward case, where the href sits in this place.
                                out.println(
                                    new StringBuffer()
                                        .append(" ")
                                        .append(node)
                                        .append(" <")
                                        .append(RDF_VALUE)
                                        .append(">")
                                        .append(" ")
                                        .append(escape(subject))
                                        .append(" .")
                                        .toString()
                                );
                            }
                        }
                    }
                }else{
                    // The arguments are checked in the order subject, attributes, writer, so the
                    // first null among them decides which message is thrown.
                    throw new IllegalArgumentException( "Null output stream not permitted." );
                }
            }else{
                throw new IllegalArgumentException( "Null attributes not permitted." );
            }
        }else{
            throw new IllegalArgumentException( "Null source URI not permitted." );
        }
    }
}
