package com.garrira.sax;

import com.garrira.schema.ApplicationProfile;
import com.garrira.store.StoreManager;

import java.net.URL;

import org.openrdf.model.BNode;
import org.openrdf.model.Graph;
import org.openrdf.model.URI;
import org.openrdf.model.Value;
import org.openrdf.model.ValueFactory;
import org.openrdf.model.impl.GraphImpl;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
* A simple content handler that attempts to programatically parse
* meta elements from the head section of an HTML document.
*/
public class MetaStoreWriter extends AbstractStoreWriter
        implements ContentHandler,
    ElementRdfWriter
{
    public static final String META = "meta";

    /**
     * Leaves the graph and subject null, so startElement throws until they are set.
     */
    MetaStoreWriter(){}

    MetaStoreWriter(final ApplicationProfile profile){
        super();
        if ( profile != null ){
            this.profile = profile;
        }else{
            throw new IllegalArgumentException(
                "Null application profile not permitted."
            );
        }
    }

    public MetaStoreWriter(final StoreManager manager, final URL subject) {
        super();
        if ( manager != null && subject != null ){
            this.manager = manager;
            
            // Create a new graph that will be used to collate the statements.
            graph = new GraphImpl();
            ValueFactory vf = graph.getValueFactory();
            
            // This is the subject of the metadata statements.
            subjectUri = vf.createURI(
                subject.toExternalForm()
            );
        }else{
            throw new IllegalArgumentException (
                "Null arguments not permitted."
            );
        }
    }

    /**
     * Returns true when the argument represents a meta element.
     *
     * @inheritDoc
     */
    public final boolean acceptElement(String namespaceURI, String localName) {
        if ( namespaceURI != null && localName != null ){
            return namespaceURI.equals(NS_XHTML1) && localName.equals(META);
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
        String namespaceURI, 
        String localName, 
        String qName, 
        Attributes atts
    ) throws SAXException {
        // Any element other than an XHTML meta ends the parse with a SAXException.
        if ( this.acceptElement(namespaceURI, localName) ){
            if ( subjectUri != null && graph != null ){
                this.addTriples(subjectUri, atts, graph);
            }else{
                throw new SAXException (
                    "Content handler not configured for this parse, has the start document event been called?"
                );
            }
        }else{
            throw new SAXException(
                new StringBuffer()
                    .append("Cannot process element \'")
                    .append(qName)
                    .append("\'.")
                    .toString()
            );
        }
    }
    
    public final void addTriples(final URI subjectUri, Attributes atts, Graph graph) {
        if ( subjectUri != null && atts != null && graph != null ){
            int length = atts.getLength();
            
            String attrName = null;
            String predicate = null;
            String object = null;
            String scheme = null;
            String value = null;
            
            for (int i = 0; i < length; i++) {
                attrName = atts.getLocalName(i);
                
                // Fetched for every attribute, though only name, content and scheme are used. When
                // an attribute repeats, the last one wins.
                value = getAttributeValue(atts, i);
                
                if ( attrName.equalsIgnoreCase("name") ) {
                    predicate = this.expandPredicate(value);
                }
                
                if ( attrName.equalsIgnoreCase("content") ) {
                    object = value;
                }
                
                if ( attrName.equalsIgnoreCase("scheme") ) {
                    scheme = this.expandScheme(value);
                }
            }
            
            // A name the profile does not turn into an http:, https:, mailto: or ftp: string is
            // dropped, as is a meta element with no content.
            if ( predicate != null && isUri(predicate) && object != null ){
                // Only predicates that are URIs are added.
                
                ValueFactory vf = graph.getValueFactory();
                
                if ( scheme == null ){
                    // When no scheme is present the object value is directly
                    // associated with the given predicate.
                    
                    graph.add(
                        subjectUri,
                        vf.createURI(predicate),
                        getValue(object, vf)
                    );
                }else{
                    // This is an expanded statement and is used to describe the value
                    // as a resource typed by the given scheme.
                    
                    BNode bnode = vf.createBNode(
                        getBNodeId()
                    );
                    
                    // Three statements: the page points to a blank node, which is typed by the
                    // scheme and carries the content as its value.
                    graph.add(
                        subjectUri,
                        vf.createURI(predicate),
                        bnode
                    );
                    
                    // An expanded scheme that does not look like a URI becomes a literal object of
                    // rdf:type.
                    graph.add(
                        bnode,
                        vf.createURI(RDF_TYPE),
                        getValue(scheme, vf)
                    );
                    
                    graph.add(
                        bnode,
                        vf.createURI(RDF_VALUE),
                        getValue(object, vf)
                    );
                }
            }
        }else{
            throw new IllegalArgumentException( "Null arguments not permitted." );
        }
    }
    
    private Value getValue(String object, ValueFactory vf) {
        // We attempt to decipher between URIs and Literals by making sure
        // everything that looks like a URI is a URI.
        if (isUri(object)){
            return vf.createURI(object);
        }else{
            return vf.createLiteral(object);
        }
    }
}
