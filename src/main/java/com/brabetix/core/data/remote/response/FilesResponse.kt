/*
 * Wraps the Files array of a response as a list of FileResponse entries.
 */
package com.brabetix.core.data.remote.response

import com.google.gson.annotations.SerializedName

data class FilesResponse(
    @SerializedName("Files")
    val fileList: List<FileResponse>
)
