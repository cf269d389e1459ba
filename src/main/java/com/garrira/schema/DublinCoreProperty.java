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
     */
    public DublinCoreProperty(final String uri, final String label, final String name) {
        super(DublinCore.PREFIX, DublinCore.BASE, uri, label, name, false, false);
    }
}
