/*
 * Decides for each URL whether the spider accepts or ignores a resource, by fetching it from the
 * spider's storage and testing its MIME type against the RDF and RSS types only, so HTML pages are
 * ignored. Matching is by lower-cased prefix, so parameters after the type do not stop a match.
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
public class RdfMimeTypeOnlyRule extends BaseRuleImpl {
    /**
     * Traced: "Application/RSS+XML; charset=ISO-8859-1" lower-cases to a string starting with
     * "application/rss+xml" and is accepted.
     */
    private static final String[] TYPES = {"application/rdf+xml",
                                           "application/rss+xml"};

    /** Accepts resources with an RDF MIME type and ignores all others.
     */
    public final Decision apply(SpiderContext context, 
                                Site currentSite, 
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
                    new StringBuffer()
                    .append("MIME type is '").append(f.getMime())
                    .append("'- resource accepted")
                    .toString());
            } else {
                // Any other type, including text/html, gives RULE_IGNORE with the raw MIME string
                // in the reason.
                d = new DecisionInternal(Decision.RULE_IGNORE,
                    new StringBuffer()
                    .append("MIME type is '").append(f.getMime())
                    .append("' - resource ignored")
                    .toString());
            }
            return d;
        } else {
            throw new IllegalArgumentException
            ("Null parameters not permitted.");
        }
    }

    /** Tests for the acceptance of a MIME type.
     * @param m the MIME type.
     * @return true for an acceptable MIME type.
     */
    protected final boolean accept(String m) {
        // Starting at false covers both a null MIME type and a type matching no entry.
        boolean accept = false;
        String mime;

        if (m != null) {
            // A fixed locale keeps case mapping independent of the default locale.
            mime = m.toLowerCase(Locale.UK);
            for (int i = 0; i < TYPES.length; i++) {
                // Only a match at position zero counts, so a type that merely contains
                // "application/rdf+xml" later in the string is rejected.
                if (mime.indexOf(TYPES[i]) == 0) {
                    accept = true;
                    break;
                }
            }
        }
        return accept;
    }
}
