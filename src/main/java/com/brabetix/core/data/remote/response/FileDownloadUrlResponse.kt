package com.brabetix.core.data.remote.response

import com.google.gson.annotations.SerializedName

/**
 * A short-lived address from which a file's bytes are downloaded.
 */
data class FileDownloadUrlResponse(
    @SerializedName("Url")
    val url: String
)
