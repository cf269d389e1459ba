package com.garrira.query;

import com.garrira.sax.AbstractRdfContentHandler;
import com.garrira.schema.ApplicationProfile;
import com.garrira.schema.DublinCoreProfile;
import com.garrira.schema.SchemaProperty;

import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Generic querybuilder for featuring essential functionality.  
 * Used for construction of SeRQL query statements.
 *
 * @see ApplicationProfile
 */
public abstract class AbstractQueryBuilder 
    implements QueryBuilder {

    /**
     * Illegal argument exception text message for null schema property
     * reference.
     */
    private static final String NULL_PROP = 
      "Null schema property not permitted.";

    /**
     * Set of variable identifiers used within the main query section.
     */
    private Set variables = new HashSet();  

    /**
     * Variable expressions used within the main query section.
     */
    private List expressions = new Vector();

    /**
     * Set of optional query statements in the section after the
     * FROM clause.  
     */
    private List options = new Vector();  

    /**
     * A set of conditions.
     */
    private List conditions = new Vector();

    /**
     * Keyword and metadata properties.
     */
    private Map properties = new Hashtable();    


    /**
     * Namespace declarations used within the namespace of the query.
     */
    private Set namespaces = new HashSet();     

    /**
     * Query type, SELECT, EXTRACT, etc.
     */
    private String queryType = SELECT;

    /**
     * Stores the state of the distinct flag.
     */
    private boolean distinct = false;

    /**
     * Flag indicates if the query has extended allowed or disallowed.
     */
    protected boolean extended = false;


    /**
     * Default indicator property for extended properties.
     */
    protected boolean extendable = false;

    /**
     * Current system application profile.
     */
    protected ApplicationProfile profile;


    // Initialize the default properties. 
    {
        // Builders start with the Dublin Core profile until setApplicationProfile replaces it.
        profile = new DublinCoreProfile();
    }

    // Inherit descriptor.
    public final void setApplicationProfile
        ( final ApplicationProfile profile ) {
        // Check the preconditions...
        if ( profile == null ) {
          // A null profile is rejected so later property lookups always have one.
          throw new IllegalArgumentException
              ("Null application profile not permitted.");
        } // if
        // Update the internal state...
        this.profile = profile;
    } 

    // Inherit descriptor.
    public final List getQueryTerms ( final String condition ) {
        // Check the preconditions...
        if ( condition == null ) {
          // A null condition is an error; a blank one just yields an empty list.
          throw new IllegalArgumentException 
              ("Null query not permitted.");
        } // if
        // Trimming makes an all-whitespace condition count as empty.
        String query = condition.trim();
        // Declare the vector...
        List tokens = new Vector();
        // Only check if non-empty...
        if ( !query.equals("") ) {
            // Extract the query terms...
            StringTokenizer stringTokens;
            // Construct the tokenizer...
            stringTokens = new StringTokenizer( query, DELIMITERS, true );
            // Current token and the phrase being collected...
            String token = null;
            // term is set to "" only when a quote opens, so it is only appended to inside a
            // phrase.
            String term  = null;
            // Check if string or non-string...
            boolean isStr = false;
            // first decides whether a space is needed before the next word of a quoted phrase.
            boolean first = true;
            // Add every token to the vector...
            while ( stringTokens.hasMoreTokens() ) {
              // Get the next token...
              token = stringTokens.nextToken();
              // Delimiters are returned as tokens, so quote marks can be seen and toggle phrase
              // mode. Example: ab "c d" gives [ab, c d].
              if ( token.equals(QUOTE) ) {
                // An opening quote starts a new phrase; the matching closing quote adds it as a
                // single term.
                if ( !isStr ) {
                  // A continuous string...
                  isStr = true;
                  // Reset the first flag...
                  first = true;
                  // Start a new phrase...
                  term = "";
                } // if
                else {
                  // End of the continuous string...
                  isStr = false;
                  // The term is a string so just add it...
                  tokens.add( term );
                } // else
              } // if
              else if ( !isDelimiter(token) ) {
                 // Whitespace tokens are dropped, so runs of spaces inside a phrase collapse to
                 // one. Example: "c   d" gives "c d".
                 if ( isStr ) {
                   // Only add delimiter if not first...
                   if ( !first ) {
                     // Add a space...
                     term += SPACE;
                     // Add the token...
                     term += token;
                   } // if
                   else {
                     // Initialize the string...
                     term += token;
                     // Not the first in the sequence anymore...
                     first = false;
                   } // else
                 } // if
                 else {
                   // The token is a word...
                   tokens.add( token );
                 } // else
              } // else if
            } // while
            // Add the last term if we have a continuous string...
            if ( isStr ) {
              // The term is a string so just add it...
              tokens.add( term );
            } // if
        } // if
        // All done...
        return tokens;
    } 

    /**
     * Check if the supplied string token is a delimiter for splitting
     * the query terms.
     *
     * @param token the string token to check.
     * @return true only if the token is a delimiter.
     */
    protected final boolean isDelimiter ( final String token ) {
        // Used by getQueryTerms to skip whitespace tokens; the quote case is already handled
        // there.
        return token.length() == 1 && DELIMITERS.indexOf(token) > -1;
    }

    /**
     * Adds the supplied properties value to the list of query and result
     * variables.
     *
     * @param property The target schema property reference, must not be 
     *     null.
     * @throws IllegalArgumentException thrown if the supplied property 
     *     reference is a null reference.
     */
    protected final void addVariable ( final SchemaProperty property ) {
        // Check the supplied parameter...
        if ( property == null ) {
          // Null is rejected before anything is added, so the variables set is never left half
          // updated.
          throw new IllegalArgumentException ( AbstractQueryBuilder.NULL_PROP );
        } // if
        // Add the target URI...
        variables.add( Query.VAR_URI );
        // Add the variable, ensure that the name is safe for SeRQL syntax...
        variables.add( property.getNameVariable() );
    } 

    /**
     * Adds the specified property to the expression list.
     *
     * @param property the schema property reference, must not be null.
     * @throws IllegalArgumentException thrown if the property reference is a 
     *     null reference.
     */
    protected final void addExpression ( final SchemaProperty property ) {
        // Check the preconditions...
        if ( property == null ) {
          // The target URI variable is always selected with any expression.
          throw new IllegalArgumentException ( AbstractQueryBuilder.NULL_PROP );
        } // if
        // Add the target URI...
        variables.add( Query.VAR_URI );
        // Add the expression for the property...
        expressions.add( getQueryExpression(property) );
    }

    /**
     * Adds the supplied part definition to the list of query parts 
     * to return with the target URI and summary.
     *
     * @param property the schema property reference.
     * @throws IllegalArgumentException thrown if the supplied property is 
     *     a null reference.
     */
    protected final void addSummaryExpression ( final SchemaProperty property ) {
        // Check the preconditions...
        if ( property == null ) {
          // The summary path is optional, so results without a summary are still returned.
          throw new IllegalArgumentException ( AbstractQueryBuilder.NULL_PROP );
        } // if
        // Add the target summary...
        variables.add( Query.VAR_SUMMARY );
        // Add the optional summary path...
        options.add( "[ {"+Query.VAR_URI+"} " + 
                     property.getQualifiedName() + " {" +
                     Query.VAR_SUMMARY + "} ]" );
        // Add the namespace...
        addNamespaceDeclaration( property );
    } 

    /**
     * Adds the specified title query component to the query.
     *
     * @param property the schema property reference, must not be null.
     * @throws IllegalArgumentException thrown if the property reference is 
     *     a null reference.
     */
    protected final void addTitleExpression ( final SchemaProperty property ) {
        // Check the preconditions...
        if ( property == null ) {
          // The title is added as an optional path, so items without a title are not dropped.
          throw new IllegalArgumentException ( AbstractQueryBuilder.NULL_PROP );
        } // if
        // Add the target title...
        variables.add( Query.VAR_TITLE );
        // Add the optional title path...
        options.add( "[ {"+Query.VAR_URI+"} " +
                     property.getQualifiedName() + " {"+
                     Query.VAR_TITLE + "} ]" );
        // Add the namespace...
        addNamespaceDeclaration( property );
    } 

    /**
     * Adds the supplied condition value to the list of query conditions.
     *
     * @param property The target schema property reference, must not be null.
     * @param query the query term to add.
     * @throws IllegalArgumentException thrown if either of the supplied 
     *     arguments are null references.
     */
    protected final void addCondition 
        ( final SchemaProperty property, final String query ) {
        // Check the supplied parameters...
        if ( property == null ) {
          // Both arguments are checked before any state changes.
          throw new IllegalArgumentException ( AbstractQueryBuilder.NULL_PROP );
        } // if
        // A null term would otherwise be stored in the per-property list and later escaped.
        if ( query == null ) {
          // The conditions list is filled here, but getSeRQLQuery builds its WHERE clause from the
          // properties map.
          throw new IllegalArgumentException
              ("Null query term not permitted.");
        } // if
        // Add the property variable...
        addVariable( property );
        // Add the property namespace...
        addNamespaceDeclaration( property );
        // Add the condition...
        conditions.add( "label("+property.getNameVariable()+")"+LIKE+
                        QUOTE+query+QUOTE );
        // Allow for URI extended properties...
        if ( property.hasEncodingScheme() ) {
          // Enable extended queries...
          extendable = true;
        } // if
        // Add the property...
        List values = (List)properties.get( property );
        // Update the property hash...
        if ( values != null ) {
          // Add the new value to the collection...
          values.add( query );
        } // if
        else {
          // Add the new property...
          values = new Vector();
          // Add the new value to the collection...
          values.add( query );
          // Add the new entry to the map...
          properties.put  ( property, values );
        } // else
    } 

    /**
     * Adds the namespace declaration for URIs used within the specified
     * qualified property to the namespace declarations set.
     *
     * @param property the schema property reference, must not be null.
     * @throws IllegalArgumentException thrown if the supplied argument is a 
     *     null reference.
     */
    protected final void addNamespaceDeclaration 
        ( final SchemaProperty property ) {
        // Check the preconditions...
        if ( property == null ) {
          // The namespaces set drops repeats, so adding one prefix several times declares it once.
          throw new IllegalArgumentException ( AbstractQueryBuilder.NULL_PROP );
        } // if
        // Add the target expression prefix and namespace URI...
        namespaces.add( getNamespaceDeclaration(property) );
    }  

    // Inherit descriptor.
    public final void setDistinct ( final boolean value ) {
        // The flag applies to both halves of a UNION query.
        this.distinct = value;
    }

    /**
     * Uses the supplied value as the initial phrase for the query
     * like SELECT, EXTRACT, etc.
     *
     * @param queryType the query type.
     */
    protected final void setQueryType ( final String queryType ) {
        // Check the preconditions...
        if ( queryType == null ) {
          // The type is written unchecked as the query's first word.
          throw new IllegalArgumentException
              ("Null query type not permitted.");
        } // if
        // Update the internal stored state...
        this.queryType = queryType;
    } 

    // Inherit descriptor.
     public final String getSeRQLQuery ( boolean extended ) {
        // Check the preconditions...
        if ( properties.size() > 0 ) {
          // Declare a string buffer for constructing the query...
          final StringBuffer query = new StringBuffer();
          // Write the query type...
          query.append( queryType );
          // If requested, append the DISTINCT keyword...
          if ( distinct ) {
            // With no properties, getSeRQLQuery throws IllegalStateException instead of returning
            // a query.
            query.append( DISTINCT );
          } // if
          // Append the get query parameters...
          query.append( SPACE );
          // Add the query parameters...
          appendList( variables, query, APPEND_COMMA );
          // Use the SQL FROM clause...
          query.append( FROM );
          // Append the graph paths to the query...
          appendPrimaryExpressions( query );
          // Only append if there are options...
          if ( options.size() > 0 ) {
            // The optional paths follow the required ones, so the separator is written only when
            // options exist.
            query.append( APPEND_COMMA );
            // Append the options...
            appendList( options, query, APPEND_COMMA );
          } // if
          // Append the WHERE clause...
          query.append( WHERE );
          // Add any condition to the query...
          appendConditions( query );
          // If extended, include the extended properties...
          if ( extended ) {
            // Shall we be appending anything?
            if ( hasExtendableProperties() ) {
              // The second half repeats the query through blank-node paths and is joined with
              // UNION.
              query.append( " UNION " );
              // Both halves select the same variables, so the union has matching columns.
              query.append( queryType );
              // if requested, append the DISTINCT keyword...
              if ( distinct ) {
                query.append( DISTINCT );
              } // if
              // Append the get query parameters...
              query.append( SPACE );
              // Add the query parameters...
              appendList( variables, query, APPEND_COMMA );
              // Use the SQL FROM clause...
              query.append( FROM );
              // Append the secondary graph paths to the query...
              this.appendSecondaryExpressions( query );
              // Only append if there are options...
              if ( options.size() > 0 ) {
                // Options and conditions are repeated so both halves filter the same way.
                query.append( APPEND_COMMA );
                // Append the options...
                appendList( options, query, APPEND_COMMA );
              } // if
              // Append the WHERE clause...
              query.append( WHERE );
              // Add any condition to the query...
              appendConditions( query );
            } // if
          } // if
          // Add the namespace declarations...
          query.append( USING );
          // Add the namespace declarations...
          appendList( namespaces, query, APPEND_COMMA );
          // Convert the buffer to a string and return the query..
          return query.toString();
        } // if
        // Thrown an exception...
        throw new IllegalStateException("No query properties defined.");
    } 

    /**
     * Returns true only if this query builder instance has extended
     * properties.
     *
     * @return true if and only if this query builder has extended properties.
     */
    protected final boolean hasExtendableProperties () {
      // extendable is set once a condition uses a property with an encoding scheme, and never
      // cleared.
      return extendable;
    }

    /**
     * Appends the primary graph query expressions to the supplied string buffer.
     *
     * @param output the output 
     */
    protected final void appendPrimaryExpressions ( final StringBuffer output ) {
        // Retrieve a collection of all keys...
        final Set          keys = properties.keySet();
        // The FROM paths and the WHERE terms both follow the map's key order.
        final Iterator     iter = keys.iterator();
        // Declare keys and values...
        SchemaProperty     name = null;
        // Whether or not this property is the first one...
        boolean first = true;
        // Iterate through all of the properties...
        while ( iter.hasNext() ) {
          // Commas go between paths only, never before the first.
          if ( first ) {
            first = false;
          } // if
          else {
            // One path per property that has a condition.
            output.append( APPEND_COMMA );
          } // else
          // Retrieve the next value...
          name = (SchemaProperty)iter.next();
          // Append the expression for each query...
          output.append( getQueryExpression(name) );
        } // while
    } 

    /**
     * Convenience method to append the conditions in the wildcard 
     * search phrase to the supplied string buffer.
     *
     * @param output the output 
     */
    protected final void appendConditions ( final StringBuffer output ) {
        // Retrieve a collection of all keys...
        final Set          keys = properties.keySet();
        // Each property gets one group; terms in a group are joined with OR and groups are joined
        // with AND.
        final Iterator     iter = keys.iterator();
        // Declare keys and values...
        SchemaProperty     name    = null;
        // Values are always non-empty because addCondition adds one term before it stores a list.
        List               values  = null;
        // Each term is escaped before it is put between quotes.
        String             value   = null;
        // Per-property iterator over its terms.
        Iterator           current = null;
        // Whether or not this property is the first one...
        boolean first = true;
        // Whether the first term for a property...
        boolean firstTerm = true;
        // Iterate through all of the conditons...
        while ( iter.hasNext() ) {
          // AND is written only between groups.
          if ( first ) {
            first = false;
          } // if
          else {
            // Example: title {a, b} and author {c} give (label(title) LIKE "a" OR label(title)
            // LIKE "b") AND label(author) LIKE "c".
            output.append( APPEND_AND );
          } // else
          // Retrieve the next condition value...
          name    = (SchemaProperty)iter.next();
          // Retrieve the list of associated terms...
          values  = (List)properties.get(name);
          // Initialize the iterator...
          current = values.iterator();
          // Reset the first term flag.
          firstTerm = true;
          // Iterate through each term...
          while ( current.hasNext() ) {
            // Parentheses are used only for groups with two or more terms, so AND binds correctly.
            if ( firstTerm ) {
              // A single-term group is written without brackets.
              if ( values.size() > 1 ) {
                // Only enclose in parenthesis if more than one...       
                output.append("(");
              } // if
              // Reset the first term in the sequence...
              firstTerm = false;
            } // if
            else {
              // Use the SQL OR for the values list...
              output.append( APPEND_OR );
            } // else
            // Append the SeRQL conditions...
            value = (String)current.next();
            // Check that the value is a valid URI and handle accordingly...
            if ( isUriQuery( name, value ) ) {
              // Append without using the label function...
              output.append( name.getNameVariable() );
            } // if
            else {
              // Literal values are matched through label(); URI terms are matched on the variable
              // itself.
              output.append( "label(" );
              // Use the wildcard search method...
              output.append( name.getNameVariable() );
              // Close the label function...
              output.append( ")" );
            } // else
            // Append the SeRQL keyword like...
            output.append( LIKE );
            // Enclose in double quotes...
            output.append( QUOTE );
            // And the value...
            output.append( escapeLiteral( value ) );
            // Append the tailing double quote...
            output.append( QUOTE );    
          } // while
          // Close the parenthesis if more than one...
          if ( values.size() > 1 ) {
            // Closes the bracket opened for groups with more than one term.
            output.append(")");
          } // if
        } // while
    } 

    /**
     * Returns true if the supplied term is a valid URI and the property
     * accepts URI encoding.
     *
     * @param property The schema property reference, must not be null.
     * @param term the query term.
     * @return true if the property encoding scheme is URI and the term is 
     *     a valid URI.
     */
    protected final boolean isUriQuery 
        ( final SchemaProperty property, final String term ) {
        // Both must hold: the property accepts URIs and the term parses as one.
        return property.hasUriEncodingScheme() && AbstractRdfContentHandler.isUri( term );
    }

    /**
     * Appends the secondary graph query expressions to the supplied 
     * string buffer.
     *
     * @param output the output 
     */
    protected final void appendSecondaryExpressions ( final StringBuffer output ) {
        // Retrieve a collection of all keys...
        final Set          keys = properties.keySet();
        // Uses the same key order as the primary paths so the two halves line up.
        final Iterator     iter = keys.iterator();
        // Declare keys and values...
        SchemaProperty         name = null;
        // Whether or not this property is the first one...
        boolean first = true;
        // Iterate through all of the properties...
        while ( iter.hasNext() ) {
          // Commas are written only between paths.
          if ( first) {
            first = false;
          } // if
          else {
            // Separator between secondary paths.
            output.append( APPEND_COMMA );
          } // else
          // Retrieve the next value...
          name = (SchemaProperty)iter.next();
          // If the value is extendable, append as secondary value...
          if ( name.hasEncodingScheme() ) {
            // Encoded properties are reached through a blank node and rdf:value.
            output.append( getBNodeQueryExpression( name ) );
          } // if
          else {
            // Other properties use the same direct path as the primary half.
            output.append( getQueryExpression( name ) );
          } // else
        } // while
    }  

    /**
     * Convenience method for appending a collection of strings to the 
     * supplied string buffer.  Each value is separated by the supplied
     * token.
     *
     * @param values the collection of string values.
     * @param buffer the string buffer for output.
     * @param token the delimiter used between items.
     */
    private final void appendList
        ( final Collection values, final StringBuffer buffer, 
          final String token ) {
        // Declare iterator...
        final Iterator iter  = values.iterator();
        // Whether or not this property is the first one...
        boolean first = true;
        // Iterate through the terms adding to the string buffer...
        while ( iter.hasNext() ) {
           // The token is written between items only.
           if ( first ) {
             first = false;
           } // if
           else {
             // Items are cast to String, so every collection passed here must hold strings.
             buffer.append(token);
           } // else
           // Write the next value...
           buffer.append( (String)iter.next() );
        } // while
    } 

    /**
     * Returns a statement from the target URI property to the supplied property
     * variable name.
     *
     * @param property The schema property reference, must not be null.
     * @return the qualified SeRQL triple.
     */
    private final String getQueryExpression ( final SchemaProperty property ) {
        // Return the expression
        return ( "{"+ Query.VAR_URI + "} " +
                 property.getQualifiedName() + " {" +
                 property.getNameVariable()  + "}" );
    }

    /**
     * Returns a path expression from the target URI through a blank node
     * and its rdf:value to the variable of the supplied schema property.
     *
     * @param property The schema property reference, must not be null.
     * @return the SeRQL path expression.
     */
    private final String getBNodeQueryExpression ( final SchemaProperty property ) {
        // Return the expression
        return ( "{"+ Query.VAR_URI + "} " +
                 property.getQualifiedName() + " {} " +
                 "rdf:value {" + property.getNameVariable() + "}" );
    }

    /**
     * Returns the namespace and URI declaration from the supplied schema 
     * property, in the form
     *
     *  <pre>
     *    prefix = &lt;namespace URI&gt;
     *  </pre>
     *
     * @param property the schema property reference, must not be null.
     * @return the SeRQL namespace declaration.
     */
    private final String getNamespaceDeclaration 
        ( final SchemaProperty property ) {
        // Return the expression
        return (property.getNamespacePrefix() + " = " +
                "<" + property.getNamespaceUri()+">" );
    } 

    /**
     * Escapes backslashes and double quotes so the supplied term stays
     * inside a quoted SeRQL string literal.
     *
     * @param term the query term.
     * @return the escaped term.
     */
    private static String escapeLiteral ( final String term ) {
        // Only backslash and double quote are escaped; other characters pass unchanged.
        final StringBuffer escaped = new StringBuffer();
        // Example: a"b\c becomes a\"b\\c.
        for ( int i = 0; i < term.length(); i++ ) {
          final char c = term.charAt( i );
          // Escaping the backslash too stops an escaped quote from being undone.
          if ( c == '\\' || c == '"' ) {
            escaped.append( '\\' );
          } // if
          // The character itself is always kept after its escape.
          escaped.append( c );
        } // for
        // An empty term gives an empty string.
        return escaped.toString();
    }

}
