/*
 * Test helper that plays the spider's part: it builds a plugin from properties, feeds it pages and
 * shuts it down. It also queries the resulting repository through a store manager. Configuration
 * built by config goes to run, and the repository file it writes goes to query.
 */
package com.garrira.jspider;

import com.garrira.query.Query;
import com.garrira.query.QueryResult;
import com.garrira.query.SimpleQuery;
import com.garrira.query.TextQueryContext;
import com.garrira.store.LocalStoreManager;

import java.io.File;
import java.net.URL;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import net.javacoding.jspider.api.event.resource.ResourceFetchedEvent;
import net.javacoding.jspider.api.model.FetchedResource;
import net.javacoding.jspider.core.util.config.PropertySet;
import net.javacoding.jspider.spi.Plugin;

/**
 * Test helper: does the spider's part for a plugin and queries a harvested repository.
 */
public final class Harvest {

    public static final String PAGE_URL = "http://example.org/services/parking.html";

    /**
     * The page covers known and unknown names, a scheme, a meta element without content, escaped
     * quotes, and relative links in both rel and rev form.
     */
    public static final String PAGE = "<html><head><title>Parking</title>\n"
        + "<meta name=\"DC.title\" content=\"Parking permits\">\n"
        + "<meta name=\"DC.description\" content=\"Apply for a &quot;residents'&quot; permit\">\n"
        + "<meta name=\"eGMS.subject.keyword\" content=\"parking\">\n"
        + "<meta name=\"eGMS.subject.category\" scheme=\"GCL\" content=\"Transport\">\n"
        + "<meta name=\"keywords\" content=\"unknown name\">\n"
        + "<meta name=\"DC.date\">\n"
        + "<link rel=\"DC.relation\" href=\"../roads.html\">\n"
        + "<link rev=\"DC.relation\" href=\"/index.html\">\n"
        + "</head><body><p>Apply now.</body></html>";

    private Harvest() {
    }

    public static Properties config(String manager, File folder) {
        Properties p = new Properties();
        p.setProperty("manager", manager);
        p.setProperty("output.folder", folder.getPath());
        // Asks for the output folder to be used as given rather than under a default folder.
        p.setProperty("output.absolute", "true");
        return p;
    }

    /** Builds the plugin from its configuration and notifies it of each page. */
    public static void run(Class pluginClass, Properties config, String[] urlsAndPages)
            throws Exception {
        // The plugin class must have a public constructor taking a PropertySet.
        Plugin plugin = (Plugin) pluginClass.getConstructor(new Class[] {PropertySet.class})
            .newInstance(new Object[] {new PropertySet(config)});
        plugin.initialize();
        // The array alternates URL and page source, so an odd length fails on the last URL.
        for (int i = 0; i < urlsAndPages.length; i += 2) {
            FetchedResource resource =
                new FetchedResource(urlsAndPages[i + 1].getBytes("UTF-8"), "text/html");
            plugin.notify(new ResourceFetchedEvent(new URL(urlsAndPages[i]), resource));
        }
        // Shutdown comes only after every page has been notified.
        plugin.shutdown();
    }

    /**
     * Runs a SeRQL query whose columns are targetUri and targetTitle on the repository file,
     * and returns "uri title" lines.
     */
    public static Set query(File repository, String serql) {
        Properties p = new Properties();
        p.setProperty("repository", repository.getPath());
        return query(new PropertySet(p), LocalStoreManager.class, serql);
    }

    public static Set query(PropertySet config, Class managerClass, String serql) {
        try {
            com.garrira.store.StoreManager manager =
                (com.garrira.store.StoreManager) managerClass.newInstance();
            manager.initialize(new PluginApplicationContext(config));
            try {
                // The namespace clause is appended so queries can use the dc and eGMS prefixes.
                Query query = new SimpleQuery(serql + " USING NAMESPACE"
                    + " dc = <http://purl.org/dc/elements/1.1/>,"
                    + " eGMS = <http://www.govtalk.gov.uk/terms/>",
                    "key", new TextQueryContext(1, 10));
                QueryResult result = manager.executeQuery(query);
                // A TreeSet sorts the rows and drops duplicates, so results compare without regard
                // to order.
                Set rows = new TreeSet();
                for (int i = 0; i < result.getRows(); i++) {
                    rows.add(result.getItemUri(i) + " " + result.getItemTitle(i));
                }
                return rows;
            } finally {
                // Runs whether or not the query succeeds, so the manager is always shut down.
                manager.shutdown();
            }
        } catch (Exception e) {
            // Every failure becomes unchecked, keeping only the exception's text.
            throw new IllegalStateException(e.toString());
        }
    }
}
