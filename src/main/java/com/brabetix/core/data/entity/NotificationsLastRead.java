/*
 * Holds a generation number, two row ids and a status, extending Entity.
 */
package com.brabetix.core.data.entity;

public class NotificationsLastRead extends Entity {

    public long generation;
    public String putnikRowId;
    public String tvrtkaRowID;
    public int status;

}
