/*
 * Gson model of the JSON error body that a failed calendar subscription request returns, with
 * status, title and nested messages.
 */
package com.brabetix.account.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ScheduleSubscriptionErrorResponse(

    @SerializedName("status")
    @Expose
    val status: Int,

    @SerializedName("title")
    @Expose
    val title: String,

    @SerializedName("errors")
    @Expose
    var errors: ErrorMessages
)
