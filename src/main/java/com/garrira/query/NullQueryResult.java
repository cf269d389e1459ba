package com.garrira.query;

/**
 * Query result that features no results.
 */ 
public final class NullQueryResult 
    implements QueryResult {

    // Inherit descriptor.
    public int getRows () {
        // Zero rows means the start and end indexes are both 0, so the renderers never ask for an
        // item.
        return 0;
    }   

    // Inherit descriptor.
    public int getColumns () {
        // No columns for an empty result.
        return 0;
    } 

    /**
     * Just throws an illegal argument exception.
     *
     * @param row the row index in this result set.
     */
    public String getItemUri ( final int row ) {
        // Any row lookup fails because the result has no rows.
        throw new IllegalArgumentException("No results for this query.");
    } 

    /**
     * Just throws an illegal argument exception.
     *
     * @param row the row index in this result set.
     */
    public String getItemTitle ( final int row ) {
        // Any title lookup fails on an empty result.
        throw new IllegalArgumentException("No results for this query.");
    } 

    /**
     * Just throws an illegal argument exception.
     *
     * @param row the row index in this result set.
     */
    public String getItemSummary ( final int row ) {
        // Any summary lookup fails on an empty result.
        throw new IllegalArgumentException("No results for this query.");
    }   
}
