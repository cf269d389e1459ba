/* Stand-in for a JSpider type: JSpider, the web spider that loads the plugins, is not served by a registry. */
package net.javacoding.jspider.core.logging;

/**
 * Hands out the log of a class.
 */
public class LogFactory {
    public static Log getLog(Class c) {
        return new Log(c.getName());
    }
}
