package com.garrira.schema;

import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;

/**
 * The fifteen elements of the Dublin Core Metadata Element Set 1.1.
 */
public class DublinCore extends AbstractSchema implements Schema {

    public static final String NAME = "Dublin Core Elements";
    public static final String BASE = "http://purl.org/dc/elements/1.1/";
    public static final String PREFIX = "dc";

    public static final String NAME_TITLE = "title";
    public static final String NAME_DESCRIPTION = "description";

    /**
     * Keyed by the lower-cased element name.
     */
    private static final Map PREDICATES = new Hashtable();

    /*
     * Each element with its flags from the DCMI encoding schemes: whether its values may carry
     * an encoding scheme, and whether that scheme is DCMI's URI.
     */
    static {
        // Entry order is not kept by the Hashtable, so getPredicates returns the elements in no
        // set order.
        addElement(NAME_TITLE, false, false);
        addElement("creator", false, false);
        addElement("subject", true, false);
        addElement(NAME_DESCRIPTION, false, false);
        addElement("publisher", false, false);
        addElement("contributor", false, false);
        addElement("date", true, false);
        addElement("type", true, false);
        addElement("format", true, false);
        addElement("identifier", true, true);
        addElement("source", true, true);
        addElement("language", true, false);
        addElement("relation", true, true);
        addElement("coverage", true, false);
        addElement("rights", false, false);
    }

    private static void addElement(final String name, final boolean encoding,
            final boolean uriEncoding) {
        // Only the first letter is upper-cased, e.g. "title" gives "Title". An empty name would
        // throw.
        final String label = name.substring(0, 1).toUpperCase() + name.substring(1);
        // Keys are lower-cased here and at lookup, so element names match in any case.
        PREDICATES.put(name.toLowerCase(),
            new DublinCoreProperty(BASE + name, label, name, encoding, uriEncoding));
    }

    /**
     * Returns the element URI for a known element name, or the given
     * predicate unchanged. A qualified name such as "DC.title" is looked up
     * by the part after its last dot.
     */
    public final String expandPredicate(final String name, final String predicate) {
        if (name == null || predicate == null) {
            throw new IllegalArgumentException("Null arguments not permitted.");
        }
        // Only the part after the last dot is used, so any prefix is ignored. "DC.title" gives
        // "title", and a name with no dot is used whole. "eGMS.subject.keyword" gives "keyword",
        // which is not an element here.
        final SchemaProperty property =
            getNamedPredicateProperty(name.substring(name.lastIndexOf(".") + 1));
        // An unknown name returns the predicate argument, not the name.
        return property == null ? predicate : property.getUri();
    }

    /**
     * Returns the element with the given name, or null if there is none.
     */
    public final SchemaProperty getNamedPredicateProperty(final String name) {
        // A null name throws NullPointerException.
        return (SchemaProperty) PREDICATES.get(name.toLowerCase());
    }

    public final Collection getPredicates() {
        // The view is read-only but reflects the map.
        return Collections.unmodifiableCollection(PREDICATES.values());
    }

    public final String getName() {
        return NAME;
    }
}
