/*
 * Contract for rendering a Sesame results table either to a servlet output stream or to a string,
 * plus the content type of that output.
 */
package com.garrira.sesame;

import java.io.IOException;

import javax.servlet.ServletOutputStream;

import org.openrdf.sesame.query.QueryResultsTable;

public interface ResultsRenderer {

    void renderResults(ServletOutputStream outputStream, 
            QueryResultsTable results) throws IOException;

    String renderResults(QueryResultsTable results);

    String getContentType();
}
