/* Stand-in for a JSpider type: JSpider, the web spider that loads the plugins, is not served by a registry. */
package net.javacoding.jspider.core.storage;

import java.net.URL;
import java.util.Hashtable;
import java.util.Map;

import net.javacoding.jspider.api.model.FetchedResource;

/**
 * The fetched resources, by URL.
 */
public class ResourceDAO {
    private final Map resources = new Hashtable();

    /** Returns the resource fetched from the URL, or null. */
    public Object getResource(URL url) {
        return resources.get(url.toExternalForm());
    }

    /** Stores the resource fetched from the URL. */
    public void save(URL url, FetchedResource resource) {
        resources.put(url.toExternalForm(), resource);
    }
}
