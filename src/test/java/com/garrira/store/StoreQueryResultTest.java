/*
 * Harvests one page into a local RDF file store, then reopens that file through a new
 * LocalStoreManager. The test runs a query whose columns hold only the URI and a keyword. It
 * checks that the result still has one row and falls back to fixed placeholder texts for the title
 * and summary columns the query does not supply.
 */
package com.garrira.store;

import static org.junit.Assert.assertEquals;

import com.garrira.jspider.Harvest;
import com.garrira.jspider.MetaStoreWriterPlugin;
import com.garrira.jspider.PluginApplicationContext;
import com.garrira.query.QueryResult;
import com.garrira.query.SimpleQuery;
import com.garrira.query.TextQueryContext;

import java.io.File;
import java.util.Properties;

import net.javacoding.jspider.core.util.config.PropertySet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StoreQueryResultTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void columnsMissingFromTheQueryFallBack() throws Exception {
        File folder = tmp.newFolder();
        Harvest.run(MetaStoreWriterPlugin.class,
            Harvest.config(LocalStoreManager.class.getName(), folder),
            new String[] {Harvest.PAGE_URL, Harvest.PAGE});
        Properties p = new Properties();
        // The harvest's store file is named after the manager's class name with .rdf added, inside
        // the output folder.
        p.setProperty("repository", new File(folder, "com.garrira.store.LocalStoreManager.rdf").getPath());
        LocalStoreManager manager = new LocalStoreManager();
        manager.initialize(new PluginApplicationContext(new PropertySet(p)));
        try {
            QueryResult result = manager.executeQuery(new SimpleQuery(
                "SELECT targetUri, k FROM {targetUri} eGMS:subjectKeyword {k}"
                + " USING NAMESPACE eGMS = <http://www.govtalk.gov.uk/terms/>",
                "key", new TextQueryContext(1, 10)));
            // The single harvested page must give exactly one row, with its URL as the item URI.
            assertEquals(1, result.getRows());
            assertEquals(Harvest.PAGE_URL, result.getItemUri(0));
            // The query selects no title or summary column, so both getters must return their
            // placeholder texts.
            assertEquals("No title available for this item.", result.getItemTitle(0));
            assertEquals("No summary available for this item.", result.getItemSummary(0));
        } finally {
            // shutdown runs in finally, so the store is closed even when an assertion fails.
            manager.shutdown();
        }
    }
}
