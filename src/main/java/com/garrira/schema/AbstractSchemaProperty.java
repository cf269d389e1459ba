package com.garrira.schema;

import java.util.Locale;

/**
 * A schema property whose names are derived from its namespace prefix.
 */
public abstract class AbstractSchemaProperty implements SchemaProperty {

    private final String prefix;
    private final String namespace;
    private final String uri;
    private final String label;
    private final String name;
    private final boolean encoding;
    private final boolean uriEncoding;

    /**
     * Constructs a property.
     * @param prefix the namespace prefix.
     * @param namespace the namespace URI, which the property URI starts with.
     * @param uri the property URI.
     * @param label the label.
     * @param name the element name.
     * @param encoding whether values may carry an encoding scheme.
     * @param uriEncoding whether the encoding scheme is a URI.
     * @exception IllegalArgumentException if a string is null.
     */
    protected AbstractSchemaProperty(final String prefix, final String namespace,
            final String uri, final String label, final String name,
            final boolean encoding, final boolean uriEncoding) {
        // Only the strings are checked; either boolean value is allowed.
        if (prefix == null || namespace == null || uri == null
                || label == null || name == null) {
            throw new IllegalArgumentException("Null arguments not permitted.");
        }
        this.prefix = prefix;
        this.namespace = namespace;
        this.uri = uri;
        this.label = label;
        this.name = name;
        this.encoding = encoding;
        this.uriEncoding = uriEncoding;
    }

    public final String getUri() {
        return uri;
    }

    public final String getName() {
        return name;
    }

    public final String getLabel() {
        return label;
    }

    public final Locale getLocale() {
        // Every property reports the UK locale, whatever its schema.
        return Locale.UK;
    }

    public final String getNameVariable() {
        // Joins with an underscore, e.g. "dc" and "title" give "dc_title".
        return prefix + "_" + name;
    }

    public final String getQualifiedName() {
        return prefix + ":" + uri.substring(namespace.length());
    }

    public final String getNamespacePrefix() {
        return prefix;
    }

    public final String getNamespaceUri() {
        return namespace;
    }

    public final String getParameterName() {
        // Joins with a dot, e.g. "dc.title", which getPredicateProperty in the profile matches
        // exactly.
        return prefix + "." + name;
    }

    public final boolean hasEncodingScheme() {
        return encoding;
    }

    public final boolean hasUriEncodingScheme() {
        return uriEncoding;
    }
}
