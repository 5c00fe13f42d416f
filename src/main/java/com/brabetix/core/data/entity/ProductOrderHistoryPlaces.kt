/*
 * Pairs a place identifier with a status; Gson reads status under its field name.
 */
package com.brabetix.core.data.entity

import com.google.gson.annotations.SerializedName

class ProductOrderHistoryPlaces(
        @SerializedName("PlaceID")
        var placeId: String,
        var status: Int)
