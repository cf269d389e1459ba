/*
 * An unknown scheme name comes back unchanged from expandScheme.
 */
package com.garrira.schema;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DublinCoreProfileTest {

    @Test
    public void leavesAnUnknownSchemeAsItIs() {
        assertEquals("LCSH", new DublinCoreProfile().expandScheme("LCSH"));
    }
}
