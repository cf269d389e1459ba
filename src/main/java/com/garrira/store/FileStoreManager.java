/*
 * Manager that opens an output stream for a subject URL's storage file.
 */
package com.garrira.store;

import java.io.OutputStream;
import java.net.URL;

public interface FileStoreManager extends Manager {
  public abstract OutputStream getOutputStream(URL subject) throws StoreException;
}
