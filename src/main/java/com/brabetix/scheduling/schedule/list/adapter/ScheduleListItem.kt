/*
 * Models the two kinds of row the schedule list shows, section titles and schedule entries, each
 * carrying a view type and an itemId used for diffing.
 */
package com.brabetix.scheduling.schedule.list.adapter

import com.brabetix.core.data.entity.schedule.ScheduleItem

sealed class ScheduleListItem(
    val type: Int,
    val itemId: String,
) {
    data class TitleType(
        val title: String,
        val hasButton: Boolean,
        val titleId: String
    ) : ScheduleListItem(TITLE_TYPE, titleId) {

        companion object {
            /**
             * Distinct from SCHEDULE_TYPE (-1); the adapter tests only this value when choosing a
             * layout.
             */
            const val TITLE_TYPE = -2
            const val VISITS_TODAY_ID = "visits_today_id"
            const val UPCOMING_VISITS_ID = "upcoming_visits_id"
            const val MAX_NUMBER_OF_DUE_DATE_VISITS = 5
        }
    }

    /**
     * itemId comes from the schedule item's id.
     */
    data class ScheduleType(
        val scheduleItem: ScheduleItem,
        val timeText: String
    ) : ScheduleListItem(SCHEDULE_TYPE, scheduleItem.id) {

        companion object {
            const val SCHEDULE_TYPE = -1
        }
    }
}
