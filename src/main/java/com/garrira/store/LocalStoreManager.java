/*
 * Builds an in-memory Sesame repository tied to an RDF/XML file and closes it on shutdown.
 * initialize must set the output folder before configuring the repository, because the default
 * repository file is placed in that folder. The manager is marked active only after both steps
 * succeed. Writes and queries use the inherited AbstractStoreManager methods.
 */
package com.garrira.store;

import com.garrira.util.ApplicationContext;
import com.garrira.util.ApplicationContextException;

import java.io.File;
import java.io.IOException;

import org.openrdf.sesame.Sesame;
import org.openrdf.sesame.config.RepositoryConfig;
import org.openrdf.sesame.config.SailConfig;
import org.openrdf.sesame.constants.RDFFormat;
import org.openrdf.sesame.repository.local.LocalRepository;
import org.openrdf.sesame.repository.local.LocalService;
import org.openrdf.sesame.sailimpl.memory.RdfSchemaRepositoryConfig;

public class LocalStoreManager extends AbstractStoreManager 
                                implements StoreManager{
  /**
   * Separate from the AbstractFileStoreManager field of the same name, and set only by
   * configureOutput here.
   */
  protected File outputDir;
  
  public final void initialize(ApplicationContext context) {
    configureOutput(context);
    configureRepository(context);
    setActive(true);
  }
  /**
   * The repository comes from LocalService.createRepository in configureRepository, which returns
   * a LocalRepository, so the cast holds.
   */
  public final void shutdown() {
    if (repository != null) {
      LocalRepository localRepo = (LocalRepository) this.repository;
      localRepo.shutDown();
    }
    setActive(false);
  }
  protected final String configureOutput(ApplicationContext context) {    
    if (context == null) {
      throw new IllegalArgumentException("Null application context set not permitted.");
    }
    this.outputDir = context.getStoreDirectory();
    return "Writing to output folder: " + this.outputDir;
  }
  protected final String configureRepository(ApplicationContext context) {
    if (context == null) {
      throw new IllegalArgumentException("Null application context set not permitted.");
    }
    String className = getClass().getName();
    RepositoryConfig storeConfig = new RepositoryConfig(className);
    SailConfig syncConfig = new SailConfig(  
        "org.openrdf.sesame.sailimpl.sync.SyncRdfSchemaRepository");
    String path = context.getStorePath();
    try {
      File file = null;
      // With no store path, any earlier repository file is deleted and an empty one is created, so
      // each initialize starts from an empty file.
      if (path == null) {
        // Example: "<outputDir>/com.garrira.store.LocalStoreManager.rdf".
        file = new File(this.outputDir, className + getExtension());
        file.delete();
        AbstractFileStoreManager.createDirectories(file);
        file.createNewFile();
      } else {
        // A configured path must name a file that already exists; it is never created here.
        file = new File(path);
        if (!file.exists()) {
          throw new IOException("Repository file does not exist, '" 
                              + file.getAbsolutePath()
                              + "'.");
        }
      }
      SailConfig memConfig = new RdfSchemaRepositoryConfig(
                                              file.getCanonicalPath(),
                                              RDFFormat.RDFXML);
      // The sync sail is added before the memory sail. IO and library failures anywhere in this
      // block are rethrown as ApplicationContextException.
      storeConfig.addSail(syncConfig);
      storeConfig.addSail(memConfig);
      storeConfig.setWorldReadable(true);
      storeConfig.setWorldWriteable(true);
      LocalService service = Sesame.getService();
      this.repository = service.createRepository(storeConfig);
      return "Using repository file " + file.getAbsolutePath();
    } catch (Exception e) {
      throw new ApplicationContextException("Could not create repository. " 
                                            + e.getMessage());
    }
  }
  public final String getExtension() {
    return ".rdf";
  }
}
