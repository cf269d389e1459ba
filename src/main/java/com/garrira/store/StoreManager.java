/*
 * Repository operations a store manager offers on top of the Manager lifecycle: adding a statement
 * graph, importing an RDF/XML stream against a base URL, and running a query.
 */
package com.garrira.store;

import com.garrira.query.Query;
import com.garrira.query.QueryResult;

import java.io.InputStream;
import java.net.URL;

import org.openrdf.model.Graph;
import org.openrdf.model.URI;

public interface StoreManager extends Manager {
  public static final String REPOSITORY = "repository";
  public abstract void addDocumentStatements(URI subjectUri, Graph graph) throws StoreException;
  public abstract void addXmlRdfStream(InputStream inStream, URL baseUri) throws StoreException;
  public abstract QueryResult executeQuery(Query query);
}
