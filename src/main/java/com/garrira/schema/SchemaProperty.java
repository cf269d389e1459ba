package com.garrira.schema;

import java.util.Locale;

/**
 * A property, or an encoding scheme, of a metadata schema.
 */
public interface SchemaProperty {

    /**
     * Returns the full URI of the property.
     */
    public String getUri();

    /**
     * Returns the element name, e.g. "title".
     */
    public String getName();

    /**
     * Returns the human readable label.
     */
    public String getLabel();

    /**
     * Returns the locale of the label.
     */
    public Locale getLocale();

    /**
     * Returns a SeRQL variable name for the property, unique within a
     * profile, e.g. "dc_title".
     */
    public String getNameVariable();

    /**
     * Returns the prefixed form of the URI, e.g. "eGMS:subjectKeyword".
     */
    public String getQualifiedName();

    /**
     * Returns the namespace prefix, e.g. "dc".
     */
    public String getNamespacePrefix();

    /**
     * Returns the namespace URI that the prefix stands for.
     */
    public String getNamespaceUri();

    /**
     * Returns the request parameter name of the property, unique within a
     * profile, e.g. "dc.title".
     */
    public String getParameterName();

    /**
     * Returns true when values of the property may carry an encoding scheme.
     */
    public boolean hasEncodingScheme();

    /**
     * Returns true when the encoding scheme of the property is a URI.
     */
    public boolean hasUriEncodingScheme();
}
