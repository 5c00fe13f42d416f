package com.brabetix.core.data.entity.schedule

/**
 * Pairs each schedule task type with its lowercase string form.
 */
enum class ScheduleTaskType(val stringValue: String) {
    FORM("form"),
    ORDER("order"),
    AUDIT("audit"),
    NOTE("note"),
    PHOTO("photo")
}
