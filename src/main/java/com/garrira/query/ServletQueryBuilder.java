package com.garrira.query;

import com.garrira.schema.SchemaProperty;
import com.garrira.servlet.AbstractGarriRaServlet;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

/**
  * Creates a SeRQL query from a servlet request object.
  */
public class ServletQueryBuilder extends AbstractQueryBuilder 
                                 implements QueryBuilder {
  
  /** A servlet request object */
  private HttpServletRequest request;
  
  /** Prefixing flag */
  private boolean firstParam = true;
  
  /** 
    * Construct with a servlet request. 
    * @param request servlet request object.
    * @throws IllegalArgumentException if supplied servlet request is null.
    */
  public ServletQueryBuilder(HttpServletRequest request) {
    
    super();
    
    // test method parameters
    if(request != null) {
      this.request = request;
    }
    else {
      throw new IllegalArgumentException("Null servlet request not permitted.");
    }
        
  }// end constructor
  
  /** 
    * Construct with a servlet request and an 
    * optional extended header record flag. 
    * @param request servlet request object.
    * @param extended whether all header record data will be returned. 
    * @throws IllegalArgumentException if supplied servlet request is null.
    */
  public ServletQueryBuilder(HttpServletRequest request, boolean extended) {
    
    super();
    
    // test method parameters
    if(request != null) {
      this.request = request;
      // Kept for getQuery, which passes it to getSeRQLQuery.
      this.extended = extended;
    }
    else {
      throw new IllegalArgumentException("Null servlet request not permitted.");
    }
        
  }// end constructor
  
  /**
    * Creates a new query based on the supplied servlet request.
    * @return a query.
    */
  public final Query getQuery() {
    
    Enumeration enumeration   = request.getParameterNames();
    String parameterName      = null;
    String parameterValue     = null;
    SchemaProperty property   = null;
    StringBuffer queryUri     = null;
    
    // construct the base query URI
    queryUri = request.getRequestURL();
    // "?" is added even when no parameter matches. SimpleQuery then appends "&amp;page=", giving
    // for example ".../search?&amp;page=1&amp;limit=10&amp;type=html".
    queryUri.append("?");
    
    // add title and summary expressions
    addTitleExpression(profile.getTitleProperty());
    addSummaryExpression(profile.getSummaryProperty());
    
    // get query parameters
    while(enumeration.hasMoreElements()) {
      
      // get next parameter
      parameterName   = (String)enumeration.nextElement();
      
      // test to see if this is a schema property
      property  = profile.getPredicateProperty(parameterName);
      // Request parameters with no predicate property in the profile, such as paging or type keys,
      // add nothing to the query.
      if(property != null) {
        parameterValue = AbstractGarriRaServlet.getFirstParam(request, parameterName);
        if(parameterValue != null) {
          parseParameter(parameterValue, property, queryUri);
        }
      }
    }
    
    // The built query URI becomes the result key that SimpleQuery extends with page, limit and
    // type.
    return new SimpleQuery(getSeRQLQuery(extended), 
                           queryUri.toString(), 
                           getQueryContext());
    
  }// end getQuery() method
  
  /** 
    * Returns a query context implementation for the requested output type,
    * XHTML by default.
    */
  protected final QueryContext getQueryContext() {
    
    // Matched ignoring case. A missing or unrecognised type gives XHTML.
    String type = AbstractGarriRaServlet.getFirstParam(request, "type");
    if(type != null) {
      if(type.equalsIgnoreCase(QueryContext.TEXT)) {
        return new TextQueryContext(getPageNumber(), getResultsPerPage());
      }
      else if(type.equalsIgnoreCase(QueryContext.RSS)) {
        return new RssQueryContext(getPageNumber(), getResultsPerPage());
      }
    } 
    
    // default
    return new XhtmlQueryContext(getPageNumber(), getResultsPerPage());
    
  }// end getQueryContext() method
  
  /* 
   * Creates a logical condition clause, adds namespace prefixes,
   * and an associated statement for each request parameter. 
   */
  protected final void parseParameter(String parameterValue, 
                                      SchemaProperty property, 
                                      StringBuffer queryUri) {
    
    if(parameterValue != null) {
      if(property != null) {
        if(queryUri != null) {
          
          List terms = getQueryTerms(parameterValue);
          // A value that yields no terms adds no variable, expression, namespace or URI key.
          if(terms.size() > 0) {
            
            addVariable(property);
            addExpression(property);

            // add namespace declaration prefixes for bindings
            addNamespaceDeclaration(property);
            
            // and the key/value parameters to be attached to the query uri
            if(firstParam) {
              firstParam = false;
            }
            else {
              // Separators are written as the XML entity &amp;, as SimpleQuery does, because the
              // URI goes into markup.
              queryUri.append("&amp;");
            }
            // The URI key is the property's parameter name, not necessarily the request parameter
            // name.
            queryUri.append(property.getParameterName());
            queryUri.append("=");
            
            boolean firstTerm     = true;
            Iterator iterator     = terms.iterator();
            String term = null;
            while(iterator.hasNext()) {
              
              if(firstTerm) {
                firstTerm = false;
              }
              else {
                // "+" decodes to a space, so terms cat and "big dog" give key=cat+%22big+dog%22.
                queryUri.append("+");
              }
              
              // append the query term to the URI...
              term = (String)iterator.next();
              appendTerm(term, queryUri);
              
              // ... and add the condition to the SeRQL query
              addCondition(property, term);
            }
          }
        }
        else {
          throw new IllegalArgumentException("Null query URI buffer not permitted.");
        }
      }
      else {
        throw new IllegalArgumentException("Null schema property not permitted.");
      }
    }
    else {
      throw new IllegalArgumentException("Null parameter value not permitted.");
    }
    
  }// end parseParameter() method
  
  /* 
   * Appends a term to a URI string buffer.
   */
  protected final void appendTerm(String term, StringBuffer queryUri) {
    
    // Splits on whitespace and quotes. A term with no tokens, such as an empty string, is encoded
    // whole by the else branch.
    StringTokenizer tokenizer = new StringTokenizer(term, DELIMITERS);
    
    // multiple tokens need to be quoted
    if(tokenizer.countTokens() > 1) {
      // %22 is an encoded double quote, so a multi-word term round-trips as a quoted phrase.
      queryUri.append("%22");
      boolean first = true;
      while(tokenizer.hasMoreTokens()) {
        if(first) {
          first = false;
        }
        else {
          queryUri.append("+");
        }
        queryUri.append(encodeUriComponent(tokenizer.nextToken()));
      }
      queryUri.append("%22");
    }
    // single tokens/terms need no quotes
    else {
      // A single token is encoded as the whole term, so surrounding whitespace is kept, encoded.
      queryUri.append(encodeUriComponent(term));
    }
    
  }// end appendTerm() method
  
  /* 
   * Encodes a query term for use in a URI query string.
   */
  private static String encodeUriComponent(String value) {
    try {
      // Form encoding turns spaces into "+". Java always provides UTF-8, so the catch should not
      // run.
      return URLEncoder.encode(value, "UTF-8");
    }
    catch(UnsupportedEncodingException uee) {
      throw new IllegalStateException("UTF-8 encoding not supported.");
    }
  }
  
  /**
    * Returns the page number as an integer.
    */
  protected final int getPageNumber() {
    
    int result = 1;
    String parameterValue = AbstractGarriRaServlet.getFirstParam(request, "page");
    try {
      // parseInt throws NumberFormatException for a null or non-numeric value, so a missing page
      // gives 1. A parsed value is not range-checked here; SimpleQuery.getQueryUri rejects pages
      // below 1.
      result = Integer.parseInt(parameterValue);
    }
    catch(NumberFormatException nfe) {
      // will use defaults
    }
    
    return result;
  }
  
  /**
    * Returns the page limit as an integer.
    */
  protected final int getResultsPerPage() {
    
    int result = QueryContext.LIMIT;
    String parameterValue = AbstractGarriRaServlet.getFirstParam(request, "limit");
    try {
      // A missing or non-numeric limit gives LIMIT (10). Zero or negative values pass through, and
      // SimpleQuery.getQueryUri rejects them.
      result = Integer.parseInt(parameterValue);
    }
    catch(NumberFormatException nfe) {
      // will use defaults
    }
    
    return result;
  }
  
}// end ServletQueryBuilder class definition
