package com.garrira.query;

/**
 * Default implementation of the query properties for allowing navigation
 * within a query results list.  This should save the implementer from 
 * rewriting the same code each time.
 */ 
public abstract class AbstractQueryContext 
    implements QueryContext {

    /**
     * Current selected page of the results.
     */
    private int page = 1;

    /**
     * Maximum number of results in the page.
     */
    private int limit = LIMIT;

    // Inherit descriptor.
    public final int getPageNumber() {
        // Page numbers start at 1.
        return page;
    } 

    /**
     * Updates the results page number to the supplied value.
     *
     * @param value the page number.
     */
    protected final void setPageNumber ( final int value ) {
        // Ignore non-positive values...
        if ( value > 0 ) {
          // Update the state of the query...
          page = value;
        } // if
    } 

    // Inherit descriptor.
    public final int getResultsPerPage() {
        // Defaults to 10 per page; the setter keeps it positive.
        return limit;
    } 

    /**
     * Updates the results per page limit to the supplied value.
     *
     * @param value the number of results per page.
     */
    protected final void setResultsPerPage ( final int value ) {
        // Ignore non-positive values...
        if ( value > 0 ) {
          // Update the state of the query...
          limit = value;
        } // if
    } 
}
