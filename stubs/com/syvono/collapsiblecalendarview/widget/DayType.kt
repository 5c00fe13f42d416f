// Stands in for the collapsible calendar library (com.syvono.collapsiblecalendarview, not published).
package com.syvono.collapsiblecalendarview.widget

/** Week days by java.time.DayOfWeek name; [order] is the value CollapsibleCalendar.setFirstDayOfWeek takes (Sunday 0). */
enum class DayType(val dayName: String, val order: Int) {
    SUNDAY("SUNDAY", 0),
    MONDAY("MONDAY", 1),
    TUESDAY("TUESDAY", 2),
    WEDNESDAY("WEDNESDAY", 3),
    THURSDAY("THURSDAY", 4),
    FRIDAY("FRIDAY", 5),
    SATURDAY("SATURDAY", 6)
}
