/*
 * Holds one repeat option's title, chevron flag and CustomRecurringType.
 */
package com.brabetix.scheduling.schedule.edit.repeat

class RepeatItemViewModel (
    val title: String,
    val hasChevron: Boolean,
    val type: CustomRecurringType,
    ) {
}
