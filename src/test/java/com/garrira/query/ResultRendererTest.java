/*
 * Renders synthetic results through the text, XHTML and RSS renderers. It checks the XHTML window
 * of page links and what is shown when the requested page lies past the last row.
 */
package com.garrira.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ResultRendererTest {

    /**
     * A fake result with a fixed row count, whose URI, title and summary are derived from the row
     * index.
     */
    private static QueryResult rows(final int rows) {
        return new QueryResult() {
            public int getRows() {
                return rows;
            }

            public int getColumns() {
                return 3;
            }

            public String getItemUri(int row) {
                return "http://h/" + row;
            }

            public String getItemTitle(int row) {
                return "title " + row;
            }

            public String getItemSummary(int row) {
                return "summary " + row;
            }
        };
    }

    private static String render(ResultRenderer renderer, int rows) {
        return renderer.renderQueryResult(rows(rows), ResultRenderer.INSERT);
    }

    private static Query query(QueryContext context) {
        return new SimpleQuery("SELECT x FROM {x} p {y}", "http://h/query?q=x", context);
    }

    /**
     * 200 rows at 10 per page give 20 pages. Returns the text from the navigation label onward.
     */
    private static String navigation(int page) {
        String html = render(new XhtmlResultRenderer(query(new XhtmlQueryContext(page, 10))), 200);
        return html.substring(html.indexOf("Result page: "));
    }

    /**
     * Checks each page from first-1 to last+1. A link must exist exactly when the page is inside
     * the window and not the current one, and the current page appears in strong instead.
     */
    private static void assertPages(String navigation, int first, int last, int current) {
        for (int i = first - 1; i <= last + 1; i++) {
            String link = "page=" + i + "&amp;limit=10&amp;type=html\">" + i + "</a>";
            boolean shown = i >= first && i <= last && i != current;
            assertEquals(navigation + " page " + i, shown, navigation.indexOf(link) >= 0);
        }
        assertTrue(navigation, navigation.indexOf("<strong>" + current + "</strong>") >= 0);
    }

    @Test
    public void xhtmlNavigationShowsAWindowOfPagesAroundTheCurrentOne() {
        // The window spans nine pages: page 1 shows 1–9, page 10 shows 7–15, and page 19 shows
        // 12–20 because the window shifts to stay within the 20 pages.
        assertPages(navigation(1), 1, 9, 1);
        assertTrue(navigation(1).indexOf("Previous") < 0);
        assertPages(navigation(10), 7, 15, 10);
        assertPages(navigation(19), 12, 20, 19);
        assertTrue(navigation(20).indexOf("Next") < 0);
        // Ten rows fit on one page, so no navigation is rendered.
        assertTrue(render(new XhtmlResultRenderer(query(new XhtmlQueryContext(1, 10))), 10)
            .indexOf("Result page") < 0);
    }

    @Test
    public void pagePastTheEndShowsTheLastRows() {
        // Page 5 of 25 rows at 10 per page is past the end, and the last ten rows, 16 to 25, are
        // shown.
        String text = render(new TextResultRenderer(query(new TextQueryContext(5, 10))), 25);
        assertTrue(text, text.startsWith("Results 16 to 25 of 25.\n"));
        // With 4 rows, page 3 falls back to rows 1 to 4.
        text = render(new XhtmlResultRenderer(query(new XhtmlQueryContext(3, 10))), 4);
        assertTrue(text, text.indexOf("Results <strong>1</strong> to <strong>4</strong> of <strong>4</strong>") >= 0);
        assertEquals("No results", render(new RssResultRenderer(query(new RssQueryContext(1, 10))), 0));
    }
}
