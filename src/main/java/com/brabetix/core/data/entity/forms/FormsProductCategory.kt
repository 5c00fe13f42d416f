package com.brabetix.core.data.entity.forms

import com.google.gson.annotations.SerializedName

/**
 * A product category offered on a multi-photo question.
 */
data class FormsProductCategory(
    @SerializedName("Id")
    var id: String? = null,
    @SerializedName("Name")
    var value: String? = null
)
