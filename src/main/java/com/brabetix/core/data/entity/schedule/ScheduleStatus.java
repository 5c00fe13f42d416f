/*
 * Schedule statuses, each carrying an Android color resource id and a drawable resource id for
 * drawing a schedule day, read through the two getters. PLANNED and IN_PROGRESS share the same
 * color and icon, so these values alone cannot tell them apart.
 */
package com.brabetix.core.data.entity.schedule;

import com.brabetix.core.R;

public enum ScheduleStatus {

    PLANNED(R.color.background_schedule_done, R.drawable.schedule_completed),
    UNPLANNED(R.color.background_schedule_unplanned, R.drawable.schedule_unplanned),
    MISSED(R.color.background_schedule_missed, R.drawable.schedule_missed),
    PENDING(R.color.background_schedule_pending, R.drawable.schedule_pending),
    IN_PROGRESS(R.color.background_schedule_done, R.drawable.schedule_completed);

    private final int scheduleDayBackgroundColor;
    private final int scheduleDayIcon;

    ScheduleStatus(int scheduleDayBackgroundColor, int scheduleDayIcon) {
        this.scheduleDayBackgroundColor = scheduleDayBackgroundColor;
        this.scheduleDayIcon = scheduleDayIcon;
    }

    public int getScheduleDayBackgroundColor() {
        return scheduleDayBackgroundColor;
    }

    public int getScheduleDayIcon() {
        return scheduleDayIcon;
    }
}
