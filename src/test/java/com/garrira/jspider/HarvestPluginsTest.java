/*
 * Runs each harvest plugin through Harvest.run on two in-memory pages, the parking page from
 * Harvest and a page with only a title, and checks what the plugin writes: per-page N-Triples
 * files, a tidied XHTML copy, or statements in a local RDF repository read back with SeRQL through
 * Harvest.query. Most runs write into a fresh temporary folder, so outputs never mix. The profile
 * test reruns into the same folder on purpose, to show the second run replaces the file. runLogged
 * swaps System.err to capture failures that plugins log instead of throwing.
 */
package com.garrira.jspider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HarvestPluginsTest {

    /**
     * The harvested page URL in N-Triples subject form, wrapped in angle brackets.
     */
    private static final String PAGE_SUBJECT = "<" + Harvest.PAGE_URL + ">";
    /**
     * Pairs of URL then page source. The second page has no meta or link elements, so its triples
     * file holds only the header comment line.
     */
    private static final String[] PAGES = {
        Harvest.PAGE_URL, Harvest.PAGE,
        "http://example.org/empty/", "<html><head><title>None</title></head><body></body></html>"
    };

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The output path mirrors the URL's host and path, and a URL ending in "/" maps to index.nt.
     * Returns the parking file split on "\n". The expected triple lines in the assertions all
     * start with a space.
     */
    private List harvestTriples(Class plugin) throws Exception {
        File folder = tmp.newFolder();
        Harvest.run(plugin, Harvest.config("com.garrira.store.TripleFileStoreManager", folder), PAGES);
        assertEquals("# Metadata triples derived from http://example.org/empty/",
            read(new File(folder, "example.org/empty/index.nt")).trim());
        return Arrays.asList(read(new File(folder, "example.org/services/parking.nt")).split("\n"));
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Splitting a line such as " <s> <p> node ." on spaces gives an empty first token, so the
     * category's object node is token 3. That node must carry both rdf:type GCL and rdf:value
     * "Transport", which is how a category becomes a blank node.
     */
    private static void assertMetaTriples(List lines) {
        assertTrue(lines.contains(" " + PAGE_SUBJECT
            + " <http://purl.org/dc/elements/1.1/title> \"Parking permits\" ."));
        assertTrue(lines.contains(" " + PAGE_SUBJECT
            + " <http://purl.org/dc/elements/1.1/description> \"Apply for a \\\"residents'\\\" permit\" ."));
        assertTrue(lines.contains(" " + PAGE_SUBJECT
            + " <http://www.govtalk.gov.uk/terms/subjectKeyword> \"parking\" ."));
        String category = find(lines, PAGE_SUBJECT + " <http://www.govtalk.gov.uk/terms/subjectCategory> ");
        String node = category.split(" ")[3];
        assertTrue(lines.contains(" " + node
            + " <http://www.w3.org/1999/02/22-rdf-syntax-ns#type> <http://www.govtalk.gov.uk/terms/GCL> ."));
        assertTrue(lines.contains(" " + node
            + " <http://www.w3.org/1999/02/22-rdf-syntax-ns#value> \"Transport\" ."));
        // the meta without content and the one with an unknown name are dropped
        for (int i = 0; i < lines.size(); i++) {
            // The offending line is the failure message, so a leaked date, keywords or unknown
            // meta is shown directly.
            assertFalse((String) lines.get(i), ((String) lines.get(i)).matches(".*(date|keywords|unknown).*"));
        }
    }

    /**
     * Returns the first line containing part. Otherwise it fails with every line listed, rather
     * than returning null for split to trip on.
     */
    private static String find(List lines, String part) {
        for (int i = 0; i < lines.size(); i++) {
            if (((String) lines.get(i)).indexOf(part) >= 0) {
                return (String) lines.get(i);
            }
        }
        throw new AssertionError("No line with " + part + " in " + lines);
    }

    /** Runs the plugin as Harvest.run does and returns what it logged as errors. */
    private static String runLogged(Class plugin, Properties config, String[] pages) throws Exception {
        // The original stream must be restored in finally, or later output would go into this
        // buffer even when the run throws.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            Harvest.run(plugin, config, pages);
        } finally {
            System.setErr(err);
        }
        return log.toString();
    }

    @Test
    public void jtidyFileWriterWritesATidiedXhtmlCopy() throws Exception {
        // HtmlFileStoreManager writes .html copies at the same URL-derived paths, with index.html
        // for the trailing-slash page.
        File folder = tmp.newFolder();
        Harvest.run(JTidyFileWriterPlugin.class,
            Harvest.config("com.garrira.store.HtmlFileStoreManager", folder), PAGES);
        String copy = read(new File(folder, "example.org/services/parking.html"));
        assertTrue(copy, copy.indexOf("<html xmlns=\"http://www.w3.org/1999/xhtml\">") >= 0);
        assertTrue(copy, copy.indexOf("<meta name=\"DC.title\" content=\"Parking permits\" />") >= 0);
        assertTrue(new File(folder, "example.org/empty/index.html").isFile());
        // a manager that is no file store is refused, and each page is logged, not thrown
        String log = runLogged(JTidyFileWriterPlugin.class,
            Harvest.config("com.garrira.store.LocalStoreManager", tmp.newFolder()), PAGES);
        assertTrue(log, log.indexOf("Error casting to FileStoreManager.") >= 0);
        assertEquals(log, 2, log.split("Could not write output.").length - 1);
    }

    @Test
    public void metaTripleWriterWritesMetaStatements() throws Exception {
        List lines = harvestTriples(MetaTripleWriterPlugin.class);
        assertMetaTriples(lines);
        // The meta-only writer adds no relation triples.
        assertFalse(lines.toString().indexOf("relation") >= 0);
    }

    @Test
    public void xhtmlTripleWriterWritesMetaAndLinkStatements() throws Exception {
        List lines = harvestTriples(XhtmlTripleWriterPlugin.class);
        assertMetaTriples(lines);
        // Links are stored like categories: a relation to a blank node whose rdf:value is the link
        // target.
        String rel = find(lines, PAGE_SUBJECT + " <http://purl.org/dc/elements/1.1/relation> ");
        String node = rel.split(" ")[3];
        assertTrue(lines.contains(" " + node
            + " <http://www.w3.org/1999/02/22-rdf-syntax-ns#value> <http://example.org/roads.html> ."));
        // the rev link is reversed: the other page relates to this one
        String rev = find(lines, " <http://example.org/index.html> <http://purl.org/dc/elements/1.1/relation> ");
        node = rev.split(" ")[3];
        assertTrue(lines.contains(" " + node
            + " <http://www.w3.org/1999/02/22-rdf-syntax-ns#value> " + PAGE_SUBJECT + " ."));
    }

    /**
     * The local store persists its repository to a file named after the manager class in the
     * folder. The returned file is what Harvest.query reads.
     */
    private File harvestStore(Class plugin, String[] pages) throws Exception {
        File folder = tmp.newFolder();
        Harvest.run(plugin, Harvest.config("com.garrira.store.LocalStoreManager", folder), pages);
        return new File(folder, "com.garrira.store.LocalStoreManager.rdf");
    }

    private static void assertMetaStatements(File repository) {
        assertEquals(set(Harvest.PAGE_URL + " Parking permits"), Harvest.query(repository,
            "SELECT targetUri, targetTitle FROM {targetUri} dc:title {targetTitle}"));
        assertEquals(set(Harvest.PAGE_URL + " Transport"), Harvest.query(repository,
            "SELECT targetUri, targetTitle FROM {targetUri} eGMS:subjectCategory {} rdf:value {targetTitle}"));
    }

    /**
     * Query rows are compared as a sorted set of "uri value" strings, so row order never affects
     * equality.
     */
    private static Set set(String row) {
        return new TreeSet(Arrays.asList(new String[] {row}));
    }

    private static final String RELATIONS =
        "SELECT targetUri, targetTitle FROM {targetUri} dc:relation {} rdf:value {targetTitle}";

    @Test
    public void metaStoreWriterStoresMetaStatements() throws Exception {
        File repository = harvestStore(MetaStoreWriterPlugin.class, PAGES);
        assertMetaStatements(repository);
        // Zero rows, because the meta store writer stores no links.
        assertEquals(0, Harvest.query(repository, RELATIONS).size());
    }

    @Test
    public void xhtmlStoreWriterStoresMetaAndLinkStatements() throws Exception {
        File repository = harvestStore(XhtmlStoreWriterPlugin.class, PAGES);
        assertMetaStatements(repository);
        Set expected = new TreeSet();
        expected.add(Harvest.PAGE_URL + " http://example.org/roads.html");
        // The rev link is stored with the other page as subject.
        expected.add("http://example.org/index.html " + Harvest.PAGE_URL);
        assertEquals(expected, Harvest.query(repository, RELATIONS));
    }

    @Test
    public void rdfStoreWriterLoadsAnRdfDocument() throws Exception {
        // An RSS 1.0 RDF/XML feed whose item has both an RSS title and a dc:title. Only the
        // dc:title matches the query.
        String feed = "<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\""
            + " xmlns=\"http://purl.org/rss/1.0/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\">"
            + "<item rdf:about=\"http://example.org/bins.html\"><title>Bins</title>"
            + "<dc:title>Bin collections</dc:title></item></rdf:RDF>";
        File repository = harvestStore(RdfStoreWriterPlugin.class,
            new String[] {"http://example.org/news.rss", feed});
        assertEquals(set("http://example.org/bins.html Bin collections"), Harvest.query(repository,
            "SELECT targetUri, targetTitle FROM {targetUri} dc:title {targetTitle}"));
        String log = runLogged(RdfStoreWriterPlugin.class,
            Harvest.config("com.garrira.store.LocalStoreManager", tmp.newFolder()),
            new String[] {"http://example.org/broken.rss", feed.substring(0, feed.length() - 10)});
        assertTrue(log, log.indexOf("Could not add XML RDF data. Errors in the RDF/XML from"
            + " http://example.org/broken.rss.") >= 0);
    }

    @Test
    public void profileSettingLoadsACustomProfileOrLogsAndKeepsTheDefault() throws Exception {
        File folder = tmp.newFolder();
        Properties config = Harvest.config("com.garrira.store.TripleFileStoreManager", folder);
        // The profile is loaded by class name. KeywordsProfileImpl maps the keywords meta to
        // DC.subject, so it yields a dc:subject triple instead of being dropped.
        config.setProperty("profile", KeywordsProfileImpl.class.getName());
        Harvest.run(MetaTripleWriterPlugin.class, config, PAGES);
        String triples = read(new File(folder, "example.org/services/parking.nt"));
        assertTrue(triples, triples.indexOf("<http://purl.org/dc/elements/1.1/subject> \"unknown name\"") >= 0);

        // An unloadable class is logged and the default profile stays in use. The rewritten file
        // then loses the subject triple but keeps the title.
        config.setProperty("profile", "com.example.NoSuchProfile");
        String log = runLogged(MetaTripleWriterPlugin.class, config, PAGES);
        assertTrue(log, log.indexOf("Could not load custom application profile.") >= 0);
        triples = read(new File(folder, "example.org/services/parking.nt"));
        assertFalse(triples, triples.indexOf("unknown name") >= 0);
        assertTrue(triples, triples.indexOf("\"Parking permits\"") >= 0);
    }
}
