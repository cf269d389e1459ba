/*
 * Wraps a Sesame SeRQL results table and reads each row's URI, title and summary by column name.
 * The constructor looks up those columns once by their Query variable names. Each accessor then
 * checks the row index and reads the cell at the stored column. Title and summary fall back to
 * fixed text when a cell cannot be read, while a missing URI is an error.
 */
package com.garrira.store;

import com.garrira.query.Query;
import com.garrira.query.QueryResult;

import org.openrdf.model.Value;
import org.openrdf.sesame.query.QueryResultsTable;

public class StoreQueryResult implements QueryResult {
  private final QueryResultsTable resultsTable;
  private int uriIndex = -1;
  private int titleIndex = -1;
  private int summaryIndex = -1;

  public StoreQueryResult(QueryResultsTable resultsTable) {
    if (resultsTable == null) {
      throw new IllegalArgumentException("Null results table not permitted.");
    }
    this.resultsTable = resultsTable;
    registerColumns(resultsTable);
  }
  public final int getRows() {
    return this.resultsTable.getRowCount();
  }
  public final int getColumns() {
    return this.resultsTable.getColumnCount();
  }
  private String getValue(int row, int column) {
    return getValue(row, column, null);
  }
  /**
   * Any failure reading the cell, such as column -1 or a null value, returns the fallback; the
   * two-argument form returns null.
   */
  private String getValue(int row, int column, String fallback) {
    try {
      Value value = this.resultsTable.getValue(row, column);
      return value.toString();
    } catch (Exception e) {
      return fallback;
    }
  }
  private boolean hasRow(int row) {
    return (row >= 0 && row < getRows());
  } 
  public final String getItemUri(int row) {
    if (hasRow(row)) {
      String uri = getValue(row, this.uriIndex);
      if (uri == null) {
        throw new IllegalStateException("Result item has no URI.");
      }
      return uri;
    }
    throw new IllegalArgumentException("Results row index is out of range.");
  }
  public final String getItemTitle(int row) {
    if (hasRow(row)) {
      return getValue(row, this.titleIndex, "No title available for this item.");
    }
    throw new IllegalArgumentException("Results row index is out of range.");
  }
  public final String getItemSummary(int row) {
    if (hasRow(row)) {
      return getValue(row, this.summaryIndex, "No summary available for this item.");
    }
    throw new IllegalArgumentException("Results row index is out of range.");
  }
  /**
   * If no heading equals Query.VAR_SUMMARY, summaryIndex stays -1 and getItemSummary returns its
   * fallback text. A repeated heading keeps its last position.
   */
  private void registerColumns(QueryResultsTable resultsTable) {
    String headings[] = resultsTable.getColumnNames();
    int size = headings.length;
    for (int i = 0; i < size; i++) {
      if (Query.VAR_URI.equals(headings[i])) {
        this.uriIndex = i;
      }
      if (Query.VAR_SUMMARY.equals(headings[i])) {
        this.summaryIndex = i;
      }
      if (Query.VAR_TITLE.equals(headings[i])) {
        this.titleIndex = i;
      }
    }
  }
}
