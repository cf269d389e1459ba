/* Stand-in for a JSpider type: JSpider, the web spider that loads the plugins, is not served by a registry. */
package net.javacoding.jspider.api.model;

/**
 * The decision of a rule on a resource.
 */
public interface Decision {
    /** The rule accepts the resource. */
    public static final int RULE_ACCEPT = 1;

    /** The rule ignores the resource. */
    public static final int RULE_IGNORE = 2;

    public int getType();

    public String getComment();
}
