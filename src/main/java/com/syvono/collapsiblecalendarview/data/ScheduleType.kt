/*
 * Ties each schedule state to a color resource id, which is read through the color property.
 */
package com.syvono.collapsiblecalendarview.data

enum class ScheduleType(val color:Int) {
    MISSED(com.syvono.collapsiblecalendarview.R.color.schedule_missed),
    DONE(com.syvono.collapsiblecalendarview.R.color.schedule_done),
    UNPLANNED(com.syvono.collapsiblecalendarview.R.color.schedule_unplanned),
    SCHEDULED(com.syvono.collapsiblecalendarview.R.color.schedule_scheduled)
}
