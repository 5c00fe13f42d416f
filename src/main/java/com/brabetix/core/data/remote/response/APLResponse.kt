/*
 * Wraps the JSON Products array as a list of strings named listOfAPL.
 */
package com.brabetix.core.data.remote.response

import com.google.gson.annotations.SerializedName

data class APLResponse(
    @SerializedName("Products")
    val listOfAPL: List<String>
)
