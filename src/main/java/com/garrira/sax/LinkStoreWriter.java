/*
 * Turns XHTML link elements into RDF statements collected in an in-memory Graph, which the
 * inherited endDocument then hands to the store manager under subjectUri. startElement is the
 * entry point: it checks the element with acceptElement, requires the graph and subject to be in
 * place, and delegates to addTriples. addTriples reads rel, rev and href and adds three statements
 * for each expanded predicate. Any element that is not an XHTML link makes startElement throw, so
 * the events passed in must already be limited to link elements.
 */
package com.garrira.sax;

import com.garrira.schema.ApplicationProfile;
import com.garrira.store.StoreManager;

import java.net.URL;

import org.openrdf.model.BNode;
import org.openrdf.model.Graph;
import org.openrdf.model.URI;
import org.openrdf.model.ValueFactory;
import org.openrdf.model.impl.GraphImpl;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
* A simple content handler that attempts to programatically parse
* link elements of an HTML document. This handler places triples in an
* instance Graph object before adding to the repository.
*/
public class LinkStoreWriter extends AbstractStoreWriter
        implements ContentHandler, ElementRdfWriter {
    
    public static final String LINK = "link";
    
    /**
     * Leaves manager, graph and subjectUri null, so startElement throws until they are supplied.
     */
    LinkStoreWriter(){}
    
    LinkStoreWriter(final ApplicationProfile profile) {
        super();
        if (profile != null) {
            // Replaces the Dublin Core profile the field starts with; graph and subject stay null,
            // as with the no-argument constructor.
            this.profile = profile;
        }else{
            throw new IllegalArgumentException(
                "Null application profile not permitted."
            );
        }
    }

    public LinkStoreWriter(final StoreManager manager, final URL subject) {
        super();
        if (manager != null && subject != null) {
            this.manager = manager;

            // Create a new graph that will be used to collate the statements.
            graph = new GraphImpl();
            // The subject URI is made with the same graph's value factory that addTriples later
            // uses for predicates and blank nodes.
            ValueFactory vf = graph.getValueFactory();

            // This is the subject of the metadata statements.
            subjectUri = vf.createURI(
                subject.toExternalForm()
            );
        }else{
            throw new IllegalArgumentException( "Null arguments not permitted." );
        }
    }

    /**
     * Returns true when the argument constitutes an XHTML link element.
     *
     * @inheritDoc
     */
    public final boolean acceptElement(String namespaceURI, String localName) {
        if ( namespaceURI != null && localName != null ){
            // Namespace and local name must match exactly and case-sensitively, so an element
            // reported without the XHTML namespace is not accepted.
            return namespaceURI.equals(NS_XHTML1) && localName.equals(LINK);
        }else{
            throw new IllegalArgumentException (
                "Null arguments not permitted."
            );
        }
    }

    /**
     * @inheritDoc
     */
    public final void startElement(
        String namespaceURI, String localName, String qName, Attributes atts)
        throws SAXException {
        if ( this.acceptElement(namespaceURI, localName) ){
            if ( subjectUri != null && graph != null ){
                this.addTriples(subjectUri, atts, graph);
            }else{
                throw new SAXException (
                    "Content handler not configured for this parse, has the start document event been called?"
                );
            }
        }else{
            // Any element other than an XHTML link ends the parse with this exception instead of
            // being skipped.
            throw new SAXException(
                new StringBuffer()
                    .append("Cannot process element \'")
                    .append(qName)
                    .append("\'.")
                    .toString()
            );
        }
    }
    
    public final void addTriples(URI subject, Attributes atts, Graph graph) {
        if ( subject != null && atts != null && graph != null ){
            int length = atts.getLength();
            
            String attrName = null;
            String[] predicates = null;
            String object = null;
            String value = null;

            boolean forward = false;

            for (int i = 0; i < length; i++ ){
                attrName = atts.getLocalName(i);

                // Attribute names match case-insensitively. rel and rev both set the predicates
                // and the direction, so when both appear, the one later in attribute order wins.
                if ( attrName.equalsIgnoreCase("rel") ){
                    forward = true;

                    value = getAttributeValue(atts, i);

                    // expandPredicates drops every token the profile returns unchanged, so a rel
                    // listing only unknown terms yields an empty array and no statements.
                    predicates = expandPredicates(value);
                }else if ( attrName.equalsIgnoreCase("rev") ){
                    forward = false;

                    value = getAttributeValue(atts, i);

                    predicates = expandPredicates(value);
                }

                if ( attrName.equalsIgnoreCase("href") ){
                    value = getAttributeValue(atts, i);

                    object = resolve(subject.toString(), value);
                }
            }

            // Statements are added only when at least one predicate survived expansion and an href
            // was seen; otherwise the element adds nothing.
            if ( predicates != null && predicates.length > 0 && object != null){
                ValueFactory vf = graph.getValueFactory();
                
                BNode node = null;

                int items = predicates.length;

                if ( forward ){
                    for (int i = 0; i < items; i++ ){
                        // Each predicate gets its own blank node id from the static counter shared
                        // by every handler built on AbstractRdfContentHandler, so ids keep rising
                        // across handlers and documents.
                        node = vf.createBNode(
                            getBNodeId()
                        );
                        
                        graph.add(
                            subject,
                            vf.createURI(predicates[i]),
                            node
                        );
                        
                        graph.add(
                            node,
                            vf.createURI(RDF_TYPE),
                            vf.createURI(DCTERMS_URI)
                        );
                        
                        // The resolved href is always created as a URI here, whatever its scheme.
                        graph.add(
                            node,
                            vf.createURI(RDF_VALUE),
                            vf.createURI(object)
                        );
                    }
                }else{
                    for (int i = 0; i < items; i++ ){
                        node = vf.createBNode(
                            getBNodeId()
                        );
                        
                        // For rev the direction is swapped: the href is the subject, and the page
                        // appears as the blank node's rdf:value.
                        graph.add(
                            vf.createURI(object),
                            vf.createURI(predicates[i]),
                            node
                        );
                        
                        graph.add(
                            node,
                            vf.createURI(RDF_TYPE),
                            vf.createURI(DCTERMS_URI)
                        );
                        
                        graph.add(
                            node,
                            vf.createURI(RDF_VALUE),
                            subject
                        );
                    }
                }
            }
        }else{
            throw new IllegalArgumentException( "Null arguments not permitted." );
        }
    }
}
