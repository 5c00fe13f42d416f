// Stands in for the collapsible calendar library's data classes (com.syvono.collapsiblecalendarview, not published).
package com.syvono.collapsiblecalendarview.data

/** A mark on a day, drawn as a dot in the given ARGB colour; month is 0-based. */
data class Event(val year: Int, val month: Int, val day: Int, val color: Int)
