// Stands in for the collapsible calendar library's data classes (com.syvono.collapsiblecalendarview, not published).
package com.syvono.collapsiblecalendarview.data

/**
 * An entry shown inside a day cell as [name] on the colour of [type]; [tag] identifies it to the app, [title] is its
 * accessibility text. Month is 0-based.
 */
data class Schedule(
    val year: Int,
    val month: Int,
    val day: Int,
    val type: ScheduleType,
    val name: String,
    val tag: String?,
    val title: String
)
