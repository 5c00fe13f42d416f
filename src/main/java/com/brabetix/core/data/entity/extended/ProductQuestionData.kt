/*
 * Gson maps the JSON keys "Name" and "Code" onto productName and productCode.
 */
package com.brabetix.core.data.entity.extended

import com.google.gson.annotations.SerializedName

data class ProductQuestionData(
    @SerializedName("Name")
    var productName: String,

    @SerializedName("Code")
    var productCode: String
)
