/*
 * Builds an HttpServletRequest as a dynamic proxy backed by a parameter map. It answers only
 * parameter values, parameter names and the request URL. Any other method throws
 * UnsupportedOperationException, so code under test that needs more fails at once.
 */
package com.garrira.query;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Test helper: a request to http://h/query with the given parameters, name then value.
 */
public final class Requests {

    private Requests() {
    }

    /**
     * nameValues alternates name and value, and an odd length throws
     * ArrayIndexOutOfBoundsException.
     */
    public static HttpServletRequest request(String[] nameValues) {
        // Insertion order keeps getParameterNames in first-appearance order.
        final Map params = new LinkedHashMap();
        for (int i = 0; i < nameValues.length; i += 2) {
            // A repeated name grows its array: {"a","x","a","y"} gives a → ["x","y"].
            String[] old = (String[]) params.get(nameValues[i]);
            String[] values = new String[old == null ? 1 : old.length + 1];
            if (old != null) {
                System.arraycopy(old, 0, values, 0, old.length);
            }
            values[values.length - 1] = nameValues[i + 1];
            params.put(nameValues[i], values);
        }
        return (HttpServletRequest) Proxy.newProxyInstance(Requests.class.getClassLoader(),
            new Class[] {HttpServletRequest.class}, new InvocationHandler() {
                public Object invoke(Object proxy, Method method, Object[] args) {
                    String name = method.getName();
                    if (name.equals("getParameterValues")) {
                        // An unknown name returns null, as getParameterValues does for a missing
                        // parameter.
                        return params.get(args[0]);
                    } else if (name.equals("getParameterNames")) {
                        return Collections.enumeration(params.keySet());
                    } else if (name.equals("getRequestURL")) {
                        // A new buffer on each call, so a caller appending to it never alters
                        // later URLs.
                        return new StringBuffer("http://h/query");
                    } else {
                        throw new UnsupportedOperationException(name);
                    }
                }
            });
    }
}
