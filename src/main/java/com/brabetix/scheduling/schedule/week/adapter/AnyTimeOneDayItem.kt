/*
 * Sealed row model for one day's any-time list. Each row is either a schedule entry keyed by its
 * id, or an other-items text row with a fixed id and type.
 */
package com.brabetix.scheduling.schedule.week.adapter

import com.brabetix.core.data.entity.schedule.ScheduleItem

sealed class AnyTimeOneDayItem(val type: Int, val itemId: String) {
    data class AnyTimeScheduleType(val scheduleItem: ScheduleItem) :
        AnyTimeOneDayItem(ANY_TIME_TYPE, scheduleItem.id) {

        companion object {
            const val ANY_TIME_TYPE = -1
        }
    }

    data class OtherItemsType(val numberOfOtherItemsText: String) :
        AnyTimeOneDayItem(OTHER_ITEMS_TYPE, OTHER_ITEMS_ID) {

        companion object {
            const val OTHER_ITEMS_TYPE = -2
            const val OTHER_ITEMS_ID = "other_items_id"
        }
    }
}
