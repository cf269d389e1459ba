/* Stand-in for a JSpider type: JSpider, the web spider that loads the plugins, is not served by a registry. */
package net.javacoding.jspider.api.model;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * The content and MIME type of a fetched resource.
 */
public class FetchedResource {
    private final byte[] content;
    private final String mime;

    public FetchedResource(byte[] content, String mime) {
        this.content = content;
        this.mime = mime;
    }

    /** Returns a new stream over the content. */
    public InputStream getInputStream() {
        return new ByteArrayInputStream(content);
    }

    /** Returns the MIME type, or null if the server gave none. */
    public String getMime() {
        return mime;
    }
}
