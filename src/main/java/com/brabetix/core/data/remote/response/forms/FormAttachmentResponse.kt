/*
 * Gson maps the JSON keys Id and FileVersionId onto a file id and its version id.
 */
package com.brabetix.core.data.remote.response.forms

import com.google.gson.annotations.SerializedName

data class FormAttachmentResponse(
    @SerializedName("Id") val fileId: String,
    @SerializedName("FileVersionId") val fileVersionId: String,
)
