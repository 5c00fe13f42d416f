/*
 * Checked exception holding only a fixed serial version; it carries no data.
 */
package com.brabetix.core.exception;

public class PutnikIsBlockedException extends Exception  {

    private static final long serialVersionUID = 5886181004507805762L;
}
