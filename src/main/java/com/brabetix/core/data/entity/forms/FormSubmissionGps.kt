/*
 * Holds a GPS reading attached to a form submission and converts it into the GPS entity.
 */
package com.brabetix.core.data.entity.forms

import com.google.gson.annotations.SerializedName
import com.brabetix.core.data.entity.extended.GPS

data class FormSubmissionGps(
    @SerializedName("Latitude")
    var latitude: Double,

    @SerializedName("Longitude")
    var longitude: Double,

    @SerializedName("DataAge")
    var dataAge: Int,

    @SerializedName("Precision")
    var precision: Double
) {
    /**
     * Builds a new GPS and copies all four fields across, mapping precision to preciznost and
     * dataAge to starostOcitanja.
     */
    fun toGPSObject(): GPS {
        val gps = GPS()
        gps.latitude = latitude
        gps.longitude = longitude
        gps.preciznost = precision
        gps.starostOcitanja = dataAge
        return gps
    }
}
