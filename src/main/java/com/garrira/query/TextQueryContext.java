package com.garrira.query;

/**
  * Captures the state of a query as text only.
  */
public class TextQueryContext extends AbstractQueryContext 
                              implements QueryContext {
  
  /**
    * Construct with page number and limit data.
    * @param page the result page number.
    * @param limit the page item limit. 
    */
  public TextQueryContext(int page, int limit) {
    
    setPageNumber(page);
    setResultsPerPage(limit);
        
  }// end constructor
  
  /**
    * Returns plain text.
    */
  public final String getOutputType() {
    // SimpleQuery writes this as type=text, which ServletQueryBuilder maps back to a
    // TextQueryContext.
    return QueryContext.TEXT;
  }
  
}// end TextQueryContext class definition
