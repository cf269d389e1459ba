package com.garrira.schema;

import java.util.Map;

/**
 * A set of metadata schemas used together, with the properties that give
 * the title, summary and primary search field of a resource.
 */
public interface ApplicationProfile {

    /**
     * Returns the property holding a resource's title.
     */
    public SchemaProperty getTitleProperty();

    /**
     * Returns the property holding a resource's summary.
     */
    public SchemaProperty getSummaryProperty();

    /**
     * Returns the property of the primary search field.
     */
    public SchemaProperty getPrimarySearchProperty();

    /**
     * Returns the property with the given request parameter name.
     * @param parameterName the parameter name, e.g. "dc.title".
     * @return the property, or null if no property has that parameter name.
     */
    public SchemaProperty getPredicateProperty(String parameterName);

    /**
     * Returns the schemas of the profile.
     * @return a map of schema name to Schema.
     */
    public Map getSchemaMap();

    /**
     * Expands a metadata element name to its property URI.
     * @param predicate the element name, e.g. "DC.title".
     * @return the URI, or the argument unchanged when no schema knows it.
     */
    public String expandPredicate(String predicate);

    /**
     * Expands an encoding scheme name to its URI.
     * @param scheme the scheme name, e.g. "GCL".
     * @return the URI, or the argument unchanged when no schema knows it.
     */
    public String expandScheme(String scheme);
}
