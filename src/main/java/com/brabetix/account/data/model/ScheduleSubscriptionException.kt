/*
 * Wraps a parsed subscription error body so error handlers can read its fields.
 */
package com.brabetix.account.data.model

class ScheduleSubscriptionException(
    val errorResponse: ScheduleSubscriptionErrorResponse
) : Exception()
