/*
 * Renders a Sesame results table as an XHTML page, either straight to a servlet output stream or
 * into a string, with the same layout in both. The fixed header opens the document and body, and
 * the footer closes them. Between them, each row becomes one definition-list entry whose first
 * column is a link term and whose remaining columns form the description. Every value passes
 * through AbstractGarriRaServlet.filter, so quotes, ampersands and angle brackets become entities
 * before they reach the markup.
 */
package com.garrira.sesame;

import com.garrira.servlet.AbstractGarriRaServlet;

import java.io.IOException;

import javax.servlet.ServletOutputStream;

import org.openrdf.model.Value;
import org.openrdf.sesame.query.QueryResultsTable;

public class XhtmlResultsRenderer implements ResultsRenderer {

    /** <code> Content type</code> */
    public static final String CONTENT_TYPE = "text/html";
    /** <code> Header</code> */
    public static final String HEADER = 
      "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0"
      + " Strict//EN\" \"http://www.w3.org/TR/xhtml1/DTD/"
      + "xhtml1-strict.dtd\">\n"
      + "<html xmlns=\"http://www.w3.org/1999/xhtml\" lang=\"en-GB\" dir=\"ltr\">\n"
      + "  <head "
      + " profile=\"http://dublincore.org/documents/dcq-html/\">\n"
      + "    <title>\n      MKSearch: Query results\n    </title>\n"
      + "  </head>\n  <body>\n";
    /** <code> Footer</code> */
    public static final String FOOTER = 
      "   </body>\n</html>\n";

    /**
     * <code> Renders a results table to a servlet output stream.</code>
     * 
     * @param outputStream
     *            Output stream
     * @param results
     *            Results table
     * 
     * @throws IOException
     *             If an I/O error occurs while writing the results.
     * @throws IllegalArgumentException
     *             If <code>outputStream</code> or <code>results</code> are
     *             null
     */
    public final void renderResults(final ServletOutputStream outputStream,
            final QueryResultsTable results)
    throws IOException {
        // The stream is checked before the table, so with both null the output stream message is
        // thrown, and nothing is written until both checks pass.
        if (outputStream != null) {
            if (results != null) {
                outputStream.print(HEADER);
                int rowCount = results.getRowCount();
                int columnCount = results.getColumnCount();
                // An empty table still gets the header and footer around a No results heading.
                if (rowCount > 0) {
                    outputStream.println("<h1>Query results</h1>");
                    outputStream.println("<dl>");
                    for (int row = 0; row < rowCount; row++) {
                        for (int column = 0; column < columnCount; column++) {
                            Value value = results.getValue(row, column);
                            // The first column becomes the dt element and opens the dd element,
                            // which is closed after the last column.
                            if (column == 0) {
                                outputStream.println("<dt>");
                                if (value != null) {
                                    outputStream.print("<a href=\"");
                                    // The value is escaped for the href attribute too: a quote
                                    // inside it would otherwise end the attribute, so a"b is
                                    // written as a&quot;b.
                                    outputStream.print(AbstractGarriRaServlet.filter(value.toString()));
                                    outputStream.print("\">");
                                    outputStream.print(AbstractGarriRaServlet.filter(value.toString()));
                                    outputStream.println("</a>");
                                } else {
                                    // A null first cell gives a term with no link.
                                    outputStream.println("<em>null</em>");
                                }
                                outputStream.println("</dt>");
                                outputStream.println("<dd>");
                            } else {
                                if (value != null) {
                                    outputStream.println(AbstractGarriRaServlet.filter(value.toString()));
                                } else {
                                    outputStream.println("<em>null</em>");
                                }
                            }
                        }
                        // Worked example: a row with the values x&y and z writes <dt>, the link to
                        // x&amp;y, </dt>, <dd>, the line z and </dd>, each on its own line.
                        outputStream.println("</dd>");
                    }
                    outputStream.println("</dl>");
                } else {
                    outputStream.println("<h1>");
                    outputStream.println("  No results");
                    outputStream.println("</h1>");
                }
                // The footer is written on both the results and the no-results path, so the
                // document is closed whenever the null checks pass.
                outputStream.print(XhtmlResultsRenderer.FOOTER);
            } else {
                throw new IllegalArgumentException(
                        "Null results table not permitted.");
            }
        } else {
            throw new IllegalArgumentException(
                    "Null output stream not permitted.");
        }
    }

    /**
     * Builds the same page as the stream version in a StringBuffer and returns it. Only the
     * results table is checked for null, and on that exception nothing is returned.
     */
    public final String renderResults(final QueryResultsTable results) {
        StringBuffer buffer = new StringBuffer();
        if (results != null) {
            buffer.append(HEADER);
            int rowCount = results.getRowCount();
            int columnCount = results.getColumnCount();
            if (rowCount > 0) {
                // Here the heading text sits on its own line between the h1 tags.
                buffer.append("<h1>\n");
                buffer.append("  Query results\n");
                buffer.append("</h1>\n");
                buffer.append("<dl>\n");
                for (int row = 0; row < rowCount; row++) {
                    for (int column = 0; column < columnCount; column++) {
                        Value value = results.getValue(row, column);
                        // As in the stream version, column 0 becomes the linked dt term and opens
                        // the dd element that is closed after the row.
                        if (column == 0) {
                            buffer.append("<dt>\n");
                            if (value != null) {
                                buffer.append("<a href=\"");
                                buffer.append(AbstractGarriRaServlet.filter(value.toString()));
                                buffer.append("\">");
                                buffer.append(AbstractGarriRaServlet.filter(value.toString()));
                                buffer.append("</a>");
                            } else {
                                buffer.append("<em>null</em>\n");
                            }
                            buffer.append("</dt>\n");
                            buffer.append("<dd>\n");
                        } else {
                            if (value != null) {
                                buffer.append(AbstractGarriRaServlet.filter(value.toString()));
                            } else {
                                buffer.append("<em>null</em>\n");
                            }
                        }
                    }
                    buffer.append("</dd>\n");
                }
                buffer.append("</dl>\n");
            } else {
                buffer.append("<h1>\n");
                buffer.append("  No results\n");
                buffer.append("</h1>\n");
            }
            // The footer is appended on both the results and the no-results path.
            buffer.append(XhtmlResultsRenderer.FOOTER);
        } else {
            throw new IllegalArgumentException(
                    "Null results table not permitted.");
        }
        return buffer.toString();
    }

    /**
     * <code> Returns the content type for the rendered results.</code>
     * @see javax.servlet.ServletResponse#getContentType()
     * @return Content type
     */

    public final String getContentType() {
      // The type is fixed and does not depend on the table, so a caller can set it before any
      // rendering starts.
      return XhtmlResultsRenderer.CONTENT_TYPE;
    }
}
