package com.garrira.servlet;

import com.garrira.util.ApplicationContext;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;

/**
 * Superclass of <code>GarriRa</code> servlets providing shared error message
 * constants and setup methods.
 */
public abstract class AbstractGarriRaServlet extends HttpServlet {

    /** <code> Error message on null servlet request </code> */
    private static final String NULL_REQUEST = "Null servlet request not permitted.";
    /** <code> Character code for quote </code> */
    private static final int QUOTE = 34;
    /** <code> Character code for ampersand </code> */
    private static final int AMPERSAND = 38;
    /** <code> Character code for less-than sign</code> */
    private static final int LESS = 60;
    /** <code> Character code for greater-than sign</code> */
    private static final int MORE = 62;

    protected AbstractGarriRaServlet() {
    }

    /**
     * <code> Returns the first parameter value</code> , if available, for the
     * given name. HTTP GET and POST parameters can be returned with this
     * method; empty parameter values are filtered. If the given parameter name
     * is not available , <code>null</code> is returned.
     * 
     * @param request
     *            HTTP GET/POST request
     * @param name
     *            Parameter name
     * @return Parameter value
     * 
     * @exception IllegalArgumentException
     *                If <code>request</code> or <code>name</code> are null
     */

    public static final String getFirstParam(final HttpServletRequest request,
            final String name) {
        // Stays null when the parameter is absent or its first value is blank after trimming, so
        // callers can use one null test for both.
        String param = null;
        if (request != null) {
            if (name != null) {
                String[] params = request.getParameterValues(name);
                if (params != null) {
                    // Only the first value counts; later values for the same name are ignored.
                    // Surrounding whitespace is trimmed, so "  x " yields "x".
                    param = params[0].trim();
                    if (param.equals("")) {
                        param = null;
                    }
                }
            } else {
                // A null name is rejected with the same message as a null request.
                throw new IllegalArgumentException(NULL_REQUEST);
            }
        } else {
            throw new IllegalArgumentException(NULL_REQUEST);
        }
        return param;
    }

    /**
     * <code> Returns the given string </code> with special characters replaced
     * by character entities.
     * 
     * @return Given string with special characters replaced by character
     *         entities
     */

    public static final String filter(final String value) {
        // A null value is not checked and fails here with a NullPointerException.
        char[] content = value.toCharArray();
        int size = content.length;
        // Sized to the input length; each escaped character adds more, for example one quote grows
        // to six characters.
        StringBuffer result = new StringBuffer(size);
        for (int i = 0; i < size; i++) {
            // Only the four HTML-special characters are replaced; every other character, including
            // the apostrophe, passes through unchanged.
            switch (content[i]) {
            case QUOTE:
                result.append("&quot;");
                break;
            case AMPERSAND:
                result.append("&amp;");
                break;
            case LESS:
                result.append("&lt;");
                break;
            case MORE:
                result.append("&gt;");
                break;
            default:
                result.append(content[i]);
            }
        }
        return result.toString();
    }

    /**
     * <code>Returns an ApplicationContext</code> instance for the given
     * servlet context.
     * 
     * @return ApplicationContext instance
     * @throws IllegalArgumentException
     *             if the <code>context</code> is <code>null</code>
     */

    public static final ApplicationContext getApplicationContext(
            final ServletContext context) {
        // A fresh wrapper is created on every call; no instance is cached.
        if (context != null) {
            return new ServletApplicationContext(context);
        } else {
            throw new IllegalArgumentException("Null servlet "
                    + "context not permitted.");
        }
    }
}
