package com.garrira.query;

/**
 * Abstraction to represent a store query.
 */
public interface Query 
    extends QueryContext {

    /**
     * Default final variable reference to the URI of the store query item.
     */
    public static final String VAR_URI = "targetUri";

    /**
     * Default final variable reference to the summary component of the 
     * store query item.
     */
    public static final String VAR_SUMMARY = "targetSummary";

    /**
     * Default final variable reference to the title component of the query
     * item.
     */
    public static final String VAR_TITLE = "targetTitle";

    /**
     * Returns the SeRQL-encoded string representation of this query.
     *
     * @return the SeRQL string.
     */    
    public String getSeRQLQuery ();

    /**
     * Returns the universal resource identifier for this query.
     *
     * @return the query URI.
     */
    public String getQueryUri ();

    /**
     * Returns the universal resource identifier for this query 
     * adjusted for the number of items to display.
     *
     * @param length the number of results to display.
     * @return the query URI.
     */
    public String getQueryUri ( final int length );

    /**
     * Returns the key for setting the query value of the resulting 
     * query page.
     *
     * @return the result key.
     */
    public String getResultKey ();
}
