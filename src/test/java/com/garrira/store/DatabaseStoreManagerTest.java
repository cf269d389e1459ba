/*
 * Tests DatabaseStoreManager through the Harvest helper. The first test harvests a page into
 * PostgreSQL, then queries again through a new PropertySet and expects to find the page's subject
 * category. The second test checks that an unknown vendor name fails with a fixed message, both
 * when the manager is initialised directly and when a harvest runs, where the message must reach
 * standard error.
 */
package com.garrira.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garrira.jspider.Harvest;
import com.garrira.jspider.MetaStoreWriterPlugin;
import com.garrira.jspider.PluginApplicationContext;
import com.garrira.util.ApplicationContextException;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Properties;
import java.util.TreeSet;

import net.javacoding.jspider.core.util.config.PropertySet;

import org.junit.Test;

/**
 * Needs PostgreSQL on 127.0.0.1 with the database named by the garrira.test.db property
 * (garrira_test by default), which .ci/run makes anew.
 */
public class DatabaseStoreManagerTest {

    /**
     * Builds the manager's settings for the given vendor and database name, logging in as postgres
     * with an empty password.
     */
    private static Properties config(String vendor, String name) {
        Properties p = new Properties();
        p.setProperty("manager", DatabaseStoreManager.class.getName());
        p.setProperty("dbVendor", vendor);
        p.setProperty("dbName", name);
        p.setProperty("dbUser", "postgres");
        p.setProperty("dbPass", "");
        return p;
    }

    @Test
    public void harvestsIntoPostgresqlAndFindsThePageAfterARestart() throws Exception {
        // The database name comes from the garrira.test.db system property, with garrira_test as
        // the default.
        Properties config = config("pgsql", System.getProperty("garrira.test.db", "garrira_test"));
        Harvest.run(MetaStoreWriterPlugin.class, config, new String[] {Harvest.PAGE_URL, Harvest.PAGE});
        // The expected set has one entry, the page URL and the title Transport joined by a space,
        // so any extra or duplicate match fails the test.
        assertEquals(new TreeSet(Arrays.asList(new String[] {Harvest.PAGE_URL + " Transport"})),
            Harvest.query(new PropertySet(config), DatabaseStoreManager.class,
                "SELECT targetUri, targetTitle FROM {targetUri} eGMS:subjectCategory {} rdf:value {targetTitle}"));
    }

    @Test
    public void unknownVendorIsRefusedAndLogged() throws Exception {
        // oracle is not an accepted vendor, so configuration must fail.
        Properties config = config("oracle", "x");
        try {
            new DatabaseStoreManager().initialize(new PluginApplicationContext(new PropertySet(config)));
            fail("unknown vendor accepted");
        } catch (ApplicationContextException e) {
            assertEquals("Could not create database configuration.", e.getMessage());
        }
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Standard error is swapped for a buffer with autoflush on and restored in finally, so the
        // streams of later tests are not left changed.
        System.setErr(new PrintStream(log, true));
        try {
            // Even with no URLs, the harvest must report the failed configuration on standard
            // error.
            Harvest.run(MetaStoreWriterPlugin.class, config, new String[0]);
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString(), log.toString().indexOf("Could not create database configuration.") >= 0);
    }
}
