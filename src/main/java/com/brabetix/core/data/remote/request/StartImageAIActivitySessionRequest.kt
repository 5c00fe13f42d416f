/*
 * Describes the JSON body that starts an image activity session. Gson writes each property under
 * its @SerializedName key and nests one StorePosition object and a list of Photos entries.
 */
package com.brabetix.core.data.remote.request

import com.google.gson.annotations.SerializedName

/**
 * The activityType property is written under the capitalized key ActivityType, unlike the other
 * keys.
 */
data class StartImageAIActivitySessionRequest(
    @SerializedName("activityID") var activityID: String,
    @SerializedName("visitID") var visitID: String,
    @SerializedName("placeID") var placeID: String,
    @SerializedName("timestampUTC") var timestampUTC: String,
    @SerializedName("timestampLocal") var timestampLocal: String,
    @SerializedName("imageSessionID") var imageSessionID: String,
    @SerializedName("storePosition") var storePosition: StorePosition,
    @SerializedName("categoryID") var categoryID: String,
    @SerializedName("photos") var photos: List<Photos>,
    @SerializedName("ActivityType") var activityType: String,
) {
    /**
     * Written as a nested object that holds only the position's id and name.
     */
    data class StorePosition(
        @SerializedName("id") var id: String,
        @SerializedName("name") var name: String,
    )

    /**
     * Each instance becomes one element of the photos array, and areaOfInterest is written as a
     * plain array of integers.
     */
    data class Photos(
        @SerializedName("id") var id: String,
        @SerializedName("photoGroupSequence") var photoGroupSequence: Int,
        @SerializedName("areaOfInterest") var areaOfInterest: List<Int>,
        @SerializedName("overlayLeftPercentage") var overlayLeftPercentage: Double,
    )
}
