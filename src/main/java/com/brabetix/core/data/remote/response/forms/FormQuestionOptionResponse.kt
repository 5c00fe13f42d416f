/*
 * Gson reads an option's id, value and integer sort order from the JSON, and nothing here sorts
 * options by that order.
 */
package com.brabetix.core.data.remote.response.forms

import com.google.gson.annotations.SerializedName

data class FormQuestionOptionResponse(
    @SerializedName("Id") val id: String,
    @SerializedName("Value") val value: String,
    @SerializedName("SortOrder") val sortOrder: Int,
)
