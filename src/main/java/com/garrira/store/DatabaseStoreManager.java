/*
 * Builds a Sesame repository backed by a relational database named in the application context, and
 * closes it again on shutdown. initialize configures the repository and only then marks the
 * manager active, so a failed configuration leaves it inactive. The vendor parameter picks both
 * the JDBC driver and the URL prefix. Writes and queries then run through the inherited
 * AbstractStoreManager methods.
 */
package com.garrira.store;

import com.garrira.util.ApplicationContext;
import com.garrira.util.ApplicationContextException;

import org.openrdf.sesame.Sesame;
import org.openrdf.sesame.config.RepositoryConfig;
import org.openrdf.sesame.config.SailConfig;
import org.openrdf.sesame.repository.local.LocalRepository;
import org.openrdf.sesame.repository.local.LocalService;
import org.openrdf.sesame.sailimpl.rdbms.RdfSchemaRepositoryConfig;

public class DatabaseStoreManager extends AbstractStoreManager
                                  implements StoreManager {
  public static final String DB_VENDOR = "dbVendor";
  public static final String DB_NAME = "dbName";
  public static final String DB_USER = "dbUser";
  public static final String DB_PASS = "dbPass";
  public static final String PGSQL = "pgsql";
  private static final String PGSQL_DRIVER = "org.postgresql.Driver";
  private static final String PGSQL_PREFIX = "jdbc:postgresql:";
  public static final String MYSQL = "mysql";
  private static final String MYSQL_DRIVER = "com.mysql.jdbc.Driver";
  private static final String MYSQL_PREFIX = "jdbc:mysql://localhost/";
  public final void initialize(ApplicationContext context) {
    configureRepository(context);
    setActive(true);
  }
  /**
   * The repository here comes from LocalService.createRepository in configureRepository, which
   * returns a LocalRepository, so the cast holds.
   */
  public final void shutdown() {
    if (repository != null) {
      LocalRepository localRepo = (LocalRepository) this.repository;
      localRepo.shutDown();
    }
    setActive(false);
  }
  protected final String configureRepository(ApplicationContext context) {
    if (context == null) {
      throw new IllegalArgumentException("Null property set not permitted.");
    }
    String className = getClass().getName();
    RepositoryConfig storeConfig = new RepositoryConfig(className);
    SailConfig syncConfig = new SailConfig(  
        "org.openrdf.sesame.sailimpl.sync.SyncRdfSchemaRepository");
    
    String dbVendor = context.getStringParameter(DB_VENDOR);
    String dbName = context.getStringParameter(DB_NAME);
    String dbUser = context.getStringParameter(DB_USER);
    String dbPass = context.getStringParameter(DB_PASS);
    String dbUrl = null;
    String driver = null;
    if (dbVendor != null && dbName != null) {
      if (dbVendor.equalsIgnoreCase(PGSQL)) {
        dbUrl = PGSQL_PREFIX + dbName;
        driver = PGSQL_DRIVER;
      }
      if (dbVendor.equalsIgnoreCase(MYSQL)) {
        dbUrl = MYSQL_PREFIX + dbName;
        driver = MYSQL_DRIVER;
      }
    }
    if (dbUrl == null) {
      throw new ApplicationContextException(
                                        "Could not create database configuration.");
    }
    try {
      // dbUser and dbPass are passed on as read, null included. The sync sail is added before the
      // database sail, and the repository is named after the runtime class.
      SailConfig jdbcConfig = new RdfSchemaRepositoryConfig(driver, dbUrl, dbUser, dbPass);
      storeConfig.addSail(syncConfig);
      storeConfig.addSail(jdbcConfig);
      storeConfig.setWorldReadable(true);
      storeConfig.setWorldWriteable(true);
      LocalService service = Sesame.getService();
      this.repository = service.createRepository(storeConfig);
      return "Using database repository" + dbUrl;
    } catch (Exception e) {
      throw new ApplicationContextException("Could not create repository. " 
                                            + e.getMessage());
    }
  }
}
