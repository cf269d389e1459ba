/*
 * Checks that SeRQLQueryBuilder joins its parts into one SeRQL query and that it refuses to build
 * a query that has no path expression.
 */
package com.garrira.sesame;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SeRQLQueryBuilderTest {

    @Test
    public void buildsAQueryWithOredConditions() {
        SeRQLQueryBuilder builder = new SeRQLQueryBuilder();
        builder.addVariable("x");
        // x is added twice but appears once in the expected query, so duplicate variables must be
        // dropped.
        builder.addVariable("x");
        builder.addExpression("{x} dc:title {t}");
        builder.addCondition("t LIKE \"a*\"");
        // Conditions are joined with OR in the order they were added.
        builder.addCondition("t LIKE \"b*\"");
        builder.addNamespace("dc = <http://purl.org/dc/elements/1.1/>");
        builder.setDistinct(true);
        assertEquals("SELECT DISTINCT x FROM {x} dc:title {t} WHERE t LIKE \"a*\" OR t LIKE \"b*\""
            + " USING NAMESPACE dc = <http://purl.org/dc/elements/1.1/>", builder.toString());
    }

    @Test(expected = IllegalStateException.class)
    public void refusesAQueryWithoutExpressions() {
        SeRQLQueryBuilder builder = new SeRQLQueryBuilder();
        builder.addVariable("x");
        // A variable alone is not enough: toString must throw IllegalStateException.
        builder.toString();
    }
}
