package com.brabetix.scheduling.schedule.headerholder

import com.brabetix.core.data.entity.schedule.ScheduleItem
import com.brabetix.core.util.DateTimeUtil
import java.util.Locale

class ScheduleItemsForListDayKeyComparator (
    private val primary: Comparator<ScheduleItem>
) : Comparator<ScheduleItem> {
    override fun compare(
        a: ScheduleItem,
        b: ScheduleItem
    ): Int = primary.compare(a, b).let { diff ->
        if (diff == 0) compareValues(a.sortKey(), b.sortKey()) else diff
    }

    // Formatted time first, then due date, then lower-cased place name
    private fun ScheduleItem.sortKey(): Comparable<*> = when {
        time != null -> DateTimeUtil.getStringTimeFromStandardFormat(
            3,
            time
        )
        dueDate != null -> dueDate
        else -> placeName?.lowercase(Locale.ROOT) ?: ""
    }
}
