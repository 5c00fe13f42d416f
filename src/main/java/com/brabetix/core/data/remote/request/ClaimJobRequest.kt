/*
 * Gson body with a due-date flag, a date string and a start time that may be null.
 */
package com.brabetix.core.data.remote.request

import com.google.gson.annotations.SerializedName

data class ClaimJobRequest(
    @SerializedName("HasDueDate")
    var hasDueDate: Boolean,
    @SerializedName("Date")
    var date: String,
    @SerializedName("StartTime")
    var startTime: String?
)
