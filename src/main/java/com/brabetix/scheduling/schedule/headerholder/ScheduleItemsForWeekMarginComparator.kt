package com.brabetix.scheduling.schedule.headerholder

import com.brabetix.scheduling.schedule.day.ScheduleDayItemModel

/**
 * Orders week items by marginTop, smallest first, and returns 0 for equal margins so that a
 * wrapping comparator can break the tie.
 */
class ScheduleItemsForWeekMarginComparator : Comparator<ScheduleDayItemModel> {
    override fun compare(
        first: ScheduleDayItemModel,
        second: ScheduleDayItemModel
    ) = compareValues(first.marginTop, second.marginTop)
}
