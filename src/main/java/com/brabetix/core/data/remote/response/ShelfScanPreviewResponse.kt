/*
 * Gson data classes that hold a shelf scan preview read from a remote JSON response, with nested
 * types for the place, representative, coordinates, actions, and store positions with their
 * photos. Every property is nullable. Gson fills fields by reflection, so a missing or null key
 * leaves that property null, and callers must check each value before they use it.
 */
package com.brabetix.core.data.remote.response

import com.google.gson.annotations.SerializedName

data class ShelfScanPreviewResponse(
    @SerializedName("ActivityID")
    val activityID: String?,

    @SerializedName("ActivityType")
    val activityType: String?,

    @SerializedName("VisitID")
    val visitID: String?,

    @SerializedName("TimestampUTC")
    val timestampUTC: String?,

    @SerializedName("TimestampLocal")
    val timestampLocal: String?,

    @SerializedName("Place")
    val place: Place?,

    @SerializedName("Representative")
    val representative: Representative?,

    @SerializedName("GeoCoordinates")
    val geoCoordinates: GeoCoordinates?,

    @SerializedName("Actions")
    val actions: List<Action>?,

    @SerializedName("StorePositions")
    val storePositions: List<StorePosition>?,
) {

    data class Place(
        @SerializedName("ID")
        val id: String?,
        @SerializedName("Name")
        val name: String?,
    )

    data class Representative(
        @SerializedName("ID")
        val id: String?,
        @SerializedName("Name")
        val name: String?,
    )

    data class GeoCoordinates(
        @SerializedName("Longitude")
        val longitude: Double?,

        @SerializedName("Latitude")
        val latitude: Double?,

        @SerializedName("ReadingAgeSeconds")
        val readingAgeSeconds: Int?,
    )

    data class Action(
        @SerializedName("ProductID")
        val productID: String?,

        @SerializedName("Action")
        val action: String?,

        @SerializedName("RestockFailReasonID")
        val restockFailReasonID: String?,

        @SerializedName("RestockFailReasonName")
        val restockFailReasonName: String?,
    )

    /**
     * The productsFound property reads the JSON key ProductIDsFound, so search for the key string
     * when you trace this field.
     */
    data class StorePosition(
        @SerializedName("ID")
        val id: String?,

        @SerializedName("ImageSessionID")
        val imageSessionID: String?,

        @SerializedName("Name")
        val name: String?,

        @SerializedName("CategoryID")
        val categoryID: String?,

        @SerializedName("ProductIDsFound")
        val productsFound: List<String>?,

        @SerializedName("Photos")
        val photos: List<Photo>?,
    ) {
        /**
         * Gson reads areaOfInterest as however many integers the JSON array holds and checks no
         * length. An empty array gives an empty list, and a missing key gives null.
         */
        data class Photo(
            @SerializedName("ID")
            val id: String?,

            @SerializedName("PhotoGroupSequence")
            val photoGroupSequence: Int?,

            @SerializedName("AreaOfInterest")
            val areaOfInterest: List<Int>?,

            @SerializedName("OverlayLeftPercentage")
            val overlayLeftPercentage: Double?,

            @SerializedName("Status")
            val status: String?,

            @SerializedName("ImageUrl")
            val imageUrl: String?,

            @SerializedName("ThumbnailUrl")
            val thumbnailUrl: String?,
        )
    }
}
