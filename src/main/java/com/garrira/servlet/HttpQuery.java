package com.garrira.servlet;

import com.garrira.query.Query;
import com.garrira.query.QueryContext;
import com.garrira.query.QueryBuilder;
import com.garrira.query.QueryFactory;
import com.garrira.query.QueryResult;
import com.garrira.query.ResultRenderer;
import com.garrira.query.ServletQueryBuilder;
import com.garrira.store.StoreManager;
import com.garrira.store.StoreManagerFactory;
import com.garrira.util.ApplicationContext;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet to query the store framework.
 */

public class HttpQuery extends AbstractGarriRaServlet {

    /** <code> Store manager</code> */
    protected static StoreManager manager;
    /** <code> Text result page relative path</code> */
    private static String textResult;
    /** <code> HTML result page relative path</code> */
    private static String htmlResult;
    /** <code> Flag for extended queries enabled/disabled</code> */
    private static boolean extended = false;

    /**
     * <code> Called by the servlet container at server start-up. The 
     * servlet creates the <code>StoreManager</code>.
     */

    public final void init(final ServletConfig config) 
    throws ServletException {
        // The store manager and both result paths are static, so each init call replaces them for
        // every instance of this servlet.
        ServletContext context = config.getServletContext();
        ApplicationContext appContext =
                AbstractGarriRaServlet.getApplicationContext(context);
        textResult = config.getInitParameter("textResult");
        htmlResult = config.getInitParameter("htmlResult");
        // Both result page paths are required, because dispatchQuery forwards to one of them
        // without a null check.
        if (textResult != null && htmlResult != null) {
            try {
                manager = StoreManagerFactory.newStoreManager(appContext);
                // Only the exact lowercase "true" enables extended queries; "TRUE" leaves them
                // off.
                extended = "true".equals(config.getInitParameter("extended"));
            } catch (Exception e) {
                // Any failure while building the store manager marks the servlet unavailable
                // instead of letting it start half configured.
                throw new UnavailableException(e.getMessage());
            }
        } else {
            throw new UnavailableException("Missing result page parameter.");
        }
    }

    /**
     * <code> Called by the server (via the service method) to allow a servlet
     * to handle a GET request.</code>
     * 
     * @param request
     *            Servlet request representing the query
     * @param response
     *            Servlet response representing the query result
     * @throws IOException
     *             If an I/O error occurs while the servlet is handling the
     *             <code>GET</code> request.
     * @throws ServletException
     *             If the <code>GET</code> request cannot be handled.
     */

    public final void doGet(final HttpServletRequest request, 
            final HttpServletResponse response)
            throws IOException, ServletException {
        String echo = AbstractGarriRaServlet.getFirstParam(request, "echo");
        // Echo takes priority over every other parameter, so echo=true never runs the query.
        if (echo != null && echo.equalsIgnoreCase("true")) {
            echoQuery(request, response);
        } else {
            String type = AbstractGarriRaServlet.getFirstParam(request, "type");
            // Only a type other than html or text is handled as a data query; a missing type goes
            // to the HTML result page.
            if (type != null && 
                    !type.equalsIgnoreCase(QueryContext.HTML) && 
                        !type.equalsIgnoreCase(QueryContext.TEXT)) {
                handleDataQuery(request, response);
            } else {
                dispatchQuery(request, response);
            }
        }
    }

    /**
     * <code> Handles data queries and renders the data results.</code>
     * 
     * @param request
     *            Servlet request of type <code>Query</code>
     * @param response
     *            Servlet response of type <code>QueryResult</code>
     * @throws IOException
     *             If an I/O error occurs while evaluating the query.
     */

    protected final void handleDataQuery(final HttpServletRequest request,
            final HttpServletResponse response) throws IOException {
        ServletOutputStream output = null;
        // Each request gets its own builder, sharing only the static extended flag read at init.
        QueryBuilder builder = new ServletQueryBuilder(request, extended);
        builder.setDistinct(true);
        try {
            Query query = builder.getQuery();
            QueryResult result = manager.executeQuery(query);
            ResultRenderer renderer = QueryFactory.getResultRenderer(query);
            // The content type and encoding must be set before getOutputStream is called, or the
            // container may ignore them.
            response.setCharacterEncoding("UTF-8");
            response.setContentType(renderer.getContentType());
            output = response.getOutputStream();
            renderer.renderQueryResult(output, result);
        } catch (IllegalStateException iae) {
            response.sendError(HttpServletResponse.SC_BAD_REQUEST,
                    iae.getMessage());
        } catch (Exception e) {
            // Any other failure becomes a 500 error carrying the exception message, unless part
            // of the result has already been sent.
            if (!response.isCommitted()) {
                response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                        e.getMessage());
            }
        } finally {
            // The stream is closed only if it was opened; a failure before getOutputStream leaves
            // it null.
            if (output != null) {
                output.flush();
                output.close();
            }
        }
    }

    /**
     * <code> Forwards the request to the text or HTML result page. This
     * method is called when the query is of type text or html. </code>
     * 
     * @param request
     *            Servlet request of type <code>Query</code>
     * @param response
     *            Servlet response of type <code>QueryResult</code>
     * @throws IOException
     *             If an I/O error occurs while forwarding the request.
     * @throws ServletException
     *             If the result page cannot handle the request.
     */

    protected final void dispatchQuery(final HttpServletRequest request,
            final HttpServletResponse response) throws IOException,
            ServletException {
        // The type is read again here because doGet does not pass it on.
        String type = AbstractGarriRaServlet.getFirstParam(request, "type");
        RequestDispatcher dispatcher = null;
        // Text is chosen only for an explicit "text"; a null or "html" type falls through to the
        // HTML page.
        if (type != null && type.equalsIgnoreCase(QueryContext.TEXT)) {
            dispatcher = request.getRequestDispatcher(textResult);
            dispatcher.forward(request, response);
        } else {
            dispatcher = request.getRequestDispatcher(htmlResult);
            dispatcher.forward(request, response);
        }
    }

    /**
     * <code> echoQuery does just that. Useful if you want to see a SeRQL 
     * query before it is executed. The method sets the content type to
     * "text/plain".</code>
     * 
     * @param request
     *            Servlet request of type <code>Query</code>
     * @param response
     *            Servlet response of type <code>QueryResult</code>
     */

    protected final void echoQuery(final HttpServletRequest request,
            final HttpServletResponse response) throws IOException {
        // The content type is set before the stream is opened, so it still applies.
        response.setCharacterEncoding("UTF-8");
        response.setContentType("text/plain");
        ServletOutputStream output = null;
        QueryBuilder builder = new ServletQueryBuilder(request, extended);
        builder.setDistinct(true);
        try {
            // The stream is opened before building the query, so a builder failure calls sendError
            // after the stream is already in use.
            output = response.getOutputStream();
            Query query = builder.getQuery();
            output.write(query.getSeRQLQuery().getBytes("UTF-8"));
        } catch (IllegalStateException iae) {
            response.sendError(HttpServletResponse.SC_BAD_REQUEST,
                    iae.getMessage());
        } catch (Exception e) {
            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                    e.getMessage());
        } finally {
            // There is no null check here; if getOutputStream throws, this line throws a
            // NullPointerException that hides the original error.
            output.flush();
            output.close();
        }

    }

    /**
     * <code> Called by the server (via the service method) to allow a servlet
     * to handle a POST request. This method simply delegates GET and POST
     * request handling to the <code>doGet</code> method. </code>
     * 
     * @param request
     *            Servlet request representing the query
     * @param response
     *            Servlet response representing the query result
     * @exception IOException
     *                If an I/O error occurs while the servlet is handling the
     *                <code>GET</code> request.
     * @exception ServletException
     *                If the <code>GET</code> request cannot be handled.
     */

    public final void doPost(final HttpServletRequest request,
            final HttpServletResponse response) throws IOException, 
                ServletException {
        // GET and POST are handled the same way; parameters can come from either the query string
        // or the form body.
        doGet(request, response);
    }
}
