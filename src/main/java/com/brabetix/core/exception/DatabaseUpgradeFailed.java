/*
 * Checked exception that can be created empty, or with a message together with the underlying
 * cause that triggered it.
 */
package com.brabetix.core.exception;

public class DatabaseUpgradeFailed extends Exception {

    private static final long serialVersionUID = 713178641203717850L;

    public DatabaseUpgradeFailed() {
        super();
    }

    public DatabaseUpgradeFailed(String message, Throwable cause) {
        super(message, cause);
    }
}
