package com.garrira.schema;

/**
 * An element of the Dublin Core element set.
 */
public class DublinCoreProperty extends AbstractSchemaProperty {

    /**
     * Constructs a Dublin Core element under the "dc" prefix.
     * @param uri the element URI.
     * @param label the label.
     * @param name the element name.
     * @param encoding whether values may carry an encoding scheme.
     * @param uriEncoding whether the encoding scheme is a URI.
     */
    public DublinCoreProperty(final String uri, final String label, final String name,
            final boolean encoding, final boolean uriEncoding) {
        // BASE is the namespace, so the URI must start with it for getQualifiedName; DublinCore
        // builds URIs as BASE plus the name.
        super(DublinCore.PREFIX, DublinCore.BASE, uri, label, name, encoding, uriEncoding);
    }
}
