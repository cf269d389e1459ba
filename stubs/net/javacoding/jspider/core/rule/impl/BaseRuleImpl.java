/* Stand-in for a JSpider type: JSpider, the web spider that loads the plugins, is not served by a registry. */
package net.javacoding.jspider.core.rule.impl;

import java.net.URL;

import net.javacoding.jspider.api.model.Decision;
import net.javacoding.jspider.api.model.Site;
import net.javacoding.jspider.core.SpiderContext;

/**
 * Base of the rules that decide whether the spider handles a resource.
 */
public abstract class BaseRuleImpl {
    public abstract Decision apply(SpiderContext context, Site currentSite, URL url);
}
