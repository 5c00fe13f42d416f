/*
 * Checked exception whose equals returns true for any JwtTokenException, so instances compare by
 * type only.
 */
package com.brabetix.core.exception;

public class JwtTokenException extends Exception {

    @Override
    public boolean equals(Object obj) {
        return obj instanceof JwtTokenException;
    }
}
