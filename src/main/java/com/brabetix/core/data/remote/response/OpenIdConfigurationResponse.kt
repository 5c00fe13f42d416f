package com.brabetix.core.data.remote.response

import com.google.gson.annotations.SerializedName

/**
 * The OpenID Connect discovery document of the authorization service. Only the token endpoint,
 * where the credentials are posted, is used.
 */
data class OpenIdConfigurationResponse(
    @SerializedName("token_endpoint")
    val tokenEndpoint: String
)
