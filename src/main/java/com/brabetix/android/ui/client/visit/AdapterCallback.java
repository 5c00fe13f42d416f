/*
 * Callbacks an adapter uses to start an activity, open the filter drawer, or update schedule-task
 * status.
 */
package com.brabetix.android.ui.client.visit;

import com.brabetix.core.data.entity.extended.DogadjajTypeEnum;

interface AdapterCallback {
    void newActivityClicked(DogadjajTypeEnum activityType, boolean showSuggestion);
    void openFilterDrawer();
    void updateScheduleTaskStatus();
}
