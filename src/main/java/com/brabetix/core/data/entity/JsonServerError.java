/*
 * Holds a single integer status value.
 */
package com.brabetix.core.data.entity;

public class JsonServerError {

    public int status;

}
