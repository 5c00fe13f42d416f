/*
 * Gson request body for ending a workday; each annotation sets the JSON key its property is
 * written under.
 */
package com.brabetix.core.data.remote.request

import com.google.gson.annotations.SerializedName

data class EndWorkdayRequest(
    @SerializedName("id") var id: String,
    @SerializedName("dateTimeEnd") var timeEnd: String,
    @SerializedName("extraData") var extraData: String,
    @SerializedName("pauseTotal") var pauseTotal: Int,
    @SerializedName("mileageEnd") var mileageEnd: Long?,
    @SerializedName("latitudeEnd") var latitudeEnd: Double?,
    @SerializedName("longitudeEnd") var longitudeEnd: Double?
)
