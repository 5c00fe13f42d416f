/*
 * Gson body naming a file by its id and version id.
 */
package com.brabetix.core.data.remote.request

import com.google.gson.annotations.SerializedName

data class AttachmentRequest(
    @SerializedName("Id")
    val fileId: String,
    @SerializedName("FileVersionId")
    val fileVersionId: String
)
