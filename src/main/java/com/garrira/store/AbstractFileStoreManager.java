/*
 * Maps each subject URL to a file under one output folder and opens, creates or deletes that file.
 * configureOutput must run first, because getStorageFile resolves every path against the outputDir
 * it sets, and subclasses supply only the extension. getOutputStream and purgeDocumentFile both go
 * through getStorageFile, which checks that the canonical result stays inside the folder, so a URL
 * that resolves outside fails with IllegalArgumentException in either.
 */
package com.garrira.store;

import com.garrira.util.ApplicationContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

public abstract class AbstractFileStoreManager {
  public static final String ABSOLUTE = "output.absolute";
  public static final String FOLDER = "output.folder";
  public static final String DOT = ".";
  protected File outputDir;
  
  protected final String configureOutput(ApplicationContext context) {    
    if (context == null) {
      throw new IllegalArgumentException("Null application context set not permitted.");
    }
    outputDir = context.getStoreDirectory();
    return "Writing to output folder: " + this.outputDir;
  }
  /**
   * Parent folders are created before the stream opens, and an IOException from opening reaches
   * callers as a StoreException carrying only its message.
   */
  public final OutputStream getOutputStream(URL subject) 
                                      throws StoreException {
    try {
      File outputFile = getStorageFile(subject);
      createDirectories(outputFile);
      return new FileOutputStream(outputFile);
    } catch (IOException ioe) {
      throw new StoreException(ioe.getMessage());
    }
  }
  /**
   * A file that is already absent is left as is, so repeating a purge changes nothing.
   */
  protected final void purgeDocumentFile(String subjectUri)
                                 throws StoreException {
    if (subjectUri == null) {
      throw new IllegalArgumentException("Null subject URI not permitted.");
    }
    try {
      File storeFile = getStorageFile(new URL(subjectUri));
      if (storeFile.exists()) {
        storeFile.delete();
      }
    } catch (MalformedURLException mue) {
      throw new IllegalArgumentException("Invalid subject URI.");
    }
  }
  protected abstract String getExtension();
  protected final File getStorageFile(URL subject) {
    String path;
    if (includesFile(subject)) {
      path = subject.getHost() 
           + trimExtension(subject)
           + getExtension();
    } else {
      path = subject.getHost() 
           + subject.getPath()
           + "/index"
           + getExtension();
    }
    File storageFile = new File(this.outputDir, path);
    checkWithinOutputDir(storageFile);
    return storageFile;
  }
  /**
   * A trailing separator is added to the canonical folder path before the prefix test, so a folder
   * "/out" does not accept "/outer/x". Canonical forms also resolve ".." segments, so
   * "/out/../etc" becomes "/etc" and is rejected.
   */
  private void checkWithinOutputDir(File file) {
    try {
      String basePath = new File(this.outputDir, "").getCanonicalPath();
      if (!basePath.endsWith(File.separator)) {
        basePath = basePath + File.separator;
      }
      if (!file.getCanonicalPath().startsWith(basePath)) {
        throw new IllegalArgumentException(
            "Subject URL resolves outside the output folder.");
      }
    } catch (IOException ioe) {
      throw new IllegalArgumentException(
          "Could not resolve storage file, " + ioe.getMessage());
    }
  }
  /**
   * Static, and also called by LocalStoreManager for its repository file. Missing parent folders
   * are made, and an existing parent is left untouched.
   */
  protected final static void createDirectories(File outFile) {
    if (outFile == null) {
      throw new IllegalArgumentException("Null file not permitted.");
    }
    File parent = outFile.getParentFile();
    if (parent == null) {
      throw new IllegalArgumentException("File has no parent, " 
                                       + outFile.getAbsolutePath());
    }
    if (!parent.exists()) {
      parent.mkdirs();
    }
  }
  protected final boolean includesFile(URL url) {
    String urlString = url.getPath();
    // True only when a dot follows the last "/", so "/a.b/c" counts as a folder.
    return urlString.lastIndexOf(DOT) > urlString.lastIndexOf('/');
  }
  /**
   * getFile keeps any query string, so the cut is at the last dot anywhere in it: "/a/b.html"
   * yields "/a/b", and a name with no dot comes back whole.
   */
  protected final String trimExtension(URL url) {
    String file = url.getFile();
    int dotIndex = file.lastIndexOf(DOT);
    if (dotIndex > -1) {
      return file.substring(0, dotIndex);
    }
    return file;
  }
}
