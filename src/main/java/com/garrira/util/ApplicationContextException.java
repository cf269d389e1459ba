package com.garrira.util;

/**
 * Unchecked failure to configure an application component.
 */
public class ApplicationContextException extends RuntimeException {

    /**
     * Constructs the exception with a message.
     * @param message the failure description.
     */
    public ApplicationContextException(String message) {
        // Unchecked, so methods need not declare it.
        super(message);
    }
}
