/*
 * Orders schedule items by a primary comparator and falls back to place name only when the primary
 * returns 0. Names are lower-cased with Locale.ROOT, and a null name becomes empty text, so
 * unnamed items sort first.
 */
package com.brabetix.scheduling.schedule.headerholder

import com.brabetix.core.data.entity.schedule.ScheduleItem
import java.util.Locale

class ScheduleItemsForListDayPlaceNameComparator(
    private val primary: Comparator<ScheduleItem>
) : Comparator<ScheduleItem> {
    override fun compare(
        a: ScheduleItem,
        b: ScheduleItem
    ): Int = primary.compare(a, b).let { diff ->
        if (diff == 0) {
            compareValues(
                a.placeName?.lowercase(Locale.ROOT) ?: "",
                b.placeName?.lowercase(Locale.ROOT) ?: ""
            )
        } else diff
    }
}
