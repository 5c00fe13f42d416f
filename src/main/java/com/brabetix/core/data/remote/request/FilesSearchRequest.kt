/*
 * Gson request body for searching files by a list of ids and a search term, both of which may be
 * null.
 */
package com.brabetix.core.data.remote.request

import com.google.gson.annotations.SerializedName

data class FilesSearchRequest(
    @SerializedName("ids") var fileIds: List<String>?,
    @SerializedName("Term") var searchText: String?,
    @SerializedName("FilterByVisibility") var filterByVisibility: Boolean = false,
    @SerializedName("SearchSubFolders") var searchSubFolders: Boolean = false,
)
