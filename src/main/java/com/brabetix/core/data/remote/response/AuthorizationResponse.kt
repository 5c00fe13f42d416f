package com.brabetix.core.data.remote.response

import com.google.gson.annotations.SerializedName

/**
 * The token endpoint's answer to a password, refresh or impersonation grant. Only the access token
 * (a JWT) is used.
 */
data class AuthorizationResponse(
    @SerializedName("access_token")
    val accessToken: String
)
