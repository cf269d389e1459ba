package com.garrira.query;

/**
  * A simple implementation of the Query interface.
  * This only has a string query.
  */
public class SimpleQuery implements Query {
  
  /** The SeRQL select query */
  private final String query;
  
  /** The query URI */
  private final String resultKey;
  
  /** The query context */
  private final QueryContext context;
  
  /**
    * Construct with SeRQL query and query URI.
    * @param query the SeRQL query.
    * @param resultKey the query result key.
    * @param context the query context.
    * @throws IllegalArgumentException for Null parameters
    */
  public SimpleQuery(String query, String resultKey, QueryContext context) {
    
    // All three are required. The result key is the base query URI built by ServletQueryBuilder.
    if(query != null && resultKey != null && context != null) {
      this.query      = query;
      this.resultKey  = resultKey;
      this.context    = context;
    }
    else {
      throw new IllegalArgumentException("Null parameters not permitted.");
    }
  }// end constructor
  
  /**
    * Returns the SeRQL query.
    * @return the SeRQL query.
    */
  public final String getSeRQLQuery() {
    return query;
  }
  
  /**
    * Returns the query result key.
    * @return the query result key.
    */
  public final String getResultKey() {
    return resultKey;
  }
  
  /**
    * Returns a random access query URI for the current per page limit.
    * @return a query URI for the current per page limit.
    */
  public final String getQueryUri() {
    // Uses the context's page and limit, so this throws if either is below 1.
    return getQueryUri(getPageNumber(), getResultsPerPage());
  }
  
  /**
    * Returns a random access query URI for the current per page limit.
    * @return a query URI for the current per page limit.
    */
  public final String getQueryUri(int page) {
       
    if(page < 1) {
      throw new IllegalArgumentException("Negative page number not permitted.");
    }
    
    return getQueryUri(page, getResultsPerPage());
  }
  
  /**
    * Returns a random access query URI.
    * @return a query URI.
    */
  protected final String getQueryUri(int page, int limit) {
    
    if(page < 1) {
      throw new IllegalArgumentException("Negative page number not permitted.");
    }
    
    if(limit < 1) {
      throw new IllegalArgumentException("Must have at least one item per page.");
    }
    
    StringBuffer uri = new StringBuffer(getResultKey());
    uri.append("&amp;page=");
    uri.append(String.valueOf(page));
    uri.append("&amp;limit=");
    uri.append(String.valueOf(limit));
    uri.append("&amp;type=");
    // Keeps the output type in every page link, so following a link returns the same format.
    uri.append(getOutputType());
    
    return uri.toString();
  }
  
  /**
    * Returns the result page number.
    * @return the result page number.
    */
  public final int getPageNumber() {
    return context.getPageNumber();
  }
  
  /**
    * Returns the limit of items per page.
    * @return the limit of items per page.
    */
  public final int getResultsPerPage() {
    return context.getResultsPerPage();
  }
  
  /**
    * Returns the preferred output type.
    * @return the preferred output type.
    */
  public final String getOutputType() {
    return context.getOutputType();
  }
  
}// end SimpleQuery class definition
