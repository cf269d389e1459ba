/*
 * Checks the servlet base class's static helpers for reading a request parameter and escaping HTML
 * text.
 */
package com.garrira.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.garrira.query.Requests;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class AbstractGarriRaServletTest {

    @Test
    public void firstParamIsTheFirstTrimmedValueAndBlankIsNull() {
        // "a" has two values, and only the first, "  x ", is used after trimming. A blank value
        // and an absent name both give null.
        HttpServletRequest request = Requests.request(new String[] {
            "a", "  x ", "a", "y", "blank", "   "});
        assertEquals("x", AbstractGarriRaServlet.getFirstParam(request, "a"));
        assertNull(AbstractGarriRaServlet.getFirstParam(request, "blank"));
        assertNull(AbstractGarriRaServlet.getFirstParam(request, "missing"));
    }

    @Test
    public void filterReplacesTheHtmlSpecialCharacters() {
        // <, >, " and & are replaced while the apostrophe is left as is.
        assertEquals("&lt;a href=&quot;x&amp;y&quot;&gt;it's&lt;/a&gt;",
            AbstractGarriRaServlet.filter("<a href=\"x&y\">it's</a>"));
    }
}
