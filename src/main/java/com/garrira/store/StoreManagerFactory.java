/*
 * Creates and initializes the manager class named by the context's "manager" parameter, then
 * narrows it to StoreManager or FileStoreManager. Creation, initialization and cast failures all
 * become a StoreException with a configuration hint. A manager that was created but fails the cast
 * is shut down first.
 */
package com.garrira.store;

import com.garrira.util.ApplicationContext;

public final class StoreManagerFactory {
  public static final String NULL_ARG = "Null property set not permitted";
  public static final String MANAGER_KEY = "manager";
  public static final String SUGGESTION = "Check your configuration file. ";
  private StoreManagerFactory() {
  }
  public static StoreManager newStoreManager(ApplicationContext context) 
                                        throws StoreException {
    if (context == null) {
      throw new IllegalArgumentException(NULL_ARG);
    }
    Manager manager = null;
    try {
      // A failed cast surfaces as ClassCastException here, after initialize has already run, so
      // the manager is shut down again.
      manager = newManager(context);
      return (StoreManager) manager;
    } catch (Exception e) {
      if (manager != null) {
        manager.shutdown();
      }
      throw new StoreException(
          "Error casting to StoreManager. " + SUGGESTION + e.getMessage());
    }
  }
  public static FileStoreManager newFileStoreManager(ApplicationContext context) 
                                        throws StoreException {
    if (context == null) {
      throw new IllegalArgumentException(NULL_ARG);
    }
    Manager manager = null;
    try {
      manager = newManager(context);
      // Asking for the wrong kind, such as a file store when the class is LocalStoreManager, fails
      // here after initialize has already run.
      return (FileStoreManager) manager;
    } catch (Exception e) {
      if (manager != null) {
        manager.shutdown();
      }
      throw new StoreException(
          "Error casting to FileStoreManager. " + SUGGESTION + e.getMessage());
    }
  }
  /**
   * The class needs an accessible no-argument constructor for newInstance and must implement
   * Manager. Otherwise, just as when initialize throws, the failure comes back as a StoreException
   * holding the original message.
   */
  private static Manager newManager(ApplicationContext context)
                                        throws StoreException {
    Class managerClass = context.getClassParameter(MANAGER_KEY);
    if (managerClass == null) {
      throw new StoreException("No store manager class configured.");
    }
    Manager manager = null;
    try {
      manager = (Manager) managerClass.newInstance();
      manager.initialize(context);
      return manager;
    } catch (Exception e) {
      throw new StoreException(e.getMessage());
    }
  }
}
