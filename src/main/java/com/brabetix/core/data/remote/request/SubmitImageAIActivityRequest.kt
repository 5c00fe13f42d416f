/*
 * Gson request body for submitting an image AI activity: the top-level class holds visit and
 * activity identifiers, two timestamps, product actions, store positions, place, territory, GPS
 * reading and activity type. Nested data classes model each JSON sub-object, and @SerializedName
 * maps every property to a PascalCase JSON key. Enums pair constants with their wire strings in
 * typeValue.
 */
package com.brabetix.core.data.remote.request

import com.google.gson.annotations.SerializedName

/**
 * actions and territory are the only nullable top-level fields; Gson by default leaves null fields
 * out of the JSON.
 */
data class SubmitImageAIActivityRequest(
    @SerializedName("ActivityID") var activityId: String,
    @SerializedName("VisitID") var visitId: String,
    @SerializedName("TimestampUTC") var timestampUTC: String,
    @SerializedName("TimestampLocal") var timestampLocal: String,
    @SerializedName("Actions") var actions: List<Action>?,
    @SerializedName("StorePositions") var storePositions: List<StorePosition>,
    @SerializedName("Place") var place: Place,
    @SerializedName("Territory") var territory: Territory?,
    @SerializedName("GeoCoordinates") var geoCoordinates: GeoCoordinates,
    @SerializedName("ActivityType") var activityType: String
) {

    data class Action(
        @SerializedName("ProductID") var productId: String,
        @SerializedName("Action") var action: String,
        @SerializedName("RestockFailReasonID") var restockFailReason: String?
    ) {
        /**
         * Each typeValue is the exact string sent as the Action value.
         */
        enum class ActionType(val typeValue: String) {
            RESTOCKED("Restocked"),
            NOT_RESTOCKED("NotRestocked"),
            NONE("None"),
            FOUND("Found"),
            NOT_ACTIONABLE("NotActionable"),
            PRODUCT_ON_SHELF("ProductOnShelf")
        }
    }

    data class StorePosition(
        @SerializedName("SessionID") var imageSessionId: String,
        @SerializedName("ID") var storePositionId: String,
        @SerializedName("Name") var name: String
    )

    data class Place(
        @SerializedName("ID") var placeId: String,
        @SerializedName("Name") var name: String
    )

    data class Territory(
        @SerializedName("ID") var territoryId: String,
        @SerializedName("Name") var name: String
    )

    data class GeoCoordinates(
        @SerializedName("Longitude") var longitude: Double,
        @SerializedName("Latitude") var latitude: Double,
        @SerializedName("ReadingAgeSeconds") var readingAgeSeconds: Int
    )

    enum class ActivityType(val typeValue: String) {
        IMAGE_AI_ACTIVITY("ImageAIActivity"),
        IMAGE_AI_ACTIVITY_NON_REAL_TIME("ImageAIActivityNonRealTime"),
        IMAGE_AI_ACTIVITY_TRAINING("ImageAIActivityTraining");

        /**
         * Matching is exact and case-sensitive: from("ImageAIActivityTraining") returns
         * IMAGE_AI_ACTIVITY_TRAINING, but from("imageaiactivitytraining") returns
         * IMAGE_AI_ACTIVITY.
         */
        companion object {
            // Unknown or missing values fall back to the real-time activity type
            fun from(value: String?) = entries.firstOrNull { it.typeValue == value } ?: IMAGE_AI_ACTIVITY
        }
    }
}
