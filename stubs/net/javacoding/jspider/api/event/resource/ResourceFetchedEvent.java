/* Stand-in for a JSpider type: JSpider, the web spider that loads the plugins, is not served by a registry. */
package net.javacoding.jspider.api.event.resource;

import java.net.URL;

import net.javacoding.jspider.api.event.JSpiderEvent;
import net.javacoding.jspider.api.model.FetchedResource;

/**
 * The event of a resource that the spider fetched.
 */
public class ResourceFetchedEvent implements JSpiderEvent {
    private final URL url;
    private final FetchedResource resource;

    public ResourceFetchedEvent(URL url, FetchedResource resource) {
        this.url = url;
        this.resource = resource;
    }

    public FetchedResource getResource() {
        return resource;
    }

    public URL getURL() {
        return url;
    }
}
