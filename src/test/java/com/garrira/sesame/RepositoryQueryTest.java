/*
 * Tests a command-line SeRQL query program and two result renderers against a one-statement
 * RDF/XML document written into a JUnit temporary folder. run points System.out and System.err at
 * one shared buffer, calls RepositoryQuery.main, and restores both streams in finally, so the
 * returned text mixes the two streams in the order they were written. table builds an in-memory
 * Sesame repository over the same document and returns the table a query gives. stream wraps a
 * ByteArrayOutputStream as a ServletOutputStream so that the renderers' stream form can be checked
 * byte by byte.
 */
package com.garrira.sesame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openrdf.sesame.Sesame;
import org.openrdf.sesame.config.RepositoryConfig;
import org.openrdf.sesame.constants.QueryLanguage;
import org.openrdf.sesame.constants.RDFFormat;
import org.openrdf.sesame.query.QueryResultsTable;
import org.openrdf.sesame.repository.local.LocalRepository;
import org.openrdf.sesame.sailimpl.memory.RdfSchemaRepositoryConfig;

public class RepositoryQueryTest {

    /**
     * The title is written as the XML escape "A &amp; B", so the parsed literal is "A & B": the
     * text renderer prints it raw and the XHTML renderer must escape it again.
     */
    private static final String RDF = "<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\""
        + " xmlns:dc=\"http://purl.org/dc/elements/1.1/\">"
        + "<rdf:Description rdf:about=\"http://example.org/a.html\"><dc:title>A &amp; B</dc:title></rdf:Description>"
        + "</rdf:RDF>";
    private static final String TITLES =
        "SELECT page, title FROM {page} dc:title {title} USING NAMESPACE dc = <http://purl.org/dc/elements/1.1/>";
    /**
     * Same query as TITLES, but spread over several lines with # comment lines, so the first test
     * checks that a query file with comments and line breaks still gives the table.
     */
    private static final String QUERY = "# the titles\nSELECT page, title\n  FROM {page} dc:title {title}\n"
        + "# a comment between lines\nUSING NAMESPACE dc = <http://purl.org/dc/elements/1.1/>\n";
    /**
     * The document has no dc:creator statement, so this query gives an empty table.
     */
    private static final String NO_RESULTS =
        "SELECT page FROM {page} dc:creator {c} USING NAMESPACE dc = <http://purl.org/dc/elements/1.1/>";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes the text as UTF-8 directly under the temporary root, replacing any file of the same
     * name, and returns that file.
     */
    private File write(String name, String text) throws IOException {
        File file = new File(tmp.getRoot(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** Runs the program and returns its standard output and error. */
    private static String run(String[] args) {
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush is on, and the same PrintStream serves as both out and err.
        PrintStream capture = new PrintStream(buffer, true);
        System.setOut(capture);
        System.setErr(capture);
        try {
            RepositoryQuery.main(args);
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        // The bytes are decoded with the platform's default charset.
        return buffer.toString();
    }

    /**
     * Each call writes t.rdf again and builds a fresh repository from it, so the tests share no
     * repository state.
     */
    private QueryResultsTable table(String query) throws Exception {
        RepositoryConfig config = new RepositoryConfig("test");
        config.addSail(new RdfSchemaRepositoryConfig(write("t.rdf", RDF).getPath(), RDFFormat.RDFXML));
        config.setWorldReadable(true);
        LocalRepository repository = Sesame.getService().createRepository(config);
        try {
            return repository.performTableQuery(QueryLanguage.SERQL, query);
        } finally {
            // The table is returned after shutDown has run, so callers use it only once the
            // repository is closed.
            repository.shutDown();
        }
    }

    @Test
    public void printsTheTableOfTheQueryInTheFile() throws Exception {
        String output = run(new String[] {write("a.rdf", RDF).getPath(), write("q.serql", QUERY).getPath()});
        // A row is the page URI, a tab, the title, a tab, then CRLF, which puts a tab after the
        // last value too.
        assertTrue(output, output.indexOf("Query results\nhttp://example.org/a.html\tA & B\t\r\n") >= 0);
    }

    @Test
    public void reportsUsageMissingQueryFileAndMalformedQuery() throws Exception {
        String rdf = write("a.rdf", RDF).getPath();
        // With only the RDF file given, the output must begin with the usage error.
        assertTrue(run(new String[] {rdf}).startsWith("Error: incomplete syntax, use:"));
        // The file "none" is never created, so loading the query must fail.
        assertTrue(run(new String[] {rdf, new File(tmp.getRoot(), "none").getPath()})
            .indexOf("Could not load the query file.") >= 0);
        // The query stops inside an unclosed path expression, so parsing must fail.
        assertTrue(run(new String[] {rdf, write("bad.serql", "SELECT x FROM {x").getPath()})
            .indexOf("Malformed query.") >= 0);
    }

    @Test
    public void textRendererWritesTabSeparatedRowsOrNoResults() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new TextResultsRenderer().renderResults(stream(bytes), table(TITLES));
        assertEquals("Query results\r\nhttp://example.org/a.html\tA & B\t\r\n", bytes.toString("UTF-8"));
        // The String form returns exactly "No results" for an empty table, with no header.
        assertEquals("No results", new TextResultsRenderer().renderResults(table(NO_RESULTS)));
    }

    @Test
    public void xhtmlRendererWritesADefinitionListOrNoResults() throws Exception {
        String html = new XhtmlResultsRenderer().renderResults(table(TITLES));
        assertTrue(html, html.startsWith(XhtmlResultsRenderer.HEADER));
        // A URI value is rendered as a link whose text is the URI, and a literal is rendered as a
        // dd holding the escaped text.
        assertTrue(html, html.indexOf("<dt>\n<a href=\"http://example.org/a.html\">http://example.org/a.html</a>"
            + "</dt>\n<dd>\nA &amp; B</dd>\n") >= 0);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new XhtmlResultsRenderer().renderResults(stream(bytes), table(NO_RESULTS));
        // The stream form of an empty table still writes a page, with "  No results" somewhere
        // inside it.
        assertTrue(bytes.toString("UTF-8"), bytes.toString("UTF-8").indexOf("  No results") >= 0);
    }

    /**
     * Only write(int) matters for the capture: it appends each byte to the buffer. isReady always
     * answers true and the write listener is ignored.
     */
    private static ServletOutputStream stream(final ByteArrayOutputStream bytes) {
        return new ServletOutputStream() {
            public void write(int b) {
                bytes.write(b);
            }

            public boolean isReady() {
                return true;
            }

            public void setWriteListener(WriteListener listener) {
            }
        };
    }
}
