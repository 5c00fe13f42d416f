/*
 * Carries a realization row id, a minute offset, and an optional message and name.
 */
package com.brabetix.core.data.entity

class RestPeriodNotification(
    val realizationRowId: String,
    val timeOffsetInMinutes: Int,
    val message: String?,
    val name: String?
)
