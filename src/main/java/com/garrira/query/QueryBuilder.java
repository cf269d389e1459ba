package com.garrira.query;

import com.garrira.schema.ApplicationProfile;

import java.util.List;

/**
  * Builds SeRQL queries against an application profile.
  */
public interface QueryBuilder {

  public static final String SPACE        = " ";
  public static final String APPEND_COMMA = ", ";
  public static final String SELECT       = "SELECT"; 
  public static final String CONSTRUCT    = "CONSTRUCT"; 
  /**
   * Leading space only, so this is appended directly after SELECT or CONSTRUCT.
   */
  public static final String DISTINCT     = " DISTINCT";
  /**
   * These fragments carry their own surrounding spaces, so they can be concatenated with terms
   * without adding separators.
   */
  public static final String FROM         = " FROM "; 
  public static final String APPEND_AND   = " AND ";
  public static final String APPEND_OR    = " OR ";
  public static final String WHERE        = " WHERE ";
  public static final String USING        = " USING NAMESPACE ";
  public static final String LIKE         = " LIKE ";
  public static final String NOT_LIKE     = " NOT LIKE ";
  public static final String QUOTE        = "\"";
  /**
   * The double quote is a delimiter alongside whitespace, so tokenizing a term drops any quotes
   * the user typed.
   */
  public static final String DELIMITERS   = "\" \t\n\r\f";
  
  public abstract void setApplicationProfile(ApplicationProfile profile);
  
  /**
    * Returns a list of SeRQL query terms for the given phrase.
    * @param phrase the query string.
    * @return a list of SeRQL query terms for the given phrase.
    */
  public abstract List getQueryTerms(String phrase);
  
  /**
    * Indicates whether the query should be for distinct
    * (i.e. unique) records only.
    */
  public abstract void setDistinct(boolean distinct);
  
  /**
    * Creates a new query.
    * @return a query.
    */
  public abstract Query getQuery();
  
}// end QueryBuilder interface definition
