/*
 * Wraps the FileVersions array of a response as a list of FileResponse entries.
 */
package com.brabetix.core.data.remote.response

import com.google.gson.annotations.SerializedName

data class FileVersionsResponse(
    @SerializedName("FileVersions")
    val fileList: List<FileResponse>
)
