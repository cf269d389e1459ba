package com.garrira.sax;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EscapeTest {

    @Test
    public void escapesUrisInBracketsAndOtherTermsAsLiterals() {
        assertEquals("<http://example.org/a\\u0020b\\u003E>",
            AbstractRdfContentHandler.escape("http://example.org/a b>"));
        assertEquals("<MAILTO:x@example.org>", AbstractRdfContentHandler.escape("MAILTO:x@example.org"));
        assertEquals("\"say \\\"hi\\\"\\n\\\\ \\u0001\"",
            AbstractRdfContentHandler.escape("say \"hi\"\n\\ \u0001"));
        assertEquals("\"urn:isbn:1\"", AbstractRdfContentHandler.escape("urn:isbn:1"));
    }
}
