/* Stand-in for a JSpider type: JSpider, the web spider that loads the plugins, is not served by a registry. */
package net.javacoding.jspider.core.storage;

/**
 * The spider's storage of fetched resources.
 */
public class Storage {
    private final ResourceDAO resourceDAO = new ResourceDAO();

    public ResourceDAO getResourceDAO() {
        return resourceDAO;
    }
}
