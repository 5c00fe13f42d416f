/*
 * Gson model for one product attribute value; since Value is Any?, Gson picks its runtime type
 * from the JSON itself, such as a String or a Double.
 */
package com.brabetix.core.data.remote.response

import com.google.gson.annotations.SerializedName

data class ProductCustomAttributesResponse(

    @SerializedName("Value")
    val value: Any?,

    @SerializedName("AttributeID")
    val attributeId: String?,

    @SerializedName("Type")
    val type: String?
)
