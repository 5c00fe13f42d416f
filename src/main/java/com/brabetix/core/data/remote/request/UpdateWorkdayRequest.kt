/*
 * Workday update body made of the workday id, an extraData string and an integer pauseTotal, under
 * matching JSON keys.
 */
package com.brabetix.core.data.remote.request

import com.google.gson.annotations.SerializedName

data class UpdateWorkdayRequest(
    @SerializedName("id")
    var id: String,
    @SerializedName("extraData")
    var extraData: String,
    @SerializedName("pauseTotal")
    var pauseTotal: Int
)
