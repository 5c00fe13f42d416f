/*
 * Checked exception with no fields or message; callers identify it by its type alone.
 */
package com.brabetix.core.exception;

public class AdminLeavingGroupException extends Exception {
}
