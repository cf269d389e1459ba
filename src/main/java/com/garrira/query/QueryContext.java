package com.garrira.query;

/**
  * Provides information required for paging.
  */
public interface QueryContext {
    
  /** The default limit of items per page of results */
  public static final int LIMIT = 10;
  /** Text output type */
  public static final String TEXT = "text";  
  /** XHTML+RDFa output type */
  public static final String HTML = "html";
  /** RSS 1.0 output type */
  public static final String RSS = "rss";
    
  /**
    * Returns the result page number. 
    * The first page must be number 1.
    * @return an integer.
    */
  public abstract int getPageNumber();
  
  /**
    * Returns the limit of items per page.
    * @return an integer.
    */
  public abstract int getResultsPerPage();
  
  /**
    * Returns the preferred output type.
    * The default is XHTML+RDFa.
    * @return a string.
    */
  public abstract String getOutputType();
  
}// end QueryContext interface definition
