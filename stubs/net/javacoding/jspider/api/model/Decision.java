/* Stand-in for a JSpider type: JSpider, the web spider that loads the plugins, is not served by a registry. */
package net.javacoding.jspider.api.model;

/**
 * The decision of a rule on a resource: 1 accepts it, 2 ignores it.
 */
public interface Decision {
    public int getType();

    public String getComment();
}
