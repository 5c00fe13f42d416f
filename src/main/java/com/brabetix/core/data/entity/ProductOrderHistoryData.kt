/*
 * Gson maps the PascalCase JSON keys onto one product's order history entry for a place; the
 * modified timestamp stays an unparsed string.
 */
package com.brabetix.core.data.entity

import com.google.gson.annotations.SerializedName

class ProductOrderHistoryData(
        @SerializedName("PlaceID") var placeId: String,
        @SerializedName("ProductID") var productId: String,
        @SerializedName("DateTimeModified") var dateTimeModified: String,
        @SerializedName("Quantity") var quantity: Int,
        @SerializedName("DocumentTypeID") var documentTypeID: Int)
