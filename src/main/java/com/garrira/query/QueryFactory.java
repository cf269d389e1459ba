package com.garrira.query;

/**
  * A factory that creates QueryResultRenderers based on a supplied Query.
  * This class is stateless and hence safe to use as a singleton.
  */
public final class QueryFactory {
  
  /**
    * Sole constructor is private.
    */
  private QueryFactory() {
    // does nothing
  }
  
  /**
    * Returns a query result renderer according to the data in 
    * the supplied query. 
    * This method never returns null.
    * @param query a query with details of the type of renderer required.
    * @return query result renderer.
    * @throws IllegalArgumentException if supplied query is null.
    */
  public static ResultRenderer getResultRenderer(Query query) {
    ResultRenderer result = null;
    
    // test method parameters
    if(query == null) {
      throw new IllegalArgumentException("Null query not permitted.");
    }
    
    // The match is case-sensitive and the type must not be null. Any other value, including
    // "html", falls through to XHTML.
    String type = query.getOutputType();
    if(type.equals(QueryContext.TEXT)) {
      result = new TextResultRenderer(query);
    }
    else if(type.equals(QueryContext.RSS)) {
      result = new RssResultRenderer(query);
    }
    else {
      // default
      result = new XhtmlResultRenderer(query); 
    }

    // Every branch assigns a renderer, so null is never returned.
    return result;
  }
  
}// end QueryFactory class definition
