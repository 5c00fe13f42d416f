/*
 * Gson-mapped selectable option of a custom attribute, with a string identifier and sort order.
 */
package com.brabetix.core.data.entity

import com.google.gson.annotations.SerializedName

class DocumentTypeAttributesOption(
    @SerializedName("OptionID")
    val optionId: String,
    @SerializedName("Title")
    val title: String,
    @SerializedName("SortOrder")
    val order: Int,
)
