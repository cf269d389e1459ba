/* Stand-in for a JSpider type: JSpider, the web spider that loads the plugins, is not served by a registry. */
package net.javacoding.jspider.api.event;

/**
 * An event that the spider hands to its plugins.
 */
public interface JSpiderEvent {
}
