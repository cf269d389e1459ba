/* Stand-in for a JSpider type: JSpider, the web spider that loads the plugins, is not served by a registry. */
package net.javacoding.jspider.api.model;

/**
 * The site that a resource belongs to.
 */
public class Site {
}
