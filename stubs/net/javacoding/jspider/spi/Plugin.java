/* Stand-in for a JSpider type: JSpider, the web spider that loads the plugins, is not served by a registry. */
package net.javacoding.jspider.spi;

import net.javacoding.jspider.api.event.JSpiderEvent;

/**
 * A spider plugin: initialised once, notified of each event, shut down at the end.
 */
public interface Plugin {
    public void initialize();

    public void notify(JSpiderEvent event);

    public void shutdown();
}
