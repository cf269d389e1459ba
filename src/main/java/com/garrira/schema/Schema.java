package com.garrira.schema;

import java.util.Collection;

/**
 * A metadata schema: a named set of properties.
 */
public interface Schema {

    /**
     * Returns the schema name.
     */
    public String getName();

    /**
     * Returns the properties of the schema.
     * @return a collection of SchemaProperty.
     */
    public Collection getPredicates();

    /**
     * Returns the URI of the property with the given, possibly prefixed,
     * name, or the given predicate when the schema has no such property.
     * @param name the element name, e.g. "DC.title".
     * @param predicate the value returned for an unknown name.
     */
    public String expandPredicate(String name, String predicate);
}
