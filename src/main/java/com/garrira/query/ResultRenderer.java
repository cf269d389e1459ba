package com.garrira.query;

import java.io.IOException;

import javax.servlet.ServletOutputStream;
import javax.servlet.jsp.JspWriter;

/**
  * A renderer of query results. 
  */
public interface ResultRenderer {
  
  /** Insertion full-file flag */
  public static final int FULL = 0;
  
  /** Insertion snippet-only flag */
  public static final int INSERT = 1;
  
  /**
    * Returns the query result content type. 
    * @return the content type.
    */
  public abstract String getContentType();
  
  /**
    * Renders the query result on the supplied servlet output stream.
    * @param out servlet output stream.
    * @param queryResult the query result.
    * @throws IOException if cannot write on the 
    *                     supplied servlet output stream.
    */
  void renderQueryResult(ServletOutputStream out, QueryResult queryResult)
  throws IOException;
  
  /**
    * Renders the query result on the supplied servlet output stream.
    * @param out servlet output stream.
    * @param queryResult the query result.
    * @param insert insertion flag to indicate the result output format.
    * @throws IOException if cannot write on the 
    *                     supplied servlet output stream.
    */
  void renderQueryResult(ServletOutputStream out, 
                         QueryResult queryResult,
                         int insert)
  throws IOException;
  
  /**
    * Renders the query result on the supplied JSP writer.
    * @param writer JSP writer.
    * @param queryResult the query result.
    * @throws IOException if cannot write on the supplied writer.
    */
  void renderQueryResult(JspWriter writer, QueryResult queryResult)
  throws IOException;
  
  /**
    * Renders the query result on the supplied JSP writer.
    * @param writer JSP writer.
    * @param queryResult the query result.
    * @param insert insertion flag to indicate the result output format.
    * @throws IOException if cannot write on the supplied writer.
    */
  void renderQueryResult(JspWriter writer, 
                         QueryResult queryResult,
                         int insert)
  throws IOException;
  
  /** 
    * Renders the query result as a formatted string.
    * @param queryResult the query result.
    * @param insert insertion flag to indicate the result output format.
    * @return results as a formatted string.
    */
  public abstract String renderQueryResult(QueryResult queryResult, int insert);
  
}// end ResultRenderer interface definition
