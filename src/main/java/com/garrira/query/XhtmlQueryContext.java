package com.garrira.query;

/**
  * Captures the state of a query as XHTML.
  */
public class XhtmlQueryContext extends AbstractQueryContext 
                               implements QueryContext {
  
  /**
    * Construct with page number and limit data.
    * @param page the result page number.
    * @param limit the page item limit. 
    */
  public XhtmlQueryContext(int page, int limit) {
    
    setPageNumber(page);
    setResultsPerPage(limit);
        
  }// end constructor
  
  /**
    * Returns XHTML+RDFa.
    */
  public final String getOutputType() {
    // SimpleQuery writes this as type=html. ServletQueryBuilder also gives XHTML for any
    // unrecognised type.
    return QueryContext.HTML;
  }
  
}// end XhtmlQueryContext class definition
