package com.garrira.query;

import java.io.IOException;

import javax.servlet.ServletOutputStream;
import javax.servlet.jsp.JspWriter;

/**
 * Provides default functionality of some of the utility methods prior 
 * to direct rendering of a query result.
 */
public abstract class AbstractResultRenderer 
    implements ResultRenderer {

    /**
     * Current query reference.  Used for initializing the state of the
     * query renderer.
     */
    protected Query query;

    // Inherit descriptor.
    public final void setQuery ( final Query query ) {
      // Check the preconditions...
      if ( query == null ) {
        // A query is required because the index methods read its page settings.
        throw new IllegalArgumentException
            ("Null query URI not permitted.");
      } // if
      // Update the internal state...
      this.query = query;
    } 

    // Inherit descriptor.
    public final Query getQuery () {
      // Null until setQuery is called.
      return query;
    } 

    // Inherit descriptor.
    public final void renderQueryResult
        ( final ServletOutputStream outputStream, 
          final QueryResult result ) throws IOException {
        // Call the main method...
        renderQueryResult( outputStream, result, FULL );
    } 

    // Inherit descriptor.
    public final void renderQueryResult 
        ( final ServletOutputStream outputStream, 
          final QueryResult result, final int insert ) 
    throws IOException {
        // Check the preconditions...
        if ( outputStream == null ) {
          // Only the stream is checked; a null result is passed on to getQueryResult.
          throw new IllegalArgumentException
              ("Null output stream not permitted.");
        } // if
        // Refactor the result as a simple string buffer...
        final StringBuffer buffer = getQueryResult( result, insert );  
        // Finally, write the resulting buffer string as UTF-8...
        outputStream.write( buffer.toString().getBytes( "UTF-8" ) );
    } 

    // Inherit descriptor.
    public final void renderQueryResult
        ( final JspWriter jspWriter, final QueryResult result ) 
    throws IOException {
        // Call the main method...
        renderQueryResult( jspWriter, result, FULL );
    } 

    // Inherit descriptor.
    public final void renderQueryResult 
        ( final JspWriter jspWriter, final QueryResult result,
          final int insert ) throws IOException {
        // Check the preconditions...
        if ( jspWriter == null ) {
          // Only the writer is checked; the result is not.
          throw new IllegalArgumentException
              ("Null JSP writer not permitted.");
        } // if
        // Refactor the result as a simple string buffer...
        final StringBuffer buffer = getQueryResult( result, insert );  
        // Finally, print the resulting buffer string...
        jspWriter.print( buffer.toString() );        
    } 
  
    // Inherit descriptor.
    public final String renderQueryResult
        ( final QueryResult result, final int insert ) { 
        // Return the query string buffer...
        final StringBuffer query = getQueryResult
        ( result, insert ); 
        // Return a string...
        return query.toString();
    }

    /**
     * Renders the supplied query result into a string buffer.
     *
     * @param result the query result.
     * @param insert the rendering mode.
     * @return a string buffer representation of the query result.  
     */
    protected abstract StringBuffer getQueryResult
        ( final QueryResult result, final int insert );


    /**
     * Returns the starting index for the results page.
     *
     * @return the starting index in the query list.
     * @throws IllegalArgumentException thrown if the supplied argument 
     *     is a null reference.
     */
    protected final int getStartIndex ( final QueryResult result ) {
        // Check the preconditions...
        if ( result == null ) {
          // query must be set first, since the page number and page size are read from it.
          throw new IllegalArgumentException
              ("Null query result not permitted.");
        } // if
        // Get the total number of rows...
        final int totalRows = result.getRows();
        // Are there any rows?
        if ( totalRows > 0 ) {
          // Calculate the starting index...
          final int start = ( query.getPageNumber() - 1 ) *  
                              query.getResultsPerPage();      
          // Correct for invalid starting screen...
          if ( start >= totalRows ) {
            // A page past the end shows the last full page. Example: 25 rows, 10 per page, page 5
            // gives start 40, returns 15.
            return Math.max( 0, totalRows - query.getResultsPerPage() );
          } // if
          else {
            // Example: page 2 with 10 per page starts at index 10.
            return start;
          } // else
        } // if
        else {
          // With no rows, the index is 0.
          return 0;
        } // else
    }  

    /** 
     * Convenience method for calculating the ending row index.
     *
     * @return the index of the last ending row.
     * @throws IllegalArgumentException thrown if the supplied argument 
     *     is a null reference.
     */
    protected final int getEndIndex ( final QueryResult result ) {
        // Check the preconditions...
        if ( result == null ) {
          // Same precondition as getStartIndex, which this calls.
          throw new IllegalArgumentException
              ("Null query result not permitted.");
        } // if
        // Get the total number of rows...
        final int totalRows = result.getRows();   
        // Are there any rows?
        if ( totalRows > 0 ) {
          // Calculate the ending index...
          final int end = getStartIndex( result ) 
                        + query.getResultsPerPage();
          // Limit to the number of rows...
          if ( end >= result.getRows() ) {
            // The end is exclusive and capped at the row count. Example: start 20, 10 per page, 25
            // rows gives 25.
            return result.getRows();
          } // if
          else {
            // Exclusive end index: start plus the page size.
            return end;
          } // else
        } // if
        else {
          // No rows gives an empty range from 0 to 0.
          return 0;
        } // else
    }
}
