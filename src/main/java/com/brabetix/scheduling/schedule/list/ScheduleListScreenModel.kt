/*
 * Holds the day list items shown by the fragment and a permission flag.
 */
package com.brabetix.scheduling.schedule.list

import com.brabetix.scheduling.schedule.list.adapter.ScheduleListItem

data class ScheduleListScreenModel(
    val scheduleDayItems: List<ScheduleListItem>,
    val canRepsAddOrDeleteSchedule: Boolean
)
