package com.garrira.schema;

/**
 * A property or encoding scheme of the UK e-GMS terms.
 */
public class UKeGMSProperty extends AbstractSchemaProperty {

    /**
     * Constructs an e-GMS property under the "eGMS" prefix.
     * @param uri the property URI.
     * @param label the label.
     * @param name the element name.
     * @param encoding whether values may carry an encoding scheme.
     * @param uriEncoding whether the encoding scheme is a URI.
     */
    public UKeGMSProperty(final String uri, final String label, final String name,
            final boolean encoding, final boolean uriEncoding) {
        // The first entry of PREFIXES is the prefix and BASE is the namespace, so the URI must
        // start with BASE.
        super(UKeGMS.PREFIXES[0], UKeGMS.BASE, uri, label, name, encoding, uriEncoding);
    }
}
