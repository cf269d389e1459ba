package com.garrira.util;

import com.garrira.store.AbstractFileStoreManager;
import com.garrira.store.StoreManager;

import java.io.File;

/**
 * Resolves the store folder and repository path from the parameters of an
 * application context.
 */
public abstract class AbstractApplicationContext implements ApplicationContext {

    /**
     * Returns the folder named by the output folder parameter, taken as it
     * stands when the absolute parameter is true and otherwise as a folder
     * under the default store folder. Without the parameter the default store
     * folder is returned.
     * @return the store folder.
     */
    public final File getStoreDirectory() {
        String folder = getStringParameter(AbstractFileStoreManager.FOLDER);
        // Without the folder parameter, the absolute parameter is ignored.
        if (folder == null) {
            return getDefaultStoreDirectory();
        }
        // An unset boolean parameter reads as false, so the folder is then taken as relative.
        if (getBooleanParameter(AbstractFileStoreManager.ABSOLUTE)) {
            return new File(folder);
        }
        // For example, a folder of "out" resolves to "out" under the default store folder.
        return new File(getDefaultStoreDirectory(), folder);
    }

    /**
     * Returns the repository parameter.
     * @return the repository path, or null if it is not set.
     */
    public final String getStorePath() {
        return getStringParameter(StoreManager.REPOSITORY);
    }

    /**
     * Returns the store folder used when no output folder is configured.
     * @return the default store folder.
     */
    protected abstract File getDefaultStoreDirectory();
}
