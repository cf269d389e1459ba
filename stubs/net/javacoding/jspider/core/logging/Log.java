/* Stand-in for a JSpider type: JSpider, the web spider that loads the plugins, is not served by a registry. */
package net.javacoding.jspider.core.logging;

/**
 * A log that prints to the console.
 */
public class Log {
    private final String name;

    public Log(String name) {
        this.name = name;
    }

    public void info(Object message) {
        System.out.println("INFO  [" + name + "] " + message);
    }

    public void error(Object message) {
        System.err.println("ERROR [" + name + "] " + message);
    }
}
