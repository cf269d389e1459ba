package com.garrira.sax;

import com.garrira.schema.ApplicationProfile;
import com.garrira.schema.DublinCoreProfile;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
* A simple content handler that provides a common set of methods and URI
* constants that may be used when implementing classes that extract data
* from HTML documents.
*/
public abstract class AbstractRdfContentHandler extends AbstractContentHandler
    implements RdfContentHandler
{    
    public static final String NS_XHTML1 = "http://www.w3.org/1999/xhtml";
    public static final String RDF_TYPE = "http://www.w3.org/1999/02/22-rdf-syntax-ns#type";
    public static final String RDF_VALUE = "http://www.w3.org/1999/02/22-rdf-syntax-ns#value";
    public static final String DCTERMS_URI = "http://purl.org/dc/terms/URI";
    
    public static final String DC_PREFIX = "dc";
    
    /**
     * Prefixes that make a string count as a URI in isUri, matched case-insensitively. Anything
     * else, such as "urn:x" or a relative "../a.html", is treated as a literal.
     */
    protected static final String[] URI_SCHEMES = {
        "http:",
        "mailto:",
        "https:",
        "ftp:"
    };
    
    protected static final String NODE_PREFIX = "_:";
    protected static final String NODE_SUFFIX = "garrira";
    
    /**
     * Shared by every handler in the class, so blank node numbers keep rising across documents and
     * instances rather than restarting at 1.
     */
    private static int nodeIndex = 0;
    
    protected String subject;
    /**
     * Dublin Core is the default until setApplicationProfile or a subclass constructor replaces
     * it.
     */
    protected ApplicationProfile profile = new DublinCoreProfile();
    
    /**
     * Sets the application profile. If a profile is not set then the Dublin
     * Core profile is used as the default. If the argument is null an
     * <code>IllegalArgumentException</code> exception will result.
     *
     * @param profile Sets the application schema profile to be used while
     *        data is being processed.
     */
    public final void setApplicationProfile(final ApplicationProfile profile){
        if ( profile != null ){
            this.profile = profile;
        }else{
            throw new IllegalArgumentException(
                "Null application profile not permitted."
            );
        }
    }

    /**
    * Sets the URI To be used as the subject of metadata.
    *
    * @param uri subject is set to this URI.
    *
    * @exception IllegalArgumentException thrown if the argument is null.
    */
    public final void setSubject(final String uri){
        if ( uri != null ){
            subject = uri;
        }else{
            throw new IllegalArgumentException(
                "Null URI subject not permitted."
            );
        }
    }
    
    public final String getSubject() {
        return subject;
    }
    
    /**
     * Expands the predicate to a URI but only if the passed predicate belongs
     * to the metadata schema profile.
     *
     * @param predicate is a link reference that may be expanded to a URI
     *        provided it belongs to the associated metadata application
     *        schema.
     */
    public final String expandPredicate(String predicate) {
        return profile.expandPredicate(predicate);
    }
    
    /**
     * Returns an array of predicates where each predicate is expanded to its
     * URI form but only if the passed link list contains identifiers that
     * belong to the metadata schema profile.
     *
     * @param list is a space separated list of link references that may be
     *        expanded to URIs provided they belong to the associated metadata
     *        application schema.
     */
    public final String[] expandPredicates(final String list){
        if ( list != null ){
            String trimmed = list.trim();
            
            // Only the space character separates tokens, and runs of spaces yield no empty tokens.
            // A blank or all-space list gives an empty array.
            StringTokenizer tokens = new StringTokenizer(
                trimmed, " "
            );
            
            List tokenList = new Vector();
            
            String item = null;
            String uri = null;
            
            while ( tokens.hasMoreTokens() ) {
                item = tokens.nextToken();
                
                uri = this.expandPredicate(item);
                
                // A token the profile hands back unchanged is taken as not belonging to the
                // profile and is dropped. If only one of "a b" expands, the array holds one entry.
                if ( ! item.equals(uri) ){
                    tokenList.add(uri);
                }
            }
            
            int size = tokenList.size();
            return (String[]) tokenList.toArray(new String[size]);
        }else{
            throw new IllegalArgumentException(
                "Null link list not permitted."
            );
        }
    }
    
    public final String expandScheme(String scheme) {
        return profile.expandScheme(scheme);
    }
    
    /**
     * Provides a convenience method for obtaining an escaped URI reference.
     * The string returned when the argument constitutes a URI will be
     * surrounded by angle brackets (&lt;uri&gt;). If the argument is not a
     * URI then it will be surrounded by double quotes ("content").
     *
     * @param component is escaped according to whether it constitutes a URI.
     *
     * @return The escaped component.
     *
     * @exception IllegalArgumentException if the component passed is null.
     */
    public static final String escape(String component){
        if ( component != null ){
            // The choice of angle brackets or quotes rests on isUri alone, so a URI with an
            // unlisted scheme is written as a quoted literal.
            if ( AbstractRdfContentHandler.isUri(component) ){
                return new StringBuffer()
                    .append("<")
                    .append(encodeTerm(component, true))
                    .append(">")
                    .toString();
            }else{
                return new StringBuffer()
                    .append("\"")
                    .append(encodeTerm(component, false))
                    .append("\"")
                    .toString();
            }
        }else{
            throw new IllegalArgumentException(
                "Null component not permitted."
            );
        }
    }

    /**
     * Encodes the characters of a URI reference or literal so that they form
     * a single N-Triples term.
     */
    private static String encodeTerm(String text, boolean uri){
        StringBuffer buf = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++){
            char c = text.charAt(i);
            if ( uri ? (c <= 0x20 || "<>\"{}|^`\\".indexOf(c) >= 0) : c < 0x20 && c != '\n' && c != '\r' && c != '\t' ){
                String hex = Integer.toHexString(c).toUpperCase();
                buf.append("\\u");
                for (int j = hex.length(); j < 4; j++){
                    buf.append('0');
                }
                buf.append(hex);
            }else if ( c == '\\' ){
                buf.append("\\\\");
            }else if ( c == '"' ){
                buf.append("\\\"");
            }else if ( c == '\n' ){
                buf.append("\\n");
            }else if ( c == '\r' ){
                buf.append("\\r");
            }else if ( c == '\t' ){
                buf.append("\\t");
            }else{
                buf.append(c);
            }
        }
        return buf.toString();
    }

    /**
     * Resolves a link reference against the URL of the page it was found in.
     * A reference that cannot be read as a URL is returned as it stands.
     *
     * @param base the page URL.
     * @param reference the link reference, which may be relative.
     *
     * @return the absolute URL of the reference.
     */
    public static final String resolve(String base, String reference){
        try {
            return new URL(new URL(base), reference).toExternalForm();
        } catch (MalformedURLException e) {
            return reference;
        }
    }

    /**
     * Provides a convenience method for determining whether or not a string
     * constitutes a URI.
     *
     * @param component is examined to determine whether or not it represents a
     *        URI.
     *
     * @return true when the argument constitutes a URI or false otherwise.
     */
    public static final boolean isUri(String component){
        boolean isURI = false;
        
        if ( component != null ){
            String lower = component.toLowerCase();
            
            for(int i=0;i<URI_SCHEMES.length;i++ ){
                if ( lower.startsWith(URI_SCHEMES[i]) ){
                    isURI = true;
                    break;
                }
            }
        }
        
        return isURI;
    }
    
    /**
     * Returns a blank node value that can be used while manually constructing
     * triples.
     */
    public final String getBNode(){
        // Gives "_:garrira7" style labels, written straight into N-Triples text.
        return new StringBuffer()
            .append(NODE_PREFIX)
            .append(NODE_SUFFIX)
            .append(++nodeIndex)
            .toString();
    }
    
    /**
     * Returns a blank node identifier value that can be used while manually
     * constructing triples.
     */
    public final String getBNodeId(){
        // Same counter as getBNode but without the "_:" prefix, e.g. "garrira8". This bare form is
        // what ValueFactory.createBNode takes as an id.
        return new StringBuffer()
            .append(NODE_SUFFIX)
            .append(++nodeIndex)
            .toString();
    }
}
