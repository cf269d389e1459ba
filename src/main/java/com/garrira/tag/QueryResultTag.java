package com.garrira.tag;

import com.garrira.query.Query;
import com.garrira.query.QueryBuilder;
import com.garrira.query.QueryFactory;
import com.garrira.query.QueryResult;
import com.garrira.query.ResultRenderer;
import com.garrira.query.ServletQueryBuilder;
import com.garrira.servlet.AbstractGarriRaServlet;
import com.garrira.store.StoreManager;
import com.garrira.store.StoreManagerFactory;
import com.garrira.util.ApplicationContext;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Query result JSP tag.
 */
public class QueryResultTag extends TagSupport {

  /**
   * Static, so one store manager is shared by every instance of this tag. It is created on first
   * use and reused afterwards.
   */
  protected static ApplicationContext appContext;
  protected static StoreManager manager;

  private boolean extended = false;

  protected int mode;

  /**
   * Initialize query result tag.
   * @exception JspException store manager creation error.
   */
  protected final void init() throws JspException {
    // Creation happens only while no manager exists, one request at a time. A creation failure
    // leaves it null, so the next tag tries again.
    synchronized (QueryResultTag.class) {
      if (manager == null) {
        final ServletContext context = pageContext.getServletContext();
        if (context == null) {
          throw new IllegalStateException(
              "Servlet context has not been assigned.");
        }
        appContext = AbstractGarriRaServlet.getApplicationContext(context);
        try {
          manager = StoreManagerFactory.newStoreManager(appContext);
        } catch (Exception e) {
          throw new JspException("Error in query result tag init.", e);
        }
      }
    }
  }

  /**
   * Start tag.
   * @exception JspException IO error.
   */
  public final int doStartTag() throws JspException {
    init();
    final JspWriter out = pageContext.getOut();
    HttpServletResponse response = (HttpServletResponse) pageContext.getResponse();
    HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
    QueryBuilder builder = new ServletQueryBuilder(request, extended);
    // Results are always requested as distinct.
    builder.setDistinct(true);
    try {
      Query query = builder.getQuery();
      QueryResult result = manager.executeQuery(query);
      ResultRenderer renderer = QueryFactory.getResultRenderer(query);
      renderer.renderQueryResult(out, result, getMode());
    } catch (IllegalStateException ise) {
      try {
        response.sendError(HttpServletResponse.SC_BAD_REQUEST, ise.getMessage());
      } catch (IOException ioe) {
        // If sending the error itself fails, the IO failure is raised with the original exception
        // as cause.
        throw new JspException(ioe.getMessage(), ise);
      }
    } catch (Exception e) {
      try {
        response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage());
      } catch (IOException ioe) {
        throw new JspException(ioe.getMessage(), e);
      }
    }
    return SKIP_BODY;
  }

  /**
   * Gets mode.
   * @return int The mode.
   */
  public final int getMode() {
    return mode;
  }

  /**
   * Sets the result mode.
   * @param mode The mode, e.g. 0 or 1.
   * @exception IllegalArgumentException invalid mode value.
   */
  public final void setMode(final int mode) {
    // Only 0 and 1 are accepted. The mode field starts at 0 when this setter is never called.
    if ((mode == ResultRenderer.FULL) ||
        (mode == ResultRenderer.INSERT)) {
       this.mode = mode;
    } else {
      throw new IllegalArgumentException("Invalid mode , '"
          + mode + "'.");
    }
  }

  /**
   * Sets extended flag.
   * @param extended Boolean flag, <i>true</i> or <i>false</i> value.
   */
  public final void setExtended(boolean extended) {
    this.extended = extended;
  }

  protected final boolean getExtended() {
    return extended;
  }
}
