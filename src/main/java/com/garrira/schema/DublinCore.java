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
     * Each element with its flags from the DCMI encoding schemes: whether its values may carry
     * an encoding scheme, and whether that scheme is DCMI's URI.
     */
    private static final Object[][] ELEMENTS = {
        {NAME_TITLE, Boolean.FALSE, Boolean.FALSE},
        {"creator", Boolean.FALSE, Boolean.FALSE},
        {"subject", Boolean.TRUE, Boolean.FALSE},
        {NAME_DESCRIPTION, Boolean.FALSE, Boolean.FALSE},
        {"publisher", Boolean.FALSE, Boolean.FALSE},
        {"contributor", Boolean.FALSE, Boolean.FALSE},
        {"date", Boolean.TRUE, Boolean.FALSE},
        {"type", Boolean.TRUE, Boolean.FALSE},
        {"format", Boolean.TRUE, Boolean.FALSE},
        {"identifier", Boolean.TRUE, Boolean.TRUE},
        {"source", Boolean.TRUE, Boolean.TRUE},
        {"language", Boolean.TRUE, Boolean.FALSE},
        {"relation", Boolean.TRUE, Boolean.TRUE},
        {"coverage", Boolean.TRUE, Boolean.FALSE},
        {"rights", Boolean.FALSE, Boolean.FALSE}
    };

    /**
     * Keyed by the lower-cased element name.
     */
    private static final Map PREDICATES = new Hashtable();

    static {
        for (int i = 0; i < ELEMENTS.length; i++) {
            final String name = (String) ELEMENTS[i][0];
            final String label = name.substring(0, 1).toUpperCase() + name.substring(1);
            PREDICATES.put(name.toLowerCase(), new DublinCoreProperty(BASE + name, label, name,
                ((Boolean) ELEMENTS[i][1]).booleanValue(), ((Boolean) ELEMENTS[i][2]).booleanValue()));
        }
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
        final SchemaProperty property =
            getNamedPredicateProperty(name.substring(name.lastIndexOf(".") + 1));
        return property == null ? predicate : property.getUri();
    }

    /**
     * Returns the element with the given name, or null if there is none.
     */
    public final SchemaProperty getNamedPredicateProperty(final String name) {
        return (SchemaProperty) PREDICATES.get(name.toLowerCase());
    }

    public final Collection getPredicates() {
        return Collections.unmodifiableCollection(PREDICATES.values());
    }

    public final String getName() {
        return NAME;
    }
}
