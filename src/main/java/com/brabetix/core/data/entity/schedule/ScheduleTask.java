/*
 * A Serializable task holder, which lets ScheduleItem write its task list into a Parcel.
 */
package com.brabetix.core.data.entity.schedule;

import java.io.Serializable;

public class ScheduleTask implements Serializable{
    public String entityId;
    public String taskNote;
    public String type;
}
