/*
 * Holds shared XHTML markup fragments for custom JSP tags; subclasses of this abstract TagSupport
 * base print these closing label, cell, header and row strings directly.
 */
package com.garrira.tag;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * Abstract custom tag.
 */
public abstract class AbstractXhtmlTag extends TagSupport {
  public static final String SHUT_LABEL = "</label>";
  public static final String OPEN_TD = "<td>";
  public static final String SHUT_TD = "</td>";
  public static final String OPEN_TH = "<th>";
  public static final String SHUT_TH = "</th>";
  public static final String OPEN_TR = "<tr>";
  public static final String SHUT_TR = "</tr>";
  /**
   * Closes a double-quoted attribute value and its start tag together, so a caller prints only the
   * opening text and the value before it.
   */
  public static final String END_ATTR_TAG = "\">";
}
