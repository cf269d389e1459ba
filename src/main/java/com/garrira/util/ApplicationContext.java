package com.garrira.util;

import java.io.File;

/**
 * Configuration parameters of a plugin or web application, read by the
 * store managers, plugins, servlets and tags.
 */
public interface ApplicationContext {

    /**
     * Returns a string parameter.
     * @param key the parameter name.
     * @return the parameter value, or null if it is not set.
     */
    public String getStringParameter(String key);

    /**
     * Returns a class parameter.
     * @param key the parameter name.
     * @return the class named by the parameter, or null if it is not set.
     */
    public Class getClassParameter(String key);

    /**
     * Returns a boolean parameter.
     * @param key the parameter name.
     * @return the parameter value, false if it is not set.
     */
    public boolean getBooleanParameter(String key);

    /**
     * Returns the folder that the stores write to.
     * @return the store folder.
     */
    public File getStoreDirectory();

    /**
     * Returns the path of the configured repository file.
     * @return the repository path, or null if none is configured.
     */
    public String getStorePath();
}
