/*
 * Checked exception the store managers use to report failures with a message only.
 */
package com.garrira.store;

public class StoreException extends Exception {
  public StoreException(String message) {
    super(message);
  }
}
