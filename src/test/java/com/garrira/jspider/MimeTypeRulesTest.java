/*
 * Checks the two MIME-type rules. Each check stores an empty fetched resource with a given content
 * type in a fresh SpiderContext, applies the rule to that URL and compares the decision type.
 */
package com.garrira.jspider;

import static org.junit.Assert.assertEquals;

import java.net.URL;

import net.javacoding.jspider.api.model.Decision;
import net.javacoding.jspider.api.model.FetchedResource;
import net.javacoding.jspider.api.model.Site;
import net.javacoding.jspider.core.SpiderContext;
import net.javacoding.jspider.core.rule.impl.BaseRuleImpl;

import org.junit.Test;

public class MimeTypeRulesTest {

    /**
     * A new context per call keeps one saved resource from affecting the next. The body is empty
     * because only the MIME type matters.
     */
    private static int decide(BaseRuleImpl rule, String mime) throws Exception {
        SpiderContext context = new SpiderContext();
        URL url = new URL("http://example.org/resource");
        context.getStorage().getResourceDAO().save(url, new FetchedResource(new byte[0], mime));
        return rule.apply(context, new Site(), url).getType();
    }

    @Test
    public void htmlAndRdfRuleAcceptsHtmlAndRdfTypesOnly() throws Exception {
        BaseRuleImpl rule = new HtmlAndRdfMimeTypeOnlyRule();
        // A charset parameter after the type still counts as HTML.
        assertEquals(Decision.RULE_ACCEPT, decide(rule, "text/html; charset=UTF-8"));
        // Upper-case letters in the type are still accepted.
        assertEquals(Decision.RULE_ACCEPT, decide(rule, "application/RSS+xml"));
        assertEquals(Decision.RULE_IGNORE, decide(rule, "image/png"));
        // A resource with no content type is ignored rather than failing.
        assertEquals(Decision.RULE_IGNORE, decide(rule, null));
    }

    @Test
    public void rdfRuleAcceptsRdfTypesOnly() throws Exception {
        BaseRuleImpl rule = new RdfMimeTypeOnlyRule();
        assertEquals(Decision.RULE_ACCEPT, decide(rule, "application/rdf+xml"));
        assertEquals(Decision.RULE_IGNORE, decide(rule, "text/html; charset=UTF-8"));
        assertEquals(Decision.RULE_IGNORE, decide(rule, null));
    }
}
