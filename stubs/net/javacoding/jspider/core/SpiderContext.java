/* Stand-in for a JSpider type: JSpider, the web spider that loads the plugins, is not served by a registry. */
package net.javacoding.jspider.core;

import net.javacoding.jspider.core.storage.Storage;

/**
 * The spider's state that rules consult.
 */
public class SpiderContext {
    private final Storage storage = new Storage();

    public Storage getStorage() {
        return storage;
    }
}
