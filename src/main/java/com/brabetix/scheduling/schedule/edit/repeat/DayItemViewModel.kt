/*
 * Holds one day button's label, position, selection state, text color resource and click callback.
 */
package com.brabetix.scheduling.schedule.edit.repeat

class DayItemViewModel(
    val day: String,
    val position: Int,
    var isSelected: Boolean,
    var textColor: Int,
    val buttonPressed: (Int) -> Unit
) {
}
