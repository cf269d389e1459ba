package com.garrira.sesame;

import java.io.IOException;

import javax.servlet.ServletOutputStream;

import org.openrdf.model.Value;
import org.openrdf.sesame.query.QueryResultsTable;

public class TextResultsRenderer implements ResultsRenderer {

    
    /**
     * The content type is plain text; the results are neither escaped nor structured.
     */
    public static final String CONTENT_TYPE = "text/plain";
    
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
        if (outputStream != null) {
            if (results != null) {
                int rowCount = results.getRowCount();
                int columnCount = results.getColumnCount();
                // With no rows, only "No results" is written, even if the table has columns.
                if (rowCount > 0) {
                    outputStream.println("Query results");
                    for (int row = 0; row < rowCount; row++) {
                        for (int column = 0; column < columnCount; column++) {
                            Value value = results.getValue(row, column);
                            if (value != null) {
                                outputStream.print(value.toString());
                            } else {
                                // An empty cell prints the literal text "null", so it cannot be
                                // told apart from a value whose text is "null".
                                outputStream.print("null");
                            }
                            // Every cell, including the last in a row, is followed by a tab, so
                            // each line ends with a trailing tab.
                            outputStream.print("\t");
                        }
                        outputStream.println();
                    }
                } else {
                    outputStream.println("No results");
                }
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
     * <code> Renders a results table to a String.</code>
     * 
     * @param results
     *            Results table
     * 
     * @return Results table as a String
     * @throws IllegalArgumentException
     *             If <code>results</code> are null
     */
    public final String renderResults(final QueryResultsTable results) {
        StringBuffer buffer = new StringBuffer();
        if (results != null) {
            int rowCount = results.getRowCount();
            int columnCount = results.getColumnCount();
            if (rowCount > 0) {
                buffer.append("Query results\n");
                for (int row = 0; row < rowCount; row++) {
                    for (int column = 0; column < columnCount; column++) {
                        Value value = results.getValue(row, column);
                        if (value != null) {
                            buffer.append(value.toString());
                        } else {
                            buffer.append("null");
                        }
                        buffer.append("\t");
                    }
                    // Rows end with CRLF here, while the stream version uses println, whose line
                    // ending may differ.
                    buffer.append("\r\n");
                }
            } else {
                // Unlike the stream version, this has no trailing newline.
                buffer.append("No results");
            }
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
      return CONTENT_TYPE;
    }

    
}
