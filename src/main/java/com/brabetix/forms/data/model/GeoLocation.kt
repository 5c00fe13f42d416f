package com.brabetix.forms.data.model

/**
 * A location answer read from its text: "lat;lng" (or "lat,lng") gives coordinates, any other
 * non-blank text is an address.
 */
class GeoLocation(value: String) {
    var lat: Double = 0.0
    var lng: Double = 0.0
    var address: String = ""
    val isLatlng: Boolean
    val isAddress: Boolean

    init {
        val parts = value.split(';', ',').map { it.trim() }
        val latitude = parts.getOrNull(0)?.toDoubleOrNull()
        val longitude = parts.getOrNull(1)?.toDoubleOrNull()
        isLatlng = parts.size == 2 && latitude != null && longitude != null
        if (isLatlng) {
            lat = latitude!!
            lng = longitude!!
        } else {
            address = value.trim()
        }
        isAddress = !isLatlng && address.isNotEmpty()
    }
}
