/*
 * Gson model for a product attribute template, holding its title, attribute ID, type and sort
 * order, with every field nullable, including the integer SortOrder.
 */
package com.brabetix.core.data.remote.response

import com.google.gson.annotations.SerializedName

data class ProductCustomAttributeTemplatesResponse(

    @SerializedName("Title")
    val title: String?,

    @SerializedName("ProductAttributeID")
    val productAttributeID: String?,

    @SerializedName("Type")
    val type: String?,

    @SerializedName("SortOrder")
    val sortOrder:Int?
)
