/*
 * Gson body for a workday edit, keyed by id, with lower-camel JSON keys unlike the other request
 * bodies in this package; start time and start mileage are required, while end time and end
 * mileage may be null.
 */
package com.brabetix.core.data.remote.request

import com.google.gson.annotations.SerializedName

data class EditWorkdayRequest(
    @SerializedName("id")
    var id: String,
    @SerializedName("dateTimeStart")
    var timeStart: String,
    @SerializedName("dateTimeEnd")
    var timeEnd: String?,
    @SerializedName("mileageStart")
    var mileageStart: Long,
    @SerializedName("mileageEnd")
    var mileageEnd: Long?,
    @SerializedName("extraData")
    var extraData: String
)
