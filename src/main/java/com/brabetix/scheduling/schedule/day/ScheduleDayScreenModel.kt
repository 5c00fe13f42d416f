/*
 * Groups one day's item models, its calendar and two boolean flags.
 */
package com.brabetix.scheduling.schedule.day

import java.util.Calendar

data class ScheduleDayScreenModel(
    val scheduleDayItems: List<ScheduleDayItemModel>,
    val calendar: Calendar,
    val canRepsAddOrDeleteSchedule: Boolean,
    val scrollToTimeline: Boolean
)
