/*
 * Gson fills each constructor property from the JSON key named in its @SerializedName, so the wire
 * names, such as rowid or DateTimeStart, differ from the Kotlin names.
 */
package com.brabetix.core.data.remote.response

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key missing from the JSON leaves that value null, and callers
 * must handle absent dates, mileage, pause totals and coordinates.
 */
data class WorkdayResponse(
    @SerializedName("rowid") val rowId: String?,
    @SerializedName("Date") val date: String?,
    @SerializedName("DateTimeStart") val timeStart: String?,
    @SerializedName("DateTimeEnd") val timeEnd: String?,
    @SerializedName("MileageStart") val mileageStart: Double?,
    @SerializedName("MileageEnd") val mileageEnd: Double?,
    @SerializedName("PauseTotal") val pauseTotal: Double?,
    @SerializedName("ExtraData") val extraData: String?,
    @SerializedName("LatitudeStart") val latitudeStart: Double?,
    @SerializedName("LongitudeStart") val longitudeStart: Double?,
    @SerializedName("LatitudeEnd") val latitudeEnd: Double?,
    @SerializedName("LongitudeEnd") val longitudeEnd: Double?,
)
