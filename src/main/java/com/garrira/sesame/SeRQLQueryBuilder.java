package com.garrira.sesame;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Utility class to build SeRQL queries.
 */
public class SeRQLQueryBuilder {
    /** <code> Separator</code> */
    protected static final String SPACE = " ";
    /** <code> Separator</code> */
    protected static final String APPEND_COMMA = ", ";
    /** <code> SELECT SeRQL keyword</code> */
    public static final String SELECT = "SELECT";
    /** <code> CONSTRUCT SeRQL keyword</code> */
    public static final String CONSTRUCT = "CONSTRUCT";
    /** <code> DISTINCT SeRQL keyword</code> */
    public static final String DISTINCT = " DISTINCT";
    /** <code> FROM SeRQL keyword</code> */
    public static final String FROM = " FROM ";
    /** <code> AND SeRQL keyword</code> */
    public static final String APPEND_AND = " AND ";
    /** <code> OR SeRQL keyword</code> */
    public static final String APPEND_OR = " OR ";
    /** <code> WHERE SeRQL keyword</code> */
    public static final String WHERE = " WHERE ";
    /** <code> USING SeRQL keyword</code> */
    public static final String USING = " USING NAMESPACE ";

    /** <code> Query variables. It never contains null values. </code> */
    private Set variables = new HashSet();
    /** <code> Query expressions. It never contains null values. </code> */
    private List expressions = new Vector();
    /** <code> Query conditions. It never contains null values. </code> */
    private List conditions = new Vector();
    /** <code> Namespace declarations. It never contains null values. </code> */
    private Set namespaces = new HashSet();
    /** <code> Query type </code> */
    private String queryType = SELECT;
    /** <code>DISTINCT</code> value </code> */
    private boolean distinct;

    /**
     * <code> Adds a variable to the 
     * <code>SELECT</code> clause of the query.</code>
     * 
     * @param variable
     *            Query variable
     * @throws IllegalArgumentException
     *             If the <code>variable</code> is null
     */

    public final void addVariable(final String variable) {
        // Variables are kept in a set, so a duplicate adds nothing and their order in SELECT
        // follows hash order, not insertion order.
        if (variable != null) {
            this.variables.add(variable);
        } else {
            throw new IllegalArgumentException(
                    "Null variable name not permitted.");
        }
    }

    /**
     * <code> Adds an expression to the <code>FROM</code> clause 
     * of the query.</code>
     * 
     * @param expression
     *            Query expression
     * @throws IllegalArgumentException
     *             If the <code>expression</code> is null
     */

    public final void addExpression(final String expression) {
        if (expression != null) {
            // Expressions are kept in a list, so duplicates stay and are joined in insertion
            // order.
            this.expressions.add(expression);
        } else {
            throw new IllegalArgumentException(
                    "Null expression not permitted.");
        }
    }

    /**
     * <code> Adds a condition to the <code>WHERE</code> clause 
     * of the query.</code>
     * 
     * @param condition
     *            Query condition
     * @throws IllegalArgumentException
     *             If the <code>condition</code> is null
     */

    public final void addCondition(final String condition) {
        if (condition != null) {
            // Conditions are joined with OR, not AND, so any one match is enough.
            this.conditions.add(condition);
        } else {
            throw new IllegalArgumentException("Null condition not permitted.");
        }
    }

    /**
     * <code> Adds a namespace to the <code>USING</code> clause 
     * of the query.</code>
     * 
     * @param namespace
     *            Query namespace
     * @throws IllegalArgumentException
     *             If the <code>namespace</code> is null
     */

    public final void addNamespace(final String namespace) {
        if (namespace != null) {
            // Namespaces are kept in a set like variables, so their order in the output is not
            // fixed.
            this.namespaces.add(namespace);
        } else {
            throw new IllegalArgumentException("Null namespace not permitted.");
        }
    }

    /**
     * <code> Sets the <code>DISTINCT</code> value for the query.</code>
     * 
     * @param distinct
     *            <code>DISTINCT</code> value
     */

    public final void setDistinct(final boolean distinct) {
        this.distinct = distinct;
    }

    /**
     * <code> Sets the type of query.</code>
     * 
     * @param queryType
     *            Query type
     * @throws IllegalArgumentException
     *             If the <code>queryType</code> is null
     */

    public final void setQueryType(final String queryType) {
        if (queryType != null) {
            this.queryType = queryType;
        } else {
            throw new IllegalArgumentException("Null query type not permitted.");
        }
    }

    /**
     * <code> Returns a SeRQL query string representation. Every
     * instance of this builder should include at least one variable and 
     * one expression declared.</code>
     * 
     * @return SeRQL query string representation
     * @throws IllegalStateException
     *             If no variables or expressions are declared.
     */

    public final String toString() {
        // The query needs at least one variable and one expression; WHERE and USING are left out
        // when they are empty.
        if (variables.size() > 0) {
            if (expressions.size() > 0) {
                StringBuffer query = new StringBuffer();
                // select
                query.append(this.queryType);
                if (this.distinct) {
                    query.append(DISTINCT);
                }
                query.append(SPACE);
                // For example, variables {x} and expressions [{x} p {y}] with distinct set produce
                // "SELECT DISTINCT x FROM {x} p {y}".
                appendList(variables, query, APPEND_COMMA);
                // from
                query.append(FROM);
                appendList(expressions, query, APPEND_COMMA);
                // where 
                if (conditions.size() > 0) {
                    query.append(WHERE);
                    appendList(conditions, query, APPEND_OR);
                }
                // using namespace 
                if (namespaces.size() > 0) {
                    query.append(USING);
                    appendList(namespaces, query, APPEND_COMMA);
                }
                // build 
                return query.toString();
            } else {
                throw new IllegalStateException("No expressions declared.");
            }
        } else {
            throw new IllegalStateException("No variables declared.");
        }
    }

    /**
     * <code> Appends the given values to the given buffer, 
     * separated by the given separator.</code>
     * 
     * @param values
     *            Value list
     * @param buffer
     *            Character elements
     * @param separator
     *            Character separator
     * 
     * @throws IllegalArgumentException
     *             If <code>values</code>, <code>buffer</code>
     *             or <code>separator</code> are null, or if 
     *             <code>values</code> has a size of zero.
     */

    protected final void appendList(final Collection values,
            final StringBuffer buffer, final String separator) {
        // An empty collection counts as an error as well, so callers must check the size before
        // calling.
        if (values != null && values.size() > 0) {
            if (buffer != null) {
                if (separator != null) {
                    Iterator iterator = values.iterator();
                    boolean first = true;
                    while (iterator.hasNext()) {
                        if (first) {
                            first = false;
                        } else {
                            buffer.append(separator);
                        }
                        // The cast requires every element to be a String; the add methods accept
                        // only String values.
                        buffer.append((String) iterator.next());
                    }
                } else {
                    throw new IllegalArgumentException(
                            "Null separator not permitted.");
                }
            } else {
                throw new IllegalArgumentException("Null buffer not permitted.");
            }
        } else {
            throw new IllegalArgumentException("Null value list not permitted.");
        }

    }
}
