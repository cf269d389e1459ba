package com.garrira.servlet;

import com.garrira.util.AbstractApplicationContext;
import com.garrira.util.ApplicationContext;
import com.garrira.util.ApplicationContextException;

import java.io.File;

import javax.servlet.ServletContext;

/**
 * Allows the extraction of configuration information from a servlet context.
 * Build internally on top of a servlet context.
 */

public class ServletApplicationContext extends AbstractApplicationContext 
    implements ApplicationContext {

    /**
     * <code> Pathname, relative to the servlet context, of the directory
     * containing the RDF repositories for this application. The store path must
     * be a <em>valid</em> Web application path, such as
     * \/WEB-INF/stores. Set to <code>\/WEB-INF/rdf</code>.</code>
     */
    public static final String STORE_PATH = "/WEB-INF/rdf";

    /** <code>
     * Servlet context. This instance variable is never null. </code> */
    private final ServletContext context;


    /**
     * The constructor rejects null, so every method can use the context without a null check.
     */
    public ServletApplicationContext(final ServletContext context) {
        super();
        if (context == null) {
            throw new IllegalArgumentException(
                    "Null servlet context not permitted.");
        }
        this.context = context;
    }

    /**
     * <code> Obtains a <code>String</code> configuration property from
     * the context. </code>
     * 
     * @param name
     *            Name of the configuration property
     * @return <code>String</code> configuration property, or
     *         <code>null</code> if the property does not exist.
     */

    public final String getStringParameter(final String name) {
        return context.getInitParameter(name);
    }

    /**
     * <code> Obtains a <code>Class</code> configuration property from
     * the context. </code>
     * 
     * @param name
     *            Name of the configuration property
     * @return <code>Class</code> configuration property, or
     *         <code>null</code> if the property does not exist or cannot be loaded.
     */

    
    public final Class getClassParameter(final String name) {
        // Returns null both when the parameter is absent and when the class cannot be loaded, so
        // callers cannot tell the two apart.
        String className = context.getInitParameter(name);
        if (className == null) {
            return null;
        }
        try {
            // The class is loaded through this class's own class loader, which in a container may
            // not see every web application class.
            return Class.forName(className);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * <code> Obtains a <code>boolean</code> configuration property from
     * the context. </code>
     * 
     * @param name
     *            Name of the configuration property
     * @return <code>boolean</code> configuration property, or <code>false</code> if
     *         the property does not exist or is not "true".
     */

    public final boolean getBooleanParameter(final String name) {
        // The comparison ignores case, unlike HttpQuery's extended flag; both "TRUE" and "true"
        // count.
        return "true".equalsIgnoreCase(context.getInitParameter(name));
    }

    /**
     * <code> Returns the path to the context's store directory.</code>
     * 
     * @return Path to the context's store directory
     * @exception ApplicationContextException
     *                If a real path for the directory cannot be obtained
     */

    
    protected final File getDefaultStoreDirectory() {
        // getRealPath returns null when the web application is not unpacked on disk, for example
        // when it runs from an archive.
        String realPath = context.getRealPath(STORE_PATH);
        if (realPath == null) {
            throw new ApplicationContextException("Cannot obtain a"
                    + " real path for the store " + STORE_PATH);
        }
        return new File(realPath);
    }

}
