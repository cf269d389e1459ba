/*
 * File store writing subjects to ".nt" files in the configured output folder; initialize only
 * records the folder, and shutdown does nothing.
 */
package com.garrira.store;

import com.garrira.util.ApplicationContext;

public class TripleFileStoreManager extends AbstractFileStoreManager
                                  implements FileStoreManager {
  public final void initialize(ApplicationContext context) {
    configureOutput(context);
  }
  public final String getExtension() {
    return ".nt";
  }
  public final void shutdown() {
    return;
  }
}
