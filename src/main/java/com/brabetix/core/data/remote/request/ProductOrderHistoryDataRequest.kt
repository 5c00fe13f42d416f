/*
 * Gson request body listing place IDs under PlaceIDs with a ModifiedAfter cutoff string.
 */
package com.brabetix.core.data.remote.request

import com.google.gson.annotations.SerializedName

class ProductOrderHistoryDataRequest(
    @SerializedName("PlaceIDs")
    var arrayProductPlaceIds: ArrayList<String>,
    @SerializedName("ModifiedAfter")
    var modifiedAfter: String
)
