/*
 * Carries the place that a form submission refers to, as Gson reads it from keys such as _id, Name
 * and Code.
 */
package com.brabetix.core.data.entity.forms

import com.google.gson.annotations.SerializedName

/**
 * Only id and placeName are declared non-null.
 */
data class FormSubmissionPlace(
    @SerializedName("_id")
    var id: String,

    @SerializedName("Name")
    var placeName: String,

    @SerializedName("Code")
    var placeCode: String?,

    @SerializedName("Address")
    var placeAddress: String?,

    @SerializedName("TagNames")
    var listOfTags: List<String>?
)
