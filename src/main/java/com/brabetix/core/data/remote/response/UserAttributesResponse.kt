/*
 * Maps one user attribute from JSON, with a type string and a separate nullable field for each
 * kind of value: string, number, boolean or option list. A modification string and a deleted flag
 * sit alongside them.
 */
package com.brabetix.core.data.remote.response

import com.google.gson.annotations.SerializedName

data class UserAttributesResponse(
    @SerializedName("UserAttributeId") val userAttributeId: String?,
    @SerializedName("Type") val type: String?,
    @SerializedName("StringValue") val stringValue: String?,
    @SerializedName("NumericValue") val numericValue: Double?,
    @SerializedName("BoolValue") val boolValue: Boolean?,
    @SerializedName("OptionsValue") val optionsValue: List<String>?,
    @SerializedName("Modified") val modified: String?,
    @SerializedName("Deleted") val deleted: Boolean?
)
