/*
 * Checks how ServletQueryBuilder turns request parameters into a SeRQL query, paging values, an
 * output type and a query URI. Requests are built with Requests.
 */
package com.garrira.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class ServletQueryBuilderTest {

    /**
     * The extended flag selects the variant that adds UNION branches for blank-node values.
     */
    private static Query query(boolean extended, String[] params) {
        return new ServletQueryBuilder(Requests.request(params), extended).getQuery();
    }

    @Test
    public void splitsQueryTermsOnSpacesKeepingQuotedPhrases() {
        QueryBuilder builder = new ServletQueryBuilder(Requests.request(new String[0]));
        // Runs of spaces and tabs separate terms. A quoted phrase stays one term, with its inner
        // whitespace reduced to one space.
        assertEquals(Arrays.asList(new String[] {"ab", "c d", "e"}),
            builder.getQueryTerms("  ab \"c    d\"\te "));
        // An unclosed quote takes the rest of the string as the phrase.
        assertEquals(Arrays.asList(new String[] {"x", "open phrase"}),
            builder.getQueryTerms("x \"open phrase"));
        // Whitespace-only input gives no terms.
        assertEquals(0, builder.getQueryTerms(" \t ").size());
    }

    @Test
    public void groupsTermsOfAPropertyWithOrAndPropertiesWithAndEscapingBackslashes() {
        Query query = query(false, new String[] {
            "dc.title", "\"bin day\" Bins*", "dc.creator", "a\\b", "limit", "5", "page", "2"});
        // Terms of one property are joined with OR in parentheses, and properties with AND in
        // either order. A backslash in a term is doubled inside the string literal.
        String serql = query.getSeRQLQuery();
        String title = "(label(dc_title) LIKE \"bin day\" OR label(dc_title) LIKE \"Bins*\")";
        String creator = "label(dc_creator) LIKE \"a\\\\b\"";
        assertTrue(serql, serql.indexOf(" WHERE " + title + " AND " + creator + " USING") > 0
            || serql.indexOf(" WHERE " + creator + " AND " + title + " USING") > 0);
        assertTrue(serql, serql.indexOf(" UNION ") < 0);
        assertEquals(2, query.getPageNumber());
        assertEquals(5, query.getResultsPerPage());
        // With no type parameter the output type is HTML.
        assertEquals(QueryContext.HTML, query.getOutputType());
        // The query URI form-encodes values again: the space becomes + and the quote %22.
        assertTrue(query.getQueryUri(), query.getQueryUri().indexOf("dc.title=%22bin+day%22+Bins*") > 0);
    }

    @Test
    public void extendedQueryAddsTheBlankNodePathForEncodedProperties() {
        // For eGMS.category the extended query matches the direct value and adds a UNION branch
        // through the blank node's rdf:value. With type rss that branch is not DISTINCT.
        String serql = query(true, new String[] {"eGMS.category", "Transport", "type", "rss"}).getSeRQLQuery();
        assertTrue(serql, serql.indexOf("FROM {targetUri} eGMS:subjectCategory {eGMS_category}") > 0);
        assertTrue(serql, serql.indexOf(" UNION SELECT DISTINCT ") < 0);
        assertTrue(serql, serql.indexOf(" UNION SELECT ") > 0);
        assertTrue(serql, serql.indexOf("FROM {targetUri} eGMS:subjectCategory {} rdf:value {eGMS_category}") > 0);
        // dc.title gets no extra branch.
        assertTrue(serql, query(true, new String[] {"dc.title", "x"}).getSeRQLQuery().indexOf(" UNION ") < 0);
    }
}
