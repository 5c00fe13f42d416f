/*
 * Holds a workday's mileage and pause record and turns it into JSON through Gson, using the
 * @SerializedName keys as field names. Pauses nest inside PauseModel, each with start and end
 * times as strings, a numeric difference and optional start and end coordinates.
 */
package com.brabetix.core.data.entity

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class WorkdayExtraData(

    @SerializedName("mileage")
    var mileage: Long?,

    // za pause po workday-u
    @SerializedName("pause")
    val pause: PauseModel?
) {

    /**
     * Builds a new Gson on each call and serializes the whole nested object tree; by default Gson
     * leaves null fields out of the output.
     */
    fun convertToExtraData() : String{
        return Gson().toJson(this)
    }

    data class PauseModel(

        @SerializedName("pauseTimes")
        val pauseTimes: List<Pause>?,

        @SerializedName("totalDiff")
        val totalDiff: Double?
    ) {

        data class Pause(

            @SerializedName("pauseStart")
            val pauseStart: String?,

            @SerializedName("pauseEnd")
            var pauseEnd: String?,

            @SerializedName("pauseDiff")
            var pauseDiff: Double?,

            @SerializedName("gpsStart")
            val gpsStart: GeoCoordinates?,

            @SerializedName("gpsEnd")
            var gpsEnd: GeoCoordinates?
        ) {

            data class GeoCoordinates(

                @SerializedName("starostOcitanja")
                var readingAgeSeconds: Int?,

                @SerializedName("latitude")
                var latitude: Double?,

                @SerializedName("longitude")
                var longitude: Double?
            )
        }
    }
}
