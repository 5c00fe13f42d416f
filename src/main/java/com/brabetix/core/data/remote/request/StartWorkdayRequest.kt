/*
 * Describes the JSON body that starts a workday; startDate is written under the key date, and
 * timeStart under dateTimeStart.
 */
package com.brabetix.core.data.remote.request

import com.google.gson.annotations.SerializedName

/**
 * Mileage and coordinates may be null, and Gson leaves null fields out of its output by default.
 */
data class StartWorkdayRequest(
    @SerializedName("id") var id: String,
    @SerializedName("date") var startDate: String,
    @SerializedName("dateTimeStart") var timeStart: String,
    @SerializedName("extraData") var extraData: String,
    @SerializedName("mileageStart") var mileageStart: Long?,
    @SerializedName("latitudeStart") var latitudeStart: Double?,
    @SerializedName("longitudeStart") var longitudeStart: Double?,
)
