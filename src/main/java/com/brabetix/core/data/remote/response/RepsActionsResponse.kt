/*
 * Holds the Gson-mapped result of an image analysis session: its ID and status, a validity verdict
 * for each photo, the names of products found and any restock failure reasons. All fields but
 * isValid are nullable, so callers must handle missing JSON keys.
 */
package com.brabetix.core.data.remote.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RepsActionsResponse(
    @SerializedName("ImageSessionID") val imageSessionId: String?,
    @SerializedName("AnalysisStatus") val analysisStatus: String?,
    @SerializedName("Photos") val photos: List<PhotosResponse>?,
    @SerializedName("ProductsFound") val productsFound: List<String>?,
    @SerializedName("RestockFailReasons") val restockFailReasons: List<RestockFailReasonsResponse>?
) {

    data class PhotosResponse(
        @SerializedName("PhotoID") val photoId: String?,
        @SerializedName("IsValid") val isValid: Boolean,
        @SerializedName("InvalidReason") val invalidReason: String?
    )

    /**
     * Only this nested type is Parcelable, so its reason entries can be written to a Parcel apart
     * from the rest of the response.
     */
    data class RestockFailReasonsResponse(
        @SerializedName("ID") val reasonId: String?,
        @SerializedName("Text") val reasonText: String?
    ) : Parcelable {

        /**
         * Writes reasonId and then reasonText; createFromParcel reads them back in that same
         * order, so the two methods must change together.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            with(out) {
                writeString(reasonId)
                writeString(reasonText)
            }
        }

        /**
         * Zero, since no file descriptors are written.
         */
        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<RestockFailReasonsResponse> {

            override fun createFromParcel(parcel: Parcel) = RestockFailReasonsResponse(
                parcel.readString(), parcel.readString()
            )

            /**
             * Returns an array of nulls of the requested size, as Parcelable.Creator requires.
             */
            override fun newArray(size: Int) = arrayOfNulls<RestockFailReasonsResponse>(size)
        }
    }
}
