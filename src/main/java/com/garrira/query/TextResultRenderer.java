package com.garrira.query;

/**
  * A renderer of query results.
  */
public class TextResultRenderer extends AbstractResultRenderer
                                  implements ResultRenderer {
  
  /** Text content type */
  public static final String CONTENT_TYPE = "text/plain";
  
  /**
    * Construct with a query.
    * @param query a query. 
    * @throws IllegalArgumentException if supplied query is null.
    */
  public TextResultRenderer(Query query) {
    
    // test method parameters
    if(query == null) {
      throw new IllegalArgumentException("Null query not permitted.");
    }
    
    this.query = query;
        
  }// end constructor
  
  /**
    * Returns the query result as a string formatted as plain text. 
    * @param queryResult the query result. 
    * @param insert flag to indicate a snippet to be inserted in a file.
    * @throws IllegalArgumentException if supplied query result is null.
    */
  protected final StringBuffer getQueryResult(QueryResult queryResult, 
                                              int insert) {
    
    StringBuffer result = new StringBuffer();
      
    // test method parameters
    if(queryResult == null) {
      throw new IllegalArgumentException("Null query result not permitted.");
    }
  
    int rows  = queryResult.getRows();
    if(rows > 0) {
      
      // Only rows from startIndex up to, but not including, endIndex are listed.
      int startIndex  = getStartIndex(queryResult);
      int endIndex    = getEndIndex(queryResult);
      
      // Plural depends on the total row count, not on how many rows are on this page.
      if(rows > 1) {
        result.append("Results ");
      }
      else {
        result.append("Result ");
      }
      // startIndex is zero-based, so one is added. endIndex is exclusive, so it already equals the
      // last one-based position: start 10 and end 20 show "Results 11 to 20 of 35."
      result.append(startIndex+1); 
      if(rows > 1) {
        result.append(" to ");
        result.append(endIndex); 
      }
      result.append(" of ");
      result.append(String.valueOf(rows));
      result.append(".\n");
      
      result.append("Query results\n");
  
      for(int i=startIndex; i< endIndex; i++) {
        result.append(queryResult.getItemTitle(i));
        result.append("\n");
        result.append(queryResult.getItemSummary(i));
        result.append("\n");
        result.append(queryResult.getItemUri(i));
        result.append("\n\n");
      }
    }
    else {
      result.append("No results");
    }
  
    return result;
  }
  
  /**
    * Returns the plain text query result content type. 
    * @return the content type "text/plain".
    */
  public final String getContentType() {
    return TextResultRenderer.CONTENT_TYPE;
  }
  
}// end TextResultRenderer class definition
