/*
 * Holds one visibility condition read from JSON; its properties are var, so callers can reassign
 * them after parsing.
 */
package com.brabetix.core.data.remote.response.forms

import com.google.gson.annotations.SerializedName

data class FormVisibilityConditionResponse(
    @SerializedName("Type")
    var type: String,
    @SerializedName("Values")
    var values: List<String>,
    @SerializedName("EntityId")
    var entityId: String?,
    @SerializedName("Operator")
    var operator: String?
)
