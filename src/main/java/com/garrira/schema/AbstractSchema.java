package com.garrira.schema;

/**
 * Base of the metadata schemas.
 */
public abstract class AbstractSchema {

    protected AbstractSchema() {
    }

    /**
     * Returns a copy of the given prefixes, so the caller cannot change the
     * schema's own array.
     * @param prefixes the prefixes.
     * @return a copy of the array.
     */
    protected static final String[] copyPrefixes(final String[] prefixes) {
        if (prefixes == null) {
            throw new IllegalArgumentException("Null prefixes not permitted.");
        }
        // The copy is one level deep; the strings are shared, which String's immutability allows.
        // An empty array gives an empty copy.
        final String[] copy = new String[prefixes.length];
        System.arraycopy(prefixes, 0, copy, 0, prefixes.length);
        return copy;
    }
}
