/*
 * Breaks ties in a primary comparator by whether time is set. compareValues puts false before
 * true, so items with a time come before items without one.
 */
package com.brabetix.scheduling.schedule.headerholder

import com.brabetix.core.data.entity.schedule.ScheduleItem

class ScheduleItemsForListDayTimeComparator(
    private val primary: Comparator<ScheduleItem>
) : Comparator<ScheduleItem> {
    override fun compare(
        a: ScheduleItem,
        b: ScheduleItem
    ): Int = primary.compare(a, b).let { diff ->
        if (diff == 0) compareValues(a.time == null, b.time == null) else diff
    }
}
