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
        if (diff == 0) compareValuesBy(a, b, *sortKeys) else diff
    }

    // Time of day first (24-hour text, so 9:00 comes before 10:00 in any locale), then due date,
    // then lower-cased place name; an item without a time or due date sorts first on that key
    private val sortKeys = arrayOf<(ScheduleItem) -> Comparable<*>?>(
        { DateTimeUtil.toServerTime(it.time) },
        { it.dueDate },
        { it.placeName?.lowercase(Locale.ROOT) ?: "" }
    )
}
