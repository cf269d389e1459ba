/*
 * Lifecycle shared by the store managers: initialize from an application context, then shutdown.
 */
package com.garrira.store;

import com.garrira.util.ApplicationContext;

public interface Manager {
  public abstract void initialize(ApplicationContext context);
  public abstract void shutdown();
}
