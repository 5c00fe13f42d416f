// Stands in for the collapsible calendar library's data classes (com.syvono.collapsiblecalendarview, a renamed fork
// that is not published; the tree holds only data.ScheduleType and view.OnSwipeTouchListener).
package com.syvono.collapsiblecalendarview.data

/** A calendar day; month is 0-based like java.util.Calendar.MONTH. */
data class Day(val year: Int, val month: Int, val day: Int)
