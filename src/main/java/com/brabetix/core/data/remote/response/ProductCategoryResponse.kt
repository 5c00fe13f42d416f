/*
 * Gson model that pairs a product category ID with its Name, exposed as displayName.
 */
package com.brabetix.core.data.remote.response

import com.google.gson.annotations.SerializedName

data class ProductCategoryResponse(

    @SerializedName("ID")
    val id: String,

    @SerializedName("Name")
    val displayName: String
)
