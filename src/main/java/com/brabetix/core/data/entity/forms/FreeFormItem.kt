/*
 * A named item with a sort position, which Gson reads from the Id, Name and SortOrder keys.
 */
package com.brabetix.core.data.entity.forms

import com.google.gson.annotations.SerializedName

data class FreeFormItem(
    @SerializedName("Id") val id: String,
    @SerializedName("Name") val name: String,
    @SerializedName("SortOrder") val sortOrder: Int
)
