/*
 * Gson model for one file or directory entry, filled from the JSON keys named in each annotation;
 * the same shape is used for both file listings and file version listings.
 */
package com.brabetix.core.data.remote.response

import com.google.gson.annotations.SerializedName

/**
 * The creation and modification times stay as raw strings, and nothing here parses them.
 */
data class FileResponse(
    @SerializedName("FileVersionId")
    val fileVersionId: String,

    @SerializedName("FileId")
    val id: String,

    @SerializedName("IsDirectory")
    val isDirectory: Boolean,

    @SerializedName("Name")
    val name: String,

    @SerializedName("DateTimeCreated")
    val created: String?,

    @SerializedName("DateTimeModified")
    val modified: String?,

    @SerializedName("CreatedEmployeeId")
    val createdEmployeeId: String?,

    @SerializedName("ModifiedEmployeeId")
    val modifiedEmployeeId: String?,

    @SerializedName("FileSize")
    val size: Double?,

    @SerializedName("ContentType")
    val contentType: String?
)
