/*
 * Names five recurrence kinds, from no repetition to a custom pattern.
 */
package com.brabetix.scheduling.schedule.edit.repeat

enum class CustomRecurringType {
    DOES_NOT_REPEAT,
    DAILY,
    WEEKLY_ON_DAY,
    CUSTOM_GENERATED,
    CUSTOM
}
