/*
 * Holds a type, an operator and a value; value is typed Any, so Gson writes it from its runtime
 * type.
 */
package com.brabetix.core.data.remote.request

import com.google.gson.annotations.SerializedName

class Element(
    @SerializedName("Type")
    var type: String,
    @SerializedName("Operator")
    var operator: String,
    @SerializedName("Value")
    var value: Any
)
