/*
 * Collects the statements Sesame reports during an RDF import into notice, warning and error
 * lists, keeping the statement but not the message text. Status and transaction callbacks are
 * ignored. AbstractStoreManager reads only the error list and fails an import when it is not
 * empty.
 */
package com.garrira.store;

import java.util.List;
import java.util.Vector;

import org.openrdf.model.Statement;
import org.openrdf.sesame.admin.AdminListener;

public class ImportListener implements AdminListener {
  protected List notices = new Vector();
  protected List warnings = new Vector();
  protected List errors = new Vector();
  
  public final void transactionStart() {
  }
  public final void transactionEnd() {
  }
  public final void status(String msg, int pos, int line) {
  }
  public final void notification(String msg, int pos, int line, Statement st) {
    notices.add(st);
  }
  public final void warning(String msg, int pos, int line, Statement st) {
    warnings.add(st);
  }
  public final void error(String msg, int pos, int line, Statement st) {
    errors.add(st);
  }
}
