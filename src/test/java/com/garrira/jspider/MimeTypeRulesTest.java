package com.garrira.jspider;

import static org.junit.Assert.assertEquals;

import java.net.URL;

import net.javacoding.jspider.api.model.FetchedResource;
import net.javacoding.jspider.api.model.Site;
import net.javacoding.jspider.core.SpiderContext;
import net.javacoding.jspider.core.rule.impl.BaseRuleImpl;

import org.junit.Test;

public class MimeTypeRulesTest {

    private static int decide(BaseRuleImpl rule, String mime) throws Exception {
        SpiderContext context = new SpiderContext();
        URL url = new URL("http://example.org/resource");
        context.getStorage().getResourceDAO().save(url, new FetchedResource(new byte[0], mime));
        return rule.apply(context, new Site(), url).getType();
    }

    @Test
    public void htmlAndRdfRuleAcceptsHtmlAndRdfTypesOnly() throws Exception {
        BaseRuleImpl rule = new HtmlAndRdfMimeTypeOnlyRule();
        assertEquals(1, decide(rule, "text/html; charset=UTF-8"));
        assertEquals(1, decide(rule, "application/RSS+xml"));
        assertEquals(2, decide(rule, "image/png"));
        assertEquals(2, decide(rule, null));
    }

    @Test
    public void rdfRuleAcceptsRdfTypesOnly() throws Exception {
        BaseRuleImpl rule = new RdfMimeTypeOnlyRule();
        assertEquals(1, decide(rule, "application/rdf+xml"));
        assertEquals(2, decide(rule, "text/html; charset=UTF-8"));
        assertEquals(2, decide(rule, null));
    }
}
