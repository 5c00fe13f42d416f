/*
 * Gson reads a status code and exception text from JSON, and either is null when its key is
 * absent.
 */
package com.brabetix.core.data.remote.response

import com.google.gson.annotations.SerializedName

data class WorkdaySyncResponse(
    @SerializedName("status") val status: Int?,
    @SerializedName("exception") val exception: String?,
)
