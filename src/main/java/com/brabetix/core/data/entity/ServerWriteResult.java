/*
 * Mutable record of a table name, row id and int status, which starts at 0.
 */
package com.brabetix.core.data.entity;

public class ServerWriteResult {

    public String table;
    public String id;
    public int status = 0;
}
