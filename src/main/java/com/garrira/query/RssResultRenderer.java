package com.garrira.query;

import com.garrira.servlet.AbstractGarriRaServlet;

/**
  * A renderer of query results in RSS v 1.0 format.
  */
public class RssResultRenderer extends AbstractResultRenderer
                                 implements ResultRenderer {
  
  /** RSS content type */
  public static final String CONTENT_TYPE = "application/rss+xml";
  /** XML and RDF header */
  public static final String HEADER  = 
    "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
    "<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\">\n";
  /** RDF footer */
  public static final String FOOTER  = "</rdf:RDF>\n";
  
  /**
    * Construct with a query.
    * @param query a query. 
    * @throws IllegalArgumentException if supplied query is null.
    */
  public RssResultRenderer(Query query) {
    
    // test method parameters
    if(query == null) {
      throw new IllegalArgumentException("Null query not permitted.");
    }
    
    this.query = query;
        
  }// end constructor
  
  /**
    * Returns the query result as a string formatted as RSS. 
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
    // a full feed is written even with no rows, as an empty sequence of items
    if(rows > 0 || insert == ResultRenderer.FULL) {
      
      // The header opens the rdf:RDF root and the channel element, which are closed below. In a
      // snippet the caller must supply both.
      if(insert == ResultRenderer.FULL) {
        result.append(getHeader());
      }
      
      // sequence of resources
      result.append("<items>\n");
      result.append("<rdf:Seq>\n");
      // Every row is listed, not just the current page, unlike the text and XHTML renderers.
      for(int i = 0; i < rows; i++) {
        result.append("<rdf:li rdf:resource=\"");
        result.append(AbstractGarriRaServlet.filter(queryResult.getItemUri(i)));
        result.append("\"/>\n");
      }
      result.append("</rdf:Seq>\n");
      result.append("</items>\n");
      // Closes the channel started in getHeader, so the item elements follow as siblings of the
      // channel.
      result.append("</channel>\n");
      
      // result occurrences
      for(int i = 0; i < rows; i++) {
        result.append("<item xmlns=\"http://purl.org/rss/1.0/\" ");
        result.append("rdf:about=\"");
        result.append(AbstractGarriRaServlet.filter(queryResult.getItemUri(i)));
        result.append("\">\n");
        result.append("<title>");
        result.append(AbstractGarriRaServlet.filter(queryResult.getItemTitle(i)));
        result.append("</title>\n");
        result.append("<description>");
        result.append(AbstractGarriRaServlet.filter(queryResult.getItemSummary(i)));
        result.append("</description>\n");
        result.append("<link>");
        result.append(AbstractGarriRaServlet.filter(queryResult.getItemUri(i)));
        result.append("</link>\n");
        result.append("</item>");
      }
      
      if(insert == ResultRenderer.FULL) {
        result.append(FOOTER);
      }
    }
    else {
      // A snippet with no rows is plain text, not RSS markup.
      result.append("No results");
    }
  
    return result;
  }
  
  /* 
   * Returns the XML header and the channel description.
   */
  private String getHeader() {
    
    StringBuffer result = new StringBuffer();
    
    result.append(HEADER);
    
    // channel start tag
    result.append("<channel xmlns=\"http://purl.org/rss/1.0/\" ");
    result.append("rdf:about=\"");
    // The query URI already uses &amp; separators from SimpleQuery and is written here without
    // filtering.
    result.append(query.getQueryUri());
    result.append("\">\n");
    
    result.append("<title>MKSearch result feed</title>\n");
    result.append("<link>");
    result.append(query.getQueryUri());
    result.append("</link>\n");
    result.append("<description>");
    result.append("A dynamically updated search query");
    result.append("</description>");
    
    return result.toString();
    
  }// end getHeader() method
  
  /**
    * Returns the RSS query result content type. 
    * @return the content type "application/rss+xml".
    */
  public final String getContentType() {
    return RssResultRenderer.CONTENT_TYPE;
  }
  
}// end RssResultRenderer class definition
