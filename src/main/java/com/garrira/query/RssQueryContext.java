package com.garrira.query;

/**
  * Captures the state of a query as RSS.
  */
public class RssQueryContext extends AbstractQueryContext 
                               implements QueryContext {
  
  /**
    * Construct with page number and limit data.
    * @param page the result page number.
    * @param limit the page item limit. 
    */
  public RssQueryContext(int page, int limit) {
    
    setPageNumber(page);
    setResultsPerPage(limit);
        
  }// end constructor
  
  /**
    * Returns RSS 1.0.
    */
  public final String getOutputType() {
    // SimpleQuery writes this as type=rss into page links, and ServletQueryBuilder reads it back
    // to rebuild an RSS context.
    return QueryContext.RSS;
  }
  
}// end RssQueryContext class definition
