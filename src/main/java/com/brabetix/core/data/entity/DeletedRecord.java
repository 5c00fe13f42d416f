package com.brabetix.core.data.entity;

/**
 * A row the server deleted: the read hands these over so the local copy goes too.
 */
public class DeletedRecord {
    public String tableName;
    public String rowId;
}
