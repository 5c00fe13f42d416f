/*
 * Orders schedule items by isDueDate using compareValues, so items with false sort before items
 * with true.
 */
package com.brabetix.scheduling.schedule.headerholder

import com.brabetix.core.data.entity.schedule.ScheduleItem

class ScheduleItemsForListDayDueDateComparator : Comparator<ScheduleItem> {
    override fun compare(
        first: ScheduleItem,
        second: ScheduleItem
    ) = compareValues(first.isDueDate, second.isDueDate)
}
