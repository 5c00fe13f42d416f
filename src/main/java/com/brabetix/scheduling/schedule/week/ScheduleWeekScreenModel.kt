/*
 * Holds a week's schedule item lists in key insertion order, together with two display flags.
 */
package com.brabetix.scheduling.schedule.week

import com.brabetix.scheduling.schedule.day.ScheduleDayItemModel

data class ScheduleWeekScreenModel(
    val scheduleDayItems: LinkedHashMap<String, List<ScheduleDayItemModel>>,
    val canRepsAddOrDeleteSchedule: Boolean,
    val scrollToTimeline: Boolean
)
