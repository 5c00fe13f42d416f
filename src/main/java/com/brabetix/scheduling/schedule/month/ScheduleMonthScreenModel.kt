/*
 * Holds the data for the month schedule screen: schedule items, calendar schedules and whether
 * reps may add or delete schedules.
 */
package com.brabetix.scheduling.schedule.month

import com.brabetix.core.data.entity.schedule.ScheduleItem
import com.syvono.collapsiblecalendarview.data.Schedule

data class ScheduleMonthScreenModel(
    val scheduleItems: List<ScheduleItem>,
    val schedules: List<Schedule>,
    val canRepsAddOrDeleteSchedule: Boolean
)
