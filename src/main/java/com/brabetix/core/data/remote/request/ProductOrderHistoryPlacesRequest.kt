/*
 * Gson request body holding only a ModifiedAfter string, sent under that key.
 */
package com.brabetix.core.data.remote.request

import com.google.gson.annotations.SerializedName

class ProductOrderHistoryPlacesRequest(
    @SerializedName("ModifiedAfter")
    var modifiedAfter: String
)
