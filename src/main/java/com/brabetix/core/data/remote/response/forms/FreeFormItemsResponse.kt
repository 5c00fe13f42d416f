/*
 * Holds one free-form item read from JSON: its Id, Name and SortOrder values.
 */
package com.brabetix.core.data.remote.response.forms

import com.google.gson.annotations.SerializedName

data class FreeFormItemsResponse(
    @SerializedName("Id")
    val id: String,
    @SerializedName("Name")
    val name: String,
    @SerializedName("SortOrder")
    val sortOrder: Int
)
