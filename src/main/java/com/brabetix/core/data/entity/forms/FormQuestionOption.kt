/*
 * One selectable choice of a question; Gson reads the keys Id, Value and SortOrder, while selected
 * holds choice state.
 */
package com.brabetix.core.data.entity.forms

import com.google.gson.annotations.SerializedName

data class FormQuestionOption (
    @SerializedName("Id") val id: String,
    @SerializedName("Value") val value: String,
    @SerializedName("SortOrder") val sortOrder: Int,
    var selected: Boolean
)
