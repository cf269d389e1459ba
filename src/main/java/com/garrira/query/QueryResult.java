package com.garrira.query;

/**
  * Provides properties of a query result.
  */
public interface QueryResult {
  
  /**
    * Returns the total number of rows returned by the query.
    * @return the total number of rows returned by the query.
    */
  public int getRows();
  
  /**
    * Returns the total number of columns in each row of the query result. 
    * @return the number of columns.
    */
  public int getColumns();
  
  /**
    * Returns the URI of the query result as a string.
    * @param row the subject result row.
    * @return the subject URI as a string.
    */
  public String getItemUri(int row);
  
  /**
    * Returns the title of the query item. 
    * @param row the subject result row.
    * @return the subject title as a string.
    */
  public String getItemTitle(int row);
  
  /**
    * Returns the summary of the query item. 
    * @param row the subject result row.
    * @return the subject summary as a string.
    */
  public String getItemSummary(int row);
    
}// end QueryResult interface definition
