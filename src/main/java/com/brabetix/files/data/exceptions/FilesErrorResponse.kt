/*
 * Holds the status code and title of a JSON error body, mapped by Gson annotations.
 */
package com.brabetix.files.data.exceptions

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FilesErrorResponse(
    @Expose
    @SerializedName("status")
    val status: Int,
    @Expose
    @SerializedName("title")
    val title: String
)
