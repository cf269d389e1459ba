/*
 * Holds the Sesame repository that subclasses create and routes writes and queries to it. The
 * write methods first check that a repository exists and turn any library failure into a
 * StoreException with the same message. Queries instead swallow failures and return a
 * NullQueryResult. The active flag changes only through setActive calls made by subclasses.
 */
package com.garrira.store;

import com.garrira.query.NullQueryResult;
import com.garrira.query.Query;
import com.garrira.query.QueryResult;

import java.io.InputStream;
import java.net.URL;

import org.openrdf.model.Graph;
import org.openrdf.model.URI;
import org.openrdf.sesame.constants.QueryLanguage;
import org.openrdf.sesame.constants.RDFFormat;
import org.openrdf.sesame.query.QueryResultsTable;
import org.openrdf.sesame.repository.SesameRepository;

public abstract class AbstractStoreManager {
  /**
   * Set by subclasses during initialize and null until then.
   */
  protected SesameRepository repository;
  private boolean active = false;
  public final void addDocumentStatements(URI subjectUri, Graph graph) 
                                            throws StoreException {
    if (subjectUri == null || graph == null) {
      throw new IllegalArgumentException("Null arguments not permitted.");
    }
    if (repository == null) {
      throw new StoreException("Repository not initialized.");
    }
    try {
      repository.addGraph(graph);
    } catch (Exception e) {
      throw new StoreException(e.getMessage());
    }
  }
  public final void addXmlRdfStream(InputStream inStream, 
                                      URL baseUri) throws StoreException {
    if (inStream == null || baseUri == null) {
      throw new IllegalArgumentException("Null arguments not permitted.");
    }
    if (repository == null) {
      throw new StoreException("Repository not initialized.");
    }
    try {
      ImportListener listener = new ImportListener();
      // Parses RDF/XML relative to baseUri; the listener collects import notices, warnings and
      // errors, and any error fails the import.
      repository.addData(inStream, 
                         baseUri.toExternalForm(), 
                         RDFFormat.RDFXML, 
                         true, 
                         listener);
      // The StoreException thrown here is caught by the catch below and rethrown with the same
      // message.
      if (!listener.errors.isEmpty()) {
        throw new StoreException("Errors in the RDF/XML from " + baseUri.toExternalForm() + ".");
      }
    } catch (Exception e) {
      throw new StoreException(e.getMessage());
    }
  }
  /**
   * Any exception during the query, including one raised when no repository is set, is swallowed
   * and answered with a NullQueryResult.
   */
  public final QueryResult executeQuery(Query query) {
    if (query == null) {
      throw new IllegalArgumentException("Null query not permitted.");
    }
    QueryResultsTable resultsTable = null;
    try {
      resultsTable = repository.performTableQuery(QueryLanguage.SERQL, 
                                                  query.getSeRQLQuery());
      return new StoreQueryResult(resultsTable);
    } catch (Exception e) {
      return new NullQueryResult();
    }
  }
  /**
   * Reports only what a subclass last passed to setActive; none of the methods here check it
   * before using the repository.
   */
  protected final boolean isActive() {
    return this.active;
  }
  protected final void setActive(boolean setting) {
    this.active = setting;
  }
}
