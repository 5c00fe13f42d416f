package com.brabetix.scheduling.schedule.usecase

import com.syvono.collapsiblecalendarview.data.Day
import java.util.Calendar

/**
 * Date conversions shared by the schedule views.
 */
class ScheduleUseCase {

    /**
     * The calendar day of a calendar-widget Day (month is zero-based, as in Calendar). The given
     * calendar is set and returned, keeping its time of day; without one, a new calendar at the
     * current time is used.
     */
    fun fromDayToCalendar(day: Day, calendar: Calendar? = null): Calendar {
        val result = calendar ?: Calendar.getInstance()
        result.set(day.year, day.month, day.day)
        return result
    }
}
