/*
 * Models the two row kinds that AnyTimeAdapter shows: a schedule entry keyed by its schedule id,
 * and a show-more row with a fixed id. Each has its own negative view-type code.
 */
package com.brabetix.scheduling.schedule.day.adapter

import com.brabetix.core.data.entity.schedule.ScheduleItem

sealed class AnyTimeItem(val type: Int, val itemId: String) {

    data class AnyTimeScheduleType(
        val scheduleItem: ScheduleItem,
        val showChevron: Boolean
    ) : AnyTimeItem(ANY_TIME_TYPE, scheduleItem.id)  {
        companion object {
            const val ANY_TIME_TYPE = -1
        }
    }

    data class ShowMoreType(
        val showMoreText: String
    ) : AnyTimeItem(SHOW_MORE_TYPE, SHOW_MORE_ID)  {
        companion object {
            const val SHOW_MORE_TYPE = -2
            /**
             * With a constant id, the diff treats show-more rows as the same row whose text may
             * change.
             */
            const val SHOW_MORE_ID = "show_more_id"
        }
    }
}
