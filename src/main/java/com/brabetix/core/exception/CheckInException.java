/*
 * Checked exception whose status and place id are fixed when it is built. Every other field is
 * public and mutable, so the thrower fills in whichever extra check-in details apply. Fields left
 * unset keep Java defaults: 0, false or null.
 */
package com.brabetix.core.exception;

import com.brabetix.core.CheckInError;
import com.brabetix.core.data.entity.DraftsNumber;
import com.brabetix.core.data.entity.schedule.ScheduleItem;

import java.util.ArrayList;

public class CheckInException extends Exception {
    public final CheckInError status;
    public final String placeId;
    public int worktimeMode;
    public DraftsNumber draftsNumber;
    public boolean isRemote;
    public ArrayList<ScheduleItem> scheduleItems;
    public String checkedInPlaceName;

    public boolean mandatoryTasks;

    public boolean isCurrentPlace;
    public String checkedInPlaceId;
    public String currentPlaceName;

    public CheckInException(CheckInError status, String placeId) {
        this.status = status;
        this.placeId = placeId;
    }
}
