/*
 * Decides for each URL whether the spider accepts or ignores a resource, by looking up the fetched
 * resource in the spider's storage and matching its MIME type against HTML, RDF and RSS types.
 * Matching is by lower-cased prefix, so a type followed by parameters still counts.
 */
package com.garrira.jspider;

import java.net.URL;
import java.util.Locale;

import net.javacoding.jspider.api.model.Decision;
import net.javacoding.jspider.api.model.FetchedResource;
import net.javacoding.jspider.api.model.Site;
import net.javacoding.jspider.core.SpiderContext;
import net.javacoding.jspider.core.model.DecisionInternal;
import net.javacoding.jspider.core.rule.impl.BaseRuleImpl;
import net.javacoding.jspider.core.storage.ResourceDAO;
import net.javacoding.jspider.core.storage.Storage;

/**
 * A JSpider rule to accept specified MIME types.
 *
 *
 **/
public class HtmlAndRdfMimeTypeOnlyRule extends BaseRuleImpl {
    /**
     * Each entry is matched as the start of the MIME string, so "text/html; charset=UTF-8" is
     * accepted.
     */
    private static final String[] TYPES = {"text/html", 
                                           "application/rdf+xml",
                                           "application/rss+xml"};

    /** Accepts resources with an HTML or RDF MIME type and ignores
     * all others.
     */
    public final Decision apply(SpiderContext context, Site currentSite,
                                URL url) {
        if (context != null && currentSite != null && url != null) {
            Decision d;
            FetchedResource f;
            Storage s;
            ResourceDAO r;

            s = context.getStorage();
            r = s.getResourceDAO();
            // The stored object for the URL is cast to FetchedResource, whose MIME type drives the
            // decision.
            f = (FetchedResource) r.getResource(url);
            if (this.accept(f.getMime())) {
                d = new DecisionInternal(Decision.RULE_ACCEPT,
                new StringBuffer().append("MIME type is '")
                .append(f.getMime()).append("'- resource accepted")
                .toString());
            } else {
                // Other types produce RULE_IGNORE, and the reason text quotes the raw MIME string.
                d = new DecisionInternal(Decision.RULE_IGNORE,
                new StringBuffer().append("MIME type is '")
                .append(f.getMime()).append("' - resource ignored")
                .toString());
            }
            return d;
        } else {
            throw new IllegalArgumentException
            ("Null arguments not permitted.");
        }
    }

    /** Tests for the acceptance of a MIME type.
     * @param m the MIME type.
     * @return true for an acceptable MIME type.
     */
    protected final boolean accept(String m) {
        boolean accept;
        String mime;

        if (m != null) {
            // A fixed locale keeps case mapping independent of the default locale, so "Text/HTML"
            // becomes "text/html" everywhere.
            mime = m.toLowerCase(Locale.UK);
            accept = false;
            for (int i = 0; i < TYPES.length; i++) {
                // indexOf equal to zero means the string starts with the type; " text/html" with a
                // leading space or "application/xhtml+xml" do not match.
                if (mime.indexOf(TYPES[i]) == 0) {
                    accept = true;
                    break;
                }
            }
        } else {
            // A resource without a MIME type is not accepted.
            accept = false;
        }
        return accept;
    }
}
