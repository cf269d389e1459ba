/*
 * Harvests pages into a local RDF repository, then starts Jetty with the web application from
 * src/main/webapp on a free loopback port. An override descriptor points the "repository" context
 * parameter at that file. Each test sends real HTTP requests through get and checks status,
 * content type and body for the form page, HTML, text and RSS results, the echoed SeRQL and bad
 * requests. The server and base URL are static, started once before all tests and stopped after
 * them.
 */
package com.garrira.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garrira.jspider.Harvest;
import com.garrira.jspider.XhtmlStoreWriterPlugin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * The web application through its real web.xml, tag library and JSPs, on a harvested repository.
 */
public class WebApplicationTest {

    /**
     * Namespaces used to find the RSS item elements and their rdf:about attribute in the parsed
     * feed.
     */
    private static final String RSS = "http://purl.org/rss/1.0/";
    private static final String RDF = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";

    private static Server server;
    /**
     * Set only after the server starts, when the chosen port is known.
     */
    private static String base;

    /**
     * Three such pages let "Bin*" match 3 rows, which with limit 2 spans two result pages.
     */
    private static String bins(int i) {
        return "<html><head><title>Bins</title><meta name=\"DC.title\" content=\"Bin collections " + i
            + "\"><meta name=\"DC.description\" content=\"Area " + i + "\"></head><body></body></html>";
    }

    @BeforeClass
    public static void start() throws Exception {
        File folder = Files.createTempDirectory("webapp").toFile();
        // The roads page carries escaped characters and a non-ASCII letter to check escaping round
        // trips. It also carries a subject with a scheme and a relation link for the extended
        // queries.
        Harvest.run(XhtmlStoreWriterPlugin.class,
            Harvest.config("com.garrira.store.LocalStoreManager", folder), new String[] {
                Harvest.PAGE_URL, Harvest.PAGE,
                "http://example.org/bins1.html", bins(1),
                "http://example.org/bins2.html", bins(2),
                "http://example.org/bins3.html", bins(3),
                "http://example.org/roads.html", "<html><head><title>Roads</title>"
                    + "<meta name=\"DC.title\" content=\"Roads &amp; Transport\">"
                    + "<meta name=\"DC.description\" content=\"Potholes &lt;report&gt; \u0175\">"
                    + "<meta name=\"DC.subject\" scheme=\"LCSH\" content=\"Refuse collection\">"
                    + "<link rel=\"DC.relation\" href=\"http://example.org/other.html\">"
                    + "</head><body></body></html>"});
        File repository = new File(folder, "com.garrira.store.LocalStoreManager.rdf");
        File override = new File(folder, "override-web.xml");
        // The override descriptor is applied on top of web.xml, so its repository value takes
        // effect.
        Files.write(override.toPath(), ("<web-app xmlns=\"http://xmlns.jcp.org/xml/ns/javaee\" version=\"3.1\">"
            + "<context-param><param-name>repository</param-name><param-value>" + repository.getPath()
            + "</param-value></context-param></web-app>").getBytes(StandardCharsets.UTF_8));

        server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        // Port 0 lets the system pick a free port, which is read back after start.
        connector.setPort(0);
        server.addConnector(connector);
        // Inserts annotation processing into the server's default configuration list, ahead of the
        // jetty-web.xml step.
        Configuration.ClassList.setServerDefault(server).addBefore(
            "org.eclipse.jetty.webapp.JettyWebXmlConfiguration",
            "org.eclipse.jetty.annotations.AnnotationConfiguration");
        WebAppContext context = new WebAppContext("src/main/webapp", "/");
        context.setOverrideDescriptor(override.getPath());
        // Keeps the webapp's working files, such as compiled JSPs, inside the temporary folder.
        context.setTempDirectory(new File(folder, "work"));
        server.setHandler(context);
        server.start();
        base = "http://127.0.0.1:" + connector.getLocalPort();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    /** Returns the status, the content type and the body, one a line. */
    private static String get(String path, String post) throws Exception {
        // A non-null post body turns the request into a POST by writing output.
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        if (post != null) {
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(post.getBytes(StandardCharsets.UTF_8));
            out.close();
        }
        int status = connection.getResponseCode();
        // For an error status the body comes from the error stream, because getInputStream would
        // throw.
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // The error stream can be null when there is no body.
        if (in != null) {
            byte[] buffer = new byte[4096];
            // read returns -1 at the end, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0;) {
                body.write(buffer, 0, n);
            }
        }
        return status + "\n" + connection.getContentType() + "\n" + body.toString("UTF-8");
    }

    private static void assertContains(String text, String part) {
        assertTrue(part + " not in:\n" + text, text.indexOf(part) >= 0);
    }

    @Test
    public void indexShowsTheQueryFormAndAddFieldKeepsTheEnteredFields() throws Exception {
        String page = get("/index.jsp", null);
        // With no input the title field is present and empty.
        assertContains(page, "name=\"dc.title\" id=\"dc_title\" value=\"\"");
        assertContains(page, "name=\"type\" id=\"type-selector-rss\" value=\"rss\"");
        assertContains(page, "News Feed (RSS)\n</label></fieldset>");
        assertContains(page, "<select name=\"limit\" id=\"limit-selector\">");
        assertContains(page, "name=\"echo\"");
        assertContains(page, "<option value=\"eGMS.keyword\">");
        // Posting add-field keeps the entered values and adds an empty dc.creator field. A dot in
        // the field name becomes an underscore in its id.
        page = get("/index.jsp", "dc.title=Bin*&eGMS.category=Transport&add-field=dc.creator");
        assertContains(page, "name=\"dc.title\" id=\"dc_title\" value=\"Bin*\"");
        assertContains(page, "name=\"eGMS.category\" id=\"eGMS_category\" value=\"Transport\"");
        assertContains(page, "name=\"dc.creator\" id=\"dc_creator\" value=\"\"");
    }

    @Test
    public void htmlQueryRendersTheResultPageWithNavigation() throws Exception {
        // The quoted phrase matches the exact title. Quotes in the description are escaped as
        // &quot;.
        String page = get("/query?dc.title=%22Parking+permits%22", null);
        assertContains(page, "text/html");
        assertContains(page, "Result <strong>1</strong> of <strong>1</strong>");
        assertContains(page, "<a href=\"" + Harvest.PAGE_URL + "\">Parking permits</a>");
        assertContains(page, "Apply for a &quot;residents'&quot; permit");
        // Three matches at limit 2: page 1 shows rows 1–2 and links to page 2.
        page = get("/query?dc.title=Bin*&limit=2&type=html", null);
        assertContains(page, "Results <strong>1</strong> to <strong>2</strong> of <strong>3</strong>");
        assertContains(page, "Result page: <strong>1</strong>");
        assertContains(page, "page=2&amp;limit=2&amp;type=html\">Next &gt;&gt;</a>");
        // The request has no type, yet the links carry type=html, the default.
        page = get("/query?dc.title=Bin*&limit=2&page=2", null);
        assertContains(page, "page=1&amp;limit=2&amp;type=html\">&lt;&lt; Previous</a>");
    }

    @Test
    public void textQueryRendersPlainText() throws Exception {
        // Page 2 at limit 2 holds only row 3.
        String page = get("/query?dc.title=Bin*&type=text&limit=2&page=2", null);
        assertTrue(page, page.startsWith("200\ntext/plain"));
        assertContains(page, "Results 3 to 3 of 3.\nQuery results\nBin collections 3\nArea 3\n");
        assertTrue(page, page.indexOf("Bin collections 2") < 0);
    }

    @Test
    public void rssQueryWritesAFeed() throws Exception {
        String page = get("/query?dc.title=Roads*&type=rss", null);
        assertTrue(page, page.startsWith("200\napplication/rss+xml"));
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        // The body starts after the status and content-type lines, so parsing begins at the first
        // '<'. The parser decodes entities, so the values compare unescaped.
        Element item = (Element) factory.newDocumentBuilder().parse(new InputSource(new StringReader(
            page.substring(page.indexOf('<'))))).getElementsByTagNameNS(RSS, "item").item(0);
        assertEquals("http://example.org/roads.html", item.getAttributeNS(RDF, "about"));
        assertEquals("Roads & Transport", item.getElementsByTagNameNS(RSS, "title").item(0).getTextContent());
        assertEquals("Potholes <report> \u0175",
            item.getElementsByTagNameNS(RSS, "description").item(0).getTextContent());
        page = get("/query?dc.title=Nothing*&type=rss", null);
        // A query with no match still yields a well-formed feed with no items.
        assertEquals(0, factory.newDocumentBuilder().parse(new InputSource(new StringReader(
            page.substring(page.indexOf('<'))))).getElementsByTagNameNS(RSS, "item").getLength());
    }

    @Test
    public void echoPrintsTheQuery() throws Exception {
        String page = get("/query?dc.title=Bin*&echo=true", null);
        // echo returns the SeRQL text as plain UTF-8 instead of running the query.
        assertTrue(page, page.startsWith("200\ntext/plain;charset=utf-8\nSELECT DISTINCT "));
        assertContains(page, "WHERE label(dc_title) LIKE \"Bin*\" USING NAMESPACE dc = <http://purl.org/dc/elements/1.1/>");
        // The parameter is the UTF-8 percent-encoding of U+0175, and it must come through decoded.
        assertContains(get("/query?dc.title=%C5%B5*&echo=true", null), "LIKE \"\u0175*\"");
    }

    @Test
    public void extendedQueryFindsValuesStoredThroughBlankNodes() throws Exception {
        // For HTML output the category query adds a DISTINCT UNION branch, so the category stored
        // through a blank node is found.
        assertContains(get("/query?eGMS.category=Transport&echo=true", null),
            " UNION SELECT DISTINCT ");
        assertContains(get("/query?eGMS.category=Transport", null),
            "<a href=\"" + Harvest.PAGE_URL + "\">Parking permits</a>");
    }

    @Test
    public void extendedQueryFindsDublinCoreSchemeAndLinkValues() throws Exception {
        // Subject values with a scheme and relation links are both stored through blank nodes, yet
        // extended queries find them.
        assertContains(get("/query?dc.subject=Refuse*", null), "Roads &amp; Transport</a>");
        assertContains(get("/query?dc.relation=http://example.org/other.html", null),
            "Roads &amp; Transport</a>");
        String echo = get("/query?dc.title=Roads*&echo=true", null);
        assertTrue(echo, echo.indexOf(" UNION ") < 0);
    }

    @Test
    public void queryWithoutSearchFieldsIsABadRequest() throws Exception {
        // No path has a non-blank search field: none at all, a value of one space, only type and
        // limit, or an empty value.
        String[] paths = {"/query", "/query?dc.title=+", "/query?type=rss&limit=5", "/query?type=text&dc.title="};
        for (int i = 0; i < paths.length; i++) {
            String page = get(paths[i], null);
            assertEquals(paths[i], "400", page.substring(0, 3));
            assertContains(page, "No query properties defined.");
        }
    }
}
