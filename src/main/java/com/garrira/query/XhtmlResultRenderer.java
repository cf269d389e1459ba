package com.garrira.query;

import com.garrira.servlet.AbstractGarriRaServlet;

/**
  * A renderer of query results in XHTML that 
  * can be inserted into a basic html page.
  */
public class XhtmlResultRenderer extends AbstractResultRenderer
                                 implements ResultRenderer {
  
  /** XHTML content type */
  public static final String CONTENT_TYPE   = "text/html";
  /** XHTML page header */
  public static final String HEADER  = 
    "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Strict//EN\" " +
    "\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd\">\n" +
    "<html xmlns=\"http://www.w3.org/1999/xhtml\" lang=\"en-GB\" dir=\"ltr\">\n" +
    "  <head  profile=\"http://dublincore.org/documents/dcq-html/\">\n" +
    "    <title>\n" +
    "      MKSearch: Query results\n" +
    "    </title>\n" +
    "  </head>\n" +
    "  <body>\n";
  /** XHTML page footer */
  public static final String FOOTER  = 
    "   </body>\n" +
    "</html>\n";
  
  /** Attribute closing tag */
  private static final String CLOSE_ATTR_TAG = "\">";
  
  /** Maximum number of pages to display */
  public static final int PAGE_LIMIT    = 8;
  
  /** Number of pages to lag for navigation */
  public static final int LAG           = 3;

  /**
    * Construct with a query.
    * @param query a query. 
    * @throws IllegalArgumentException if supplied query is null.
    */
  public XhtmlResultRenderer(Query query) {
    
    // test method parameters
    if(query == null) {
      throw new IllegalArgumentException("Null query not permitted.");
    }
    
    this.query = query;
        
  }// end constructor
  
  /**
    * Returns the query result as a string formatted for the html file. 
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
  
    // In a full page the header and footer are written even when there are no rows.
    if(insert == ResultRenderer.FULL) {
      result.append(XhtmlResultRenderer.HEADER);
    }
    
    int rows  = queryResult.getRows();
    if(rows > 0) {
      
      int startIndex  = getStartIndex(queryResult);
      int endIndex    = getEndIndex(queryResult);
      
      result.append("<p class=\"Summary\">");
      if(rows > 1) {
        result.append("Results ");
      }
      else {
        result.append("Result ");
      }
      result.append("<strong>");
      result.append(startIndex+1); 
      if(rows > 1) {
        result.append("</strong> to <strong>");
        result.append(endIndex); 
      }
      result.append("</strong> of <strong>");
      result.append(String.valueOf(rows));
      result.append("</strong>");
      result.append("</p>");
      
      result.append("<dl>\n");
      for(int i = startIndex; i < endIndex; i++) {
        result.append("<dt>\n");
        result.append("<strong>");
        // Numbering follows the row index, so numbers continue across pages: page 2 with limit 10
        // starts at 11.
        result.append(i+1);
        result.append(".</strong>");
        result.append(" <a href=\"");
        result.append(AbstractGarriRaServlet.filter(queryResult.getItemUri(i)));
        result.append(CLOSE_ATTR_TAG);
        result.append(AbstractGarriRaServlet.filter(queryResult.getItemTitle(i)));
        result.append("</a>\n");
        result.append("</dt>\n");
        result.append("<dd>\n");
        result.append(AbstractGarriRaServlet.filter(queryResult.getItemSummary(i)));
        result.append("\n</dd>\n");
      }
      result.append("</dl>\n");
      
      // Navigation is written only when there are rows.
      appendNavigation(queryResult, result);
    }
    else {
      result.append("<p>\n");
      result.append("  <strong>No results for this query.</strong> ");
      result.append("Please check the help pages for advice about ");
      result.append("how to find what you are looking for.\n");
      result.append("</p>\n");
    }
  
    if(insert == ResultRenderer.FULL) {
      result.append(XhtmlResultRenderer.FOOTER);
    }
    
    return result;
  }
  
  /* 
   * Appends a results navigation section to the result buffer.
   */
  private void appendNavigation(QueryResult queryResult, StringBuffer result) {
    
    // only need to render markup if more than one page
    if(queryResult.getRows() > query.getResultsPerPage()) {
      
      result.append("<p class=\"ResultNavigation\">");
      
      result.append("Result page: ");
      
      // calc the total number of pages
      int totalPages = queryResult.getRows() / query.getResultsPerPage();
      // increase if partial page left
      if(queryResult.getRows() % query.getResultsPerPage() > 0) {
        totalPages++;
      }
      
      int startPage = 1;
      int endPage   = totalPages;
      // too many pages to display them all
      if(totalPages > XhtmlResultRenderer.PAGE_LIMIT) {
        if(query.getPageNumber() > XhtmlResultRenderer.LAG) {
          if(query.getPageNumber() - XhtmlResultRenderer.LAG + 
             XhtmlResultRenderer.PAGE_LIMIT < totalPages) {
            // in the middle somewhere, 
            // back up by the lag amount
            startPage = query.getPageNumber() - XhtmlResultRenderer.LAG;
          }
          else {
            // near the end of the page list
            startPage = totalPages - XhtmlResultRenderer.PAGE_LIMIT;
          }
        }
        // endPage is narrowed only when the window ends before the last page. Otherwise it stays
        // at totalPages.
        if(startPage + XhtmlResultRenderer.PAGE_LIMIT < totalPages) {
          endPage = startPage + XhtmlResultRenderer.PAGE_LIMIT;
        }
      }
      
      appendPreviousNavigation(query, result);
      appendPageNavigation(query, result, startPage, endPage);
      // The total page count is passed as the bound, so Next appears until the last page, not just
      // the end of the visible window.
      appendNextNavigation(query, result, totalPages);
      
      result.append("</p>\n");
    }
    
  }// end appendNavigation() method
  
  /* 
   * Appends a range of page links for navigation.
   */
  private void appendPageNavigation(Query query, 
                                    StringBuffer result, 
                                    int startPage, 
                                    int endPage) {
    
    for(int i = startPage; i <= endPage; i++) {
      // The current page is shown bold and is not a link.
      if(i == query.getPageNumber()) {
        result.append("<strong>");
        result.append(String.valueOf(i));
        result.append("</strong> ");
      }
      else {
        result.append("<a href=\"");
        // The link keeps the current limit and output type.
        result.append(query.getQueryUri(i));
        result.append(CLOSE_ATTR_TAG);
        result.append(String.valueOf(i));
        result.append("</a> ");
      }
    }
  }// end appendPageNavigation() method
  
  /* 
   * Appends a Previous navigation link.
   */
  private void appendPreviousNavigation(Query query, StringBuffer result) {
    // The guard keeps page minus one at 1 or above, which getQueryUri requires.
    if(query.getPageNumber() > 1) {
      result.append("<strong><a href=\"");
      result.append(query.getQueryUri(query.getPageNumber() - 1));
      result.append(CLOSE_ATTR_TAG);
      result.append("&lt;&lt; Previous");
      result.append("</a></strong> ");
    }
  }// end appendPreviousNavigation() method
  
  /* 
   * Appends a Next navigation link.
   */
  private void appendNextNavigation(Query query, 
                                    StringBuffer result, 
                                    int endPage) {
    if(query.getPageNumber() < endPage) {
      result.append("<strong><a href=\"");
      result.append(query.getQueryUri(query.getPageNumber() + 1));
      result.append(CLOSE_ATTR_TAG);
      result.append("Next &gt;&gt;");
      result.append("</a></strong>");
    }
  }// end appendNextNavigation() method
  
  /**
    * Returns the XHTML query result content type. 
    * @return the content type "text/html".
    */
  public final String getContentType() {
    return XhtmlResultRenderer.CONTENT_TYPE;
  }
  
}// end XhtmlResultRenderer class definition
