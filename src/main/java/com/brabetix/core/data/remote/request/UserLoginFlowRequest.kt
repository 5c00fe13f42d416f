package com.brabetix.core.data.remote.request

import com.google.gson.annotations.SerializedName

/**
 * The property email is sent under the JSON key Email.
 */
class UserLoginFlowRequest(
    @SerializedName("Email")
    var email: String
)
