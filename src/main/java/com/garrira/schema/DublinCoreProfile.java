/*
 * The default profile, built from the Dublin Core and e-GMS schemas. The schemas are static
 * instances shared by every profile object. Lookups walk them in insertion order, so Dublin Core
 * answers first.
 */
package com.garrira.schema;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The default application profile: the Dublin Core elements qualified by
 * the UK e-GMS terms.
 */
public class DublinCoreProfile implements ApplicationProfile {

    private static final DublinCore DC = new DublinCore();
    private static final UKeGMS EGMS = new UKeGMS();

    /**
     * Kept in insertion order, Dublin Core first.
     */
    private static final Map SCHEMAS = new LinkedHashMap();

    static {
        SCHEMAS.put(DC.getName(), DC);
        SCHEMAS.put(EGMS.getName(), EGMS);
    }

    public final SchemaProperty getTitleProperty() {
        // The title and the primary search field are the same dc title element.
        return DC.getNamedPredicateProperty(DublinCore.NAME_TITLE);
    }

    public final SchemaProperty getSummaryProperty() {
        return DC.getNamedPredicateProperty(DublinCore.NAME_DESCRIPTION);
    }

    public final SchemaProperty getPrimarySearchProperty() {
        return DC.getNamedPredicateProperty(DublinCore.NAME_TITLE);
    }

    public final SchemaProperty getPredicateProperty(final String parameterName) {
        if (parameterName == null) {
            throw new IllegalArgumentException("Null parameter name not permitted.");
        }
        // Scans every property of every schema and returns the first whose parameter name matches
        // exactly, or null.
        final Iterator schemas = SCHEMAS.values().iterator();
        while (schemas.hasNext()) {
            final Iterator properties = ((Schema) schemas.next()).getPredicates().iterator();
            while (properties.hasNext()) {
                final SchemaProperty property = (SchemaProperty) properties.next();
                if (property.getParameterName().equals(parameterName)) {
                    return property;
                }
            }
        }
        return null;
    }

    public final Map getSchemaMap() {
        return Collections.unmodifiableMap(SCHEMAS);
    }

    /**
     * Answers with the first schema that changes the name, else the name
     * unchanged.
     */
    public final String expandPredicate(final String predicate) {
        final Iterator schemas = SCHEMAS.values().iterator();
        while (schemas.hasNext()) {
            // Passing the predicate as its own fallback lets an unchanged result mean "unknown to
            // this schema". For example, "DC.title" changes to the dc title URI in the first
            // schema and is returned at once.
            final String uri = ((Schema) schemas.next()).expandPredicate(predicate, predicate);
            if (!uri.equals(predicate)) {
                return uri;
            }
        }
        return predicate;
    }

    public final String expandScheme(final String scheme) {
        // Only e-GMS is asked about schemes; an unknown scheme comes back unchanged.
        return EGMS.expandScheme(scheme, scheme);
    }
}
