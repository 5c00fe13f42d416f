/*
 * Gson-mapped photo entry where the JSON key Id fills photoGuid, and every field, including order
 * and overlay percentage, may be null.
 */
package com.brabetix.core.data.entity.forms

import com.google.gson.annotations.SerializedName

data class FormPhoto(
    @SerializedName("Id")
    val photoGuid: String?,
    @SerializedName("Order")
    val order: Int?,
    @SerializedName("Extension")
    val extension: String?,
    @SerializedName("OverlayLeftPercentage")
    val overlayLeftPercentage: Double?
)
