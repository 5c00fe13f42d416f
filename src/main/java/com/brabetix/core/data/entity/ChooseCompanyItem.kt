/*
 * Company entry that Gson maps from the JSON keys Id, Name and Impersonated; every field carries
 * @Expose.
 */
package com.brabetix.core.data.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ChooseCompanyItem(
    @Expose
    @SerializedName("Id")
    var id: String,
    @Expose
    @SerializedName("Name")
    var name: String,
    @Expose
    @SerializedName("Impersonated")
    var impersonate: Boolean
)
