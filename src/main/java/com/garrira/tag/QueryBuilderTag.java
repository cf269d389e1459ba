package com.garrira.tag;

import com.garrira.schema.ApplicationProfile;
import com.garrira.schema.DublinCoreProfile;
import com.garrira.schema.Schema;
import com.garrira.schema.SchemaProperty;
import com.garrira.servlet.AbstractGarriRaServlet;

import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

/**
 * Query builder custom tag.
 */
public class QueryBuilderTag extends AbstractXhtmlTag {

  /**
   * Default page size, also used when the limit parameter is missing or not a number.
   */
  private static final int LIMIT = 10;
  /**
   * Exclusive bound for the limit options. Starting at LIMIT and doubling gives 10, 20, 40 and 80;
   * 160 stops the loop.
   */
  private static final int LIMIT_MAX = 100;
  private static final int DOUBLE = 2;

  private static final String START_TYPE =
      "<input type=\"radio\" name=\"type\" ";

  private static final String START_OPTION = "<option value=\"";
  private static final String START_TH = "<th valign=\"top\">";

  private static final String NULL_ARGS =
      "Null arguments not permitted.";

  private static final boolean VISIBLE = true;
  private static final boolean HIDDEN = false;

  private final ApplicationProfile profile =
      new DublinCoreProfile();

  private String queryUrl;
  private String builderUrl;

  /**
   * Start tag.
   */
  public final int doStartTag() throws JspException {
    // The query form is written before the builder form. Each form builds its own list of selected
    // properties from the same request.
    try {
      HttpServletResponse response = (HttpServletResponse) pageContext.getResponse();
      HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
      JspWriter out = pageContext.getOut();
      printQueryForm(request, out);
      printBuilderForm(request, response, out);
    } catch (Exception e) {
      // Any failure, including a null argument or an IO error, is wrapped so the JSP container
      // reports it as a tag error.
      throw new JspException("Error in query builder start tag.", e);
    }
    return SKIP_BODY;
  }

  /**
   * Prints the query form.
   * @exception IOException IO error.
   * @exception IllegalArgumentException when arguments are null.
   */
  protected final void printQueryForm(
      final HttpServletRequest request,
      final JspWriter out) throws IOException {
    // Throws IllegalArgumentException if the request or writer is null; nothing is written in that
    // case.
    if ((request != null) && (out != null)) {
      out.print("<form action=\"");
      out.print(getQueryUrl());
      out.print("\"");
      out.println(" method=\"get\" class=\"QueryForm\">");
      out.println("<table summary=\"Metadata query input\" border=\"0\">");
      out.println("<col width=\"25%\" />");
      out.println("<col width=\"65%\" />");
      out.println("<col width=\"10%\" />");
      addQueryFields(request, out);
      out.println(OPEN_TR);
      out.println(START_TH);
      out.println("<label for=\"type-selector\">");
      out.println("Results:");
      out.println(SHUT_LABEL);
      out.println(SHUT_TH);
      out.println(OPEN_TD);
      out.println("<fieldset id=\"type-selector\">");
      out.print(START_TYPE);
      out.print("id=\"type-selector-html\" value=\"html\" ");
      out.print("checked=\"checked\" />");
      out.println("<label for=\"type-selector-html\">");
      out.println("<strong>HTML</strong>");
      out.println("</label><br />");
      out.print(START_TYPE);
      out.print("id=\"type-selector-rss\" value=\"rss\" />");
      out.println("<label for=\"type-selector-rss\">");
      out.println("News Feed (RSS)");
      out.print(SHUT_LABEL);
      out.println("</fieldset>");
      out.println(SHUT_TD);
      out.println(SHUT_TR);
      out.println(OPEN_TR);
      out.println(START_TH);
      out.println("<label for=\"limit-selector\">");
      out.println("Limit to:");
      out.println(SHUT_LABEL);
      out.println(SHUT_TH);
      out.println(OPEN_TD);
      out.println("<select name=\"limit\" id=\"limit-selector\">");
      // Integer.parseInt throws NumberFormatException for null as well as for non-numeric text, so
      // a missing parameter also falls back to LIMIT.
      String limit = AbstractGarriRaServlet.getFirstParam(request, "limit");
      int items = 0;
      try {
        items = Integer.parseInt(limit);
      } catch (NumberFormatException nfe) {
        items = LIMIT;
      }
      // Only a limit equal to one of the generated options is marked selected. For example, a
      // limit of 30 marks none, and the browser shows the first option, 10.
      for (int i = LIMIT; i < LIMIT_MAX; i *= DOUBLE) {
        if (i == items) {
          out.println(START_OPTION + String.valueOf(i)
              + "\" selected=\"selected\">"
              + String.valueOf(i) + "</option>");
        } else {
          out.println(START_OPTION
              + String.valueOf(i) + "\">" + String.valueOf(i) + "</option>");
        }
      }
      out.println("</select> results per page");
      out.println(SHUT_TD);
      out.println(SHUT_TR);
      out.println(OPEN_TR);
      out.println(START_TH);
      out.println("<label for=\"echo-check\">");
      out.println("Echo query:");
      out.println(SHUT_LABEL);
      out.println(SHUT_TH);
      out.println(OPEN_TD);
      out.println("<input type=\"checkbox\" name=\"echo\" ");
      out.print("id=\"echo-check\" value=\"true\" />");
      out.println("<label for=\"echo-check\">");
      out.println("Yes");
      out.println(SHUT_LABEL);
      out.println(SHUT_TD);
      out.println(SHUT_TR);
      out.println("</table>");
      out.println("</form>");
    } else {
      throw new IllegalArgumentException(NULL_ARGS);
    }
  }

  /**
   * Prints the query builder form.
   * @exception IOException IO error.
   * @exception IllegalArgumentException when arguments are null.
   */
  protected final void printBuilderForm(
      final HttpServletRequest request,
      final HttpServletResponse response,
      final JspWriter out) throws IOException {
    // Throws IllegalArgumentException if any argument is null.
    if ((request != null) && (response != null) && (out != null)) {
      out.print("<form action=\"");
      out.print(getBuilderUrl());
      out.print("\"");
      out.println(" method=\"post\" class=\"BuilderForm\">");
      out.println("<table summary=\"Metadata query input\" border=\"0\">");
      out.println("<col width=\"25%\" />");
      out.println("<col width=\"75%\" />");
      out.println(OPEN_TR);
      out.println("<th>");
      // The hidden fields are written inside the open th cell, before the label. The returned list
      // excludes the primary property, because printPrimaryField adds it only for the visible
      // form.
      List selected = addBuilderFields(request, out);
      out.println("<label for=\"add-field\">");
      out.println("Add&nbsp;field:");
      out.println(SHUT_LABEL);
      out.println(SHUT_TH);
      out.println(OPEN_TD);
      out.println("<select name=\"add-field\" id=\"add-field\">");
      addSelectorOptions(selected, out);
      // The reset link points at the context's index.jsp. It goes through encodeURL so the session
      // id can be kept without cookies.
      String resetUrl = response.encodeURL(
          request.getContextPath() + "/index.jsp");
      out.println("</select>");
      out.println("<input type=\"submit\" value=\"Add\" />");
      out.println("&nbsp;<a href=\""
          + resetUrl + "\">Reset</a>");
      out.println(SHUT_TD);
      out.println(SHUT_TR);
      out.println("</table>");
      out.println("</form>");
    } else {
      throw new IllegalArgumentException(NULL_ARGS);
    }
  }

  /**
   * Adds the selector form to the output stream.
   * @param selected The selected metadata properties.
   * @param out The underlying output stream.
   * @exception IOException IO error.
   */
  private void addSelectorOptions(
      final List selected,
      final JspWriter out) throws IOException {
    // Writes one optgroup for each schema in the profile's map, in the order of its values
    // collection.
    final Map schemaMap = profile.getSchemaMap();
    final Collection schemas = schemaMap.values();
    final Iterator iterator = schemas.iterator();
    Schema schema = null;
    while (iterator.hasNext()) {
      schema = (Schema) iterator.next();
      out.print("<optgroup label=\"");
      out.print(schema.getName());
      out.println(END_ATTR_TAG);
      addOptiongroupOptions(schema, selected, out);
      out.println("</optgroup>");
    }
  }

  /**
   * Adds all valid selectable options that can be added as metadata
   * properties to the underlying stream, <i>out</i>.
   * @param schema The metadata schema.
   * @param selected Selected properties list.
   * @param out The underlying stream.
   * @exception IOException IO error.
   */
  private void addOptiongroupOptions(
      final Schema schema,
      final List selected,
      final JspWriter out) throws IOException {
    final Collection predicates = schema.getPredicates();
    final Iterator iterator = predicates.iterator();
    SchemaProperty property = null;
    while (iterator.hasNext()) {
      property = (SchemaProperty) iterator.next();
      // A property already shown as a field is not offered again. List.contains compares with
      // equals.
      if (!selected.contains(property)) {
        out.print(START_OPTION);
        out.print(property.getParameterName());
        out.println(END_ATTR_TAG);
        out.println(property.getLabel());
        out.println("</option>");
      }
    }
  }

  /**
   * Adds the visible form fields of the query form.
   * The primary search property is added first, then any
   * secondary fields in the request parameters, then the
   * field newly added via the query builder form.
   * @param request The servlet request.
   * @param out The character output stream.
   * @return List A <code>List</code> containing the
   * currently selected metadata properties.
   */
  private List addQueryFields(
      final HttpServletRequest request,
      final JspWriter out) throws IOException {
    // The visible form includes the primary property and a Search button next to it.
    return addFormFields(request, out, VISIBLE);
  }

  /**
   * Adds the hidden form fields of the query builder form.
   * Any secondary fields in the request parameters are
   * included, then the field newly added via the query
   * builder form.
   * @param request The servlet request.
   * @param out The character output stream.
   * @return List A <code>List</code> containing the
   * currently selected metadata properties.
   */
  private List addBuilderFields(
      final HttpServletRequest request,
      final JspWriter out) throws IOException {
    // The hidden form copies the current secondary and added values, so a post from the builder
    // keeps the fields already entered.
    return addFormFields(request, out, HIDDEN);
  }

  /**
   * Adds form fields to the output stream: the primary
   * search property, any secondary fields in the request
   * parameters, and the field newly added via the query
   * builder form.
   * @param request The servlet request.
   * @param out The character output stream.
   * @param visible Flag denotes if the form is visible
   * and editable by users.
   * @return List A <code>List</code> containing the
   * currently selected metadata properties.
   */
  private List addFormFields(
      final HttpServletRequest request,
      final JspWriter out,
      final boolean visible) throws IOException {
    // Collects each property as it is written. The later steps consult this list to skip
    // duplicates, so the call order matters.
    final List selected = new Vector();
    printPrimaryField(request, out, selected, visible);
    printSecondaryFields(request, out, selected, visible);
    printAddedField(request, out, selected, visible);
    return selected;
  }

  /**
   * Prints the primary search field to the underlying character,
   * <i>out</i> output stream.
   * @param request The servlet request.
   * @param out The character output stream.
   * @param selected The properties selected by user.
   * @param visible Flag denotes if the form is visible
   * and editable by users.
   */
  protected final void printPrimaryField(
      final HttpServletRequest request,
      final JspWriter out,
      final List selected,
      final boolean visible) throws IOException {
    if ((request != null) && (out != null) && (selected != null)) {
      final SchemaProperty property = profile.getPrimarySearchProperty();
      // The primary property is written and recorded only in visible mode; hidden mode skips it
      // entirely.
      if (visible) {
        selected.add(property);
        // visible is passed as submit too, so only the primary field gets a Search button.
        addFormField(request, property, out, visible, visible);
      }
    } else {
      throw new IllegalArgumentException(NULL_ARGS);
    }
  }

  /**
   * Prints the secondary metadata fields, e.g. those added via
   * query builder.
   * @param request The servlet request.
   * @param out The character output stream.
   * @param selected Fields currently selected.
   * @param visible Flag denotes if the form is visible
   * and editable by users.
   * @exception IOException IO error.
   */
  protected final void printSecondaryFields(
      final HttpServletRequest request,
      final JspWriter out,
      final List selected,
      final boolean visible) throws IOException {
    if ((request != null) && (out != null) && (selected != null)) {
      // Fields appear in the order the container enumerates parameter names. Names that are not
      // predicates of the profile are ignored.
      final Enumeration enumerator = request.getParameterNames();
      String name = null;
      SchemaProperty property = null;
      while (enumerator.hasMoreElements()) {
        name = (String) enumerator.nextElement();
        property = profile.getPredicateProperty(name);
        if ((property != null) && !selected.contains(property)) {
          selected.add(property);
          addFormField(request, property, out, visible, false);
        }
      }
    } else {
      throw new IllegalArgumentException(NULL_ARGS);
    }
  }

  /**
   * The newly added field.
   * @param request The servlet request.
   * @param out The character output stream.
   * @param selected Fields currently selected.
   * @param visible Flag denotes if the form is visible
   * and editable by users.
   * @exception IOException IO error.
   */
  protected final void printAddedField(
      final HttpServletRequest request,
      final JspWriter out,
      final List selected,
      final boolean visible) throws IOException {
    if ((request != null) && (out != null) && (selected != null)) {
      final String newName =
        AbstractGarriRaServlet.getFirstParam(request, "add-field");
      SchemaProperty property = null;
      // Only the first add-field value is used. An unknown name, or one already selected, writes
      // nothing.
      if (newName != null) {
        property = profile.getPredicateProperty(newName);
        if ((property != null) && !selected.contains(property)) {
          selected.add(property);
          addFormField(request, property, out, visible, false);
        }
      }
    } else {
      throw new IllegalArgumentException(NULL_ARGS);
    }
  }

  /**
   * Adds the values of a single field to the submition form.
   * @param request The servlet request.
   * @param property The metadata element properties, e.g.
   * schema.
   * @param out The character out stream.
   * @param visible Visible field.
   * @param submit Adds a search button next to the field.
   * @exception IOException IO error.
   */
  private void addFormField(
      final HttpServletRequest request,
      final SchemaProperty property,
      final JspWriter out,
      final boolean visible,
      final boolean submit) throws IOException {
    if (visible) {
      out.println(OPEN_TR);
      out.println(OPEN_TH);
      out.print("<label for=\"");
      out.print(property.getNameVariable());
      out.println(END_ATTR_TAG);
      final String label = property.getLabel();
      out.print(label);
      out.println(":");
      out.println(SHUT_LABEL);
      out.println(SHUT_TH);
      out.println(OPEN_TD);
      // The alt text uses the label lower-cased in the property's locale, for example "Title"
      // becomes "Enter a title query".
      out.print("<input type=\"text\" size=\"50\" alt=\"Enter a ");
      out.print(label.toLowerCase(property.getLocale()));
      out.print(" query\" ");
    } else {
      out.print("<input type=\"hidden\" ");
    }
    String values = getParameterValues(
        request, property.getParameterName());
    out.print("name=\"");
    out.print(property.getParameterName());
    out.print("\" ");
    if (visible) {
      out.print("id=\"");
      out.print(property.getNameVariable());
      out.print("\" ");
    }
    out.print("value=\"");
    // Repeated values of the parameter become one space-separated value, and an absent parameter
    // gives an empty value.
    out.print(values.trim());
    out.println("\" />");
    if (visible) {
      out.println(SHUT_TD);
      if (submit) {
        out.println(OPEN_TD);
        out.println(
            "<input type=\"submit\" class=\"submit\" value=\"Search\" />");
        out.println(SHUT_TD);
      }
      out.println(SHUT_TR);
    }
  }

  /**
   * Gets all parameter values as a single string.
   * @param request The servlet request.
   * @param name The parameter name.
   * @return String the values of the parameter as a string.
   * @exception IllegalArgumentException when parameters are null.
   */
  public final String getParameterValues(
      final HttpServletRequest request, final String name) {
    // Throws IllegalArgumentException when the request or name is null, and returns "" when the
    // parameter is absent.
    if ((request != null) && (name != null)) {
      final String[] values = request.getParameterValues(name);
      if (values != null) {
        int items = values.length;
        StringBuffer buffer = new StringBuffer();
        String value = null;
        boolean first = true;
        for (int i = 0;  i < items; i++) {
          value = values[i].trim();
          // Values that are empty after trimming are skipped, with no extra separator. For
          // example, ["a", " ", "b"] gives "a b".
          if (value.length() > 0) {
            if (first) {
              first = false;
            } else {
              buffer.append(" ");
            }
            // The filter receives the value as submitted, not the trimmed copy.
            buffer.append(AbstractGarriRaServlet.filter(values[i]));
          }
        }
        return buffer.toString();
      }
      return "";
    }
    throw new IllegalArgumentException("Null parameters not permitted.");
  }

  /**
   * Sets the query URL.
   * Configures the target action attribute of the tag.
   * Must not be null!
   * @param url The form action attribute.
   * @exception IllegalArgumentException when arguments are null.
   */
  public final void setQueryUrl(final String url) {
    // The URL is taken as relative to the web application's context path and passed through
    // encodeURL.
    if (url == null) {
      throw new IllegalArgumentException("Null action not permitted.");
    }
    HttpServletRequest request = null;
    HttpServletResponse response = null;
    try {
      request =
          (HttpServletRequest) pageContext.getRequest();
      response =
          (HttpServletResponse) pageContext.getResponse();
      queryUrl =
          response.encodeURL(request.getContextPath() + url);
    } catch (ClassCastException cce) {
      queryUrl = url;
    }
  }

  /**
   * Sets the builder URL.
   * Configures the target action attribute of the tag.
   * Must not be null!
   * @param url The form action attribute.
   * @exception IllegalArgumentException when arguments are null.
   */
  public final void setBuilderUrl(final String url) {
    // Uses the same rules as setQueryUrl: the context path is prefixed, the result is encoded, and
    // the raw URL is kept for non-HTTP requests.
    if (url == null) {
      throw new IllegalArgumentException("Null action not permitted.");
    }
    HttpServletRequest request = null;
    HttpServletResponse response = null;
    try {
      request =
          (HttpServletRequest) pageContext.getRequest();
      response =
          (HttpServletResponse) pageContext.getResponse();
      builderUrl =
          response.encodeURL(request.getContextPath() + url);
    } catch (ClassCastException cce) {
      builderUrl = url;
    }
  }

  public final String getQueryUrl() {
    return queryUrl;
  }

  public final String getBuilderUrl() {
    return builderUrl;
  }
}
