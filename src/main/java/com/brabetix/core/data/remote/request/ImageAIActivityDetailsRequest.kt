/*
 * Gson request body with counts of issues found and photos taken; either count may be null.
 */
package com.brabetix.core.data.remote.request

import com.google.gson.annotations.SerializedName

data class ImageAIActivityDetailsRequest(
        @SerializedName("IssuesFound")
        var issuesFound: Int?,
        @SerializedName("PhotosTaken")
        var photosTaken: Int?
)
