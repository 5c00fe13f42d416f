/*
 * Holds a form submission's user as Gson reads it from JSON keys such as _id, Name and Code; only
 * avatarUrl may be null.
 */
package com.brabetix.core.data.entity.forms

import com.google.gson.annotations.SerializedName

data class FormSubmissionUser(
    @SerializedName("_id")
    var id: String,
    @SerializedName("Name")
    var repName: String,
    @SerializedName("Code")
    var repCode: String,
    @SerializedName("AvatarUrl")
    var avatarUrl: String?,
    @SerializedName("Email") var email: String
)
